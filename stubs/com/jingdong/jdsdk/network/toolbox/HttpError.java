package com.jingdong.jdsdk.network.toolbox;

/**
 * Stand-in for the maker's request error (not served anywhere): what made the request fail.
 */
public final class HttpError extends Exception {
    HttpError(final Throwable cause) {
        super(cause);
    }
}
