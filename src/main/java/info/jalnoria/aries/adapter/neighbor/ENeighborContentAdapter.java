/*
 * Binds a list of neighborhood posts to rows that show the author, time, text, a picture grid, a
 * like count and a reply count. getView reuses rows through ViewHolder tags and attaches three
 * listeners per bind: picture taps open a full-size viewer, the like area posts a like request and
 * updates the row on success, and the reply area opens a detail screen chosen by the detail-type
 * string given to the constructor. The inner GridAdapter fills each row's picture grid from that
 * post's URL list.
 */
package info.jalnoria.aries.adapter.neighbor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.alibaba.fastjson.JSONObject;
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

//内容列表适配器
public class ENeighborContentAdapter extends BaseAdapter implements IConstants {
    private Context context;
    private List<NeighborContentBean> mData;
    private LayoutInflater mInflater;
    private GridAdapter gridAdapter;
    /**
     * Picks the detail screen in the reply handler: only "contentfrag" or "hotfrag" open a screen.
     */
    private String DETIL_TYPE;//进入帖子详情标识

    /**
     * The caller's list is kept by reference, so the caller's later changes show up after it calls
     * notifyDataSetChanged.
     */
    public ENeighborContentAdapter(List<NeighborContentBean> objects, Context context, String detilType) {
        mData = objects;
        this.context = context;
        this.DETIL_TYPE = detilType;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids are not stable once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates its layout and caches its child views in a holder; a recycled row
        // reads the holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_eneighborcircle_content, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.item_eneighbor_tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.item_eneighbor_tv_content);
            holder.date = (TextView) convertView.findViewById(R.id.item_eneighbor_tv_date);
            holder.zanLL = (LinearLayout) convertView.findViewById(R.id.item_ll_zan);
            holder.resLL = (LinearLayout) convertView.findViewById(R.id.item_ll_response);
            holder.imgZan = (ImageView) convertView.findViewById(R.id.item_ll_zan_img);
            holder.imgZanTv = (TextView) convertView.findViewById(R.id.item_ll_zan_tv);
            holder.imgRes = (ImageView) convertView.findViewById(R.id.item_ll_response_img);
            holder.imgResTv = (TextView) convertView.findViewById(R.id.item_ll_response_tv);
            holder.headimg = (CircleImageView) convertView.findViewById(R.id.item_eneighbor_cimg_head);
            holder.gridView = (MyGridView) convertView.findViewById(R.id.gv_add_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NeighborContentBean bean = mData.get(position);
        final int postId = bean.getPostId();
        String content = bean.getContent();
        long postTime = bean.getPostTime();
        String nickname = bean.getNickname();
        String avatarUrl = bean.getAvatarUrl();
        bean.getStatus();
        int favoriteCount = bean.getFavoriteCount();
        int myFavoriteFlag = bean.getMyFavoriteFlag();
        int replyCount = bean.getReplyCount();

        holder.title.setText(nickname);
        holder.date.setText(DateFormatUtils.getTime(postTime));
        holder.content.setText(content);
        // With an empty or null avatar URL, the bundled default head image is shown instead.
        if (!TextUtils.isEmpty(avatarUrl)) {
            GlideLoadUtils.getInstance().loadImgSquare(context, avatarUrl, holder.headimg);
        } else {
            Glide.with(context).load(R.mipmap.ic_headimg).crossFade().into(holder.headimg);
        }
        // A flag of 0 means the current user has not liked the post; any other value shows the
        // selected heart. The count text is set the same way in both branches.
        if (myFavoriteFlag == 0) {//利用myFavoriteFlag来判断我是否点赞
            holder.imgZan.setImageResource(R.mipmap.heart_normal);
            holder.imgZanTv.setText(favoriteCount + "");
        } else {
            holder.imgZan.setImageResource(R.mipmap.heart_selected);
            holder.imgZanTv.setText(favoriteCount + "");
        }
        holder.imgResTv.setText(replyCount + "");

        final List<String> picUrlList = bean.getPicUrlList();
        // A new GridAdapter is built on every bind, because recycled rows may belong to a
        // different post. Rows without pictures hide the grid, so a recycled row doesn't keep the
        // last post's images.
        if (picUrlList != null && picUrlList.size() > 0) {
            gridAdapter = new GridAdapter(picUrlList);
            holder.gridView.setVisibility(View.VISIBLE);
            holder.gridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returns early when the check reports a repeated tap on the same view id, so
                    // fast taps don't open the viewer twice.
                    if (Constants.antiShakeUtil.check(view.getId())) {
                        return;
                    }
                    // The drawing cache provides the thumbnail bitmap for the scale-up animation,
                    // which grows from the tapped cell's top-left corner.
                    view.setDrawingCacheEnabled(true);
                    ActivityOptionsCompatICS optionsCompat = ActivityOptionsCompatICS.makeThumbnailScaleUpAnimation(view,
                            view.getDrawingCache(), 0, 0);
                    // Casts context to Activity, so picture taps need the adapter to be built with
                    // an Activity. The cast to ArrayList likewise needs the bean's list to be an
                    // ArrayList. Here, position is the picture index in the grid, not the row.
                    Intent intent = ShowOriginPicActivity.getPageIntent((Activity) context, (ArrayList<String>) picUrlList, position);
                    ActivityCompatICS.startActivity((Activity) context, intent, optionsCompat.toBundle());
                }
            });
        } else {
            holder.gridView.setVisibility(View.GONE);
        }

        //点赞操作
        holder.zanLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unliked post sends a request, so clicking after a like does nothing and
                // there is no unlike. The flag is read from the bean at click time, not from the
                // bind-time local.
                if (bean.getMyFavoriteFlag() == 0) {//未点赞，发出请求
                    // The views are found under the clicked layout, so the callback updates this
                    // row's icon and count.
                    final ImageView imgZan = (ImageView) v.findViewById(R.id.item_ll_zan_img);
                    final TextView imgZanTv = (TextView) v.findViewById(R.id.item_ll_zan_tv);
                    // Takes the user id from stored preferences and falls back to 0 if none is
                    // saved. It is sent together with postId as a JSON body.
                    int userId = (int) SPUtils.get(context, "userId", 0);
                    OkHttpUtils.postString().url("https://pay.service.example:8088/nerborhood/doFavorite").content(new Gson().toJson(new Eneighbor_Zan_Model(userId, postId))).mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A failed request is only logged, and the row stays unliked.
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            KLog.e(s);
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject parseObject = JSON.parseObject(s);
                                String error = parseObject.getString("errorFlag");
                                // A response counts as success only when its "errorFlag" field is
                                // the string "0". On any other value, or an empty body, nothing
                                // changes.
                                if ("0".equalsIgnoreCase(error)) {
                                    // Updating the bean as well as the views keeps the change when
                                    // the row is bound again. For example, a count of 4 becomes 5
                                    // and the heart turns selected.
                                    bean.setMyFavoriteFlag(1);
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

        //评论操作
        holder.resLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The detail screen depends on the list type: "contentfrag" opens the all-posts
                // detail and "hotfrag" opens the hot-list detail.
                if (TextUtils.equals("contentfrag", DETIL_TYPE)) {
                    intent = new Intent(context, ENeighborPostDetilActivity.class);//邻里圈全部帖子列表
                } else if (TextUtils.equals("hotfrag", DETIL_TYPE)) {
                    intent = new Intent(context, ENeighborPostDetilHOTActivity.class);//最热列表
                }
                // Any other detail type leaves intent null, so the click is ignored.
                if (intent == null) return;
                // The detail screen receives the post id, the whole bean and the row position.
                intent.putExtra("postId", postId);
                intent.putExtra("bean", bean);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches one post row's child views so recycled rows skip the findViewById lookups. imgRes is
     * filled but not used when binding.
     */
    static class ViewHolder {
        TextView title;
        TextView content;
        TextView date;
        ImageView imgZan;
        TextView imgZanTv;
        ImageView imgRes;
        TextView imgResTv;
        CircleImageView headimg;
        LinearLayout zanLL;
        LinearLayout resLL;
        MyGridView gridView;
    }

    /**
     * Serves one post's picture URLs to its grid. It shares the outer inflater and context.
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
        public String getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles cells the same way the outer adapter does, using its own single-image
            // holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_image_eneighbor, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String url = listUrls.get(position);
            // Each cell loads its URL with the same square-image loader used for avatars.
            GlideLoadUtils.getInstance().loadImgSquare(context, url, holder.image);
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }


    }

}
