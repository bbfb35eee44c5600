/*
 * Runs a service that keeps one Netty UDP socket bound to local port 10001 with broadcast enabled,
 * and rebuilds that socket on request. doWork creates the socket and then registers two broadcast
 * receivers. The restart action shuts down the current event loop group and binds a new one. The
 * search action sends a SEARCH_GATEWAY packet to port 10000 over the channel handler's connection.
 * Incoming datagrams go through one shared UDPChannelHandler, whose dispatcher routes
 * BROADCAST_GATEWAY replies to SearchGatewayResponseHandler.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.udp;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.channel.ChannelFactory;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramChannel;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.InetSocketAddress;

import la.iok.hzsvn.android.common.service.BroadcastService;
import la.iok.hzsvn.android.common.service.ForegroundService;
import la.iok.hzsvn.android.common.wifi.WifiUtil;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.ServerConfig;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.BroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.service.netty.udp.handler.SearchGatewayResponseHandler;
import la.iok.hzsvn.share.common.MessageDispatcher;
import la.iok.hzsvn.share.common.message.SearchGatewayMessage;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.UDPPacket;

public class NettyUdpService extends BroadcastService {

    private Logger logger = LoggerFactory.getLogger(NettyUdpService.class);

    /**
     * Replaced on each createNioServer call and set to null after shutdown, so the null checks
     * stop the same group from being shut down twice.
     */
    private EventLoopGroup eventLoopGroup;

    protected final int port = 10001;

    /**
     * Built once in the constructor and passed to every new bootstrap, so the same handler and its
     * connection are kept across restarts.
     */
    private UDPChannelHandler channelHandler;

    public NettyUdpService() {
        super(false);
        MessageDispatcher dispatcher = new MessageDispatcher();
        dispatcher.register(Command.BROADCAST_GATEWAY, new SearchGatewayResponseHandler(this));
        channelHandler = new UDPChannelHandler(dispatcher, this);
    }

    @Override
    protected ForegroundService.ServiceParam getStartParam() {
        return new ForegroundService.ServiceParam(R.drawable.icon, getString(R.string.app_name),
                "局域网内网络服务正在运行");
    }

    @Override
    protected void doWork() {
        // Binding finishes asynchronously on the event loop, and the connection used for sending
        // is set up later in UDPChannelHandler.channelActive.
        createNioServer();

        // UDPChannelHandler.channelInactive broadcasts this same restart action, so a closed
        // channel leads back here and binds a new one.
        registerBroadcastReceiver(new BroadcastHandler("la.iok.hzsvn.lewin.smarthome.restart"){
            @Override
            public void handle(Context context, Object extra) {
                restartNetwork();
            }
        }, new BroadcastHandler("la.iok.hzsvn.lewin.smarthome.searchGateway"){
            @Override
            public void handle(Context context, Object extra) {
                sendSearchGateway();
            }
        });
    }

    private void sendSearchGateway() {
        UDPPacket packet = new UDPPacket(Command.SEARCH_GATEWAY, new InetSocketAddress(ServerConfig.host("255.255.255.255"), 10000));
        packet.setCrc16();
        // Sends through the handler's shared connection instead of a separate socket, so the
        // packet leaves from the bound local port 10001.
        new SearchGatewayMessage(packet, channelHandler.getConnection()).send();
    }

    private void restartNetwork() {
        if(eventLoopGroup != null) {
            // shutdownGracefully returns without waiting, so the old channel may still be closing
            // when the new group binds.
            eventLoopGroup.shutdownGracefully();
            eventLoopGroup = null;
        }

        createNioServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(eventLoopGroup != null) {
            eventLoopGroup.shutdownGracefully();
            eventLoopGroup = null;
        }
        unregisterReceiver();
    }

    private void createNioServer() {
        NioEventLoopGroup group = new NioEventLoopGroup(1, new DefaultThreadFactory("lw-t-udp"));
        // An I/O ratio of 100 makes the loop run all queued tasks after each I/O pass, with no
        // time limit.
        group.setIoRatio(100);
        createServer(group, NioDatagramChannel::new);
    }

    private void createServer(EventLoopGroup parentGroup, ChannelFactory<? extends DatagramChannel> serverFactory) {
        // Stored before binding so that restartNetwork and onDestroy can still shut the group down
        // if the bind fails.
        eventLoopGroup = parentGroup;
        try{
            Bootstrap bootstrap = new Bootstrap();

            bootstrap.group(parentGroup)
                    .channelFactory(serverFactory)
                    .option(ChannelOption.SO_BROADCAST, true)
                    .handler(getChannelHandler());
            this.initOptions(bootstrap);

            // bind returns at once. A port that cannot be bound is only logged by the listener and
            // never thrown; the catch below sees only synchronous setup errors.
            ChannelFuture future = bootstrap.bind(port);
            future.addListener(f -> {
                if(f.isSuccess()) {
                    logger.info("udp server start success on:{}", port);
                    logger.info("hardwareInfo:" + WifiUtil.getWifiInfo(this));
                }
                else {
                    logger.error("udp server start failure on:{}", port, f.cause());
                }
            });
        }catch (Exception e) {
            logger.error("udp server start exception", e);
            throw new RuntimeException("udp server start exception, port="+port , e);
        }
    }

    protected void initOptions(Bootstrap b) {
        b.option(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT);
        // SO_REUSEADDR lets the bind after a restart succeed while the previous socket on the same
        // port may still be open.
        b.option(ChannelOption.SO_REUSEADDR, true);
        b.option(ChannelOption.SO_BROADCAST, true);
        b.option(ChannelOption.IP_MULTICAST_LOOP_DISABLED, true);
        b.option(ChannelOption.IP_MULTICAST_TTL, 255);
    }

    public ChannelHandler getChannelHandler() {
        return channelHandler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
