/*
 * Null-or-empty checks for object arrays and for byte, short, int, float, long, double and char
 * arrays; each overload returns true when the reference is null or its length is zero, so callers
 * need no separate null check.
 */
package la.iok.hzsvn.share.utils;

public class ArrayUtils {
	
	public static <T> boolean isEmpty(T[] arr) {
		return arr == null || arr.length == 0;
	}
	
	public static boolean isEmpty(byte[] arr) {
		return arr == null || arr.length == 0;
	}
	
	public static boolean isEmpty(short[] arr) {
		return arr == null || arr.length == 0;
	}
	
	public static boolean isEmpty(int[] arr) {
		return arr == null || arr.length == 0;
	}
	
	public static boolean isEmpty(float[] arr) {
		return arr == null || arr.length == 0;
	}
	
	public static boolean isEmpty(long[] arr) {
		return arr == null || arr.length == 0;
	}
	
	public static boolean isEmpty(double[] arr) {
		return arr == null || arr.length == 0;
	}
	
	public static boolean isEmpty(char[] arr) {
		return arr == null || arr.length == 0;
	}
}
