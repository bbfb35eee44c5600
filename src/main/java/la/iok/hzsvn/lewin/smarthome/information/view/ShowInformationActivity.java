/*
 * Screen that lists stored alarm messages, newest first. initWidgets sets the title and a top-bar
 * back action that closes the screen. It then loads every matching database row into
 * defenceInformationParams, and only after that creates the adapter and hands it the full list
 * through replaceAll.
 */
package la.iok.hzsvn.lewin.smarthome.information.view;

import android.database.Cursor;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.data.service.OperateInformation;
import la.iok.hzsvn.lewin.smarthome.information.model.DefenceInformationParam;
import la.iok.hzsvn.lewin.smarthome.information.service.DefenceInformationAdapter;

public class ShowInformationActivity extends CommonActivity {

    private DefenceInformationAdapter defenceInformationAdapter;

    /**
     * Filled by addAllDefenceInformation(). Because it is a field, each call appends to whatever
     * is already in it.
     */
    private List<DefenceInformationParam> defenceInformationParams = new ArrayList<>();


    private ListView listView;


    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_show_information);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        listView = findViewById(R.id.defenceItem);

        //设置顶部
        setTitle("消息");
        initTopbarWidgets(view -> {
            finish();
        }, null);

        addAllDefenceInformation();
        defenceInformationAdapter = new DefenceInformationAdapter(this);
        listView.setAdapter(defenceInformationAdapter);
        defenceInformationAdapter.replaceAll(defenceInformationParams);
    }

    /**
     * 将数据库的报警信息加入到ListView
     */
    private void addAllDefenceInformation() {
        OperateInformation operateInformation = new OperateInformation();
        // Selects rows whose over7 column equals '0', ordered by the datetime column descending,
        // so the first list item is the latest.
        Cursor cursor = operateInformation.select("over7 = '0'", "datetime desc");

        // moveToFirst returns false on an empty result, which leaves the list empty. Otherwise the
        // first row is read here and the loop reads the rest, so every row is taken exactly once.
        if (cursor.moveToFirst()) {
            DefenceInformationParam defenceInformationParam = new DefenceInformationParam();
            // longtime must be set before analysis(), which parses it to fill date, week and time.
            defenceInformationParam.setLongtime(cursor.getString(cursor.getColumnIndex("datetime")));
            defenceInformationParam.analysis();
            defenceInformationParam.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            defenceInformationParams.add(defenceInformationParam);
            while (cursor.moveToNext()) {
                DefenceInformationParam defenceInformationParam1 = new DefenceInformationParam();
                defenceInformationParam1.setLongtime(cursor.getString(cursor.getColumnIndex("datetime")));
                defenceInformationParam1.analysis();
                defenceInformationParam1.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                defenceInformationParams.add(defenceInformationParam1);
            }
        }
        // The cursor is closed only after every row has been copied into plain objects, so the
        // list no longer depends on it.
        cursor.close();
    }
}
