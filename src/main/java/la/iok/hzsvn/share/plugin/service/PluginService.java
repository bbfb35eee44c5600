/*
 * Loads a plugin description from a directory. It checks that the directory exists, finds the
 * encoding of plugin.ini inside it, and reads the file into a key/value map. It then fills a new
 * Plugin from that map with the key "plugin" and records the directory.
 */
package la.iok.hzsvn.share.plugin.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.plugin.model.Plugin;
import la.iok.hzsvn.share.plugin.model.PluginException;
import la.iok.hzsvn.share.utils.FileEncodeDetect;

/**
 * 负责插件的读取,加载等操作
 */
public class PluginService {

	public Plugin loadPlugin(String pluginDir){
		if(!new File(pluginDir).exists()){
			throw new PluginException(String.format("插件目录[%s]不存在", pluginDir));
		}

		// The separator is added only when it is missing, so "a/b" and "a/b/" both give
		// "a/b/plugin.ini".
		String iniPath = (pluginDir.endsWith(File.separator)?pluginDir:(pluginDir+File.separator)) + "plugin.ini";
		Map<String,String> map = null;
		String _encode = null;
		// The encoding is found from the path while the stream is open. A missing file and any
		// other read or parse failure both become a PluginException, each with its own message.
		try(FileInputStream is = new FileInputStream(iniPath)) {
			_encode = FileEncodeDetect.getEncode(iniPath);
			map = MapUtils.loadFromReader(is, _encode);
		} catch (FileNotFoundException e) {
			throw new PluginException(String.format("插件文件[%s]不存在", iniPath),e);
		} catch (Exception e) {
			throw new PluginException(String.format("读取插件文件[%s]异常", iniPath), e);
		}
		Plugin plugin = new Plugin();
		plugin.loadFromMap(map, "plugin");
		plugin.setPluginDir(pluginDir);
		return plugin;
	}
}
