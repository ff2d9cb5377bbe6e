/*
 * Runs the app end to end in one Robolectric test. A local HTTP server serves the config folder,
 * and its URL goes into the statussaver.config.url system property before anything is launched.
 * Robolectric shadows prepare permissions, storage files and installed packages, and then the
 * launcher activity is set up. A loop of 300 rounds idles the main looper, sleeps 10 ms and sets
 * up each started activity of the app's own package as the new screen, so the last one started is
 * the one printed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the manifest's launcher activity, through the Application, under Robolectric,
 * with the remote config stand-in (the folder stubs/config-server, or -Dconfig=<folder>) served on
 * 127.0.0.1, storage permission granted, external storage filled from -Dstorage=<folder> and
 * WhatsApp Business installed with -Dbusiness=true. It runs a few seconds, following the activities
 * the app starts, and prints the visible views of the screen on top.
 * Run: mvn -q test -Dtest=StartApp [-Dstorage=<folder>] [-Dbusiness=true] [-Dconfig=<folder>]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Path config = Path.of(System.getProperty("config", "stubs/config-server")).toAbsolutePath().normalize();
        // Port 0 lets the system pick a free port, which is read back from getAddress for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // substring(1) drops the leading slash. The startsWith check after normalize answers
            // 404 for any path that leads out of the folder, for example one starting with "/../".
            Path file = config.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(config) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes();
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // A request for this path is answered from status-saver-config/config.txt inside the
        // config folder.
        System.setProperty("statussaver.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/status-saver-config/config.txt");

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (System.getProperty("storage") != null) {
            Path from = Path.of(System.getProperty("storage")), to = Environment.getExternalStorageDirectory().toPath();
            try (Stream<Path> files = Files.walk(from)) {
                // The stream is turned into an Iterable so the loop body can throw the IOException
                // from Files.copy, which a forEach lambda could not.
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    Files.createDirectories(to.resolve(from.relativize(file)).getParent());
                    // Without REPLACE_EXISTING, a file already at the target makes the copy throw
                    // FileAlreadyExistsException.
                    Files.copy(file, to.resolve(from.relativize(file)), StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        // Boolean.getBoolean is true only when the system property business equals "true",
        // ignoring case.
        if (Boolean.getBoolean("business")) {
            PackageInfo business = new PackageInfo();
            business.packageName = "com.whatsapp.w4b";
            shadowOf(app.getPackageManager()).installPackage(business);
        }

        Activity screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each round idles and sleeps 10 ms, so the loop takes at least 3 seconds and then prints
        // whatever screen it has reached.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents without a component or for another package are taken off the queue and
            // dropped.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                screen = launch(next);
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "");
        server.stop(0);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Resource ids carry a package byte above 0xFFFFFF and have entry names, while ids from
        // View.generateViewId stay below it and NO_ID is -1. So 0x7f0a0012 prints its name, and 17
        // or -1 prints no id.
        String id = view.getId() > 0xFFFFFF ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String description = view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + description);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
