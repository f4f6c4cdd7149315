package com.dorrinex.newtrunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start: runs the app under Robolectric against the stand-in server, prints each screen it shows
 * as a text tree, and takes steps from -Dscript="step; step; ..." or, with -Dinteractive=true, from
 * standard input. Steps: type ID TEXT | click ID-OR-TEXT | back | wait MILLIS | show | quit.
 * Run through JUnitCore by the README's start command; not a test (surefire runs *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private String shown = "";
    private int requestsShown;

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            System.out.println("stand-in server at " + driver.server.url());
            driver.launch();
            print(driver);
            driver.advance(3000);
            print(driver);
            String script = System.getProperty("script", "");
            for (String step : script.split("[;\n]")) {
                if (!step.trim().isEmpty() && !step(driver, step.trim())) {
                    return;
                }
            }
            if (Boolean.getBoolean("interactive")) {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                System.out.println("steps: type ID TEXT | click ID-OR-TEXT | back | wait MILLIS | show | quit");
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
                case "show":
                    shown = "";
                    break;
                case "quit":
                    return false;
                default:
                    System.out.println("unknown step: " + parts[0]);
            }
        } catch (AssertionError | RuntimeException e) {
            System.out.println("step failed: " + e.getMessage().split("\n")[0]);
        }
        print(driver);
        return true;
    }

    private void print(AppDriver driver) {
        java.util.List<FreightServer.Req> requests = driver.server.requests();
        for (; requestsShown < requests.size(); requestsShown++) {
            System.out.println("[server] " + requests.get(requestsShown).method + " " + requests.get(requestsShown).path);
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
}
