// Stand-in for the Dirichlet ad SDK's config, which can't be had here.
package com.tapsdk.tapad.group;

public class DirichletAdConfig {
    final long mediaId;
    final String mediaName;
    final String mediaKey;
    final DirichletAdCustomController controller;

    private DirichletAdConfig(Builder builder) {
        mediaId = builder.mediaId;
        mediaName = builder.mediaName;
        mediaKey = builder.mediaKey;
        controller = builder.controller;
    }

    public static class Builder {
        private long mediaId;
        private String mediaName;
        private String mediaKey;
        private DirichletAdCustomController controller = new DirichletAdCustomController();

        public Builder withMediaId(long mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder withMediaName(String mediaName) {
            this.mediaName = mediaName;
            return this;
        }

        public Builder withMediaKey(String mediaKey) {
            this.mediaKey = mediaKey;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            return this;
        }

        public Builder withInitTimeoutMs(int timeoutMs) {
            return this;
        }

        public Builder withCustomController(DirichletAdCustomController controller) {
            this.controller = controller;
            return this;
        }

        public DirichletAdConfig build() {
            return new DirichletAdConfig(this);
        }
    }
}
