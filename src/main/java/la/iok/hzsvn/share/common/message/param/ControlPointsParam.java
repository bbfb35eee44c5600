/*
 * Wraps a list of ControlPointParam entries. The list starts as an empty ArrayList, so
 * getControlPointParams returns a list that accepts additions until a setter replaces it.
 */
package la.iok.hzsvn.share.common.message.param;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步控制点结果Param
 */

public class ControlPointsParam {
    private List<ControlPointParam> controlPointParams = new ArrayList<>();

    public List<ControlPointParam> getControlPointParams() {
        return controlPointParams;
    }

    public void setControlPointParams(List<ControlPointParam> controlPointParams) {
        this.controlPointParams = controlPointParams;
    }

    @Override
    public String toString() {
        return "ControlPointsParam{" +
                "controlPointParams=" + controlPointParams +
                '}';
    }
}
