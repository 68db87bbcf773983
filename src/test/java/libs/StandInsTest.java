package libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.zhouwei.library.CustomPopWindow;
import com.kale.activityoptions.ActivityCompatICS;
import com.kale.activityoptions.ActivityOptionsCompatICS;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nanchen.compresshelper.CompressHelper;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import xander.elasticity.ElasticityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The small stand-ins: KLog, KProgressHUD, CompressHelper, CustomPopWindow, activityoptions, over-scroll. */
@RunWith(RobolectricTestRunner.class)
public class StandInsTest {

    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void klogWritesToLog() {
        KLog.e("boom");
        KLog.e("TAG", "a", 1);
        KLog.w("careful");
        assertEquals("StandInsTest:boom TAG:a 1 StandInsTest:careful", logs());
    }

    private static String logs() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) {
            if (i.tag.equals("StandInsTest") || i.tag.equals("TAG")) {
                sb.append(sb.length() == 0 ? "" : " ").append(i.tag).append(':').append(i.msg);
            }
        }
        return sb.toString();
    }

    @Test
    public void hudShowsAndDismisses() {
        KProgressHUD hud = KProgressHUD.create(act).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true);
        hud.show();
        assertTrue(hud.isShowing());
        hud.dismiss();
        assertFalse(hud.isShowing());
    }

    @Test
    public void compressScalesDownIntoCache() throws IOException {
        File big = new File(act.getFilesDir(), "big.png");
        try (OutputStream os = new FileOutputStream(big)) {
            Bitmap.createBitmap(2000, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        File out = CompressHelper.getDefault(act).compressToFile(big);
        assertEquals(new File(act.getCacheDir(), "big.jpg"), out);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), o);
        assertEquals(1000, o.outWidth);
    }

    @Test
    public void popWindowDimsUntilDismissed() {
        TextView anchor = new TextView(act);
        act.setContentView(anchor);
        CustomPopWindow pop = new CustomPopWindow.PopupWindowBuilder(act).setView(new TextView(act))
                .enableBackgroundDark(true).setBgDarkAlpha(0.7f).setAnimationStyle(0).create()
                .showAsDropDown(anchor, 0, 5);
        assertEquals(0.7f, act.getWindow().getAttributes().alpha, 0.001);
        pop.dissmiss();
        assertEquals(1f, act.getWindow().getAttributes().alpha, 0.001);
    }

    @Test
    public void activityOptionsStartTheActivity() {
        View v = new View(act);
        Intent intent = new Intent(act, Activity.class);
        ActivityCompatICS.startActivity(act, intent,
                ActivityOptionsCompatICS.makeThumbnailScaleUpAnimation(v, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 0, 0).toBundle());
        assertEquals(intent, shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void overScrollIsTurnedOn() {
        ListView list = new ListView(act);
        list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ElasticityHelper.setUpOverScroll(list);
        ScrollView scroll = new ScrollView(act);
        scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        OverScrollDecoratorHelper.setUpOverScroll(scroll);
        assertEquals(View.OVER_SCROLL_ALWAYS, list.getOverScrollMode());
        assertNotEquals(View.OVER_SCROLL_NEVER, scroll.getOverScrollMode());
    }
}
