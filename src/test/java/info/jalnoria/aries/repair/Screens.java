package info.jalnoria.aries.repair;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.OkHttpUtils;

import info.jalnoria.aries.R;
import info.jalnoria.aries.TestSession;
import info.jalnoria.aries.activity.myhouse.MyHouseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

/** What the repair and community tests do on screens: wait for answers, read and answer dialogs, pick a photo. */
final class Screens {

    /**
     * Only static helpers; never instantiated.
     */
    private Screens() {
    }

    /** Taps a view and lets the main looper run (ButterKnife ignores a second tap until it has). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no request is under way and its answer has been handled. */
    static void settle() {
        // OkHttp's count includes only running calls, not queued ones. Waiting comes first because
        // idling before the answer arrives would miss the callback it posts. A request started
        // from that callback is not waited for.
        TestSession.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's delayed work run (the forms submit a moment after the click), then settles. */
    static void waitSeconds(int seconds) {
        // Advancing the main looper's clock runs the tasks posted with a delay inside that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** The page a fragment of that class shows in the activity. */
    static View page(FragmentActivity act, Class<? extends Fragment> cls) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                // This can be null if the fragment has not created its view.
                return f.getView();
            }
        }
        // Failing with the class name is clearer than a NullPointerException later in the test.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Row i of a list as its adapter draws it. */
    static View row(AdapterView<?> list, int i) {
        // A null convertView makes the adapter build a fresh row. That row is not the one on
        // screen, so clicking it bypasses the list.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(Activity act, int id) {
        // The decor view covers the whole window, not only the content layout.
        return text(act.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String dialogMessage() {
        // This is the most recent dialog shown, whether or not it is still open.
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void clickDialogButton() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The support and platform AlertDialog are unrelated classes, so each needs its own cast.
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Lets the button's handler and whatever it posts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the "my houses" screen the tap started, picks the row and hands its answer back. */
    static MyHouseActivity pickHouse(Activity act, int position) {
        Intent pick = shadowOf(act).getNextStartedActivity();
        MyHouseActivity houses = Robolectric.buildActivity(MyHouseActivity.class, pick).setup().get();
        settle();
        ((ListView) houses.findViewById(R.id.house_listView)).performItemClick(null, position, position);
        // A result is handed back only when the picker finished itself. A refused pick leaves the
        // caller with no result.
        if (houses.isFinishing()) {
            shadowOf(act).receiveResult(pick, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
        }
        return houses;
    }

    /** In the open time picker, turns the year that many on (a time surely ahead) and presses 确定. */
    static void pickTime(int yearsAhead) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first NumberPicker found depth first is taken to be the year.
        NumberPicker year = find(root, NumberPicker.class, null);
        year.setValue(year.getValue() + yearsAhead);
        find(root, Button.class, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of that class (and text, if given) under root, depth first. */
    static <T extends View> T find(View root, Class<T> cls, String text) {
        // A text can only be matched when cls is a TextView or a subclass of it; for other classes
        // text must be null, or the cast fails.
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Nothing matched. Callers use the result directly, so a missing view ends in a
        // NullPointerException.
        return null;
    }

    /** Taps the "add photo" cell, gives a photo back from the picker and waits for its upload. */
    static void pickImage(Activity act, RecyclerView photos) throws IOException {
        // Granted up front so the picker opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // findViewHolderForAdapterPosition gives null for a cell that is not yet laid out, so the
        // grid's pending work runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picker = shadowOf(act).getNextStartedActivity();
        // Four bytes, not a real JPEG; the file only has to exist to be uploaded.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivered to the activity's onActivityResult as if the picker had returned these items.
        shadowOf(act).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
        // Waits for the upload the returned photo starts.
        settle();
    }
}
