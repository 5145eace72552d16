/*
 * Builds one set of shared kit objects per application context. Manifest meta-data becomes the
 * settings. A LoginStateController and a Retrofit client are created next, and the client's OkHttp
 * interceptor reads the current token. An AuthTokenManager is then built on that client. Every kit
 * reaches these through get, so listeners and tokens registered by one kit are seen by the others.
 */
package com.belrorix.corekit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belrorix.corekit.controller.LoginStateController;
import com.belrorix.corekit.networking.AuthTokenManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The kit's parts shared per application: settings, sign-in state, tokens, Retrofit client. */
public final class SnapKitCore {
    private static SnapKitCore instance;

    public final Context context;
    public final Bundle settings;
    public final LoginStateController loginStateController = new LoginStateController();
    public final AuthTokenManager authTokenManager;
    public final Retrofit retrofit;

    /** The parts for this context's application, made anew when the application changes. */
    public static synchronized SnapKitCore get(final Context context) {
        final Context application = context.getApplicationContext();
        // Compared by identity: a different application Context replaces the whole instance, with
        // a fresh controller, fresh listeners and a fresh client.
        if (instance == null || instance.context != application) {
            instance = new SnapKitCore(application);
        }
        return instance;
    }

    private SnapKitCore(final Context context) {
        this.context = context;
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // An unknown package or a missing meta-data block leaves an empty Bundle, so later
        // getString calls return null instead of failing.
        settings = metaData == null ? new Bundle() : metaData;
        // With no configured base URL a default is written into settings, so Retrofit and the
        // authorize URL in AuthTokenManager use the same one.
        if (settings.getString("com.belrorix.kit.baseUrl") == null) {
            settings.putString("com.belrorix.kit.baseUrl", "https://kit.belrorix.com/");
        }
        retrofit = new Retrofit.Builder()
            .baseUrl(settings.getString("com.belrorix.kit.baseUrl"))
            .client(new OkHttpClient.Builder().addInterceptor(this::authorize).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
        // Built after retrofit because its TokenApi comes from that client; authorize reads
        // authTokenManager only at request time, so the interceptor can exist before this field is
        // set.
        authTokenManager = new AuthTokenManager(context, settings, loginStateController,
            retrofit.create(AuthTokenManager.TokenApi.class));
    }

    /** Adds the Bearer header of the current access token, when there is one. */
    private Response authorize(final Interceptor.Chain chain) throws IOException {
        final String accessToken = authTokenManager.getAccessToken();
        Request request = chain.request();
        // With no token, or an expired one for which getAccessToken returns null, the request goes
        // out unchanged.
        if (accessToken != null) {
            request = request.newBuilder().header("Authorization", "Bearer " + accessToken).build();
        }
        return chain.proceed(request);
    }
}
