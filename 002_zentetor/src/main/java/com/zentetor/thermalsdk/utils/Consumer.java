package com.zentetor.thermalsdk.utils;

/**
 * Takes one value.
 */
public interface Consumer<T> {
    void accept(T t);
}
