/*
 * Holds one button of a button-group property: its display text, the integer code it stands for,
 * and its default and per-style background images. loadFromMap fills it from a configuration map
 * under a key prefix. The per-style getters fall back to the default image when the style has no
 * non-blank entry.
 */
package la.iok.hzsvn.share.plugin.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 按钮组属性中的每个按钮属性
 */
public class BtnGroupButton {
	// 默认按钮背景图片
	private String bgImg;
	// 默认选中状态背景图片
	private String selBgImg;
	// 按钮背景图片
	private Map<String,String> styleBgImgMap = new HashMap<>();
	// 按钮选中状态背景图片
	private Map<String,String> styleSelBgImgMap = new HashMap<>();
	// 按钮显示文字
	private String text;
	// 按钮对应的属性值
	private int code;

	public BtnGroupButton(){}

	public BtnGroupButton(String text,int code){
		this.text = text;
		this.code = code;
	}

	public String getBgImg() {
		return bgImg;
	}

	public String getBgImg(String style){
		String styleImg = styleBgImgMap.get(style);
		return StringUtils.isBlank(styleImg)?getBgImg():styleImg;
	}

	public String getSelBgImg() {
		return selBgImg;
	}

	public String getSelBgImg(String style){
		String styleImg = styleSelBgImgMap.get(style);
		return StringUtils.isBlank(styleImg)?getSelBgImg():styleImg;
	}

	public String getText() {
		return text;
	}

	public int getCode() {
		return code;
	}

	public void loadFromMap(Map<?,?> map, String prefix, List<String> styles) {
		bgImg = MapUtils.getStrValue(map,prefix,"bgImg");
		selBgImg = MapUtils.getStrValue(map,prefix,"selBgImg");
		// Without a selected image the button reuses its normal image, so a set bgImg also makes
		// selBgImg non-blank.
		if(StringUtils.isBlank(selBgImg)){
			selBgImg = bgImg;
		}
		if(CollectionUtils.isNotEmpty(styles)){
			for(String styleName:styles){
				// Blank style names are skipped, so no map entry is made for them.
				if(StringUtils.isNotBlank(styleName)){
					styleBgImgMap.put(styleName,MapUtils.getStrValue(map,prefix,styleName + ".bgImg"));
					// A blank per-style selected image is stored as read; getSelBgImg(style) then
					// falls back to the default selBgImg, not to this style's bgImg.
					styleSelBgImgMap.put(styleName,MapUtils.getStrValue(map,prefix,styleName + ".selBgImg"));
				}
			}
		}
		text = MapUtils.getStrValue(map,prefix,"text");
		code = MapUtils.getIntValue(map,prefix,"code");
	}
}
