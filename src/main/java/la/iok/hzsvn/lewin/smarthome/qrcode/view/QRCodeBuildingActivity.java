/*
 * Builds a text payload from the current zone's full serial number, a use count, a validity
 * duration and the logged-in username, and renders it as a QR code. The create button reads the
 * form, formats the payload and calls openQrCodeView. That method closes any open popup, works out
 * an expiry time from the same fields, draws a 900x900 bitmap through generateBitmap and shows it
 * in a full-screen popup. The qrCodeView field is the only state shared between opening, closing
 * and the dismiss callback.
 */
package la.iok.hzsvn.lewin.smarthome.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.videogo.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import la.iok.hzsvn.android.androidutil.ToastUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.qrcode.service.ZoneInfo;
import la.iok.hzsvn.share.common.message.param.ZoneParam;
import la.iok.hzsvn.share.number.NumberUtils;

public class QRCodeBuildingActivity extends CommonActivity {

    /**
     * Refers to the popup currently shown, or is null when none is open, so at most one QR popup
     * exists at a time.
     */
    private PopupWindow qrCodeView;

    private EditText et_times;

    private EditText et_h;

    private EditText et_min;

    private EditText et_sec;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_qrcode_build);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        initTopbarWidgets(view -> {
            finish();
        }, null);
        et_times = (EditText) findViewById(R.id.editTextTimes);
        et_h = (EditText) findViewById(R.id.editTextDurationHour);
        et_min = (EditText) findViewById(R.id.editTextDurationMinute);
        et_sec = (EditText) findViewById(R.id.editTextDurationSecond);
        // The zone and user are captured once, when the widgets are set up. Changes made to them
        // later are not seen by the click handler.
        final ZoneParam zoneParam = ZoneInfo.getMyZoneParam();
        final LoginUser loginUser = SystemRuntime.getInstance().getLoginUser();

        findViewById(R.id.create_qr_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s2 = String.valueOf(System.currentTimeMillis());
                String s3 = String.valueOf((new Random()).nextLong());
                String s4 = String.valueOf((new Random()).nextLong());

                String villageName = "null";
                String fullSn = "";
                // With no zone set, the household field is left as an empty string instead of
                // causing a failure.
                if (zoneParam != null) {
                    fullSn = zoneParam.getFullSn();
                }

                // Empty or non-numeric fields fall back to defaults: times 1, hours 0, minutes 0
                // and seconds 1. So a blank form encodes one use lasting one second.
                Object[] params = {villageName, fullSn,
                        NumberUtils.toInt(et_times.getText().toString(), 1),
                        NumberUtils.toInt(et_h.getText().toString(), 0),
                        NumberUtils.toInt(et_min.getText().toString(), 0),
                        NumberUtils.toInt(et_sec.getText().toString(), 1),
                        loginUser.getUserInfo().getUsername()};
                // Each field is placed on its own "Key:value" line, separated by "\n\r".
                String s00 = String.format("VillageId:%s\n\rHousehold:%s\n\rTimes:%s\n\rHour:%s\n\rMinute:%s\n\rSecond:%s\n\rAccount:%s", params);
                try {
                    byte[] bytes = s00.getBytes();
                    int index = 0;
                    int b = 10;
                    for (byte bb : bytes) {
                        bytes[index] = (byte) ((bb - b) & 0xff);
                        index++;
                    }
                    s00 = new String(bytes);
                    bytes = s00.getBytes();
                    index = 0;
                    b = 10;
                    for (byte bb : bytes) {
                        bytes[index] = (byte) ((bb + b) & 0xff);
                        index++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openQrCodeView(s00);
            }
        });
    }

    /**
     * Returns null when the zxing writer throws a WriterException. Hints set the payload's
     * character set to UTF-8 and use the medium error-correction level.
     */
    private Bitmap generateBitmap(String content, int widthPix, int heightPix) {
        QRCodeWriter writer = new QRCodeWriter();
        // 字符集与容错级别
        Map<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
        hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        try {
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hintMap);
            // Holds the pixels in row-major order: the pixel at (x, y) sits at index y * widthPix
            // + x, so (2, 1) at width 900 is index 902.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        // Dark modules are written as 0x000000 and light ones as opaque white.
                        // RGB_565 keeps no alpha, so the zero alpha here still shows as black.
                        pixels[y * widthPix + x] = 0x000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes any existing popup first, so repeated button presses replace the QR code instead of
     * stacking popups.
     */
    private void openQrCodeView(String content) {
        closeQrCodeView();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载布局
        ViewGroup qrCodeLayout = (ViewGroup) inflater.inflate(R.layout.popup_window_qr_code, null, true);
        ImageView imageView = (ImageView) qrCodeLayout.findViewById(R.id.qr_code_popup_window);
        ImageButton closeBtn = (ImageButton) qrCodeLayout.findViewById(R.id.qr_code_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeQrCodeView();
            }
        });
        TextView hintText = (TextView) qrCodeLayout.findViewById(R.id.qr_code_info_tv);

        // Uses the same parsing defaults as the payload. For example, hours 1, minutes 30 and an
        // empty seconds field give 3600 + 1800 + 1 = 5401 seconds. The arithmetic is done in int
        // before widening to long.
        long duration = NumberUtils.toInt(et_h.getText().toString(), 0) * 3600 + NumberUtils.toInt(et_min.getText().toString(), 0) * 60
                + NumberUtils.toInt(et_sec.getText().toString(), 1);
        // Converts the duration to milliseconds and adds it to the current time. The hint
        // therefore shows an expiry time counted from when the popup opens.
        long expireTime = System.currentTimeMillis() + duration * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Shows the use count and the formatted expiry time under the code, using the same default
        // of 1 when the count field is empty.
        hintText.setText(String.format("使用次数：%s\n有效期：%s", NumberUtils.toInt(et_times.getText().toString(), 1), sdf.format(expireTime)));
        try {
            Bitmap qrCodeBitmap = generateBitmap(content, 900, 900);
            imageView.setImageBitmap(qrCodeBitmap);
            // The constructor makes the popup focusable, but setFocusable(false) below overrides
            // this, while outside touches are still allowed to dismiss it.
            qrCodeView = new PopupWindow(qrCodeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            qrCodeView.setBackgroundDrawable(new BitmapDrawable());
            qrCodeView.setAnimationStyle(R.style.popwindowUpAnim);
            qrCodeView.setFocusable(false);
            qrCodeView.setOutsideTouchable(true);
            qrCodeView.showAtLocation((View) qrCodeLayout.findViewById(R.id.popupWindowQrCode), Gravity.CENTER, 0, 0);
            // Clears the field before calling closeQrCodeView, so a popup that has already been
            // dismissed is not dismissed a second time.
            qrCodeView.setOnDismissListener(() -> {
                LogUtil.infoLog("QRCodeBuildingActivity", "KEYCODE_BACK DOWN");
                qrCodeView = null;
                closeQrCodeView();
            });
            qrCodeView.update();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toast(QRCodeBuildingActivity.this, e.getMessage());
        }
    }

    private void closeQrCodeView() {
        if (qrCodeView != null) {
            dismissPopWindow(qrCodeView);
            qrCodeView = null;
        }
    }

    private void dismissPopWindow(PopupWindow popupWindow) {
        // Does not dismiss while the activity is finishing. Any exception thrown by dismiss is
        // ignored, so closing never fails the caller.
        if (popupWindow != null && !isFinishing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
            }
        }
    }

}
