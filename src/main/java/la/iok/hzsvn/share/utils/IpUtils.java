/*
 * Converts IPv4 addresses between dotted strings, packed ints, byte arrays, InetAddress and
 * IpAddress. The packed int keeps the first octet in its low byte, and stringIpToIntIp and
 * intIpToStringIp are inverses over that layout. The int 0 doubles as the "no address" value:
 * parse failures return it and formatting turns it into an empty string. Conversions to
 * InetAddress print the exception and return null when the lookup fails.
 */
package la.iok.hzsvn.share.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

import la.iok.hzsvn.share.net.IpAddress;
import la.iok.hzsvn.share.number.NumberUtils;

public class IpUtils {
	
	/**
	 * Reads four bytes starting at pos, with source[pos] as the lowest byte; masking with 0xff
	 * stops negative bytes from sign-extending, and pos+3 must be inside the array.
	 */
	public static int byteArrayToIntLittleEndian(byte[] source, int pos) {
		return ((source[pos + 3] & 0xff) << 24) | ((source[pos + 2] & 0xff) << 16) | ((source[pos + 1] & 0xff) << 8) | (source[pos] & 0xff);
	}
	
	public static int byteArrayToIntLittleEndian(byte[] source) {
		return byteArrayToIntLittleEndian(source, 0);
	}

	public static int byteArrayToIntBigEndian(byte[] source) {
		return ((source[0] & 0xff) << 24) | ((source[1] & 0xff) << 16) | ((source[2] & 0xff) << 8) | (source[3] & 0xff);
	}
	
	
	public static int stringIpToIntIp(String stringIp) {
		if (StringUtils.isBlank(stringIp)) return 0;
		String[] segments = stringIp.split("\\.");
		if (segments.length != 4) return 0;
		try {
			return IpUtils.byteArrayToIntLittleEndian(new byte[]{(byte)Integer.parseInt(segments[0]), (byte)Integer.parseInt(segments[1]), (byte)Integer.parseInt(segments[2]), (byte)Integer.parseInt(segments[3])});
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public static String intIpToStringIp(int intIp) {
		if (intIp == 0) return "";
		byte[] b = IpUtils.intToByteArrayLittleEndian(intIp);
		return String.format("%s.%s.%s.%s", b[0] & 0xff, b[1] & 0xff, b[2] & 0xff, b[3] & 0xff);
	}
	
	public static IpAddress inetSocketAddressToIpAddress(InetSocketAddress socketAddress) {
		IpAddress address = null;
		if (socketAddress == null) return null;
		InetAddress inetAddress = socketAddress.getAddress();
		// An IPv6 address, or an unresolved socket address whose getAddress is null, fails this
		// test and yields null.
		if (inetAddress instanceof Inet4Address) {
			Inet4Address ip4 = (Inet4Address) inetAddress;
			address = new IpAddress(ip4.getHostAddress());
		}
		return address;
	}
	
	public static InetAddress intIpToInetAddress(int intIp) {
		byte[] bs = NumberUtils.intToByteArrayBigEndian(intIp);
		InetAddress inetAddress = null;
		try {
			// Returns null when getByAddress rejects the byte array.
			inetAddress = InetAddress.getByAddress(bs);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return inetAddress;
	}

	public static InetAddress ipAddressToInetAddress(IpAddress ipAddress) {
		InetAddress inetAddress = null;
		try {
			inetAddress = InetAddress.getByName(ipAddress.getIp());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return inetAddress;
	}

	public static int maskPrefix(IpAddress ipAddress) {
		byte[] bs = ipAddress.getIpBytes();
		// only ipv4 masks are counted
		if (bs.length != 4) {
			return 0;
		}
		// for ipv4
		int prefix = 0;
		for(int i = 0; i < 4; i++) {
			byte b = bs[i];
			while((b & 0x80) == 0x80) {
				prefix++;
				b = (byte) (b << 1);
			}
		}
		return prefix;
	}
	
	/**
	 * int > 4byte-array
	 **/
	public static byte[] intToByteArrayLittleEndian(int number) {
		return new byte[]{(byte)(number & 0xff), (byte)((number >> 8) & 0xff), (byte)((number >> 16) & 0xff), (byte)((number >> 24) & 0xff)};
	}
	



	
}
