/*
 * Scales a bitmap up or down to cover a target area while keeping its aspect ratio.
 */
package la.iok.hzsvn.lewin.smarthome.tools;

import android.graphics.Bitmap;

public class ImageUtils {

	public static Bitmap upImageSize(Bitmap bitmap,int BGWidth,int BGHeight){
        if (bitmap == null) {
        	return null;
        }
        float heightScale = ((float) BGHeight) / bitmap.getHeight();
        float widthScale = ((float) BGWidth) / bitmap.getWidth();

        float scale = 0;
        int imageWidth = 0;
        int imageHeight = 0;
        // The larger factor is used so both sides reach at least the target: a 100x200 bitmap with
        // target 300x300 gives factors 3 and 1.5, uses 3, and yields 300x600.
        if (widthScale > heightScale) {
        	scale=widthScale;
        	imageWidth = (int) (bitmap.getWidth() * widthScale);
        	imageHeight = (int) (bitmap.getHeight() * scale);
        } else if (widthScale <= heightScale) {
        	scale=heightScale;
        	imageWidth = (int) (bitmap.getWidth() * heightScale);
        	imageHeight = (int) (bitmap.getHeight() * scale);
        }
        return Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
    }
}
