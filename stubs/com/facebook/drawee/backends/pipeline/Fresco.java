package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Stand-in for Fresco's entry point in the form the app calls it, which no published Fresco has:
 * it keeps the configuration, and SimpleDraweeView refuses to inflate before it is set.
 */
public final class Fresco {
    private static ImagePipelineConfig config;

    private Fresco() {
    }

    /**
     * Only stores config; real Fresco builds its image pipeline here.
     */
    public static void initialize(final Context context, final ImagePipelineConfig config, final boolean debug) {
        Fresco.config = config;
    }

    public static boolean hasBeenInitialized() {
        return config != null;
    }
}
