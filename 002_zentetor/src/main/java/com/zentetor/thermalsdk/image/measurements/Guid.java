package com.zentetor.thermalsdk.image.measurements;

/**
 * Identity of a measurement shape in its native image. Native code fills it.
 */
final class Guid {
    private long mId;

    private Guid(long id) {
        mId = id;
    }
}
