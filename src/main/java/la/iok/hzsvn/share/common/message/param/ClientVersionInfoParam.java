/*
 * Holds a minimum version code, a version name and an install URL. The constructors and setters
 * accept any value, and validate is the only place these values are checked.
 */
package la.iok.hzsvn.share.common.message.param;

import la.iok.hzsvn.share.protocol.ErrorCode;

public class ClientVersionInfoParam {
    private int minVersionCode;
    private String versionName;
    private String installUrl;

    public ClientVersionInfoParam() {
    }

    public ClientVersionInfoParam(int minVersionCode, String versionName, String installUrl) {
        this.minVersionCode = minVersionCode;
        this.versionName = versionName;
        this.installUrl = installUrl;
    }

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setMinVersionCode(int minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    /**
     * Runs three ErrorCode checks in order: minVersionCode must be above 0, then versionName and
     * installUrl must be non-blank. For example, an instance built with the empty constructor has
     * minVersionCode 0 and fails the first check.
     */
    public void validate() {
        ErrorCode.MIN_VERSION_CODE_ERROR.assertTrue(minVersionCode > 0);
        ErrorCode.VERSION_NAME_EMPTY_ERROR.assertNotBlank(versionName);
        ErrorCode.INSTALL_URL_EMPTY_ERROR.assertNotBlank(installUrl);
    }
}
