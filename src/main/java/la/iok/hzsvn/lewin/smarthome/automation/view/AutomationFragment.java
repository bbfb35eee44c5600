/*
 * Lists every stored automation and lets the host switch the rows in and out of edit mode.
 * initWidgets and refresh both load the full list from the automation storage into the adapter.
 * enterEdit and editComplete set the editable flag on each row item and redraw the list. All of
 * these methods need initWidgets to have run first, because that is where listView and mAdapter
 * are set.
 */
package la.iok.hzsvn.lewin.smarthome.automation.view;

import android.view.View;
import android.widget.ListView;

import java.util.List;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.automation.service.AutomationListViewAdapter;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.Automation;
import la.iok.hzsvn.lewin.smarthome.common.fragment.CommonFragment;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;

public class AutomationFragment extends CommonFragment {
    private AutomationListViewAdapter mAdapter;
    private ListView listView;

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_view;
    }

    @Override
    protected void initWidgets(View view) {
        List<Automation> automationList = SystemRuntime.getInstance().getAutomationStorage().getAutomations();
        listView = view.findViewById(R.id.fragmentListView);
        mAdapter = new AutomationListViewAdapter(requireContext());
        listView.setAdapter(mAdapter);
        mAdapter.replaceAll(automationList);
    }

    public static AutomationFragment newInstance(){
        return new AutomationFragment();
    }

    public void refresh() {
        List<Automation> automationList = SystemRuntime.getInstance().getAutomationStorage().getAutomations();
        mAdapter.replaceAll(automationList);
        // Setting the same adapter again after replaceAll makes the list view rebuild its rows.
        listView.setAdapter(mAdapter);
    }

    public void enterEdit(){
        setEditStatus(true);
    }

    public void editComplete(){
        setEditStatus(false);
    }

    /**
     * Sets the flag on every non-null row and redraws only if at least one row was changed. An
     * empty list therefore triggers no redraw.
     */
    private void setEditStatus(boolean status){
        boolean dataUpdateFlag = false;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            Automation automation = mAdapter.getItem(i);
            if(automation != null){
                automation.setEditable(status);
                dataUpdateFlag = true;
            }
        }
        if(dataUpdateFlag) {
            mAdapter.notifyDataSetChanged();
            listView.setAdapter(mAdapter);
        }
    }

}
