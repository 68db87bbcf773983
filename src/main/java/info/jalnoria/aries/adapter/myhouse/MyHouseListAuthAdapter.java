/*
 * Shows a list of fastjson JSONObject property records as rows with the area, the community name
 * (with or without the room number) and a relationship status label, and lets the user delete a
 * property. getView reuses rows through a ViewHolder stored as the view's tag. The delete view
 * opens a MyDialog confirmation, then posts the record id and the stored token to the delete
 * endpoint under a progress spinner. It removes the row from the list shared with the caller when
 * the reply's flg is "1". A type passed to the three-argument constructor picks the display mode
 * for the community text.
 */
package info.jalnoria.aries.adapter.myhouse;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;
import info.jalnoria.aries.widget.view.mydialog.MyDialog;

import java.util.List;

import okhttp3.Call;

/**
 * 我的房子列表的适配器
 */

public class MyHouseListAuthAdapter extends BaseAdapter implements IConstants {

    private LayoutInflater mInflater;
    /**
     * Caller's list, held by reference; getView reads the area, communityName, roomNum, id and
     * status keys from each entry.
     */
    private List<JSONObject> data;
    private Context context;
    /**
     * Stays 0 with the two-argument constructor; only the value 1 changes the output, by leaving
     * out the room number.
     */
    private int mType = 0;
    private int selectIndex = -1;

    public MyHouseListAuthAdapter(Context context, List<JSONObject> data) {
        this.context = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    public MyHouseListAuthAdapter(Context context, List<JSONObject> data, int type) {
        this.context = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
        this.mType = type;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids of later rows shift down after a delete.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only for newly inflated rows; recycled rows take their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_houselist_auth, parent, false);
            holder.city = convertView.findViewById(R.id.item_houselistauth_city);
            holder.village = convertView.findViewById(R.id.item_houselistauth_village);
            holder.delete = convertView.findViewById(R.id.item_houselistauth_delete);
            holder.type = convertView.findViewById(R.id.item_houselistauth_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = data.get(i);
        String city = object.getString("area");
        String village = object.getString("communityName");
        String room = object.getString("roomNum");
        // getIntValue yields 0 for a missing key, so a record without status falls to the default
        // branch below and hides the label.
        final int id = object.getIntValue("id");
        int status = object.getIntValue("status");//1、业主 2、同住人 3、租客
        holder.city.setText(city);
        // For example, community "Garden" with room "2-301" shows "Garden 2-301" normally and just
        // "Garden" when mType is 1.
        if (mType == 1) {//类型为1时不显示房号
            holder.village.setText(village);
        } else {
            holder.village.setText(village + " " + room);
        }
        // Status 1, 2 and 3 give the owner, co-resident and tenant labels. Other values make the
        // label INVISIBLE, which keeps the row layout the same width.
        switch (status) {
            case 1:
                holder.type.setVisibility(View.VISIBLE);
                holder.type.setText("业主");
                break;
            case 2:
                holder.type.setVisibility(View.VISIBLE);
                holder.type.setText("同住人");
                break;
            case 3:
                holder.type.setVisibility(View.VISIBLE);
                holder.type.setText("租客");
                break;

            default:
                holder.type.setVisibility(View.INVISIBLE);
                break;
        }

        // The token is read on each bind, with an empty string when none is stored, and is
        // captured by the listener together with the row's id and position.
        final String token = (String) SPUtils.get(context, "token", "");
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialog.getMyDialog(context, "提示：", "您确认要删除吗？", "取消", "确定", new MyDialog.ClickListener() {
                    @Override
                    public void doWork(boolean selected) {
                        // Nothing is sent unless the user picks the confirm button.
                        if (selected) {
                            final KProgressHUD hud = KProgressHUD.create(context)
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                            hud.show();
                            // Builds the body by hand: id 7 becomes {"id":7}, sent as the param
                            // form field.
                            String param = "{\"id\":" + id + "}";
                            OkHttpUtils
                                    .post()
                                    .url("https://203.0.113.1/viewlife/user/deletePropertyAction.action")
                                    .addParams("param", param)
                                    .addParams("token", token)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            hud.dismiss();
                                            MyToastUtil.showCToast(context, e.getMessage());
                                            KLog.e(e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            KLog.e(response);
                                            hud.dismiss();
                                            if (!TextUtils.isEmpty(response)) {
                                                // This local object shadows the row's record; it
                                                // holds the parsed reply, whose flg text is "1" on
                                                // success and is otherwise shown to the user.
                                                JSONObject object = JSON.parseObject(response);
                                                String flg = object.getString("flg");
                                                if ("1".equals(flg)) {
                                                    MyToastUtil.showCToast(context, "删除成功！");
                                                    // The item is removed at the position bound to this
                                                    // row, and notifyDataSetChanged makes the list
                                                    // rebind the visible rows with their updated
                                                    // positions.
                                                    data.remove(i);
                                                    notifyDataSetChanged();
                                                } else {
                                                    MyToastUtil.showCToast(context, flg);
                                                }
                                            } else {
                                                MyToastUtil.showCToast(context, "删除失败！");
                                            }
                                        }
                                    });

                        }
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views; here the delete control is a TextView, found by id like the others.
     */
    static class ViewHolder {
        TextView city, village;
        TextView delete, type;
    }
}
