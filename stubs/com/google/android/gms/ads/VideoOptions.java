// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.VideoOptions and its
// Builder (not served here). Stand-in: only what the app calls.
package com.google.android.gms.ads;

/** Video options of a native ad: whether its video starts muted. */
public final class VideoOptions {
    final boolean startMuted;

    private VideoOptions(Builder builder) {
        this.startMuted = builder.startMuted;
    }

    public static final class Builder {
        /** The SDK's default is muted. */
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
