/*
 * Shows community search results from a fastjson JSONArray, one row per JSONObject, with its
 * communityName as the title and its address as the detail. getView inflates or recycles
 * item_search_result through a view holder. When the title contains the keyword given at
 * construction, getView shows that first match in red: it builds an HTML string and parses it with
 * Html.fromHtml.
 */
package info.jalnoria.aries.adapter.search;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import info.jalnoria.aries.R;

public class ResultListAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater mInflater;
    private JSONArray mData;
    private Context context;
    private String mKeyWord;

    public ResultListAdapter(JSONArray data, Context context, String keyWord) {
        this.mData = data;
        this.context = context;
        this.mKeyWord = keyWord;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2687, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // A null array reports zero rows, so getView is never asked for a position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2688, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, and it falls back to 0 when there is no data.
        return mData == null ? 0 : i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i), convertView, viewGroup}, this, changeQuickRedirect, false, 2689, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View view = null;
        MyViewHolder holder = null;
        // There is only one row layout, so a recycled view always already carries a MyViewHolder
        // tag.
        if (convertView == null) {
            holder = new MyViewHolder();
            view = mInflater.inflate(R.layout.item_search_result, viewGroup, false);
            holder.detil = (TextView) view.findViewById(R.id.item_result_detil);
            holder.title = (TextView) view.findViewById(R.id.item_result_title);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyViewHolder) view.getTag();
        }
        //填充数据
        JSONObject data = mData.getJSONObject(i);
        String title = data.getString("communityName");
        String detil = data.getString("address");
        data.getIntValue("communityId");
        // A null keyword, or a title without the keyword, is shown as plain text.
        if (mKeyWord == null || !title.contains(mKeyWord)) {
            holder.title.setText(title);
        } else {
            // Example: title "Sunny Garden" with keyword "Garden" gives pos 6 and len 6, which
            // builds "Sunny <font color=#FF0000>Garden</font>" followed by an empty tail. Only the
            // first match is coloured. An empty keyword matches at 0 with length 0 and leaves the
            // title unchanged. Because the whole title is parsed as HTML, any markup characters
            // inside it are read as tags.
            int pos = title.indexOf(mKeyWord);
            int len = mKeyWord.length();
            Spanned temp = Html.fromHtml(title.substring(0, pos) + "<font color=#FF0000>"
                    + title.substring(pos, pos + len) + "</font>"
                    + title.substring(pos + len, title.length()));
            holder.title.setText(temp);
        }
        holder.detil.setText(detil);
        return view;
    }

    static class MyViewHolder {
        TextView title;
        TextView detil;
    }
}
