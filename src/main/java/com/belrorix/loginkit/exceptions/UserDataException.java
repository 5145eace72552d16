/*
 * User data failure; the message joins status and extras, giving "UNKNOWN_ERROR: null" when no
 * extras were set.
 */
package com.belrorix.loginkit.exceptions;

public class UserDataException extends Exception {
    public enum Status {
        UNAUTHORIZED_ACCESS_ERROR, QUERY_VALIDATION_ERROR, INTERNAL_SERVER_ERROR, UNKNOWN_ERROR;

        public String extras;
    }

    public UserDataException(final Status status) {
        super(status + ": " + status.extras);
    }
}
