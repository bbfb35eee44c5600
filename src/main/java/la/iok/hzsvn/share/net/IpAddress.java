/*
 * Holds one IP address in three forms kept in step: the string, an int, and a little-endian byte
 * array. Each constructor and setter takes one form and derives the other two through IpUtils,
 * while updateByte changes one byte and then rebuilds the int and the string from the array.
 * Equality and hashing use only the int form, and INVALID is a fixed address 0 that refuses
 * changes.
 */
package la.iok.hzsvn.share.net;

import java.util.Arrays;

import la.iok.hzsvn.share.utils.IpUtils;

public class IpAddress {

    /**
     * Shared instance with address 0 whose three mutators throw UnsupportedOperationException.
     * Being an anonymous subclass, it never equals a plain IpAddress of 0, because equals compares
     * getClass.
     */
    public static final IpAddress INVALID = new IpAddress() {
        @Override
        public void setIp(int ip) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setIp(String ip) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void updateByte(int i, int v) {
            throw new UnsupportedOperationException();
        }
    };

    private String ip;
    private int intIp;
    //ip地址的字节表示，小端序
    private byte[] ipBytes;

    public IpAddress() {
        this(0);
    }
    public IpAddress(String ip) {
        this.ip = ip;
        this.intIp = IpUtils.stringIpToIntIp(ip);
        this.ipBytes = IpUtils.intToByteArrayLittleEndian(intIp);
    }

    public IpAddress(int ip) {
        this.intIp = ip;
        this.ip = IpUtils.intIpToStringIp(ip);
        this.ipBytes = IpUtils.intToByteArrayLittleEndian(ip);
    }

    public void setIp(int ip) {
        this.intIp = ip;
        this.ip = IpUtils.intIpToStringIp(this.intIp);
        this.ipBytes = IpUtils.intToByteArrayLittleEndian(this.intIp);
    }

    public void setIp(String ipStr) {
        this.ip = ipStr;
        this.intIp = IpUtils.stringIpToIntIp(ipStr);
        this.ipBytes = IpUtils.intToByteArrayLittleEndian(this.intIp);
    }

    public void updateByte(int i, int newByte) {
        // i must be a valid index into the array; the int is rebuilt from the bytes first, and the
        // string from that int, so all three forms match again.
        this.ipBytes[i] = (byte) newByte;
        this.intIp = IpUtils.byteArrayToIntLittleEndian(this.ipBytes);
        this.ip = IpUtils.intIpToStringIp(this.intIp);
    }

    public int getByte(int i) {
        // Masking with 0xFF gives the unsigned value 0–255; a stored byte of -64 returns 192.
        return this.ipBytes[i] & 0xFF;
    }

    public String getIp() {
        return ip;
    }

    public int getIntIp() {
        return intIp;
    }

    /**
     * Returns the internal array itself; writes made through it do not refresh intIp or ip, which
     * updateByte does.
     */
    public byte[] getIpBytes() {
        return ipBytes;
    }

    public boolean isZero() {
        return this.intIp == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IpAddress ipAddress = (IpAddress) o;
        return intIp == ipAddress.intIp;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{intIp});
    }

    @Override
    public String toString() {
        return this.ip;
    }
}
