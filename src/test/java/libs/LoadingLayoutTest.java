package libs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.weavey.loading.lib.LoadingLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingLayoutTest {

    private LoadingLayout layout;
    private View content;
    private TextView state;
    private int reloads;

    @Before
    public void setUp() {
        layout = new LoadingLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        content = new View(RuntimeEnvironment.getApplication());
        layout.addView(content);
        state = (TextView) layout.getChildAt(0); // the stand-in's own state view
        layout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                reloads++;
            }
        });
    }

    @Test
    public void statesShowTheirText() {
        layout.setStatus(LoadingLayout.Empty);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals("暂无数据", state.getText().toString());
        layout.setEmptyText("没有房屋");
        assertEquals("没有房屋", state.getText().toString());
        layout.setStatus(LoadingLayout.Loading);
        assertEquals("加载中…", state.getText().toString());
        layout.setStatus(LoadingLayout.No_Network);
        assertEquals("网络异常，点击重试", state.getText().toString());
        layout.setStatus(LoadingLayout.Success);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, state.getVisibility());
    }

    @Test
    public void clickReloadsOnlyAfterAnError() {
        layout.setStatus(LoadingLayout.Loading);
        state.performClick();
        assertEquals(0, reloads);
        layout.setStatus(LoadingLayout.Error);
        assertEquals("加载失败，点击重试", state.getText().toString());
        state.performClick();
        assertEquals(1, reloads);
    }
}
