/*
 * Backs a ListView of the user's residential communities, each a fastjson JSONObject, showing
 * community name, address and building name and marking one row as the default. The shared field
 * selectIndex ties the parts together. getView sets it from the first row it binds whose isDefault
 * is "1" while it is still -1, and the click handlers change it later. Tapping the select image on
 * a non-default row sends a GET request; on success the adapter moves the default, saves the
 * community name and posts two EventBus events. Tapping delete on a non-default row asks for
 * confirmation, posts a delete request with the stored token, and on success removes the item and
 * keeps selectIndex aligned.
 */
package info.jalnoria.aries.adapter.myvillage;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.event.FlashMyVillageEvent;
import info.jalnoria.aries.event.Village2YiLifeEvent;
import info.jalnoria.aries.model.deliveryAddress.DeleteDelAddress;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/***
 * 新的有而我的小区adapter
 * ***/
public class MyVillagenewListAdapter extends BaseAdapter implements IConstants {
    /**
     * Used to inflate rows, read and write SPUtils values, and build dialogs, toasts and progress
     * HUDs.
     */
    private Context context;
    /**
     * The constructor stores the caller's list reference, so a successful delete removes the item
     * from the caller's list as well.
     */
    private List<JSONObject> data;
    private LayoutInflater mInflater;
    private ListView lv;
    // -1 until the default item is known; then taken from the item marked isDefault
    private  int selectIndex=-1;
    private String mCommunity;
    /**
     * Position of the row drawn as default, or -1 before any row with isDefault "1" has been
     * bound.
     */
    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Setting -1 makes the next getView calls take the default again from each item's isDefault
     * value.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
    public void setCommunity(String mCommunity) {
        this.mCommunity = mCommunity;
    }

    public MyVillagenewListAdapter(Context context, ListView lv, List<JSONObject> data) {
        this.context = context;
        this.lv = lv;
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than throwing.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data == null ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an id no longer matches the same item after a row above it is
        // deleted.
        return data == null ? 0 : i;
    }
    /**
     * Caches the row's child views in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder{
        TextView name;
        TextView address;
        TextView city;
        ImageView selectImg;
        ImageView  delete;
        ImageView  line_top,line_bottom;
        TextView  setDefault;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null view means a new row must be inflated; otherwise the holder comes back from the
        // recycled view's tag.
        if(view==null){
            holder=new ViewHolder();
            view=mInflater.inflate(R.layout.item_myvillagelist,viewGroup,false);
            holder.city= (TextView) view.findViewById(R.id.village_city);
            holder.name= (TextView) view.findViewById(R.id.village_name);
            holder.address= (TextView) view.findViewById(R.id.village_address);
            holder.selectImg= (ImageView) view.findViewById(R.id.village_select_img);
            holder.delete= (ImageView) view.findViewById(R.id.village_delete);
            holder.line_top= (ImageView) view.findViewById(R.id.deliveryAddress_item_line_top);
            holder.line_bottom= (ImageView) view.findViewById(R.id.deliveryAddress_item_line_bottom);
            holder.setDefault= (TextView) view.findViewById(R.id.myvillage_default_tv);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag();
        }
        // Every item is expected to hold communityName, address, buildName, id and isDefault;
        // isDefault must not be null while selectIndex is -1, because equals is called on it.
        final JSONObject item=data.get(position);
        final String communityName = item.getString("communityName");
        final String address = item.getString("address");
        String buildName=item.getString("buildName");
        final String roomId=item.getString("id");
        String isDefault=item.getString("isDefault");
        // Sets the default once, on first binding. Example: items with isDefault "0", "1", "0"
        // bound in order; row 0 draws unselected, row 1 sets selectIndex to 1, and row 2 then goes
        // through the else branch and compares against 1.
        if(selectIndex==-1){
            if(isDefault.equals("1")){
                selectIndex=position;
                holder.setDefault.setText("默认");
                holder.line_top.setVisibility(View.VISIBLE);
                holder.line_bottom.setVisibility(View.VISIBLE);
                holder.selectImg.setImageResource(R.mipmap.select_yes);
            }else{
                holder.setDefault.setText("设为默认");
                holder.line_top.setVisibility(View.INVISIBLE);
                holder.line_bottom.setVisibility(View.INVISIBLE);
                holder.selectImg.setImageResource(R.mipmap.select_no);
            }
        }else {
            // Once selectIndex is known it alone decides the look, so a recycled view drops any
            // default marks it carried from another row.
            if(selectIndex==position){
                holder.setDefault.setText("默认");
                holder.line_top.setVisibility(View.VISIBLE);
                holder.line_bottom.setVisibility(View.VISIBLE);
                holder.selectImg.setImageResource(R.mipmap.select_yes);
            }else{
                holder.setDefault.setText("设为默认");
                holder.line_top.setVisibility(View.INVISIBLE);
                holder.line_bottom.setVisibility(View.INVISIBLE);
                holder.selectImg.setImageResource(R.mipmap.select_no);
            }
        }
        holder.name.setText(communityName);
        holder.address.setText(address);
        holder.city.setText(buildName);
        // The token is read on each bind and captured by the delete handler below; an empty string
        // is used if none is stored.
        final String token = (String) SPUtils.get(context,"token","");
        holder.selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already the default does nothing.
                if(position!=selectIndex){
                    JSONObject jsonObject=data.get(position);
                    int delAddressId = jsonObject.getIntValue("id");
                    KLog.e(delAddressId+"");
                    String json = JSON.toJSONString(new DeleteDelAddress("OP_REQ_USER_HOUSE_SET_DEFAULT",delAddressId));
                    final KProgressHUD hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    // Without a network connection the tap is ignored and no message is shown.
                    if (NetworkUtils.isAvailable(context)) {
                        hud.show();
                        // The request sends the stored userId, 0 if none is saved, and the item's
                        // id string as roomId.
                        final int userId = (int) SPUtils.get(context, "userId",0);
                        OkHttpUtils.get().url("https://api-host.example:8088/api/common/setDefaultCommunity")
                                .addParams("userId",String.valueOf(userId))
                                .addParams("roomId",roomId)
                                .build()
                                .execute(new StringCallback() {
                                    // On a failed request only the HUD is closed; the row keeps
                                    // its old look and selectIndex is unchanged.
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        hud.dismiss();
                                        KLog.e(e.getMessage());
                                    }
                                    @Override
                                    public void onResponse(String s, int i) {
                                        KLog.e(s);
                                        hud.dismiss();
                                        // An empty response body is ignored after the HUD is
                                        // closed.
                                        if (!TextUtils.isEmpty(s)) {
                                            JSONObject  jsonObject = JSON.parseObject(s);
                                            String flg=jsonObject.getString("flg");
                                            if(flg.equals("1")){
                                                // The tapped row is marked at once;
                                                // notifyDataSetChanged then rebinds every row
                                                // against the new selectIndex, so the old default
                                                // loses its marks.
                                                holder.setDefault.setText("默认");
                                                holder.line_top.setVisibility(View.VISIBLE);
                                                holder.line_bottom.setVisibility(View.VISIBLE);
                                                holder.selectImg.setImageResource(R.mipmap.select_yes);
                                                selectIndex=position;
                                                notifyDataSetChanged();
                                                // Saves the new default community's name under
                                                // "propertyName" and tells subscribers, through both
                                                // events, that the default has changed.
                                                SPUtils.put(context,"propertyName",communityName);
                                                EventBus.getDefault().post(new Village2YiLifeEvent(true));
                                                FlashMyVillageEvent flashMyVillageEvent =new FlashMyVillageEvent();
                                                flashMyVillageEvent.setFlashVillage(true);
                                                flashMyVillageEvent.setDefauleName(communityName);
                                                EventBus.getDefault().post(flashMyVillageEvent);
                                            }else{
                                                // A flg other than "1" resets this row's label and
                                                // shows the server's ERROR text as a toast.
                                                holder.setDefault.setText("设为默认");
                                                String error=jsonObject.getString("ERROR");
                                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be dismissed by tapping outside or pressing back; only its
                // buttons close it.
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setCancelable(false)
                        .setTitle("提示：")
                        .setMessage("确定删除此条记录？");
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The default row cannot be deleted: a toast is shown and the dialog built above
                // is never displayed.
                if(position==selectIndex){
                    MyToastUtil.showCToast(context,"默认小区不可以删除");
                }else {
                    // Offline, the delete tap does nothing and no dialog appears.
                    if (NetworkUtils.isAvailable(context)) {
                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The item is read again when the user confirms, using the
                                // position captured when this row was bound.
                                JSONObject jsonObject=data.get(position);
                                int delAddressId = jsonObject.getIntValue("id");
                                // The operation code and the item's numeric id are serialized into
                                // one JSON string, sent as "param" together with the token.
                                String json = JSON.toJSONString(new DeleteDelAddress("OP_REQ_USER_HOUSE_DEL",delAddressId));
                                final KProgressHUD hud = KProgressHUD.create(context).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                                hud.show();
                                OkHttpUtils.post().url("https://203.0.113.10/viewlife/user/userHouseDelAction.action")
                                        .addParams("param", json)
                                        .addParams("token",token)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int i) {
                                                hud.dismiss();
                                                MyToastUtil.showCToast(context,e.getMessage());
                                                KLog.e(e.getMessage());
                                            }

                                            @Override
                                            public void onResponse(String s, int i) {
                                                KLog.e(s);
                                                hud.dismiss();
                                                // The reply is read through JSONParse.GetResultMap,
                                                // and the boolean SUCCESS flag decides between
                                                // removing the row and showing the ERROR text.
                                                JSONObject parseMap = JSONParse.GetResultMap(s);
                                                Boolean success = parseMap.getBoolean("SUCCESS");
                                                if (success) {
                                                    data.remove(position);
                                                    // the default item moves up when a row before it is removed
                                                    if (position < selectIndex) {
                                                        // Example: with the default at index 3, deleting row
                                                        // 1 leaves it at index 2; deleting a row after it,
                                                        // such as 5, leaves 3 unchanged.
                                                        selectIndex--;
                                                    }
                                                    MyToastUtil.showCToast(context,"删除成功！");
                                                    // Rebinding the list after the removal redraws the
                                                    // rows at their new positions with the adjusted
                                                    // selectIndex.
                                                    notifyDataSetChanged();
                                                } else {
                                                    // On failure the list and selectIndex stay as they
                                                    // were and the server's message is shown.
                                                    String error = parseMap.getString("ERROR");
                                                    MyToastUtil.showCToast(context,error);
                                                }
                                            }
                                        });
                            }
                        });
                        // The dialog is shown only on this path, once the confirm button has been
                        // attached.
                        builder.show(); } }
            }
        });
        return view;
    }
}
