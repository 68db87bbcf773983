package libs;

import static org.junit.Assert.assertEquals;

import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BusTest {

    public static class Listener {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onText(CharSequence text) {
            got.add(text);
        }

        @Subscribe
        public void onNumber(Integer n) {
            got.add(n);
        }

        public void notSubscribed(String s) {
            got.add("wrong " + s);
        }
    }

    @Test
    public void postReachesMatchingSubscribersUntilUnregistered() {
        Listener l = new Listener();
        BusProvider.getInstance().register(l);
        BusProvider.getInstance().post("hi");
        BusProvider.getInstance().post(7);
        BusProvider.getInstance().post(2.5);
        BusProvider.getInstance().unregister(l);
        BusProvider.getInstance().post("after");
        assertEquals("[hi, 7]", l.got.toString());
    }
}
