/*
 * Stand-in for SkinCompatManager of the skin-support library (not served by any registry here);
 * written from this app's calls, not the library's code. The skin engine (re-skinning views from
 * skin packages) is not rebuilt: views keep the app's own resources, and the chosen skin is kept
 * by the app itself (StyleService). A named skin always "loads"; only a blank name fails.
 */
package skin.support;

import android.app.Application;

/**
 * 换肤管理（替身）
 */
public class SkinCompatManager {

    private static SkinCompatManager instance;

    private SkinCompatManager() {
    }

    /** 初始化换肤（不跟随Activity） */
    public static SkinCompatManager withoutActivity(Application application) {
        // The application is not used here; skin-support uses it to hook every activity's view
        // creation so that views pick up the skin.
        if (instance == null) {
            instance = new SkinCompatManager();
        }
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    /** 添加控件换肤创建器：替身不换肤，控件照常由AppCompat创建 */
    public SkinCompatManager addInflater(Object inflater) {
        return this;
    }

    /** 状态栏换肤开关：替身不换肤 */
    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        return this;
    }

    /** windowBackground换肤开关：替身不换肤 */
    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        return this;
    }

    /** 载入上次的皮肤：替身没有皮肤包，应用资源就是皮肤 */
    public void loadSkin() {
    }

    /** 恢复默认皮肤：应用资源即默认皮肤 */
    public void restoreDefaultTheme() {
    }

    /**
     * 载入皮肤：依次回调onStart、onSuccess（在调用线程）；名字为空时回调onFailed
     */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        // strategy is ignored here; in skin-support it picks where the skin package is loaded
        // from.
        if (listener == null) {
            return;
        }
        listener.onStart();
        if (skinName == null || skinName.trim().isEmpty()) {
            listener.onFailed("skin name is empty");
        } else {
            listener.onSuccess();
        }
    }

    /** 皮肤加载监听 */
    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }
}
