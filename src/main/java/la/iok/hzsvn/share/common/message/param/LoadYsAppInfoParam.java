/*
 * Holds an app key and an access token as two strings, set either through the constructor or
 * through the setters.
 */
package la.iok.hzsvn.share.common.message.param;

public class LoadYsAppInfoParam {
    private String ysAppKey;

    private String ysAccessToken;

    public LoadYsAppInfoParam() {
    }

    public LoadYsAppInfoParam(String ysAppKey, String ysAccessToken) {
        this.ysAppKey = ysAppKey;
        this.ysAccessToken = ysAccessToken;
    }

    public String getYsAppKey() {
        return ysAppKey;
    }

    public void setYsAppKey(String ysAppKey) {
        this.ysAppKey = ysAppKey;
    }

    public String getYsAccessToken() {
        return ysAccessToken;
    }

    public void setYsAccessToken(String ysAccessToken) {
        this.ysAccessToken = ysAccessToken;
    }

    @Override
    public String toString() {
        // Both values are wrapped in single quotes, so a null field prints as 'null' and an empty
        // one prints as ''.
        return "LoadYsAppInfoParam{" +
                "ysAppKey='" + ysAppKey + '\'' +
                ", ysAccessToken='" + ysAccessToken + '\'' +
                '}';
    }
}
