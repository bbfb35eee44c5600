/*
 * Computes a 16-bit CRC over a byte buffer and splits an int into two bytes, low byte first.
 */
package la.iok.hzsvn.lewin.smarthome.tools;

public class CRCUtils {
	/**
	 * Reads the first len bytes of b, so len must not exceed b.length; a len of 0 returns the
	 * start value 0xFFFF.
	 */
	public static int CRC16(byte[] b, int len){
		int crc = 0xFFFF;
		int polynomial = 0xA001;
	    int i,k,index=0;
	    
	    while(len>0)
	    {
	        len--;
	        int a = b[index++] & 0xFF;
	        crc ^= a;
	        for(i=0;i<8;i++)
	        {
	        	if((crc & 0x0001)!=0)  /* LSB(b0)=1 */
	            {
	    			k=1;
	    		}else{
	    			k=0;
	    		}
	            crc=crc>>1;
	            crc=crc & 0x7FFF;
	            if(k==1){
	            	crc=crc ^ polynomial;
	            }
	        }
	    }
	    return(crc);
	}
	
	public static byte[] int2bytes(int i) {
	    byte[] b = new byte[2];
	    // 0x1234 gives {0x34, 0x12}; bits above the lowest 16 are dropped.
	    b[0] = (byte) (i & 0xFF);
	    b[1] = (byte) ((i >> 8) & 0xFF);
	    return b;
	}
}
