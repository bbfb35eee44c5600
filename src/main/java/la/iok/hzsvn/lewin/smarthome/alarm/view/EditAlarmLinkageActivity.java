/*
 * Screen for creating a new defence. The user enters a name, can pick a label image, and selects
 * devices from those not yet in any defence. On confirm, each chosen device is marked selected and
 * alarmed, both in memory and in the alarm-devices table. A DefenceParam with a time-based id is
 * then built, added to DefenceStorage and inserted as a defences row, and the screen returns
 * RESULT_OK.
 */
package la.iok.hzsvn.lewin.smarthome.alarm.view;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.alarm.model.DefenceParam;
import la.iok.hzsvn.lewin.smarthome.alarm.service.AlarmDeviceAdapter;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.data.service.OperateAlarmDevices;
import la.iok.hzsvn.lewin.smarthome.data.service.OperateDefences;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;
import la.iok.hzsvn.lewin.smarthome.main.service.ZoneDeviceTranslator;
import la.iok.hzsvn.lewin.smarthome.scene.model.LabelResourceStorage;
import la.iok.hzsvn.lewin.smarthome.scene.view.SelectLabelImageActivity;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.share.utils.StringUtils;

//编辑告警联动
public class EditAlarmLinkageActivity extends CommonActivity {
    /**
     * Request code for the label picker, checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_LABEL= 1;
    private List<DeviceStatus> alarmDevices=new ArrayList<>();
    private AlarmDeviceAdapter alarmDeviceAdapter;
    private GridView gridView;
    private Button btnLabel;
    private EditText editText;
    private OperateAlarmDevices operateAlarmDevices=new OperateAlarmDevices();
    private OperateDefences operateDefences=new OperateDefences();


    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_add_alarm_linkage);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        this.setTitle(this.getString(R.string.addDefence));
        gridView = (GridView) findViewById(R.id.twoColumnGridView);
        btnLabel = (Button) findViewById(R.id.btnLabelAlarm);
        editText = (EditText) findViewById(R.id.editTextNameAlarm);
        // Cleared so a repeated initWidgets does not add devices twice.
        alarmDevices.clear();
        // A known device is offered only if its alarm-devices row has isselect "0". A device with
        // no row is left out.
        for (String key : ZoneDeviceTranslator.getInstance().getDeviceKeyDeviceStatusMap().keySet()) {

            Cursor cursor = operateAlarmDevices.select(String.format("devicekey='%s'",key), null);
            if(cursor!=null&&cursor.moveToFirst()){
                if (cursor.getString(cursor.getColumnIndex("isselect")).equals("0"))
                    alarmDevices.add(ZoneDeviceTranslator.getInstance().getDeviceKeyDeviceStatusMap().get(key));
            }
            if (cursor != null)
                cursor.close();
        }
        alarmDeviceAdapter = new AlarmDeviceAdapter(this);
        gridView.setAdapter(alarmDeviceAdapter);
        alarmDeviceAdapter.replaceAll(alarmDevices);

        // Opens the label picker. Its result arrives in onActivityResult.
        btnLabel.setOnClickListener(v->startActivityForResult(new Intent(this,SelectLabelImageActivity.class),REQUEST_CODE_LABEL));
        AndroidUtils.setBackgroundResource(this,R.drawable.ic_done_white_24dp,R.id.commonBtnMore);
        // The first listener closes without saving. The second checks the name and then saves.
        initTopbarWidgets(v-> finish(),v->{
            // A blank or whitespace-only name shows an error and keeps the screen open.
            if (StringUtils.isBlank(editText.getText().toString())) {
                tipError(EditAlarmLinkageActivity.this.getString(R.string.editDefenceName));
                return;
            }
            // If no device is chosen, nothing is saved, but the screen still returns RESULT_OK.
            if (alarmDeviceAdapter.getSelectedDevice() != null && alarmDeviceAdapter.getSelectedDevice().size() > 0) {
                String defencesKey="";
                for (String s : alarmDeviceAdapter.getSelectedDevice()) {
                    // Builds the list with a leading comma. For example, keys k1 and k2 give
                    // ",k1,k2", and the list screen drops the blank piece when it splits.
                    defencesKey=String.format("%s,%s",defencesKey,s);
                    // Keeps the in-memory DeviceStatus in step with the isselect column written on
                    // the next line.
                    ZoneDeviceTranslator.getInstance().getDeviceKeyDeviceStatusMap().get(s).setSelect(true);
                    operateAlarmDevices.update("isselect", String.valueOf(1),"devicekey",s);
                    operateAlarmDevices.update("isalarm", String.valueOf(1),"devicekey",s);
                }
                DefenceParam defence=new DefenceParam();
                // Current time in milliseconds becomes the id, which is also stored as the
                // defenceid column.
                defence.setId(System.currentTimeMillis());
                // Passes the adapter's live selection list.
                defence.setDefences(alarmDeviceAdapter.getSelectedDevice());
                defence.setEnabled(1);
                // The tag holds the label id set in onActivityResult. If no label was picked, the
                // default label is used.
                defence.setLabelResource(btnLabel.getTag()==null? LabelResourceStorage.defaultLabelStorageId():(int)btnLabel.getTag());
                defence.setName(editText.getText().toString().trim());
                SystemRuntime.getInstance().getDefenceStorage().add(defence);
                // Arguments go in the order id, name, comma-joined device keys, enabled flag,
                // label id.
                operateDefences.insert(String.valueOf(defence.getId()),defence.getName(),defencesKey, String.valueOf(defence.getEnabled()),String.valueOf(defence.getLabelResource()));

            }
            setResult(RESULT_OK);
            finish();
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful label pick that carries data is handled here. Every other result goes
        // to the superclass.
        if (REQUEST_CODE_LABEL == requestCode && resultCode == RESULT_OK && data != null) {
            // Falls back to the default label if the extra is missing.
            int labelId = data.getIntExtra("selectedLabelResourceId",LabelResourceStorage.defaultLabelStorageId());
            btnLabel.setBackgroundResource(LabelResourceStorage.getResourceId(labelId));
            // The background shows the picked image, and the tag keeps its id for saving.
            btnLabel.setTag(labelId);
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
