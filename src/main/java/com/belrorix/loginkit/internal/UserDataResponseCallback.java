/*
 * Turns a Retrofit response for a Canvas API user-data request into a UserDataResultCallback
 * outcome. Success also records latency, and every failure records a failure event.
 */
package com.belrorix.loginkit.internal;

import com.belrorix.loginkit.UserDataResultCallback;
import com.belrorix.loginkit.exceptions.UserDataException;
import com.belrorix.loginkit.models.UserDataResult;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback that is invoked when we get the response from our Canvas API with user data.
 */
class UserDataResponseCallback implements Callback<UserDataResult> {
    final UserDataFetcher fetcher;
    /**
     * Wall-clock milliseconds captured by UserDataFetcher just before it enqueued the call.
     */
    final long startTime;
    final UserDataResultCallback resultCallback;

    UserDataResponseCallback(
        final UserDataFetcher fetcher,
        final long startTime,
        final UserDataResultCallback resultCallback) {
        this.fetcher = fetcher;
        this.startTime = startTime;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onFailure(Call<UserDataResult> call, final Throwable t) {
        UserDataException.Status status = UserDataException.Status.UNKNOWN_ERROR;
        // The extras hold the throwable's message and whether it is an IOException. For example, a
        // socket timeout with message "timeout" gives "timeout (isNetworkError: true)".
        status.extras =
            String.format(
                "%s (isNetworkError: %s)", t.getMessage(), t instanceof IOException);
        fetcher.metrics.recordEvent("fetchUserDataFailureFromCanvasApi");
        resultCallback.onFailure(new UserDataException(status));
    }

    @Override
    public final void onResponse(
        Call<UserDataResult> call, final Response<UserDataResult> response) {
        UserDataResult userDataResult = response.body();
        // A 2xx response with an empty body falls through to the failure branch. In that case it
        // is reported as UNKNOWN_ERROR with "httpResponseCode=200".
        if (response.isSuccessful() && userDataResult != null) {
            // For example, a start time of 1000 and a current time of 1350 record a latency of 350
            // ms.
            fetcher.metrics.recordLatency(System.currentTimeMillis() - startTime);
            resultCallback.onSuccess(userDataResult);
        } else {
            final int responseCode = response.code();
            UserDataException.Status status = UserDataException.Status.UNKNOWN_ERROR;
            // The code mapping is 401 to unauthorized, 422 to query validation and any 500–599
            // code to internal server error. Anything else, such as 404, stays UNKNOWN_ERROR and
            // gives "httpResponseCode=404".
            if (responseCode == 401) {
                status = UserDataException.Status.UNAUTHORIZED_ACCESS_ERROR;
            } else if (responseCode == 422) {
                status = UserDataException.Status.QUERY_VALIDATION_ERROR;
            } else if (responseCode >= 500
                && responseCode <= 599) {
                status = UserDataException.Status.INTERNAL_SERVER_ERROR;
            }
            status.extras = String.format("httpResponseCode=%s", responseCode);
            fetcher.metrics.recordEvent("fetchUserDataFailureFromCanvasApi");
            resultCallback.onFailure(new UserDataException(status));
        }
    }
}
