/*
 * Process-wide registry of bound DatagramSockets keyed by local port. initUDP binds them, and
 * UDPReceive and UDPSend look them up with getSocket, so one socket is shared for both receiving
 * and sending.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class SocketManager {
    private static SocketManager instance = new SocketManager();

    private Map<Integer, DatagramSocket> sockets = new HashMap<>();

    private SocketManager() {}

    public static SocketManager getInstance() {
        return instance;
    }

    /**
     * A port that fails to bind is only logged and left out of the map, so getSocket returns null
     * for it. Binding a port this process already holds fails the same way, and the existing entry
     * stays.
     */
    public void initUDP(int... ports) {
        for(int p : ports) {
            try {
                DatagramSocket datagramSocket = new DatagramSocket(p);
                sockets.put(p, datagramSocket);
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }

    }

    public void deInitUDP() {
        for(DatagramSocket socket : sockets.values()) {
            socket.close();
        }
    }

    public DatagramSocket getSocket(int port) {
        return sockets.get(port);
    }
}
