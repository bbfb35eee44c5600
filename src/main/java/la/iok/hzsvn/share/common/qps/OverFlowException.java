/*
 * Thrown by FlowControl.checkQps when traffic is too high, with no message or cause.
 */
package la.iok.hzsvn.share.common.qps;

import la.iok.hzsvn.share.tools.exception.SystemException;

public class OverFlowException extends SystemException {

    private static final long serialVersionUID = 6761211977480415934L;

    public OverFlowException() {
        super();
    }
}
