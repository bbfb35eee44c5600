/*
 * Runs a Netty TCP client whose single TcpClientChannelHandler supplies both the Netty channel
 * handler and the Connection, and passes every incoming packet to a MessageDispatcher. The
 * constructor fills the dispatcher with one handler per Command before any connection exists. Most
 * reply handlers get the same SystemSentCommand passed in here, while server-pushed notices get
 * only the Context. On Android versions before N, start and stop skip the CompletableFuture path
 * of the base class: they flip the shared started flag directly and return null, so callers there
 * must not chain on the result.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp;

import android.content.Context;
import android.os.Build;

import io.netty.channel.ChannelHandler;

import java8.util.concurrent.CompletableFuture;

import la.iok.hzsvn.android.androidutil.ApkUtils;
import la.iok.hzsvn.lewin.smarthome.common.Constants;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.AutomationDownloadResponseHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.AutomationUpdatedHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.AutomationUploadResponseMessageHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.CommunityZonesResponseHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.ControlPointUpdatedMessageHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.CustomSceneDownloadResponseHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.CustomSceneUpdatedHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.CustomSceneUploadResponseMessageHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.FilePathInfoHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.HandshakeResponseMessageHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.LoadAdImageUrlResponseHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.LoadControlPointResponseHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.LoadYsAppInfoResponseHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.MyZoneInfoRespondHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.NotifyWifiInvalidMessageHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.RefreshAccessTokenResponseHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.RequestWifiInfoMessageHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.ResponseClientVersionInfoHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.SimpleResponseHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler.UserNameLoginSuccessHandler;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.api.service.BaseService;
import la.iok.hzsvn.share.api.service.Listener;
import la.iok.hzsvn.share.api.service.ServiceException;
import la.iok.hzsvn.share.common.MessageDispatcher;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.handler.HeartbeatPongMessageHandler;
import la.iok.hzsvn.share.common.security.RsaCipherHolder;
import la.iok.hzsvn.share.network.client.NettyTcpClient;
import la.iok.hzsvn.share.network.client.TcpClientChannelHandler;
import la.iok.hzsvn.share.protocol.Command;

public class ConnectClient extends NettyTcpClient {
    /**
     * Maps each Command to its handler. It is filled in the constructor, and the same instance is
     * handed to the channel handler, which routes decoded packets through it.
     */
    private final MessageDispatcher messageDispatcher = new MessageDispatcher();
    /**
     * Created once in the constructor. Connection state, the Netty pipeline handler and the
     * handshake handler all come from this one object.
     */
    private final TcpClientChannelHandler tcpClientChannelHandler;

    public ConnectClient(Context context,SystemSentCommand command,boolean encrypted) {
        // The client configuration is built from the app version that ApkUtils reads from the
        // context.
        super(AndroidUtils.newClientConfig(ApkUtils.getVersion(context)));
        final RsaCipherHolder rsaCipherHolder = new RsaCipherHolder(
                null,
                Constants.RSA_PUB_KEY
        );
        // The channel handler gets the dispatcher, this client and the encrypted flag. A cipher
        // holder with only the public key is built when encrypted is true; otherwise null is
        // passed.
        tcpClientChannelHandler = new TcpClientChannelHandler(
                messageDispatcher,
                this,
                encrypted,
                encrypted ?
                        new RsaCipherHolder(
                                null,//这里不用私钥，所以传null
                                Constants.RSA_PUB_KEY
                        ) : null
        );
        // Every handler built with command shares the one SystemSentCommand given to this
        // constructor.
        messageDispatcher.register(Command.ERROR, new SimpleResponseHandler(context,command));
        messageDispatcher.register(Command.FILE_PATH_INFO, new FilePathInfoHandler(context));
        messageDispatcher.register(Command.HEARTBEAT, new HeartbeatPongMessageHandler());
        // This handler needs the channel handler itself, so it can only be registered after
        // tcpClientChannelHandler has been assigned above.
        messageDispatcher.register(Command.HANDSHAKE_OK, new HandshakeResponseMessageHandler(tcpClientChannelHandler));
        messageDispatcher.register(Command.USER_NAME_LOGIN_SUCCESS, new UserNameLoginSuccessHandler(context,command));

        messageDispatcher.register(Command.RESPONSE_CLIENT_VERSION_INFO, new ResponseClientVersionInfoHandler(context,command));

        //情景
        messageDispatcher.register(Command.CUSTOM_SCENE_UPLOAD_RESPONSE, new CustomSceneUploadResponseMessageHandler(context,command));
        messageDispatcher.register(Command.CUSTOM_SCENE_DOWNLOAD_INFO, new CustomSceneDownloadResponseHandler(context,command));
        messageDispatcher.register(Command.CUSTOM_SCENE_UPDATED, new CustomSceneUpdatedHandler(context));

        //自动化
        messageDispatcher.register(Command.AUTOMATION_UPLOAD_RESPONSE, new AutomationUploadResponseMessageHandler(context,command));
        messageDispatcher.register(Command.AUTOMATION_DOWNLOAD_INFO, new AutomationDownloadResponseHandler(context,command));
        messageDispatcher.register(Command.AUTOMATION_UPDATED, new AutomationUpdatedHandler(context));

        messageDispatcher.register(Command.LOAD_AD_IMAGE_URL_RESPONSE,new LoadAdImageUrlResponseHandler(context,command));

        messageDispatcher.register(Command.REFRESH_YS_ACCESS_TOKEN_RESPONSE,new RefreshAccessTokenResponseHandler(context,command));
        messageDispatcher.register(Command.LOAD_YS_APP_INFO_RESPONSE,new LoadYsAppInfoResponseHandler(context,command));

        messageDispatcher.register(Command.CONTROL_POINT_UPDATED, new ControlPointUpdatedMessageHandler(context));
        messageDispatcher.register(Command.LOAD_CONTROL_POINT_RESPONSE, new LoadControlPointResponseHandler(context,command));

        //wifi相关处理
        messageDispatcher.register(Command.REQUEST_WIFI_INFO, new RequestWifiInfoMessageHandler(context));
        messageDispatcher.register(Command.NOTIFY_WIFI_INVALID, new NotifyWifiInvalidMessageHandler(context));
        // The zone reply handlers get only the command and no context.
        messageDispatcher.register(Command.COMMUNITY_ZONES_RESPONSE, new CommunityZonesResponseHandler(command));
        messageDispatcher.register(Command.MY_ZONE_INFO_RESPONSE, new MyZoneInfoRespondHandler(command));


    }

    @Override
    public Connection getConnection() {
        // The connection is not cached in this class, so every call reflects the channel handler's
        // current connection.
        return tcpClientChannelHandler.getConnection();
    }

    @Override
    public ChannelHandler getChannelHandler() {
        return tcpClientChannelHandler;
    }

    @Override
    protected boolean isConnected() {
        // Connection state is read live through getConnection on each call.
        return getConnection().isConnected();
    }

    @Override
    public CompletableFuture<Boolean> start() {
        // On API 24 (N) or later, the base CompletableFuture path is used. Older devices use the
        // listener form with a null listener, and this method returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return super.start();
        }
        super.start(null);
        return null;
    }

    @Override
    protected void tryStart(Listener listener, BaseService.FunctionEx onStarted) {
        // The pre-N branch below replaces the base start logic. The listener argument is not used
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.tryStart(listener, onStarted);
        } else {
            // compareAndSet lets only one caller move started from false to true. That caller runs
            // init and then onStarted. If either throws, the error is wrapped in ServiceException
            // and started stays true, so a later start goes to the already-started branch.
            if (started.compareAndSet(false, true)) {
                try {
                    init();
                    onStarted.apply(null);
                }
                catch (Throwable e) {
                    throw new ServiceException(e);
                }
            } else {
                // A repeated start throws only when throwIfStarted returns true; otherwise it
                // returns quietly.
                if (throwIfStarted()) {
                    throw new ServiceException("服务已经启动");
                }
            }
        }
    }

    @Override
    public CompletableFuture<Boolean> stop() {
        // Mirrors start: below API 24, stop(null) runs and null is returned instead of a future.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return super.stop();
        }
        super.stop(null);
        return null;
    }

    @Override
    protected void tryStop(Listener listener, BaseService.FunctionEx onStopped) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.tryStop(listener, onStopped);
        } else {
            // Only the caller that moves started from true to false runs onStopped. No teardown is
            // done here besides that callback, and a failure in it is wrapped in ServiceException
            // after the flag is already cleared.
            if (started.compareAndSet(true, false)) {
                try {
                    onStopped.apply(null);
                }
                catch (Throwable e) {
                    throw new ServiceException(e);
                }
            } else {
                // A repeated stop throws only when throwIfStopped returns true.
                if (throwIfStopped()) {
                    throw new ServiceException("服务已经停止");
                }
            }
        }
    }

}
