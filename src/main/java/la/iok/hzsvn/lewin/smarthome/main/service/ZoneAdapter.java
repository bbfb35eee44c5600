/*
 * Fills a list of zone buttons, one per Zone, from the item_zone layout. The holder keeps the
 * looked-up TextView, so setView only resizes, labels and wires it. Each button is as tall as the
 * control_bt_height dimension and as wide as that height scaled by the skin's pressed-button
 * drawable. A click opens either the device control screen or the device type screen, chosen by a
 * stored preference, with the zone name under the "zoneName" extra.
 */
package la.iok.hzsvn.lewin.smarthome.main.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceControlActivity;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceTypeActivity;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

import skin.support.content.res.SkinCompatResources;

/**
 * 区域DeviceAdapter.
 */
public class ZoneAdapter extends CommonAdapter<Zone, ZoneAdapter.MyViewHolder> {
  private static final Logger logger = LoggerFactory.getLogger(ZoneAdapter.class);

  private Context                  context;

  public ZoneAdapter(Context context) {
    super(context, R.layout.item_zone);
    this.context = context;
  }

  /**
   * Holds the zone label view found once in bindView so that setView can reuse it without another
   * lookup.
   */
  static class MyViewHolder {
    private TextView textView;

    private MyViewHolder() {}
  }

  @Override
  protected MyViewHolder newViewHolder() {
    return new MyViewHolder();
  }

  @Override
  protected void bindView(MyViewHolder holder, View view) {
    holder.textView = view.findViewById(R.id.zoneTextView);
  }

  @Override
  protected void setView(MyViewHolder holder, int position) {
    final Zone item = getItem(position);
    if (null != item) {
      // The drawable comes through the skin resources, so the button's aspect ratio follows
      // whichever skin is active.
      Drawable drawable = SkinCompatResources.getDrawable(context, R.drawable.simple_btn_press);

      int drawableHeight = drawable.getIntrinsicHeight();
      int drawableWidth = drawable.getIntrinsicWidth();

      int buttonHeight = context.getResources().getDimensionPixelSize(R.dimen.control_bt_height);
      // The width is the height scaled by the drawable's aspect ratio. E.g. a 200x100 drawable with
      // a 60px dimension gives a 120px-wide, 60px-tall button.
      int buttonWidth = (int) (drawableWidth / (float) drawableHeight * buttonHeight);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
      holder.textView.setLayoutParams(layoutParams);

      // With an English name the label takes two lines, English first; otherwise only the name is
      // shown.
      if (null != item.getNameEn()) {
        holder.textView.setText(item.getNameEn() + "\n" + item.getName());
      } else {
        holder.textView.setText(item.getName());
      }

      holder.textView.setOnClickListener(view -> {
        String key = context.getString(R.string.systemSetKeyShowDeviceType);
        // The preference is read on each click, so a change to the setting applies without
        // rebinding; an unset value counts as false.
        Boolean showDeviceType = SharedPreferenceUtils.getSharedPreferences(context, key,Boolean.class);

        if (null == showDeviceType || !showDeviceType) {
          Intent intent = new Intent(context, DeviceControlActivity.class);
          intent.putExtra("zoneName", item.getName());
          context.startActivity(intent);
        } else {
          Intent intent = new Intent(context, DeviceTypeActivity.class);
          intent.putExtra("zoneName", item.getName());
          context.startActivity(intent);
        }
      });

    }
  }
}
