package com.facebook.imagepipeline.core;

import android.content.Context;

/**
 * Stand-in for Fresco's pipeline configuration: the stand-in pipeline has nothing to configure.
 */
public final class ImagePipelineConfig {
    private ImagePipelineConfig() {
    }

    /**
     * Ignores context, which real Fresco builders keep.
     */
    public static Builder newBuilder(final Context context) {
        return new Builder();
    }

    public static final class Builder {
        public final ImagePipelineConfig build() {
            return new ImagePipelineConfig();
        }
    }
}
