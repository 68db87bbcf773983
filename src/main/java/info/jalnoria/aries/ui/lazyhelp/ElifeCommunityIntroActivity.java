/*
 * Shows the community's staff as a two-column grid of photo cards, each of which opens a detail
 * screen, together with a list of dialable contact numbers. processLogic starts two independent
 * requests. One replaces infoList and notifies the adapter. The other always downloads the
 * numbers, rewrites the shared CommonTelDao cache and its time stamp, then signals the handler,
 * which redraws the number rows from the cache. findViewById must run before setListener and
 * processLogic, which use the adapter, views and DAO it creates.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.CommonTelInfo;
import info.jalnoria.aries.bean.CommunityPersonnelInfo;
import info.jalnoria.aries.bean.CommunityPersonnelInfoList;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.dao.CommonTelDao;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.utils.Utils;
import info.jalnoria.aries.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@UseVolley
public class ElifeCommunityIntroActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private MyGridView gv_community_intro;
    private LinearLayout ll_page_title_back;
    private LinearLayout ll_community_intro_numbers;
    private IntroListAdapter listAdapter;
    /**
     * Side length of a grid cell in pixels, computed once in findViewById from the screen width.
     */
    private int imageWidth;
    /**
     * Starts empty, so the adapter reports no items until the intro request succeeds. The whole
     * list is replaced on success, never appended to.
     */
    private List<CommunityPersonnelInfo> infoList = new ArrayList<>();
    protected String TAG = ElifeCommunityIntroActivity.class.getSimpleName();
    private DisplayImageOptions options;
    private CommonTelDao ctd;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_community_intro);
    }

    @Override
    protected void findViewById() {
        gv_community_intro = (MyGridView) findViewById(R.id.gv_community_intro);
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        ll_community_intro_numbers = (LinearLayout) findViewById(R.id.ll_community_intro_numbers);
        listAdapter = new IntroListAdapter();
        int mobileWidth = getMobileWidth();
        // Two columns with three 10dp gaps (both edges and the middle). If the screen is 1080 px
        // wide and 10dp is 30 px, each cell is (1080 - 90) / 2 = 495 px.
        imageWidth = (mobileWidth - Utils.dip2px(mContext, 10) * 3) / 2;
        initImageLoaderOptions();
        ctd = new CommonTelDao(mContext);
    }

    @Override
    protected void setListener() {
        ll_page_title_back.setOnClickListener(this);
        gv_community_intro.setAdapter(listAdapter);
        gv_community_intro.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        getCommunityIntroFromServer();
        getPhoneInfoFromServer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_page_title_back:
                finish();
                break;
            default:
                String telNum = (String) view.getTag();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNum));
                startActivity(intent);
                break;
        }
    }

    private void updatePhoneInfo() {
        ll_community_intro_numbers.removeAllViews();
        // Shows the cached entries of kind 8. removeAllViews above keeps repeated calls from
        // duplicating rows, and an empty result hides the whole block.
        List<CommonTelInfo> repairPhoneInfos = ctd.getInfo(8);
        if (repairPhoneInfos.size() == 0) {
            ll_community_intro_numbers.setVisibility(View.GONE);
        } else {
            ll_community_intro_numbers.setVisibility(View.VISIBLE);
            for (CommonTelInfo commonTelInfo : repairPhoneInfos) {
                View view = View.inflate(mContext, R.layout.repair_complain_tel_item, null);
                ((TextView) view.findViewById(R.id.tv_common_tel_name)).setText(commonTelInfo.getName());
                ((TextView) view.findViewById(R.id.tv_common_tel_annotation)).setText(commonTelInfo.getAnnotation());
                ((TextView) view.findViewById(R.id.tv_common_tel_num)).setText(commonTelInfo.getTelNum());
                // The number in the tag is what the default branch of onClick dials.
                view.setTag(commonTelInfo.getTelNum());
                view.setOnClickListener(this);
                ll_community_intro_numbers.addView(view);
            }
            ll_community_intro_numbers.invalidate();
        }
    }

    /**
     * Handles every message the same way, whatever its code: it dismisses the progress dialog and
     * redraws the number rows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissPD();
            updatePhoneInfo();
        }
    };

    /**
     * Always downloads, with no check of the cache age. On status 200 it replaces all cached rows
     * and stamps the update time. On any other status or on failure the old rows stay, and every
     * path still sends the redraw message.
     */
    private void getPhoneInfoFromServer() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("community_id", "" + SPField.UserInfoSP.getCommunityInfo(mContext).getCommunityId());
        GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.COMMUNITY_PHONES, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse response) {
                switch (response.getStatus()) {
                    case 200:
                        List<CommonTelInfo> list = JSONObject.parseArray(JSONObject.parseObject(response.getData()).getString("list"), CommonTelInfo.class);
                        ctd.deleteAll();
                        ctd.insertList(list);
                        SPField.DataInfo.setCommonTelLastUpdateTime(mContext, System.currentTimeMillis());
                        break;
                }
                handler.sendEmptyMessage(0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissPD();
                showToast("网络错误,请稍后重试");
                handler.sendEmptyMessage(0);
            }
        }, params);
        showPD("");
        mQueue.add(gsgr);
    }

    /**
     * Every image fallback uses the default head icon. Images are cached in memory and on disk,
     * and RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
     */
    private void initImageLoaderOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_normal_headicon)
                .showImageForEmptyUri(R.drawable.user_normal_headicon)
                .showImageOnFail(R.drawable.user_normal_headicon)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * Requests the personnel list with no parameters. On status 200, infoList becomes the parsed
     * list; on any other status the server message is shown and the old list is kept. The adapter
     * is notified in both cases, but a network failure leaves the grid as it was.
     */
    private void getCommunityIntroFromServer() {
        HashMap<String, String> params = new HashMap<String, String>();
        GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.COMMUNITY_INTRO,
                new Response.Listener<GeneralResponse>() {
                    @Override
                    public void onResponse(GeneralResponse response) {
                        switch (response.getStatus()) {
                            case 200:
                                CommunityPersonnelInfoList parseObj = JSONObject.parseObject(response.getData(), CommunityPersonnelInfoList.class);
                                infoList = parseObj.getList();
                                break;
                            default:
                                showToast(response.getMessage());
                                break;
                        }
                        listAdapter.notifyDataSetChanged();
                        dismissPD();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissPD();
                        showToast("网络错误,请稍后重试");
                    }
                }, params
        );
        showPD("");
        mQueue.add(gsgr);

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
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
        // The grid position indexes infoList directly, which matches the adapter, whose count is
        // the list size.
        CommunityPersonnelInfo info = infoList.get(postion);
        Intent intent = new Intent(mContext, ElifeCommunityIntroDetailActivity.class);
        intent.putExtra("personnelId", info.getId());
        startActivity(intent);
    }

    private class IntroListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The item count follows infoList, which the intro response swaps out before calling
            // notifyDataSetChanged.
            return infoList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            LinearLayout view;
            ViewHolder holder;
            if (convertView != null && convertView instanceof RelativeLayout) {
                view = (LinearLayout) convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_community_intro_gradview_item, null);
                holder = new ViewHolder();
                holder.iv_personnel_img = (ImageView) view.findViewById(R.id.iv_personnel_img);
                holder.tv_personnel_position = (TextView) view.findViewById(R.id.tv_personnel_position);
                holder.tv_personnel_name = (TextView) view.findViewById(R.id.tv_personnel_name);
                view.setTag(holder);
            }
            // Every cell gets width imageWidth and a height of four thirds of that. With 495 px
            // cells, the height is 495 * 4 / 3 = 660 px.
            view.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth * 4 / 3));
            CommunityPersonnelInfo communityPersonnelInfo = infoList.get(i);
            holder.tv_personnel_position.setText(communityPersonnelInfo.getPosition());
            holder.tv_personnel_name.setText(communityPersonnelInfo.getName());
            // The loading, empty-URL and failure cases all show the default head icon set in
            // options.
            ImageLoader.getInstance().displayImage(communityPersonnelInfo.getPicture(), holder.iv_personnel_img, options);
            return view;
        }
    }

    /**
     * Holds the three child views of a grid cell in the cell's tag, so they are looked up once per
     * inflated view.
     */
    private static class ViewHolder {
        ImageView iv_personnel_img;
        TextView tv_personnel_position;
        TextView tv_personnel_name;
    }
}
