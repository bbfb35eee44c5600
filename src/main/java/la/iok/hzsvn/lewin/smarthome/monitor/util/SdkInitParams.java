/*
 * Bundles the values handed to the SDK at initialisation, with the constructor defaulting both API
 * server addresses; toString prints the exposed fields as JSON.
 */
package la.iok.hzsvn.lewin.smarthome.monitor.util;

import com.google.gson.annotations.Expose;

import la.iok.hzsvn.share.utils.JsonUtils;

public class SdkInitParams {
    @Expose
    public int serverAreaId;

    @Expose
    public String appKey;
    @Expose
    public String accessToken;

    @Expose
    public String openApiServer;
    @Expose
    public String openAuthApiServer;

    public SdkInitParams(String appKey, String accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;

        // serverAreaId is not set here, so it stays 0 unless assigned afterwards.
        this.openApiServer     = "https://open.ys7.com";
        this.openAuthApiServer = "https://openauth.ys7.com";
    }

    @Override public String toString() {
        return JsonUtils.toJsonStringWithExpose(this);
    }
}
