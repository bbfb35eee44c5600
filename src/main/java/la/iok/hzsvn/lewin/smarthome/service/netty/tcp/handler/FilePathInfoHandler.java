/*
 * Handles a file-path message by downloading the message's URL on a new thread and storing the
 * bytes according to the message type. A control-point file is saved as cp.ini, read back into
 * key/value pairs and handed to ControlPointStorage. A zone-device file is saved as zones.ini in
 * the plugins directory. A plugin is saved there as <pluginId>.zip and then unzipped into that
 * directory. Each handled type ends with a downloadComplete broadcast whose JSON carries a success
 * flag and, on failure, a message. decode only wraps the packet, and handle starts the download
 * and returns at once.
 */
package la.iok.hzsvn.lewin.smarthome.service.netty.tcp.handler;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import la.iok.hzsvn.android.androidutil.PathUtils;
import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.common.data.ControlPointStorage;
import la.iok.hzsvn.share.api.connection.Connection;
import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.common.handler.BaseMessageHandler;
import la.iok.hzsvn.share.common.message.FilePathInfoMessage;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.protocol.Packet;
import la.iok.hzsvn.share.tools.zip.ZipExtractException;
import la.iok.hzsvn.share.tools.zip.ZipUtils;
import la.iok.hzsvn.share.utils.FileEncodeDetect;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 下载文件信息处理
 */
public class FilePathInfoHandler extends BaseMessageHandler<FilePathInfoMessage> {

	private Logger logger = LoggerFactory.getLogger(FilePathInfoHandler.class);

	/**
	 * Used from the download thread to resolve directories, read and save preferences, and send
	 * broadcasts.
	 */
	private final Context context;

	public FilePathInfoHandler(Context context) {
		this.context = context;
	}

	/**
	 * 反序列化
	 * 
	 */
	@Override
	public FilePathInfoMessage decode(Packet packet, Connection connection) {
		return new FilePathInfoMessage(packet, connection);
	}

	/**
	 * 处理
	 */
	@Override
	public void handle(FilePathInfoMessage message) {
		downloadFile(message);
	}

	/**
	 * 下载文件
	 * 
	 * @param input
	 *            输入
	 * @param filePath
	 *            文件路径
	 * @throws IOException
	 *             IO异常
	 */
	private void downloadFile(InputStream input, String filePath) throws IOException {
		// Copies the stream into the file, overwriting any earlier file, with a 1024-byte buffer
		// until read returns zero or -1. Only the output is closed here; the caller owns and
		// closes the input.
		try (OutputStream output = new FileOutputStream(filePath);) {
			byte[] b = new byte[1024];
			int len;
			while ((len = input.read(b)) > 0) {
				output.write(b, 0, len);
			}
			output.flush();
		}
	}

	/**
	 * Both paths are made canonical, which resolves "." and ".." segments and symbolic links,
	 * before the prefix test. Appending the separator matters: with base /data/plugin, the target
	 * /data/plugin2/a fails because the prefix tested is "/data/plugin/". A target equal to the
	 * base itself also fails.
	 */
	private static boolean isInsideDirectory(String baseDir, String path) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}


	/**
	 * 下载文件
	 * 
	 * @param message
	 *            文件路径信息
	 */
	private void downloadFile(FilePathInfoMessage message) {
		// The caller gets no return value or exception; every result is reported only through
		// broadcasts sent from this thread.
		new Thread(() -> {
			InputStream input = null;
			try {
				// Any exception from here on that the inner catches do not take, such as a failed
				// connect, reaches the outer catch and becomes a failure broadcast.
				HttpURLConnection con = (HttpURLConnection) new URL(message.getUrl()).openConnection();
				con.connect();
				input = con.getInputStream();
				// 点位配置
				if (message.typeControlPoint()) {
					String cpFilePath = PathUtils.getAbsolutePath(context, "controlPoint", false);
					logger.debug("点位存储目录:{}", cpFilePath);
					// The same cp.ini is overwritten on every control-point download.
					cpFilePath += File.separator + "cp.ini";
					try {
						downloadFile(input, cpFilePath);
					} catch (Exception e) {
						logger.error("下载文件失败", e);
						BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.downloadComplete", JsonUtils.buildJsonObject(false, "下载文件失败"));
						return;
					}
					// The content is read back from the saved file, not from the network stream.
					// It is decoded with the encoding FileEncodeDetect reports for that file, with
					// "GBK" passed as the second argument.
					try (InputStream istr = new FileInputStream(cpFilePath);) {
						Map<String, String> map = MapUtils.loadFromReader(istr, FileEncodeDetect.getEncode(cpFilePath, "GBK"));
						ControlPointStorage.getInstance().setControlPointContent(context, map);
						BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.downloadComplete", JsonUtils.buildJsonObject(true));
					} catch (Exception e1) {
						logger.error("down load file error", e1);
						BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.downloadComplete", JsonUtils.buildJsonObject(false, "下载文件失败"));
					}
				} else if (message.typeZoneDevice() || message.typePlugin()) {
					// The stored plugins directory is reused while it still exists. If it is blank
					// or gone, it is reset to the app's "plugin" directory and saved again.
					String pluginsDir = SharedPreferenceUtils.getSharedPreferences(context, "pluginsDir", String.class);
					if (StringUtils.isBlank(pluginsDir) || !new File(pluginsDir).exists()) {
						pluginsDir = PathUtils.getAbsolutePath(context, "plugin", false);
						SharedPreferenceUtils.saveSharedPreferences(context, "pluginsDir", pluginsDir);
					}
					logger.debug("插件存储目录:{}", pluginsDir);
					String filePath = pluginsDir + File.separator;
					if (message.typeZoneDevice()) {
						filePath += "zones.ini";
					} else {
						// pluginId comes straight from the message and forms both the zip name and
						// the extracted directory name.
						filePath += message.getParam("pluginId");
						filePath += ".zip";
						String pluginPath = pluginsDir + File.separator + message.getParam("pluginId");
						// Both paths must stay under pluginsDir before anything is written. For
						// example, pluginId "../x" gives pluginsDir/../x.zip, which becomes a path
						// outside pluginsDir and stops the download with a failure broadcast.
						if (!isInsideDirectory(pluginsDir, filePath) || !isInsideDirectory(pluginsDir, pluginPath)) {
							logger.error("插件路径无效:{}", filePath);
							BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.downloadComplete", JsonUtils.buildJsonObject(false, "下载文件失败"));
							return;
						}
					}
					try {
						downloadFile(input, filePath);
					} catch (Exception e) {
						logger.error("下载文件失败", e);
						BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.downloadComplete", JsonUtils.buildJsonObject(false, "下载文件失败"));
						return;
					}
					if (message.typePlugin()) {
						try {
							String pluginPath = pluginsDir + File.separator + message.getParam("pluginId");
							File pluginDir = new File(pluginPath);
							// A delete of the existing plugin directory is attempted before
							// extraction. The archive is then unpacked into pluginsDir itself, so
							// the entry paths inside the zip decide where files land.
							if (pluginDir.exists()) {
								pluginDir.delete();
							}
							ZipUtils.unzip(filePath, pluginsDir);
						} catch (ZipExtractException e) {
							logger.error("解压插件失败:{}", filePath, e);
							BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.downloadComplete", JsonUtils.buildJsonObject(false, "解压插件失败"));
							return;
						}
					}
					// Only the zone and plugin branches reach this point; the control-point branch
					// sends its own broadcasts.
					BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.downloadComplete", JsonUtils.buildJsonObject(true));
				}
			} catch (Exception e) {
				logger.error("down load file error", e);
				BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.downloadComplete", JsonUtils.buildJsonObject(false, "下载文件失败"));
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (Exception e2) {
						logger.error("close input stream error", e2);
					}
				}
			}
		}).start();
	}
}
