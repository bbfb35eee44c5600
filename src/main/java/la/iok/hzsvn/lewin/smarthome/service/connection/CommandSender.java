/*
 * Takes commands queued by the connection service and writes each one to a matching gateway
 * connection or to the cloud connection. A single-thread scheduled executor polls the shared queue
 * every 100 ms and runs each command as an AppSendCommandTask on that same thread. The task looks
 * up a gateway client by the command's host and port. It falls back to the cloud client when the
 * command allows it, and asks a disconnected client to reconnect. When a write succeeds, a record
 * goes into the shared SystemSentCommand with the request timeout from the runtime config.
 */
package la.iok.hzsvn.lewin.smarthome.service.connection;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.AppSentCommand;
import la.iok.hzsvn.lewin.smarthome.service.connection.model.SendCommand;
import la.iok.hzsvn.lewin.smarthome.service.netty.tcp.ConnectClient;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.common.command.SendCommandTask;
import la.iok.hzsvn.share.common.command.SystemSentCommand;
import la.iok.hzsvn.share.common.message.FetchClientVersionInfoMessage;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.thread.NamedPoolThreadFactory;
import la.iok.hzsvn.share.utils.ObjectUtils;

public class CommandSender {
    private static final Logger logger = LoggerFactory.getLogger(CommandSender.class);
    private final Context context;

    /**
     * One thread runs both the polling tick and every submitted send task, so sends never overlap
     * with each other or with polling; the same executor is also handed to each task's superclass.
     */
    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1, new NamedPoolThreadFactory("lewin-cloud-command-sender"));
    /**
     * Shared with the broadcast handlers in ConnectionService, which put commands in; this class
     * only takes them out.
     */
    private final BlockingQueue<SendCommand> sendCommandBlockingQueue;
    /**
     * Keyed by gateway MAC address and filled by ConnectionService; here it is only read, through
     * findClient.
     */
    private final Map<String, ConnectClient> gatewayClients;
    private final ConnectClient cloudTcpClient;

    /**
     * Successful sends are recorded here; the cloud and gateway clients receive the same instance.
     */
    private final SystemSentCommand systemSentCommand;

    public CommandSender(Context context, Map<String, ConnectClient> gatewayClients, ConnectClient cloudTcpClient,
                         BlockingQueue<SendCommand> sendCommandBlockingQueue, SystemSentCommand systemSentCommand) {
        this.context = context;
        this.sendCommandBlockingQueue = sendCommandBlockingQueue;
        this.gatewayClients = gatewayClients;
        this.cloudTcpClient = cloudTcpClient;
        this.systemSentCommand = systemSentCommand;
    }

    public void start() {
        startSendThread();
    }

    /**
     * 停止发送线程
     */
    public void stop() {
        // After shutdown the executor cannot be restarted, so start() on a stopped sender would be
        // rejected; commands still in the queue are left there.
        executorService.shutdown();
    }

    private void startSendThread() {
        // Runs first after 10 ms and then every 100 ms, taking at most one command per tick, so
        // the queue drains at about 10 commands per second; a slow send delays later ticks rather
        // than running beside them.
        executorService.scheduleAtFixedRate(() -> {
            try {
                // A bounded wait of 10 ms keeps one tick from holding the single thread for long
                // when the queue is empty.
                SendCommand command = sendCommandBlockingQueue.poll(10, TimeUnit.MILLISECONDS);
                if (command != null) {
                    // While the runtime demands an update, only version-info requests go out; any
                    // other command is dropped after a must-update broadcast and is not requeued.
                    if (SystemRuntime.getInstance().isMustUpdate()) {
                        boolean needbreak = false;
                        if (!(command.getMessage() instanceof FetchClientVersionInfoMessage)) {
                            BroadcastUtils.broadcast(context, false, context.getString(R.string.mustUpdate));
                            needbreak = true;
                        }
                        if (needbreak) {
                            return;
                        }
                    }
                    // Queued behind this tick on the single thread, so the send runs right after
                    // the tick returns.
                    executorService.submit(new AppSendCommandTask(command));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 10, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * Applies the routing rules to one SendCommand, sets the inherited status field and reports
     * connection problems by broadcast.
     */
    private class AppSendCommandTask extends SendCommandTask {
        public AppSendCommandTask(SendCommand command) {
            super(command, executorService);
        }

        /**
         * Linear scan over a snapshot of the map's values; returns null when no gateway client has
         * both the host and the port, which sends the command down the cloud path.
         */
        private ConnectClient findClient(String host, int port) {
            List<ConnectClient> connectClients = new ArrayList<>(gatewayClients.values());
            for (ConnectClient client : connectClients) {
                if (ObjectUtils.equals(client.getHost(), host) && port == client.getPort()) {
                    return client;
                }
            }
            return null;
        }

        @Override
        protected boolean sendCommand() {
            // Becomes true only when this attempt asked a client to reconnect; it is the method's
            // result.
            boolean needReconnect = false;
            SendCommand command = (SendCommand) getCommand();
            ConnectClient client = findClient(command.getHost(), command.getPort());
            // Cloud path: either the command is cloud-only or no gateway client matches its host
            // and port.
            if (command.isOnlySendToCloud() || client == null) {
                if (command.isCanSendToCloud()) {
                    Connection cloudConnection = cloudTcpClient.getConnection();
                    if (cloudConnection.isConnected()) {
                        send(cloudConnection, true);
                    } else {
                        // A reconnect is requested only while command.reconnectTimeout() is false;
                        // status 2 is set in either case, since nothing was written.
                        if (!command.reconnectTimeout()) {
                            cloudTcpClient.reconnect();
                            needReconnect = true;
                        }
                        status = 2;
                    }
                } else {
                    // The command may not use the cloud and no usable gateway exists, so it is
                    // marked 2 without any reconnect.
                    status = 2;
                }
            } else {
                // Gateway path: a client matched, so its connection is tried first.
                Connection connection = client.getConnection();
                if (connection.isConnected()) {
                    send(connection, false);
                } else {
                    if (!command.reconnectTimeout()) {
                        client.reconnect();
                        needReconnect = true;
                    }
                    // With the gateway down, a cloud-capable command still goes out through the
                    // cloud connection, and the gateway reconnect requested above still counts in
                    // the result.
                    if (command.isCanSendToCloud()) {
                        //网关未连接，尝试云转发
                        Connection cloudConnection = cloudTcpClient.getConnection();
                        if (cloudConnection.isConnected()) {
                            send(cloudConnection, true);
                        } else {
                            if (!command.reconnectTimeout()) {
                                cloudTcpClient.reconnect();
                                needReconnect = true;
                            }
                            status = 2;
                        }
                    } else {
                        status = 2;
                    }
                }
            }

            // For example, a gateway command whose gateway and cloud are both disconnected, within
            // its reconnect window, triggers two reconnects, gets status 2 and returns true.
            return needReconnect;
        }

        @Override
        protected void publishConnectNotAvailable() {
            SendCommand command = (SendCommand) getCommand();
            // Discardable commands fail silently; only the others tell the UI that no connection
            // is available.
            if (!command.isCanDiscard()) {
                BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.connectNotAvailable");
            }
        }

        @Override
        protected void publishSendTimeout() {
            SendCommand command = (SendCommand) getCommand();
            if (!command.isCanDiscard()) {
                BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.sendTimeout");
            }
        }

        private void send(Connection connection, boolean toCloud) {
            // The outcome is known only in the write callback: success sets status 0 and records
            // the command, and failure sets status 1.
            send(connection, channelFuture -> {
                SendCommand sendCommand = (SendCommand) getCommand();
                if (channelFuture.isSuccess()) {
                    logger.info("send success for [{}] with connection[{}]", sendCommand, connection);
                    status = 0;
                    AppSentCommand appSentCommand = createSentCommand(toCloud, sendCommand);
                    systemSentCommand.putCommand(appSentCommand);
                } else {
                    logger.info("send failed for [{}] with connection[{}]", sendCommand, connection);
                    status = 1;
                }
            });
        }

        private AppSentCommand createSentCommand(boolean toCloud, SendCommand sendCommand) {
            // The sent record carries the message, the configured request timeout and the discard
            // flag, and is tagged by the route the message actually took.
            AppSentCommand appSentCommand = new AppSentCommand(sendCommand.getMessage(), SystemRuntime.getInstance().getConfig().getRequestTimeout());
            appSentCommand.setCanDiscard(sendCommand.isCanDiscard());
            if (toCloud) {
                appSentCommand.setCloudSendType();
            } else {
                appSentCommand.setGatewaySendType();
            }

            return appSentCommand;
        }

        @Override
        protected void publishSendCommandFailed() {}
    }
}
