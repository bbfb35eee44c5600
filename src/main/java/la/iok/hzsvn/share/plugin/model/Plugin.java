/*
 * Holds one plugin's description (id, name, device type, code, logo and its property list) and
 * loads it from a configuration map. loadFromMap also builds each PluginProperty and passes the
 * style names read here down to every property, so nested objects keep per-style images for the
 * same styles. The plugin directory does not come from the map. It must be set through
 * setPluginDir before the absolute-path methods are used, since they join it with a relative path.
 */
package la.iok.hzsvn.share.plugin.model;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 封装插件的所有内容
 */
public class Plugin {
	// 插件的主键id
	private int id;
	// 插件名称
	private String name;
	// 设备类型
	private String deviceType;
	// 插件编号
	private int code;
	// logo图片路径
	private String logoPath;
	// 动态切换风格后Logo路径
	private Map<String,String> styleLogoMap = new HashMap<>();
	// 插件属性列表
	private List<PluginProperty> props;
	// 插件所在的目录
	private String pluginDir;
	// 支持的切换风格
	private List<String> styles;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public int getCode() {
		return code;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public String getLogoPath(String style){
		String styleLogo = styleLogoMap.get(style);
		if(StringUtils.isNotBlank(styleLogo)){
			return styleLogo;
		}
		return getLogoPath();
	}

	public String getLogoAbsolutePath(){
		return pluginDir + File.separator + logoPath;
	}

	public String getLogoAbsolutePath(String style){
		return pluginDir + File.separator + getLogoPath(style);
	}

	public String getAbsolutePath(String path){
		return pluginDir + File.separator + path;
	}

	public List<PluginProperty> getProps() {
		return props;
	}

	/**
	 * Linear search that returns the first non-null property with the given code, or null when
	 * none matches or the list is empty.
	 */
	public PluginProperty getProperty(int code){
		if(CollectionUtils.isNotEmpty(props)){
			for(PluginProperty property:props){
				if(property != null && property.getCode() == code){
					return property;
				}
			}
		}
		return null;
	}

	public String getPluginDir() {
		return pluginDir;
	}

	public void setPluginDir(String pluginDir) {
		this.pluginDir = pluginDir;
	}

	public void loadFromMap(Map<?, ?> map, String prefix) {
		id = MapUtils.getIntValue(map,prefix,"id");
		name = MapUtils.getStrValue(map,prefix,"name");
		deviceType = MapUtils.getStrValue(map,prefix,"deviceType");
		//支持的风格
		styles = MapUtils.getStrArrayValue(map,prefix, "styles", null);
		if(CollectionUtils.isNotEmpty(styles)){
			for(String styleName:styles){
				styleLogoMap.put(styleName,MapUtils.getStrValue(map,prefix,styleName + ".logo"));
			}
		}

		code = MapUtils.getIntValue(map,prefix,"code");
		logoPath = MapUtils.getStrValue(map,prefix,"logo");
		// prop.count sets how many indexed properties are read. With prefix "p" and a count of 2
		// they load from "p.prop.0" and "p.prop.1". A PluginException from any property ends
		// loading and leaves the fields set so far in place.
		int propCount = MapUtils.getIntValue(map,prefix,"prop.count");
		props = new ArrayList<>();
		for(int i=0;i<propCount;i++){
			PluginProperty property = new PluginProperty();
			property.loadFromMap(map,String.format(Locale.CHINA,"%s.prop.%d",prefix,i),styles);
			props.add(property);
		}
	}
}
