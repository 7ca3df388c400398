/*
 * Holds two values of possibly different types in final fields. It has no equals or hashCode, so
 * two pairs compare by identity.
 */
package com.zentetor.thermalsdk.utils;

/**
 * Two values held together.
 */
public final class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
