/*
 * Builds a ping command line and runs a command, returning its standard output as text.
 */
package la.iok.hzsvn.lewin.smarthome.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingUtil {
	/**
	 *
	 * @param cmd ping cmd
	 * @return resultString, or null if the command could not be run or read
	 */

	public static String ping(String cmd) {
		String resultString = null;
		Process process = null;
		try {
			// Runtime.exec splits the command string on whitespace, so an argument that contains
			// spaces is not kept together.
			process = Runtime.getRuntime().exec(cmd);
			InputStream is = process.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			StringBuilder error = new StringBuilder();
			String line;
			// Blocks until the process closes its output, so the call lasts as long as the ping
			// runs; each line gets a trailing newline.
			while ((line = br.readLine()) != null) {
				error.append(line).append("\n");
			}
			br.close();
			is.close();
			resultString = error.toString();
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return resultString;

	}

	public static String createSimplePingCommand(int count,int timeoutSeconds,String targetAddress) {
		StringBuilder cmd = new StringBuilder();
		cmd.append("/system/bin/ping");
		// -c sets the packet count and -w the overall deadline in seconds; (3, 5, host) gives
		// "/system/bin/ping -c 3 -w 5 host".
		cmd.append(" -c ").append(count);
		cmd.append(" -w ").append(timeoutSeconds);
		cmd.append(" ").append(targetAddress);
		return cmd.toString();
	}

}
