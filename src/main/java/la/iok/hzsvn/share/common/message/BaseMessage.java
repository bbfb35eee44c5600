/*
 * The base for protocol messages. It sits between the packet and subclass code, decrypting the
 * received body before decode(byte[]) and encrypting encode()'s output before sending. A status
 * bitmask makes decodeBody and encodeBody each do their work at most once per instance. send
 * chooses the encrypted or raw path from the session's security flag, then passes the packet to
 * the connection.
 */
package la.iok.hzsvn.share.common.message;

import io.netty.channel.ChannelFutureListener;

import java.util.concurrent.atomic.AtomicInteger;

import la.iok.hzsvn.share.api.connection.Cipher;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.api.message.AbstractNetMessage;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.tools.crypto.CryptoException;
import la.iok.hzsvn.share.tools.profiler.Profiler;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BaseMessage extends AbstractNetMessage<Byte, Packet> {
    // Each flag is a separate bit of status, so the decoded and encoded states are tracked
    // independently.
    private static final byte STATUS_DECODED = 1;
    private static final byte STATUS_ENCODED = 1 << 1;

    // The sequence is static, so it is shared by every message instance. Its atomic increments
    // give distinct ids across threads, starting at 1.
    private static final AtomicInteger ID_SEQ = new AtomicInteger();

    private transient byte status;

    public BaseMessage(final Packet packet) {
        super(packet);
        this.status = 0;
    }

    public BaseMessage(final Packet packet, final Connection connection) {
        super(packet, connection);
        this.status = 0;
    }

    @Override
    public void decodeBody() {
        // The flag is set before any work. A second call therefore returns immediately even if the
        // first one threw partway through.
        if ((status & STATUS_DECODED) == 0) {
            status |= STATUS_DECODED;
            // A zero body length skips both decryption and subclass decode, so the message fields
            // keep their constructed values.
            if (packet.getBodyLength() > 0) {
                decodeBinaryBody0();
            }
        }
    }

    @Override
    public void encodeBody() {
        if ((status & STATUS_ENCODED) == 0) {
            status |= STATUS_ENCODED;
            encodeBinaryBody0();
        }
    }

    private void decodeBinaryBody0() {
        byte[] body = packet.getBody();
        if (getCipher() != null) {
            body = getCipher().decrypt(body);
        }
        // A zero-length body at this point is treated as a decryption failure and raises
        // CryptoException instead of decoding nothing.
        if (body.length == 0) {
            throw new CryptoException("解密数据包内容出错");
        } else {
            packet.setBody(body);
        }
        Profiler.enter("解密数据包内容的时间");
        decode(packet.getBody());
        Profiler.release();
    }

    private void encodeBinaryBody0() {
        Profiler.enter("加密数据包内容的时间");
        final byte[] contentBytes = encode();
        Profiler.release();
        // A null or empty encoding leaves the existing body untouched, but the length and CRC
        // below are still recomputed.
        if (contentBytes != null && contentBytes.length > 0) {
            final Cipher cipher = getCipher();
            if (cipher != null) {
                byte[] temp = cipher.encrypt(contentBytes);
                if (temp.length > 0) {
                    // 加密成功
                    packet.setBody(temp);
                } else {
                    // 加密失败，不发送
                    throw new CryptoException("加密数据包内容出错");
                }
            } else {
                // 未设置加密，发送明文
                packet.setBody(contentBytes);
            }
        }
        // These are computed after the body is finally set, so they describe the bytes actually
        // sent, which are ciphertext when a cipher is present.
        packet.setBodyLength();
        packet.setCrc16();
    }

    // This shares the STATUS_ENCODED bit with encodeBody, so whichever runs first stops the other
    // from encoding again. No cipher is applied here.
    private void encodeBodyRaw() {
        if ((status & STATUS_ENCODED) == 0) {
            status |= STATUS_ENCODED;
            packet.setBody(encode());
            packet.setBodyLength();
            packet.setCrc16();
        }
    }

    public abstract byte[] encode();
    public abstract void decode(final byte[] p);

    @SuppressWarnings("Duplicates")
    @Override
    public void send(ChannelFutureListener listener) {
        // This needs a non-null connection with a session context. Sessions that are not marked
        // secure send the plain encoding.
        if (connection.getSessionContext().isSecurity()) {
            encodeBody();
        } else {
            encodeBodyRaw();
        }
        connection.send(packet, listener);
    }

    // Returns the next value of the shared sequence, so ids increase by one per call: 1, 2, 3 and
    // so on.
    protected static int genCommandId() {
        return ID_SEQ.incrementAndGet();
    }

    public short getCommandId() {
        return packet.getCommandId();
    }

    protected Cipher getCipher() {
        return connection.getSessionContext().getCipher();
    }

    @Override
    public abstract String toString();
}
