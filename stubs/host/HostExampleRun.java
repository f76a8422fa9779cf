// The host example's run (see HostExample), a Robolectric test class so that Robolectric plays the
// device, with native graphics for the screenshot.
package host;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnorix.host.HostService;
import com.solnorix.host.qrcode.QrImageService;
import com.solnorix.host.region.RegionService;
import com.solnorix.host.router.RouterService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.mainview.MainViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import server.GasServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExampleRun {

    /** The seeded user the host signs in: a driver who also manages company 501. */
    static final long USER_ID = 10001;
    /** The host's location fix when none is set (-Dwllocation.fix=lat,lon[,address]): Nanjing. */
    static final String LOCATION = "32.0603,118.7969,南京市玄武区中山路";

    @Test
    public void run() throws IOException, InterruptedException {
        String view = System.getProperty("host.example.view");
        // The backend's port is fixed (debug_hosts): wait for test runs that hold it.
        FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "gas-server.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        GasServer.start();
        String[] session = GasServer.session(USER_ID);
        HostService.getInstance().signIn(USER_ID, Long.parseLong(session[2]), Long.parseLong(session[0]), session[1]);
        if (System.getProperty("wllocation.fix") == null) {
            System.setProperty("wllocation.fix", LOCATION);
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        CommunicationServiceManager.register("HostService", HostService.getInstance());
        CommunicationServiceManager.register("RouterService", new RouterService());
        CommunicationServiceManager.register("RegionService", new RegionService());
        CommunicationServiceManager.register(new QrImageService());
        CommunicationServiceManager.register(MainViewService.class);

        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        List<String> texts = settle(root);

        File png = new File(System.getProperty("host.example.out"), "host-" + view + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            screenshot(root).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
        System.out.println("On screen:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    /** Runs the main looper until the texts on screen have not changed for two seconds (at most 20 s). */
    private static List<String> settle(View root) throws InterruptedException {
        List<String> last = null;
        long since = System.currentTimeMillis();
        long end = since + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> now = texts(root);
            if (!now.equals(last)) {
                last = now;
                since = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - since > 2000) {
                break;
            }
            Thread.sleep(100);
        }
        return last;
    }

    /** The shown texts of the Activity and of the dialogs over it. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.add("[dialog]");
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The Activity's window with the shown dialogs drawn over it, centred. */
    private static Bitmap screenshot(View root) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View decor = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && decor.getWidth() > 0) {
                canvas.save();
                canvas.drawARGB(0x80, 0, 0, 0);
                canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
                decor.draw(canvas);
                canvas.restore();
            }
        }
        return bitmap;
    }
}
