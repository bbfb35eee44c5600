/*
 * Robolectric tests drive the Me page of MainActivity: listing and running custom scenes, listing
 * and enabling automations, and adding, editing and deleting both. Each test starts its own AppRun
 * and stops it in finally, and seeds run.cloud with a scene or automation before login when it
 * needs one. Tests work only through clicks, spinner picks and text fields, then check both the
 * texts on the page and what run.cloud holds. Helpers build the seeded parameters, reach the
 * MeFragment view, fill in the add-action screen, assert refused confirmations, and pair a click
 * with run.idle().
 */
package la.iok.hzsvn.lewin.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;

import la.iok.hzsvn.lewin.smarthome.automation.view.AddDeviceConditionActivity;
import la.iok.hzsvn.lewin.smarthome.automation.view.AddScheduleConditionActivity;
import la.iok.hzsvn.lewin.smarthome.automation.view.EditAutomationActivity;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.device.view.DeviceControlActivity;
import la.iok.hzsvn.lewin.smarthome.main.view.MainActivity;
import la.iok.hzsvn.lewin.smarthome.main.view.MeFragment;
import la.iok.hzsvn.lewin.smarthome.scene.view.AddDeviceActionActivity;
import la.iok.hzsvn.lewin.smarthome.scene.view.EditCustomSceneActivity;
import la.iok.hzsvn.lewin.smarthome.scene.view.SelectLabelImageActivity;
import la.iok.hzsvn.share.common.message.param.AutomationParam;
import la.iok.hzsvn.share.common.message.param.AutomationScheduleConditionParam;
import la.iok.hzsvn.share.common.message.param.CustomSceneParam;
import la.iok.hzsvn.share.common.message.param.DeviceActionParam;

/** "我的"页: 自定义场景和自动化的列表, 执行/启用, 添加, 编辑和删除, 经应用的界面到云端替身 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Test
    public void sceneListedAndRun() {
        AppRun run = AppRun.start(false);
        try {
            // The scene is put into run.cloud before login, so it is already there when the app
            // logs in.
            run.cloud.getHome().addScene(scene());
            MainActivity main = run.login("admin", "admin123");
            View me = me(run, main);
            run.waitFor(() -> AppRun.texts(me).contains("阅读"));
            // Outside edit state, clicking a scene's name runs it. Success shows up as its
            // brightness action setting point 12 to 35 in run.cloud.
            run.click(me, "阅读");
            run.waitFor(() -> run.cloud.pointValue(12) == 35);
            // Back on the home tab, the living room's control screen must show the new value as
            // 35%.
            tap(run, main.findViewById(R.id.item_home));
            run.click(main.findViewById(android.R.id.content), "Living Room\n客厅");
            Activity zone = run.next(DeviceControlActivity.class);
            assertTrue(AppRun.texts(zone.getWindow().getDecorView()).contains("35%"));
        } finally {
            run.stop();
        }
    }

    @Test
    public void sceneAdded() {
        AppRun run = AppRun.start(false);
        try {
            View me = me(run, run.login("admin", "admin123"));
            tap(run, me.findViewById(R.id.commonBtnMore));
            EditCustomSceneActivity edit = run.next(EditCustomSceneActivity.class);
            tap(run, edit.findViewById(R.id.btnLabel));
            SelectLabelImageActivity label = run.next(SelectLabelImageActivity.class);
            // Child 4 of the label grid must be stored as label resource 5, as asserted below.
            tap(run, ((ViewGroup) label.findViewById(R.id.labelContainer)).getChildAt(4));
            tap(run, label.findViewById(R.id.commonBtnMore));
            // With no action added yet, saving is refused with the add-action tip.
            refused(run, edit, R.string.addSceneAction);
            tap(run, edit.findViewById(R.id.btnAddDeviceAction));
            action(run, "吊灯", "开关", "开");
            ((EditText) edit.findViewById(R.id.editTextName)).setText(" ");
            refused(run, edit, R.string.customSceneNameHint);
            ((EditText) edit.findViewById(R.id.editTextName)).setText("看书");
            tap(run, edit.findViewById(R.id.commonBtnMore));
            run.waitFor(() -> AppRun.texts(me).contains("看书"));
            CustomSceneParam scene = run.cloud.scenes().get(0);
            assertEquals(5, scene.getLabelResource());
            // Address 11 is the ceiling light's switch picked in action(), and the delay of 2
            // comes from the text that helper types.
            assertEquals(11, scene.getActions().get(0).getAddress());
            assertEquals(2, scene.getActions().get(0).getDelay());
        } finally {
            run.stop();
        }
    }

    @Test
    public void sceneEditedAndDeleted() {
        AppRun run = AppRun.start(false);
        try {
            View me = clickSceneToEdit(run);
            EditCustomSceneActivity edit = run.next(EditCustomSceneActivity.class);
            ((EditText) edit.findViewById(R.id.editTextName)).setText("夜读");
            tap(run, edit.findViewById(R.id.commonBtnMore));
            // Exactly one scene afterwards shows that saving an edit replaces the scene rather
            // than adding a second one.
            run.waitFor(() -> AppRun.texts(me).contains("夜读") && !AppRun.texts(me).contains("阅读") && run.cloud.scenes().size() == 1);
            assertEquals("夜读", run.cloud.scenes().get(0).getName());
            tap(run, me.findViewById(R.id.commonBtnBack));
            tap(run, me.findViewById(R.id.ivSceneDelete));
            // Deleting must remove the scene both from run.cloud and from the page.
            run.waitFor(() -> run.cloud.scenes().isEmpty() && !AppRun.texts(me).contains("夜读"));
        } finally {
            run.stop();
        }
    }

    /** 改名后上传没有成功(云端已断开)就退出编辑, 原来的场景还在 */
    @Test
    public void sceneKeptWhenItsUploadFails() {
        AppRun run = AppRun.start(false);
        try {
            clickSceneToEdit(run);
            EditCustomSceneActivity edit = run.next(EditCustomSceneActivity.class);
            // Stopping run.cloud before saving makes the upload fail.
            run.cloud.stop();
            ((EditText) edit.findViewById(R.id.editTextName)).setText("夜读");
            tap(run, edit.findViewById(R.id.commonBtnMore));
            tap(run, edit.findViewById(R.id.commonBtnBack));
            // The locally stored scene must keep its old name after the failed upload.
            assertEquals("阅读", SystemRuntime.getInstance().getCustomSceneStorage().getCustomScenes().get(0).getName());
        } finally {
            run.stop();
        }
    }

    @Test
    public void automationListedAndEnabled() {
        AppRun run = AppRun.start(false);
        try {
            // The seeded automation is enabled, so its check box starts selected.
            run.cloud.getHome().addAutomation(automation());
            View me = me(run, run.login("admin", "admin123"));
            tap(run, me.findViewById(R.id.tabItemAutomation));
            run.waitFor(() -> AppRun.texts(me).contains("回家开灯") && me.findViewById(R.id.cbAutomation).isSelected());
            tap(run, me.findViewById(R.id.cbAutomation));
            // The tap shows up first in run.cloud, where enabled drops from 1 to 0, and only then
            // is the box expected to clear.
            run.waitFor(() -> run.cloud.automations().get(0).getEnabled() == 0);
            run.waitFor(() -> !me.findViewById(R.id.cbAutomation).isSelected());
        } finally {
            run.stop();
        }
    }

    @Test
    public void automationAdded() {
        AppRun run = AppRun.start(false);
        try {
            View me = me(run, run.login("admin", "admin123"));
            tap(run, me.findViewById(R.id.tabItemAutomation));
            tap(run, me.findViewById(R.id.commonBtnMore));
            EditAutomationActivity edit = run.next(EditAutomationActivity.class);
            // Refusals come in order: first no action, then, once one is added, no condition, and
            // later an empty name.
            refused(run, edit, R.string.addAutomationAction);
            tap(run, edit.findViewById(R.id.btnAddDeviceAction));
            action(run, "吊灯", "开关", "开");
            refused(run, edit, R.string.addAutomationCondition);
            tap(run, edit.findViewById(R.id.conditionTypeContainer));
            tap(run, edit.findViewById(R.id.btnAddDeviceCondition));
            Activity device = run.next(AddDeviceConditionActivity.class);
            // The device condition picks the bedroom lamp's switch equal to on. It is stored below
            // as address 41 with equalOrNot 1.
            run.pick(device.findViewById(R.id.spinnerZone), "主卧");
            run.pick(device.findViewById(R.id.spinnerDevice), "台灯");
            run.pick(device.findViewById(R.id.spinnerDeviceFun), "开关");
            run.pick(device.findViewById(R.id.spinnerValuesRange), "等于");
            run.pick(device.findViewById(R.id.listViewFunValue), "开");
            tap(run, device.findViewById(R.id.commonBtnMore));
            tap(run, edit.findViewById(R.id.btnAddScheduleCondition));
            Activity schedule = run.next(AddScheduleConditionActivity.class);
            run.pick(schedule.findViewById(R.id.spinnerRepeat), "重复");
            // Monday and Friday give the repeat mode 0b10001, which is 17: Monday is bit 0 (1) and
            // Friday is bit 4 (16).
            tap(run, schedule.findViewById(R.id.repeat_monday));
            tap(run, schedule.findViewById(R.id.repeat_friday));
            // The spinners choose 7:30, which is read back through Date's hour and minute getters.
            run.pick(schedule.findViewById(R.id.spinnerHour), "7");
            run.pick(schedule.findViewById(R.id.spinnerMinute), "30");
            tap(run, schedule.findViewById(R.id.commonBtnMore));
            ((EditText) edit.findViewById(R.id.editTextName)).setText("");
            refused(run, edit, R.string.automationNameHint);
            ((EditText) edit.findViewById(R.id.editTextName)).setText("起床");
            tap(run, edit.findViewById(R.id.commonBtnMore));
            run.waitFor(() -> AppRun.texts(me).contains("起床"));
            AutomationParam automation = run.cloud.automations().get(0);
            assertEquals(1, automation.getConditionType());
            // A newly added automation is stored enabled.
            assertEquals(1, automation.getEnabled());
            assertEquals(41, automation.getDeviceConditions().get(0).getAddress());
            assertEquals(1, automation.getDeviceConditions().get(0).getEqualOrNot());
            AutomationScheduleConditionParam time = automation.getScheduleConditions().get(0);
            assertEquals(0b10001, time.getRepeatMode());
            assertEquals(7, time.getTime().getHours());
            assertEquals(30, time.getTime().getMinutes());
            assertEquals(11, automation.getActions().get(0).getAddress());
        } finally {
            run.stop();
        }
    }

    @Test
    public void automationEditedAndDeleted() {
        AppRun run = AppRun.start(false);
        try {
            View me = clickAutomationToEdit(run);
            EditAutomationActivity edit = run.next(EditAutomationActivity.class);
            ((EditText) edit.findViewById(R.id.editTextName)).setText("回家");
            tap(run, edit.findViewById(R.id.commonBtnMore));
            // AppRun.texts returns whole strings, so contains("回家") does not match 回家开灯. The check
            // needs the new name present, the old one gone and exactly one automation in
            // run.cloud.
            run.waitFor(() -> AppRun.texts(me).contains("回家") && !AppRun.texts(me).contains("回家开灯") && run.cloud.automations().size() == 1);
            assertEquals("回家", run.cloud.automations().get(0).getName());
            tap(run, me.findViewById(R.id.commonBtnBack));
            tap(run, me.findViewById(R.id.ivAutomationDelete));
            run.waitFor(() -> run.cloud.automations().isEmpty() && !AppRun.texts(me).contains("回家"));
        } finally {
            run.stop();
        }
    }

    /** 改名后上传没有成功(云端已断开)就退出编辑, 原来的自动化还在 */
    @Test
    public void automationKeptWhenItsUploadFails() {
        AppRun run = AppRun.start(false);
        try {
            clickAutomationToEdit(run);
            EditAutomationActivity edit = run.next(EditAutomationActivity.class);
            // As in the scene case, the upload fails because run.cloud is stopped first.
            run.cloud.stop();
            ((EditText) edit.findViewById(R.id.editTextName)).setText("回家");
            tap(run, edit.findViewById(R.id.commonBtnMore));
            tap(run, edit.findViewById(R.id.commonBtnBack));
            // Local storage must still hold the old name.
            assertEquals("回家开灯", SystemRuntime.getInstance().getAutomationStorage().getAutomations().get(0).getName());
        } finally {
            run.stop();
        }
    }

    /** 把客厅吊灯的亮度(地址12)调到该值的动作 */
    private static DeviceActionParam brightness(int value) {
        // Both seeded items use this action: 35 for the scene and 80 for the automation.
        DeviceActionParam action = new DeviceActionParam();
        action.setZone("客厅");
        action.setDeviceName("吊灯");
        action.setFunName("亮度");
        action.setAddress(12);
        action.setValue(value);
        return action;
    }

    /** 场景"阅读": 亮度35 */
    private static CustomSceneParam scene() {
        CustomSceneParam scene = new CustomSceneParam();
        scene.setName("阅读");
        scene.setActions(Collections.singletonList(brightness(35)));
        return scene;
    }

    /** 已启用的自动化"回家开灯": 定时调亮度80 */
    private static AutomationParam automation() {
        AutomationParam automation = new AutomationParam();
        automation.setName("回家开灯");
        automation.setEnabled(1);
        automation.setActions(Collections.singletonList(brightness(80)));
        AutomationScheduleConditionParam time = new AutomationScheduleConditionParam();
        // The schedule time is the current time, and no repeat mode is set.
        time.setTime(new Date());
        automation.setScheduleConditions(Collections.singletonList(time));
        return automation;
    }

    /** 云端有场景"阅读"时登录, 在我的页的编辑状态点它, 返回我的页 */
    private static View clickSceneToEdit(AppRun run) {
        run.cloud.getHome().addScene(scene());
        View me = me(run, run.login("admin", "admin123"));
        // The page must show the scene before edit state is entered, because the click below looks
        // for its name on screen.
        run.waitFor(() -> AppRun.texts(me).contains("阅读"));
        tap(run, me.findViewById(R.id.commonBtnBack));
        // In edit state the same click opens the editor instead of running the scene. The caller
        // picks up that editor with run.next.
        run.click(me, "阅读");
        return me;
    }

    /** 云端有自动化"回家开灯"时登录, 在我的页的自动化编辑状态点它, 返回我的页 */
    private static View clickAutomationToEdit(AppRun run) {
        run.cloud.getHome().addAutomation(automation());
        View me = me(run, run.login("admin", "admin123"));
        tap(run, me.findViewById(R.id.tabItemAutomation));
        // The automation tab must be selected and must show the automation before edit state is
        // entered.
        run.waitFor(() -> AppRun.texts(me).contains("回家开灯"));
        tap(run, me.findViewById(R.id.commonBtnBack));
        run.click(me, "回家开灯");
        return me;
    }

    /** 我的页的界面 */
    private static View me(AppRun run, MainActivity main) {
        tap(run, main.findViewById(R.id.item_me));
        // The page is whichever MeFragment the fragment manager holds after the tab tap. If there
        // is none, the test fails with an AssertionError.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no MeFragment");
    }

    /** 在添加动作界面选客厅的设备, 功能, 值, 延时2秒并确认 */
    private static void action(AppRun run, String device, String fun, String value) {
        Activity add = run.next(AddDeviceActionActivity.class);
        // The zone is always 客厅 and the delay always 2 seconds; only the device, function and
        // value vary.
        run.pick(add.findViewById(R.id.spinnerZone), "客厅");
        run.pick(add.findViewById(R.id.spinnerDevice), device);
        run.pick(add.findViewById(R.id.listViewDeviceFun), fun);
        run.pick(add.findViewById(R.id.listViewFunValue), value);
        ((EditText) add.findViewById(R.id.editTextDelay)).setText("2");
        tap(run, add.findViewById(R.id.commonBtnMore));
    }

    /** 确认被拒绝: 提示该文字, 界面不关 */
    private static void refused(AppRun run, Activity activity, int tip) {
        tap(run, activity.findViewById(R.id.commonBtnMore));
        // The latest toast must be the given tip, and the screen must stay open.
        assertEquals(activity.getString(tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** 点击并推进主线程 */
    private static void tap(AppRun run, View view) {
        view.performClick();
        // Idling runs the work posted by the click before the caller asserts.
        run.idle();
    }
}
