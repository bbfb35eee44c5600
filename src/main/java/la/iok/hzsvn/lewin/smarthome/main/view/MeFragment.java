/*
 * Runs the second main tab, a pager of three sub-pages: custom scenes at index 0, automations at 1
 * and alarm linkage at 2, with selectedFragment tracking the visible one. A shared edit button
 * toggles edit mode on the visible page, and its Boolean tag holds that state. An add button opens
 * the visible page's editor for a result and refreshes that page on RESULT_OK. A receiver
 * registered in onAttach and removed in onDetach refreshes pages when update broadcasts arrive.
 * Selecting the scene or automation page requests a cloud download when the user's cloud login
 * succeeded.
 */
package la.iok.hzsvn.lewin.smarthome.main.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.android.androidutil.ControlUtils;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.alarm.view.AlarmFragment;
import la.iok.hzsvn.lewin.smarthome.alarm.view.EditAlarmLinkageActivity;
import la.iok.hzsvn.lewin.smarthome.automation.view.AutomationFragment;
import la.iok.hzsvn.lewin.smarthome.automation.view.EditAutomationActivity;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.BroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.fragment.CommonFragment;
import la.iok.hzsvn.android.common.fragment.adapter.FragmentAdapter;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.scene.view.CustomSceneFragment;
import la.iok.hzsvn.lewin.smarthome.scene.view.EditCustomSceneActivity;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.share.utils.CollectionUtils;

public class MeFragment extends CommonFragment {

    /**
     * Request codes tell onActivityResult which editor returned, and so which page to refresh.
     */
    private static final int REQUEST_CODE_ADD_SCENE = 1;
    private static final int REQUEST_CODE_ADD_AUTOMATION = 2;
    private static final int REQUEST_CODE_ADD_ALARM = 3;
    /**
     * Index of the visible sub-page, from 0 to 2; it is written only by selectPage and read by
     * both header buttons.
     */
    private int selectedFragment = 0;
    /**
     * Its tag is the edit state: true means the edit icon is shown and the next click enters edit
     * mode; false means the page is being edited.
     */
    private Button btnBack;
    private View rootContainer;
    /**
     * Null until initViewPager; the list position equals the page index, and every cast by index
     * relies on this order.
     */
    private List<Fragment> fragments;
    BroadcastReceiver broadcastReceiver;//注意：BroadcastReceiver其实都是需要注销的
    @Override
    protected int getLayout() {
        return R.layout.fragment_me;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters only when both are set; clearing the field keeps a second detach from
        // unregistering again.
        if (null != context && null != broadcastReceiver) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter updateFilter = new IntentFilter();
        // The filter is passed in empty together with the handlers, and the same object is then
        // used to register the receiver.
        broadcastReceiver = BroadcastUtils.createSystemBroadcast(updateFilter,
                new BroadcastHandler("la.iok.hzsvn.lewin.smarthome.customSceneUpdated") {
            @Override
            public void handle(Context context, Object data) {
                // Does nothing before the pages exist. A scene update ends edit mode on that page,
                // reloads it and resets the shared button to its edit state, whichever page is
                // visible.
                if(CollectionUtils.isNotEmpty(fragments) && fragments.get(0) != null ) {
                    runOnUiThread(() -> {
                        ((CustomSceneFragment) fragments.get(0)).editComplete();
                        ((CustomSceneFragment) fragments.get(0)).refresh();
                        btnBack.setBackgroundResource(R.drawable.ic_edit_white_24dp);
                        btnBack.setTag(true);
                    });
                }
            }
        }, new BroadcastHandler("la.iok.hzsvn.lewin.smarthome.automationUpdated") {
            @Override
            public void handle(Context context, Object data) {
                // Same as the scene handler, for the automation page at index 1.
                if(CollectionUtils.isNotEmpty(fragments) && fragments.get(1) != null ) {
                    runOnUiThread(() -> {
                        ((AutomationFragment) fragments.get(1)).editComplete();
                        ((AutomationFragment) fragments.get(1)).refresh();
                        btnBack.setBackgroundResource(R.drawable.ic_edit_white_24dp);
                        btnBack.setTag(true);
                    });
                }
            }
        }, new BroadcastHandler("la.iok.hzsvn.lewin.smarthome.defenceUpdated") {
            @Override
            public void handle(Context context, Object data) {
                // Alarm updates only reload the page; the edit button is left as it is.
                if(CollectionUtils.isNotEmpty(fragments) && fragments.get(2) != null ) {
                    runOnUiThread(() -> {
                        ((AlarmFragment) fragments.get(2)).refresh();
                    });
                }
            }
        });
        context.registerReceiver(broadcastReceiver, updateFilter);
    }

    @Override
    protected void initWidgets(View rootView) {
        this.rootContainer = rootView;
        // The pages are built before btnBack is looked up; the page listener reads btnBack only on
        // later page changes.
        initViewPager(rootContainer);
        btnBack = this.rootContainer.findViewById(R.id.commonBtnBack);

        btnBack.setBackgroundResource(R.drawable.ic_edit_white_24dp);
        // The page starts out of edit mode.
        btnBack.setTag(true);
        // Example: on the automation page (selectedFragment 1), a first click calls enterEdit and
        // shows the done icon with tag false; the next click calls editComplete and restores the
        // edit icon with tag true. A null tag takes the editComplete branch.
        btnBack.setOnClickListener(v -> {
            Boolean isEdit = (Boolean) v.getTag();
            if (isEdit != null && isEdit) {
                if(selectedFragment == 0) {
                    ((CustomSceneFragment) fragments.get(0)).enterEdit();
                } else if(selectedFragment == 1) {
                    ((AutomationFragment) fragments.get(1)).enterEdit();
                } else if(selectedFragment == 2) {
                    ((AlarmFragment) fragments.get(2)).enterEdit();
                }
                v.setBackgroundResource(R.drawable.ic_done_white_24dp);
                v.setTag(false);
            } else {
                if(selectedFragment == 0) {
                    ((CustomSceneFragment) fragments.get(0)).editComplete();
                } else if(selectedFragment == 1) {
                    ((AutomationFragment) fragments.get(1)).editComplete();
                } else if(selectedFragment == 2) {
                    ((AlarmFragment) fragments.get(2)).editComplete();
                }
                v.setBackgroundResource(R.drawable.ic_edit_white_24dp);
                v.setTag(true);
            }
        });
        // more按钮
        Button btnMore = this.rootContainer.findViewById(R.id.commonBtnMore);
        btnMore.setBackgroundResource(R.drawable.ic_add_white_24dp);
        // Opens the editor for the visible page and waits for its result; the request code decides
        // which page refreshes afterwards.
        btnMore.setOnClickListener(v -> {
            if(selectedFragment == 0) {
                startActivityForResult(new Intent(requireActivity(), EditCustomSceneActivity.class), REQUEST_CODE_ADD_SCENE);
            } else if(selectedFragment == 1) {
                startActivityForResult(new Intent(requireActivity(), EditAutomationActivity.class), REQUEST_CODE_ADD_AUTOMATION);
            } else if(selectedFragment == 2) {
                startActivityForResult(new Intent(requireActivity(), EditAlarmLinkageActivity.class), REQUEST_CODE_ADD_ALARM);
            }
        });
    }

    private void initViewPager(View rootView) {
        //要显示的fragment
        fragments = new ArrayList<>();
        // 添加tab对应的fragment
        fragments.add(CustomSceneFragment.newInstance());
        fragments.add(AutomationFragment.newInstance());
        fragments.add(AlarmFragment.newInstance());

        ViewPager viewPager = rootView.findViewById(R.id.meViewPager);
        FragmentAdapter mFragmentAdapter = new FragmentAdapter(getFragmentManager(), fragments);
        // Keeps all three pages alive while off screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(mFragmentAdapter);
        viewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so the first page is selected by hand;
        // for a user with a successful cloud login, this already sends the scene download
        // broadcast.
        selectPage(0);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (Boolean.FALSE.equals(btnBack.getTag())) {
                    // Leave edit mode on the page being left before switching.
                    btnBack.callOnClick();
                }
                // Must come after the click above, which reads selectedFragment to end editing on
                // the old page.
                selectPage(position);
            }
        });
        TextView txtTab1 = rootView.findViewById(R.id.tabItemCustomScene);
        TextView txtTab2 = rootView.findViewById(R.id.tabItemAutomation);
        TextView txtTab3 = rootView.findViewById(R.id.tabItemAlarm);
        // Tab clicks only move the pager; onPageSelected then updates the highlight, the title and
        // selectedFragment.
        View.OnClickListener click = v -> {
            if (v.getId() == R.id.tabItemCustomScene) {
                viewPager.setCurrentItem(0, true);
            } else if (v.getId() == R.id.tabItemAutomation) {
                viewPager.setCurrentItem(1, true);
            } else if (v.getId() == R.id.tabItemAlarm) {
                viewPager.setCurrentItem(2, true);
            }
        };
        txtTab1.setOnClickListener(click);
        txtTab2.setOnClickListener(click);
        txtTab3.setOnClickListener(click);
    }

    /**
     * Clears all three tab highlights, then highlights the chosen tab, sets the header title and
     * records the index. Out-of-range positions leave no tab highlighted and selectedFragment
     * unchanged.
     */
    private void selectPage(int position) {
        ControlUtils.unSelect(rootContainer, R.id.tabItemCustomScene, R.id.tabItemAutomation, R.id.tabItemAlarm);
        if (position == 0) {
            ControlUtils.select(rootContainer, R.id.tabItemCustomScene);
            AndroidUtils.setText(rootContainer, getString(R.string.tabScene), R.id.commonTextTitle);
            selectedFragment = 0;
            LoginUser loginUser = SystemRuntime.getInstance().getLoginUser();
            // The scene and automation pages request a download only for a user whose cloud login
            // succeeded; the alarm page never sends one.
            if(loginUser != null && loginUser.isCloudLoginSuccess()){
                BroadcastUtils.broadcast(context,"la.iok.hzsvn.lewin.smarthome.downloadCustomScene");
            }
        } else if (position == 1) {
            ControlUtils.select(rootContainer, R.id.tabItemAutomation);
            AndroidUtils.setText(rootContainer, getString(R.string.tabAutomation), R.id.commonTextTitle);
            selectedFragment = 1;
            LoginUser loginUser = SystemRuntime.getInstance().getLoginUser();
            if(loginUser != null && loginUser.isCloudLoginSuccess()){
                BroadcastUtils.broadcast(context,"la.iok.hzsvn.lewin.smarthome.downloadAutomation");
            }
        } else if (position == 2) {
            ControlUtils.select(rootContainer, R.id.tabItemAlarm);
            AndroidUtils.setText(rootContainer, getString(R.string.tabDefence), R.id.commonTextTitle);
            selectedFragment = 2;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK cause no refresh; for example, RESULT_OK with request code
        // 2 reloads the automation page at index 1.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_ADD_SCENE == requestCode) {
                ((CustomSceneFragment) fragments.get(0)).refresh();
            } else if (REQUEST_CODE_ADD_AUTOMATION == requestCode) {
                ((AutomationFragment) fragments.get(1)).refresh();
            } else if (REQUEST_CODE_ADD_ALARM == requestCode) {
                ((AlarmFragment) fragments.get(2)).refresh();
            }
        }
    }
}
