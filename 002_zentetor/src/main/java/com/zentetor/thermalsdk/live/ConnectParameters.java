package com.zentetor.thermalsdk.live;

/**
 * Parameters for connecting to a camera.
 */
public class ConnectParameters {
    public final long timeout;
    /**
     * -1 means "use the default timeout", and the no-arg constructor stores it in timeout.
     */
    private final long defaultTimeout = -1;

    /**
     * Constructor for ConnectParameters with specified timeout
     *
     * @param timeoutMs in milliseconds. Use {@link #ConnectParameters()} for default timeout.
     */
    public ConnectParameters(long timeoutMs) {
        // Stored unchecked, so passing -1 here gives the same timeout as the default constructor.
        timeout = timeoutMs;
    }

    /**
     * Default constructor for ConnectParameters. Uses the default timeout.
     */
    public ConnectParameters() {
        timeout = defaultTimeout;
    }
}
