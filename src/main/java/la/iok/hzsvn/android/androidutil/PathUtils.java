/*
 * Creates folders under the app's private files directory and copies asset trees onto disk, both
 * by recursive walks.
 */
package la.iok.hzsvn.android.androidutil;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * 应用文件目录
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * 应用文件目录下的dir; clean为true时先清空
     */
    public static String getAbsolutePath(Context context, String dir, boolean clean) {
        File file = new File(context.getFilesDir(), dir);
        // With clean set, the folder is deleted first and mkdirs recreates it empty; otherwise its
        // existing contents are kept.
        if (clean) {
            delete(file);
        }
        file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * 把assets下的assetDir(含子目录)复制到dest
     */
    public static void copyFilesFromAssets(Context context, String assetDir, String dest) {
        AssetManager assets = context.getAssets();
        String[] names;
        try {
            names = assets.list(assetDir);
            // A file asset lists no children, so an empty list means it is copied as a file. An
            // empty asset folder also ends up here, and opening it fails with
            // UncheckedIOException.
            if (names == null || names.length == 0) {
                new File(dest).getParentFile().mkdirs();
                try (InputStream in = assets.open(assetDir); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String name : names) {
            // Asset paths are joined with "/", disk paths with the platform separator.
            copyFilesFromAssets(context, assetDir + "/" + name, dest + File.separator + name);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first, since a non-empty directory cannot be deleted.
                delete(child);
            }
        }
        file.delete();
    }
}
