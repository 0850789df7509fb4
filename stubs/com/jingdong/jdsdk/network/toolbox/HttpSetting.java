package com.jingdong.jdsdk.network.toolbox;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's request setting (not served anywhere): keeps what the caller sets.
 */
public final class HttpSetting {
    private boolean post;
    private String url;
    private String functionId;
    private final Map<String, String> mapParams = new LinkedHashMap<String, String>();
    private int connectTimeout;
    private int readTimeout;
    private int cacheMode;
    private int effect;
    private HttpGroup.OnAllListener listener;

    public final void setPost(final boolean post) {
        this.post = post;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    public final void setFunctionId(final String functionId) {
        this.functionId = functionId;
    }

    public final String getFunctionId() {
        return functionId;
    }

    public final void putMapParams(final String key, final String value) {
        mapParams.put(key, value);
    }

    public final Map<String, String> getMapParams() {
        return mapParams;
    }

    public final void setConnectTimeout(final int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public final int getConnectTimeout() {
        return connectTimeout;
    }

    public final void setReadTimeout(final int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public final int getReadTimeout() {
        return readTimeout;
    }

    public final void setCacheMode(final int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public final void setEffect(final int effect) {
        this.effect = effect;
    }

    public final void setListener(final HttpGroup.OnAllListener listener) {
        this.listener = listener;
    }

    public final HttpGroup.OnAllListener getListener() {
        return listener;
    }
}
