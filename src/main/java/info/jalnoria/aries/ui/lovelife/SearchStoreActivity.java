/*
 * Searches stores in the user's community by keyword and shows the matches in a list, where each
 * row has a dial button and opens a store screen when tapped. Pressing the keyboard search key or
 * Enter runs searchDate, which sends a GET request with the community id and the trimmed keyword.
 * The Volley callbacks replace the shared infos list and post message 0 to the handler, which
 * switches between the list and the empty view and refreshes the adapter. The clear button empties
 * both the text box and infos, then posts message 1 instead. The adapter, handler and callbacks
 * all read the same infos list, and each change to it is followed by a handler message that
 * redraws.
 */
package info.jalnoria.aries.ui.lovelife;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.ListStoreInfo;
import info.jalnoria.aries.bean.StoreInfo;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.SPField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@UseVolley
public class SearchStoreActivity extends BaseActivity implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    private EditText et_life_search;
    private TextView tv_search_cannel;
    private ImageView iv_delete_all_life_search;
    private ListView lv_lovelife_search_store;
    private mStoreListAdapter adapter;
    /**
     * Read once in findViewById and sent with every search as a decimal string, so 12 becomes
     * "12".
     */
    private int community_id;//社区id
    /**
     * Trimmed text captured when a search is triggered; searchDate sends no request when it is
     * empty.
     */
    private String searchWord;
    /**
     * Backing data for the adapter, read and written by click handlers, Volley callbacks and the
     * handler.
     */
    private List<StoreInfo> infos = new ArrayList<StoreInfo>();

    /**
     * One listener is shared by every row, because it reads the phone number from the clicked
     * view's tag.
     */
    private PhoneCallOnClickListener phoneClickListener = new PhoneCallOnClickListener();
    private DisplayImageOptions options;
    private LinearLayout ll_no_store_view;


    /**
     * Created on the main thread, so its messages are handled there. Because dispatchMessage is
     * overridden, every message is handled here directly and posted Runnables would not run.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Sent after a search finishes, including after a network error, when infos still
                // holds the previous results.
                case 0:
                    // 有结果时显示列表，无结果时显示空视图
                    if(infos.size()!=0){
                        if(ll_no_store_view.getVisibility()==View.VISIBLE){
                            ll_no_store_view.setVisibility(View.GONE);
                        }
                        if (lv_lovelife_search_store.getVisibility()==View.GONE){
                            lv_lovelife_search_store.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(ll_no_store_view.getVisibility()==View.GONE){
                            ll_no_store_view.setVisibility(View.VISIBLE);
                        }
                        if (lv_lovelife_search_store.getVisibility()==View.VISIBLE){
                            lv_lovelife_search_store.setVisibility(View.GONE);
                        }

                    }

                    adapter.notifyDataSetChanged();
                    break;
                // Sent after the clear button empties infos; it shows the empty list rather than
                // the no-store view, so a cleared search does not look like a search with no
                // matches.
                case 1:
                    if (ll_no_store_view.getVisibility() == View.VISIBLE) {
                        ll_no_store_view.setVisibility(View.GONE);
                    }
                    if (lv_lovelife_search_store.getVisibility() == View.GONE) {
                        lv_lovelife_search_store.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel reports an event code, then closes with the same exit animation as the back
            // key.
            case R.id.tv_search_cannel:
                onBDCountEvent("A00603");
                finish();
                overridePendingTransition(0, R.anim.search_out);
                break;
            // Setting empty text also hides this button through the TextWatcher.
            case R.id.iv_delete_all_life_search:
                et_life_search.setText("");
                infos.clear();
                handler.sendEmptyMessage(1);
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search_store);
        // The options must exist before any row is drawn, since getView passes them to the image
        // loader.
        initImageLoaderOptions();
    }


    @Override
    protected void findViewById() {
        et_life_search = (EditText) findViewById(R.id.et_life_search);
        tv_search_cannel = (TextView) findViewById(R.id.tv_search_cannel);
        iv_delete_all_life_search = (ImageView) findViewById(R.id.iv_delete_all_life_search);
        lv_lovelife_search_store = (ListView) findViewById(R.id.lv_lovelife_search_store);
        ll_no_store_view = (LinearLayout) findViewById(R.id.ll_no_store_view);
        adapter = new mStoreListAdapter();
        // Read here only once, so a later change to the stored value does not affect searches on
        // this screen.
        community_id = SPField.UserInfoSP.getCommunityId(mContext);

    }


    /**
     * Attaches the adapter created in findViewById, so findViewById must run first; otherwise
     * setAdapter receives null.
     */
    @Override
    protected void setListener() {
        tv_search_cannel.setOnClickListener(this);
        iv_delete_all_life_search.setOnClickListener(this);//编辑框右侧清除按钮
        et_life_search.setOnEditorActionListener(this);//输入法搜索键

        et_life_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString();
                if (search.length() > 0) {
                    iv_delete_all_life_search.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_all_life_search.setVisibility(View.INVISIBLE);
                }
            }
        });

        lv_lovelife_search_store.setAdapter(adapter);
        lv_lovelife_search_store.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    /**
     * 初始化ImageLoader属性
     */
    private void initImageLoaderOptions() {
        // The same placeholder is used while loading, for an empty URL and on failure, so a
        // recycled row shows it instead of the previous store's picture. EXACTLY scales the
        // decoded image to the target view size, and results are cached in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.store_normal_img) // resource or drawable
                .showImageForEmptyUri(R.drawable.store_normal_img) // resource or drawable
                .showImageOnFail(R.drawable.store_normal_img) // resource or drawable
                .imageScaleType(ImageScaleType.EXACTLY)

                .cacheInMemory(true)
                .cacheOnDisc(true)

                .build();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Matches both the soft keyboard's search action and an Enter key event; the event can be
        // null for IME actions, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // 搜索键或回车键触发搜索
            searchWord = et_life_search.getText().toString().trim();

            //进行联网搜索
            searchDate();
            onBDCountEvent("A00602");
        }
        // Returning false lets the default editor action handling continue after the search
        // starts.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here so the screen closes with the search_out animation, and goBack
        // stays true for it; other keys return the result of the default handling.
        boolean goBack = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, R.anim.search_out);
                break;
            default:
                goBack = super.onKeyDown(keyCode, event);
                break;
        }
        return goBack;
    }

    /**
     * 设置键盘的弹出与隐藏
     *
     * @param flag
     */
    private void setKeyboard(boolean flag) {
        // A true flag toggles the soft keyboard, which hides it if it is already shown; false
        // hides it from the search box's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (flag) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(et_life_search.getWindowToken(), 0);
        }

    }

    @Override
    protected Context getActivityContext() {
        return this;//访问当前Activity上下文
    }

    /**
     * 根据获取的关键字去查找附近商铺的集合
     */


    private void searchDate() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("community_id", community_id + "");
        // An empty keyword stops here with a toast, so no request is sent and infos keeps its
        // current contents.
        if (TextUtils.isEmpty(searchWord)) {
            showToast("请输入搜索内容");
        } else {
            params.put("keyword", searchWord);
            GeneralGetRequest gsgr = new GeneralGetRequest(this, NetConfig.NEAR_STORE_INFO,
                    new Response.Listener<GeneralResponse>() {

                        @Override
                        public void onResponse(GeneralResponse response) {
                            switch (response.getStatus()) {
                                case 200:
                                    // The data field is a JSON string parsed into ListStoreInfo;
                                    // its list replaces infos, so results from earlier searches do
                                    // not pile up.
                                    ListStoreInfo parseObject = JSONObject.parseObject(response.getData(), ListStoreInfo.class);
                                    infos.clear();
                                    infos.addAll(parseObject.getList());

                                    handler.sendEmptyMessage(0);
                                    break;
                                // Any status other than 200 shows the server message and leaves
                                // infos and the visible views unchanged.
                                default:
                                    showToast(response.getMessage());
                                    break;
                            }
                            dismissPD();
                        }
                    },
                    new Response
                            .ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the handler still redraws, which shows the empty view if
                            // there are no earlier results and otherwise keeps them listed.
                            showToast("数据加载失败,请稍后重试");
                            handler.sendEmptyMessage(0);
                            dismissPD();
                        }
                    }, params);
            // The loading dialog appears only when the list is empty, so a repeat search over
            // existing results updates them without a dialog.
            if (infos.size() == 0) {
                showPD("加载中...");
            }
            // Both callbacks dismiss the dialog, including when it was never shown.
            mQueue.add(gsgr);
        }
    }


    private class PhoneCallOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag holds the store phone number set in getView; ACTION_DIAL only opens the
            // dialer with the number filled in and places no call.
            String phone = (String) v.getTag();
            startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone)));//开启拨号界面
        }

    }

    private class mStoreListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infos.size();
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
            LinearLayout view;
            ViewHolder holder;
            StoreInfo info = infos.get(position);


            // A recycled view is reused only if it is a LinearLayout whose tag is this ViewHolder;
            // otherwise a new row is inflated and its views are looked up once.
            if (convertView == null || !(convertView instanceof LinearLayout)) {
                // Inflated without a parent, so the root's layout_ attributes from the XML are not
                // applied.
                view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_lovelife_list_item, null);
                holder = new ViewHolder();

                holder.iv_store_img = (ImageView) view.findViewById(R.id.iv_store_img);
                holder.tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
                holder.iv_near_store_call = (ImageView) view.findViewById(R.id.iv_near_store_call);
                holder.tv_store_distance = (TextView) view.findViewById(R.id.tv_store_distance);
                holder.tv_store_distance_unit = (TextView) view.findViewById(R.id.tv_store_distance_unit);
                holder.tv_store_address = (TextView) view.findViewById(R.id.tv_store_address);

                view.setTag(holder);
            } else {
                view = (LinearLayout) convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_store_name.setText(info.getStoreName());
            holder.tv_store_distance.setText(info.getStoreDistance());
            holder.tv_store_distance_unit.setText(info.getStoreDistanceUnit());
            holder.tv_store_address.setText(info.getStoreAddress());
            // The phone number travels on the call icon's tag and is read by the shared
            // PhoneCallOnClickListener.
            holder.iv_near_store_call.setTag(info.getStoreTel());
            holder.iv_near_store_call.setOnClickListener(phoneClickListener);

            // Loads asynchronously into the reused ImageView, using the placeholder rules set in
            // initImageLoaderOptions.
            ImageLoader.getInstance().displayImage(info.getStoreImgUrl(), holder.iv_store_img, options);
            return view;
        }

        class ViewHolder {
            ImageView iv_store_img;
            TextView tv_store_name;
            ImageView iv_near_store_call;
            TextView tv_store_distance;
            TextView tv_store_distance_unit;
            TextView tv_store_address;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes infos directly, which holds because no header views are added to
        // this list.
        StoreInfo storeInfo = infos.get(position);
        Intent intent = new Intent(this, StoreIndexActivity.class);
        // The store is passed as a JSON string extra, together with the action with_life.
        intent.putExtra("storeInfo", storeInfo.toJsonString());
        intent.setAction("with_life");
        startActivity(intent);
    }

}
