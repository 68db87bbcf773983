/*
 * List adapter that shows one image per AdvImgEntity, inflating item_advs_list rows and reusing
 * them through a holder kept in each row's tag. getCount and getItem tolerate a null list,
 * reporting zero items and a null item. As a result, getView is only asked for positions in a
 * non-null list. getCount, getItem and getView each consult the Robust patch proxy first and
 * return the patched result when it is supported.
 */
package info.jalnoria.aries.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import info.jalnoria.aries.R;
import info.jalnoria.aries.db.entity.AdvImgEntity;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

import java.util.List;

public class AdvsAdapter extends BaseAdapter {
  public static ChangeQuickRedirect changeQuickRedirect;
  private List<AdvImgEntity> advsList;
  private Context context;

  /**
   * The list is stored as passed, so changes made through the caller's reference appear here once
   * the adapter is refreshed.
   */
  public AdvsAdapter(List<AdvImgEntity> advsList, Context context) {
    this.advsList = advsList;
    this.context = context;
  }

  @Override
  public int getCount() {
     // A supported patch result arrives boxed and is unboxed to the int count.
     PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,2347,new Class[]{},Integer.TYPE);
     if (result.isSupported) {
                return ((Integer) result.result).intValue();
        }
    return advsList != null ? advsList.size() : 0;
  }

  @Override
  public Object getItem(int i) {
     PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)},this,changeQuickRedirect,false,2348,new Class[]{Integer.TYPE},Object.class);
     if (result.isSupported) {
                return ((Object) result.result);
        }
    return advsList == null ? null : advsList.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Ids are just positions, so an item's id changes when items before it are inserted or
    // removed.
    return i;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup viewGroup) {
     PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i),convertView,viewGroup},this,changeQuickRedirect,false,2349,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class);
     if (result.isSupported) {
                return ((View) result.result);
        }
    MyViewHolder myViewHolder;
    // A fresh row is inflated against the parent for layout params but not attached, and its
    // holder goes into the tag so recycled rows skip findViewById.
    if (convertView == null){
      myViewHolder = new MyViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.item_advs_list, viewGroup, false);
      myViewHolder.imageView = (ImageView) convertView.findViewById(R.id.advs_img);
      convertView.setTag(myViewHolder);
    }else {
      myViewHolder = (MyViewHolder) convertView.getTag();
    }
    String strImage = advsList.get(i).strImage;
    // TextUtils.isEmpty treats null and "" alike, so an entity with either loads the bundled
    // placeholder, while a value such as a URL goes through GlideLoadUtils.
    if(!TextUtils.isEmpty(strImage)){
      GlideLoadUtils.getInstance().loadImgBannerLittle(context,strImage,myViewHolder.imageView);
    }else {
      Glide.with(context).load(R.mipmap.placeholder_banner01).into(myViewHolder.imageView);
    }
    return convertView;
  }

  /**
   * Caches the row's single image view; the static patch field plays no part in binding.
   */
  private static class MyViewHolder {
     public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView imageView;

  }
}
