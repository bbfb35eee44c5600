/*
 * Checks the shared protocol library end to end without a network, using Netty's EmbeddedChannel.
 * Packets are framed by Packet.encodePacket through the frame helper and read back by
 * PacketDecoder, which must drop junk bytes and join split frames. The RSA and AES ciphers used in
 * the handshake are checked for round trips. An automation message with nested lists and a
 * schedule time is sent through one NettyConnection and decoded through another that shares its
 * AES key and IV.
 */
package la.iok.hzsvn.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import la.iok.hzsvn.share.api.connection.Cipher;
import la.iok.hzsvn.share.common.message.AutomationUploadMessage;
import la.iok.hzsvn.share.common.message.param.AutomationDeviceConditionParam;
import la.iok.hzsvn.share.common.message.param.AutomationParam;
import la.iok.hzsvn.share.common.message.param.AutomationScheduleConditionParam;
import la.iok.hzsvn.share.common.message.param.DeviceActionParam;
import la.iok.hzsvn.share.common.security.AesCipher;
import la.iok.hzsvn.share.common.security.CipherBox;
import la.iok.hzsvn.share.common.security.RsaCipherHolder;
import la.iok.hzsvn.share.network.connection.NettyConnection;
import la.iok.hzsvn.share.protocol.Command;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.protocol.PacketDecoder;

/** 协议库: 帧的编解码, 握手用到的加解密, 带嵌套记录和BCD时间的消息 */
public class ProtocolTest {

    /**
     * Turns a packet into the bytes a peer would receive, in a fresh unpooled buffer whose reader
     * index is at the start.
     */
    private static ByteBuf frame(Packet packet) {
        ByteBuf buf = Unpooled.buffer();
        Packet.encodePacket(packet, buf);
        return buf;
    }

    @Test
    public void decoderReadsFramesAndSkipsACorruptedOne() {
        Packet good = Packet.newPacket(Command.CONTROL_POINT_CONTROL, new byte[]{0, 5, 0, 1});
        // The command id is kept before encoding so the decoded packet can be matched to this one.
        short id = good.getCommandId();
        ByteBuf goodFrame = frame(good);
        ByteBuf bad = frame(Packet.newPacket(Command.HEARTBEAT, new byte[]{1, 2, 3}));
        // One byte inside the heartbeat frame is overwritten so that this frame no longer decodes
        // as a valid packet.
        bad.setByte(9, 9);
        EmbeddedChannel channel = new EmbeddedChannel(new PacketDecoder());
        // The decoder gets two junk bytes, the broken frame and only the first five bytes of the
        // good frame. readRetainedSlice moves goodFrame's reader index past those five bytes, so
        // the later write delivers only the rest.
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[]{7, 7}), bad, goodFrame.readRetainedSlice(5));
        // Nothing comes out yet: the junk and the broken frame are dropped, and the good frame is
        // still incomplete.
        assertNull(channel.readInbound());
        channel.writeInbound(goodFrame);
        Packet read = channel.readInbound();
        assertEquals(id, read.getCommandId());
        // The decoded function code must equal the command's code, and the body must come back
        // byte for byte.
        assertEquals(Command.CONTROL_POINT_CONTROL.getCmd(), read.getFunCode());
        assertArrayEquals(new byte[]{0, 5, 0, 1}, read.getBody());
        // The two pieces must give exactly one packet and nothing more.
        assertNull(channel.readInbound());
    }

    @Test
    public void handshakeCiphersWorkBothWays() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The client side gets only the Base64 public key and the server side only the Base64
        // private key, each passing null for the other key.
        Cipher client = new RsaCipherHolder(null, Base64.getEncoder().encodeToString(pair.getPublic().getEncoded())).create();
        Cipher server = new RsaCipherHolder(Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()), null).create();
        // 300 bytes is more than one 1024-bit RSA block of 128 bytes can hold, so the round trip
        // also covers a body longer than one block.
        byte[] body = new byte[300];
        Arrays.fill(body, (byte) 42);
        assertArrayEquals(body, server.decrypt(client.encrypt(body)));

        byte[] clientKey = CipherBox.randomAESKey();
        byte[] serverKey = CipherBox.randomAESKey();
        byte[] iv = CipherBox.randomAESIV();
        // Both sides mix the same two random keys in the same argument order and share the IV, so
        // their AES ciphers must match.
        Cipher clientAes = new AesCipher(CipherBox.mixKey(clientKey, serverKey), iv);
        Cipher serverAes = new AesCipher(CipherBox.mixKey(clientKey, serverKey), iv);
        assertArrayEquals(body, clientAes.decrypt(serverAes.encrypt(body)));
        // Decrypting with the unmixed client key must give an empty array here rather than an
        // exception.
        assertEquals(0, new AesCipher(clientKey, iv).decrypt(serverAes.encrypt(body)).length);
    }

    @Test
    public void automationWithNestedRecordsAndTimeTravelsEncrypted() {
        byte[] key = CipherBox.randomAESKey();
        byte[] iv = CipherBox.randomAESIV();
        NettyConnection client = new NettyConnection();
        // The client channel has no handlers, so what the connection writes can be read back as
        // Packet objects. The server channel decodes raw bytes with PacketDecoder. Both
        // connections build their cipher from the same key and IV.
        client.init(new EmbeddedChannel(), () -> new AesCipher(key, iv));
        NettyConnection server = new NettyConnection();
        server.init(new EmbeddedChannel(new PacketDecoder()), () -> new AesCipher(key, iv));

        AutomationParam param = new AutomationParam();
        param.setName("回家开灯");
        param.setEnabled(1);
        param.setConditionType(2);
        DeviceActionParam action = new DeviceActionParam();
        action.setDeviceName("吊灯");
        action.setAddress(40001);
        action.setDelay(3);
        param.setActions(Collections.singletonList(action));
        AutomationDeviceConditionParam condition = new AutomationDeviceConditionParam();
        condition.setFunName("布防状态");
        condition.setValue(1);
        param.setDeviceConditions(Collections.singletonList(condition));
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.DECEMBER, 14, 7, 30, 59);
        // Calendar.getInstance keeps the current milliseconds, and the six-field set leaves them
        // untouched. They are cleared here so the Date compared after decoding holds whole seconds
        // only.
        time.set(Calendar.MILLISECOND, 0);
        AutomationScheduleConditionParam schedule = new AutomationScheduleConditionParam();
        schedule.setTime(time.getTime());
        // The bits alternate (value 85), so a lost or shifted bit would change the decoded value.
        schedule.setRepeatMode(0b1010101);
        param.setScheduleConditions(Collections.singletonList(schedule));

        AutomationUploadMessage sent = new AutomationUploadMessage(param);
        sent.setConnection(client);
        sent.send();
        // The outbound Packet is turned back into bytes with frame, so the server side reads it as
        // it would read it from a socket.
        Packet packet = ((EmbeddedChannel) client.getChannel()).readOutbound();
        ((EmbeddedChannel) server.getChannel()).writeInbound(frame(packet));
        // The received message is built from the decoded packet and the server connection.
        // decodeBody is called before getParam is read.
        AutomationUploadMessage received = new AutomationUploadMessage(((EmbeddedChannel) server.getChannel()).readInbound(), server);
        received.decodeBody();

        AutomationParam got = received.getParam();
        assertEquals("回家开灯", got.getName());
        assertEquals(2, got.getConditionType());
        assertEquals(40001, got.getActions().get(0).getAddress());
        assertEquals(3, got.getActions().get(0).getDelay());
        assertEquals("布防状态", got.getDeviceConditions().get(0).getFunName());
        Date gotTime = got.getScheduleConditions().get(0).getTime();
        // The schedule time must come back equal to the Date that was sent, down to the second.
        assertEquals(time.getTime(), gotTime);
        assertEquals(0b1010101, got.getScheduleConditions().get(0).getRepeatMode());
    }
}
