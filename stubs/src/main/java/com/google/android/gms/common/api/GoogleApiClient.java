// Stand-in for Google Play services' GoogleApiClient: keeps the APIs and options it was built with
// and whether connect was called.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleApiClient {
    public final Context context;
    public final Map<Api<?>, Object> apis;
    private boolean connected;

    GoogleApiClient(Context context, Map<Api<?>, Object> apis) {
        this.context = context;
        this.apis = apis;
    }

    /**
     * Sets the flag at once; in Play services connect is asynchronous and isConnected stays false
     * until the connection succeeds.
     */
    public void connect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new LinkedHashMap<Api<?>, Object>();

        public Builder(Context context) {
            this.context = context;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis);
        }
    }
}
