package com.zentetor.thermalsdk.meterlink;

/**
 * The meterlink layer throws this type of exception when major issue arises.
 */
public final class MeterlinkException extends Exception {

    /**
     * Set once at construction and never changed. It is null only if a caller passes null.
     */
    private final MeterlinkExceptionType mType;

    /**
     * Constructor when only type needed.
     * @param type {@link MeterlinkExceptionType}
     */
    public MeterlinkException(MeterlinkExceptionType type) {
        // With no message given, getMessage() returns null for exceptions built this way.
        super();
        mType = type;
    }

    /**
     * Constructor when type and a message is needed.
     * @param type {@link MeterlinkExceptionType}
     * @param message the detail message.
     */
    public MeterlinkException(MeterlinkExceptionType type, String message) {
        super(message);
        mType = type;
    }

    /**
     * Exposed method to ease over-comparisons.
     * @return {@link MeterlinkExceptionType} type of this exception.
     */
    public MeterlinkExceptionType getType() {
        return mType;
    }
}
