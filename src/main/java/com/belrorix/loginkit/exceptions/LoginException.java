/*
 * Sign-in failure whose message is the status name, such as AUTHORIZATION_FAILURE.
 */
package com.belrorix.loginkit.exceptions;

public class LoginException extends Exception {
    public enum Status {
        AUTHORIZATION_FAILURE, UNKNOWN_ERROR
    }

    public LoginException(final Status status) {
        super(status.name());
    }
}
