package com.dorrinex.newtrunk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrinex.newtrunk.activity.SplashActivity;
import com.mibetor.common.util.SPHelper;

import cn.finalteam.okhttpfinal.OkHttpFinal;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;

/**
 * Drives the app under Robolectric the way the launcher and the system would: starts the activities
 * the app asks for, keeps their back stack, delivers results, advances the clock and waits for the
 * stand-in server's answers. Used by the start command and by the tests.
 */
public class AppDriver {
    public final FreightServer server;
    private final Deque<Entry> stack = new ArrayDeque<>();
    /** Intents for outside apps (picker, camera app, crop, dialler, settings), oldest first. */
    private final List<Intent> outside = new ArrayList<>();
    private int toastsSeen;
    private int toastsRecorded;
    private final List<String> toastTexts = new ArrayList<>();

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;

        Entry(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }
    }

    public AppDriver() throws Exception {
        server = new FreightServer();
        server.start();
        SPHelper.save("baseurl", server.url());
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does. */
    public AppDriver launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return launch(intent);
    }

    public AppDriver launch(Intent intent) {
        intent.setClass(app(), SplashActivity.class);
        app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Lets the main looper and the network run until both are quiet. */
    public AppDriver settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            recordToasts();
            boolean changed = followActivities();
            boolean busy = server.busy() || dispatcher().runningCallsCount() > 0 || DeviceCamera.shooting();
            if (changed || busy) {
                quiet = 0;
            } else {
                quiet++;
            }
            try {
                Thread.sleep(busy ? 30 : 15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return this;
    }

    /** The dispatcher of the app's HTTP client (shared by every client the builder makes). */
    private static Dispatcher dispatcher() {
        return OkHttpFinal.getInstance().getOkHttpClientBuilder().build().dispatcher();
    }

    /** Advances the clock (delayed messages, timers) then settles. */
    public AppDriver advance(long millis) {
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, millis - t)));
            settle();
        }
        return this;
    }

    private boolean followActivities() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            changed = true;
            if (next.getComponent() == null) {
                outside.add(next);
                continue; // an outside app (dialler, browser, settings): nothing to show here
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                finishAll();
            } else if (((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask(cls)) && contains(cls)) {
                boolean popped = false;
                while (stack.peek().controller.get().getClass() != cls) {
                    finishEntry(stack.pop());
                    popped = true;
                }
                stack.peek().controller.newIntent(next);
                if (popped) {
                    stack.peek().controller.restart().resume();
                }
                continue;
            }
            // as the system does, finishing screens below the top are destroyed before the new one starts
            for (Iterator<Entry> it = stack.iterator(); it.hasNext(); ) {
                Entry e = it.next();
                if (e != stack.peek() && e.controller.get().isFinishing()) {
                    it.remove();
                    finishEntry(e);
                }
            }
            if (!stack.isEmpty() && !stack.peek().controller.get().isFinishing()) {
                stack.peek().controller.pause().stop();
            }
            stack.push(new Entry(Robolectric.buildActivity(cls, next).setup(), next));
            giveSurfaces(stack.peek().controller.get().getWindow().getDecorView());
        }
        changed |= popFinished();
        return changed;
    }

    /** A screen the manifest declares singleTask: started again, it comes to the front with the screens above it closed. */
    private boolean singleTask(Class<?> cls) {
        try {
            return app().getPackageManager().getActivityInfo(new android.content.ComponentName(app(), cls), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** As the system does for a screen on show, each SurfaceView gets its surface, at its size. */
    private static void giveSurfaces(View v) {
        if (v instanceof android.view.SurfaceView) {
            android.view.SurfaceHolder holder = ((android.view.SurfaceView) v).getHolder();
            for (android.view.SurfaceHolder.Callback c : shadowOf((android.view.SurfaceView) v).getFakeSurfaceHolder().getCallbacks()) {
                c.surfaceCreated(holder);
                c.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, Math.max(1, v.getWidth()), Math.max(1, v.getHeight()));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private boolean contains(Class<?> cls) {
        for (Entry e : stack) {
            if (e.controller.get().getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    private boolean popFinished() {
        boolean changed = false;
        boolean topFinished = false;
        for (Iterator<Entry> it = stack.iterator(); it.hasNext(); ) {
            Entry e = it.next();
            if (e.controller.get().isFinishing()) {
                boolean wasTop = e == stack.peek();
                it.remove();
                Activity finished = e.controller.get();
                finishEntry(e);
                if (wasTop) {
                    topFinished = true;
                    Entry caller = stack.peek();
                    if (caller != null) {
                        try {
                            shadowOf(caller.controller.get()).receiveResult(e.intent,
                                    shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // started without a request code
                        }
                    }
                }
                changed = true;
                it = stack.iterator();
            }
        }
        if (topFinished && !stack.isEmpty()) {
            stack.peek().controller.restart().resume();
        }
        return changed;
    }

    private void finishAll() {
        while (!stack.isEmpty()) {
            finishEntry(stack.pop());
        }
    }

    private void finishEntry(Entry e) {
        try {
            e.controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already past these states
        }
    }

    // ---- steps a user takes ----

    public View find(String idOrText) {
        View root = screenRoot();
        View v = root == null ? null : findIn(root, idOrText);
        if (v == null) {
            throw new AssertionError("no view '" + idOrText + "' on\n" + screen());
        }
        return v;
    }

    public boolean has(String idOrText) {
        View root = screenRoot();
        return root != null && findIn(root, idOrText) != null;
    }

    public AppDriver click(String idOrText) {
        View v = find(idOrText);
        View target = v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof android.widget.AdapterView) {
                // a list row: the list handles the tap as an item click
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int pos = list.getPositionForView(target);
                list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
                return settle();
            }
            target = (View) target.getParent();
        }
        View clicked = target != null && target.isClickable() ? target : v;
        if (!clicked.isEnabled()) {
            throw new AssertionError("'" + idOrText + "' is disabled");
        }
        clicked.performClick();
        return settle();
    }

    public AppDriver type(String id, String text) {
        View v = find(id);
        ((EditText) v).setText(text);
        return settle();
    }

    /** The last intent the app sent to an outside app (picker, camera app, crop, ...), or null. */
    public Intent lastOutside() {
        return outside.isEmpty() ? null : outside.get(outside.size() - 1);
    }

    /** Answers the last outside request as that app would (e.g. a picker returning a file Uri). */
    public AppDriver answerOutside(int resultCode, Intent data) {
        Intent request = outside.remove(outside.size() - 1);
        shadowOf(top()).receiveResult(request, resultCode, data);
        return settle();
    }

    /** A small photo file in the app's files directory, as a gallery or camera app would hand over. */
    public java.io.File photo(String name) {
        java.io.File file = new java.io.File(app().getFilesDir(), name);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        try {
            javax.imageio.ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", file);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /**
     * Answers the last outside request (album, camera app, crop) with a small photo: written where
     * the request asked for its output, else handed back as the result's data.
     */
    public AppDriver pick(String name) {
        return pick(photo(name));
    }

    private AppDriver pick(java.io.File photo) {
        Intent request = lastOutside();
        if (request == null) {
            throw new AssertionError("no request to an outside app");
        }
        Object output = request.getExtras() == null ? null : request.getExtras().get(MediaStore.EXTRA_OUTPUT);
        if (output == null) {
            return answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        Uri uri = output instanceof Uri ? (Uri) output : Uri.fromFile(new java.io.File(output.toString()));
        try (java.io.OutputStream out = "file".equals(uri.getScheme())
                ? new java.io.FileOutputStream(uri.getPath()) : app().getContentResolver().openOutputStream(uri)) {
            java.nio.file.Files.copy(photo.toPath(), out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return answerOutside(Activity.RESULT_OK, null);
    }

    /** Answers the album request with a picture of a QR code holding this text. */
    public AppDriver qr(String text) {
        java.io.File file = new java.io.File(app().getFilesDir(), "qr.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            javax.imageio.ImageIO.write(image, "png", file);
        } catch (com.google.zxing.WriterException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return pick(file);
    }

    /**
     * The user allows the permissions last asked for (by the top screen, or by one below it whose
     * request is still unanswered), and the screen hears it, as through the system's dialog.
     */
    public AppDriver allow() {
        for (Entry e : stack) {
            Activity screen = e.controller.get();
            if (org.robolectric.util.ReflectionHelpers.<Boolean>getField(screen, "mHasCurrentPermissionsRequest")) {
                org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                shadowOf(app()).grantPermissions(request.requestedPermissions);
                org.robolectric.util.ReflectionHelpers.setField(screen, "mHasCurrentPermissionsRequest", false);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                return settle();
            }
        }
        throw new AssertionError("no permission asked for");
    }

    /** The device reports this position, from GPS and network alike (location switched on). */
    public AppDriver locate(double latitude, double longitude) {
        android.location.LocationManager manager =
                (android.location.LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(provider, true);
            android.location.Location location = new android.location.Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
        }
        return settle();
    }

    /** Loads the next page of the refresh list with this id, as scrolling to its end does. */
    public AppDriver more(String id) {
        ((cn.bingoogolapple.refreshlayout.BGARefreshLayout) find(id)).beginLoadingMore();
        return advance(1000); // the footer closes
    }

    public AppDriver back() {
        Activity top = top();
        if (top != null) {
            top.onBackPressed();
        }
        return settle();
    }

    /** The root the user sees on top: a showing popup, a dialog, or the top activity. */
    private View screenRoot() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            return popup.getContentView().getRootView();
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.getWindow() != null && !ownerHidden(dialog)) {
                return dialog.getWindow().getDecorView();
            }
        }
        Activity top = top();
        return top == null ? null : top.getWindow().getDecorView();
    }

    /**
     * A dialog of a screen that is not on top: covered by the screens above it, or left open by a screen
     * since destroyed (the system removes its window).
     */
    private boolean ownerHidden(Dialog dialog) {
        android.content.Context c = dialog.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity && c != top();
    }

    private View findIn(View v, String key) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) {
            return null;
        }
        if (key.equals(idName(v))) {
            return v;
        }
        if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findIn(g.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A page a ViewPager keeps beside the one it shows (or turns to): out of the user's sight. */
    private static boolean offPage(View v) {
        if (!(v.getParent() instanceof androidx.viewpager.widget.ViewPager)
                || !(v.getLayoutParams() instanceof androidx.viewpager.widget.ViewPager.LayoutParams)
                || ((androidx.viewpager.widget.ViewPager.LayoutParams) v.getLayoutParams()).isDecor) {
            return false;
        }
        int position = org.robolectric.util.ReflectionHelpers.getField(v.getLayoutParams(), "position");
        return position != ((androidx.viewpager.widget.ViewPager) v.getParent()).getCurrentItem();
    }

    public String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** The text of the latest toast (plain or with its own view), or null. */
    public String lastToast() {
        recordToasts();
        return toastTexts.isEmpty() ? null : toastTexts.get(toastTexts.size() - 1);
    }

    /** Toasts shown since the last call. */
    public List<String> newToasts() {
        recordToasts();
        List<String> out = new ArrayList<>(toastTexts.subList(toastsSeen, toastTexts.size()));
        toastsSeen = toastTexts.size();
        return out;
    }

    /**
     * Notes the text of each toast shown since the last look. The app reuses one Toast object and
     * replaces its view, so the text is read when the toast is first seen (after each idle).
     */
    private void recordToasts() {
        List<Toast> shown = shadowOf(app()).getShownToasts();
        for (int i = toastsRecorded; i < shown.size(); i++) {
            Toast toast = shown.get(i);
            View view = toast.getView();
            String text = org.robolectric.util.ReflectionHelpers.getField(shadowOf(toast), "text");
            if (view != null) {
                StringBuilder sb = new StringBuilder();
                collectText(view, sb);
                text = sb.toString().trim();
            }
            toastTexts.add(text);
        }
        toastsRecorded = shown.size();
    }

    private void collectText(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectText(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The screen as a text tree: view class, id, text. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append("== ").append(top == null ? "(no activity)" : top.getClass().getSimpleName()).append('\n');
        View root = screenRoot();
        if (top != null && root != top.getWindow().getDecorView()) {
            sb.append("-- over it: ").append(root.getClass().getSimpleName().contains("Popup") ? "popup" : "dialog")
                    .append('\n');
        }
        if (root != null) {
            dump(root, 0, sb);
        }
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (v instanceof EditText && (text == null || text.length() == 0)) {
            CharSequence hint = ((EditText) v).getHint();
            text = hint == null ? null : "(" + hint + ")";
        }
        boolean leafInfo = id != null || (text != null && text.length() > 0);
        if (leafInfo) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(v.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            }
            if (v instanceof CompoundButton && ((CompoundButton) v).isChecked()) {
                sb.append(" [checked]");
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!offPage(g.getChildAt(i))) {
                    dump(g.getChildAt(i), leafInfo ? depth + 1 : depth, sb);
                }
            }
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            Resources res = v.getResources();
            String pkg = res.getResourcePackageName(v.getId());
            return "android".equals(pkg) ? null : res.getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Ends every screen and forgets the process-wide caches (as after the process was killed; saved
     * preferences and the database stay), then starts the app again as the launcher does.
     */
    public AppDriver restart() {
        finishAll();
        resetStatics();
        return launch();
    }

    /** Running services, by class name. */
    private final Map<String, ServiceController<? extends Service>> services =
            new java.util.LinkedHashMap<>();
    private int startId;

    /**
     * Runs the services the app asked to start or stop since the last call, as the system would: a
     * service not running is created, each start request reaches onStartCommand, and a stopped one (or
     * one that stopped itself) is destroyed.
     */
    public AppDriver runServices() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            String name = next.getComponent() == null ? null : next.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            try {
                if (c == null) {
                    Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
                    c = Robolectric.buildService(cls, next).create();
                    services.put(name, c);
                }
            } catch (ClassNotFoundException | NullPointerException e) {
                continue;
            }
            c.withIntent(next).startCommand(0, ++startId);
        }
        Intent stopped;
        while ((stopped = shadowOf(app()).getNextStoppedService()) != null) {
            if (stopped.getComponent() != null && services.containsKey(stopped.getComponent().getClassName())) {
                services.remove(stopped.getComponent().getClassName()).destroy();
            }
        }
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> c = it.next();
            if (shadowOf(c.get()).isStoppedBySelf()) {
                it.remove();
                c.destroy();
            }
        }
        return settle();
    }

    /** The running service of this class, or null. */
    public Service service(Class<? extends Service> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        return c == null ? null : c.get();
    }

    /** Ends every screen, stops the server and clears the process-wide state the app keeps. */
    public void close() {
        finishAll();
        for (ServiceController<? extends Service> c : services.values()) {
            try {
                c.destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        services.clear();
        // calls still running would answer into the next test's screens
        dispatcher().cancelAll();
        server.stop();
        ARouter.getInstance().destroy();
        EventBus.clearCaches();
        resetStatics();
    }

    /** The app's process-wide caches and singletons, as a new process has them. */
    private static void resetStatics() {
        resetStatic("com.dorrinex.newtrunk.util.SingletonUrl", "instance");
        resetStatic("com.dorrinex.newtrunk.db.LoginManager", "sMyUserInfo");
        resetStatic("com.dorrinex.newtrunk.fragment.FragmentFactory", "mFragments");
        resetStatic("com.dorrinex.newtrunk.util.AppManager", "instance");
        resetStatic("com.dorrinex.newtrunk.util.TokenInterceptor", "refreshResponse");
        resetStatic("com.dorrinex.newtrunk.util.ToastUtil", "mToast");
        resetStatic("com.dorrinex.newtrunk.util.AlarmManagerUtils", "instance");
        resetStatic("com.dorrinex.newtrunk.fragment.FlowRoadFragment", "mFlowRoadFragment");
        resetStatic("com.dorrinex.newtrunk.fragment.FlowPersonFragment", "mFlowPersonFragment");
        resetStatic("com.dorrinex.newtrunk.fragment.AgentSourceFragment", "mAgentSourceFragment");
        resetStatic("com.dorrinex.newtrunk.fragment.AgentEvaluateFragment", "mAgentEvaluateFragment");
    }

    private static void resetStatic(String cls, String field) {
        try {
            Field f = Class.forName(cls).getDeclaredField(field);
            f.setAccessible(true);
            Object value = f.get(null);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
