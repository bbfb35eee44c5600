/*
 * Renders agreement sections as list rows and turns the final row into the consent control. Each
 * row shows its content, plus its title unless the section is marked prefix, and only the row at
 * the last position reveals a checkbox and agree and decline buttons. The agree button stores a
 * true Agreement under the "share.agreement" preference key only while the box is ticked, and the
 * decline button stores false. Either button then finishes the hosting Activity, and the launch
 * screen reads that same key when it comes back.
 */
package la.iok.hzsvn.lewin.smarthome.launch.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.launch.model.Agreement;
import la.iok.hzsvn.lewin.smarthome.launch.model.AgreementSubItem;

public class AgreementListViewAdapter extends CommonAdapter<AgreementSubItem, AgreementListViewAdapter.MyViewHolder> {

    public AgreementListViewAdapter(Context ctx) {
        super(ctx, R.layout.item_agreement_content);
    }


    /**
     * Runs for each newly inflated row view to cache its child views in the holder, so setView can
     * rebind them without looking them up again.
     */
    @Override
    protected void bindView(MyViewHolder holder, View itemView) {
        holder.tvTitle = itemView.findViewById(R.id.agreementTitle);
        holder.tvContent = itemView.findViewById(R.id.agreementContent);
        holder.privacyGroup = itemView.findViewById(R.id.privacyGroup);
        holder.agreePrivacy = itemView.findViewById(R.id.agreementSelect);
        holder.agreePrivacyBt = itemView.findViewById(R.id.agreePrivacyBt);
        holder.notAgreePrivacyBt = itemView.findViewById(R.id.notAgreePrivacyBt);

    }

    @Override
    protected void setView(MyViewHolder viewHolder, int i) {
        final AgreementSubItem subItem = getItem(i);
        viewHolder.tvContent.setText(subItem.getContent());
        // Prefix sections show only their body; the title is made visible again in the else branch
        // because a reused row may have hidden it before.
        if (subItem.isPrefix()) {
            viewHolder.tvTitle.setVisibility(View.GONE);
        } else {
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
            viewHolder.tvTitle.setText(subItem.getTitle());
        }
        // Bind privacy agreement
        if (i == getCount() - 1) {
            viewHolder.notAgreePrivacyBt.setBackgroundColor(mContext.getColor(R.color.app_color_blue));
            Agreement agreement = SharedPreferenceUtils.getSharedPreferences(mContext, "share.agreement", Agreement.class);
            // The box starts unticked on each bind, so the agree button begins gray until the user
            // ticks it.
            viewHolder.agreePrivacy.setChecked(false);
            if (viewHolder.agreePrivacy.isChecked()) {
                viewHolder.agreePrivacyBt.setBackgroundColor(mContext.getColor(R.color.app_color_blue));
            } else {
                viewHolder.agreePrivacyBt.setBackgroundColor(mContext.getColor(R.color.s_app_color_gray));
            }
            // Listeners are set again on each bind and capture this holder, so they act on
            // whichever row the view currently shows.
            viewHolder.agreePrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        viewHolder.agreePrivacyBt.setBackgroundColor(mContext.getColor(R.color.app_color_blue));
                    } else {
                        viewHolder.agreePrivacyBt.setBackgroundColor(mContext.getColor(R.color.s_app_color_gray));
                    }
                }
            });
            viewHolder.agreePrivacyBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping agree with the box unticked does nothing; the screen is finished
                    // only when mContext is an Activity, as it is when AgreementActivity passes
                    // itself.
                    if (viewHolder.agreePrivacy.isChecked()) {
                        SharedPreferenceUtils.saveSharedPreferences(mContext, "share.agreement", new Agreement(true));
                        if(mContext instanceof Activity){
                            ((Activity)mContext).finish();
                        }
                    }
                }
            });
            viewHolder.notAgreePrivacyBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferenceUtils.saveSharedPreferences(mContext, "share.agreement", new Agreement(false));
                    if(mContext instanceof Activity){
                        ((Activity)mContext).finish();
                    }
                }
            });
            viewHolder.privacyGroup.setVisibility(View.VISIBLE);
        } else {
            viewHolder.privacyGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    static class MyViewHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private LinearLayout privacyGroup;
        private CheckBox agreePrivacy;
        private Button agreePrivacyBt;
        private Button notAgreePrivacyBt;

        private MyViewHolder() {}
    }
}
