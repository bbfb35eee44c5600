/*
 * Shows the device types of one zone as tappable labels. Each row is sized from a skin drawable's
 * aspect ratio. Short names are spaced out, or given a line break in the "LB" and "MQ" styles.
 * Each label gets an icon from a fixed table or from a matching plugin's images, positioned by
 * style and text length. Tapping a label opens DeviceControlActivity for that zone and type.
 */
package la.iok.hzsvn.lewin.smarthome.device.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.android.common.cache.ImageMap;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.runtime.StyleService;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceControlActivity;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;

import skin.support.content.res.SkinCompatResources;

public class DeviceTypeAdapter extends CommonAdapter<String, DeviceTypeAdapter.MyViewHolder> {

  /**
   * Sent with every click intent, so all rows open controls for the same zone.
   */
  private String zoneName;
  private Context context;

  public DeviceTypeAdapter(Context context, String zone) {
    super(context, R.layout.item_zone);
    this.zoneName = zone;
    this.context = context;
  }

  @Override
  protected void bindView(MyViewHolder holder, View view) {
    // Runs once per holder; setView depends on this cached text view.
    holder.textView = (TextView) view.findViewById(R.id.zoneTextView);
  }

  @Override
  protected void setView(MyViewHolder holder, int position) {
    String item = getItem(position);

    // The label keeps the pressed-button drawable's proportions at a fixed box height. For
    // example, a 200x100 drawable gives a scale of 2.0, so a 60px box becomes 120px wide.
    Drawable simple_btn_bg = SkinCompatResources.getDrawable(context, R.drawable.simple_btn_press);
    int simple_btn_height = simple_btn_bg.getIntrinsicHeight();
    int simple_btn_width = simple_btn_bg.getIntrinsicWidth();
    float simple_scale = (float)simple_btn_width / (float)simple_btn_height;
    int btn_origin_height = context.getResources().getDimensionPixelSize(R.dimen.scene_btn_box_height);
    int btn_origin_width = (int)(btn_origin_height * simple_scale);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(btn_origin_width, btn_origin_height);
    holder.textView.setLayoutParams(layoutParams);

    if (item != null) {

      String deviceType = item;
      StringBuilder stringBuilder = new StringBuilder(deviceType);
      // Two-character names get a space between them: "AB" becomes "A B".
      if (item.length() == 2) {
        String tmp = " ";
        stringBuilder.insert(1, tmp);
        deviceType = stringBuilder.toString();
      } else if (item.length() == 3) {
        String tmp = " ";
        stringBuilder.insert(2, tmp);
        stringBuilder.insert(1, tmp);
        deviceType = stringBuilder.toString();
      } else if ((item.length() == 5 || item.length() == 6) && (StyleService.getInstance().currentStyle.equals("LB") || StyleService.getInstance().currentStyle.equals("MQ") )) {
        String tmp = "\n";
        stringBuilder.insert(3, tmp);
        deviceType = stringBuilder.toString();
      } else {
        deviceType = stringBuilder.toString();
      }

      // Maps each fixed type name to an icon index. Any other name keeps -1 and reaches the
      // default branch below.
      int who = -1;
      switch (item) {
        case "灯光":
          who = 0;
          break;
        case "空调":
          who = 1;
          break;
        case "窗帘":
          who = 2;
          break;
        case "地暖":
          who = 3;
          break;
        case "新风":
          who = 4;
          break;
        case "音乐":
          who = 5;
          break;
        case "环境":
          who = 6;
          break;
        case "功放":
          who = 7;
          break;
        case "小米盒子":
          who = 8;
          break;
        case "OPPO蓝光":
          who = 9;
          break;
        case "五恒系统":
          who =10;
          break;
        case "智能插座":
          who =11;
          break;
        case "布撤防设备":
          who = 12;
          break;
        case "卷帘门":
          who = 13;
          break;
      }
      Drawable drawable;
      // Every known index picks its skinned label drawable. Unknown types fall back to a generic
      // icon or plugin images.
      switch (who) {
        case 0:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_light_lable);
          break;
        case 1:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_ac_lable);
          break;
        case 2:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_curtain_lable);
          break;
        case 3:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_heater_lable);
          break;
        case 4:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_mau_lable);
          break;
        case 5:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_music_lable);
          break;
        case 6:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_env_lable);
          break;
        case 7:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_pa_lable);
          break;
        case 8:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_mibox_lable);
          break;
        case 9:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_oppo_video_lable);
          break;
        case 10:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_wuheng_label);
          break;
        case 11:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_smart_socket_lable);
          break;
        case 12:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_defence_label);
          break;
        case 13:
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_smart_door_lable);
          break;
        default:
          // The generic icon holds unless a plugin's registered type equals the item. The loop
          // does not stop on a match, so the last matching plugin in key order wins.
          drawable = SkinCompatResources.getDrawable(context, R.drawable.devices_others_lable);
          for (Integer i : PluginManager.getInstance().getPlugIdAndTypeMap().keySet()) {
            if (    PluginManager
                    .getInstance()
                    .getPlugIdAndTypeMap()
                    .get(i)
                    .equals(item) ) {
              // The pressed image is read from the plugin's own folder under the stored plugins
              // directory. For example, plugin 7 and type "X" give pluginsDir/7/images/X_AN.png.
              String iconName = item + "_AN.png";
              // The normal image is the plugin logo for the current style.
              String iconPath = PluginManager
                      .getInstance()
                      .getPluginMap()
                      .get(i.intValue())
                      .getLogoAbsolutePath(StyleService.getInstance().getCurrentStyle());
              String pluginsDir = SharedPreferenceUtils.getSharedPreferences(context, "pluginsDir", String.class);
              String innerPath = pluginsDir
                      + File.separator
                      + i
                      + File.separator
                      + "images"
                      + File.separator
                      + iconName;

              StateListDrawable stateListDrawable = new StateListDrawable();
              Drawable drawable_normal = ImageMap.Instance.getDrawable(context, iconPath);
              // The normal image applies when the view is enabled, not selected and not pressed.
              // The pressed image applies when it is enabled and pressed.
              stateListDrawable.addState(
                      new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected, -android.R.attr.state_pressed},
                      drawable_normal
              );
              Drawable drawable_pressed = ImageMap.Instance.getDrawable(context, innerPath);
              stateListDrawable.addState(
                      new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                      drawable_pressed
              );

              drawable = stateListDrawable;
            }
          }
          break;
      }

      // The length checks below use the padded text, so a two-character name counts as length 3.
      holder.textView.setText(deviceType);
      // setCompoundDrawables uses the bounds exactly as set. Here a 70px square is shifted right
      // by an amount chosen from the text length, with the icon to the left of the text. For
      // example, length 3 places it at 100 to 170.
      if (StyleService.getInstance().currentStyle.equals("LB")) {
        if (deviceType.length() == 3) {
          drawable.setBounds(100, 0, 170, 70);
        } else if (deviceType.length() == 4 || deviceType.length() == 5 ) {
          drawable.setBounds(70, 0, 140, 70);
        } else if (deviceType.length() == 6 || deviceType.length() == 7) {
          drawable.setBounds(90, 0, 160, 70);
        } else {
          drawable.setBounds(140, 0, 210, 70);
        }
        holder.textView.setCompoundDrawables(drawable, null, null, null);
      } else if (StyleService.getInstance().currentStyle.equals("MQ")) {
        // In this style the icon sits above the text. Only its vertical offset changes: lengths 6
        // and 7, which include the split two-line names, sit higher.
        if (deviceType.length() == 5 || deviceType.length() == 4 || deviceType.length() == 3 ) {
          drawable.setBounds(0, 30, 70, 100);
        } else if (deviceType.length() == 6 || deviceType.length() == 7 ) {
          drawable.setBounds(0, 10, 70, 80);
        } else {
          drawable.setBounds(0, 40, 70, 110);
        }
        holder.textView.setCompoundDrawables(null, drawable, null, null);
      } else {
        // In other styles the icon is on the left. Length 4 starts at 120, length 5 at 110, and
        // any other length at 140.
        if (deviceType.length() == 4) {
          drawable.setBounds(120, 0, 190, 70);
        } else if (deviceType.length() == 5) {
          drawable.setBounds(110, 0, 180, 70);
        } else {
          drawable.setBounds(140, 0, 210, 70);
        }
        holder.textView.setCompoundDrawables(drawable, null, null, null);
      }

      // The intent carries the raw item, not the padded text shown on screen.
      holder.textView.setOnClickListener(v -> {
        Intent intent = new Intent(context, DeviceControlActivity.class);
        intent.putExtra("zoneName", zoneName);
        intent.putExtra("deviceType", item);
        context.startActivity(intent);
      });
    }
  }

  @Override
  protected MyViewHolder newViewHolder() {
    return new MyViewHolder();
  }

  /**
   * Holds the label view found in bindView, so each recycled row reuses it.
   */
  static class MyViewHolder {
    private TextView textView;
    private MyViewHolder() {
    }
  }

}
