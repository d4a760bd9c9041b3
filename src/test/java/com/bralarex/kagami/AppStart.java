/*
 * Runs one JUnit method under Robolectric from a plain main method, so the app's manifest,
 * application class and launcher activity come up as they would on a device. It then prints the
 * visible view tree of the launched screen and of any dialog it shows. main requests only start
 * and exits with 0 or 1 from the result. start resolves the launcher activity through launcher,
 * drives it to resumed and drains the main looper. Each decor view then goes to print, which
 * recurses through the children.
 */
package com.bralarex.kagami;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the launcher activity through App under Robolectric, as Android does, and
 * prints what the screen and any shown dialog hold. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static void main(String[] args) {
        // Request.method runs only start; going through JUnitCore lets the RobolectricTestRunner
        // build the sandbox that RuntimeEnvironment needs, which a direct call to start would not.
        Result result = new JUnitCore().run(Request.method(AppStart.class, "start"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit code 1 when start threw or an assertion failed, after each failure's stack trace
        // has gone to stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The activity that the launcher icon starts, found through the package manager. */
    static Class<? extends Activity> launcher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match; with no launcher activity for the package the list is
        // empty and this throws IndexOutOfBoundsException.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
    }

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = Robolectric.buildActivity(launcher()).setup().get();
        // Idling runs messages posted during setup, such as a dialog shown from a Handler, before
        // anything is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        // getLatestDialog is the last dialog created in this run; it is printed only while still
        // showing, so one dismissed during startup is skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids of 0 or below, such as View.NO_ID, and views without resources get no name.
        String id = view.getId() > 0 && view.getResources() != null ? resourceName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view with neither an id name nor text is not printed, but its children still are, one
        // indent level deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String resourceName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
