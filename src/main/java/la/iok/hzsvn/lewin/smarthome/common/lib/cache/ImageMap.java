/*
 * Process-wide cache of BitmapDrawables keyed by file path. The single Instance looks a path up in
 * its map and, on a miss, decodes the file and stores the result.
 */
package la.iok.hzsvn.lewin.smarthome.common.lib.cache;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches drawables loaded from image file paths
 */
public class ImageMap {

    public final static ImageMap Instance = new ImageMap();

    private Map<String, BitmapDrawable> pathImageMap = new HashMap<>();

    private ImageMap() {

    }

    /**
     * Only non-null results are stored, so a null path or missing file is retried on every call
     * rather than remembered as absent.
     */
    public BitmapDrawable getDrawable(Context context, String path) {
        BitmapDrawable drawable = pathImageMap.get(path);
        if (drawable != null) {
            return drawable;
        }
        drawable = loadImage(context, path);
        if (drawable != null) {
            pathImageMap.put(path, drawable);
        }
        return drawable;
    }

    /**
     * Returns null for a null path or when no file exists there; otherwise the file is decoded
     * with the context's resources.
     */
    private BitmapDrawable loadImage(Context context, String path) {
        if (path == null)
            return null;
        File file = new File(path);
        BitmapDrawable drawable = null;
        if (file.exists()) {
            drawable = new BitmapDrawable(context.getResources(), path);
        }
        return drawable;
    }
}
