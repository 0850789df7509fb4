package com.jingdong.jdsdk.network.toolbox;

import com.jd.framework.network.JDNetworkHelper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the maker's request group (not served anywhere): runs each added setting on its
 * pool, posting functionId and the map params through the network that JDNetworkHelper holds.
 */
public final class HttpGroup {
    public interface OnAllListener {
        void onStart();

        void onEnd(HttpResponse response);

        void onError(HttpError error);

        void onProgress(int max, int progress);
    }

    public interface CustomOnAllListener extends OnAllListener {
    }

    private final ExecutorService pool;

    public HttpGroup(final ExecutorService pool) {
        this.pool = pool;
    }

    public final void add(final HttpSetting setting) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                request(setting);
            }
        });
    }

    private static void request(final HttpSetting setting) {
        OnAllListener listener = setting.getListener();
        listener.onStart();
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("functionId", setting.getFunctionId());
        fields.putAll(setting.getMapParams());
        JSONObject json;
        try {
            json = new JSONObject(JDNetworkHelper.getNetwork().post(setting.getUrl(), fields,
                    setting.getConnectTimeout(), setting.getReadTimeout()));
        } catch (Exception e) {
            listener.onError(new HttpError(e));
            return;
        }
        listener.onEnd(new HttpResponse(json));
    }
}
