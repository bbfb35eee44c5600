/*
 * Stand-in for Banner of the banner 1.x library (the served banner 2.x has another API); written
 * from this app's calls. A plain view: it shows its images one at a time through the ImageLoader
 * and, while auto play is on, moves to the next one every delayTime ms on the main looper.
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图（替身）
 */
public class Banner extends FrameLayout {

    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            handler.postDelayed(this, delayTime);
        }
    };
    private ImageLoader imageLoader;
    private int delayTime = 2000;
    private int current;
    private boolean autoPlay;

    public Banner(Context context) {
        this(context, null);
    }

    /**
     * The banner's own XML attributes, such as delay time or auto play, are not read here, unlike
     * banner 1.x, which reads them.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Setters and start return void here, while banner 1.x returns the Banner from them so calls
     * can be chained.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** 轮播间隔（毫秒） */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setImages(List<?> images) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
    }

    /** 设置完后开始：显示第一张并自动轮播 */
    public void start() {
        show(0);
        startAutoPlay();
    }

    /** 换一组图片，从第一张显示 */
    public void update(List<?> images) {
        setImages(images);
        show(0);
    }

    public void startAutoPlay() {
        autoPlay = true;
        handler.removeCallbacks(next);
        if (images.size() > 1) {
            handler.postDelayed(next, delayTime);
        }
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(next);
    }

    private void show(int index) {
        if (images.isEmpty()) {
            current = 0;
            imageView.setImageDrawable(null);
            return;
        }
        current = index % images.size();
        if (imageLoader != null) {
            imageLoader.displayImage(getContext(), images.get(current), imageView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口后不再轮播，免得给已销毁的页面加载图片
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
