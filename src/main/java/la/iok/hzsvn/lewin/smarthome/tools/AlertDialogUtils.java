/*
 * Builds and shows a full-width, non-cancelable confirmation dialog from the custom_dialog layout
 * and forwards its two button clicks to one shared listener. All state is in static fields, so
 * each showConfirmDialog call replaces the view, builder and dialog of the call before it, and a
 * listener set through any instance applies to every dialog.
 */
package la.iok.hzsvn.lewin.smarthome.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import la.iok.hzsvn.lewin.smarthome.R;

public class AlertDialogUtils {
	private static View view_custom;
	public static AlertDialog alert;
	public static AlertDialog.Builder builder;
	public static Button dialog_confirmBtn;
	public static Button dialog_cancelBtn;
	/**
	 * A null listener makes both buttons do nothing, and neither button closes the dialog by
	 * itself, so the listener must dismiss the dialog it receives.
	 */
	public static OnDialogButtonClickListener mOnDialogButtonClickListener;
	
	public static AlertDialogUtils getInstance(){
		return new AlertDialogUtils();
	}
	
	public static void showConfirmDialog(Context context1, String btnString){
		view_custom = LayoutInflater.from(context1).inflate(R.layout.custom_dialog, null, false);
		// Each of the two labels gets its own drawable; any other label keeps the layout's own
		// background.
		if (btnString.equals("离家")){
			view_custom.findViewById(R.id.displayAlertDialog).setBackgroundResource(R.drawable.leave_home_dialog_bg);
		} else if (btnString.equals("下班")){
			view_custom.findViewById(R.id.displayAlertDialog).setBackgroundResource(R.drawable.off_duty_dialog_bg);
		}
		builder = new AlertDialog.Builder(context1);
		builder.setView(view_custom);
		alert = builder.create();
		Window window = alert.getWindow();
		window.setWindowAnimations(R.style.dialog_wrapper_style_63);
		View v = window.getDecorView();
		// Clearing the decor padding and forcing MATCH_PARENT width lets the custom view span the
		// whole screen width instead of the default inset dialog width.
		v.setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		alert.show();
		// Back presses and outside taps no longer close the dialog, so only the button listener
		// can dismiss it.
		alert.setCancelable(false);
		
		view_custom.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnDialogButtonClickListener != null) {
					mOnDialogButtonClickListener.onNegativeButtonClick(alert);
				}
			}
		});
        
		view_custom.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnDialogButtonClickListener != null) {
					mOnDialogButtonClickListener.onPositiveButtonClick(alert);
				}
			}
		});
	}
	
	public void setMonDialogButtonClickListener(OnDialogButtonClickListener listener) {
        mOnDialogButtonClickListener = listener;
    }

    public interface OnDialogButtonClickListener {
        void onPositiveButtonClick(AlertDialog dialog);
        void onNegativeButtonClick(AlertDialog dialog);
    }
}
