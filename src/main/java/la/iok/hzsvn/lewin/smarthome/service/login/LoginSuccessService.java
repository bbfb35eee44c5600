/*
 * Drives the download steps that follow a login as a small state machine kept in status. Each step
 * asks for a file by broadcasting a download request, and the downloadComplete handler moves
 * forward on success. The order is zone device data, then each missing plugin one at a time from
 * the pluginIds queue, then the control point file, which is turned into zones before the service
 * stops. Under the control point protocol the run starts directly at the control point step.
 * Failures are counted in downloadCount for limited retries, a full send queue repeats the current
 * step, and destroying the service broadcasts showMainActivity.
 */
package la.iok.hzsvn.lewin.smarthome.service.login;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.android.common.service.BroadcastService;
import la.iok.hzsvn.android.common.service.ForegroundService;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.BroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SendQueueFullHandler;
import la.iok.hzsvn.lewin.smarthome.common.data.ControlPointStorage;
import la.iok.hzsvn.lewin.smarthome.common.response.SimpleResponse;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.device.model.Device;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.lewin.smarthome.main.service.ZoneDeviceTranslator;
import la.iok.hzsvn.lewin.smarthome.plugins.service.PluginManager;
import la.iok.hzsvn.share.common.message.URLFileMessage;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.tools.exception.SystemException;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.JsonUtils;

public class LoginSuccessService extends BroadcastService {
    private static final Logger logger = LoggerFactory.getLogger(LoginSuccessService.class);
    /**
     * Step codes stored in status; 0 is the state before the first doWork, and repeat treats both
     * 0 and -1 as invalid.
     */
    private static int STATUS_DESTROYED = -1;
    private static int STATUS_DOWNLOAD_CONTROLPOINT = 1;
    private static int STATUS_DOWNLOAD_ZONE_DEVICE = 2;//下载config.取要登录用户的zonedevice数据
    private static int STATUS_DOWNLOAD_PLUGIN = 3;//下载插件
    /**
     * Id of the plugin at the head of pluginIds, set when its download is requested so that repeat
     * can ask for it again.
     */
    private String currentPluginId;
    private int status = 0;
    /**
     * Failures in a row for the current step; it is reset by each success and by moving to the
     * control point step through an empty queue.
     */
    private int downloadCount = 0;
    /**
     * Plugins still to fetch; the head is the one being downloaded and is removed when it succeeds
     * or fails twice.
     */
    private List<Integer> pluginIds;
    /**
     * Every plugin id of 16 or more seen in the loaded zones, one entry per device, so duplicates
     * stay; handed to saveDeviceTypeAndID once the control point file arrives.
     */
    private List<Integer> SavePluginIds = new ArrayList<>();

    public LoginSuccessService() {
        super(false);
    }

    public List<Integer> getSavePluginIds() {
        return SavePluginIds;
    }

    @Override
    protected ForegroundService.ServiceParam getStartParam() {
        return new ForegroundService.ServiceParam(R.drawable.icon, getString(R.string.app_name), "系统正在运行");
    }

    @Override
    protected void doWork() {
        // These two requests go out on every call, before the status check.
        broadcastDownloadZones();
        broadcastDownloadMyZone();
        // Only the first call finds status 0; later calls re-request the current step through
        // repeat.
        if (status == 0) {
            registerBroadcastReceiver();
            SystemRuntime systemRuntime = SystemRuntime.getInstance();
            boolean controlPointProtocol = systemRuntime.getConfig().isControlPointProtocol();
            if (controlPointProtocol) {//控制点协议
                //广播服务,下载控制点文件
                BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.downloadFile", JsonUtils.toJsonTreeWithExpose(new DownloadFileParam(URLFileMessage.TYPE_CONTROL_POINT)));
                status = STATUS_DOWNLOAD_CONTROLPOINT;
            } else {//免控制点协议
                requestZoneDevice();
            }
        } else {
            repeat();
        }
    }

    /**
     * 注册广播接收者：发送队列满,文件下载完成(downloadComplete)
     */
    private void registerBroadcastReceiver() {
        // Shared by both handlers: a SystemException keeps its message and anything else gets a
        // generic one. The failure is broadcast as a simple result and the service stops.
        BroadcastHandler.ErrorProcessor errorProcessor = (context, data, e) -> {
            String errorMsg = (e instanceof SystemException) ? e.getMessage() : "消息处理异常";
            BroadcastUtils.broadcast(LoginSuccessService.this, "la.iok.hzsvn.android.common.broadcast.simpleResult", JsonUtils.toJsonTreeWithExpose(new SimpleResponse(false, errorMsg)));
            stopSelf();
        };

        registerBroadcastReceiver(new SendQueueFullHandler(errorProcessor) {
            @Override
            public void handle(Context context, Object data) {
                // Waits 500 ms on the thread running the handler, then requests the current step's
                // file again.
                LoginSuccessService.this.sleep(500);
                LoginSuccessService.this.repeat();
            }
        }, new BroadcastHandler<SimpleResponse>("la.iok.hzsvn.lewin.smarthome.downloadComplete", errorProcessor) {
            @Override
            public SimpleResponse decode(JsonElement jsonObject) {
                return JsonUtils.fromJsonWithExpose(jsonObject, SimpleResponse.class);
            }

            @Override
            public void handle(Context context, SimpleResponse data) {
                if (data != null && data.isSuccess()) {//下载成功
                    downloadCount = 0;
                    if (status == STATUS_DOWNLOAD_CONTROLPOINT) {//控制点文件下载完成
                        // The plugin ids collected in startPluginDownload are saved before the
                        // control point content is turned into zones.
                        PluginManager.getInstance().saveDeviceTypeAndID(LoginSuccessService.this, SavePluginIds);
                        //转换控制点配置文件为楼控配置文件
                        transControlPoint2zone();
                        BroadcastUtils.broadcast(LoginSuccessService.this, "la.iok.hzsvn.lewin.smarthome.loadControlPoint");
                        // Stopping leads to onDestroy, which broadcasts showMainActivity.
                        exit();
                    } else if (status == STATUS_DOWNLOAD_ZONE_DEVICE) {
                        startPluginDownload();//下载插件
                    } else if (status == STATUS_DOWNLOAD_PLUGIN) {//登录之初的插件下载
                        // result is true only if plugins remain after the finished head is
                        // removed. For example, queue [20, 35] becomes [35] and 35 is requested;
                        // the next success empties it, initialises the plugin manager and moves to
                        // the control point file.
                        boolean result = false;
                        if (CollectionUtils.isNotEmpty(pluginIds)) {//移除已下载完成的插件
                            pluginIds.remove(0);
                            if (CollectionUtils.isNotEmpty(pluginIds)) {
                                result = true;
                            }
                        }

                        if (result) {
                            downloadPlugins();//其它插件
                        } else {
                            PluginManager.getInstance().init(LoginSuccessService.this);//初始化
                            status = STATUS_DOWNLOAD_CONTROLPOINT;
                            DownloadFileParam param = new DownloadFileParam(URLFileMessage.TYPE_CONTROL_POINT);
                            BroadcastUtils.broadcast(LoginSuccessService.this, "la.iok.hzsvn.lewin.smarthome.downloadFile", JsonUtils.toJsonTreeWithExpose(param));
                        }
                    }
                } else {//下载失败count++ 状态机重置 是否再次下载 从哪种情形下继续下载
                    downloadCount++;
                    // Zone data gets at most two tries; after the second failed try the plugin
                    // step starts from the saved zones, so the next failure is counted there.
                    if (status == STATUS_DOWNLOAD_ZONE_DEVICE && downloadCount <= 2) {
                        if (downloadCount == 2) {
                            downloadCount = 0;
                            startPluginDownload();
                        } else {
                            requestZoneDevice();
                        }
                    } else if (status == STATUS_DOWNLOAD_PLUGIN && downloadCount <= 2) {
                        // The first failure re-requests the head plugin; on the second failure the
                        // head is dropped, the count reset and the next step requested, so one bad
                        // plugin does not stop the rest.
                        if (downloadCount == 2 && (status != STATUS_DOWNLOAD_CONTROLPOINT)) {
                            downloadCount = 0;
                            pluginIds.remove(0);
                            status = STATUS_DOWNLOAD_PLUGIN;
                        }
                        downloadPlugins();//其它插件
                    } else if (status == STATUS_DOWNLOAD_CONTROLPOINT && downloadCount <= 2) {
                        // The control point file is requested again after its first and second
                        // failures.
                        DownloadFileParam param = new DownloadFileParam(URLFileMessage.TYPE_CONTROL_POINT);
                        BroadcastUtils.broadcast(LoginSuccessService.this, "la.iok.hzsvn.lewin.smarthome.downloadFile", JsonUtils.toJsonTreeWithExpose(param));
                    } else if (downloadCount > 2) {
                        downloadCount = 0;
                        BroadcastUtils.broadcast(LoginSuccessService.this,"la.iok.hzsvn.android.common.broadcast.simpleResult", JsonUtils.toJsonTreeWithExpose(data));
                        stopSelf();
                    }
                }
            }
        });
    }

    //控制点协议中转楼控
    private void transControlPoint2zone() {
        // Reads the stored control point content, translates it into zones and initialises the
        // plugin manager with them.
        Map<String, String> controlPointContent = ControlPointStorage.getInstance().getControlPointContent();
        List<Zone> zones = ZoneDeviceTranslator.getInstance().trans2Zone(this, controlPointContent);
        PluginManager.getInstance().init(this, zones);
    }

    /**
     * 下载config 的zonedevice数据
     */
    private void requestZoneDevice() {
        broadcastDownloadFile(new DownloadFileParam(URLFileMessage.TYPE_ZONE_DEVICE));//发送广播
        status = STATUS_DOWNLOAD_ZONE_DEVICE;
    }

    /**
     * 1:登录 2:开始判断插件下载开始下载插件
     */
    private void startPluginDownload() {
        // Zones are loaded from the directory saved under pluginsDir. A plugin is queued only if
        // no file named by its id exists there: plugin 17 is queued when <dir>/17 is missing, and
        // ids below 16 are skipped entirely.
        String sharedPreferencesDir = SharedPreferenceUtils.getSharedPreferences(this, "pluginsDir", String.class);
        List<Zone> zones = PluginManager.loadZones(sharedPreferencesDir);
        List<Integer> pluginIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(zones)) {
            for (Zone z : zones) {
                if (z != null && CollectionUtils.isNotEmpty(z.getDevices())) {
                    for (Device device : z.getDevices()) {
                        if (device != null && device.getPluginId() >= 16) {
                            SavePluginIds.add(device.getPluginId());
                            String filePath = SharedPreferenceUtils.getSharedPreferences(this, "pluginsDir", String.class) + File.separator + device.getPluginId();
                            File file = new File(filePath);
                            if (!file.exists()) {
                                pluginIds.add(device.getPluginId());
                            }
                        }
                    }
                }
            }
        }
        // Without zones the queue is empty, so the control point file is requested next.
        this.pluginIds = pluginIds;
        downloadPlugins();//首次下载插件
        // The loaded zones are stored as JSON under zoneDevice after the first plugin or control
        // point request has already been sent.
        SharedPreferenceUtils.saveSharedPreferences(this, "zoneDevice", JsonUtils.toJsonTreeWithExpose(zones, new TypeToken<List<Zone>>() {
        }.getType()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, a repeat call only logs an error.
        status = STATUS_DESTROYED;
        this.unregisterReceiver();
        // Sent on every destruction, whether the run finished or failed.
        BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.showMainActivity");
    }

    private void exit() {
        stopSelf();
    }

    /**
     * 重试 0.起始状态`1`下载控制点`2`下载楼控`3`下载插件
     */
    private void repeat() {
        logger.debug("repeat login success process");
        // Only the three download steps can be repeated; the plugin step reuses currentPluginId
        // instead of reading the queue.
        if (status == STATUS_DOWNLOAD_CONTROLPOINT) {
            broadcastDownloadFile(new DownloadFileParam(URLFileMessage.TYPE_CONTROL_POINT));
        } else if (status == STATUS_DOWNLOAD_ZONE_DEVICE) {
            broadcastDownloadFile(new DownloadFileParam(URLFileMessage.TYPE_ZONE_DEVICE));
        } else if (status == STATUS_DOWNLOAD_PLUGIN) {
            broadcastDownloadFile(new DownloadFileParam(currentPluginId));
        } else {
            logger.error("当前状态{},为异常状态", status);
        }
    }

    private void downloadPlugins() {
        // An empty queue ends the plugin step: the control point file is requested and the count
        // reset.
        if (CollectionUtils.isNotEmpty(pluginIds)) {
            currentPluginId = String.valueOf(pluginIds.get(0));
            DownloadFileParam pluginParam = new DownloadFileParam(currentPluginId);
            broadcastDownloadFile(pluginParam);
            status = STATUS_DOWNLOAD_PLUGIN;
        } else {
            status=STATUS_DOWNLOAD_CONTROLPOINT;
            BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.downloadFile", JsonUtils.toJsonTreeWithExpose(new DownloadFileParam(URLFileMessage.TYPE_CONTROL_POINT)));
            downloadCount=0;
        }
    }

    private void broadcastDownloadFile(DownloadFileParam param) {
        BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.downloadFile", JsonUtils.toJsonTreeWithExpose(param));
    }

    private void broadcastDownloadZones() {
        BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.communityZonesRequest");
    }

    private void broadcastDownloadMyZone() {
        BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.myZoneInfoRequest");
    }

    private void sleep(long millis) {
        try {
            // An interrupt is printed and cuts the wait short.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
