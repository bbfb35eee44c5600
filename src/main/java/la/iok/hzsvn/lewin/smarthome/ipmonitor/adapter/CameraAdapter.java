/*
 * Shows each bound camera as a button-sized label and turns taps into messages for a Handler owned
 * by the caller. setView sizes the label to the skin's button drawable and wraps the camera name
 * or id over up to three lines, depending on the active style. A click sends what=1. A long click
 * opens a menu whose unbind and playback entries send what=2 and what=3, each with the camera's
 * vuid as obj. Unbinding first removes the camera from two shared-preference maps. The rename
 * entry instead starts ModifyCameraNameActivity with the camera's details.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.runtime.StyleService;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.model.BindCamera;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.model.CameraInfo;
import la.iok.hzsvn.lewin.smarthome.ipmonitor.view.ModifyCameraNameActivity;

import skin.support.content.res.SkinCompatResources;

public class CameraAdapter extends CommonAdapter<BindCamera, CameraAdapter.CameraViewHolder> {

    /**
     * Used for skin resources, shared preferences, starting activities and inflating the popup
     * menu; the menu step requires it to be an Activity.
     */
    private Context mContext;

    /**
     * Receives every message this adapter sends. The what value tells the receiver which action
     * was chosen.
     */
    private Handler mHandler;

    /**
     * Scratch value shared by all rows. Each setView call overwrites it with the current row's
     * label, so it only has meaning inside that call.
     */
    private String cameraSerial;

    public CameraAdapter(Context context, Handler mHandler) {
        super(context, R.layout.item_zone);
        this.mContext = context;
        this.mHandler = mHandler;
    }

    @Override
    protected void bindView(CameraViewHolder myViewHolder, View parent) {
        myViewHolder.textView = parent.findViewById(R.id.zoneTextView);
    }

    @Override
    protected void setView(CameraViewHolder myViewHolder, int position) {
        BindCamera item = getItem(position);
        if (item != null) {
            //设置区域按钮大小
            Drawable dr = SkinCompatResources.getDrawable(mContext, R.drawable.simple_btn_press);
            int h = dr.getIntrinsicHeight();
            int w = dr.getIntrinsicWidth();
            int height = mContext.getResources().getDimensionPixelSize(R.dimen.control_bt_height);
            // The width keeps the drawable's aspect ratio at the fixed button height. For example,
            // a 200×100 drawable at a height of 48 px gives (200/100)×48 = 96 px. The float cast
            // keeps the fraction that integer division would drop.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) ((float) w / h * height), height);
            myViewHolder.textView.setLayoutParams(layoutParams2);

            // Falls back to the vuid when the camera's name is an empty string.
            cameraSerial  = item.getVuName();
            if(cameraSerial.equals("")){
                cameraSerial  = item.getVuid();
            }

            StringBuilder tempSerial = new StringBuilder();

            // Each style has its own length limits. Line breaks go at fixed character positions,
            // not at word boundaries.
            switch (StyleService.getInstance().currentStyle) {
                case "MQ":
                    // Over 12 characters, the label becomes three lines with a 7-character middle
                    // line. For 15 characters, (15 - 7) / 2 = 4, so the lines take 4, 7 and 4
                    // characters. From 8 to 12 characters it splits in half, so 10 gives 5 and 5.
                    if (cameraSerial.length() > 12) {
                        tempSerial.append(cameraSerial.substring(0, (cameraSerial.length() - 7) / 2));
                        tempSerial.append("\n");
                        tempSerial.append(cameraSerial.substring((cameraSerial.length() - 7) / 2, (cameraSerial.length() - 7) / 2 + 7));
                        tempSerial.append("\n");
                        tempSerial.append(cameraSerial.substring((cameraSerial.length() - 7) / 2 + 7));
                    } else {
                        if (cameraSerial.length() > 7) {
                            tempSerial.append(cameraSerial.substring(0, cameraSerial.length() / 2));
                            tempSerial.append("\n");
                            tempSerial.append(cameraSerial.substring(cameraSerial.length() / 2));
                        } else {
                            tempSerial.append(cameraSerial);
                        }
                    }
                    break;
                case "LB":
                    // Over 20 characters, the label becomes three roughly equal thirds, so 21
                    // gives 7, 7 and 7. From 11 to 20 characters it splits in half. At 10 or fewer
                    // it stays on one line.
                    if (cameraSerial.length() > 20) {
                        tempSerial.append(cameraSerial.substring(0, cameraSerial.length() / 3));
                        tempSerial.append("\n");
                        tempSerial.append(cameraSerial.substring(cameraSerial.length() / 3, cameraSerial.length() * 2 / 3));
                        tempSerial.append("\n");
                        tempSerial.append(cameraSerial.substring(cameraSerial.length() * 2 / 3));
                    } else {
                        if (cameraSerial.length() > 10) {
                            tempSerial.append(cameraSerial.substring(0, cameraSerial.length() / 2));
                            tempSerial.append("\n");
                            tempSerial.append(cameraSerial.substring(cameraSerial.length() / 2));
                        } else {
                            tempSerial.append(cameraSerial);
                        }
                    }
                    break;
                default:
                    // Any other style uses wider limits: thirds above 26 characters, halves from
                    // 14 to 26, and one line at 13 or fewer. With 27 characters the cuts fall at 9
                    // and 18.
                    if (cameraSerial.length() > 26) {
                        tempSerial.append(cameraSerial.substring(0, cameraSerial.length() / 3));
                        tempSerial.append("\n");
                        tempSerial.append(cameraSerial.substring(cameraSerial.length() / 3, cameraSerial.length() * 2 / 3));
                        tempSerial.append("\n");
                        tempSerial.append(cameraSerial.substring(cameraSerial.length() * 2 / 3));
                    } else {
                        if (cameraSerial.length() > 13) {
                            tempSerial.append(cameraSerial.substring(0, cameraSerial.length() / 2));
                            tempSerial.append("\n");
                            tempSerial.append(cameraSerial.substring(cameraSerial.length() / 2));
                        } else {
                            tempSerial.append(cameraSerial);
                        }
                    }
                    break;
            }
            cameraSerial = tempSerial.toString();
            myViewHolder.textView.setText(cameraSerial);


            //短按将vuid交给handler处理
            myViewHolder.textView.setOnClickListener(v -> {
                Message message = Message.obtain(mHandler);
                message.what = 1;
                message.obj = item.getVuid();
                mHandler.sendMessage(message);
            });

            // Returning true consumes the long press, so the click listener does not also fire.
            myViewHolder.textView.setOnLongClickListener(v -> {
                try {
                    // The catch covers a ClassCastException from the Activity cast and any other
                    // failure while building the menu. In either case the press is still reported
                    // as consumed.
                    PopupMenu popupMenu = new PopupMenu(mContext, v);
                    ((Activity) mContext).getMenuInflater().inflate(R.menu.camera_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(menuItem -> {
                        if (menuItem.getItemId() == R.id.unbindCameraIntoZone) {
                            // Each preference map is read, edited and written back as a whole. A
                            // missing map is replaced by an empty one so that the remove and save
                            // still run.
                            Map<String, String> rememberCameraPassword = SharedPreferenceUtils.getSharedPreferences(mContext, "rememberCameraPassword", Map.class);
                            //去除map中对应的键值对
                            if (rememberCameraPassword == null) {
                                rememberCameraPassword = new HashMap<>();
                            }
                            rememberCameraPassword.remove(item.getVuid());
                            SharedPreferenceUtils.saveSharedPreferences(mContext, "rememberCameraPassword", rememberCameraPassword);

                            Map<String, CameraInfo> rememberBindCamera = SharedPreferenceUtils.getSharedPreferences(mContext, "rememberBindCamera", Map.class);
                            if (rememberBindCamera == null) {
                                rememberBindCamera = new HashMap<>();
                            }
                            rememberBindCamera.remove(item.getVuid());
                            SharedPreferenceUtils.saveSharedPreferences(mContext, "rememberBindCamera", rememberBindCamera);
                            //将长按项的vuid交给handler处理
                            Message message = Message.obtain(mHandler);
                            message.what = 2;
                            message.obj = item.getVuid();
                            mHandler.sendMessage(message);
                        } else if (menuItem.getItemId() == R.id.unbindCameraName) {
                            //反序列化获取摄像头的相关信息存放到集合之中
                            Map<String, CameraInfo> rememberBindCamera = SharedPreferenceUtils.getSharedPreferences(mContext, "rememberBindCamera", Map.class);
                            if (rememberBindCamera == null) {
                                rememberBindCamera = new HashMap<>();
                            }

                            // The camera details travel as a Serializable CameraInfo inside a
                            // Bundle, and that Bundle is stored in the intent under the same
                            // "CAMERA_NAME" key.
                            Bundle cameraBundle = new Bundle();
                            CameraInfo cameraInfo = new CameraInfo();
                            cameraInfo.setvUid(item.getVuid());
                            cameraInfo.setCameraName(item.getVuName());
                            cameraInfo.setUserName(item.getUserInfo().getUsername());
                            cameraInfo.setZoneName(item.getZone().getName());

                            cameraBundle.putSerializable("CAMERA_NAME", cameraInfo);
                            Intent intent=new Intent();
                            intent.setClass(mContext, ModifyCameraNameActivity.class);
                            intent.putExtra("CAMERA_NAME", cameraBundle);
                            mContext.startActivity(intent);
                        } else if (menuItem.getItemId() == R.id.playBackVideo) {
                            Message message = Message.obtain(mHandler);
                            message.what = 3;
                            message.obj = item.getVuid();
                            mHandler.sendMessage(message);
                        }
                        // Returns true for every selection, including items that match none of the
                        // branches.
                        return true;
                    });
                    popupMenu.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            });
        }
    }

    @Override
    protected CameraViewHolder newViewHolder() {
        return new CameraViewHolder();
    }

    static class CameraViewHolder {

        private TextView textView;

        /**
         * Private constructor, so rows get their holder only through newViewHolder().
         */
        private CameraViewHolder() {}

    }
}
