/*
 * Package-private AuthenticationResponse subclass that adds a numeric response identifier starting
 * at 0.
 */
package com.zentetor.thermalsdk.live;

class InternalAuthenticationResponse extends AuthenticationResponse {
    @SuppressWarnings("PMD.UnusedPrivateField")
    long authenticationResponseId = 0;
}
