// Stand-in for the Dirichlet ad SDK's ad request, which can't be had here.
package com.tapsdk.tapad.group;

public class DirichletAdRequest {
    final long spaceId;

    private DirichletAdRequest(long spaceId) {
        this.spaceId = spaceId;
    }

    public static class Builder {
        private long spaceId;

        public Builder withSpaceId(long spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public DirichletAdRequest build() {
            return new DirichletAdRequest(spaceId);
        }
    }
}
