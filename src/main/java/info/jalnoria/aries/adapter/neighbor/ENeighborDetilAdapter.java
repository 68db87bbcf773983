/*
 * Binds reply entries, held as fastjson objects, to list rows showing the nickname, the reply
 * time, the text and the avatar. getView inflates a row once and caches its views in a
 * MyViewHolder stored in the row's tag. It then fills those views from the entry's content,
 * replyTime, nickname and avatarUrl keys.
 */
package info.jalnoria.aries.adapter.neighbor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import info.jalnoria.aries.R;
import info.jalnoria.aries.utils.DateFormatUtils;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;
import info.jalnoria.aries.widget.view.CircleImageView;

import java.util.List;

//内容详情列表适配器
public class ENeighborDetilAdapter extends BaseAdapter{
    private Context context;
    /**
     * Each entry is a parsed JSON object read by key name, and the list is held by reference from
     * the caller.
     */
    private List<JSONObject> mData;
    private LayoutInflater mInflater;

    public ENeighborDetilAdapter(List<JSONObject> objects, Context context) {
        mData = objects;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // Only a new row is inflated and searched for its views; a recycled row hands back the
        // holder from its tag.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.item_eneighbordetil_content, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.item_eneighbor_tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.item_eneighbor_tv_content);
            holder.date = (TextView) convertView.findViewById(R.id.item_eneighbor_tv_date);
            holder.headimg = (CircleImageView) convertView.findViewById(R.id.item_eneighbor_cimg_head);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        JSONObject detailResult = mData.get(position);
        String content = detailResult.getString("content");
        // getLongValue gives 0 for a missing replyTime, while getString gives null for a missing
        // text key, and setting null text leaves that view blank.
        long replyTime = detailResult.getLongValue("replyTime");
        String nickname = detailResult.getString("nickname");
        String avatarUrl = detailResult.getString("avatarUrl");

        holder.title.setText(nickname);
        holder.date.setText(DateFormatUtils.getTime(replyTime));
        holder.content.setText(content);
        // A null or empty avatar URL falls back to the bundled default head image, so a recycled
        // row never keeps the previous avatar.
        if (!TextUtils.isEmpty(avatarUrl)) {
            GlideLoadUtils.getInstance().loadImgSquare(context, avatarUrl, holder.headimg);
        } else {
            Glide.with(context).load(R.mipmap.ic_headimg).crossFade().into(holder.headimg);
        }

        return convertView;
    }

    /**
     * Holds one reply row's view references, stored in the row's tag.
     */
    static class MyViewHolder {
        TextView title;
        TextView content;
        TextView date;
        CircleImageView headimg;
    }

}
