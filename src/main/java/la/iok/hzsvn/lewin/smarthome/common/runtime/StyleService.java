/*
 * Singleton holding the current skin code, which initInstance loads from SharedPreferences and
 * saveCurrentStyle writes back. skinNames and skinCodes are parallel arrays: a code's index in
 * skinCodes picks its display name in skinNames. Until initInstance runs, currentStyle is null,
 * and the index lookup then falls back to 0.
 */
package la.iok.hzsvn.lewin.smarthome.common.runtime;

import android.content.Context;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class StyleService {
    // 皮肤SharedPreference的Key
    private static final String SYSTEM_SET_SWITCH_SKIN_KEY = "SystemSetSwitchSkin";
    // 皮肤名字
    public static final String[] skinNames = new String[]{
            "酷炫黑",
            "摩洛哥亚金",
            "萨尔那幽蓝",
            "波科尼酒红",
            "西琳娜蓝玺",
            "黑米诺",
            "蒂凡尼素银"};
    // 皮肤代码
    public static final String[] skinCodes = new String[]{
            "LY",
            "MG",
            "MQ",
            "LR",
            "LB",
            "MB",
            "MA"};

    // 单例
    private static final StyleService instance = new StyleService();

    // 当前皮肤
    public String currentStyle;

    private StyleService() {}

    public static StyleService getInstance() {
        return instance;
    }

    public static void initInstance(Context applicationContext) {
        // 从SharedPreference读取皮肤，如果没有就用默认的
        String skin = SharedPreferenceUtils.getSharedPreferences(applicationContext, SYSTEM_SET_SWITCH_SKIN_KEY, String.class);
        if (skin == null) {
            // With nothing saved, the first code is used and is not written back to preferences.
            skin = skinCodes[0];// 默认用零
        }
        instance.setCurrentStyle(skin);
    }

    public String getCurrentStyle() {
        return currentStyle;
    }

    public void setCurrentStyle(String currentStyle) {
        this.currentStyle = currentStyle;
    }

    /**
     * Updates the in-memory value and then persists it, while setCurrentStyle changes memory only.
     */
    public void saveCurrentStyle(Context context, String currentStyle) {
        this.currentStyle = currentStyle;
        SharedPreferenceUtils.saveSharedPreferences(context, SYSTEM_SET_SWITCH_SKIN_KEY, currentStyle);
    }

    public String getCurrentSkinName() {
        // The index always comes from skinCodes, and both arrays have seven entries, so it stays
        // within skinNames.
        return skinNames[getCurrentSkinIndex()];
    }

    /**
     * Finds the position of currentStyle in skinCodes; a blank or unknown code returns 0. For
     * example, "MQ" gives 2, so the skin name is skinNames[2], and "XX" gives 0.
     */
    public int getCurrentSkinIndex() {
        int currentSkinIndex = 0;
        String style = currentStyle;
        if (StringUtils.isNotBlank(style)) {
            for (int i = 0; i < skinCodes.length; i++) {
                if (ObjectUtils.equals(style, skinCodes[i])) {
                    currentSkinIndex = i;
                    break;
                }
            }
        }
        return currentSkinIndex;
    }
}
