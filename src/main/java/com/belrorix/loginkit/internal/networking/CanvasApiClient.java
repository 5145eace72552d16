package com.belrorix.loginkit.internal.networking;

import com.belrorix.loginkit.internal.MeDataRequest;
import com.belrorix.loginkit.models.UserDataResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Interface that Retrofit will use in order to fetch user data from the Canvas API.
 */
public interface CanvasApiClient {

    /**
     * The query is sent as the POST body to the GraphQL endpoint, and the reply body is parsed as
     * UserDataResult.
     */
    @POST("/canvasapi/graphql")
    Call<UserDataResult> fetchMeData(@Body MeDataRequest meDataRequest);
}
