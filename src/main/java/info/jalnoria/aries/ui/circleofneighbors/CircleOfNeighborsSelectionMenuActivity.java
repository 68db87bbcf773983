/*
 * Shows the neighbor-circle tags as a grid of square coloured circles and returns the chosen tag
 * id to the caller. Tapping a tag sets RESULT_OK with its id under SELECTION_TAG_ID. The close
 * button and the back key both set RESULT_CANCELED with SELECTION_TAG_CANNEL. The circle drawables
 * are shuffled once in loadViewLayout, and the adapter reads the tag list and item width that
 * findViewById fills.
 */
package info.jalnoria.aries.ui.circleofneighbors;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.posts.PostsTag;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.PostTagsUtil;
import info.jalnoria.aries.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CircleOfNeighborsSelectionMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Extra key under which the result id goes back to CircleOfNeighborsActivity.
     */
    public static final String SELECTION_TAG_ID = "tag_id";
    /**
     * Sent on close or back. It equals -1, the same default the caller uses when the extra is
     * missing.
     */
    public static final int SELECTION_TAG_CANNEL = -1;
    private RelativeLayout rl_selection_root;
    private GridView gv_selection;
    private ImageView iv_selection_close;
    private LayoutInflater inflater;
    private int itemWidth;
    private List<PostsTag> tagList = null;
    private List<Integer> colors = new ArrayList<>();
    /**
     * Twelve circle drawables; after shuffling, the grid items cycle through them in the new
     * order.
     */
    int[] colorArray = new int[]{R.drawable.circle_image1, R.drawable.circle_image2, R.drawable.circle_image3,
            R.drawable.circle_image4, R.drawable.circle_image5, R.drawable.circle_image6,
            R.drawable.circle_image7, R.drawable.circle_image8, R.drawable.circle_image9,
            R.drawable.circle_image10, R.drawable.circle_image11, R.drawable.circle_image12};


    @Override
    public void onClick(View v) {
        onBDCountEvent("A00206");
        setResultAndFinish(CircleOfNeighborsSelectionMenuActivity.SELECTION_TAG_CANNEL);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_circle_of_neighbors_selection_menu);
        initColors();
    }

    private void initColors() {
        for (int i = 0; i < colorArray.length; i++) {
            colors.add(colorArray[i]);
        }
        // Shuffled once per activity instance, so circle colours can differ each time the menu
        // opens.
        Collections.shuffle(colors);
    }

    @Override
    protected void findViewById() {
        tagList = PostTagsUtil.getCircleOfNeighborsTags(mContext);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gv_selection = (GridView) findViewById(R.id.gv_selection);
        rl_selection_root = (RelativeLayout) findViewById(R.id.rl_selection_root);
        iv_selection_close = (ImageView) findViewById(R.id.iv_selection_close);
        // Square item side: the screen width minus 40dp, split three ways. For example, if 40dp
        // comes to 120px on a 1080px screen, each item is (1080-120)/3 = 320px.
        itemWidth = (getMobileWidth() - Utils.dip2px(mContext, 40)) / 3;
    }

    @Override
    protected void setListener() {
        gv_selection.setAdapter(new mGridMenuAdapter());
        iv_selection_close.setOnClickListener(this);
        gv_selection.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onBDCountEvent("A00205");
        // Grid positions index tagList directly, so the grid shows tags in the same order as the
        // list.
        int tagId = tagList.get(position).getId();

        setResultAndFinish(tagId);
    }

    private void setResultAndFinish(int tagId) {
        // Reuses the launching intent to carry the result; any id other than SELECTION_TAG_CANNEL
        // counts as a selection.
        Intent intent = getIntent().putExtra(CircleOfNeighborsSelectionMenuActivity.SELECTION_TAG_ID, tagId);
        if (tagId == CircleOfNeighborsSelectionMenuActivity.SELECTION_TAG_CANNEL) {

            setResult(RESULT_CANCELED, intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private class mGridMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tagList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item is inflated on every call.
            RelativeLayout view = (RelativeLayout) inflater.inflate(
                    R.layout.activity_circle_of_neighbors_selection_menu_item, null);

            ImageView civ_selection_item = (ImageView) view
                    .findViewById(R.id.civ_selection_item);
            // The colour index wraps with modulo, so more than twelve tags reuse colours; position
            // 12 gets colors[0].
            civ_selection_item.setImageResource(colors.get(position % colors.size()));
            TextView tv_selection_item_tag_name = (TextView) view
                    .findViewById(R.id.tv_selection_item_tag_name);
            tv_selection_item_tag_name.setText(tagList.get(position).getTagName());
            // AbsListView params make each cell itemWidth by itemWidth pixels.
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            return view;
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on back only on key-down and consumes the event, so the result is set to canceled
        // before finish instead of going through default back handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResultAndFinish(CircleOfNeighborsSelectionMenuActivity.SELECTION_TAG_CANNEL);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
