/*
 * Refresh failure reasons; BUSY means another refresh is still in flight.
 */
package com.belrorix.corekit.networking;

public enum RefreshAccessTokenResultError {
    NETWORK_ERROR, REVOKED_SESSION, NO_REFRESH_TOKEN, BUSY, UNKNOWN
}
