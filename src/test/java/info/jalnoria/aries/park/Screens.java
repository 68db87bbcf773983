package info.jalnoria.aries.park;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.OkHttpUtils;

import info.jalnoria.aries.Constants;
import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the parking tests do on a screen and read off it. */
final class Screens {

    private Screens() {
    }

    /** Opens the screen the activity started last, from the intent it sent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns. A second follow for the same start
        // gets null and fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // A fresh activity is built from the sent intent, so it sees the same extras the app
        // passed.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The month-card tab's list of the car-fee screen. */
    static RecyclerView monthCards(FragmentActivity tabs) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            // The tabs are told apart only by their "carType" argument. Fragments without
            // arguments are skipped, and the tab's view must already exist.
            if (f.getArguments() != null && "monthCard".equals(f.getArguments().getString("carType"))) {
                return f.getView().findViewById(R.id.recyclerView_monthCard);
            }
        }
        throw new AssertionError("no month-card tab");
    }

    /** Taps a view and lets the click settle (ButterKnife's click handlers ignore taps until the looper runs). */
    static void tap(Activity act, int id) {
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lists ignore a second tap on the same kind of view within a second, remembered across tests. */
    static void forgetLastTap() {
        // View.NO_ID - 1 is -2, an id no view here carries. The next real tap therefore never
        // matches the remembered one.
        Constants.antiShakeUtil.check(View.NO_ID - 1);
    }

    /** Runs the main looper until no request is under way and every answer (and what it set off) is handled. */
    static void settle() {
        Dispatcher net = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // The loop repeats because handling one answer on the main looper can send a new request.
        // It is a do-while, so the looper idles at least once even when nothing is pending.
        do {
            // Answers arrive on OkHttp's threads and are posted to the main looper. Idling before
            // the calls end would miss them.
            TestSession.await(() -> net.runningCallsCount() == 0 && net.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (net.runningCallsCount() > 0 || net.queuedCallsCount() > 0);
    }

    /** Taps the grid's "add photo" cell (its last), gives a photo back from the picker and waits for the upload. */
    static void addPhoto(Activity act, RecyclerView grid) throws IOException {
        // Without these permissions, the tap would ask for them instead of starting the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<View> cells = rows(grid);
        // The "add photo" cell is always the grid's last cell.
        cells.get(cells.size() - 1).performClick();
        Intent picker = shadowOf(act).getNextStartedActivity();
        File photo = File.createTempFile("car", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The picker's result goes back on the intent it was started with. settle then waits for
        // the upload set off by that result.
        shadowOf(act).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
        settle();
    }

    /** The message of the alert dialog on show. */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheels of the picker dialog on show to these texts and confirms. */
    static void pick(String... options) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, NumberPicker.class, wheels);
        for (int i = 0; i < options.length; i++) {
            // This assumes each wheel's minimum value is 0, so an index into the displayed values
            // is the wheel's value. An option not shown gives -1. Options map to wheels in layout
            // order, and extra options throw.
            wheels.get(i).setValue(Arrays.asList(wheels.get(i).getDisplayedValues()).indexOf(options[i]));
        }
        // Every button labelled 确定 in the dialog is clicked, not just the first one.
        for (Button b : collect(root, Button.class, new ArrayList<Button>())) {
            if ("确定".equals(b.getText().toString())) {
                b.performClick();
            }
        }
    }

    /** The rows a list shows, laid out on a tall phone screen. */
    static List<View> rows(RecyclerView list) {
        // Only laid-out children are returned. The 1080×8000 px size makes room for every row
        // these tests use; rows beyond 8000 px would be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row showing this text in the view with this id. */
    static View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            View v = row.findViewById(id);
            // Only TextViews are compared, by exact text. The first matching row wins.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    /** The text a LoadingLayout shows instead of its content (empty, error, loading). */
    static String state(View loadingLayout) {
        // This assumes the state text is the LoadingLayout's first child.
        return ((TextView) ((ViewGroup) loadingLayout).getChildAt(0)).getText().toString();
    }

    /** Whether a view and all its parents are shown. */
    static boolean shown(View v) {
        // The walk stops at the first parent that is not a View, which is the window's root.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    static <T extends View> T find(View root, Class<T> type) {
        List<T> found = collect(root, type, new ArrayList<T>());
        // The search is depth-first, so the first match in layout order is returned. null means no
        // view of that type.
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends View> List<T> collect(View v, Class<T> type, List<T> into) {
        if (type.isInstance(v)) {
            into.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, into);
            }
        }
        return into;
    }
}
