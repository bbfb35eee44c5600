/*
 * Runs as a foreground service that shows the app icon and name with a running notice. After a
 * short pause it broadcasts that launch has finished.
 */
package la.iok.hzsvn.lewin.smarthome.service.launch;

import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.android.common.service.BroadcastService;
import la.iok.hzsvn.android.common.service.ForegroundService;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

public class LaunchService extends BroadcastService {
    Logger logger = LoggerFactory.getLogger(LaunchService.class);

    public LaunchService() {
        super(true);
    }

    @Override
    protected ForegroundService.ServiceParam getStartParam() {
        return new ForegroundService.ServiceParam(R.drawable.icon, getString(R.string.app_name), "系统正在运行");
    }

    @Override
    protected void doWork() {
        //等待约300毫秒后再通知启动完成
        long current = System.currentTimeMillis();
        // current is read just before this line, so the elapsed time is near zero and wait comes
        // out close to 300 ms.
        long wait = 300 - (System.currentTimeMillis() - current);
        if (wait > 0) {
            try {
                // A failed sleep is only logged; the finished broadcast below still goes out.
                Thread.sleep(wait);
            } catch (Exception ex) {
                logger.error("sleep error", ex);
            }
        }
        BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.launch.finished");
    }
}
