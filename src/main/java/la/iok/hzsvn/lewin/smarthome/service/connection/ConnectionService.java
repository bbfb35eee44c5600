/*
 * Background service that owns all network connections: one cloud TCP client and one client per
 * discovered gateway, keyed by MAC address. beforeDoWork builds the cloud client and the
 * CommandSender, and doWork then registers broadcast handlers, starts searching for gateways,
 * connects to the cloud and starts the sender. Most handlers turn incoming broadcasts into
 * SendCommands on a shared bounded queue that the CommandSender drains. Gateway broadcasts update
 * the runtime gateway container, which is rebroadcast to listeners, and open or reuse a connection
 * to that gateway. onDestroy stops every client and executor and clears the container.
 */
package la.iok.hzsvn.lewin.smarthome.service.connection;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.android.common.service.BroadcastService;
import la.iok.hzsvn.android.common.service.ForegroundService;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.Constants;
import la.iok.hzsvn.lewin.smarthome.common.ServerConfig;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.AutomationChangeEnableHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.BroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.CancelAccountHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.CommunityZonesRequestHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.ControlPointControlHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.CustomSceneControlHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.DeleteAutomationHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.DeleteCustomSceneHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.DeleteSubAccountHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.DeviceControlHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.DownloadAutomationRequestHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.DownloadCustomSceneRequestHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.DownloadFileHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.FetchClientInfoHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.LoadAdImageUrlHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.LoadControlPointRequestHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.LoginHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.LogoutHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.ModifyUserHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.MyZoneInfoRequestHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.NotifyWifiInfoHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.RefreshYsAccessTokenHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.RegisterHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.RequestYsAppInfoHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.ResetPasswordHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.UploadAutomationHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.UploadCustomSceneHandler;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.LoginInfo;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.ConnectClient;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class ConnectionService extends BroadcastService {
    private Logger logger = LoggerFactory.getLogger(ConnectionService.class);

    /**
     * Created in beforeDoWork rather than the constructor, and shared with the CommandSender built
     * there.
     */
    private ConnectClient cloudTcpClient;
    /**
     * Runs the gateway search retries and is also lent to UploadAutomationHandler.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Read by connectGateway: while it records a successful login, only the gateway with the same
     * MAC is connected.
     */
    private LoginInfo loginInfo = null;
    /**
     * Concurrent because it is written on broadcast handling here and read on the CommandSender
     * thread.
     */
    private Map<String, ConnectClient> gatewayClients;
    /**
     * Holds at most 10 pending commands between the handlers that fill it and the CommandSender
     * that drains it.
     */
    private ArrayBlockingQueue<SendCommand> sendQueue;

    /**
     * One instance is shared by the cloud client, every gateway client and the CommandSender.
     */
    private final SystemSentCommand systemSentCommand;

    private CommandSender commandSender;

    public ConnectionService() {
        super(false);
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        loginInfo = null;
        gatewayClients = new ConcurrentHashMap<>();
        sendQueue = new ArrayBlockingQueue<>(10);
        systemSentCommand = new SystemSentCommand();
    }

    @Override
    protected void doWork() {
        // Handlers are registered before the search broadcast goes out, so gateway broadcasts
        // arriving once the search starts are handled. The cloud client is started before connect
        // is called, and the sender starts last. This relies on beforeDoWork having already built
        // cloudTcpClient and commandSender.
        registerBroadcastReceiver();
        new SearchGatewayHandler().searchGateway();
        cloudTcpClient.start();
        cloudTcpClient.connect(SystemRuntime.getCloudHost(this), ServerConfig.CONNECTION_SERVER_PORT);

        commandSender.start();
    }

    @Override
    protected void beforeDoWork() {
        super.beforeDoWork();
        // The cloud client gets Constants.SECURITY, while gateway clients in connectGateway are
        // created with false.
        cloudTcpClient = new ConnectClient(this, systemSentCommand, Constants.SECURITY);
        commandSender = new CommandSender(this, gatewayClients, cloudTcpClient, sendQueue, systemSentCommand);
    }

    private void connectGateway(GatewayInfo gatewayInfo) {
        boolean canConnect = true;
        // For example, with a recorded successful login for MAC A, a broadcast for gateway B is
        // only logged and no client is created or reconnected.
        if (loginInfo != null && loginInfo.isLoginSuccess() && !ObjectUtils.equals(loginInfo.getMacAddress(), gatewayInfo.getMacAddress())) {
            canConnect = false;
        }

        ConnectClient gatewayClient = gatewayClients.get(gatewayInfo.getMacAddress());
        if (canConnect) {
            if (gatewayClient != null) {
                Connection connection = gatewayClient.getConnection();
                if (connection != null && connection.isConnected()) {
                    logger.info(("already connected gateway " + gatewayInfo));
                } else {
                    // An existing client reconnects only when the broadcast carries a non-blank IP
                    // address.
                    if (StringUtils.isNotBlank(gatewayInfo.getIpAddress())) {
                        gatewayClient.connect(gatewayInfo.getIpAddress(), gatewayInfo.getTcpPort());
                        logger.info("reconnecting gateway " + gatewayInfo);
                    }
                }
            } else {
                // First sighting of this MAC: the client is started, stored under the MAC so
                // CommandSender can find it, then told to connect.
                gatewayClient = new ConnectClient(ConnectionService.this, systemSentCommand, false);
                gatewayClient.start();
                gatewayClients.put(gatewayInfo.getMacAddress(), gatewayClient);
                gatewayClient.connect(gatewayInfo.getIpAddress(), gatewayInfo.getTcpPort());
                logger.info("connecting gateway " + gatewayInfo);
            }
        } else {
            logger.info("cannot connect gateway " + gatewayInfo);
        }
    }

    private void registerBroadcastReceiver() {
        // Any handler error is turned into a broadcast of the exception's message back to the app.
        BroadcastHandler.ErrorProcessor errorProcessor = (context, message, throwable) -> {
            BroadcastUtils.broadcast(this, false, throwable.getMessage());
        };

        registerBroadcastReceiver(new BroadcastHandler<GatewayInfo>("la.iok.hzsvn.lewin.smarthome.gateway", errorProcessor) {
            @Override
            public GatewayInfo decode(JsonElement message) {
                return JsonUtils.fromJsonWithExpose(message, GatewayInfo.class);
            }

            @Override
            public void handle(Context context, GatewayInfo gatewayInfo) {
                // Equality is by MAC address alone, so removing first lets the newly decoded
                // address, port and users replace an older entry for the same gateway.
                SystemRuntime.getInstance().getGatewayContainer().remove(gatewayInfo);
                SystemRuntime.getInstance().getGatewayContainer().add(gatewayInfo);
                logger.debug("added gatewayInfo:{}", gatewayInfo);
                broadcastGateways();
                // Listeners get the updated list before the connection attempt starts.
                connectGateway(gatewayInfo);
            }
        }, new BroadcastHandler("la.iok.hzsvn.lewin.smarthome.requestGateway", errorProcessor) {
            @Override
            public void handle(Context context, Object o) {
                broadcastGateways();
            }
        }, new RegisterHandler(sendQueue, errorProcessor), new ModifyUserHandler(sendQueue, errorProcessor),
                new LoginHandler(sendQueue, errorProcessor), new DeviceControlHandler(sendQueue, errorProcessor),
                new ControlPointControlHandler(sendQueue, errorProcessor), new LogoutHandler(sendQueue),
                new DownloadFileHandler(sendQueue, errorProcessor), new FetchClientInfoHandler(sendQueue, errorProcessor),
                new UploadCustomSceneHandler(sendQueue), new DownloadCustomSceneRequestHandler(sendQueue),
                new DeleteCustomSceneHandler(sendQueue), new CustomSceneControlHandler(sendQueue),
                new UploadAutomationHandler(scheduledExecutorService, sendQueue), new DownloadAutomationRequestHandler(sendQueue),
                new DeleteAutomationHandler(sendQueue), new AutomationChangeEnableHandler(sendQueue), new LoadAdImageUrlHandler(sendQueue),
                new RequestYsAppInfoHandler(sendQueue), new RefreshYsAccessTokenHandler(sendQueue),
                new LoadControlPointRequestHandler(sendQueue), new ResetPasswordHandler(sendQueue, errorProcessor),
                new NotifyWifiInfoHandler(sendQueue, errorProcessor), new DeleteSubAccountHandler(sendQueue, errorProcessor),
                new CancelAccountHandler(sendQueue, errorProcessor), new CommunityZonesRequestHandler(sendQueue),
                new MyZoneInfoRequestHandler(sendQueue));
    }

    private void broadcastGateways() {
        // The TypeToken keeps the Set's element type, which a plain class literal would lose to
        // erasure during serialization.
        BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.updateGateway",
                JsonUtils.toJsonTreeWithExpose(SystemRuntime.getInstance().getGatewayContainer().getGatewayInfos(),
                        new TypeToken<Set<GatewayInfo>>() {
                        }.getType()));
    }

    private void broadcastSearchGateway() {
        BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.searchGateway");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers go first so no new gateway or command broadcasts arrive while clients are torn
        // down; gateway clients are stopped over a copy of the map's values.
        unregisterReceiver();
        List<ConnectClient> connectClients = new ArrayList<>(gatewayClients.values());
        for (ConnectClient client : connectClients) {
            client.stop();
        }
        cloudTcpClient.stop();
        commandSender.stop();
        SystemRuntime.getInstance().getGatewayContainer().clear();
        // Shutting down this scheduler also ends the gateway search retry chain.
        scheduledExecutorService.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it is used only as a started service.
        return null;
    }

    @Override
    protected ForegroundService.ServiceParam getStartParam() {
        // The foreground base class starts with these: the app icon, the app name as title and a
        // fixed status text.
        return new ForegroundService.ServiceParam(R.drawable.icon,
                getString(R.string.app_name), "后台网络服务正在运行");
    }

    /**
     * Rebroadcasts a gateway search until the gateway container holds any entry, first quickly and
     * then with longer pauses.
     */
    private class SearchGatewayHandler {
        /**
         * Counts quick retries in the current burst; reset to 0 after each 10-second pause.
         */
        private int times = 0;

        private void searchGateway() {
            logger.debug("searchGateway,times={} gatewayInfo={}", times, SystemRuntime.getInstance().getGatewayContainer());
            // With no gateway found, searches go out at 0, 1 and 2 s; at 3 s times is 3, so the
            // else branch waits 10 s, and at 13 s a new burst of three begins.
            if (times < 3 && SystemRuntime.getInstance().getGatewayContainer().isEmpty()) {
                broadcastSearchGateway();
                scheduledExecutorService.schedule(() -> {
                    searchGateway();
                }, 1, TimeUnit.SECONDS);
                times++;
            } else if (SystemRuntime.getInstance().getGatewayContainer().isEmpty()) {
                times = 0;
                scheduledExecutorService.schedule(() -> {
                    searchGateway();
                }, 10, TimeUnit.SECONDS);
            }
        }
    }
}
