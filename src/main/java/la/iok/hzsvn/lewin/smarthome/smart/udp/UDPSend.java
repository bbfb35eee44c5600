/*
 * One-shot thread that sends a single byte array as one datagram through a socket borrowed from
 * SocketManager. The host name is resolved inside run, so the lookup and the send both happen off
 * the caller's thread.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPSend extends Thread {

    private DatagramSocket datagramSocket;

    private InetAddress inetAddress;
    private byte[] command;
    private String ipAddress;
    private int port;


    /**
     * The same port is used as the local socket and as the destination port. For example, 14000
     * sends from local 14000 to remote 14000.
     */
    public UDPSend(byte[] command, int port, String ipAddress) {
        this.command = command;
        this.ipAddress = ipAddress;
        initSocket(port);
    }

    /**
     * The socket is taken from the local port, and the datagram goes to remotePort on the remote
     * host.
     */
    public UDPSend(byte[] command, int port, String ipAddress, int remotePort) {
        this.command = command;
        this.ipAddress = ipAddress;
        this.port = remotePort;
        datagramSocket = SocketManager.getInstance().getSocket(port);
    }

    /**
     * Sets both the socket and the destination port. Calling it after the four-argument
     * constructor replaces the remote port.
     */
    public void initSocket(int port) {
        this.port = port;
        datagramSocket = SocketManager.getInstance().getSocket(port);
    }

    @Override
    public void run() {
        try {
            inetAddress = InetAddress.getByName(ipAddress);
            // The whole command array is sent as one datagram.
            DatagramPacket sendPacket = new DatagramPacket(command, command.length, inetAddress, port);
            datagramSocket.send(sendPacket);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
