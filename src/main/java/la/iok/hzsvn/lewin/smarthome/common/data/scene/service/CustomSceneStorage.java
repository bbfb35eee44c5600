/*
 * Keeps an in-memory list of custom scenes built from server parameters and prunes that list
 * against a set of ids the server reported. add inserts a scene only when no scene with that id
 * exists. Callers fill the set from getServerCustomSceneIds and then call clearDeleted to drop
 * scenes missing from it. Lookups by id scan the list from the start.
 */
package la.iok.hzsvn.lewin.smarthome.common.data.scene.service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import la.iok.hzsvn.lewin.smarthome.common.data.scene.model.CustomScene;
import la.iok.hzsvn.lewin.smarthome.common.data.scene.model.CustomSceneAction;
import la.iok.hzsvn.share.common.message.param.CustomSceneParam;

public class CustomSceneStorage {

    private List<CustomScene> customScenes = new ArrayList<>();
    /**
     * 用于同步比较，自定义场景从服务器获得时，这个集合要跟着改变
     */
    private Set<Long> serverCustomSceneIds = new HashSet<>();

    public void add(CustomSceneParam customSceneParam) {
        if (customSceneParam == null) {
            return;
        }
        // A scene that is already stored is left untouched, so a second add with the same id is
        // ignored and the new parameter's contents do not replace the stored ones.
        CustomScene existCustomScene = getCustomScene(customSceneParam.getId());
        if (existCustomScene == null) {
            customScenes.add(new CustomScene(customSceneParam));
        }
    }
    
    public Set<Long> getServerCustomSceneIds() {
        return serverCustomSceneIds;
    }

    public void clearDeleted() {
        // Matches are collected first and removed afterwards, which avoids a
        // ConcurrentModificationException from changing the list inside the for-each; an empty id
        // set removes every scene.
        List<CustomScene> removeCustomScenes = new ArrayList<>();
        for (CustomScene customScene : customScenes) {
            if (!serverCustomSceneIds.contains(customScene.getId())) {
                // 从集合中删除这些自定义场景，因为服务器不存在了
                removeCustomScenes.add(customScene);
            }
        }
        customScenes.removeAll(removeCustomScenes);
    }

    public List<CustomScene> getCustomScenes() {
        return customScenes;
    }

    /**
     * Returns the first scene with an equal id, or null when none matches.
     */
    public CustomScene getCustomScene(long customSceneId) {
        for (CustomScene customScene : customScenes) {
            if (customScene.getId() == customSceneId) {
                return customScene;
            }
        }
        return null;
    }

    /**
     * 根据自定义场景ID获取自定义场景动作列表
     * @param customSceneId
     * @return
     */
    public List<CustomSceneAction> getCustomSceneActions(long customSceneId) {
        // 根据自定义场景ID获取自定义场景
        CustomScene customScene = getCustomScene(customSceneId);
        // An unknown id yields null, not an empty list.
        if (customScene == null) {
            return null;
        }
        return customScene.getActions();
    }
}
