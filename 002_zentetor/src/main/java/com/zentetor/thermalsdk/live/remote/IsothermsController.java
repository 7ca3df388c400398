package com.zentetor.thermalsdk.live.remote;

/**
 * Remote control of the camera's isotherms.
 */
final class IsothermsController {
    private IsothermsController() {
    }
}
