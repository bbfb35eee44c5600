/*
 * Stand-in for ImageLoader of the banner 1.x library (the served banner 2.x has another API);
 * written from this app's calls. Banner hands each image to it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图的图片加载器
 */
public abstract class ImageLoader {

    /** 把图片path显示到imageView */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
