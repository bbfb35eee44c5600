/*
 * Builds a dialog in code rather than from a layout: a header row with icon and title, a message,
 * and a row of buttons. The builder creates the dialog and all its views in its constructor, its
 * setters change those views in place, and create returns that same dialog. Each button dismisses
 * the dialog before running its listener.
 */
package la.iok.hzsvn.lewin.smarthome.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import la.iok.hzsvn.android.androidutil.UnitTransform;

/**
 * 确认对话框: 图标、标题、内容和两个按钮, 点击按钮后关闭
 */
public class ConfirmDialog extends Dialog {

    /**
     * Private, so dialogs are only created through Builder.
     */
    private ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * 对话框构建器
     */
    public static class Builder {
        private final Context context;
        private final boolean clickableMessage;
        /**
         * One dialog per builder; calling create again returns the same instance, not a new one.
         */
        private final ConfirmDialog dialog;
        private final ImageView icon;
        private final TextView title;
        private final TextView message;
        private final LinearLayout buttons;

        public Builder(Context context) {
            this(context, false);
        }

        /**
         * @param clickableMessage 内容中的链接(ClickableSpan)可点击
         */
        public Builder(Context context, boolean clickableMessage) {
            this.context = context;
            this.clickableMessage = clickableMessage;
            dialog = new ConfirmDialog(context);
            // All spacing comes from 16 dip: the icon is 32 dip square, the title is inset 8 dip,
            // and the message has 16 dip above and below.
            int padding = UnitTransform.dip2px(context, 16);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            LinearLayout head = new LinearLayout(context);
            head.setGravity(Gravity.CENTER_VERTICAL);
            icon = new ImageView(context);
            title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setPadding(padding / 2, 0, 0, 0);
            head.addView(icon, new LinearLayout.LayoutParams(padding * 2, padding * 2));
            head.addView(title);
            message = new TextView(context);
            message.setTextColor(Color.DKGRAY);
            message.setPadding(0, padding, 0, padding);
            // head and buttons keep LinearLayout's default horizontal orientation, so the icon
            // sits left of the title and the buttons sit side by side.
            buttons = new LinearLayout(context);
            root.addView(head);
            root.addView(message);
            root.addView(buttons);
            dialog.setContentView(root);
        }

        public Builder setIcon(int resId) {
            icon.setImageResource(resId);
            return this;
        }

        public Builder setTitle(String text) {
            title.setText(text);
            return this;
        }

        public Builder setTitleSize(float sp) {
            title.setTextSize(sp);
            return this;
        }

        public Builder setTitleColor(int color) {
            title.setTextColor(color);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            message.setText(text);
            // Links only respond to taps once a movement method is set; the flag is fixed when the
            // builder is constructed.
            if (clickableMessage) {
                message.setMovementMethod(LinkMovementMethod.getInstance());
            }
            return this;
        }

        public Builder setMessage(String text, float sp, int color, int gravity) {
            // This resolves to the CharSequence overload, so the clickable-link rule applies here
            // too.
            setMessage(text);
            message.setTextSize(sp);
            message.setTextColor(color);
            message.setGravity(gravity);
            return this;
        }

        public Builder setDismissTouchOutSide(boolean dismiss) {
            dialog.setCanceledOnTouchOutside(dismiss);
            return this;
        }

        /**
         * Negative and positive buttons are built the same way; only the order of calls sets their
         * left-to-right position.
         */
        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            return addButton(text, listener);
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            return addButton(text, listener);
        }

        private Builder addButton(String text, View.OnClickListener listener) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(v -> {
                // Dismissing first closes the dialog whether or not a listener is given.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            // A width of 0 with weight 1 gives every button an equal share of the row.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            return this;
        }

        public ConfirmDialog create() {
            return dialog;
        }
    }
}
