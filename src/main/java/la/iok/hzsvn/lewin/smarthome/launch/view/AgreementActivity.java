/*
 * Screen that lists every agreement section in a ListView through AgreementListViewAdapter, whose
 * last row holds the consent buttons that store the choice and close this screen.
 */
package la.iok.hzsvn.lewin.smarthome.launch.view;

import android.widget.ListView;

import java.util.Arrays;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.launch.model.AgreementContent;
import la.iok.hzsvn.lewin.smarthome.launch.service.AgreementListViewAdapter;

/**
 * <p>
 * 协议界面
 * </p>
 */
public class AgreementActivity extends CommonActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void initWidgets() {
        ListView listView = findViewById(R.id.agreementContainer);
        AgreementListViewAdapter adapter = new AgreementListViewAdapter(this);
        adapter.replaceAll(Arrays.asList(AgreementContent.getAgreementSubItems()));
        listView.setAdapter(adapter);

        // Leaving through the top-bar back button stores nothing, so the launch screen's check on
        // return still finds no agreement and closes.
        initTopbarWidgets(ev->this.onBackPressed(), null);
        setTitle(getString(R.string.agreeTitle));
    }
}
