package com.zentetor.thermalsdk.live.remote;

/**
 * Represents a command on the remote device that takes two arguments.
 * <p>
 * Use {@code isAvailable} to determine if the remote device supports
 * the command.
 *
 * @param <Ret> the return type of the remote command
 * @param <Arg1> the type of the first argument to the remote command
 * @param <Arg2> the type of the second argument to the remote command
 */
public abstract class Command2Args<Ret, Arg1, Arg2> {

    /**
     * Determines if the command is available on a connected camera.
     *
     * @return true if the command is available or false.
     */
    public abstract boolean isAvailable();

    /**
     * Executes a remote command asynchronously, with two arguments.
     *
     * @param onReceived the result is provided to this handler
     * @param onError the error is provided to this handler
     * @param arg1 the first argument to the command
     * @param arg2 the second argument to the command
     */
    public abstract void execute(OnReceived<Ret> onReceived, OnRemoteError onError, Arg1 arg1, Arg2 arg2);

    /**
     * Executes a remote command synchronously.
     *
     * <p>The call blocks until the command result is returned or an
     * error exception is thrown.
     *
     * @param arg1 the first argument to the command
     * @param arg2 the second argument to the command
     * @return the result of the remote command
     */
    public abstract Ret executeSync(Arg1 arg1, Arg2 arg2);
}
