/*
 * Tracks open activities in three static stacks: a general one, one for activities added through
 * addTokenActivity and one for those added through addMainActivity, each finished and cleared as a
 * group by its own method. getAppManager lazily builds the singleton and the three stacks
 * together, and the add methods also recreate a stack if it is null. Only the general stack
 * supports lookup, finishing by instance or class and unwinding to a class, and AppExit finishes
 * it before optionally ending the process.
 */
package com.dorrinex.newtrunk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * @Description :Activity堆栈管理.
 */
public class AppManager {
    /**
     * 存放所有Activity的栈。
     */
    private static Stack<Activity> activityStack;
    /**
     * 存放所有Token添加的Activity。
     */
    private static Stack<Activity> activityTokenStack;

    /**
     * 存放所有Main的Activity。
     */
    private static Stack<Activity> mainAtStack;

    /**
     * volatile makes the double-checked locking in getAppManager publish a fully built instance to
     * other threads.
     */
    private static volatile AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                    // The stacks are static and built only when the first instance is, so every
                    // caller of getAppManager shares them.
                    activityStack = new Stack<>();
                    activityTokenStack = new Stack<>();
                    mainAtStack = new Stack<>();
                }
            }
        }
        return instance;
    }

    /**
     * 添加MainActivity至mainAtStack.
     *
     * @param activity Activity
     */
    public void addMainActivity(Activity activity) {
        if (mainAtStack == null) {
            mainAtStack = new Stack<>();
        }
        mainAtStack.add(activity);
    }

    /**
     * 添加Activity至栈.
     *
     * @param activity Activity
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * 添加Activity至activityTokenStack.
     */
    public void addTokenActivity(Activity activity) {
        if (activityTokenStack == null) {
            activityTokenStack = new Stack<>();
        }
        activityTokenStack.add(activity);
    }

    /**
     * 获取当前Activity（栈中最后一个压入的）.
     *
     * @return Activity
     */
    public Activity currentActivity() {
        try {
            // An empty stack makes lastElement throw, which is turned into a null return.
            return activityStack.lastElement();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取堆栈上一个activity.
     *
     * @return Activity
     */
    public Activity preActivity() {
        // Second from the top: with three entries this returns index 1, with one or none it
        // returns null.
        int i = activityStack.size() - 2;
        if (i < 0) {
            return null;
        }
        return activityStack.get(i);
    }


    /**
     * 结束当前Activity（栈中最后一个压入的）.
     */
    public void finishActivity() {
        // Unlike currentActivity nothing is caught, so an empty stack throws here.
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 从栈中删除指定Activity.
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 结束指定类名的Activity.
     */
    public void finishActivity(Class<?> cls) {
        try {
            // Loops over a copy because finishActivity removes from activityStack, which would
            // break iteration over the stack itself.
            for (Activity activity : new ArrayList<>(activityStack)) {
                // Exact class equality, so subclasses of cls are left open.
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束mainAtStack中所有Activity.
     */
    public void finishMainActivity() {
        // finish does not remove entries here; the whole stack is cleared after the loop.
        for (int i = 0, size = mainAtStack.size(); i < size; i++) {
            if (mainAtStack.get(i) != null) {
                mainAtStack.get(i).finish();
            }
        }
        mainAtStack.clear();
    }

    /**
     * 退出应用程序 销毁所有的Activity.
     */
    public void finishAllActivity() {
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 销毁activityTokenStack中所有的Activity.
     */
    public void finishAllTokenActivity() {
        for (int i = 0, size = activityTokenStack.size(); i < size; i++) {
            if (activityTokenStack.get(i) != null) {
                activityTokenStack.get(i).finish();
            }
        }

        activityTokenStack.clear();
    }

    /**
     * 从栈顶依次销毁Activity，直到栈顶为指定的Activity
     *
     * @param cls Class
     */
    public void returnToActivity(Class<?> cls) {
        // If no activity of class cls is on the stack, the loop finishes every activity and leaves
        // the stack empty.
        while (!activityStack.isEmpty() && activityStack.peek().getClass() != cls) {
            finishActivity(activityStack.peek());
        }
    }

    /**
     * 是否有指定的activity存在当前栈中。
     *
     * @param cla Activity.
     * @return boolean
     */
    public boolean isOpenActivity(Class<?> cla) {
        if (activityStack != null) {
            int size = activityStack.size();
            for (int i = 0; i < size; i++) {
                // Exact class identity, so a subclass of cla does not count.
                if (cla == activityStack.get(i).getClass()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 退出应用程序。
     */
    @SuppressWarnings({"deprecation", "AccessStaticViaInstance"})
    public void AppExit(Context context, Boolean isBackground) {
        try {
            finishAllActivity();
            // Exceptions from this lookup or from restartPackage are swallowed, and the finally
            // block still runs.
            ActivityManager acman = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // 传值原包名非进程名
            acman.restartPackage(context.getPackageName());
        } catch (Exception e) {
        } finally {
            // With isBackground true the process keeps running after its activities finish; false
            // ends it with System.exit(0).
            if (!isBackground) {
                System.exit(0);
            }
        }
    }
}
