/*
 * Backs a smart card purchase list with three row kinds taken from each SmartCardMultiBean's
 * getViewType: 0 is a banner image at the top, 1 is a selectable card with picture, title,
 * description and price, and 2 is a closing row with purchase tips. When no recycled view is
 * given, getView first inflates the layout for that kind. It stores the kind's widgets in one
 * shared MyViewHolder, whose fields are filled only for that kind. It then binds the bean's data
 * in a second switch on the same kind. getViewTypeCount and the beans' view types must agree, so
 * that ListView hands back a recycled view of the matching kind.
 */
package info.jalnoria.aries.adapter.smartcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.smartcard.SmartCardMultiBean;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;

import java.util.List;

public class SmartCardIndexAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List<SmartCardMultiBean> datas;
    private LayoutInflater mInflater;

    public SmartCardIndexAdapter(List<SmartCardMultiBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2690, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2691, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // With data present the id equals the position; with no data it falls back to 0.
        return datas == null ? 0 : position;
    }


    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct values the beans' getViewType can return.
        // ListView keeps one recycle bin per type and requires each type to be below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2692, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Each bean decides its own row kind, so the list must be built with 0, 1 and 2 placed
        // where the banner, the cards and the tips should appear.
        return datas.get(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 2693, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        MyViewHolder holder = null;
        View view = null;
        // ListView hands back a convertView only from the same view-type bin, so the reused holder
        // already has the widgets this kind needs. A holder built for another kind would have
        // those fields null.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0://可选卡集合第一个item
                    holder = new MyViewHolder();
                    view = mInflater.inflate(R.layout.item_first_smartcard, parent, false);
                    holder.imgFirst = (ImageView) view.findViewById(R.id.img_first_smartcard);
                    view.setTag(holder);
                    break;
                case 1://可选卡正常item
                    holder = new MyViewHolder();
                    view = mInflater.inflate(R.layout.item_select_smartcard, parent, false);
                    holder.imgSelect = (ImageView) view.findViewById(R.id.img_select_smartcard);
                    holder.imgContent = (ImageView) view.findViewById(R.id.img_smartcard);
                    holder.title = (TextView) view.findViewById(R.id.tv_title_smartcard);
                    holder.content = (TextView) view.findViewById(R.id.tv_content_smartcard);
                    holder.oldPrice = (TextView) view.findViewById(R.id.tv_oldprice_smartcard);
                    holder.newPrice = (TextView) view.findViewById(R.id.tv_newprice_smartcard);
                    view.setTag(holder);
                    break;
                case 2://可选卡最后一个item
                    holder = new MyViewHolder();
                    view = mInflater.inflate(R.layout.item_last_smartcard, parent, false);
                    holder.last_buyTips = (TextView) view.findViewById(R.id.tv_last_buyTips);
                    view.setTag(holder);
                    break;
            }
        } else {
            view = convertView;
            holder = (MyViewHolder) view.getTag();
        }
        // All bean fields are read up front, even though each branch below uses only the ones for
        // its own kind.
        SmartCardMultiBean bean = datas.get(position);
        String firstImgUrl = bean.getImgUrlFirst();
        String title = bean.getTitle();
        String imgUrl = bean.getImages();
        String cardDesc = bean.getCardDesc();
        String oldPrice = bean.getPrice();
        bean.getSalePrice();
        boolean isSelected = bean.isSelected();
        String last_BuyTips = bean.getLastBuyTips();
        switch (getItemViewType(position)) {
            case 0://可选卡集合第一个item
                // For the banner, Glide shows a placeholder while loading and an error image on
                // failure. It first shows a thumbnail at 20% of full size, decodes the image to
                // 640x320 and skips the fade-in. It caches that resized result on disk, so later
                // binds reuse it.
                Glide.with(context).load(firstImgUrl)
                        .placeholder(R.mipmap.placeholder_banner01)
                        .error(R.mipmap.default_error)
                        .thumbnail(0.2f)
                        .override(640, 320)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.imgFirst);
                break;
            case 1://可选卡正常item
                // The card picture is loaded through the shared GlideLoadUtils instance rather
                // than by calling Glide directly as for the banner.
                GlideLoadUtils.getInstance().loadImgSquare(context,imgUrl,holder.imgContent);
                // The selection icon is still set below to match isSelected, but it stays hidden
                // while this view is INVISIBLE.
                holder.imgSelect.setVisibility(View.INVISIBLE);
                //选中与未选中状态
                if (isSelected) {
                    holder.imgSelect.setImageResource(R.mipmap.select_yes);
                } else {
                    holder.imgSelect.setImageResource(R.mipmap.select_no);
                }
                holder.content.setText(cardDesc);
                holder.oldPrice.setText(oldPrice);
                holder.title.setText(title);
                //智能卡类型1、基础卡(绿色) 2、特色卡（蓝色），其他（红色）
                String sctype = bean.getCardType();
                if (TextUtils.equals("1", sctype)) {
                    holder.title.setTextColor(context.getResources().getColor(R.color.dark_green_smartcard));
                } else if (TextUtils.equals("2", sctype)) {
                    holder.title.setTextColor(context.getResources().getColor(R.color.blue_smartcard));
                } else {
                    holder.title.setTextColor(context.getResources().getColor(R.color.text_color_red));
                }
                break;
            case 2://可选卡最后一个item
                // The tips row shows only the bean's last-buy tips text.
                holder.last_buyTips.setText(last_BuyTips);
                break;
        }
        return view;
    }

    protected static class MyViewHolder {
        TextView title,content,oldPrice,newPrice,last_buyTips;
        ImageView imgFirst,imgSelect,imgContent;
    }
}
