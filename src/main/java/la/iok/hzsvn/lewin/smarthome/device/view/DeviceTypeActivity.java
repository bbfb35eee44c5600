/*
 * Shows the device types of one zone as a grid from DeviceTypeFragment, with the intent's zoneName
 * as title. When the plugin manager has a scene card for the zone, it is appended below. The card
 * factory is kept so onDestroy can remove its property listeners.
 */
package la.iok.hzsvn.lewin.smarthome.device.view;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.cardview.widget.CardView;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;
import la.iok.hzsvn.lewin.smarthome.device.service.CardViewFactory;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.tools.exception.SystemException;

public class DeviceTypeActivity extends CommonActivity {
    private static final Logger logger = LoggerFactory.getLogger(DeviceTypeActivity.class);

    private CardViewFactory cardViewFactory;

    @Override
    protected void initLayout() {
        // Unlike DeviceControlActivity, this calls the base layout and widget setup first.
        super.initLayout();
        setContentView(R.layout.activity_device_type_list);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        String zoneName = getIntent().getStringExtra("zoneName");
        initTopbarWidgets(view -> finish(), null);
        setTitle(zoneName);
        initDeviceTypeFragment(zoneName);
        showScene(zoneName);
    }

    /**
     * Same steps as in DeviceControlActivity: a spacer of common_page_margin_vertical height, then
     * the card, and nothing for a null card. Errors are logged (info for SystemException, error
     * otherwise) and shown with tipError.
     */
    private void showScene(String zoneName) {
        final DeviceStatus deviceStatus = PluginManager.getInstance().getSceneDeviceStatus(zoneName);
        if (deviceStatus != null) {
            try {
                // The factory exists before the container lookup, so onDestroy still cleans it up
                // if building the card fails.
                cardViewFactory = new CardViewFactory(this);
                ViewGroup deviceTypeContainer = findViewById(R.id.deviceTypeContainer);
                CardView cardView = cardViewFactory.createDeviceView(deviceTypeContainer, deviceStatus);
                if (cardView != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelOffset(R.dimen.common_page_margin_vertical));
                    deviceTypeContainer.addView(new Space(this), layoutParams);
                    deviceTypeContainer.addView(cardView);
                }
            } catch (SystemException e) {
                logger.info(e.getMessage(), e);
                tipError(e.getMessage());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                tipError(e.getMessage());
            }
        }
    }

    private void initDeviceTypeFragment(String zoneName) {
        DeviceTypeFragment deviceTypeFragment = DeviceTypeFragment.newInstance(zoneName);
        // The fragment goes into deviceTypeFragment, separate from the deviceTypeContainer that
        // receives the scene card.
        getSupportFragmentManager().beginTransaction().add(R.id.deviceTypeFragment, deviceTypeFragment,
                "deviceTypeFragment").commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cardViewFactory != null) {
            cardViewFactory.removeAllPropertyListener();
        }
    }
}
