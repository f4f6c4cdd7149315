package com.dorrinex.newtrunk;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The start: runs the app under Robolectric against the stand-in server, prints each screen it shows
 * as a text tree, and takes steps from -Dscript="step; step; ..." or, with -Dinteractive=true, from
 * standard input. Steps: see STEPS. It runs on a tall screen, so a list's first rows are all in
 * sight, and draws real pixels, so a picked QR picture can be read. What the app asks another app to do
 * (dialler, installer, album, camera app, crop, settings, permission dialog) is printed once as
 * "[outside] ACTION DATA".
 * Run through JUnitCore by the README's start command; not a test (surefire runs *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final String STEPS = "steps: type ID TEXT | click ID-OR-TEXT | back | wait MILLIS | more ID | pick NAME"
            + " | qr TEXT | allow | locate LAT LNG | server KEY VALUE | link URI | restart | show | quit";
    private String shown = "";
    private int requestsShown;
    private final Set<Intent> outsideShown = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void run() throws Exception {
        dalvik.system.CloseGuard.setReporter((message, allocation) -> { }); // no warnings of unclosed databases among the screens
        org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true); // alarms go off as the clock advances
        AppDriver driver = new AppDriver();
        try {
            System.out.println("stand-in server at " + driver.server.url());
            driver.launch();
            print(driver);
            driver.advance(3000);
            driver.runServices();
            print(driver);
            String script = System.getProperty("script", "");
            for (String step : script.split("[;\n]")) {
                if (!step.trim().isEmpty() && !step(driver, step.trim())) {
                    return;
                }
            }
            if (Boolean.getBoolean("interactive")) {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                System.out.println(STEPS);
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.trim().isEmpty() && !step(driver, line.trim())) {
                        return;
                    }
                }
            }
        } finally {
            driver.close();
        }
    }

    private boolean step(AppDriver driver, String step) {
        System.out.println("> " + step);
        String[] parts = step.split("\\s+", 3);
        try {
            switch (parts[0]) {
                case "type":
                    driver.type(parts[1], parts.length > 2 ? parts[2] : "");
                    break;
                case "click":
                    driver.click(step.substring(step.indexOf(' ') + 1).trim());
                    break;
                case "back":
                    driver.back();
                    break;
                case "wait":
                    driver.advance(Long.parseLong(parts[1]));
                    break;
                case "more":
                    driver.more(parts[1]);
                    break;
                case "pick":
                    driver.pick(parts[1]);
                    break;
                case "qr":
                    driver.qr(step.substring(step.indexOf(' ') + 1).trim());
                    break;
                case "allow":
                    driver.allow();
                    break;
                case "locate":
                    driver.locate(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
                    break;
                case "server":
                    // a whole number is kept as a number, as the tests set waybill fields
                    driver.server.state.put(parts[1], parts[2].matches("-?\\d{1,9}") ? (Object) Integer.valueOf(parts[2]) : parts[2]);
                    break;
                case "link":
                    // as tapping the link does: a VIEW intent to the app, running or not
                    driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(parts[1])));
                    break;
                case "restart":
                    driver.restart();
                    break;
                case "show":
                    shown = "";
                    break;
                case "quit":
                    return false;
                default:
                    System.out.println("unknown step: " + parts[0]);
            }
        } catch (AssertionError | RuntimeException e) {
            System.out.println("step failed: " + String.valueOf(e.getMessage()).split("\n")[0]);
        }
        driver.runServices();
        print(driver);
        return true;
    }

    private void print(AppDriver driver) {
        List<FreightServer.Req> requests = driver.server.requests();
        for (; requestsShown < requests.size(); requestsShown++) {
            FreightServer.Req r = requests.get(requestsShown);
            System.out.println("[server] " + r.method + " " + r.path + (r.params.isEmpty() ? "" : " " + r.params)
                    + (r.files.isEmpty() ? "" : " files " + r.files));
        }
        for (Intent intent : outside(driver)) {
            if (outsideShown.add(intent)) {
                Object data = intent.getData() != null ? intent.getData() : intent.getType();
                System.out.println("[outside] " + intent.getAction() + (data == null ? "" : " " + data));
            }
        }
        for (String toast : driver.newToasts()) {
            System.out.println("[toast] " + toast);
        }
        String screen = driver.screen();
        if (!screen.equals(shown)) {
            System.out.print(screen);
            shown = screen;
        }
    }

    /** The driver's requests to outside apps not yet answered, oldest first (answered ones were printed when made). */
    @SuppressWarnings("unchecked")
    private static List<Intent> outside(AppDriver driver) {
        try {
            java.lang.reflect.Field field = AppDriver.class.getDeclaredField("outside");
            field.setAccessible(true);
            return (List<Intent>) field.get(driver);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
