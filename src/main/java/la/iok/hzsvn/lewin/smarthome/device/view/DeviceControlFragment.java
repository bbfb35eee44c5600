/*
 * Builds the device cards of one zone from the arguments that newInstance sets. Devices come from
 * the plugin manager and are filtered to one device type when one is given. Each device becomes a
 * card framed by top and bottom borders, all made by one shared CardViewFactory whose property
 * listeners are removed in onDestroy.
 */
package la.iok.hzsvn.lewin.smarthome.device.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.fragment.CommonFragment;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;
import la.iok.hzsvn.lewin.smarthome.device.service.CardViewFactory;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.tools.exception.SystemException;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class DeviceControlFragment extends CommonFragment {
    private static final Logger logger = LoggerFactory.getLogger(DeviceControlFragment.class);

    /**
     * Created once in initWidgets, shared by every card, and kept for cleanup in onDestroy.
     */
    private CardViewFactory cardViewFactory;

    @Override
    protected int getLayout() {
        return R.layout.fragment_device_control;
    }

    @Override
    protected void initWidgets(View rootView) {
        Bundle arguments = getArguments();
        // With no arguments, or no devices for the zone, the container stays empty.
        if (arguments != null) {
            String zone = arguments.getString("zoneName");
            String deviceType = arguments.getString("deviceType");
            final List<DeviceStatus> deviceStatusList = PluginManager.getInstance().getDeviceStatus(zone);
            ViewGroup deviceContainer = rootView.findViewById(R.id.deviceContainer);
            if (CollectionUtils.isNotEmpty(deviceStatusList)) {
                try {
                    cardViewFactory = new CardViewFactory(requireActivity());
                    for (DeviceStatus deviceStatus : deviceStatusList) {
                        // The per-device try reports and skips a failing card while the rest are
                        // still built; the outer try covers creating the factory.
                        try {
                            // A blank type means no filter; with type "Light", a device of type
                            // "Switch" is skipped.
                            if (StringUtils.isNotBlank(deviceType)
                                    && !ObjectUtils.equals(deviceStatus.getPlugin().getDeviceType(), deviceType)) {
                                continue;
                            }
                            // Entries of type "场景" are always skipped, even when that type is the
                            // one requested.
                            if ("场景".equals(deviceStatus.getPlugin().getDeviceType())) {
                                continue;
                            }
                            // For each kept device, the top border, the card and the bottom border
                            // are added in this order.
                            deviceContainer.addView(cardViewFactory.createTopBorder(deviceContainer));
                            deviceContainer.addView(cardViewFactory.createDeviceView(deviceContainer, deviceStatus));
                            deviceContainer.addView(cardViewFactory.createBottomBorder(deviceContainer));
                        } catch (SystemException e) {
                            logger.info(e.getMessage(), e);
                            tipError(e.getMessage());
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                            tipError(e.getMessage());
                        }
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
    }

    /**
     * Arguments go in a Bundle so the system can recreate the fragment with the same zone and
     * type; a null type turns the filter off.
     */
    public static DeviceControlFragment newInstance(String zoneName, String deviceType) {
        DeviceControlFragment deviceControlFragment = new DeviceControlFragment();
        Bundle bundle = new Bundle();
        bundle.putString("zoneName", zoneName);
        bundle.putString("deviceType", deviceType);
        deviceControlFragment.setArguments(bundle);
        return deviceControlFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cardViewFactory != null) {
            cardViewFactory.removeAllPropertyListener();
        }
    }

}
