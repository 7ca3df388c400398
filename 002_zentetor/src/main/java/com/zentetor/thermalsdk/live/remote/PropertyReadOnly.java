/*
 * Base for read-only properties that may still notify: set and setSync always throw
 * UnsupportedOperationException, while subscribe and unsubscribe are left for subclasses to
 * override.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;

abstract class PropertyReadOnly<T> extends Property<T> {
    @Override
    public void set(T value, OnCompletion onCompletion, OnRemoteError onError) {
        throw new UnsupportedOperationException("Property.set() command is not supported (read-only property).");
    }

    @Override
    public ErrorCode setSync(T value) {
        throw new UnsupportedOperationException("Property.setSync() command is not supported (read-only property).");
    }
}
