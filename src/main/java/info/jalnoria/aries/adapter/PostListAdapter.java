/*
 * Binds a list of post JSON objects to rows showing HTML-formatted content and date, plus an
 * optional image loaded with Glide. getView reuses rows through a ViewHolder kept in the view tag
 * and reads strDate, strContent and strImage from the record at that position.
 */
package info.jalnoria.aries.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.socks.library.KLog;

import info.jalnoria.aries.R;

import java.util.List;

public class PostListAdapter extends BaseAdapter {
    private List<JSONObject> mData;
    Context context;
    LayoutInflater mInflater;

    public PostListAdapter(List<JSONObject> data, Context context) {
        this.mData = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing instead of failing.
        return mData != null ? mData.size() :
                0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mData == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_post_listview, parent, false);
            viewHolder.content = (TextView) convertView.findViewById(R.id.post_content);
            viewHolder.date = (TextView) convertView.findViewById(R.id.post_date);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.post_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JSONObject temp = mData.get(position);
        String date = temp.getString("strDate");
        String content = temp.getString("strContent");
        String img = temp.getString("strImage");
        KLog.e("content  " + Html.fromHtml(content));
        // Rows with no image URL hide the ImageView with GONE so it takes no space; visibility is
        // set on both branches because a recycled row may still carry the state of an earlier
        // post.
        if (!TextUtils.isEmpty(img)){
            viewHolder.img.setVisibility(View.VISIBLE);
            Glide.with(context).load(img).into(viewHolder.img);
        }else {
            viewHolder.img.setVisibility(View.GONE);
        }
        // Content and date go through Html.fromHtml, so HTML tags in the text are rendered as
        // styled spans rather than shown literally.
        viewHolder.content.setText(Html.fromHtml(content));
        viewHolder.date.setText(Html.fromHtml(date));

        return convertView;
    }

    class ViewHolder {
        TextView content;
        TextView date;
        ImageView img;

    }
}
