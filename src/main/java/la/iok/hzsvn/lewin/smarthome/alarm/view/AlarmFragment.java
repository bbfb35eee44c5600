/*
 * Shows the defence list. When its widgets are created, it reads every row of the defences table
 * into the shared DefenceStorage and gives the storage's list to an AlarmDeviceGroupAdapter.
 * refresh reloads the adapter from storage without touching the database. enterEdit and
 * editComplete set every defence's editable flag, which makes the adapter show or hide the delete
 * icons.
 */
package la.iok.hzsvn.lewin.smarthome.alarm.view;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.alarm.model.Defence;
import la.iok.hzsvn.lewin.smarthome.alarm.model.DefenceParam;
import la.iok.hzsvn.lewin.smarthome.alarm.service.AlarmDeviceGroupAdapter;
import la.iok.hzsvn.lewin.smarthome.common.fragment.CommonFragment;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.data.service.OperateDefences;
import la.iok.hzsvn.share.utils.StringUtils;

public class AlarmFragment extends CommonFragment {


    private AlarmDeviceGroupAdapter mAdapter;

    public AlarmFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_view;
    }

    @Override
    protected void initWidgets(View view) {
        // Must run before storage is read so the adapter starts with the database contents.
        // Calling it again adds no duplicates, because storage matches entries by id.
        addAllDefences();
        List<Defence> defences = SystemRuntime.getInstance().getDefenceStorage().getDefences();
        ListView listView = (ListView) view.findViewById(R.id.fragmentListView);

        mAdapter = new AlarmDeviceGroupAdapter(requireContext());
        listView.setAdapter(mAdapter);
        mAdapter.replaceAll(defences);
    }


    private void addAllDefences() {
        Cursor cursor = new OperateDefences().selectAll();
        // An empty table goes straight to close. The first row is parsed here and the remaining
        // rows in the loop below, in the same way.
        if (cursor.moveToFirst()){
            DefenceParam defenceParam=new DefenceParam();
            List<String> defenceDevices=new ArrayList<>();
            // The defences column holds device keys separated by commas, and blank pieces are
            // dropped. For example, ",k1,k2", the form the edit screen writes, gives [k1, k2].
            for (String s : cursor.getString(cursor.getColumnIndex("defences")).split(",")) {
                if(StringUtils.isNotBlank(s))
                    defenceDevices.add(s);
            }
            defenceParam.setName(cursor.getString(cursor.getColumnIndex("name")));
            // labelid, isenable and defenceid are stored as text and parsed here. A non-numeric
            // value throws NumberFormatException.
            defenceParam.setLabelResource(Integer.parseInt(cursor.getString(cursor.getColumnIndex("labelid"))));
            defenceParam.setEnabled(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isenable"))));
            defenceParam.setDefences(defenceDevices);
            defenceParam.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex("defenceid"))));
            // A row whose id is already in storage only updates that defence's enabled flag.
            SystemRuntime.getInstance().getDefenceStorage().add(defenceParam);
            while (cursor.moveToNext()){
                defenceParam=new DefenceParam();
                defenceDevices=new ArrayList<>();
                for (String s : cursor.getString(cursor.getColumnIndex("defences")).split(",")) {
                    if(StringUtils.isNotBlank(s))
                        defenceDevices.add(s);
                }
                defenceParam.setName(cursor.getString(cursor.getColumnIndex("name")));
                defenceParam.setLabelResource(Integer.parseInt(cursor.getString(cursor.getColumnIndex("labelid"))));
                defenceParam.setEnabled(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isenable"))));
                defenceParam.setDefences(defenceDevices);
                defenceParam.setId(Long.parseLong(cursor.getString(cursor.getColumnIndex("defenceid"))));
                SystemRuntime.getInstance().getDefenceStorage().add(defenceParam);

            }
        }
        cursor.close();
    }

    /**
     * Reads from storage only. It needs initWidgets to have run first so mAdapter exists.
     */
    public void refresh(){
        List<Defence> defences = SystemRuntime.getInstance().getDefenceStorage().getDefences();
        mAdapter.replaceAll(defences);
    }

    public static AlarmFragment newInstance() {
        return new AlarmFragment();
    }

    public void enterEdit() {
        this.setEditStatus(true);
    }

    public void editComplete() {
        this.setEditStatus(false);
    }

    /**
     * Sets the flag on every non-null item and redraws only if at least one was set. An empty list
     * causes no redraw.
     */
    private void setEditStatus(boolean editable) {
        boolean needUpdate = false;
        for (int index = 0; index < mAdapter.getCount(); index++) {
            Defence defence = mAdapter.getItem(index);
            if (defence == null) {
                continue;
            }
            defence.setEditable(editable);
            needUpdate = true;
        }

        if (needUpdate)
            mAdapter.notifyDataSetChanged();
    }

}
