/*
 * Provides a network diagnostics screen that runs a ping or a TCP connect test against a server
 * address from the launching intent, and appends each result to a scrollable text view.
 * initWidgets parses the address into ip and port. Each test button starts a background thread,
 * and that thread hands its result to appendText, which switches back to the UI thread to update
 * the view and restore the button. A further button dumps every thread's stack to the log.
 */
package la.iok.hzsvn.lewin.smarthome.net.view;

import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.lewin.smarthome.tools.PingUtil;
import la.iok.hzsvn.lewin.smarthome.tools.TelnetUtils;
import la.iok.hzsvn.share.number.NumberUtils;

public class NetActivity extends CommonActivity implements View.OnClickListener {

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_net_test);
    }

    /**
     * Host and port used by both tests; they are set only when the intent carries serverAddress,
     * so otherwise ip stays null and port stays 0.
     */
    private String ip;
    private int port;

    @Override
    protected void initWidgets() {
        this.setTitle("网络测试");
        this.initTopbarWidgets(this, null);

        AndroidUtils.setText(this, "Ping", R.id.common_btn_submit);
        AndroidUtils.setText(this, "Telnet", R.id.common_btn_cancle);
        AndroidUtils.setText(this, "", R.id.net_test_result);

        this.findViewById(R.id.net_btn_clear).setOnClickListener(this);
        this.findViewById(R.id.common_btn_submit).setOnClickListener(this);
        this.findViewById(R.id.common_btn_cancle).setOnClickListener(this);
        this.findViewById(R.id.net_btn_printStack).setOnClickListener(this);

        TextView resultTextView = this.findViewById(R.id.net_test_result);
        // Lets the result view scroll once the appended output grows beyond its height.
        resultTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

        String address = this.getIntent().getStringExtra("serverAddress");
        if (address != null) {
            String[] addressArgs = address.split(":");
            if (addressArgs.length == 2) {
                this.ip = addressArgs[0];
                this.port = NumberUtils.toInt(addressArgs[1], 80);
            } else {
                this.ip = addressArgs[0];
                this.port = 80;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commonBtnBack:
                this.finish();
                break;
            case R.id.common_btn_submit:
                this.pingTest();
                ((TextView)v).setText("请稍候...");
                // Disabling blocks a second concurrent test from the same button until appendText
                // re-enables it.
                v.setEnabled(false);
                break;
            case R.id.common_btn_cancle:
                this.telnetTest();
                ((TextView)v).setText("请稍候...");
                v.setEnabled(false);
                break;
            case R.id.net_btn_clear:
                AndroidUtils.setText(this, "", R.id.net_test_result);
                break;
            case R.id.net_btn_printStack:
                this.printThreadStack();
                break;
        }
    }

    private void printThreadStack() {
        // Takes a snapshot of all live threads at call time and logs it at error level under one
        // tag, so the dump can be filtered.
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        Log.e("devThreadDebug", "all start==============================================");
        for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
            Thread thread = entry.getKey();
            StackTraceElement[] stackTrace = entry.getValue();
            Log.e("devThreadDebug", "name:" + thread.getName() + " id:" + thread.getId() + " thread:" + thread.getPriority() + " status:" + thread.getState() + " begin==========");
            for (StackTraceElement element : stackTrace) {
                Log.e("devThreadDebug", String.format(Locale.CHINA, "    %s.%s(%s:%d)", element.getClassName(), element.getMethodName(), element.getFileName(), element.getLineNumber()));
            }
            Log.e("devThreadDebug", "name:" + thread.getName() + " id:" + thread.getId() + " thread:" + thread.getPriority() + " end==========");
        }
        Log.e("devThreadDebug", "all end==============================================");
    }

    private void pingTest() {
        new Thread(() -> {
            // Runs off the UI thread because the ping call blocks until the command finishes.
            String result = PingUtil.ping(PingUtil.createSimplePingCommand(10, 100, ip));
            appendText(result, R.id.common_btn_submit);
        }).start();
    }

    /**
     * Called from worker threads; id names the button that started the test, which is re-enabled
     * and relabelled from R.string.ping when it is the submit button, otherwise from
     * R.string.telnet.
     */
    private void appendText(String str, int id) {
        this.runOnUiThread(() -> {
            // Appends by reading the current text and writing it back with a newline before the
            // new result, so results accumulate until the clear button empties the view.
            AndroidUtils.setText(NetActivity.this, AndroidUtils.getText(NetActivity.this, R.id.net_test_result) + "\n" + str, R.id.net_test_result);
            AndroidUtils.setViewsEnabled(NetActivity.this, true, id);
            AndroidUtils.setText(NetActivity.this, getString(id == R.id.common_btn_submit ? R.string.ping : R.string.telnet), id);
        });
    }

    private void telnetTest() {
        new Thread(() -> {
            TelnetUtils tu = new TelnetUtils();
            try {
                // Success only means the connection to ip:port opened; disconnect in finally runs
                // either way, after the result message has been posted.
                tu.connect(ip, port);
                appendText("连接成功 ip:" + ip + " 端口:" + port, R.id.common_btn_cancle);
            } catch (Exception e) {
                appendText("连接失败:" + e.getLocalizedMessage(), R.id.common_btn_cancle);
            } finally {
                tu.disconnect();
            }
        }).start();
    }

}
