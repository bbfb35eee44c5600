/*
 * Describes one state of a status-button property: its code, text, and default and per-style
 * image, read from a configuration map. loadFromMap does not read the code. The caller sets it
 * with setCode, because the code is already part of the prefix that the state is loaded from.
 */
package la.iok.hzsvn.share.plugin.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 状态按钮属性
 */
public class BtnStatus {
	// 属性对应的按钮编号
	private int code;
	// 按钮背景图片
	private String src;
	// 按钮显示文字
	private String text;

	private Map<String,String> styleSrcMap = new HashMap<>();

	public String getSrc() {
		return src;
	}

	public String getSrc(String style){
		String styleSrc = styleSrcMap.get(style);
		return StringUtils.isBlank(styleSrc)?getSrc():styleSrc;
	}

	public String getText() {
		return text;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void loadFromMap(Map<?,?> map,String prefix,List<String> styles) {
		src = MapUtils.getStrValue(map,prefix,"src");
		if(CollectionUtils.isNotEmpty(styles)){
			for(String styleName:styles){
				styleSrcMap.put(styleName,MapUtils.getStrValue(map,prefix,styleName + ".src"));
			}
		}
		text = MapUtils.getStrValue(map,prefix,"text");
	}
}
