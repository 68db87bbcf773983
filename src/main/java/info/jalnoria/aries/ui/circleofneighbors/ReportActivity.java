/*
 * Shows a post's report reasons as a checkable list and sends the chosen reasons to the report
 * endpoint. The post arrives as a JSON string in the launching intent. Each row's checkbox carries
 * its reason type as a tag, and CheckListener mirrors every check change into the shared checkList
 * set. commitReport turns that set into the request's remarks parameter. A 200 status returns
 * RESULT_OK and closes the page, and the back button returns RESULT_CANCELED.
 */
package info.jalnoria.aries.ui.circleofneighbors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.ReportItem;
import info.jalnoria.aries.bean.posts.Posts;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 举报页面
 */
@UseVolley
public class ReportActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lv_report;
    private LinearLayout ll_page_title_save, ll_page_title_back;
    private LayoutInflater inflater;
    private ReportAdapter reportAdapter;
    /**
     * Reason types currently ticked. A set means re-checking a type cannot add it twice, and
     * unchecking removes it by value.
     */
    private Set<Integer> checkList = new HashSet<Integer>();
    private List<ReportItem> reportList = new ArrayList<ReportItem>();
    private CheckListener cListener = new CheckListener();
    private Posts postInfo;

    /**
     * Intent extra key whose value is the post serialized as a JSON string.
     */
    private static final String EXTRA_KEY_POSTS = "posts";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_report);
        // The parsed post is kept only for its id, which commitReport sends as obj_id.
        postInfo = JSONObject.parseObject(
                getIntent().getStringExtra(EXTRA_KEY_POSTS), Posts.class);
    }

    @Override
    protected void findViewById() {
        ll_page_title_save = (LinearLayout) findViewById(R.id.ll_page_title_save);
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        lv_report = (ListView) findViewById(R.id.lv_report);
        inflater = getLayoutInflater();
        reportAdapter = new ReportAdapter();
    }

    @Override
    protected void setListener() {
        ll_page_title_save.setOnClickListener(this);
        ll_page_title_back.setOnClickListener(this);
        // Uses the views and adapter created in findViewById, so that method must have run before
        // this one.
        lv_report.setAdapter(reportAdapter);
        lv_report.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // These ids 1 to 5 become the checkbox tags, so they are the only values that can reach
        // checkList and the request.
        reportList.add(new ReportItem(1, "色情"));
        reportList.add(new ReportItem(2, "谣言"));
        reportList.add(new ReportItem(3, "网络钓鱼"));
        reportList.add(new ReportItem(4, "诱导分享"));
        reportList.add(new ReportItem(5, "政治"));
        // The adapter was attached before the list was filled, so the ListView must be told to
        // redraw with the five rows.
        reportAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_page_title_back:
            setResult(RESULT_CANCELED);
            finish();
            break;
        case R.id.ll_page_title_save:
            commitReport();
            break;
        default:
            break;
        }

    }

    private void commitReport() {
        onBDCountEvent("A00216");
        // With nothing selected the method only shows a toast and sends no request.
        if (checkList.size() == 0) {
            showToast("您还没有选择举报理由!");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("obj_id", postInfo.getPostsId());
            params.put("obj_type", "1");
            // Serializes the set as a JSON array of type ids; for example, ticking 3 and 1 gives
            // something like [1,3], with the order following the HashSet.
            params.put("remarks", JSONObject.toJSONString(checkList));
            // 发起普通POST请求
            GeneralPostRequest sPostRequest = new GeneralPostRequest(mContext,
                    NetConfig.REPORT_POSTS, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Both callbacks close the progress dialog that was opened before the
                            // request was queued.
                            dismissPD();
                            GeneralResponse responsInfo = JSONObject
                                    .parseObject(response,
                                            GeneralResponse.class);
                            // Only status 200 counts as success. Any other status shows the
                            // server's message and leaves the page open, with the selection
                            // intact, for another try.
                            switch (responsInfo.getStatus()) {
                            case 200:
                                setResult(RESULT_OK);
                                showToast("举报成功!");
                                finish();
                                break;
                            default:
                                showToast(responsInfo.getMessage());
                                break;
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissPD();
                            showToast("网络错误,请稍后重试");
                        }
                    }, params);
            // The dialog is shown before queuing, so it is already up when either callback
            // dismisses it.
            showPD("操作中...");
            mQueue.add(sPostRequest);
        }
    }

    private class ReportAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reportList.size();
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
            // Every call inflates a fresh row and ignores convertView, so each row gets its own
            // checkbox and listener binding.
            LinearLayout rootView = (LinearLayout) inflater.inflate(
                    R.layout.view_report_list_item, null);
            TextView tv_report_name = (TextView) rootView
                    .findViewById(R.id.tv_report_name);
            CheckBox cb_report = (CheckBox) rootView
                    .findViewById(R.id.cb_report);

            ReportItem reportItem = reportList.get(position);
            // The boxed Integer tag is what CheckListener reads back, and it links each checkbox
            // to its reason type.
            cb_report.setTag(reportItem.getReportType());
            cb_report.setOnCheckedChangeListener(cListener);
            tv_report_name.setText(reportItem.getReportName());

            return rootView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_report);
        // setChecked fires cListener, so tapping anywhere on the row updates checkList the same
        // way as tapping the box itself.
        checkBox.setChecked(!checkBox.isChecked());
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    private class CheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            // The tag is an Integer object, so remove(type) calls Set.remove(Object) and deletes
            // by value, not by index.
            Integer type = (Integer) buttonView.getTag();
            if (isChecked) {
                checkList.add(type);
            } else {
                checkList.remove(type);
            }

        }
    }

}
