package com.zalvelia.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiUIView;

import uk.co.senab.photoview.PhotoView;

/**
 * The gallery: a ViewPager with one page per image, each a zoomable PhotoView and a ProgressBar
 * while its image loads off the main thread.
 */
public class UIPhotoView extends TiUIView {

    private static final String TAG = "UIPhotoView";

    private final ViewPager pager;
    private final PagerAdapter adapter = new PhotoAdapter();
    private final ArrayList<Object> images = new ArrayList<Object>();
    private int style = android.R.attr.progressBarStyleLarge;
    private int transitionStyle = PhotoviewModule.TRANSITION_DEFAULT;
    private int scrollDuration = 1000;

    public UIPhotoView(TiViewProxy proxy) {
        super(proxy);
        pager = new ViewPager(proxy.getActivity());
        pager.setAdapter(adapter);
        // r7 has no PageTransformer: the two pages on screen are moved here as the pager scrolls
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                transform(pager.findViewWithTag(position), -offset);
                transform(pager.findViewWithTag(position + 1), 1 - offset);
            }
        });
        // page scrolls last scrollDuration ms: the pager's own Scroller is swapped for one that says so
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(pager, new Scroller(proxy.getActivity(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, scrollDuration);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Can't set the scroll duration: " + e);
        }
        getLayoutParams().autoFillsWidth = true;
        getLayoutParams().autoFillsHeight = true;
        setNativeView(pager);
    }

    @Override
    public void processProperties(KrollDict d) {
        super.processProperties(d);
        if (d.containsKey("images")) {
            setImages((Object[]) d.get("images"));
        }
        if (d.containsKey("style")) {
            setStyle(d.getInt("style"));
        }
        if (d.containsKey("transitionStyle")) {
            setTransitionStyle(d.getInt("transitionStyle"));
        }
        if (d.containsKey("pageMargin")) {
            setPageMargin(d.getInt("pageMargin"));
        }
        if (d.containsKey("scrollDuration")) {
            setScrollDuration(d.getInt("scrollDuration"));
        }
        if (d.containsKey("currentPage")) {
            setCurrentPage(d.getInt("currentPage"));
        }
    }

    public void setImages(Object[] images) {
        this.images.clear();
        this.images.addAll(Arrays.asList(images));
        adapter.notifyDataSetChanged();
    }

    public Object[] getImages() {
        return images.toArray();
    }

    public void addImage(Object image) {
        images.add(image);
        adapter.notifyDataSetChanged();
    }

    /** An Integer removes that page, anything else that image. */
    public void removeImage(Object image) {
        if (image instanceof Integer) {
            images.remove(((Integer) image).intValue());
        } else {
            images.remove(image);
        }
        adapter.notifyDataSetChanged();
    }

    public void setImage(int index, Object image) {
        images.set(index, image);
        adapter.notifyDataSetChanged();
    }

    public void setCurrentPage(int index) {
        pager.setCurrentItem(index);
    }

    public int getCurrentPage() {
        return pager.getCurrentItem();
    }

    public int getCount() {
        return images.size();
    }

    /** The pager stops at the ends. */
    public void moveNext() {
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }

    public void movePrevious() {
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
    }

    /** The ProgressBar style (an android attr) of the pages made from now on. */
    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public void setTransitionStyle(int transitionStyle) {
        this.transitionStyle = transitionStyle;
    }

    public int getTransitionStyle() {
        return transitionStyle;
    }

    public void setPageMargin(int margin) {
        pager.setPageMargin(margin);
    }

    public int getPageMargin() {
        return pager.getPageMargin();
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    /** Moves a page that is p page widths right of the screen's (-1 to 1) as the transition style says. */
    private void transform(View page, float p) {
        if (page == null) {
            return;
        }
        float width = page.getWidth(), height = page.getHeight(), abs = Math.abs(p);
        page.setPivotX(width / 2);
        page.setPivotY(height / 2);
        page.setTranslationX(0);
        page.setRotation(0);
        page.setRotationX(0);
        page.setRotationY(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setAlpha(1);
        switch (transitionStyle) {
            case PhotoviewModule.TRANSITION_TABLET:
                page.setRotationY(-30 * p);
                break;
            case PhotoviewModule.TRANSITION_CUBE_IN:
            case PhotoviewModule.TRANSITION_CUBE_OUT:
                // turns about the edge the two pages share
                page.setPivotX(p < 0 ? width : 0);
                page.setRotationY((transitionStyle == PhotoviewModule.TRANSITION_CUBE_OUT ? 90 : -90) * p);
                break;
            case PhotoviewModule.TRANSITION_FLIP_VERTICAL:
            case PhotoviewModule.TRANSITION_FLIP_HORIZONTAL:
                // held in place and turned over, its back hidden
                page.setTranslationX(-width * p);
                if (transitionStyle == PhotoviewModule.TRANSITION_FLIP_VERTICAL) {
                    page.setRotationX(180 * p);
                } else {
                    page.setRotationY(180 * p);
                }
                page.setAlpha(abs < 0.5f ? 1 : 0);
                break;
            case PhotoviewModule.TRANSITION_STACK:
                // the coming page waits under the going one
                page.setTranslationX(p < 0 ? 0 : -width * p);
                break;
            case PhotoviewModule.TRANSITION_ZOOM_IN:
                page.setScaleX(1 - abs);
                page.setScaleY(1 - abs);
                break;
            case PhotoviewModule.TRANSITION_ZOOM_OUT:
                page.setScaleX(1 + abs);
                page.setScaleY(1 + abs);
                page.setAlpha(1 - abs);
                break;
            case PhotoviewModule.TRANSITION_ROTATE_UP:
            case PhotoviewModule.TRANSITION_ROTATE_DOWN:
                // swings about the middle of its top or bottom edge
                boolean up = transitionStyle == PhotoviewModule.TRANSITION_ROTATE_UP;
                page.setPivotY(up ? 0 : height);
                page.setRotation((up ? -15 : 15) * p);
                break;
            case PhotoviewModule.TRANSITION_ACCORDION:
                // folds towards its outer edge
                page.setPivotX(p < 0 ? 0 : width);
                page.setScaleX(1 - abs);
                break;
        }
    }

    /** One page per image; every page is made anew when the images change. */
    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            FrameLayout page = new FrameLayout(context);
            page.setTag(position);
            PhotoView photo = new PhotoView(context);
            ProgressBar progress = new ProgressBar(context, null, style);
            page.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            container.addView(page);
            new ImageLoader(photo, progress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, images.get(position));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /** Loads an image (a path, a file:// or an http(s) URL) off the main thread into its page. */
    private static class ImageLoader extends AsyncTask<Object, Void, Bitmap> {

        private final PhotoView photo;
        private final ProgressBar progress;

        ImageLoader(PhotoView photo, ProgressBar progress) {
            this.photo = photo;
            this.progress = progress;
        }

        @Override
        protected Bitmap doInBackground(Object... image) {
            String url = TiConvert.toString(image[0]);
            try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    try (InputStream in = new URL(url).openStream()) {
                        return BitmapFactory.decodeStream(in);
                    }
                }
                return BitmapFactory.decodeFile(url.startsWith("file:") ? Uri.parse(url).getPath() : url);
            } catch (Exception e) {
                Log.e(TAG, "Can't load " + url + ": " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            progress.setVisibility(View.GONE);
            photo.setImageBitmap(bitmap);
        }
    }
}
