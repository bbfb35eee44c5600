/*
 * Wraps an Apache Commons Net TelnetClient, turning any connection failure into an unchecked
 * exception whose message names the host and port.
 */
package la.iok.hzsvn.lewin.smarthome.tools;

import java.util.Locale;

import la.iok.hzsvn.share.utils.StringUtils;

import org.apache.commons.net.telnet.TelnetClient;

public class TelnetUtils {

	private TelnetClient client;
	
	public TelnetUtils() {
		client = new TelnetClient();
	}
	
	public void connect(String ip, int port){
		try {
			client.connect(ip, port);
		}catch (Exception e){
			String s = String.format(Locale.CHINA,"连接服务器异常:%s %d\n%s", ip, port, StringUtils.defaultIfBlank(e.getLocalizedMessage()));
			// The original exception is kept as the cause.
			throw new RuntimeException(s, e);
		}
	}
	
	public void disconnect(){
		try {
			if(client!=null){
				client.disconnect();
			}
			
			if(System.in != null){
				System.in.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
