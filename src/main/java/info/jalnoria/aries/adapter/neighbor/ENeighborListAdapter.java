/*
 * Binds a list of neighborhood post beans to RecyclerView rows, showing author, time, area, text,
 * like and reply counts, and an optional picture grid. Each bind also wires the row's taps: the
 * text reports the row position to the supplied callback, and a picture opens a full-size viewer
 * at that index. Tapping the like area posts a like request and, on success, updates the bean and
 * the heart views. Tapping the reply area opens a detail screen chosen by the type string given at
 * construction. A nested BaseAdapter fills each picture grid and reuses its cell views through a
 * tag holder.
 */
package info.jalnoria.aries.adapter.neighbor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kale.activityoptions.ActivityCompatICS;
import com.kale.activityoptions.ActivityOptionsCompatICS;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.Constants;
import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.eneighbor.ENeighborPostDetilActivity;
import info.jalnoria.aries.activity.eneighbor.ENeighborPostDetilHOTActivity;
import info.jalnoria.aries.activity.showPicPop.ShowOriginPicActivity;
import info.jalnoria.aries.bean.eneighbor.NeighborContentBean;
import info.jalnoria.aries.model.eneighbor.Eneighbor_Zan_Model;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.DateFormatUtils;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;
import info.jalnoria.aries.widget.view.CircleImageView;
import info.jalnoria.aries.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * RecyclerView adapter over a list it holds by reference, so the owner's later edits to that list
 * show up once it notifies the adapter.
 */
public class ENeighborListAdapter extends RecyclerView.Adapter<ENeighborListAdapter.ViewHolder> implements IConstants {

    private List<NeighborContentBean> mData;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Replaced with a new instance on every bind whose post has pictures.
     */
    private GridAdapter gridAdapter;
    /**
     * Only "contentfrag" and "hotfrag" lead anywhere; any other value makes reply taps do nothing.
     */
    private String DETIL_TYPE; //来自哪个fragment的item点击的详情


    /**
     * Receives the bound row position when a post's text is tapped.
     */
    private ListAdapterSelectCallback mCallback;


    /**
     * The context must be an Activity, because picture taps cast it to one to start the viewer
     * with a transition.
     */
    public ENeighborListAdapter(List<NeighborContentBean> mData, Context context, String DETIL_TYPE,ListAdapterSelectCallback mCallback) {
        this.mData = mData;
        this.context = context;
        this.DETIL_TYPE = DETIL_TYPE;
        mInflater = LayoutInflater.from(context);
        this.mCallback = mCallback;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eneighborcircle_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final NeighborContentBean bean = mData.get(position);
        final int postId = bean.getPostId();
        String content = bean.getContent();
        long postTime = bean.getPostTime();
        String nickName = bean.getNickname();
        String avatarUrl = bean.getAvatarUrl();
        String officeName = bean.getOfficeName();
        bean.getStatus();
        int favoriteCount = bean.getFavoriteCount();    //点赞数
        int myFavoriteFlag = bean.getMyFavoriteFlag();   //0代表未收藏   1代表收藏
        int replyCount = bean.getReplyCount();    //回帖数


        holder.title.setText(nickName);
        holder.date.setText(DateFormatUtils.getTime(postTime));
        holder.area.setText(officeName);
        holder.content.setText(content);

        // Passes the position captured at bind time, not one looked up again at click time.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onItemSelected(position);
            }
        });

        // A null or empty avatar URL falls back to the bundled placeholder image.
        if (!TextUtils.isEmpty(avatarUrl)) {
            GlideLoadUtils.getInstance().loadImgSquare(context, avatarUrl, holder.headimg);
        } else {
            Glide.with(context).load(R.mipmap.ic_headimg).crossFade().into(holder.headimg);
        }

        // Flag 0 shows the empty heart and any other value shows the filled one; the count is
        // shown either way, e.g. flag 1 with count 5 shows a filled heart and "5".
        if (myFavoriteFlag == 0) {
            holder.imgZan.setImageResource(R.mipmap.heart_normal);
            holder.imgZanTv.setText(favoriteCount + "");
        } else {
            holder.imgZan.setImageResource(R.mipmap.heart_selected);
            holder.imgZanTv.setText(favoriteCount + "");
        }

        // Concatenating "" makes this the CharSequence overload; setText(int) would treat the
        // count as a string resource id.
        holder.imgResTv.setText(replyCount + "");


        //展示图片,如果有的话
        final List<String> picUrlList = bean.getPicUrlList();
        // Rows are recycled, so a post without pictures must hide the grid with GONE or it would
        // keep an earlier post's images.
        if (picUrlList != null && picUrlList.size() > 0) {
            gridAdapter = new GridAdapter(picUrlList);
            holder.gridView.setVisibility(View.VISIBLE);
            holder.gridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int is, long l) {
                    // Opens the viewer only when this check returns false for the tapped view's
                    // id.
                    if (!Constants.antiShakeUtil.check(view.getId())) {
                        // Enables the drawing cache so getDrawingCache returns a bitmap of the
                        // tapped cell for the thumbnail scale-up animation.
                        view.setDrawingCacheEnabled(true);
                        ActivityOptionsCompatICS activityOptions = null;
                        activityOptions = ActivityOptionsCompatICS.makeThumbnailScaleUpAnimation(view, view.getDrawingCache(), 0, 0);
                        // The cast requires the bean's picture list to be an ArrayList; the tapped
                        // index tells the viewer which picture to show first.
                        Intent intents = ShowOriginPicActivity.getPageIntent((Activity) context, (ArrayList<String>) picUrlList, is);
                        ActivityCompatICS.startActivity((Activity) context, intents, activityOptions.toBundle());
                    }
                }
            });
        } else {
            holder.gridView.setVisibility(View.GONE);
        }

        holder.zanLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the flag from the bean at tap time rather than the bind-time copy, so a
                // post liked since binding is not liked again; no unlike path exists here.
                if (bean.getMyFavoriteFlag() == 0) {
                    // The heart views are children of the tapped layout, so they are found from it
                    // and captured for the async callback.
                    final ImageView imgZan = view.findViewById(R.id.item_ll_zan_img);
                    final TextView imgZanTv = view.findViewById(R.id.item_ll_zan_tv);
                    // User id comes from stored preferences and defaults to 0 when none is saved.
                    int userId = (int) SPUtils.get(context,"userId", 0);
                    // Sends a JSON body built from the user id and post id.
                    OkHttpUtils.postString().url("https://pay.host.example:8088/nerborhood/doFavorite").content(new Gson().toJson(new Eneighbor_Zan_Model(userId, postId)))
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Failures are only logged; the heart and count stay
                                    // unchanged.
                                    KLog.e(e.getMessage());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    KLog.e(response);
                                    if (!TextUtils.isEmpty(response)) {
                                        // Success means errorFlag equals "0"; a missing flag gives
                                        // null, which fails this test and leaves the row as it
                                        // was.
                                        if ("0".equalsIgnoreCase(JSON.parseObject(response).getString("errorFlag"))) {
                                            // 点赞成功

                                            bean.setMyFavoriteFlag(1);
                                            // Updates the bean as well as the views so a later
                                            // rebind shows the same state, e.g. count 5 becomes 6
                                            // with flag 1.
                                            bean.setFavoriteCount(bean.getFavoriteCount() + 1);
                                            imgZan.setImageResource(R.mipmap.heart_selected);
                                            imgZanTv.setText(bean.getFavoriteCount() + "");
                                        }
                                    }
                                }
                            });
                }

            }
        });

        holder.resLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                // Picks the detail screen for the source type; the hot type gets its own activity.
                if (TextUtils.equals("contentfrag", DETIL_TYPE)){
                    intent = new Intent(context, ENeighborPostDetilActivity.class);
                }else if (TextUtils.equals("hotfrag", DETIL_TYPE)){
                    intent = new Intent(context, ENeighborPostDetilHOTActivity.class);
                }
                if (intent == null)
                    return;

                intent.putExtra("postId", postId);
                // Putting the bean in the intent requires it to be Serializable or Parcelable.
                intent.putExtra("bean", bean);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Looks up each child view once per inflated row so binds skip findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout zanLL, resLL;
        TextView title, content, date, area, imgZanTv, imgResTv;
        CircleImageView headimg;

        ImageView imgRes, imgZan;
        MyGridView gridView;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_eneighbor_tv_title);
            content = view.findViewById(R.id.item_eneighbor_tv_content);
            date = view.findViewById(R.id.item_eneighbor_tv_date);
            area = view.findViewById(R.id.item_eneighbor_tv_area);
            zanLL = view.findViewById(R.id.item_ll_zan);
            resLL = view.findViewById(R.id.item_ll_response);
            imgZan = view.findViewById(R.id.item_ll_zan_img);
            imgZanTv = view.findViewById(R.id.item_ll_zan_tv);
            imgRes = view.findViewById(R.id.item_ll_response_img);
            imgResTv = view.findViewById(R.id.item_ll_response_tv);

            headimg = view.findViewById(R.id.item_eneighbor_cimg_head);
            gridView = view.findViewById(R.id.gv_add_pic);

        }
    }

    /**
     * Supplies one square image cell per URL for a post's picture grid.
     */
    private class GridAdapter extends BaseAdapter {
        private List<String> listUrls;

        private GridAdapter(List<String> listUrls) {
            this.listUrls = listUrls;
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public String getItem(int i) {
            return listUrls.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The list index doubles as the stable id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Inflates and tags a new cell only when the grid passes no recycled view; otherwise
            // it reuses the holder stored in the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_image_eneighbor, viewGroup, false);
                holder.image = view.findViewById(R.id.imageView);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            String url = listUrls.get(i);
            // Loads through the same square loader used for avatars, into the reused or new image
            // view.
            GlideLoadUtils.getInstance().loadImgSquare(context, url, holder.image);
            return view;
        }

        class ViewHolder {
            ImageView image;
        }
    }


}
