/*
 * Shows a remote-control screen for one device and turns touches on its buttons into control
 * commands. onCreate reads a device code from the launching intent, looks up that device's
 * DeviceStatus in the static map that CardViewFactory exposes, and asks DeviceService for the
 * device's plugin properties. initButton must run first so that the button and layout fields are
 * filled. videoControl then gives the button whose label matches each property's function type a
 * touch listener. Pressing a button shows a pressed image; releasing it restores the normal image,
 * stores the property's first value in the DeviceStatus and sends that value through the shared
 * CardViewFactory.
 */
package la.iok.hzsvn.lewin.smarthome.device.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.List;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.android.common.cache.ImageMap;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.runtime.StyleService;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;
import la.iok.hzsvn.lewin.smarthome.device.service.CardViewFactory;
import la.iok.hzsvn.lewin.smarthome.device.service.DeviceService;
import la.iok.hzsvn.share.plugin.model.PluginProperty;
import la.iok.hzsvn.share.plugin.model.PluginPropertyValue;

/**
 * Holds the view references found by initButton, the current style code, and one CardViewFactory
 * that every touch listener uses. All listeners close over the same DeviceStatus that onCreate
 * passes to videoControl.
 */
public class VideoControlActivity extends CommonActivity {
    /**
     * Control buttons. They stay null until initButton assigns them from activity_video, and
     * videoControl calls setOnTouchListener on them, so videoControl must run after initButton.
     */
    Button videoPower,videoMainPage,videoSilentMode,videoReturnMainPage;
    Button videoMenuUp,videoMenuDown,videoMenuLeft,videoMenuRight,videoMenuEnsure,videoMenu ;
    Button videoVolumeUp,videoVolumeDown,videoBroadcast,videoSpeed;
    Button videoStop,videoChannelUp,videoChannelDown,videoBack;
    Button videoChannelLast,videoChannelNext;
    /**
     * Assigned only by initBackgroundImage, which looks up the same view id that initButton uses
     * for linearLayoutMenuSelect.
     */
    LinearLayout videoBaseMap;
    /**
     * Container whose background videoBackgroundSkin replaces. It stays null when the current
     * style is not one of the codes listed in that switch.
     */
    RelativeLayout videLayout;

    /**
     * One layout behind the up, down, left, right and ensure buttons. Each of the five sets this
     * layout's background to its own pressed picture on press and back to television_menu_control
     * on release, so a single composite picture shows which direction is held.
     */
    LinearLayout linearLayoutMenuSelect;
    /**
     * Same shared-background scheme for the two volume buttons: each sets its own pressed picture
     * here on press and restores television_volume on release.
     */
    LinearLayout linearLayoutVolumeSelect ;
    /**
     * Same shared-background scheme for the two channel buttons: each sets its own pressed picture
     * here on press and restores television_channel on release.
     */
    LinearLayout linearLayoutChannelSelect;
    /**
     * Style code read from StyleService in onCreate. videoBackgroundSkin switches on it and both
     * skin-path helpers embed it in file names, so none of them may run before onCreate sets it.
     */
    private String skinStyle ;
    /**
     * Built when the activity object is constructed, which is before onCreate, with this activity
     * passed in. This one instance is what every touch listener calls to send a command.
     */
    CardViewFactory cardViewFactory = new CardViewFactory(this);

    /**
     * Builds the screen in a fixed order. It inflates the layout, resolves the device and its
     * properties, finds the views, attaches the listeners, and finally applies the style
     * background and the top bar. The order matters: videoControl calls methods on the button
     * fields, so those fields must be assigned first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Precondition: the launching intent carries a bundle extra under this key. When it does
        // not, getBundleExtra returns null and the next line throws a NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("VIDEO_VIOCE");
        // The device code is read from the inner bundle under the same key that names the extra
        // itself.
        final String deviceCode = bundle.getString("VIDEO_VIOCE");
        // Looks up the status in the static map that CardViewFactory exposes. The device must
        // already be registered there, because videoControl and every listener call methods on
        // this object.
        DeviceStatus videoDeviceStatus = CardViewFactory.getDeviceStatusMap().get(deviceCode);
        // Each returned property later picks at most one button through its function type.
        // Properties whose type matches none of the labels in videoControl get no button.
        final List<PluginProperty> propertyGetModels = DeviceService.getDeviceProperties(videoDeviceStatus);

        // Must come before videoControl, because the listeners are set on fields that stay null
        // until this call.
        initButton();
        // Attaches the listeners. From here on, every press is handled against this one
        // DeviceStatus instance.
        videoControl(propertyGetModels,videoDeviceStatus);
        // Read after the listeners are attached. None of the listeners uses it, but
        // videoBackgroundSkin on the next line does.
        skinStyle = StyleService.getInstance().getCurrentStyle();
        // Applies the style background only after skinStyle is set. Called earlier, it would
        // switch on a null string.
        videoBackgroundSkin();
        // Sets up the top bar: the first handler closes this screen with finish(), and the second
        // argument is passed as null.
        initTopbarWidgets(
                v -> finish(),
                null
        );
    }

    /**
     * Replaces the container background with R.drawable.background_video when the style is one of
     * the seven listed codes. The switch has no default, so for any other code the layout keeps
     * the background it was inflated with and videLayout stays unassigned.
     */
    private void videoBackgroundSkin() {
        // A switch on a String calls hashCode on it, so skinStyle must not be null when this runs.
        switch (skinStyle) {
            case "LY":
            case "MG":
            case "MQ":
            case "LR":
            case "LB":
            case "MB":
            case "MA":
                // The container is looked up here rather than in initButton, so this branch is the
                // only place that assigns videLayout.
                videLayout = (RelativeLayout) findViewById(R.id.videoControlContainer);
                // Resources.getDrawable(int) resolves the resource without applying a theme.
                Drawable videoBackgroupPic = getResources().getDrawable(R.drawable.background_video);
                videLayout.setBackground(videoBackgroupPic);
                break;
        }
    }

    /**
     * Builds the path of the normal-state image for one key. The file name is the index, an
     * underscore, the style code and .png. For example, imageIndex "3" with style "LY" gives
     * 3_LY.png, which is then placed under the plugins directory, a folder named 15, and images.
     */
    private void videoNormalSkin(String imageIndex) {
        //正常皮肤

        String currentImg = imageIndex+"_"+skinStyle + ".png";
        // The plugins directory is read from the shared preference stored under pluginsDir, and it
        // is read again on every call.
        String dirPluginsIm = SharedPreferenceUtils.getSharedPreferences(this, "pluginsDir", String.class);
        // File.separator joins the parts with the platform separator. With the example above the
        // result is <pluginsDir>/15/images/3_LY.png.
        String imageFile = dirPluginsIm + File.separator + "15" + File.separator + "images" + File.separator + currentImg;
        // Loads the file through ImageMap.Instance, with this activity as the context.
        Drawable d = ImageMap.Instance.getDrawable(VideoControlActivity.this,imageFile);
    }

    /**
     * Uses the same path scheme as videoNormalSkin, but adds _AN before the extension. For
     * example, imageIndex "3" under style "LY" gives 3_LY_AN.png in the same images folder.
     */
    private void videoPressSkin(String imageIndex) {
        //按下皮肤
        String currentImg = imageIndex+"_"+ skinStyle + "_AN.png";
        // Reads the plugins directory from shared preferences again, in the same way as
        // videoNormalSkin.
        String dirPluginsIm = SharedPreferenceUtils.getSharedPreferences(VideoControlActivity.this, "pluginsDir", String.class);
        String imageFile = dirPluginsIm + File.separator + "15" + File.separator + "images" + File.separator + currentImg;
        Drawable press = ImageMap.Instance.getDrawable(VideoControlActivity.this, imageFile);
    }

    /**
     * Attaches one touch listener for each recognised property. The property's function-type label
     * is compared with the fixed labels below to choose one button, and a property whose label
     * matches none of them is skipped. A view holds a single OnTouchListener, so if two properties
     * share a label, the later one in the list replaces the earlier one. Buttons with no matching
     * property get no listener from this method.
     */
    private void videoControl(final List<PluginProperty> propertyModels,final DeviceStatus videoDeviceStatus) {
        videoDeviceStatus.getPlugin();

        // propertyGet is final, so each anonymous listener captures the property from its own
        // iteration, together with the shared videoDeviceStatus.
        for(final PluginProperty propertyGet : propertyModels){
            // Labels are compared with String.equals, so a function type must match exactly, with
            // no extra spaces. A null function type would throw here, because a String switch
            // calls hashCode first.
            switch (propertyGet.getFunType()) {
                case "上":
                    // Every listener below follows this pattern. ACTION_DOWN only shows the
                    // pressed picture. ACTION_UP restores the normal picture and, when the
                    // property has a first value, records that value in the DeviceStatus and sends
                    // it. Other actions, such as ACTION_MOVE, change nothing.
                    videoMenuUp.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returning true for ACTION_DOWN is what makes the button receive the
                            // later ACTION_UP of the same gesture. If it returned false, the
                            // release would never arrive and no command would be sent.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                linearLayoutMenuSelect.setBackground(getDrawable(R.drawable.television_menu_control_up_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                linearLayoutMenuSelect.setBackground(getDrawable(R.drawable.television_menu_control));
                                // The value sent does not depend on the touch: the property's
                                // first value goes out on every release. If firstValue returns
                                // null, the background is still restored, but nothing is stored or
                                // sent.
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    // The local status is updated before the command goes out. The
                                    // call passes the property's code, the value and the flag
                                    // true.
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    // Each listener ends in this call, which hands the status, the
                                    // property and the raw value to the shared CardViewFactory.
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    // Without this break, control would fall into the next case and also give the
                    // down button a listener for this same property.
                    break;
                case "下":
                    // Same pattern as the up key, showing the down pressed picture on the shared
                    // menu layout.
                    videoMenuDown.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                linearLayoutMenuSelect.setBackground(getDrawable(R.drawable.television_menu_control_down_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                linearLayoutMenuSelect.setBackground(getDrawable(R.drawable.television_menu_control));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "左":
                    // Same pattern, showing the left pressed picture on the shared menu layout.
                    videoMenuLeft.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                linearLayoutMenuSelect.setBackground(getDrawable(R.drawable.television_menu_control_left_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                linearLayoutMenuSelect.setBackground(getDrawable(R.drawable.television_menu_control));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "右":
                    // Same pattern, showing the right pressed picture on the shared menu layout.
                    videoMenuRight.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                linearLayoutMenuSelect.setBackground(getDrawable(R.drawable.television_menu_control_right_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                linearLayoutMenuSelect.setBackground(getDrawable(R.drawable.television_menu_control));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "确定":
                    // The ensure key also restores television_menu_control on release. Whichever
                    // of the five menu keys was held, the menu layout therefore ends on the same
                    // normal picture.
                    videoMenuEnsure.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                linearLayoutMenuSelect.setBackground(getDrawable(R.drawable.television_menu_control_ensure_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                linearLayoutMenuSelect.setBackground(getDrawable(R.drawable.television_menu_control));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "音量加":
                    // The volume keys use linearLayoutVolumeSelect instead of the menu layout, so
                    // pressing one does not change the menu picture.
                    videoVolumeUp.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                linearLayoutVolumeSelect.setBackground(getDrawable(R.drawable.television_volume_up_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                linearLayoutVolumeSelect.setBackground(getDrawable(R.drawable.television_volume));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "音量减":
                    // Volume down shares the volume layout with volume up, so only one of the two
                    // pressed pictures can show at a time.
                    videoVolumeDown.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                linearLayoutVolumeSelect.setBackground(getDrawable(R.drawable.television_volume_down_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                linearLayoutVolumeSelect.setBackground(getDrawable(R.drawable.television_volume));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "频道加":
                    // The channel keys use linearLayoutChannelSelect, keeping their pressed
                    // pictures separate from the menu and volume groups.
                    videoChannelUp.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                linearLayoutChannelSelect.setBackground(getDrawable(R.drawable.television_channel_up_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                linearLayoutChannelSelect.setBackground(getDrawable(R.drawable.television_channel));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "频道减":
                    // Channel down shares the channel layout with channel up and restores the same
                    // television_channel picture on release.
                    videoChannelDown.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                linearLayoutChannelSelect.setBackground(getDrawable(R.drawable.television_channel_down_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                linearLayoutChannelSelect.setBackground(getDrawable(R.drawable.television_channel));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "播放":
                    // From here on, each button changes its own background rather than a shared
                    // layout, so pressing one key does not change how any other key looks.
                    videoBroadcast.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                videoBroadcast.setBackground(getDrawable(R.drawable.television_broadcast_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                videoBroadcast.setBackground(getDrawable(R.drawable.television_broadcast));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "暂停":
                    // Same per-button pattern, using the television_stop pictures on videoStop.
                    videoStop.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                videoStop.setBackground(getDrawable(R.drawable.television_stop_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                videoStop.setBackground(getDrawable(R.drawable.television_stop));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "开关":
                    // Same per-button pattern, using the television_power pictures on videoPower.
                    videoPower.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                videoPower.setBackground(getDrawable(R.drawable.television_power_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                videoPower.setBackground(getDrawable(R.drawable.television_power));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "主界面":
                    // Same per-button pattern on videoMainPage. It also logs the property code and
                    // value before sending.
                    videoMainPage.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                videoMainPage.setBackground(getDrawable(R.drawable.television_main_page_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                videoMainPage.setBackground(getDrawable(R.drawable.television_main_page));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    // Logs at error level under the tags propertyGet and 值. The
                                    // empty-string prefix turns each logged item into a String,
                                    // even when the code or value is null.
                                    Log.e("propertyGet",""+propertyGet.getCode());
                                    Log.e("值",""+value.getValue());
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "菜单":
                    // Same per-button pattern on videoMenu, with the same two log lines as the
                    // main-page case.
                    videoMenu.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                videoMenu.setBackground(getDrawable(R.drawable.television_menu_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                videoMenu.setBackground(getDrawable(R.drawable.television_menu));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    Log.e("propertyGet",""+propertyGet.getCode());
                                    Log.e("值",""+value.getValue());
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "返回":
                    // Same per-button pattern, using the return-main-page pictures on
                    // videoReturnMainPage.
                    videoReturnMainPage.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                videoReturnMainPage.setBackground(getDrawable(R.drawable.television_return_main_page_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                videoReturnMainPage.setBackground(getDrawable(R.drawable.television_return_main_page));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "静音":
                    // Same per-button pattern, using the television_sound_mode pictures on
                    // videoSilentMode.
                    videoSilentMode.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                videoSilentMode.setBackground(getDrawable(R.drawable.television_sound_mode_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                videoSilentMode.setBackground(getDrawable(R.drawable.television_sound_mode));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "上一曲":
                    // Same per-button pattern, using the television_last pictures on
                    // videoChannelLast.
                    videoChannelLast.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                videoChannelLast.setBackground(getDrawable(R.drawable.television_last_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                videoChannelLast.setBackground(getDrawable(R.drawable.television_last));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "下一曲":
                    // Same per-button pattern, using the television_next pictures on
                    // videoChannelNext.
                    videoChannelNext.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                videoChannelNext.setBackground(getDrawable(R.drawable.television_next_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                videoChannelNext.setBackground(getDrawable(R.drawable.television_next));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "快进":
                    // Same per-button pattern, using the television_speed pictures on videoSpeed.
                    videoSpeed.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                videoSpeed.setBackground(getDrawable(R.drawable.television_speed_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                videoSpeed.setBackground(getDrawable(R.drawable.television_speed));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
                case "快退":
                    // Same per-button pattern, using the television_back pictures on videoBack.
                    // This is the last recognised label; any other label falls out of the switch.
                    videoBack.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // 按下按钮之后改成选中状态
                                videoBack.setBackground(getDrawable(R.drawable.television_back_press));
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //打开对应的skin
                                videoBack.setBackground(getDrawable(R.drawable.television_back));
                                PluginPropertyValue value = videoDeviceStatus.firstValue(propertyGet);
                                if (value != null) {
                                    videoDeviceStatus.setPropertyValue(propertyGet.getCode(), value.getValue(),true);
                                    cardViewFactory.sendControlCommand(videoDeviceStatus, propertyGet, value.getValue());
                                }
                            }
                            //返回 true，消费该触摸事件
                            return true;
                        }
                    });
                    break;
            }
            continue;
        }
    }

    /**
     * Looks up the same view id as linearLayoutMenuSelect, so both fields would refer to the one
     * LinearLayout.
     */
    private void initBackgroundImage() {
        videoBaseMap = (LinearLayout)findViewById(R.id.video_control_ly);
    }

    /**
     * Fills every layout and button field from activity_video by id. Each cast assumes the layout
     * declares that id with a matching view type, otherwise a ClassCastException is thrown. An id
     * that is missing from the inflated layout leaves its field null.
     */
    private void initButton() {

        /*
        操控部分
         */
        linearLayoutMenuSelect = (LinearLayout) findViewById(R.id.video_control_ly);
        // The volume group's shared background layout, used by both volume listeners.
        linearLayoutVolumeSelect = (LinearLayout) findViewById(R.id.video_control_sound);
        // The channel group's shared background layout, used by both channel listeners.
        linearLayoutChannelSelect = (LinearLayout) findViewById(R.id.video_control_channel);
        // The buttons below are the ones videoControl may attach listeners to. Each button is
        // assigned here even when the device has no property for it.
        videoPower = (Button) findViewById(R.id.video_Power_btn);
        videoMainPage = (Button) findViewById(R.id.video_MainPage_btn);
        videoSilentMode = (Button) findViewById(R.id.video_SilentMode_btn);
        videoMenuUp  = (Button) findViewById(R.id.video_MenuUp_btn);
        videoMenuDown = (Button) findViewById(R.id.video_MenuDown_btn);
        videoMenuLeft = (Button) findViewById(R.id.video_MenuLeft_btn);
        videoMenuRight = (Button) findViewById(R.id.video_MenuRight_btn);
        videoMenuEnsure = (Button) findViewById(R.id.video_MenuEnsure_btn);
        videoMenu = (Button) findViewById(R.id.video_Menu_btn);
        videoReturnMainPage = (Button) findViewById(R.id.video_ReturnMainPage_btn);
        videoVolumeUp = (Button) findViewById(R.id.video_VolumeUP_btn);
        videoVolumeDown = (Button) findViewById(R.id.video_VolumeDown_btn);
        videoBroadcast = (Button) findViewById(R.id.video_Broadcast_btn);
        videoStop = (Button) findViewById(R.id.video_Stop_btn);
        videoChannelUp = (Button) findViewById(R.id.video_ChannelUp_btn);
        videoChannelDown = (Button) findViewById(R.id.video_ChannelDown_btn);
        videoSpeed = (Button) findViewById(R.id.video_Speed_btn);
        videoBack = (Button) findViewById(R.id.video_Back_btn);
        videoChannelLast = (Button) findViewById(R.id.video_ChannelLast_btn);
        videoChannelNext = (Button) findViewById(R.id.video_ChannelNext_btn);
    }

    /**
     * Only delegates to CommonActivity, and releases nothing of its own here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
