/*
 * Hosts a layout whose MQ_zoneFragment view is itself a ZoneAdapterMQ; after inflation that view
 * is told to set its text and then its item click handling, in that order.
 */
package la.iok.hzsvn.lewin.smarthome.main.view;

import android.view.View;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.fragment.CommonFragment;
import la.iok.hzsvn.lewin.smarthome.main.service.ZoneAdapterMQ;

public class ZoneFragmentMQ extends CommonFragment {

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public ZoneFragmentMQ() {
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_zone_mq;
    }

    @Override
    protected void initWidgets(View view) {
        ZoneAdapterMQ zoneAdapterMQ = view.findViewById(R.id.MQ_zoneFragment);
        zoneAdapterMQ.setText();
        zoneAdapterMQ.setOnItemClick();
    }
    public static ZoneFragmentMQ newInstance() {
        return new ZoneFragmentMQ();
    }
}
