/*
 * Backs a list of delivery addresses, where each row is a fastjson object whose name, phone and
 * address fields are bound into a recycled row view through a ViewHolder. The adapter keeps one
 * selected index, taken from the entry flagged bIsDefault at construction. Binding that row sends
 * a set-default request and marks the row once the server reports success. Each row's edit icon
 * opens the address form with the row serialized as JSON. Its delete icon asks for confirmation,
 * posts a delete request, and on success removes the entry from the shared list and shifts the
 * selected index.
 */
package info.jalnoria.aries.model.Test;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.deliveryAddress.AddAddressActivity;
import info.jalnoria.aries.model.deliveryAddress.DeleteDelAddress;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.util.List;

import okhttp3.Call;

/**
 * Holds the caller's list by reference rather than a copy, so removals made here change the
 * caller's list too.
 */
public class DeliveryAddAdapter extends BaseAdapter implements IConstants {


    private LayoutInflater inflater;
    private List<JSONObject> data;
    private ListView lv;
    /**
     * Position of the default row; -1 matches no position, so every row draws unselected until an
     * index is set.
     */
    private int selectIndex = -1;

    /**
     * Only stores the index; rows redraw with it after notifyDataSetChanged is called, and binding
     * the newly selected row then sends its set-default request.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }



    Context context;

    /**
     * The context is reused for the inflater, the stored token, dialogs, progress spinners, toasts
     * and starting the edit activity.
     */
    public DeliveryAddAdapter(Context context, ListView lv, List<JSONObject> data) {
        this.context = context;
        this.lv = lv;
        this.data = data;
        inflater = LayoutInflater.from(context);

        // Requires a non-null list whose entries all carry a non-null bIsDefault, since the cast
        // unboxes it; if several entries are flagged, the last one wins, e.g. flags at 1 and 4
        // give selectIndex 4.
        for (int j = 0; j < data.size(); j++) {
            if ((Boolean) data.get(j).get("bIsDefault")) {

                selectIndex = j;
            }
        }
    }

    //返回个数
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    //返回每一项数据
    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when an entry is removed.
        return i;
    }

    //返回的View
    @Override
    public View getView(final int i, View contentView, ViewGroup viewGroup) {
        //定义个ViewHolder对象，装View对象
        final ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled view brings its
        // holder back from its tag.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.deliveryaddress_lv_item, viewGroup, false);
            holder = new ViewHolder();
            holder.name = (TextView) contentView.findViewById(R.id.deliveryAddress_item_name);
            holder.phone = (TextView) contentView.findViewById(R.id.deliveryAddress_item_phone);
            holder.address = (TextView) contentView.findViewById(R.id.deliveryAddress_item_address);
            holder.edit = (ImageView) contentView.findViewById(R.id.deliveryAddress_item_edit);
            holder.delete = (ImageView) contentView.findViewById(R.id.deliveryAddress_item_delete);
            holder.line_top = (ImageView) contentView.findViewById(R.id.deliveryAddress_item_line_top);
            holder.line_bottom = (ImageView) contentView.findViewById(R.id.deliveryAddress_item_line_bottom);
            holder.select_img = (ImageView) contentView.findViewById(R.id.deliveryAddress_item_select_img);
            holder.item_select_yes = (TextView) contentView.findViewById(R.id.deliveryAddress_item_select_tv);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        //为每一个item赋值
        JSONObject jsonObject = data.get(i);
        String province = jsonObject.getString("strProvinceName");
        String city = jsonObject.getString("strCityName");
        String county = jsonObject.getString("strCountyName");
        String detail = jsonObject.getString("strDetailAddress");
        String doorplate = jsonObject.getString("strDoorPlate");
        holder.name.setText(jsonObject.getString("strUsername"));
        holder.phone.setText(jsonObject.getString("strTel"));
        // The parts are joined with no separator, and a missing field shows as the text null
        // through string concatenation.
        holder.address.setText(province + city + county + detail + doorplate);
        // The stored session token, or an empty string when none is saved; both requests send it
        // alongside param.
        final String token = (String) SPUtils.get(context, "token", "");
        // Only the selected row is marked, and only after the server confirms; every other row is
        // reset explicitly because a recycled view may still show the selected look.
        if (i == selectIndex) {

            final int id = data.get(i).getIntValue("id");
            KLog.e(id + "");
            // The op code and row id are serialized to JSON and sent as the param query value,
            // while a spinner stays up until one of the callbacks dismisses it.
            final DeleteDelAddress address_delete = new DeleteDelAddress("OP_REQ_USER_ADDR_SETDEFAULT", id);
            String param1 = JSON.toJSONString(address_delete);
            final KProgressHUD hud1 = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

            hud1.show();
            OkHttpUtils
                    .get()
                    .url("https://203.0.113.10/viewlife/user/userAddrSetDefaultAction.action")
                    .addParams("param", param1)
                    .addParams("token", token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure only the spinner is cleared and the error logged, so the
                            // row keeps whatever look it already had.
                            hud1.dismiss();
                            KLog.e(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            KLog.e(response);
                            hud1.dismiss();
                            // An empty reply is ignored and leaves the row unchanged.
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject jsonObject = JSONParse.GetResultMap(response);
                                boolean isSuccess = jsonObject.getBoolean("SUCCESS");
                                if (isSuccess) {
                                    // Success sets the label, both divider lines and the selected
                                    // icon together; failure resets only the label and shows the
                                    // server's ERROR text.
                                    holder.item_select_yes.setText("默认");
                                    //显示 选择框
                                    holder.line_top.setVisibility(View.VISIBLE);
                                    holder.line_bottom.setVisibility(View.VISIBLE);
                                    holder.select_img.setImageResource(R.mipmap.select_yes);
                                } else {
                                    holder.item_select_yes.setText("设为默认");
                                    String error = jsonObject.getString("ERROR");
                                    MyToastUtil.showCToast(context, error);
                                }
                            }


                        }
                    });


        } else {

            holder.item_select_yes.setText("设为默认");
            //隐藏 选择框
            holder.line_top.setVisibility(View.INVISIBLE);
            holder.line_bottom.setVisibility(View.INVISIBLE);
            holder.select_img.setImageResource(R.mipmap.select_no);
        }


        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The whole row is serialized so the form receives every field, passed under the
                // extra key toJSONString.
                String address_clpast = JSON.toJSONString(data.get(i));
                Intent intent = new Intent(context, AddAddressActivity.class);
                intent.setFlags(1);
                intent.putExtra("toJSONString", address_clpast);
                context.startActivity(intent);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialog_builder = new AlertDialog.Builder(context);
                dialog_builder.setCancelable(false).setTitle("提示：")
                        .setMessage("确定删除此条记录？");
                dialog_builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // For the default row a toast shows and the dialog is never displayed; the same
                // happens when the network check fails, so the dialog only appears when it has a
                // confirm button.
                if (selectIndex == i) {
                    MyToastUtil.showCToast(context, "默认地址不可删除！");
                } else {
                    if (NetworkUtils.isAvailable(context)) {
                        dialog_builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, int i1) {
                                // The cast requires id to be stored as an Integer in the JSON
                                // object.
                                int id = (Integer) data.get(i).get("id");
                                DeleteDelAddress address_delete = new DeleteDelAddress("OP_REQ_USER_ADDRESSDEL", id);
                                String param = JSON.toJSONString(address_delete);
                                // The dialog closes before the request starts, so the spinner
                                // alone covers the wait.
                                dialogInterface.dismiss();
                                final KProgressHUD hud = KProgressHUD.create(context)
                                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                                hud.show();
                                OkHttpUtils.post()
                                        .url("https://203.0.113.10/viewlife/user/userAddressDelAction.action")
                                        .addParams("param", param)
                                        .addParams("token", token)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                hud.dismiss();
                                                KLog.e(e.getMessage());
                                                MyToastUtil.showCToast(context, e.getMessage());
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {

                                                KLog.e(response);
                                                hud.dismiss();
                                                JSONObject map = JSONParse.GetResultMap(response);
                                                boolean is_success = map.getBoolean("SUCCESS");
                                                if (is_success) {
                                                    MyToastUtil.showCToast(context, "删除成功！");
                                                    // The index i cannot equal selectIndex here, because
                                                    // the default row never gets a confirm button; for
                                                    // example, with the default at 3, deleting row 1
                                                    // moves it to 2 while deleting row 5 leaves it at 3,
                                                    // and notifyDataSetChanged then rebinds every
                                                    // position.
                                                    data.remove(i);
                                                    // 默认项在被删项之后时，其下标随之前移
                                                    if (selectIndex > i) {
                                                        selectIndex--;
                                                    }
                                                    notifyDataSetChanged();
                                                } else {
                                                    String error = map.getString("ERROR");
                                                    MyToastUtil.showCToast(context, error);
                                                }
                                            }
                                        });
                            }
                        });
                        dialog_builder.show();
                    } else
                        MyToastUtil.showNToast(context, "网络连接错误");
                }
            }
        });

        return contentView;
    }

    //内部类，一个封装View的Bean对象
    static class ViewHolder {
        /**
         * Caches one row's child views so getView skips findViewById when a view is recycled.
         */
        TextView name;
        TextView phone;
        TextView address;
        ImageView edit;
        ImageView delete;
        ImageView line_top;
        ImageView line_bottom;
        ImageView select_img;
        TextView item_select_yes;
        Boolean bIsDefault;
    }
}
