/*
 * Logs in through the normal launch flow and saves whatever is on top as a PNG, printing the
 * screen's name and its texts. The credentials come from the start.user and start.password system
 * properties, with defaults. A showing dialog takes precedence over the current activity. The
 * fixed 360×640dp xhdpi qualifiers give every run the same size, and native graphics makes draw()
 * produce real pixels.
 */
package la.iok.hzsvn.lewin.smarthome;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 启动命令(README): 启动替身服务器, 从清单创建应用, 由启动界面同意隐私政策并登录(-Dstart.user, -Dstart.password,
 * 默认是替身服务器的admin), 把到达的界面画成PNG并打印界面上的文字
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun run = AppRun.start(false);
        try {
            run.login(System.getProperty("start.user", "admin"), System.getProperty("start.password", "admin123"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog that was shown and then dismissed does not count; in that case the current
            // activity's window is drawn.
            View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : run.current().getWindow().getDecorView();
            // The bitmap matches the laid-out size of the view, and it is filled white first so
            // transparent areas do not come out transparent in the PNG.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            screen.draw(canvas);
            File file = new File(System.getProperty("screenshot.dir", "target/screenshots"), "start.png");
            // mkdirs also succeeds quietly when the directory already exists. The parent is never
            // null because the file was built from a directory.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect. The assertion fails the
                // run if encoding returns false.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("screen: " + run.current().getClass().getSimpleName() + ", picture: " + file.getAbsolutePath());
            System.out.println("texts: " + AppRun.texts(screen));
        } finally {
            run.stop();
        }
    }
}
