/*
 * Shows a book's preview pages as a scrolled list of images. onCreate reads the book id and stops
 * if it is missing; otherwise it calls loadPages. loadPages either binds pages already held or
 * posts a request, whose listener and handler later fill pages and call bindPages back here.
 * Failures end in the error layout, and tapping it retries loadPages after a short delay. The
 * screen-change button flips the requested orientation, based on the screen shape measured at
 * creation.
 */
package com.jd.lib.tryread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.lib.tryread.model.PageData;
import com.jd.lib.tryread.view.ZoomListView;
import com.jingdong.cleanmvp.engine.HttpGroupUtil;
import com.jingdong.common.utils.StatisticsReportUtil;
import com.jingdong.common.utils.UserUtil;
import com.jingdong.jdsdk.network.toolbox.HttpGroup;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 试读
 */
@SuppressWarnings("FieldCanBeLocal")
public class TryReadPaperBookActivity extends Activity
        implements View.OnClickListener {

    //消息 定义
    static final int msgLoading = 1;
    /**
     * PageHandler.handleMessage switches on these codes.
     */
    static final int msgSuccess = 2;
    /**
     * Sent on network failure, on a non-zero response code and on unreadable responses.
     */
    static final int msgError = 3;

    private ZoomListView listView = null;
    private PageAdapter adapter = null;

    private Button backButton = null;
    private Button screenChangeButton = null;
    /**
     * Written by PageScrollListener on each scroll.
     */
    TextView pageNumberText = null;
    private RelativeLayout menuLayout = null;

    /**
     * Shared page list: PageHandler fills it, loadPages checks it, and each new PageAdapter
     * receives it.
     */
    List<PageData> pages = new ArrayList<PageData>();
    ProgressBar progressBar = null;
    RelativeLayout errorLayout = null;
    TextView errorText = null;

    private String bookId = null;
    private String pin = null;
    /**
     * Set from the response by PageHandler before bindPages passes it to the adapter.
     */
    String slogan = null;

    private boolean isPortrait = true;  //判断是否竖屏

    /**
     * PageRequestListener, PageHandler and loadPages all post their outcome messages here.
     */
    Handler handler = new PageHandler(this);
    HttpGroup.OnAllListener requestListener = new PageRequestListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tryread);

        //判断横竖屏
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Measured once here, and a square display counts as landscape; bindPages and onClick rely
        // on this value.
        if (dm.widthPixels < dm.heightPixels) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }


        Intent intent = getIntent();
        // bookId is read only when the deep-link flag is set, so any other launch has no book id
        // and closes below.
        boolean isDeepLink = intent.getBooleanExtra("is_deep_link_flag",false);
        if (isDeepLink) {
            bookId = intent.getExtras().getString("bookId");
        }

        pin = UserUtil.getWJLoginHelper().getPin();

        // Kept non-null because it is URL-encoded into the request body.
        if (TextUtils.isEmpty(pin)) {
            pin = "";
        }

        //参数错误or未设置书籍编码，关闭页面
        if (TextUtils.isEmpty(bookId)) {
            Toast.makeText(this, getString(R.string.params_error), Toast.LENGTH_SHORT).show();
            finish();
            // Returning before the views are looked up means nothing below runs for a closing
            // page, including loadPages.
            return;
        }

        backButton = findViewById(R.id.mBackBtn);
        screenChangeButton = findViewById(R.id.mScreenChangeBtn);
        pageNumberText = findViewById(R.id.mPageNumberText);
        menuLayout = findViewById(R.id.mMenuLayout);

        listView = findViewById(R.id.mZoomListViewView);
        progressBar = findViewById(R.id.progress);
        errorLayout = findViewById(R.id.mErrorLayout);
        errorText = findViewById(R.id.mErrorText);

        //添加事件监听
        backButton.setOnClickListener(this);
        screenChangeButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        loadPages();
    }

    /**
     * Called by PageHandler after a successful response, and by loadPages when pages are already
     * held.
     */
    final void bindPages() {
        errorLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        if (!isPortrait) {
            screenChangeButton.setBackgroundResource(R.mipmap.tryread_horizontal2vertical);
        } else {
            screenChangeButton.setBackgroundResource(R.mipmap.tryread_vertical2horizontal);
        }

        // A new adapter is built on every bind, copying the current pages and slogan.
        adapter = new PageAdapter(this, pages, slogan);//将数据列表放入适配器
        listView.setAdapter(adapter);//将适配器放入控件

        //设置滚动监听，用于设置页码
        listView.setOnScrollListener(new PageScrollListener(this));
    }

    //加载多个页面
    final void loadPages() {
        //已加载过数据，直接绑定数据就可以了
        if (pages.size() > 0) {
            // Binding held pages avoids a second request, for example when a retry follows a
            // partly parsed response.
            bindPages();
        }
        //未加载过数据，则需要加载
        else {
            HttpSetting settings = new HttpSetting();
            settings.setPost(true);
            settings.setUrl("http://gateway.example/client.action");
            settings.setFunctionId("getPages");

            JSONObject body = new JSONObject();
            // If building the body fails, for instance while encoding the pin, no request is sent
            // and the error view appears.
            try {
                body.put("bookId", bookId);
                body.put("pin", URLEncoder.encode(pin, "utf-8"));
                body.put("uuid", StatisticsReportUtil.genarateDeviceUUID(this));
                body.put("client", "android");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(TryReadPaperBookActivity.this, this.getString(R.string.data_load_error), Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessage(msgError);
                return;
            }
            // clientVersion falls back to 1.0 when the version name cannot be read.
            settings.putMapParams("clientVersion", getAppVersion(this));
            settings.putMapParams("body", BodyEncoder.encode(body.toString()));
            // Both timeouts are 30 seconds, written in milliseconds.
            settings.setConnectTimeout(30 * 1000);
            settings.setReadTimeout(30 * 1000);
            settings.setCacheMode(2);
            settings.setEffect(1);
            // The callbacks arrive through PageRequestListener, which posts loading, success or
            // error messages to handler.
            settings.setListener(requestListener);

            //保存并请求
            HttpGroup httpGroup = new HttpGroupUtil().getHttpGroupaAsynPool();
            // The request runs asynchronously, so loadPages returns before any result.
            httpGroup.add(settings);
        }
    }

    //点击事件
    public void onClick(View view) {
        int clickId = view.getId();
        if (clickId == R.id.mBackBtn) {
            finish();
        }
        //切换横竖屏
        else if (clickId == R.id.mScreenChangeBtn) {
            // Asks for the opposite of the orientation measured in onCreate.
            if (!isPortrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (clickId == R.id.mErrorLayout) {
            // loadPages runs after 300 ms through RetryTask; if pages is still empty, it sends a
            // fresh request.
            progressBar.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            errorLayout.postDelayed(new RetryTask(this), 300);
        }
    }

    /**
     * Reads this package's version name, or returns 1.0 when the package lookup fails or the name
     * is empty.
     */
    private static String getAppVersion(final Context context) {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }
        return version;
    }

}
