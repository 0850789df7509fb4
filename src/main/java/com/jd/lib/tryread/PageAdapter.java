/*
 * Feeds the reader's list one row per page image, plus one closing row. getCount reports the page
 * count plus one. getView fills a recycled row in one of two ways. A page row is sized to the
 * screen width by the page's width-to-height rate and loads its image. The last position becomes
 * the closing panel, with an optional slogan and a back button. Pages are copied into this
 * adapter's own list at construction, so later additions to the given list do not change getCount.
 */
package com.jd.lib.tryread;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.tryread.model.PageData;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.common.utils.JDImageUtils;

import java.util.ArrayList;
import java.util.List;

public final class PageAdapter extends ArrayAdapter<PageData> {
    /**
     * Read by FinishClickListener, which casts it to Activity to finish it.
     */
    Context context = null;
    private List<PageData> pages = new ArrayList<PageData>();
    private LayoutInflater inflater;
    /**
     * Screen width in pixels, measured at construction; every row uses it as its width.
     */
    private int screenWidth;
    private String slogan = null;

    /**
     * The context must be an Activity, because the window manager is read from it to measure the
     * screen.
     */
    public PageAdapter(final Context context, final List<PageData> list, final String slogan) {

        super(context, 0, list);
        this.context = context;
        inflater = LayoutInflater.from(context);
        pages.addAll(list);
        this.slogan = slogan;
        //获取屏幕大小
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    //获取数据数量
    public final int getCount() {
        // The extra position is the closing row, so with no pages the list still shows one row.
        return pages.size() + 1;
    }

    /**
     * Returns null outside the page range, including at the closing row's position.
     */
    private PageData getPage(final int position) {
        PageData page = null;
        if (position >= 0 && position < pages.size()) {
            page = pages.get(position);
        }

        return page;
    }

    public final PageData getItem(final int position) {
        return this.getPage(position);
    }

    public final View getView(final int position, final View convertView, final ViewGroup viewGroup) {
        ViewHolder holder;
        View tagView = convertView;
        //如果没加载过数据，则自己创建tagView
        if (tagView == null) {

            tagView = inflater.inflate(R.layout.tryread_list_info, null);
            holder = new ViewHolder();

            holder.mainLayout = tagView.findViewById(R.id.mMainLayout);
            holder.imageView = tagView.findViewById(R.id.mImageView);
            holder.finishLayout = tagView.findViewById(R.id.mFinishLayout);
            holder.backButton = tagView.findViewById(R.id.mBackBtn);
            holder.sloganView = tagView.findViewById(R.id.slogan);
            tagView.setTag(holder);
        }

        //有缓存数据
        else {

            holder = (ViewHolder) tagView.getTag();
        }

        // A recycled row may have been the closing row, so both closing parts are hidden first and
        // shown again only where needed.
        holder.sloganView.setVisibility(View.GONE);
        holder.finishLayout.setVisibility(View.GONE);

        if (position != pages.size()) {
            holder.mainLayout.setVisibility(View.VISIBLE);

            PageData page = getPage(position);

            if (page != null) {
                int width = screenWidth;
                // Height is width divided by rate: a 1080-pixel screen and a rate of 0.75 give
                // 1440. A missing rate reads as NaN and casts to 0.
                int height = (int) (width / page.getRate());    //宽高比
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, height);
                holder.mainLayout.setLayoutParams(params);
                holder.imageView.setLayoutParams(params2);

                //设置图片
                String imgUrl = page.getUrl();
                //加载图片
                loadImage(holder.imageView, imgUrl);
                //加载不成功时，点击可以再次加载
                holder.imageView.setOnTouchListener(new ImageTouchListener(imgUrl));
            }

        }
        //最后一个
        else {

            int width = screenWidth;
            // With no pages there is no first ratio, so the row wraps its content.
            int height = pages.isEmpty() ? RelativeLayout.LayoutParams.WRAP_CONTENT : (int) (width / pages.get(0).getRate());    //宽高比，第一个数据的宽高比

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            holder.finishLayout.setLayoutParams(params);

            // An empty or missing slogan leaves the slogan view hidden from the reset above.
            if (!TextUtils.isEmpty(slogan)) {
                holder.sloganView.setText(slogan);
                holder.sloganView.setVisibility(View.VISIBLE);
            }

            holder.mainLayout.setVisibility(View.GONE);
            holder.finishLayout.setVisibility(View.VISIBLE);

            // A new listener is set on every bind, replacing any earlier one on this recycled
            // button.
            holder.backButton.setOnClickListener(new FinishClickListener(this));

        }

        return tagView;
    }

    /**
     * Does nothing for an empty URL; otherwise the load shows the failure icon if it fails.
     */
    private static void loadImage(final ImageView view, final String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            JDDisplayImageOptions options = JDDisplayImageOptions.createSimple();
            options.showImageOnFail(R.mipmap.tryread_img_fail_icon);
            JDImageUtils.displayImage(imgUrl, view, options);
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the lookups.
     */
    static final class ViewHolder {
        private RelativeLayout mainLayout = null;
        private SimpleDraweeView imageView = null;
        private RelativeLayout finishLayout = null;
        private Button backButton = null;
        private TextView sloganView = null;
    }

    /**
     * Retries the image load on touch, since a failed load leaves the failure icon in place.
     */
    final class ImageTouchListener implements View.OnTouchListener {
        private String url;

        public ImageTouchListener(final String url) {
            this.url = url;
        }

        @Override
        public final boolean onTouch(final View view, final MotionEvent event) {
            // Every touch event, not only a tap, restarts the load; returning false leaves the
            // event unconsumed.
            loadImage((ImageView) view, url);
            return false;
        }
    }
}
