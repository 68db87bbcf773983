package info.jalnoria.aries.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.CommunityInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.ListStoreInfo;
import info.jalnoria.aries.bean.LoginUserInfo;
import info.jalnoria.aries.bean.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** 旧写法：onCreateView 给 mContentView 赋值，其余由基类调用 */
    public static class OldFragment extends BaseFragment {
        String calls = "";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mContentView = new FrameLayout(getActivity());
            return mContentView;
        }

        @Override
        protected void findViewById() {
            calls += "f" + (mActivity != null && mContext != null && mQueue != null);
        }

        @Override
        public void processLogic() {
            calls += "p";
        }

        @Override
        protected void setListener() {
            calls += "s";
        }
    }

    /** 新写法：指定布局 id，自己初始化 */
    public static class NewFragment extends OldFragment {
        @Override
        public int getContentViewId() {
            return R.layout.dialog_custom_progress;
        }
    }

    private static <T extends BaseFragment> T attach(T fragment) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void oldStyleFragmentGetsItsHooksCalledInOrder() {
        OldFragment fragment = attach(new OldFragment());
        assertEquals("ftrueps", fragment.calls);
        assertSame(fragment.mContentView, fragment.getView());
        fragment.showPD("加载中");
        fragment.dismissPD();
    }

    @Test
    public void newStyleFragmentIsLeftToItself() {
        assertEquals("", attach(new NewFragment()).calls);
    }

    @Test
    public void isGoodJson() {
        assertTrue(BaseFragment.isGoodJson("{\"a\":1}"));
        assertFalse(BaseFragment.isGoodJson("{\"a\":"));
    }

    @Test
    public void beansReadTheOldApiAnswers() {
        GeneralResponse r = JSON.parseObject("{\"status\":200,\"message\":\"ok\",\"data\":{\"next\":true,\"count\":3,"
                + "\"list\":[{\"storeName\":\"便利店\",\"storeTel\":\"110\"}]}}", GeneralResponse.class);
        assertEquals(200, r.getStatus());
        ListStoreInfo stores = JSON.parseObject(r.getData(), ListStoreInfo.class);
        assertTrue(stores.isNext());
        assertEquals(3, stores.getCount());
        assertEquals("110", stores.getList().get(0).getStoreTel());

        LoginUserInfo user = JSON.parseObject("{\"userId\":\"7\",\"communityInfo\":{\"communityId\":5,\"name\":\"A\","
                + "\"isAuthenticated\":1,\"apps\":[\"repair\"]}}", LoginUserInfo.class);
        CommunityInfo community = user.getCommunityInfo();
        assertEquals(5, community.getCommunityId());
        CommunityInfo copy = new CommunityInfo();
        copy.setAppsFromJsonString(community.getAppsJsonString());
        assertEquals("[\"repair\"]", copy.getAppsJsonString());
        assertEquals(1, JSON.parseObject(community.toJsonString(), CommunityInfo.class).getIsAuthenticated());

        assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={ok}").getResultStatus());
    }
}
