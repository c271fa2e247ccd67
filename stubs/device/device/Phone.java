package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's activity manager: launches the manifest's launcher activity with the
 * Application, starts the app's own activities that the app asks for (with their intents and the
 * NEW_TASK/CLEAR_TASK and CLEAR_TOP flags), delivers results to startActivityForResult callers
 * (which the started activity knows as its calling activity), and handles back and finish. When
 * the app ends its process (System.exit), the activities it had started still come up, as the system restarts the process for them. Intents for other apps (store pages, share choosers) are kept in
 * {@link #outside}, as a phone would hand them to those apps.
 */
public final class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
    private final List<Activity> callers = new ArrayList<>();
    /** Per activity: 0 resumed, 1 paused, 2 stopped. */
    private final List<Integer> states = new ArrayList<>();
    public final List<Intent> outside = new ArrayList<>();

    /** Thrown on the app's thread where the app ends its process (System.exit). */
    public static class ProcessEnd extends SecurityException {
    }

    /** Registers the device's media store and media info, and the process end, as a phone has them. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaFiles.install();
        final Thread appThread = Thread.currentThread();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // A real System.exit ends the JVM. Here the app's thread gets an exception
                // instead, and the test goes on.
                if (Thread.currentThread() == appThread) {
                    throw new ProcessEnd();
                }
            }
        });
    }

    private static void idleApp(long millis) {
        try {
            ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        } catch (ProcessEnd e) {
            // The process ended; what it started before still comes up.
        }
    }

    /** Installs the device's parts and launches the app from its launcher activity. */
    public static Phone start() {
        install();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Phone phone = new Phone();
        main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        phone.launch(main, null, null);
        return phone;
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The activity of the given class nearest the top, or null. */
    public <T extends Activity> T find(Class<T> type) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (type.isInstance(stack.get(i).get())) {
                return type.cast(stack.get(i).get());
            }
        }
        return null;
    }

    /** Lets the given time pass on the main thread, then follows what the app did. */
    public Phone idle(long millis) {
        idleApp(millis);
        return follow();
    }

    public Phone back() {
        try {
            top().onBackPressed();
        } catch (ProcessEnd e) {
            // The process ended; what it started before still comes up.
        }
        return follow();
    }

    /** Starts the activities the app asked for and closes the finished ones, until nothing changes. */
    public Phone follow() {
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            idleApp(0);
            changed = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                shadowOf(top()).getNextStartedActivity();
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult request : started) {
                Intent intent = request.intent;
                if (intent.getComponent() != null && intent.getComponent().getPackageName()
                        .equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    launch(intent, request, top());
                    changed = true;
                } else {
                    outside.add(intent);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    close(i);
                    changed = true;
                }
            }
        }
        return this;
    }

    private void launch(Intent intent, ShadowActivity.IntentForResult request, Activity caller) {
        boolean forResult = request != null && request.requestCode >= 0;
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                remove(stack.size() - 1);
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    while (stack.size() > i) {
                        remove(stack.size() - 1);
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty() && states.get(stack.size() - 1) == 0) {
            stack.get(stack.size() - 1).pause();
            states.set(stack.size() - 1, 1);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (forResult) {
                shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
            }
            stack.add(controller.setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        states.add(0);
        requests.add(forResult ? request : null);
        callers.add(forResult ? caller : null);
        if (stack.size() > 1 && states.get(stack.size() - 2) == 1 && !stack.get(stack.size() - 2).get().isFinishing()) {
            stack.get(stack.size() - 2).stop();
            states.set(stack.size() - 2, 2);
        }
    }

    /** Closes a finished activity: its result goes to its caller and the one below resumes first. */
    private void close(int index) {
        Activity finished = stack.get(index).get();
        ShadowActivity.IntentForResult request = requests.get(index);
        Activity caller = callers.get(index);
        if (index == stack.size() - 1 && index > 0) {
            if (states.get(index) == 0) {
                stack.get(index).pause();
                states.set(index, 1);
            }
            ActivityController<? extends Activity> below = stack.get(index - 1);
            // A result reaches its caller only when the caller is directly below. Android delivers
            // it to the caller wherever it sits.
            if (request != null && caller == below.get()) {
                shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            if (states.get(index - 1) == 2) {
                below.restart();
            }
            below.resume();
            states.set(index - 1, 0);
        }
        remove(index);
    }

    private void remove(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        requests.remove(index);
        callers.remove(index);
        int state = states.remove(index);
        if (state == 0) {
            controller.pause();
        }
        if (state <= 1) {
            controller.stop();
        }
        controller.destroy();
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }
}
