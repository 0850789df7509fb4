/*
 * Forwards the network request's lifecycle to the activity's handler as messages. Start becomes
 * msgLoading, failure becomes msgError, and completion becomes msgSuccess carrying the response
 * JSON. Routing through the handler moves all view work onto its looper, whatever thread calls
 * back. Progress reports are ignored.
 */
package com.jd.lib.tryread;

import android.os.Message;

import com.jingdong.jdsdk.network.toolbox.HttpError;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpResponse;

final class PageRequestListener implements HttpGroup.CustomOnAllListener {
    final TryReadPaperBookActivity activity;

    PageRequestListener(TryReadPaperBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        //发送start消息
        activity.handler.sendEmptyMessage(TryReadPaperBookActivity.msgLoading);
    }

    @Override
    public final void onError(HttpError error) {
        //发送加载失败消息
        activity.handler.sendEmptyMessage(TryReadPaperBookActivity.msgError);
    }

    @Override
    public final void onProgress(final int max, final int progress) {

    }

    @Override
    public final void onEnd(final HttpResponse response) {
        // msgSuccess carries the response JSON in obj, and PageHandler casts it back to JSONObject.
        Message msg = activity.handler.obtainMessage(TryReadPaperBookActivity.msgSuccess);
        msg.obj = response.getJSONObject();
        //发送处理完成消息
        activity.handler.sendMessage(msg);
    }
}
