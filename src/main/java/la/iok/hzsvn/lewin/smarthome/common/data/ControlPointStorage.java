/*
 * Process-wide singleton that holds serialized ControlPoint node content, mirrored to shared
 * preferences under "share.controlPoint". setControlPointContent writes memory and storage
 * together, and loadFromLocal replaces the in-memory map with the stored one.
 */
package la.iok.hzsvn.lewin.smarthome.common.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;

public class ControlPointStorage {
    private static ControlPointStorage instance = null;

    // Controlpoint节点序列化后的内容
    private Map<String, String> controlPointContent = new HashMap<>();

    private ControlPointStorage() {
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls end up sharing one
     * instance.
     */
    public static ControlPointStorage getInstance() {
        if (instance == null) {
            synchronized (ControlPointStorage.class) {
                if (instance == null)
                    instance = new ControlPointStorage();
            }
        }
        return instance;
    }

    /**
     * Returns the held map itself; edits made through it change memory only and are saved only by
     * a later setControlPointContent.
     */
    public Map<String, String> getControlPointContent() {
        return controlPointContent;
    }

    public void setControlPointContent(Context context, Map<String, String> controlPointContent) {
        this.controlPointContent = controlPointContent;
        SharedPreferenceUtils.saveSharedPreferences(context, "share.controlPoint", controlPointContent);
    }

    public void loadFromLocal(Context context) {
        controlPointContent = SharedPreferenceUtils.getSharedPreferences(context, "share.controlPoint", new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
