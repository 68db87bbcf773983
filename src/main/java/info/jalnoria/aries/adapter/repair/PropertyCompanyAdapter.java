/*
 * Binds JSON property company records to rows with a square image, company name and service
 * description. Rows are recycled through a tagged ViewHolder and the text is set on each bind. The
 * image is loaded through the shared GlideLoadUtils instance, or cleared when strImage is empty.
 */
package info.jalnoria.aries.adapter.repair;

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
 * 报修可选的物业公司（repairGetCommunityCompanyAction 的 getCommunityCompany）
 * 项：iCompanyId，strCompanyName，strServerContent，strImage
 */
public class PropertyCompanyAdapter extends BaseAdapter {

    private List<JSONObject> mData;
    /**
     * Kept for the image loader, which takes a context on each load.
     */
    private Context context;
    private LayoutInflater mInflater;

    public PropertyCompanyAdapter(List<JSONObject> data, Context context) {
        this.mData = data;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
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
            convertView = mInflater.inflate(R.layout.item_property_company, parent, false);
            holder = new ViewHolder();
            holder.img = convertView.findViewById(R.id.propertyCompany_img);
            holder.name = convertView.findViewById(R.id.propertyCompany_name);
            holder.content = convertView.findViewById(R.id.propertyCompany_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = mData.get(position);
        holder.name.setText(object.getString("strCompanyName"));
        holder.content.setText(object.getString("strServerContent"));
        String strImage = object.getString("strImage");
        // Null and empty both count as no image.
        if (!TextUtils.isEmpty(strImage)) {
            GlideLoadUtils.getInstance().loadImgSquare(context, strImage, holder.img);
        } else {
            // Cancels any pending load left by the row's previous record and blanks the view, so a
            // recycled row does not show another company's image.
            Glide.clear(holder.img);
            holder.img.setImageDrawable(null);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView name;
        TextView content;
    }
}
