/*
 * Binds a list of activity records, each a fastjson JSONObject, to rows of an Android list. Each
 * row shows a title, address, date, fee, a sign-up status line, a header image and up to four
 * round avatars. getCount, getItem and getView first offer the call to a Robust patch proxy and
 * fall back to the local code only when no patch handles it. Row views are recycled through a
 * ViewHolder stored in the view's tag, so every field getView touches must be reset on each bind.
 */
package info.jalnoria.aries.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import info.jalnoria.aries.R;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;
import info.jalnoria.aries.widget.view.CircleImageView;
import info.jalnoria.aries.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
  /**
   * Robust hot-fix hook shared by all instances. PatchProxy.proxy checks this static field, and
   * when a loaded patch covers the calling method, result.isSupported is true and the patched
   * result is returned in place of the local code.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Row data is kept by reference, not copied, so the caller's later edits to this list change
   * what the adapter reports.
   */
  private List<JSONObject> mData;
  private LayoutInflater mInflater;
  Context context;

  /**
   * The inflater is built once here and reused for every row that getView has to create.
   */
  public ActivityListAdapter(List<JSONObject> datas, Context context)   {
    this.mData = datas;
    this.context = context;
    mInflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
     PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,2344,new Class[]{},Integer.TYPE);
     if (result.isSupported) {
                return ((Integer) result.result).intValue();
        }
    // A null list reports zero rows, so the list view never asks getItem or getView for a
    // position, even though both read mData without a null check.
    return mData != null? mData.size() : 0;
  }

  @Override
  public Object getItem(int i) {
     PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)},this,changeQuickRedirect,false,2345,new Class[]{Integer.TYPE},Object.class);
     if (result.isSupported) {
                return ((Object) result.result);
        }
    return mData.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The position doubles as the row id, so ids are not stable across inserts or removals in the
    // data list.
    return i;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup parent) {
     PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i),convertView,parent},this,changeQuickRedirect,false,2346,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class);
     if (result.isSupported) {
                return ((View) result.result);
        }
     ViewHolder1 holder;
     // A null convertView means no recycled row is available. The layout is inflated once and its
     // views are looked up once, then cached in the holder.
     if (convertView == null) {
                holder = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.item_activitylist, parent, false);

                holder.title = (TextView) convertView.findViewById(R.id.activityList_title);
                holder.address = (TextView) convertView.findViewById(R.id.activityList_address);
                holder.date = (TextView) convertView.findViewById(R.id.activityList_date);
                holder.sign = (TextView) convertView.findViewById(R.id.activityList_sign);
                holder.rightPoint = (TextView) convertView.findViewById(R.id.activityList_omit);
                holder.fee = (TextView) convertView.findViewById(R.id.activityList_fee);

                holder.titleImg = (ImageView) convertView.findViewById(R.id.introduce_img);
                holder.img1 = (CircleImageView) convertView.findViewById(R.id.img1);
                holder.img2 = (CircleImageView) convertView.findViewById(R.id.img2);
                holder.img3 = (CircleImageView) convertView.findViewById(R.id.img3);
                holder.img4 = (CircleImageView) convertView.findViewById(R.id.img4);
                // Stores the holder in the view's tag so a recycled row reaches its views without
                // calling findViewById again.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }

    JSONObject objectBean=mData.get(i);

    // getIntValue reads a missing key as 0. For example, nCurrentNum 5 and nMaxNum 10 gives the
    // count text "5人已报名", while 10 of 10, or both keys missing (0 < 0 is false), gives the full
    // text.
    if(objectBean.getIntValue("nCurrentNum")<objectBean.getIntValue("nMaxNum")){
      holder.sign.setText(objectBean.getIntValue("nCurrentNum")+"人已报名");
    }else {
      holder.sign.setText("人数已满");
    }

    String title = objectBean.getString("strTitle");
    int id=objectBean.getIntValue("id");
    String address = objectBean.getString("strAddress");
    String date = objectBean.getString("strDate");
    String fee = objectBean.getString("strFee");
    holder.date.setText(date);
    holder.address.setText(address);
    holder.title.setText(title);
    // The fee string is shown after a yen sign with no formatting of its own.
    holder.fee.setText("¥"+fee);

    String strTitleImage = objectBean.getString("strTitleImage");
    // With no header URL, Glide.clear cancels any load still pending on this recycled ImageView.
    // Without it, an earlier row's image could arrive and show here, and clearing the drawable
    // removes the picture left by the last bind.
    if(!TextUtils.isEmpty(strTitleImage)){
      GlideLoadUtils.getInstance().loadImgBannerBig(context,strTitleImage,holder.titleImg);
    }else {
      Glide.clear(holder.titleImg);
      holder.titleImg.setImageDrawable(null);
    }
    JSONArray arrUserImages = objectBean.getJSONArray("arrUserImages");
    List<String> picList = new ArrayList<>();
    // The avatar strip branches on the array size. Sizes 1 to 4 load that many slots in order, and
    // larger arrays fill all four slots and show the overflow marker.
    if(arrUserImages!=null && arrUserImages.size()!=0){
      if(arrUserImages.size()==1){
        holder.img1.setVisibility(View.VISIBLE);
        // An empty URL skips the load, leaving img1 visible with whatever this recycled view last
        // displayed.
        if(!TextUtils.isEmpty(arrUserImages.getString(0))){
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(0), holder.img1);
        }
        holder.img2.setVisibility(View.GONE);
        holder.img3.setVisibility(View.GONE);
        holder.img4.setVisibility(View.GONE);
        holder.rightPoint.setVisibility(View.GONE);
      } else if(arrUserImages.size()==2){
        holder.img1.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(arrUserImages.getString(0))) {
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(0), holder.img1);
        }
        // A slot is made visible only when its URL is non-empty. With an empty URL the slot keeps
        // the visibility it had from its last bind.
        if(!TextUtils.isEmpty(arrUserImages.getString(1))) {
          holder.img2.setVisibility(View.VISIBLE);
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(1), holder.img2);
        }
        holder.img3.setVisibility(View.GONE);
        holder.img4.setVisibility(View.GONE);
        holder.rightPoint.setVisibility(View.GONE);
      } else if(arrUserImages.size()==3){
        holder.img1.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(arrUserImages.getString(0))) {
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(0), holder.img1);
        }
        if(!TextUtils.isEmpty(arrUserImages.getString(1))) {
          holder.img2.setVisibility(View.VISIBLE);
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(1), holder.img2);
        }
        if(!TextUtils.isEmpty(arrUserImages.getString(2))) {
          holder.img3.setVisibility(View.VISIBLE);
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(2), holder.img3);
        }
        holder.img4.setVisibility(View.GONE);
        holder.rightPoint.setVisibility(View.GONE);
      } else if(arrUserImages.size()==4){
        holder.img1.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(arrUserImages.getString(0))) {
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(0), holder.img1);
        }
        if(!TextUtils.isEmpty(arrUserImages.getString(1))) {
          holder.img2.setVisibility(View.VISIBLE);
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(1), holder.img2);
        }

        if(!TextUtils.isEmpty(arrUserImages.getString(2))) {
          holder.img3.setVisibility(View.VISIBLE);
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(2), holder.img3);
        }

        if(!TextUtils.isEmpty(arrUserImages.getString(3))) {
          holder.img4.setVisibility(View.VISIBLE);
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(3), holder.img4);
        }
        holder.rightPoint.setVisibility(View.GONE);
      } else if(arrUserImages.size()>4) {
        holder.img1.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(arrUserImages.getString(0))) {
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(0), holder.img1);
        }
        if(!TextUtils.isEmpty(arrUserImages.getString(1))) {
          holder.img2.setVisibility(View.VISIBLE);
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(1), holder.img2);
        }
        if(!TextUtils.isEmpty(arrUserImages.getString(2))) {
          holder.img3.setVisibility(View.VISIBLE);
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(2), holder.img3);
        }
        if(!TextUtils.isEmpty(arrUserImages.getString(3))) {
          holder.img4.setVisibility(View.VISIBLE);
          GlideLoadUtils.getInstance().loadImgSquare(context,arrUserImages.getString(3), holder.img4);
        }
        holder.rightPoint.setVisibility(View.VISIBLE);
      }
    } else {
      // Null or empty arrays hide slots 2 to 4 and the marker but leave img1 visible without
      // loading or clearing it.
      holder.img1.setVisibility(View.VISIBLE);
      holder.img2.setVisibility(View.GONE);
      holder.img3.setVisibility(View.GONE);
      holder.img4.setVisibility(View.GONE);
      holder.rightPoint.setVisibility(View.GONE);
    }

    return convertView;

  }

  /**
   * Caches one row's child views. getView creates it together with a newly inflated row and reads
   * it back from the tag when a row is recycled.
   */
  class ViewHolder1 {

    TextView title;
    TextView address;
    TextView date;
    TextView sign;
    TextView rightPoint;
    TextView fee;
    MyGridView gridView;
    ImageView titleImg;
    CircleImageView img1;
    CircleImageView img2;
    CircleImageView img3;
    CircleImageView img4;
  }
}
