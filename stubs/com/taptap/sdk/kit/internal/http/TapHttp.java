// Stand-in for the TapTap SDK's HTTP client, which can't be had here: it reaches no server; it
// holds how it was built and logs each request while its log switch is on.
package com.taptap.sdk.kit.internal.http;

import android.util.Log;

public class TapHttp {
    public final String module;
    public final boolean logEnable;
    public final boolean authorization;

    private TapHttp(Builder builder) {
        module = builder.module;
        logEnable = builder.logEnable;
        authorization = builder.authorization;
    }

    public static Builder newBuilder(String module, String version) {
        return new Builder(module);
    }

    public void log(String request) {
        if (logEnable) {
            Log.d(module, request + (authorization ? " (authorized)" : ""));
        }
    }

    public static class Builder {
        private final String module;
        private boolean logEnable;
        private boolean authorization;

        Builder(String module) {
            this.module = module;
        }

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder enableAuthorization() {
            authorization = true;
            return this;
        }

        public TapHttp build() {
            return new TapHttp(this);
        }
    }
}
