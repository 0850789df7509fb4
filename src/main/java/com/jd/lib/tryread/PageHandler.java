/*
 * Turns the request's three outcome messages into screen state on the activity. Loading shows the
 * progress bar. Success parses the response into PageData entries on activity.pages and binds
 * them, or reports a refused answer. Error picks a network or data message and shows the tappable
 * error layout. Each case first removes queued messages of its own kind, so a burst of identical
 * messages is handled once.
 */
package com.jd.lib.tryread;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jd.lib.tryread.model.PageData;
import com.jingdong.jdsdk.utils.NetUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the activity's msgLoading, msgSuccess and msgError messages. Handling runs on the looper
 * the activity's handler was created on.
 */
final class PageHandler extends Handler {
    /**
     * Activity whose package-private views, page list and slogan are written here.
     */
    final TryReadPaperBookActivity activity;

    PageHandler(final TryReadPaperBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case TryReadPaperBookActivity.msgLoading:
                //显示加载
                activity.handler.removeMessages(TryReadPaperBookActivity.msgLoading);
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            case TryReadPaperBookActivity.msgSuccess:
                activity.handler.removeMessages(TryReadPaperBookActivity.msgSuccess);

                JSONObject jsonobject = (JSONObject) msg.obj;

                try {
                    final String code = jsonobject.optString("code");
                    // Only code "0" counts as success; any other code, or a missing one, takes the
                    // error path.
                    if ("0".equals(code)) {
                        // getJSONArray throws when pages is missing or is not an array, which
                        // lands in the catch below.
                        JSONArray pages = jsonobject.getJSONArray("pages");
                        if (pages != null) {
                            for (int i = 0; i < pages.length(); i++) {
                                //能够解析到的部分，都返回数据
                                JSONObject obj = pages.getJSONObject(i);
                                if (obj != null) {
                                    double rate = obj.optDouble("rate");
                                    String url = obj.optString("url");
                                    PageData page = new PageData();
                                    page.setRate(rate);
                                    page.setUrl(url);//此处存放图片的地址
                                    // Pages are appended, so entries parsed before a failure stay,
                                    // and a later loadPages binds them without a new request.
                                    activity.pages.add(page);
                                }
                            }
                        }
                        // optString gives an empty string when slogan is absent, and PageAdapter
                        // treats that as no slogan.
                        activity.slogan = jsonobject.optString("slogan");
                        //页面关闭，禁止绑定操作
                        if (!activity.isFinishing()) {
                            activity.bindPages();
                        }
                    } else {
                        //需要将错误信息反馈到前台展示
                        String msgStr = jsonobject.optString("message");
                        msgStr = TextUtils.isEmpty(msgStr) ? activity.getString(R.string.data_load_error) : msgStr;
                        Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
                        //触发加载失败消息
                        activity.handler.sendEmptyMessage(TryReadPaperBookActivity.msgError);
                    }


                } catch (Exception e) {
                    // A null response object also ends here, through the NullPointerException
                    // raised on optString.
                    e.printStackTrace();
                    // An unreadable answer shows the error view, as a refused one does.
                    activity.handler.sendEmptyMessage(TryReadPaperBookActivity.msgError);
                }
                break;
            case TryReadPaperBookActivity.msgError:
                //显示错误提示，增加重试操作，将错误信息展示出来
                activity.handler.removeMessages(TryReadPaperBookActivity.msgError);

                //判断网络
                if (NetUtils.isNetworkAvailable()) {
                    // Either way the error text is shown; tapping the layout makes the activity
                    // retry.
                    activity.errorText.setText(activity.getString(R.string.data_load_error));
                } else {
                    activity.errorText.setText(activity.getString(R.string.network_connect_error));
                }
                activity.errorLayout.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
