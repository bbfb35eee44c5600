/*
 * Wraps a CustomSceneParam and reads id, name and label resource straight from it. At construction
 * it builds its own list of CustomSceneAction, one per action in the param. It also holds an
 * editable flag for the page, which the param does not supply.
 */
package la.iok.hzsvn.lewin.smarthome.common.data.scene.model;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.share.common.message.param.CustomSceneParam;
import la.iok.hzsvn.share.common.message.param.DeviceActionParam;
import la.iok.hzsvn.share.utils.CollectionUtils;

public class CustomScene {
    private boolean editable;// 是否页面可编辑
    private final CustomSceneParam customSceneParam;
    /**
     * Filled only in the constructor, so later changes to the param's action list are not
     * reflected here.
     */
    private final List<CustomSceneAction> actions;

    /**
     * The param must be non-null, because getActions is called on it directly.
     */
    public CustomScene(CustomSceneParam customSceneParam) {
        this.customSceneParam = customSceneParam;
        this.actions = new ArrayList<>();
        // When the param carries no actions, the list stays empty rather than being left unset.
        if (CollectionUtils.isNotEmpty(customSceneParam.getActions())) {
            for (DeviceActionParam customSceneActionParam : customSceneParam.getActions()) {
                actions.add(new CustomSceneAction(customSceneActionParam));
            }
        }
    }

    public long getId() {
        return customSceneParam.getId();
    }

    public List<CustomSceneAction> getActions() {
        return actions;
    }

    public String getName() {
        return customSceneParam.getName();
    }

    public int getLabelResource() {
        return customSceneParam.getLabelResource();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
