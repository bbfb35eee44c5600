/*
 * Carries the client type for a version check; getType returns a fixed default name when the
 * stored type is blank.
 */
package la.iok.hzsvn.share.common.message.param;

import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 客户端版本检查
 */
public class FetchClientVersionParam {
    private String type;

    public String getType() {
        return StringUtils.defaultIfBlank(type, "Lewin");
    }

    public void setType(String type) {
        this.type = type;
    }
}
