// Stand-in for React Native's NetworkingModule: keeps the client builder hook the app installs.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

public class NetworkingModule {
    public interface CustomClientBuilder {
        void apply(OkHttpClient.Builder builder);
    }

    private static CustomClientBuilder customClientBuilder;

    public static void setCustomClientBuilder(CustomClientBuilder builder) {
        customClientBuilder = builder;
    }
}
