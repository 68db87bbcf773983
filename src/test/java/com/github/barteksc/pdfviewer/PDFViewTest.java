package com.github.barteksc.pdfviewer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PDFViewTest {

    @Test
    public void aFileItCannotRenderShowsNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PDFView view = new PDFView(activity, Robolectric.buildAttributeSet().build());
        File file = File.createTempFile("invoice", ".pdf");
        Files.write(file.toPath(), "not a pdf".getBytes("UTF-8"));
        view.fromFile(file).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).load();
        assertEquals(0, ((ViewGroup) view.getChildAt(0)).getChildCount());
    }
}
