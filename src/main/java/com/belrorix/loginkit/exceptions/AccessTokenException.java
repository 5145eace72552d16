/*
 * Token fetch failure whose message is the status name, such as REVOKED_SESSION.
 */
package com.belrorix.loginkit.exceptions;

public class AccessTokenException extends Exception {
    public enum Status {
        NETWORK_ERROR, REVOKED_SESSION, NO_REFRESH_TOKEN, BUSY, UNKNOWN_ERROR
    }

    public AccessTokenException(final Status status) {
        super(status.name());
    }
}
