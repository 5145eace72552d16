/*
 * Feeds one user-data response callback every kind of answer and checks, in order, what reaches
 * the result listener: 401, 422 and 503 become named errors carrying the status code, and a
 * transport failure becomes an unknown network error.
 */
package com.belrorix.loginkit.internal

import com.belrorix.loginkit.UserDataResultCallback
import com.belrorix.loginkit.exceptions.UserDataException
import com.belrorix.loginkit.models.UserDataResult
import java.io.IOException
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class UserDataTest {
    @Test fun answersMapToStatuses() {
        val heard = mutableListOf<String?>()
        val callback = UserDataResponseCallback(UserDataFetcher(null, MetricsTracker()), 0, object : UserDataResultCallback {
            override fun onSuccess(userDataResult: UserDataResult) { heard += "success" }
            override fun onFailure(exception: UserDataException) { heard += exception.message }
        })
        for (code in listOf(401, 422, 503)) {
            // The empty error body doesn't matter; only the status code shows up in the message.
            callback.onResponse(null, Response.error(code, ResponseBody.create(null, "")))
        }
        // A 200 with no body counts as a failure, reported as an unknown error with code 200.
        callback.onResponse(null, Response.success(null))
        callback.onFailure(null, IOException("offline"))
        assertEquals(listOf("UNAUTHORIZED_ACCESS_ERROR: httpResponseCode=401", "QUERY_VALIDATION_ERROR: httpResponseCode=422",
            "INTERNAL_SERVER_ERROR: httpResponseCode=503", "UNKNOWN_ERROR: httpResponseCode=200",
            "UNKNOWN_ERROR: offline (isNetworkError: true)"), heard)
    }
}
