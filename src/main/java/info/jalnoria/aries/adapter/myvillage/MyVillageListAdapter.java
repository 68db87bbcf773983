/*
 * Binds the user's list of communities, showing city, house name and detail address for each JSON
 * object, with a marker for the default one. selectIndex records which position is the default.
 * getView sets it for every row whose bIsDefault is true, and a successful set-default request
 * also sets it. Tapping the select image on a non-default row sends an
 * OP_REQ_USER_HOUSE_SET_DEFAULT request, restyles that row, saves the name under "propertyName"
 * and posts two EventBus events. Delete is refused for the default row. For any other row, when
 * the network is up, an AlertDialog confirms and an OP_REQ_USER_HOUSE_DEL request removes the
 * entry from the shared list.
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

public class MyVillageListAdapter extends BaseAdapter implements IConstants {

    private Context context;
    private List<JSONObject> data;
    private LayoutInflater mInflater;
    private ListView lv;
    /**
     * -1 means no default row has been bound yet. getView overwrites it with the position of each
     * row whose bIsDefault is true, so if two rows are flagged, the one bound last wins.
     */
    private int selectIndex = -1;


    public MyVillageListAdapter(Context context, ListView lv, List<JSONObject> data) {
        this.context = context;
        this.lv=lv;
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * A value set here lasts only until getView next binds a row flagged bIsDefault.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, and getItem and getItemId follow the same rule.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data == null ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return data == null ? 0 : i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // The view holder is filled only on first inflation; recycled rows reuse the holder
            // stored in the tag.
            view = mInflater.inflate(R.layout.item_myvillagelist, parent, false);
            holder.city = (TextView) view.findViewById(R.id.village_city);
            holder.name = (TextView) view.findViewById(R.id.village_name);
            holder.address = (TextView) view.findViewById(R.id.village_address);
            holder.selectImg = (ImageView) view.findViewById(R.id.village_select_img);
            holder.delete = (ImageView) view.findViewById(R.id.village_delete);
            holder.line_top = (ImageView) view.findViewById(R.id.deliveryAddress_item_line_top);
            holder.line_bottom = (ImageView) view.findViewById(R.id.deliveryAddress_item_line_bottom);
            holder.setDefault = (TextView) view.findViewById(R.id.myvillage_default_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final JSONObject object = data.get(position);
        final String address = object.getString("strAddress");
        final String detailAddress = object.getString("strDetailAddress");
        final String name = object.getString("strHouseName");

        //获取token
        final String token = (String) SPUtils.get(context, "token", "");


        // The value is cast and unboxed, so the key must hold a boolean. Binding a default row
        // also moves selectIndex to this position.
        if ((boolean) object.get("bIsDefault")) {
            //默认地址
            selectIndex = position;
            holder.setDefault.setText("默认");
            holder.line_top.setVisibility(View.VISIBLE);
            holder.line_bottom.setVisibility(View.VISIBLE);
            holder.selectImg.setImageResource(R.mipmap.select_yes);
        } else {
            holder.setDefault.setText("设为默认");
            holder.line_top.setVisibility(View.INVISIBLE);
            holder.line_bottom.setVisibility(View.INVISIBLE);
            holder.selectImg.setImageResource(R.mipmap.select_no);
        }
        holder.name.setText(name);
        holder.address.setText(detailAddress);
        holder.city.setText(address);
        // A final copy of the holder lets the anonymous listener and the network callback restyle
        // this row.
        final ViewHolder vh = holder;
        //设置默认的回调
        holder.selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //还没有设置为默认，现在要点击设为默认
                if (position != selectIndex) {
                    //获取id
                    final int id = data.get(position).getIntValue("id");
                    KLog.e(id + "");
                    // fastjson serializes the DeleteDelAddress carrying this op code and the row
                    // id into the JSON string sent as "param".
                    String params = JSON.toJSONString(new DeleteDelAddress("OP_REQ_USER_HOUSE_SET_DEFAULT", id));
                    final KProgressHUD hud = KProgressHUD.create(context).setStyle(
                            KProgressHUD.Style.SPIN_INDETERMINATE);
                    // 先判断网咯，再去请求网络
                    if (NetworkUtils.isAvailable(context)) {
                        hud.show();
                        OkHttpUtils
                                .get()
                                .url("https://203.0.113.10/viewlife/user/userHouseSetDefaultAction.action")
                                .addParams("param", params)
                                .addParams("token", token)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        hud.dismiss();
                                        KLog.e(e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(String s, int i) {
                                        KLog.e(s);
                                        hud.dismiss();
                                        if (!TextUtils.isEmpty(s)) {
                                            // The reply is turned into a map, and its "SUCCESS"
                                            // flag picks the branch while "ERROR" supplies the
                                            // failure text.
                                            JSONObject resultMap = JSONParse.GetResultMap(s);
                                            boolean b = resultMap.getBoolean("SUCCESS");
                                            if (b) {
                                                //设为默认成功
                                                vh.setDefault.setText("默认");
                                                vh.line_top.setVisibility(View.VISIBLE);
                                                vh.line_bottom.setVisibility(View.VISIBLE);
                                                vh.selectImg.setImageResource(R.mipmap.select_yes);
                                                // After this, the row is the one protected from
                                                // deletion, and further taps on its select image are
                                                // ignored.
                                                selectIndex=position;
                                                SPUtils.put(context,"propertyName",name);
                                                //发送刷新事件
                                                EventBus.getDefault().post(new Village2YiLifeEvent(true));
                                                FlashMyVillageEvent mv = new FlashMyVillageEvent();
                                                mv.setFlashVillage(true);
                                                mv.setDefauleName(name);
                                                EventBus.getDefault().post(mv);
                                            } else {
                                                // On failure, the label returns to "设为默认" and the
                                                // server's ERROR text is shown as a toast.
                                                vh.setDefault.setText("设为默认");
                                                //设为默认失败
                                                String error = resultMap.getString("ERROR");
                                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                    }
                }

            }
        });
        //点击删除
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new non-cancelable builder is made on each tap, so only its buttons can close
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false)
                        .setTitle("提示：")
                        .setMessage("确定删除此条记录？");
                // The negative button is added before the checks below, but it matters only when
                // the dialog is actually shown.
                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The default row cannot be deleted; only a toast appears and the dialog is never
                // shown.
                if (position == selectIndex) {
                    MyToastUtil.showCToast(context, "默认小区不可以删除");
                } else {
                    // With no network, neither the dialog nor any message appears.
                    if (NetworkUtils.isAvailable(context)) {
                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //获取id
                                int id = data.get(position).getIntValue("id");
                                // Same payload shape as set-default, with the delete op code
                                // instead.
                                String params = JSON.toJSONString(new DeleteDelAddress("OP_REQ_USER_HOUSE_DEL", id));
                                final KProgressHUD hud = KProgressHUD.create(context).setStyle(
                                        KProgressHUD.Style.SPIN_INDETERMINATE);
                                hud.show();
                                OkHttpUtils
                                        .post()
                                        .url("https://203.0.113.10/viewlife/user/userHouseDelAction.action")
                                        .addParams("param", params)
                                        .addParams("token", token)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int i) {
                                                hud.dismiss();
                                                MyToastUtil.showCToast(context, e.getMessage());
                                                KLog.e(e.getMessage());
                                            }

                                            @Override
                                            public void onResponse(String s, int i) {
                                                KLog.e(s);
                                                hud.dismiss();
                                                JSONObject resultMap = JSONParse.GetResultMap(s);
                                                boolean b = resultMap.getBoolean("SUCCESS");
                                                if (b) {
                                                    //删除成功
                                                    data.remove(position);
                                                    MyToastUtil.showCToast(context, "删除成功！");
                                                    notifyDataSetChanged();
                                                } else {
                                                    //删除失败
                                                    String error = resultMap.getString("ERROR");
                                                    // The server's ERROR text is shown as the toast when
                                                    // "SUCCESS" is false.
                                                    MyToastUtil.showCToast(context, error);
                                                }
                                            }
                                        });
                            }
                        });
                        builder.show();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Caches the eight views of one row so that rebinding a recycled view skips the lookups.
     */
    static class ViewHolder {
        ImageView selectImg;
        TextView city;
        TextView name;
        ImageView line_top;//截取的分界线
        TextView address;
        ImageView line_bottom;//截取的分界线
        ImageView delete;
        TextView setDefault;
    }


}
