/*
 * Shows QMUI tip dialogs with a failure or success icon, each closed automatically after 1500
 * milliseconds by a runnable posted to the main-thread handler from AndroidUtils.
 */
package la.iok.hzsvn.lewin.smarthome.tools;

import android.content.Context;

import androidx.annotation.StringRes;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public final class TipUtils {

	public static void tipError(Context context, @StringRes int textRes) {
		QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
				.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
				.setTipWord(context.getString(textRes))
				.create();
		tipDialog.show();
		// The posted dismiss holds only this dialog, so several tips shown in a row each close on
		// their own timer.
		AndroidUtils.getMainHandler().postDelayed(tipDialog::dismiss, 1500);
	}

	public static void tipError(Context context, String text) {
		QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
				.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
				.setTipWord(text)
				.create();
		tipDialog.show();
		AndroidUtils.getMainHandler().postDelayed(tipDialog::dismiss, 1500);
	}

	public static void tipSuccess(Context context, String text) {
		QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
				.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
				.setTipWord(text)
				.create();
		tipDialog.show();
		AndroidUtils.getMainHandler().postDelayed(tipDialog::dismiss, 1500);
	}
}
