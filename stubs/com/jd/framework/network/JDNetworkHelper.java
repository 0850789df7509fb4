package com.jd.framework.network;

import com.jd.framework.network.impl.JDNetworkDefault;

/**
 * Stand-in for the maker's network helper (not served anywhere): keeps the network that every
 * request goes through.
 */
public final class JDNetworkHelper {
    private static JDNetworkDefault network;

    private JDNetworkHelper() {
    }

    public static void setup(final JDNetworkDefault network) {
        JDNetworkHelper.network = network;
    }

    public static JDNetworkDefault getNetwork() {
        return network;
    }
}
