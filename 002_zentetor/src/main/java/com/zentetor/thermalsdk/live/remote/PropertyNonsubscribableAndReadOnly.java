/*
 * Base for properties that can neither be written nor subscribed to: set, setSync, subscribe and
 * unsubscribe each throw UnsupportedOperationException. Subclasses must supply isAvailable, get
 * and getSync. Otherwise the inherited Property versions run the handle check and throw
 * IllegalStateException on an instance built with the no-argument constructor.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;

abstract class PropertyNonsubscribableAndReadOnly<T> extends Property<T> {
    @Override
    public void set(T value, OnCompletion onCompletion, OnRemoteError onError) {
        throw new UnsupportedOperationException("Property.set() command is not supported (read-only property).");
    }

    @Override
    public ErrorCode setSync(T value) {
        throw new UnsupportedOperationException("Property.setSync() command is not supported (read-only property).");
    }

    @Override
    public ErrorCode subscribe(OnReceived<T> onReceived) {
        throw new UnsupportedOperationException("Property.subscribe() is not supported (specified property is not subscribable).");
    }

    @Override
    public void unsubscribe() {
        throw new UnsupportedOperationException("Property.unsubscribe() is not supported (specified property is not subscribable).");
    }
}
