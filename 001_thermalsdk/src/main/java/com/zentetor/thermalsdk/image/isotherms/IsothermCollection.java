/*
 * Wraps a list of Isotherm objects behind list-style methods; the list is created empty by an
 * instance initializer, which runs before any constructor body.
 */
package com.zentetor.thermalsdk.image.isotherms;

import java.util.ArrayList;
import java.util.List;

class IsothermCollection {
    private final List<Isotherm> mIsothermList;
    {
        mIsothermList = new ArrayList<>();
    }

    int size() {
        return 0;
    }

    Isotherm get(final int location) {
        return null;
    }

    void add(final Isotherm measurement) {

    }

    void remove(final Isotherm measurement) {

    }

    void clear() {

    }

    boolean contains(final Isotherm measurement) {
        return false;
    }
}
