/*
 * Hands whatever path object the banner supplies to Glide, which loads it into the given
 * ImageView.
 */
package la.iok.hzsvn.lewin.smarthome.main.service;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
