/*
 * Shows every zone except the global one, from PluginManager's scene-only zone list, in a
 * two-column grid backed by a ZoneAdapter that is filled once when the view is built.
 */
package la.iok.hzsvn.lewin.smarthome.main.view;

import android.view.View;
import android.widget.GridView;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.fragment.CommonFragment;
import la.iok.hzsvn.lewin.smarthome.main.service.ZoneAdapter;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;

public class ZoneFragment extends CommonFragment {

    @Override
    protected void initWidgets(View view) {
        GridView gridView = view.findViewById(R.id.twoColumnGridView);
        ZoneAdapter mAdapter = new ZoneAdapter(requireContext());
        gridView.setAdapter(mAdapter);

        // 获取除全局外的情景列表
        mAdapter.replaceAll(PluginManager.getInstance().getZoneExceptGlobalWithOnlyScene());
    }

    /**
     * Takes no arguments; SmartHomeFragment picks it when neither the single-zone case nor the MQ
     * case applies.
     */
    public static ZoneFragment newInstance() {
        return new ZoneFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_two_column_grid_view;
    }
}
