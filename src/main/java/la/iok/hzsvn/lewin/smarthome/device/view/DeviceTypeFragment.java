/*
 * Fills a two-column grid with the device types of the zone named in its arguments, leaving out
 * scene types, through a DeviceTypeAdapter bound to that zone.
 */
package la.iok.hzsvn.lewin.smarthome.device.view;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.fragment.CommonFragment;
import la.iok.hzsvn.lewin.smarthome.device.service.DeviceTypeAdapter;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;

public class DeviceTypeFragment extends CommonFragment {

    @Override
    protected int getLayout() {
        return R.layout.fragment_two_column_grid_view;
    }

    @Override
    protected void initWidgets(View rootView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String zoneName = arguments.getString("zoneName");
            GridView gvDeviceType = rootView.findViewById(R.id.twoColumnGridView);
            // The adapter gets the zone name as well as the type list, and is set on the grid
            // before replaceAll fills it.
            DeviceTypeAdapter deviceTypeAdapter = new DeviceTypeAdapter(requireContext(), zoneName);
            gvDeviceType.setAdapter(deviceTypeAdapter);
            deviceTypeAdapter.replaceAll(PluginManager.getInstance().getDeviceTypesExceptScene(zoneName));
        }
    }

    /**
     * Only the zone name is passed; without arguments, initWidgets leaves the grid with no
     * adapter.
     */
    public static DeviceTypeFragment newInstance(String zoneName) {
        DeviceTypeFragment deviceTypeFragment = new DeviceTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("zoneName", zoneName);
        deviceTypeFragment.setArguments(bundle);
        return deviceTypeFragment;
    }
}
