/*
 * Keeps a process-wide stack of activities, with the most recently created or resumed one on top,
 * and finishes them singly, by class, or all at once. One instance is made lazily by getInstance,
 * and its constructor builds the static stack, so getInstance must run before any other call.
 * Lifecycle hooks feed the stack: onCreate and onResume push through addActivity, while onDestroy
 * drops through removeActivity. Every method first asks PatchProxy whether a hot patch covers its
 * index and, if so, runs the patch and skips its own body.
 */
package info.jalnoria.aries.common;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Stack;

public class SDActivityManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all callers; each non-null activity appears at most once, because addActivity
     * removes an existing entry before pushing it again.
     */
    private static Stack<Activity> mStackActivity;

    private static SDActivityManager mInstance;

    private SDActivityManager() {
        mStackActivity = new Stack<Activity>();
    }

    public static SDActivityManager getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 2742, new Class[]{},
                SDActivityManager.class)) {
            return (SDActivityManager) PatchProxy.accessDispatch(new Object[]{},
                    null, changeQuickRedirect, true, 2742, new Class[]{},
                    SDActivityManager.class);
        }
        // The unsynchronized check avoids locking once the instance exists; syncInit repeats the
        // check under the class lock so two racing first calls still build only one instance.
        if (mInstance == null) {
            syncInit();
        }
        return mInstance;
    }

    private static synchronized void syncInit() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 2743, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 2743, new Class[]{}, Void.TYPE);
            return;
        }
        if (mInstance == null) {
            mInstance = new SDActivityManager();
        }
    }

    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2744, new Class[]{}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2744, new Class[]{}, Boolean.TYPE)).booleanValue();
        }
        return mStackActivity.isEmpty();
    }

    public void onCreate(Activity curActivity) {
        if (PatchProxy.isSupport(new Object[]{curActivity}, this, changeQuickRedirect, false, 2745, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{curActivity}, this, changeQuickRedirect, false, 2745, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        addActivity(curActivity);
    }

    /**
     * Calling addActivity again on resume moves an activity that is already stacked to the top:
     * with [A, B], resuming A gives [B, A].
     */
    public void onResume(Activity curActivity) {
        if (PatchProxy.isSupport(new Object[]{curActivity}, this, changeQuickRedirect, false, 2746, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{curActivity}, this, changeQuickRedirect, false, 2746, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        addActivity(curActivity);
    }

    public void onDestroy(Activity curActivity) {
        if (PatchProxy.isSupport(new Object[]{curActivity}, this, changeQuickRedirect, false, 2747, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{curActivity}, this, changeQuickRedirect, false, 2747, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        removeActivity(curActivity);
    }

    /**
     * lastElement throws NoSuchElementException when the stack is empty, so callers should check
     * isEmpty first.
     */
    public Activity getLastActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2748, new Class[]{}, Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2748, new Class[]{}, Activity.class);
        }
        return mStackActivity.lastElement();
    }

    public void addActivity(Activity curActivity) {
        if (PatchProxy.isSupport(new Object[]{curActivity}, this, changeQuickRedirect, false, 2749, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{curActivity}, this, changeQuickRedirect, false, 2749, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // Removing before adding keeps duplicates out and turns a repeated add into a move to the
        // top.
        if (mStackActivity.contains(curActivity)) {
            removeActivity(curActivity);
        }
        mStackActivity.add(curActivity);
    }

    public void removeActivity(Activity curActivity) {
        if (PatchProxy.isSupport(new Object[]{curActivity}, this, changeQuickRedirect, false, 2750, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{curActivity}, this, changeQuickRedirect, false, 2750, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // Null is ignored; Stack.remove drops only the first equal entry and returns quietly when
        // there is none.
        if (curActivity != null) {
            mStackActivity.remove(curActivity);
        }
    }

    public void finishLastActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2751, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2751, new Class[]{}, Void.TYPE);
            return;
        }
        // Same empty-stack precondition as getLastActivity: an empty stack makes lastElement throw
        // before anything is finished.
        Activity activity = mStackActivity.lastElement();
        finishActivity(activity);
    }

    public void finishActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 2752, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 2752, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        if (activity != null) {
            // Removing before finish means the later onDestroy callback finds nothing left to
            // remove, which is harmless.
            mStackActivity.remove(activity);
            activity.finish();
        }
    }

    /**
     * Matches the exact runtime class with equals, so subclasses of cls are left running; matches
     * are finished from the bottom of the stack upwards.
     */
    public void finishActivity(Class<?> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, 2753, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 2753, new Class[]{Class.class}, Void.TYPE);
            return;
        }
        // iterate over a snapshot, finishActivity removes from the stack
        for (Activity activity : mStackActivity.toArray(new Activity[0]))
            if (activity.getClass().equals(cls))
                finishActivity(activity);
    }

    public void finishAllActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 2754, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 2754, new Class[]{}, Void.TYPE);
            return;
        }
        // addActivity does not reject null, so null entries can be present and are skipped here
        // rather than finished.
        for (Activity activity : mStackActivity)
            if (activity != null)
                activity.finish();
        // Clearing once after the loop empties the stack without altering it during iteration;
        // later onDestroy calls then find nothing to remove.
        mStackActivity.clear();
    }
}
