/*
 * Base for properties that support get and set but not change notifications: subscribe and
 * unsubscribe always throw UnsupportedOperationException, and subclasses must override the
 * remaining methods.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.ErrorCode;

/*package*/ abstract class PropertyNonsubscribable<T> extends Property<T> {
    @Override
    public ErrorCode subscribe(OnReceived<T> onReceived) {
        throw new UnsupportedOperationException("Property.subscribe() is not supported (specified property is not subscribable).");
    }

    @Override
    public void unsubscribe() {
        throw new UnsupportedOperationException("Property.unsubscribe() is not supported (specified property is not subscribable).");
    }
}
