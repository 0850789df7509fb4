/*
 * URL-encodes text as UTF-8: spaces become plus signs, reserved and non-ASCII characters become
 * percent escapes.
 */
package com.jd.lib.tryread;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Encodes the request body for the gateway, which decodes it again.
 */
final class BodyEncoder {
    private BodyEncoder() {
    }

    static String encode(final String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
