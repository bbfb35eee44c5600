/*
 * Reacts to the clientInfoResponse broadcast by reading the server-supported client version info
 * from SystemRuntime. It then hands the minimum version code, version name and install URL to
 * UpdateManager on the main thread.
 */
package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;

import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.update.service.UpdateManager;
import la.iok.hzsvn.share.common.message.param.ClientVersionInfoParam;

/**
 * 处理服务器返回的客户端信息
 */
public class ClientInfoResponseHandler extends BroadcastHandler<Object> {

    /**
     * 构造器
     */
    public ClientInfoResponseHandler() {
        super("la.iok.hzsvn.lewin.smarthome.clientInfoResponse");
    }

    /**
     * The message argument is ignored. The version info must already be stored in SystemRuntime
     * when this broadcast arrives.
     */
    @Override
    public void handle(Context context, Object message) {
        // 获取服务器支持的客户端信息
        ClientVersionInfoParam data = SystemRuntime.getInstance().getServerSupportClient();

        // If the runtime holds no version info, nothing happens.
        if (data != null) {
            // 提示客户端升级
            runOnUiThread(() -> {
                // The manager is built inside the posted task, so it is created and used on the
                // main thread.
                UpdateManager manager = new UpdateManager(context);
                manager.checkClientInfo(data.getMinVersionCode(), data.getVersionName(), data.getInstallUrl());
            });
        }
    }


}
