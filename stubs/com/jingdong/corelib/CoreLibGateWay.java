package com.jingdong.corelib;

import com.jingdong.corelib.utils.Log;

/**
 * Stand-in for the maker's core library setup (not served anywhere): switches its debug log.
 */
public final class CoreLibGateWay {
    private CoreLibGateWay() {
    }

    public static void init(final boolean debug) {
        Log.D = debug;
    }
}
