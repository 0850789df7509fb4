package com.jingdong.common.utils;

/**
 * Stand-in for the maker's sign-in (not rebuilt here): nobody is signed in, so there is no pin.
 */
public final class UserUtil {
    private static final WJLoginHelper loginHelper = new WJLoginHelper();

    private UserUtil() {
    }

    public static WJLoginHelper getWJLoginHelper() {
        return loginHelper;
    }

    public static final class WJLoginHelper {
        public final String getPin() {
            return null;
        }
    }
}
