/*
 * Binds JSON records of activities the user organised to rows with a cover image, title, date,
 * address, fee and sign-up count. Rows are recycled through a tagged ViewHolder, and all text is
 * set from the JSON on each bind. The cover is either loaded through the shared GlideLoadUtils
 * instance or cleared when the record has no image address.
 */
package info.jalnoria.aries.adapter.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import info.jalnoria.aries.R;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

import java.util.List;

/**
 * 我组织的活动记录（userPublishedActivityAction 的 activites）
 * 项：strTitle，strTitleImage，strDate，strAddress，strFee，nCurrentNum，nMaxNum
 */
public class CommunityActivitiesRecordsAdapter extends BaseAdapter {

    private List<JSONObject> mData;
    /**
     * Kept for the image loader, which takes a context on each load.
     */
    private Context context;
    private LayoutInflater mInflater;

    public CommunityActivitiesRecordsAdapter(List<JSONObject> data, Context context) {
        this.mData = data;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_community_activities_records, parent, false);
            holder = new ViewHolder();
            holder.img = convertView.findViewById(R.id.activitiesRecords_img);
            holder.title = convertView.findViewById(R.id.activitiesRecords_title);
            holder.date = convertView.findViewById(R.id.activitiesRecords_date);
            holder.address = convertView.findViewById(R.id.activitiesRecords_address);
            holder.fee = convertView.findViewById(R.id.activitiesRecords_fee);
            holder.sign = convertView.findViewById(R.id.activitiesRecords_sign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = mData.get(position);
        holder.title.setText(object.getString("strTitle"));
        holder.date.setText(object.getString("strDate"));
        holder.address.setText(object.getString("strAddress"));
        holder.fee.setText("¥" + object.getString("strFee"));
        // Counts come from getIntValue; for example, 12 and 30 give "12/30人已报名", and a missing
        // count shows as 0.
        holder.sign.setText(object.getIntValue("nCurrentNum") + "/" + object.getIntValue("nMaxNum") + "人已报名");
        String strTitleImage = object.getString("strTitleImage");
        // Null and empty both count as no image.
        if (!TextUtils.isEmpty(strTitleImage)) {
            GlideLoadUtils.getInstance().loadImgBannerLittle(context, strTitleImage, holder.img);
        } else {
            // A recycled row may still have a pending load or an image from its previous record.
            // Clearing cancels that request so it cannot land on this row, and the null drawable
            // blanks the view.
            Glide.clear(holder.img);
            holder.img.setImageDrawable(null);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView title;
        TextView date;
        TextView address;
        TextView fee;
        TextView sign;
    }
}
