/*
 * Scales a bitmap to a target size in dp along one axis while keeping its aspect ratio. Both
 * constructors load the source and then call scale, which computes the target pixel Size and
 * captures the display metrics. getScaledDrawable later resamples the source to that Size.
 */
package la.iok.hzsvn.lewin.smarthome.common.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import la.iok.hzsvn.android.androidutil.UnitTransform;

/**
 * 用于缩放图片显示并且保证其清晰度
 */

public class ScaledBitmap {
    private DisplayMetrics displayMetrics;
    private Bitmap source;
    private Size scaledSize;

    private float wh;   //向dimension方向缩放成wh(dp)大小
    /**
     * The axis not chosen here is derived from the source aspect ratio in scale.
     */
    private boolean widthOrHeight; //true表示width，false表示height

    /**
     * @param activity 运行此构造方法的activity,用于获取resources
     * @param id       源图片的资源id
     * @param wh       缩放到多少dp
     */
    public ScaledBitmap(Activity activity, int id, float wh, boolean widthOrHeight) {
        this.source = BitmapFactory.decodeResource(activity.getResources(), id);
        this.wh = wh;
        this.widthOrHeight = widthOrHeight;
        scale(activity);
    }

    /**
     * @param activity 运行此构造方法的activity,用于获取resources
     * @param drawable 源图片
     * @param wh       缩放到多少dp
     */
    public ScaledBitmap(Activity activity, BitmapDrawable drawable, float wh, boolean widthOrHeight) {
        this.source = drawable.getBitmap();
        this.wh = wh;
        this.widthOrHeight = widthOrHeight;
        scale(activity);
    }

    private void scale(Context context) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int scaledWH = UnitTransform.dip2px(context, wh);  //以width/height方向缩放后的大小(像素点)
        float whRatio = (float) sourceWidth / sourceHeight;
        // Example: a 200x100 source gives whRatio 2.0. If dip2px returns 100, true gives height
        // 100/2 = 50 (Size 100x50), and false gives width 100*2 = 200 (Size 200x100). The cast
        // truncates any fraction.
        int scaledHW = (int) (widthOrHeight ? scaledWH / whRatio : scaledWH * whRatio);
        scaledSize = new Size(widthOrHeight ? scaledWH : scaledHW, widthOrHeight ? scaledHW : scaledWH);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public Drawable getScaledDrawable() {
        // Each call creates a new filtered bitmap from the source, so a caller that reuses the
        // result should keep it.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, scaledSize.width, scaledSize.height, true);
        BitmapDrawable sizeBitmap = new BitmapDrawable(bitmap);
        // Only a bitmap without a density gets one, and it is taken from the display metrics
        // captured in scale.
        if (sizeBitmap.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            sizeBitmap.setTargetDensity(displayMetrics);
        }
        return sizeBitmap;
    }

    public Size getScaledSize() {
        return scaledSize;
    }

    public class Size {
        private int width;
        private int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }


}
