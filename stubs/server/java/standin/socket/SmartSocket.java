/*
 * Plain stand-in for a Wi-Fi smart socket, a device (not a rebuild of it): it lets the app's code run.
 * Listens on UDP 127.0.0.1 only and speaks the app's smart-socket protocol with the app's own frame
 * classes (la.iok.hzsvn.lewin.smarthome.smart.protocol.third, smart.udp).
 */
package standin.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdCommand;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdPacket;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdPacketDecoder;
import la.iok.hzsvn.lewin.smarthome.smart.udp.message.PhoneConnectMessage;
import la.iok.hzsvn.lewin.smarthome.smart.udp.message.SmartSocketMessage;
import la.iok.hzsvn.lewin.smarthome.smart.udp.param.PhoneConnectParam;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

/**
 * 智能插座的替身: 收到0xE0记下wifi和点位并回复RESULT, 按0xE1开关指示灯, 可向手机发0xE6
 */
public class SmartSocket {
    private static final Logger logger = LoggerFactory.getLogger(SmartSocket.class);
    /** 手机端(SmartSystemRuntime)收发的本地端口 */
    public static final int PHONE_PORT = 14000;

    private final DatagramSocket socket;
    private volatile short errorCode;
    private volatile boolean lightOn;
    private volatile String ssid;
    private volatile String password;
    private volatile int pointAddress;

    private SmartSocket(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
        Thread thread = new Thread(this::receive, "standin-SmartSocket");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * 在udp 127.0.0.1:port上监听(应用发往20000)
     */
    public static SmartSocket start(int port) {
        try {
            return new SmartSocket(port);
        } catch (IOException e) {
            throw new IllegalStateException("智能插座替身启动失败", e);
        }
    }

    public void stop() {
        socket.close();
    }

    /** 之后回复0xE0的错误码, 0为成功 */
    public void setErrorCode(int errorCode) {
        this.errorCode = (short) errorCode;
    }

    /** 指示灯是否打开 */
    public boolean lightOn() {
        return lightOn;
    }

    /** 最后设置的wifi名称 */
    public String ssid() {
        return ssid;
    }

    /** 最后设置的wifi密码 */
    public String password() {
        return password;
    }

    /** 最后设置的点位地址 */
    public int pointAddress() {
        return pointAddress;
    }

    /**
     * 向手机(127.0.0.1:14000)发0xE6: 插座已接入
     */
    public void phoneConnected(String phoneCode) {
        PhoneConnectMessage message = new PhoneConnectMessage(new PhoneConnectParam());
        ByteBuffer body = ByteBuffer.allocate(256);
        message.encodeString(body, phoneCode);
        message.encode(body);
        send(message.getPacket().toFrame(), new InetSocketAddress("127.0.0.1", PHONE_PORT));
    }

    private void receive() {
        byte[] data = new byte[1024];
        while (!socket.isClosed()) {
            DatagramPacket datagram = new DatagramPacket(data, data.length);
            try {
                socket.receive(datagram);
                ThirdPacket packet = new ThirdPacketDecoder().decodeFrame(ByteBuffer.wrap(data, 0, datagram.getLength()));
                if (packet != null) {
                    handle(packet, datagram.getSocketAddress());
                }
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) {
                    logger.error("smart socket stand-in receive error", e);
                }
            }
        }
    }

    /**
     * 0xE0: 四个short后是wifi名称, 密码, 点位地址, 插座单元类型, 插座名; 0xE1: 四个short后是开关字节
     */
    private void handle(ThirdPacket packet, SocketAddress sender) {
        SmartSocketMessage reader = new SmartSocketMessage(packet);
        ByteBuffer body = ByteBuffer.wrap(packet.getBody());
        for (int i = 0; i < 4; i++) {
            reader.decodeShort(body);
        }
        if (packet.getFunCode() == ThirdCommand.FUN_CODE_SETTING_SMART_SOCKET.getCmd()) {
            ssid = reader.decodeString(body);
            password = reader.decodeString(body);
            pointAddress = reader.decodeShort(body);
            send(result(packet.getCommandId()), sender);
        } else if (packet.getFunCode() == ThirdCommand.FUN_CODE_CONTROL_SMART_SOCKET_LIGHT.getCmd()) {
            lightOn = reader.decodeByte(body) == 1;
        }
    }

    /** RESULT帧: 同一commandId, 包体为错误码 */
    private byte[] result(short commandId) {
        ThirdPacket packet = new ThirdPacket(ThirdCommand.FUN_CODE_RESULT.getCmd());
        packet.setStart(ThirdPacket.PACKET_START);
        packet.setCommandId(commandId);
        packet.setBody(ByteBuffer.allocate(2).putShort(errorCode).array(), 2);
        packet.setBodyLength((short) 2);
        packet.calculateCrc();
        return packet.toFrame();
    }

    private void send(byte[] frame, SocketAddress to) {
        try {
            socket.send(new DatagramPacket(frame, frame.length, to));
        } catch (IOException e) {
            logger.error("smart socket stand-in send error", e);
        }
    }
}
