/*
 * Background thread that reads datagrams from a socket held by SocketManager, decodes each into a
 * ThirdPacket and passes it to the dispatcher. initSocket must be called before start. Without a
 * socket, isReceive stays false and run returns immediately.
 */
package la.iok.hzsvn.lewin.smarthome.smart.udp;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdPacket;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdPacketDecoder;
import la.iok.hzsvn.lewin.smarthome.smart.protocol.third.ThirdProtocolMessageDispatcher;

public class UDPReceive extends Thread {

    private boolean isReceive = false;
    private DatagramSocket datagramSocket;
    private Context context;

    private ThirdProtocolMessageDispatcher thirdProtocolMessageDispatcher;

    public UDPReceive(Context context) {
        this.context = context;
    }

    public UDPReceive(Context context, ThirdProtocolMessageDispatcher thirdProtocolMessageDispatcher) {
        this.context = context;
        this.thirdProtocolMessageDispatcher = thirdProtocolMessageDispatcher;
    }

    public void initSocket(int port) {
        datagramSocket = SocketManager.getInstance().getSocket(port);
        if(datagramSocket != null) {
            isReceive = true;
        }
    }

    @Override
    public void run() {
        while(isReceive) {
            // A fresh 1024-byte buffer is used for each datagram. DatagramSocket drops any bytes
            // beyond the buffer's length.
            byte[] receiveData = new byte[1024];
            DatagramPacket datagramPacket = new DatagramPacket(receiveData, receiveData.length);
            try {
                datagramSocket.receive(datagramPacket);
                if(datagramPacket.getAddress() != null) {
                    // Copies all 1024 bytes, including zero padding past
                    // datagramPacket.getLength(). It then rewinds to position 0 so that
                    // decodeFrame reads from the first received byte.
                    ByteBuffer byteBuffer = ByteBuffer.allocate(1024);
                    byteBuffer.put(receiveData);
                    byteBuffer.position(0);
                    ThirdPacketDecoder decoder = new ThirdPacketDecoder();
                    // A null result means no frame was decoded, and the datagram is dropped.
                    ThirdPacket packet = decoder.decodeFrame(byteBuffer);
                    if(packet != null) {
                        // Handlers run on this receive thread, one packet at a time.
                        thirdProtocolMessageDispatcher.onReceive(packet);
                    }
                }

                Log.d("UDPReceive", Arrays.toString(receiveData));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
            }
        }
    }
}
