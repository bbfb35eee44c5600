/*
 * Models one control property of a plugin and loads it from a configuration map. Its type string
 * decides which extra settings are read: range bounds, status-button states, group buttons, or the
 * highlight flag. Nested BtnStatus and BtnGroupButton objects load from indexed sub-prefixes of
 * the same map, using the same style list. After loading, lookup methods find states and buttons
 * by code, and nextBtnStatus cycles through the states. getValues turns the type into a list of
 * code/text pairs. Configuration errors are raised as PluginException messages prefixed with the
 * property name.
 */
package la.iok.hzsvn.share.plugin.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import la.iok.hzsvn.share.collection.MapUtils;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 插件属性
 */
public class PluginProperty {
	// 插件属性类型开关
	public static final String TYPE_SWITCH = "开关";
	// 插件属性类型滑动条
	public static final String TYPE_SEEKBAR = "滑动条";
	// 插件属性类型状态按钮
	public static final String TYPE_STATE_BTN = "状态按钮";
	// 插件属性类型按钮组
	public static final String TYPE_BTN_GROUP = "按钮组";
	// 插件属性类型场景
	public static final String TYPE_SCENE = "场景";
	// 插件属性类型状态显示
	public static final String TYPE_SHOW_STATUS = "状态显示";

	// 插件属性值展示类型文本
	public static final String SHOW_TYPE_TEXT = "文本";
	// 插件属性值展示类型图片
	public static final String SHOW_TYPE_PIC = "图片";

	private static final Logger logger = LoggerFactory.getLogger(PluginProperty.class);

	// 控制指令的功能名称
	private String funType;
	// 属性名称
	private String name;
	// 属性类型开关,滑动条,状态按钮,按钮组,场景,状态显示
	private String type;
	// 功能唯一标识
	private int code;
	// 属性值以指定格式显示,由String.format解析
	private String valueFormat;

	// 当控制项为状态按钮时,按钮列表
	private List<BtnStatus> btnStatuses;
	// 当控制项为状态按钮时,状态展示类型(文本或图片)
	private String statusShowType;
	// 当控制项为状态按钮时,默认状态按钮背景图片
	private String btnBgImg;
	// 当控制项为状态按钮时,默认状态按钮选中状态背景图片
	private String btnSelBgImg;
	// 当控制项为状态按钮时,按钮背景图片
	private Map<String,String> styleBtnBgImg = new HashMap<>();
	// 当控制项为状态按钮时,按钮选中状态背景图片
	private Map<String,String> styleBtnSelBgImg = new HashMap<>();

	// 当控制项为滑动条和只显示时,最小值
	private int min;
	// 当控制项为滑动条和只显示时,最大值
	private int max;

	// 当控制项为按钮组时,按钮组按钮列表
	private List<BtnGroupButton> groupButtons;
	// 当控制项为按钮组和场景时,展示选中效果
	private boolean highlightCurrent;

	public boolean typeSwitch(){
		return ObjectUtils.equals(type,TYPE_SWITCH);
	}

	public boolean typeSeekbar(){
		return ObjectUtils.equals(type,TYPE_SEEKBAR);
	}

	public boolean typeStatusBtn(){
		return ObjectUtils.equals(type,TYPE_STATE_BTN);
	}

	public boolean typeBtnGroup(){
		return ObjectUtils.equals(type,TYPE_BTN_GROUP);
	}

	public boolean typeScene(){
		return ObjectUtils.equals(type,TYPE_SCENE);
	}

	public boolean typeShowStatus(){
		return TYPE_SHOW_STATUS.equals(type);
	}

	public PluginProperty(){}

	public PluginProperty(String name){
		this.name = name;
	}

	/**
	 * The name is read and checked first so that every later error message can carry it. The type
	 * then chooses one branch, and fields that belong to other branches keep their defaults (0,
	 * false or null).
	 */
	public void loadFromMap(Map<?,?> map, String prefix, List<String> styles) {
		name = MapUtils.getStrValue(map,prefix,"name");
		if(StringUtils.isBlank(name)){
			// throwException always throws, so loading stops here; since the name is blank, the
			// message has no name prefix.
			throwException("属性名称不能为空");
		}
		funType = MapUtils.getStrValue(map,prefix,"funType");
		type = MapUtils.getStrValue(map,prefix,"type");
		//功能id
		code = MapUtils.getIntValue(map,prefix,"code",0);
		//属性值格式化
		valueFormat = MapUtils.getStrValue(map,prefix,"valueFormat");
		// min and max are read only for seekbars and status displays; max is read with a fallback
		// argument of 100 and min without one.
		if(typeSeekbar()){
			min = MapUtils.getIntValue(map,prefix,"min");
			max = MapUtils.getIntValue(map,prefix,"max",100);
		}else if(typeStatusBtn()){
			statusShowType = MapUtils.getStrValue(map,prefix,"statusShowType");
			btnBgImg = MapUtils.getStrValue(map,prefix,"btnBgImg");
			btnSelBgImg = MapUtils.getStrValue(map,prefix,"btnSelBgImg");

			if(CollectionUtils.isNotEmpty(styles)){
				for(String styleName:styles){
					styleBtnBgImg.put(styleName,MapUtils.getStrValue(map,prefix,styleName + ".btnBgImg"));
					styleBtnSelBgImg.put(styleName,MapUtils.getStrValue(map,prefix,styleName + ".btnSelBgImg"));
				}
			}

			// values lists the state codes as comma-separated integers. For "0,1,2" and prefix
			// "p", states load from "p.values.0", "p.values.1" and "p.values.2" in that order,
			// which is also the cycling order of nextBtnStatus.
			String strValue = MapUtils.getStrValue(map,prefix,"values");
			if(StringUtils.isNotBlank(strValue)){
				String[] strVals = strValue.split(",");
				List<BtnStatus> statuses = new ArrayList<>();
				for(String strVal:strVals){
					try{
						// parseInt does not trim, so an entry with a space, as in "0, 1", fails
						// and becomes a PluginException naming this property.
						int val = Integer.parseInt(strVal);
						BtnStatus btnStatus = new BtnStatus();
						btnStatus.setCode(val);
						btnStatus.loadFromMap(map,String.format(Locale.CHINA,"%s.values.%d",prefix,val),styles);

						statuses.add(btnStatus);
					}catch (NumberFormatException e){
						throwException("属性值必须是整数",e);
					}catch(PluginException e){
						// Rewrapping adds this property's name to the nested error's message.
						throwException(e.getMessage(),e);
					}
				}
				// btnStatuses is assigned only here, so it stays null when values is blank.
				btnStatuses = statuses;
			}
		}else if(typeBtnGroup()){
			// Only the value 1 turns highlighting on; any other number leaves it off.
			int hightLight = MapUtils.getIntValue(map,prefix,"highlightCurrent");
			highlightCurrent = (hightLight == 1);

			// Buttons are read from "p.btn.0" up to btn.count minus one; a count of 0 gives an
			// empty, non-null list.
			int buttonCount = MapUtils.getIntValue(map,prefix,"btn.count");
			groupButtons = new ArrayList<>();
			for(int i=0;i<buttonCount;i++){
				BtnGroupButton button = new BtnGroupButton();
				button.loadFromMap(map,String.format(Locale.CHINA,"%s.btn.%d",prefix,i),styles);
				groupButtons.add(button);
			}
		}else if(typeSwitch()){
			// 开关无需额外配置
		}else if(typeScene()){
			int hightLight = MapUtils.getIntValue(map,prefix,"highlightCurrent");
			highlightCurrent = (hightLight == 1);
		}else if(typeShowStatus()){
			min = MapUtils.getIntValue(map,prefix,"min");
			max = MapUtils.getIntValue(map,prefix,"max",100);
		}else{
			// Any type not matched above is rejected, ending the load.
			throwException(String.format("属性类型[%s]异常",type));
		}
	}

	/**
	 * Both overloads always throw. When a name is known, it is put in brackets before the reason:
	 * a property named "Mode" with reason "属性值必须是整数" gives "[Mode]属性值必须是整数".
	 */
	private void throwException(String reason,Throwable e){
		if(StringUtils.isNotBlank(name)){
			throw new PluginException(String.format("[%s]%s",name,reason),e);
		}else{
			throw new PluginException(reason,e);
		}
	}

	private void throwException(String reason){
		if(StringUtils.isNotBlank(name)){
			throw new PluginException(String.format("[%s]%s",name,reason));
		}else{
			throw new PluginException(reason);
		}
	}

	public String getName() {
		return name;
	}

	public String getFunType() {
		return funType;
	}

	public int getCode() {
		return code;
	}

	public String getValueFormat() {
		return valueFormat;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public List<BtnStatus> getBtnStatuses() {
		return btnStatuses;
	}

	public String getBtnBgImg() {
		return btnBgImg;
	}

	/**
	 * Without a non-blank image for the style, the default button image is returned.
	 */
	public String getBtnBgImg(String style) {
		String styleImg = styleBtnBgImg.get(style);
		if(StringUtils.isNotBlank(styleImg)){
			return styleImg;
		}
		return getBtnBgImg();
	}

	public String getBtnSelBgImg() {
		return btnSelBgImg;
	}

	public String getBtnSelBgImg(String style) {
		String styleImg = styleBtnSelBgImg.get(style);
		if(StringUtils.isNotBlank(styleImg)){
			return styleImg;
		}
		return getBtnSelBgImg();
	}

	/**
	 * Returns the first state whose code matches, or null if none does or no states were loaded.
	 */
	public BtnStatus getBtnStatus(int code){
		if(CollectionUtils.isNotEmpty(btnStatuses)){
			for(BtnStatus status:btnStatuses){
				if(status != null && status.getCode() == code){
					return status;
				}
			}
		}
		return null;
	}

	public BtnGroupButton getGroupButton(int code){
		if(CollectionUtils.isNotEmpty(groupButtons)){
			for(BtnGroupButton button:groupButtons){
				if(button != null && button.getCode() == code){
					return button;
				}
			}
		}
		return null;
	}

	/**
	 * Position of the first state with the given code in btnStatuses, or -1; nextBtnStatus relies
	 * on it.
	 */
	private int valueIndex(int code){
		if(CollectionUtils.isNotEmpty(btnStatuses)){
			for(int i=0;i<btnStatuses.size();i++){
				BtnStatus status = btnStatuses.get(i);
				if(status != null && status.getCode() == code){
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * States wrap around. With codes [0,1,2] and current 2, the index is 2 and (2+1)%3 = 0, so the
	 * state with code 0 is returned. An unknown current code gives null.
	 */
	public BtnStatus nextBtnStatus(int current){
		int i = valueIndex(current);
		if(i > -1 && btnStatuses != null && i<btnStatuses.size()){
			return btnStatuses.get((i+1)%btnStatuses.size());
		}
		return null;
	}

	public boolean isHighlightCurrent() {
		return highlightCurrent;
	}

	public List<BtnGroupButton> getGroupButtons() {
		return groupButtons;
	}

	public boolean textShowStatusType(){
		return ObjectUtils.equals(statusShowType,SHOW_TYPE_TEXT);
	}

	public boolean picShowStatusType(){
		return ObjectUtils.equals(statusShowType,SHOW_TYPE_PIC);
	}

	/**
	 * A switch always offers 0 and 1, and the range types enumerate min to max. Status buttons and
	 * button groups list their codes with texts in load order. Scenes and unmatched types give an
	 * empty list rather than null.
	 */
	public List<PluginPropertyValue> getValues(){
		List<PluginPropertyValue> values = new ArrayList<PluginPropertyValue>();
		if(typeSwitch()){
			values.add(new PluginPropertyValue(0,"关"));
			values.add(new PluginPropertyValue(1,"开"));
		}else if(typeSeekbar()){
			getMinMaxValues(values);
		}else if(typeStatusBtn()){
			if(CollectionUtils.isNotEmpty(btnStatuses)){
				for(BtnStatus status:btnStatuses){
					values.add(new PluginPropertyValue(status.getCode(),status.getText()));
				}
			}
		}else if(typeBtnGroup()){
			if(CollectionUtils.isNotEmpty(groupButtons)){
				for(BtnGroupButton button:groupButtons){
					values.add(new PluginPropertyValue(button.getCode(),button.getText()));
				}
			}
		}else if(typeScene()){
			// 场景没有可选值
		}else if(typeShowStatus()){
			getMinMaxValues(values);
		}
		return values;
	}

	/**
	 * 按min到max的范围生成属性值列表
	 */
	private void getMinMaxValues(List<PluginPropertyValue> values){
		// The range is inclusive: min 0 and max 100 yield 101 values, and if min exceeds max the
		// list stays empty.
		for(int i = this.min;i<=this.max;i++){
			String text = String.valueOf(i);
			if(StringUtils.isNotBlank(valueFormat)){
				try{
					// valueFormat gets the integer as its only argument, so "%d%%" turns 50 into
					// "50%". A format that does not fit an int is logged, and the plain number is
					// kept.
					text = String.format(valueFormat,i);
				}catch(IllegalFormatException e){
					logger.error("format property value error:format={},value={}",valueFormat,i);
				}
			}
			values.add(new PluginPropertyValue(i,text));
		}
	}

	@Override
	public String toString() {
		return "PluginProperty{" +
				"name='" + name + '\'' +
				", funType='" + funType + '\'' +
				", type='" + type + '\'' +
				", code=" + code +
				", valueFormat='" + valueFormat + '\'' +
				", min=" + min +
				", max=" + max +
				", btnStatuses=" + btnStatuses +
				", statusShowType='" + statusShowType + '\'' +
				", highlightCurrent=" + highlightCurrent +
				", groupButtons=" + groupButtons +
				'}';
	}
}
