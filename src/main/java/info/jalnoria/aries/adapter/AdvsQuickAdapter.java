/*
 * RecyclerView adapter that shows each AdvImgEntity as an image in an item_advs_list row, the same
 * row layout the list-based adapter uses. onCreateViewHolder inflates a row, and its holder looks
 * up the image view once. onBindViewHolder then loads the entity's image, or a placeholder, into
 * that view and attaches a click listener. The list must be non-null, because getItemCount calls
 * size on it directly. Each overridden method first asks the Robust patch proxy and returns early
 * when a patch handles the call.
 */
package info.jalnoria.aries.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import info.jalnoria.aries.R;
import info.jalnoria.aries.adapter.neighbor.ListAdapterSelectCallback;
import info.jalnoria.aries.db.entity.AdvImgEntity;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

import java.util.List;

public class AdvsQuickAdapter extends RecyclerView.Adapter<AdvsQuickAdapter.ViewHolder> implements IConstants{
  public static ChangeQuickRedirect changeQuickRedirect;
  private List<AdvImgEntity> advsList;
  private Context mContext;
  private ListAdapterSelectCallback mCallback;

  /**
   * The list, context and callback are kept as given; the list is read on every count and bind, so
   * edits to it show up after a notify call.
   */
  public AdvsQuickAdapter(List<AdvImgEntity> advsList, Context mContext, ListAdapterSelectCallback mCallback) {
    this.advsList = advsList;
    this.mContext = mContext;
    this.mCallback = mCallback;
  }

  @Override
  public int getItemCount() {
     PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,2350,new Class[]{},Integer.TYPE);
     if (result.isSupported) {
                return ((Integer) result.result).intValue();
        }
    // There is no null guard, so a null list throws here on the first layout pass.
    return advsList.size();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
     PatchProxyResult result = PatchProxy.proxy(new Object[]{parent,new Integer(viewType)},this,changeQuickRedirect,false,2351,new Class[]{ViewGroup.class,Integer.TYPE},ViewHolder.class);
     if (result.isSupported) {
                return ((ViewHolder) result.result);
        }
    // The row is inflated from the parent's context rather than mContext, and is left unattached
    // because RecyclerView adds it to the parent itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advs_list, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
     if (PatchProxy.proxy(new Object[]{holder,new Integer(position)},this,changeQuickRedirect,false,2352,new Class[]{ViewHolder.class,Integer.TYPE},Void.TYPE).isSupported) {
                return;
        }
    AdvImgEntity advImgEntity = advsList.get(position);
    // Every bind sets some image, either the entity's or the placeholder when the string is null
    // or empty, so a recycled holder never keeps the previous item's picture.
    String strImage = advsList.get(position).strImage;
    if(!TextUtils.isEmpty(strImage)){
      GlideLoadUtils.getInstance().loadImgBannerLittle(mContext,strImage,holder.imageView);
    }else {
      Glide.with(mContext).load(R.mipmap.placeholder_banner01).into(holder.imageView);
    }

    // Each bind replaces the previous listener, and registering even an empty one makes the image
    // clickable, so taps on it are consumed by the image instead of reaching the row.
    holder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // clicks on a banner do nothing
      }
    });
  }


  /**
   * Holds the image view found once in the constructor, so binding never has to search the row
   * again.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
     public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView imageView;

    public ViewHolder(View view) {
      super(view);
      imageView = (ImageView) view.findViewById(R.id.advs_img);
    }
  }

}
