package com.solnorix.phantom.plugin.gasstation.truckenterprise;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnorix.host.HostService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.GasServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend stand-in with a fresh seed, the host's sign-in, waiting, reading the screen. */
public final class TestSupport {

    /**
     * The seeded user id that every test signs in as.
     */
    public static final long DRIVER = 10001;

    private TestSupport() {
    }

    /** Does the host's part: the image loader, the backend stand-in with its seed, the sign-in of a seeded user. */
    public static void signIn(long userId) {
        // Taken before the server starts, so a second JVM waits here rather than racing for the
        // fixed port.
        holdPort();
        // The loader is a singleton that lives across tests, so it is configured only once per
        // JVM.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        GasServer.start();
        // Reset runs on every sign-in, so each test starts from the seed and does not see orders
        // or reviews from earlier tests.
        GasServer.reset();
        String[] session = GasServer.session(userId);
        // session[0] is the sid and session[1] the st token, as payCode sends them; session[0] and
        // session[2] must parse as longs.
        HostService.getInstance().signIn(userId, Long.parseLong(session[2]), Long.parseLong(session[0]), session[1]);
    }

    /** Test runs in other JVMs on this machine wait here: the backend stand-in's port is fixed by debug_hosts. */
    private static void holdPort() {
        // The lock is kept in the system properties, so it is taken once per JVM and stays
        // referenced. The file lock is then held until the JVM exits.
        if (System.getProperties().get("gas.test.lock") != null) {
            return;
        }
        try {
            FileChannel channel = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "gas-server.lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            System.getProperties().put("gas.test.lock", channel.lock());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The driver's pay code, as the pay code page builds it. */
    public static String payCode() throws Exception {
        String[] session = GasServer.session(DRIVER);
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + GasServer.port()
                + "/mobile/user/hashid/build").openConnection();
        http.setRequestMethod("POST");
        http.setRequestProperty("sid", session[0]);
        http.setRequestProperty("st", session[1]);
        try (InputStream in = http.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Keeps the string value of "data". The greedy lead makes this the last such key, and
            // a reply without one is returned whole.
            return reply.replaceAll(".*\"data\":\"([^\"]+)\".*", "$1");
        }
    }

    /** A finger on the view from the first y to the last. */
    public static void drag(View view, int... ys) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first y is DOWN, the last is UP and the rest are MOVE. A single y sends only
            // DOWN, and no y sends nothing.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share one time and x = 100, so only y changes.
            MotionEvent event = MotionEvent.obtain(now, now, action, 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Runs the main looper until the condition holds; answers come from the HTTP thread. */
    public static void waitFor(BooleanSupplier condition) {
        // A 15 s budget in wall time, because the answers come over real HTTP on another thread.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs what the HTTP thread posted, so the condition is checked after the
            // callbacks. Even a condition that is already true gets one idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short sleep lets the HTTP thread progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under a view, in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The shown texts under a view joined by newlines, for contains checks. */
    public static String screen(View view) {
        return String.join("\n", texts(view));
    }

    private static void collect(View view, List<String> out) {
        // Both INVISIBLE and GONE drop the whole subtree, so hidden texts never reach a contains
        // check.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels add no empty lines to screen().
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
