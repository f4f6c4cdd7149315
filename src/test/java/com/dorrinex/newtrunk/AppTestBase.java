package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("MainActivity", app.top().getClass().getSimpleName());
        return app;
    }
}
