// Stand-in for elasticity (xander.elasticity): turns on the list's own over-scroll effect.
package xander.elasticity;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

public final class ElasticityHelper {

    private ElasticityHelper() {
    }

    public static void setUpOverScroll(ListView view) {
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public static void setUpOverScroll(GridView view) {
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
