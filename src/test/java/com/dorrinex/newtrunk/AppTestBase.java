package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Runs the app against the stand-in server; each test starts from a fresh install. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppDriver app;

    @Before
    public void startServer() throws Exception {
        app = new AppDriver();
    }

    @After
    public void stopApp() {
        app.close();
    }

    /** Starts the app and logs in with an SMS code as a driver, ending on the main tabs. */
    protected AppDriver logIn(String phone) {
        app.launch().advance(3000);
        app.type("et_phone", phone).click("getcode_text");
        app.type("et_code", "1234").click("cb_agree").click("bt_login");
        assertEquals("MainActivity", top());
        return app;
    }

    /** The class name of the screen on top. */
    protected String top() {
        return app.top().getClass().getSimpleName();
    }

    /** Advances the clock until the condition holds (at most 10 s). */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            app.advance(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Closes the prompt to allow running in the background that the main tabs show while a waybill awaits unloading. */
    protected void closeBackgroundPrompt() {
        if (app.has("为保证运输途中的位置正常上报，请允许本应用后台运行")) {
            app.click("tv_cancel");
        }
    }
}
