package com.jingdong.jdsdk.network.toolbox;

import org.json.JSONObject;

/**
 * Stand-in for the maker's response (not served anywhere): the parsed JSON answer.
 */
public final class HttpResponse {
    private final JSONObject jsonObject;

    HttpResponse(final JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public final JSONObject getJSONObject() {
        return jsonObject;
    }
}
