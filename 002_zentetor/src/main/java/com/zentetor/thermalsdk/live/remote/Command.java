package com.zentetor.thermalsdk.live.remote;

/**
 * Represents a command on the remote device.
 *
 * <p>
 * Use {@code isAvailable} to determine if the remote device supports
 * the command.
 *
 * @param <Ret> the return type of the remote command
 */
public abstract class Command<Ret> {

    /**
     * Determines if the command is available on a connected camera.
     *
     * @return true if the command is available or false.
     */
    public abstract boolean isAvailable();

    /**
     * Executes a remote command asynchronously.
     *
     * @param onReceived  the result is provided to this handler
     * @param onError the error is provided to this handler
     */
    public abstract void execute(OnReceived<Ret> onReceived, OnRemoteError onError);

    /**
     * Executes a remote command synchronously.
     *
     * <p>The call blocks until the command result is returned or an
     * error exception is thrown.
     *
     * @return the result of the remote command
     */
    public abstract Ret executeSync();
}
