/*
 * Builds Android card views for smart-home devices from a DeviceStatus, its plugin and the
 * plugin's properties. createDeviceView inflates a card and, depending on the device type, either
 * shows a video button or adds one row per property, with the row kind chosen by the property type
 * (switch, seek bar, status button, button group, scene buttons or read-only status). Interactive
 * rows write the new value into the DeviceStatus and then call sendControlCommand, which
 * broadcasts a JSON control message. Each row also registers a DevicePropertyChangeListener on the
 * DeviceStatus so later value changes refresh its widgets. Those listeners are recorded per device
 * key and property code in propertyListener, which rejects a second listener for the same pair and
 * lets removeAllPropertyListener detach them.
 */
package la.iok.hzsvn.lewin.smarthome.device.service;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import la.iok.hzsvn.android.androidutil.ToastUtils;
import la.iok.hzsvn.android.androidutil.UnitTransform;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.android.common.cache.ImageMap;
import la.iok.hzsvn.lewin.controlpoint.PointItem;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.data.ScaledBitmap;
import la.iok.hzsvn.lewin.smarthome.common.runtime.StyleService;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.common.view.ConfirmDialog;
import la.iok.hzsvn.lewin.smarthome.data.service.OperateAlarmDevices;
import la.iok.hzsvn.lewin.smarthome.device.model.Device;
import la.iok.hzsvn.lewin.smarthome.device.model.DevicePropertyChangeListener;
import la.iok.hzsvn.lewin.smarthome.device.model.DevicePropertyListenerDuplicateException;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;
import la.iok.hzsvn.lewin.smarthome.device.view.VideoControlActivity;
import la.iok.hzsvn.lewin.smarthome.main.model.DeviceItem;
import la.iok.hzsvn.lewin.smarthome.main.service.ZoneDeviceTranslator;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;
import la.iok.hzsvn.lewin.smarthome.setting.SkinButtonSetting;
import la.iok.hzsvn.share.common.message.param.ControlPointParam;
import la.iok.hzsvn.share.common.message.param.DeviceControlParam;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.plugin.model.BtnGroupButton;
import la.iok.hzsvn.share.plugin.model.BtnStatus;
import la.iok.hzsvn.share.plugin.model.Plugin;
import la.iok.hzsvn.share.plugin.model.PluginProperty;
import la.iok.hzsvn.share.plugin.model.PluginPropertyValue;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

import skin.support.content.res.SkinCompatResources;

public class CardViewFactory {
    private static final Logger logger = LoggerFactory.getLogger(CardViewFactory.class);
    /**
     * Static, so it is shared by every factory instance; createDeviceView puts each built device
     * here under its device key, and a later card for the same key replaces the earlier entry.
     */
    public static final Map<String, DeviceStatus> DeviceStatusMap = new HashMap<>();
    /**
     * Activity used to inflate layouts, read resources and skin colours, start the video screen,
     * post listener work to the UI thread and send broadcasts.
     */
    private Activity context;
    /**
     * Maps a device key to a SparseArray of property code to listener; addPropertyListener allows
     * one listener per (device, code) pair and removeAllPropertyListener walks it to detach them.
     */
    private Map<String, SparseArray<DevicePropertyChangeListener>> propertyListener;

    public CardViewFactory(Activity context) {
        this.context = context;
        propertyListener = new HashMap<>();
    }

    /**
     * Returns the live static map itself, so callers read and change the same instance that
     * createDeviceView fills.
     */
    public static Map<String, DeviceStatus> getDeviceStatusMap() {
        return DeviceStatusMap;
    }

    /**
     * The card is inflated with viewGroup only to supply layout params and is not attached, so the
     * caller must add it; the device is recorded in DeviceStatusMap only after all rows are built.
     */
    public CardView createDeviceView(ViewGroup viewGroup, DeviceStatus deviceStatus) {
        Plugin plugin = deviceStatus.getPlugin();
        Device device = deviceStatus.getDevice();

        CardView cardView = (CardView) context.getLayoutInflater().inflate(R.layout.device_cardview, viewGroup, false);



        ImageView img = cardView.findViewById(R.id.deviceLogo);
        // The logo path depends on the current style, so a card built before a style change keeps
        // the old logo until it is rebuilt.
        img.setBackgroundDrawable(ImageMap.Instance.getDrawable(context, plugin.getLogoAbsolutePath(StyleService.getInstance().getCurrentStyle())));

        TextView textView = cardView.findViewById(R.id.deviceName);
        textView.setText(device.getName());
        //=================视音控制按钮=====================
        List<PluginProperty> properties;
        // A device type of 影音 takes the video branch and gets no property rows; any other type
        // gets rows from DeviceService.getDeviceProperties.
        if (!plugin.getDeviceType().equals("影音")) {
            properties = DeviceService.getDeviceProperties(deviceStatus);
        } else {
            String style = StyleService.getInstance().getCurrentStyle();
            Button button = cardView.findViewById(R.id.videodevicebutton);
            // Each listed style code picks its own video button image; a style not in the list
            // leaves the background from the layout unchanged.
            switch (style) {
                case "LY":
                    button.setBackgroundResource(R.drawable.videoly);
                    break;
                case "MQ":
                    button.setBackgroundResource(R.drawable.videomq);
                    break;
                case "LR":
                    button.setBackgroundResource(R.drawable.videolr);
                    break;
                case "LB":
                    button.setBackgroundResource(R.drawable.videolb);
                    break;
                case "MB":
                    button.setBackgroundResource(R.drawable.videomb);
                    break;
                case "MA":
                    button.setBackgroundResource(R.drawable.videoma);
                    break;
                case "MG":
                    button.setBackgroundResource(R.drawable.videomg);
                    break;

            }
            button.setVisibility(View.VISIBLE);
            LinearLayout containerView = cardView.findViewById(R.id.devicePropertyContainer);
            // The click passes the device key to VideoControlActivity wrapped in a Bundle, which
            // is stored under the same VIDEO_VIOCE name as the key inside it.
            button.setOnClickListener(v -> {
                Bundle bnd = new Bundle();
                bnd.putString("VIDEO_VIOCE", deviceStatus.deviceKey());
                Intent in = new Intent();
                in.setClass(context, VideoControlActivity.class);
                in.putExtra("VIDEO_VIOCE", bnd);
                context.startActivity(in);
            });
            // Setting properties to null makes the row-building block below skip, because
            // CollectionUtils.isNotEmpty is false for null.
            properties = null;
        }
        if (CollectionUtils.isNotEmpty(properties)) {
            LinearLayout containerView = cardView.findViewById(R.id.devicePropertyContainer);
            for (PluginProperty property : properties) {
                if (property == null) {
                    continue;
                }
                View view = null;
                // The type checks run in this order and the first match wins; a property that
                // matches none of them adds nothing to the card.
                if (property.typeSwitch()) {
                    view = createSwitchLine(containerView, deviceStatus, property);
                } else if (property.typeSeekbar()) {
                    view = createSeekBarLine(containerView, deviceStatus, property);
                } else if (property.typeStatusBtn()) {
                    view = createButtonWithStatusLine(containerView, deviceStatus, property);
                } else if (property.typeBtnGroup()) {
                    view = createButtonGroupLine(containerView, deviceStatus, property);
                } else if (property.typeScene()) {
                    // Scene rows are added to the container here, each after a separator, and view
                    // stays null, so the shared add at the end of the loop does nothing for this
                    // property.
                    List<View> views = createSceneLine(deviceStatus, property);
                    // The scene background is applied even when the device has no scenes and no
                    // rows are added.
                    containerView.setBackgroundResource(R.color.color_card_scene_bg);
                    if (CollectionUtils.isNotEmpty(views)) {
                        for (View view1 : views) {
                            containerView.addView(createHorizontalLine());
                            containerView.addView(view1);
                        }
                    }
                    // The card keeps its width but its height becomes WRAP_CONTENT so every scene
                    // row is visible at first.
                    cardView.setLayoutParams(new LinearLayout.LayoutParams(cardView.getLayoutParams().width, LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the name toggles the card: when its height equals the logo's
                            // layout height it expands to WRAP_CONTENT, otherwise it collapses to
                            // that height; with an 80 px logo, a card measured at 80 px expands
                            // and any other height collapses to 80 px.
                            if (cardView.getHeight() == img.getLayoutParams().height) {
                                cardView.setLayoutParams(new LinearLayout.LayoutParams(cardView.getLayoutParams().width, LinearLayout.LayoutParams.WRAP_CONTENT));
                            } else {
                                cardView.setLayoutParams(new LinearLayout.LayoutParams(cardView.getLayoutParams().width, img.getLayoutParams().height));
                            }
                        }
                    });
                } else if (property.typeShowStatus()) {
                    view = createShowStatusLine(containerView, deviceStatus, property);
                }
                // Every row is preceded by a 1 px separator, so the first row also gets a line
                // above it.
                if (view != null) {
                    containerView.addView(createHorizontalLine());
                    containerView.addView(view);
                }
            }
        }

        DeviceStatusMap.put(deviceStatus.deviceKey(), deviceStatus);
        return cardView;
    }

    /**
     * Adds only the scene rows of a device, each after a separator, to a container the caller
     * owns; unlike createDeviceView it sets no background, card height or DeviceStatusMap entry,
     * but it does register listeners, so it cannot be combined with a card for the same device on
     * one factory.
     */
    public void createSceneContentView(LinearLayout containerView, DeviceStatus deviceStatus) {
        List<PluginProperty> properties = DeviceService.getDeviceProperties(deviceStatus);
        if (CollectionUtils.isNotEmpty(properties)) {
            for (PluginProperty property : properties) {
                if (property == null) {
                    continue;
                }
                if (property.typeScene()) {
                    List<View> views = createSceneLine(deviceStatus, property);
                    if (CollectionUtils.isNotEmpty(views)) {
                        for (View view1 : views) {
                            containerView.addView(createHorizontalLine());
                            containerView.addView(view1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does not change the DeviceStatus; callers store the value first and this method only
     * broadcasts it. The config chooses between control-point addressing and code addressing.
     */
    public void sendControlCommand(DeviceStatus deviceStatus, PluginProperty property, int value) {
        if (SystemRuntime.getInstance().getConfig().isControlPointProtocol()) {
            // In control-point mode the device item is found by zone code and device code, and the
            // point inside it by the property's function type.
            DeviceItem di = ZoneDeviceTranslator.getInstance().findDeviceItem(deviceStatus.getZone().getCode(), deviceStatus.getDevice().getCode());
            if (di != null) {
                PointItem ci = di.findControlPoint(property.getFunType());
                // If either lookup fails, the error is only logged and no broadcast is sent, even
                // though the caller has already stored the new value.
                if (ci != null) {
                    JsonElement jv = JsonUtils.toJsonTreeWithExpose(new ControlPointParam(ci.getAddress(), value));
                    BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.controlPointControl", jv);
                } else {
                    logger.error("未找到[{}_{}]的[{}]点位", deviceStatus.getZone().getName(), deviceStatus.getDevice().getName(), property.getFunType());
                }
            } else {
                logger.error("未找到[{}({})_{}({})]的设备", deviceStatus.getZone().getName(), deviceStatus.getZone().getCode(), deviceStatus.getDevice().getName(), deviceStatus.getDevice().getCode());
            }
        } else {
            // In the other mode the message carries zone, plugin, device and property codes plus
            // the value, and nothing needs to be looked up first.
            JsonElement jv = JsonUtils.toJsonTreeWithExpose(new DeviceControlParam(deviceStatus.getZone().getCode(), deviceStatus.getPlugin().getCode(), deviceStatus.getDevice().getCode(), property.getCode(), value));
            BroadcastUtils.broadcast(context, "la.iok.hzsvn.lewin.smarthome.deviceControl", jv);
        }
    }

    /**
     * Builds a row whose switch button cycles through the property's values on each click; the
     * listener, registered last, keeps the button in step with changes made elsewhere.
     */
    private LinearLayout createSwitchLine(LinearLayout containerView, DeviceStatus deviceStatus, PluginProperty property) {
        LinearLayout rowView = createPropertyLine(containerView, property.getName());
        LinearLayout pc = rowView.findViewById(R.id.propertyControlContainer);

        Button button = createSwitchButton(pc);

        button.setOnClickListener(v -> {
            // When there is no next value, the first value is used instead; if both are null the
            // click does nothing.
            PluginPropertyValue pv = deviceStatus.getNextValue(property);
            if (pv == null) {
                logger.error("next value error");
                pv = deviceStatus.firstValue(property);
            }
            if (pv != null) {
                deviceStatus.setPropertyValue(property.getCode(), pv.getValue(), true);
                // For the 布撤防设备 device type the value is stored and the switch updated but no
                // control command is broadcast; updateSwitchStatus with fromClick true writes the
                // alarm table instead.
                if (!deviceStatus.getPlugin().getDeviceType().equals("布撤防设备")) {
                    sendControlCommand(deviceStatus, property, pv.getValue());
                }
                updateSwitchStatus(deviceStatus, true, v, pv.getValue());
            }
        });

        // The update is posted with runOnUiThread, so the button is changed on the UI thread
        // whichever thread reports the change.
        DevicePropertyChangeListener listener = (status, pp, value) -> context.runOnUiThread(() -> {
            updateSwitchStatus(deviceStatus, false, button, value);
        });
        deviceStatus.addPropertyChangeListener(property.getCode(), listener);
        // addPropertyListener throws DevicePropertyListenerDuplicateException if this device key
        // already has a listener for the same property code.
        addPropertyListener(deviceStatus, property.getCode(), listener);
        // Sets the button's initial selection from the stored value before the row is shown.
        updateSwitchStatus(deviceStatus, false, button, deviceStatus.getPropertyValue(property.getCode()));
        pc.addView(button);
        return rowView;
    }

    private Button createSwitchButton(LinearLayout pc) {
        return (Button) context.getLayoutInflater().inflate(R.layout.switch_button, pc, false);
    }

    /**
     * For ordinary devices the switch is selected only when the value is 1, so 0 or 2 show as off;
     * for 布撤防设备 the mapping is inverted, so value 0 shows as selected.
     */
    private void updateSwitchStatus(DeviceStatus deviceStatus, boolean fromClick, View v, int propertyValue) {
        if (deviceStatus.getPlugin().getDeviceType().equals("布撤防设备")) {
            selectView(v, propertyValue == 0);
            if (fromClick) {
                // A click stores isalarm as "1" when the value is 0 and as "0" otherwise, matching
                // the inverted selection set just above.
                new OperateAlarmDevices().update("isalarm", propertyValue == 0 ? "1" : "0"
                        , "devicekey", deviceStatus.deviceKey());
            } else {
                // When not from a click, the stored isalarm for this device key overrides the
                // value-based selection: "1" selects and anything else deselects; the cursor is
                // closed in finally even if reading fails.
                Cursor cr = new OperateAlarmDevices().select(String.format("devicekey='%s'", deviceStatus.deviceKey()), null);
                try {
                    // If no row exists for the device, the selection derived from the value is
                    // kept.
                    if (cr.moveToFirst()) {
                        selectView(v, cr.getString(cr.getColumnIndex("isalarm")).equals("1"));
                    }
                } finally {
                    cr.close();
                }
            }
        } else {
            selectView(v, propertyValue == 1);
        }
    }

    /**
     * Builds a row with a value label (weight 2) and a seek bar whose progress is an index into
     * the property's value list, not the value itself; dragging only updates the label and
     * releasing commits.
     */
    private LinearLayout createSeekBarLine(LinearLayout containerView, DeviceStatus deviceStatus, PluginProperty property) {
        LinearLayout rowView = createPropertyLine(containerView, property.getName());
        LinearLayout pc = rowView.findViewById(R.id.propertyControlContainer);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
        TextView tv = new TextView(context);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(SkinCompatResources.getColor(context, R.color.color_status_info));

        SeekBar bar = createSeekBar(pc);

        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Passing a null bar updates the label without calling setProgress again from
                // inside the progress callback; this runs for both user drags and programmatic
                // changes.
                updateSeekBar(null, tv, deviceStatus, property, i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the progress is used as a list index; with values [0, 50, 100],
                // progress 2 stores and sends 100, and an index past the list end is ignored.
                int progress = seekBar.getProgress();
                List<PluginPropertyValue> pvs = DeviceService.getPropertyValues(deviceStatus, property);
                if (CollectionUtils.isNotEmpty(pvs)) {
                    if (progress < pvs.size()) {
                        PluginPropertyValue pv = pvs.get(progress);
                        if (pv != null) {
                            deviceStatus.setPropertyValue(property.getCode(), pv.getValue(), true);
                            sendControlCommand(deviceStatus, property, pv.getValue());
                        }
                    }
                }
            }
        });

        List<PluginPropertyValue> pvs = DeviceService.getPropertyValues(deviceStatus, property);

        // A 2 dp thumb offset and equal horizontal padding keep the thumb inside the row at both
        // ends.
        int headWidth = UnitTransform.dip2px(context, 2);
        bar.setThumbOffset(headWidth);
        // The maximum is the last list index, so three values give positions 0 to 2, matching the
        // index lookup on release; a null list gives 0.
        int max = pvs != null ? pvs.size() - 1 : 0;
        bar.setMax(max);
        bar.setPadding(headWidth, 0, headWidth, 0);

        // The listener turns the reported raw value into its list index, and an unknown value
        // (index -1) shows the first position; a null status is ignored.
        DevicePropertyChangeListener listener = (status, pp, value) -> {
            if (status != null) {
                int index = status.getValueIndex(pp, value);
                updateSeekBar(bar, tv, status, pp, index != -1 ? index : 0);
            }
        };
        deviceStatus.addPropertyChangeListener(property.getCode(), listener);
        addPropertyListener(deviceStatus, property.getCode(), listener);

        pc.addView(tv);
        pc.addView(bar);
        // The initial index may be -1 when the stored value is not in the list; updateSeekBar
        // treats that as 0.
        updateSeekBar(bar, tv, deviceStatus, property, deviceStatus.getValueIndex(property, deviceStatus.getPropertyValue(property.getCode())));
        return rowView;
    }

    /**
     * Shows the value at index i (with -1 treated as 0) in the label, falling back to the
     * property's first value when i is past the list end, and moves the bar only when one is
     * given.
     */
    private void updateSeekBar(SeekBar bar, TextView tv, DeviceStatus deviceStatus, PluginProperty property, int i) {
        if (i == -1) {
            i = 0;
        }
        PluginPropertyValue pv = null;
        if (deviceStatus != null) {
            List<PluginPropertyValue> pvs = DeviceService.getPropertyValues(deviceStatus, property);
            if (CollectionUtils.isNotEmpty(pvs) && i < pvs.size()) {
                pv = pvs.get(i);
            }
            if (pv == null) {
                pv = deviceStatus.firstValue(property);
            }
        }
        if (pv != null) {
            formatShowStatus(tv, deviceStatus, property, pv.getValue());
        }
        if (bar != null) {
            bar.setProgress(i);
        }
    }

    /**
     * The label text is chosen in order: the value's name from the plugin, then the property's
     * valueFormat applied to the number, then the plain number; with format "%d%%" and value 25
     * the label reads 25%. A format that throws falls back to the plain number, and a null label
     * does nothing.
     */
    private void formatShowStatus(TextView tv, DeviceStatus deviceStatus, PluginProperty property, int value) {
        if (tv != null) {
            String valueName = null;
            if (deviceStatus != null) {
                PluginPropertyValue pv = deviceStatus.getValue(property, value);
                if (pv != null) {
                    valueName = pv.getValueName();
                }
            }
            if (StringUtils.isBlank(valueName)) {
                valueName = String.valueOf(value);
                if (property != null && StringUtils.isNotBlank(property.getValueFormat())) {
                    try {
                        valueName = String.format(property.getValueFormat(), value);
                    } catch (Exception ex) {
                        valueName = String.valueOf(value);
                        logger.error("format property[{}] error", property.getName(), ex);
                    }
                }
            }
            tv.setText(valueName);
        }
    }

    /**
     * Builds a read-only row whose label shows the current value through formatShowStatus and is
     * refreshed by the listener.
     */
    private LinearLayout createShowStatusLine(LinearLayout containerView, DeviceStatus deviceStatus, PluginProperty property) {
        LinearLayout rowView = createPropertyLine(containerView, property.getName());
        LinearLayout pc = rowView.findViewById(R.id.propertyControlContainer);
        // lp is the container's own layout params object, so the 40 px right margin (raw pixels,
        // not dp) moves the container itself.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pc.getLayoutParams();
        lp.rightMargin = 40;
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.gravity = Gravity.CENTER_VERTICAL;
        TextView tv = new TextView(context);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(SkinCompatResources.getColor(context, R.color.color_status_info));
        // These params replace the ones set just above, so the label ends up WRAP_CONTENT and
        // vertically centred.
        tv.setLayoutParams(tlp);
        formatShowStatus(tv, deviceStatus, property, deviceStatus.getPropertyValue(property.getCode()));
        pc.addView(tv);
        DevicePropertyChangeListener listener = (status, pp, value) -> {
            formatShowStatus(tv, status, pp, value);
        };
        deviceStatus.addPropertyChangeListener(property.getCode(), listener);
        addPropertyListener(deviceStatus, property.getCode(), listener);
        return rowView;
    }

    /**
     * Builds a row with a status view on the left (weight 2) and a button aligned to the end on
     * the right (weight 8); each click moves the property to its next value.
     */
    private LinearLayout createButtonWithStatusLine(LinearLayout containerView, DeviceStatus deviceStatus, PluginProperty property) {
        LinearLayout rowView = createPropertyLine(containerView, property.getName());
        LinearLayout pc = rowView.findViewById(R.id.propertyControlContainer);

        // 第一部分：状态显示
        LinearLayout.LayoutParams ll1p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
        LinearLayout ll1 = new LinearLayout(context);
        ll1.setLayoutParams(ll1p);
        ll1.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams v1lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View showStatus;
        int value = deviceStatus.getPropertyValue(property.getCode());
        // A picture-type status shows an image chosen by the property's button status; any other
        // type shows text.
        if (property.picShowStatusType()) {
            showStatus = new ImageView(context);
            showStatus.setLayoutParams(v1lp);
        } else {
            showStatus = new TextView(context);
            ((TextView) showStatus).setGravity(Gravity.CENTER);
            ((TextView) showStatus).setTextColor(SkinCompatResources.getColor(context, R.color.color_status_info));
            showStatus.setLayoutParams(v1lp);
        }
        updateStatusBtn(showStatus, deviceStatus.getPlugin(), deviceStatus, property, value);
        ll1.addView(showStatus);

        LinearLayout ll2 = new LinearLayout(context);
        ll2.setGravity(Gravity.END);
        ll2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 8));
        ll2.setPadding(0, 0, UnitTransform.dip2px(context, 5), 0);
        String style = StyleService.getInstance().getCurrentStyle();
        // createButton always returns a button with LinearLayout params, which the cast below
        // relies on; the 67 px right margin is raw pixels.
        Button button = createButton(property.getBtnBgImg(style), property.getBtnSelBgImg(style), deviceStatus.getPlugin());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
        lp.rightMargin = 67;
        button.setLayoutParams(lp);

        button.setOnClickListener(v -> {
            // The next value is found in this order: the next plugin value, then the next button
            // status after the current value, then the first plugin value; each path stores the
            // value, refreshes the status view and sends the command.
            PluginPropertyValue pv = deviceStatus.getNextValue(property);
            if (pv != null) {
                deviceStatus.setPropertyValue(property.getCode(), pv.getValue(), true);
                updateStatusBtn(showStatus, deviceStatus.getPlugin(), deviceStatus, property, pv.getValue());
                sendControlCommand(deviceStatus, property, pv.getValue());
            } else {
                //备用方案 从已有按钮+文字中取值
                BtnStatus bs = property.nextBtnStatus(deviceStatus.getPropertyValue(property.getCode()));
                if (bs != null) {
                    deviceStatus.setPropertyValue(property.getCode(), bs.getCode(), true);
                    updateStatusBtn(showStatus, deviceStatus.getPlugin(), deviceStatus, property, bs.getCode());
                    sendControlCommand(deviceStatus, property, bs.getCode());
                } else {
                    logger.error("next value error");
                    pv = deviceStatus.firstValue(property);
                    if (pv != null) {
                        deviceStatus.setPropertyValue(property.getCode(), pv.getValue(), true);
                        updateStatusBtn(showStatus, deviceStatus.getPlugin(), deviceStatus, property, pv.getValue());
                        sendControlCommand(deviceStatus, property, pv.getValue());
                    }
                }
            }
        });

        ll2.addView(button);
        //========================添加状态监听器==========================================
        DevicePropertyChangeListener listener = (status, pp, value1) -> {
            // This listener calls getPlugin on the reported status, so it needs a non-null status,
            // unlike the seek bar listener, which checks for null.
            updateStatusBtn(showStatus, status.getPlugin(), status, pp, value1);
        };
        deviceStatus.addPropertyChangeListener(property.getCode(), listener);

        addPropertyListener(deviceStatus, property.getCode(), listener);

        pc.addView(ll1);
        pc.addView(ll2);
        return rowView;

    }

    /**
     * Text status shows the plugin value's name, else the button status text, else the number.
     * Image status loads the button status image for the current style and scales it to
     * card_line_height while keeping its ratio; a 120x60 image with a 40 px line height becomes
     * 80x40.
     */
    private void updateStatusBtn(View showStatus, Plugin plugin, DeviceStatus st, PluginProperty pp, int value) {
        BtnStatus bs = pp.getBtnStatus(value);
        if (showStatus instanceof TextView) {
            PluginPropertyValue pv = st.getValue(pp, value);
            if (pv != null) {
                ((TextView) showStatus).setText(pv.getValueName());
            } else if (bs != null) {
                ((TextView) showStatus).setText(bs.getText());
            } else {
                ((TextView) showStatus).setText(String.valueOf(value));
            }
        } else if (showStatus instanceof ImageView) {
            if (bs != null) {
                String style = StyleService.getInstance().getCurrentStyle();
                // If the image cannot be loaded, the previous background is left in place and
                // nothing is reported.
                BitmapDrawable bd = ImageMap.Instance.getDrawable(context, plugin.getAbsolutePath(bs.getSrc(style)));
                if (bd != null) {
                    int w = bd.getIntrinsicWidth();
                    int h = bd.getIntrinsicHeight();
                    float ratio = (float) w / (float) h;
                    int lh = context.getResources().getDimensionPixelSize(R.dimen.card_line_height);
                    Bitmap bm = Bitmap.createScaledBitmap(bd.getBitmap(), (int) (ratio * lh), lh, false);
                    showStatus.setBackgroundDrawable(new BitmapDrawable(bm));
                }
            } else {
                // A value with no configured button status shows a toast naming the value instead
                // of changing the image.
                ToastUtils.toast(context, String.format(Locale.CHINA, "没有配置值%d显示的图片", value));
            }
        }
    }

    /**
     * Keeps the order of the plugin values, using the property's configured group button for each
     * value when there is one and otherwise building a button from the value's name and code; null
     * values are skipped, and with no values the property's own group buttons are returned
     * directly.
     */
    private List<BtnGroupButton> trans2BtnGroup(List<PluginPropertyValue> propertyValues, PluginProperty property) {
        if (CollectionUtils.isNotEmpty(propertyValues)) {
            List<BtnGroupButton> buttons = new ArrayList<>();
            for (PluginPropertyValue propertyValue : propertyValues) {
                if (propertyValue != null) {
                    BtnGroupButton groupButton = property.getGroupButton(propertyValue.getValue());
                    if (groupButton != null) {
                        buttons.add(groupButton);
                    } else {
                        buttons.add(new BtnGroupButton(propertyValue.getValueName(), propertyValue.getValue()));
                    }
                }
            }
            return buttons;
        } else {
            return property.getGroupButtons();
        }
    }

    /**
     * Builds a row of buttons, one per group entry; each button's tag holds its BtnGroupButton,
     * which both the click handler and highlightGroupBtn read.
     */
    private LinearLayout createButtonGroupLine(LinearLayout containerView, DeviceStatus deviceStatus, PluginProperty property) {
        LinearLayout rowView = createPropertyLine(containerView, property.getName());
        LinearLayout pc = rowView.findViewById(R.id.propertyControlContainer);
        List<Button> buttons = new ArrayList<>();
        List<BtnGroupButton> groupButtons = trans2BtnGroup(DeviceService.getPropertyValues(deviceStatus, property), property);

        if (CollectionUtils.isNotEmpty(groupButtons)) {
            // For these three function types the labels are shifted; with [open, stop, close] the
            // buttons read stop, close, open, and a click sends the code of the entry it shows,
            // because the tag is set to that shifted entry.
            if (property.getFunType().equals("窗帘控制") || property.getFunType().equals("窗纱控制") || property.getFunType().equals("播放暂停")) {
                // each button shows the next value in the list, the last one wraps to the first
                for (int i = 0; i < groupButtons.size(); i++) {
                    int j = i + 1;
                    BtnGroupButton groupButton;
                    if (j < groupButtons.size()) {
                        groupButton = groupButtons.get(j);
                    } else {
                        groupButton = groupButtons.get(0);
                    }
                    Button button = createButton(groupButton, deviceStatus.getPlugin());
                    button.setText(groupButton.getText());
                    button.setTag(groupButton);

                    button.setOnClickListener(v -> {
                        BtnGroupButton bg = (BtnGroupButton) v.getTag();
                        int value = bg.getCode();
                        // The value is stored before highlighting and sending, so the highlight
                        // shows the clicked code even if the broadcast is skipped.
                        deviceStatus.setPropertyValue(property.getCode(), value, true);
                        highlightGroupBtn(buttons, property, value);
                        sendControlCommand(deviceStatus, property, value);
                    });

                    buttons.add(button);
                    pc.addView(button);
                }
            } else {
                for (BtnGroupButton groupButton : groupButtons) {
                    Button button = createButton(groupButton, deviceStatus.getPlugin());
                    button.setText(groupButton.getText());
                    button.setTag(groupButton);

                    button.setOnClickListener(v -> {
                        BtnGroupButton bg = (BtnGroupButton) v.getTag();
                        int value = bg.getCode();
                        deviceStatus.setPropertyValue(property.getCode(), value, true);
                        highlightGroupBtn(buttons, property, value);
                        sendControlCommand(deviceStatus, property, value);
                    });

                    buttons.add(button);
                    pc.addView(button);
                }
            }
        }
        // Sets the initial highlight from the stored value; with no buttons this does nothing, but
        // the listener is still registered.
        highlightGroupBtn(buttons, property, deviceStatus.getPropertyValue(property.getCode()));
        //添加状态监听器
        DevicePropertyChangeListener listener = (status, pp, value) -> {
            highlightGroupBtn(buttons, pp, value);
        };
        deviceStatus.addPropertyChangeListener(property.getCode(), listener);
        addPropertyListener(deviceStatus, property.getCode(), listener);

        return rowView;
    }

    /**
     * Picks the group button's normal and selected images for the current style and delegates to
     * the image-based overload.
     */
    private Button createButton(BtnGroupButton groupButton, Plugin plugin) {
        String style = StyleService.getInstance().getCurrentStyle();
        return createButton(groupButton.getBgImg(style), groupButton.getSelBgImg(style), plugin);
    }

    /**
     * The button's background is a StateListDrawable scaled to card_control_btn_height: plain
     * state uses the normal image or simple_btn, and selected or pressed use the selected image or
     * its fallback; the button's size comes from the selected-state image.
     */
    private Button createButton(String bgImg, String selBgImg, Plugin plugin) {
        Button button = new Button(context);
        StateListDrawable backgrounds = new StateListDrawable();
        float height = context.getResources().getDimension(R.dimen.card_control_btn_height);
        BitmapDrawable bg = ImageMap.Instance.getDrawable(context, plugin.getAbsolutePath(bgImg));
        ScaledBitmap sbPress;
        if (bg == null) {
            sbPress = new ScaledBitmap(context, R.drawable.simple_btn, height, false);
        } else {
            sbPress = new ScaledBitmap(context, bg, height, false);
        }
        // StateListDrawable uses the first state set that matches, and a negative attribute means
        // that state must be absent, so this entry applies only while enabled, not selected and
        // not pressed.
        backgrounds.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected, -android.R.attr.state_pressed}, sbPress.getScaledDrawable());

        // Cases for the selected image: when it loads, it is used; when only the normal image
        // loads, the normal image is reused; when neither loads, simple_btn_press is used.
        BitmapDrawable selBg = ImageMap.Instance.getDrawable(context, plugin.getAbsolutePath(selBgImg));
        ScaledBitmap sb;
        // without a selected image, fall back to the normal image
        if (selBg != null || bg == null) {
            bg = selBg;
        }
        if (bg == null) {
            sb = new ScaledBitmap(context, R.drawable.simple_btn_press, height, false);
        } else {
            sb = new ScaledBitmap(context, bg, height, false);
        }
        backgrounds.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected, -android.R.attr.state_pressed}, sb.getScaledDrawable());
        // The pressed state reuses the selected drawable, so pressing looks the same as being
        // selected.
        backgrounds.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, sb.getScaledDrawable());

        button.setBackgroundDrawable(backgrounds);

        // The layout size is taken from the selected-state image, so the normal image is drawn at
        // that size too if its ratio differs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sb.getScaledSize().getWidth(), sb.getScaledSize().getHeight());
        lp.gravity = Gravity.CENTER;
        button.setLayoutParams(lp);
        button.setTextColor(context.getResources().getColor(R.color.color_control_btn_text));
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * When the property does not highlight its current value, every button is deselected;
     * otherwise only buttons whose tag code equals value are selected. Each button's tag must be a
     * BtnGroupButton.
     */
    private void highlightGroupBtn(List<Button> buttons, PluginProperty pp, int value) {
        if (CollectionUtils.isNotEmpty(buttons)) {
            for (Button button : buttons) {
                boolean selected;
                if (pp.isHighlightCurrent()) {
                    BtnGroupButton bg = (BtnGroupButton) button.getTag();
                    int btnValue = bg.getCode();
                    selected = btnValue == value;
                } else {
                    selected = false;
                }
                selectView(button, selected);
            }
        }
    }

    private void selectView(View v, boolean selected) {
        if (v != null) {
            v.setSelected(selected);
        }
    }

    /**
     * Scene names come from the device and their values from its 场景控制 property values, paired by
     * index, so the value list must be at least as long as the name list. With no scenes, an empty
     * list is returned and no listener is registered.
     */
    private List<View> createSceneLine(DeviceStatus deviceStatus, PluginProperty property) {
        List<String> scenes = deviceStatus.getDevice().getScenes();
        List<PluginPropertyValue> sceneValues = deviceStatus.getDevice().getPropertyValues("场景控制");
        List<View> views = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(scenes)) {
            // two scene buttons per row
            int rowNum = (scenes.size() + 1) / 2;
            List<Button> buttons = new ArrayList<>();
            // rowNum rounds up, so 5 scenes give 3 rows: (0,1), (2,3) and (4 with a placeholder).
            for (int i = 0; i < rowNum; i++) {
                LinearLayout rowView = createSceneLine();
                int lastIndex = 2 * i;
                Button button = createSceneButton(scenes.get(lastIndex), sceneValues.get(lastIndex).getValue(), deviceStatus, property, buttons, rowView);
                // The style MQ takes its width from the simple_btn_press drawable's
                // width-to-height ratio applied to card_scene_con_btn; other styles use that
                // height times a fixed factor, so a 50 px height gives a 120 px width.
                Drawable drawable = SkinCompatResources.getDrawable(context, R.drawable.simple_btn_press);
                int h = drawable.getIntrinsicHeight();
                int w = drawable.getIntrinsicWidth();
                int height = context.getResources().getDimensionPixelSize(R.dimen.card_scene_con_btn);
                if (StyleService.getInstance().currentStyle.equals("MQ")) {
                    int width = (int) ((float) w / (float) h * (float) height);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                    button.setLayoutParams(lp);
                } else {
                    int width = (int) (height * 2.4096386F);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                    button.setLayoutParams(lp);
                }
                buttons.add(button);
                rowView.addView(button);
                lastIndex = lastIndex + 1;
                if (lastIndex < scenes.size()) {
                    Button button1 = createSceneButton(scenes.get(lastIndex), sceneValues.get(lastIndex).getValue(), deviceStatus, property, buttons, rowView);
                    // The second button reuses the first button's layout params object, so both
                    // share one size.
                    button1.setLayoutParams(button.getLayoutParams());
                    buttons.add(button1);
                    rowView.addView(button1);
                } else {
                    // invisible placeholder keeps the last row aligned
                    Button buttonDummy = createSceneButton(null, -1, deviceStatus, property, buttons, rowView);
                    // The placeholder has value -1 and is not added to buttons, so highlighting
                    // skips it; INVISIBLE still takes up space, which keeps the lone last button
                    // in the left slot.
                    buttonDummy.setVisibility(View.INVISIBLE);
                    buttonDummy.setLayoutParams(button.getLayoutParams());
                    rowView.addView(buttonDummy);
                }

                views.add(rowView);
            }
            // The initial highlight and the listener cover every scene button on the device
            // together, so selecting one scene deselects the others.
            highlightSceneBtn(buttons, property, deviceStatus.getPropertyValue(property.getCode()));
            DevicePropertyChangeListener listener = (status, pp, value) -> {
                highlightSceneBtn(buttons, pp, value);
            };
            deviceStatus.addPropertyChangeListener(property.getCode(), listener);
            addPropertyListener(deviceStatus, property.getCode(), listener);
        }
        return views;
    }

    /**
     * The tag holds the scene value as an Integer, which the click handler and highlightSceneBtn
     * compare against.
     */
    private Button createSceneButton(String scene, int sceneValue, DeviceStatus deviceStatus, PluginProperty property
            , List<Button> buttons, ViewGroup vg) {
        Button button = (Button) context.getLayoutInflater().inflate(R.layout.scene_button, vg, false);
        button.setText(scene);
        new SkinButtonSetting().sceneBtnName(context, button);
        button.setTag(sceneValue);

        button.setOnClickListener(v -> {
            Integer dc = (Integer) v.getTag();
            // The value and highlight are updated before any confirmation, so cancelling the
            // dialog below keeps the new value stored locally but sends no command.
            deviceStatus.setPropertyValue(property.getCode(), dc, true);
            highlightSceneBtn(buttons, property, dc);
            // Only the scenes 离家 and 下班 ask for confirmation; the command is sent from the
            // positive button, and every other scene sends at once.
            if (scene.equals("离家") || scene.equals("下班")) {
                ConfirmDialog confirmDialog = new ConfirmDialog.Builder(context)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle(String.format("启动%s模式", scene))
                        .setMessage(String.format("是否启动%s模式", scene), 20, context.getColor(R.color.color_setting_title_text), Gravity.CENTER)
                        .setDismissTouchOutSide(false)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", p1 -> {
                            sendControlCommand(deviceStatus, property, dc);
                        })
                        .create();
                // The dialog background and height (confirm_card_height) are set through its
                // window after show().
                confirmDialog.show();
                confirmDialog.getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.confirm_dialog_bg));
                WindowManager.LayoutParams wl = confirmDialog.getWindow().getAttributes();
                wl.height = context.getResources().getDimensionPixelSize(R.dimen.confirm_card_height);
                confirmDialog.getWindow().setAttributes(wl);
            } else {
                sendControlCommand(deviceStatus, property, dc);
            }
        });
        return button;
    }

    /**
     * Highlights only when the property highlights its current value, selecting buttons whose
     * Integer tag equals value and deselecting the rest.
     */
    private void highlightSceneBtn(List<Button> buttons, PluginProperty pp, Integer value) {
        if (CollectionUtils.isNotEmpty(buttons)) {
            boolean highlight = pp.isHighlightCurrent();
            for (Button btn : buttons) {
                selectView(btn, highlight && (ObjectUtils.equals(value, btn.getTag())));
            }
        }
    }

    /**
     * A full-width 1 px line in the separator colour, placed before each property or scene row.
     */
    private View createHorizontalLine() {
        View line = new View(context);
        LinearLayout.LayoutParams dvp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setBackgroundColor(context.getResources().getColor(R.color.color_line_separator));
        line.setLayoutParams(dvp);
        return line;
    }

    /**
     * Inflated without attaching; the caller adds it to the layout.
     */
    public View createTopBorder(ViewGroup vg) {
        return context.getLayoutInflater().inflate(R.layout.card_top_border, vg, false);
    }

    /**
     * Inflated without attaching; the caller adds it to the layout.
     */
    public View createBottomBorder(ViewGroup vg) {
        return context.getLayoutInflater().inflate(R.layout.card_bottom_border, vg, false);
    }

    private SeekBar createSeekBar(LinearLayout pc) {
        return (SeekBar) context.getLayoutInflater().inflate(R.layout.seek_bar, pc, false);
    }

    /**
     * Inflates a row with the property name as its label; callers put their controls into its
     * propertyControlContainer.
     */
    private LinearLayout createPropertyLine(LinearLayout containerView, String propertyName) {
        LinearLayout rowView;
        rowView = (LinearLayout) context.getLayoutInflater().inflate(R.layout.item_control_property, containerView, false);
        ((TextView) rowView.findViewById(R.id.propertyName)).setText(propertyName);
        return rowView;
    }

    /**
     * A full-width scene row with height card_scene_con_btn, vertical margins of
     * card_control_margin_spacing and horizontally centred buttons.
     */
    private LinearLayout createSceneLine() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.card_scene_con_btn));
        lp.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.card_control_margin_spacing), 0, context.getResources().getDimensionPixelSize(R.dimen.card_control_margin_spacing));
        lp.gravity = Gravity.CENTER;
        LinearLayout rowView = new LinearLayout(context);
        rowView.setLayoutParams(lp);
        rowView.setGravity(Gravity.CENTER_HORIZONTAL);
        return rowView;
    }

    /**
     * For each recorded device key, looks up the DeviceStatus through PluginManager and removes
     * each recorded listener, walking the SparseArray by index and reading codes with keyAt; keys
     * with no current status are skipped.
     */
    public void removeAllPropertyListener() {
        for (String deviceKey : propertyListener.keySet()) {
            SparseArray<DevicePropertyChangeListener> listeners = propertyListener.get(deviceKey);
            DeviceStatus status = PluginManager.getInstance().getDeviceStatusByKey(deviceKey);
            if (status != null && listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    int key = listeners.keyAt(i);
                    status.removePropertyChangeListener(key, listeners.get(key));
                }
            }
        }
    }

    /**
     * Creates the per-device SparseArray on first use. A second listener for the same device key
     * and property code throws DevicePropertyListenerDuplicateException with the zone, device and
     * code in its message, so two properties with code 3 on one device cannot both get rows from
     * one factory.
     */
    private void addPropertyListener(DeviceStatus deviceStatus, int property, DevicePropertyChangeListener listener) {
        SparseArray<DevicePropertyChangeListener> listeners = propertyListener.get(deviceStatus.deviceKey());
        if (listeners == null) {
            listeners = new SparseArray<>();
            propertyListener.put(deviceStatus.deviceKey(), listeners);
        }
        DevicePropertyChangeListener listener1 = listeners.get(property);
        if (listener1 != null) {
            String msg = String.format(Locale.CHINA, "%s_%s的属性[编码%d],已经添加监听器。请检查是否有重复编码的设备或者属性,然后重试"
                    , deviceStatus.getZone().getName(), deviceStatus.getDevice().getName(), property);
            throw new DevicePropertyListenerDuplicateException(msg);
        }
        listeners.put(property, listener);
    }
}
