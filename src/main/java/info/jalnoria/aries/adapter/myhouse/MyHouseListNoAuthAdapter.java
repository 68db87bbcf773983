/*
 * Lists the user's properties that are not yet verified, one row per JSON object, showing the
 * area, the community with its room number, a delete button and an auth button. The delete button
 * asks for confirmation through MyDialog, then posts the row's id with the saved token. If the
 * reply's "flg" is "1", it removes that entry from the list and redraws. The auth button depends
 * on the row's status: under review it only shows a waiting toast, otherwise it opens
 * MyHouseAuthActivity with the row's ids and names in a Bundle. The list given to the constructor
 * is kept by reference, so the caller and the adapter read and remove from the same list.
 */
package info.jalnoria.aries.adapter.myhouse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import info.jalnoria.aries.activity.myhouse.MyHouseAuthActivity;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;
import info.jalnoria.aries.widget.view.mydialog.MyDialog;

import java.util.List;

import okhttp3.Call;

public class MyHouseListNoAuthAdapter extends BaseAdapter implements IConstants {

    private LayoutInflater mInflater;
    private Context context;
    private List<JSONObject> data;
    /**
     * Set as the flags of the Intent that opens MyHouseAuthActivity; the number is passed through
     * as it stands.
     */
    private final int FLAGS_NOAUTH = 231;

    /**
     * The list is stored, not copied, so a delete here also shrinks the caller's list; getCount
     * and getView expect it to be non-null.
     */
    public MyHouseListNoAuthAdapter(Context context, List<JSONObject> data) {
        this.context = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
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
        // The row position doubles as the item id, so ids shift down by one for every row after a
        // deleted one.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_houselist_noauth, parent, false);
            holder.city = (TextView) view.findViewById(R.id.item_houselist_city);
            holder.village = (TextView) view.findViewById(R.id.item_houselist_village);
            holder.delete = (TextView) view.findViewById(R.id.item_houselist_delete);
            holder.auth = (TextView) view.findViewById(R.id.item_houselist_auth);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // fastjson returns null from getString and 0 from getIntValue for a missing key, so absent
        // ids reach the auth screen as 0.
        final JSONObject jsonObject = data.get(position);
        //区
        final String area = jsonObject.getString("area");
        //小区
        final String communityName = jsonObject.getString("communityName");
        final String roomNum = jsonObject.getString("roomNum");
        final int id = jsonObject.getIntValue("id");
        final int communityId = jsonObject.getIntValue("communityId");
        final int buildId = jsonObject.getIntValue("buildId");
        //房间号
        final int roomId = jsonObject.getIntValue("roomId");
        holder.city.setText(area);
        // For example, communityName "Park" and roomNum "3-201" show as "Park 3-201"; a missing
        // value is concatenated as the text "null".
        holder.village.setText(communityName + " " + roomNum);
        int status = jsonObject.getIntValue("status");//审核中为2
        int white_color = context.getResources().getColor(R.color.white);
        int black_color = context.getResources().getColor(R.color.text_color_black);
        // Only status 2 gets the light "under review" style; every other value, including 0 from a
        // missing key, gets the bordered "认证" style.
        if (2 == status) {
            //审核中
            holder.auth.setBackgroundResource(R.drawable.text_shape_light);
            holder.auth.setText("审核中");
            holder.auth.setTextColor(white_color);
        } else {
            //不在审核中
            holder.auth.setText("认证");
            holder.auth.setBackgroundResource(R.drawable.text_boardlight);
            holder.auth.setTextColor(black_color);
        }
        //获取token
        final String token = (String) SPUtils.get(context, "token", "");

        //删除我的房产
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when the callback gets true; any other choice just
                // closes the dialog.
                MyDialog.getMyDialog(context, "提示：", "您确认要删除吗？", "取消", "确定", new MyDialog.ClickListener() {
                    @Override
                    public void doWork(boolean b) {
                        if (b) {
                            //点击了确定
                            final KProgressHUD hud = KProgressHUD.create(context).setStyle(
                                    KProgressHUD.Style.SPIN_INDETERMINATE);
                            hud.show();
                            // The JSON is built by hand, e.g. id 57 gives {"id":57}, and is sent
                            // as the form field "param" alongside the token.
                            String params = "{\"id\":" + id + "}";
                            OkHttpUtils
                                    .post()
                                    .url("https://203.0.113.10/viewlife/user/deletePropertyAction.action")
                                    .addParams("param", params)
                                    .addParams("token", token)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int i) {
                                            hud.dismiss();
                                            MyToastUtil.showCToast(context, "删除失败！");
                                            KLog.e(e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(String s, int i) {
                                            KLog.e(s);
                                            hud.dismiss();
                                            // An empty body counts as failure. Otherwise a "flg"
                                            // of "1" means deleted, and any other value is shown
                                            // to the user as the toast text.
                                            if (!TextUtils.isEmpty(s)) {
                                                JSONObject jsonObject1 = JSON.parseObject(s);
                                                String result = jsonObject1.getString("flg");
                                                if ("1".equals(result)) {
                                                    MyToastUtil.showCToast(context, "删除成功！");
                                                    // Removes the index captured when this row was
                                                    // bound, then notifyDataSetChanged makes the
                                                    // ListView rebind every visible row.
                                                    data.remove(position);
                                                    notifyDataSetChanged();
                                                } else {
                                                    MyToastUtil.showCToast(context, result);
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
        //点击认证
        if (2 == status) {
            //点击了审核中按钮，给出提示：审核中请耐心等待
            holder.auth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyToastUtil.showCToast(context, "您的房产正在审核中，请耐心等待.....");
                }
            });
        } else {
            holder.auth.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    // Passes all four ids and three strings read from this row, under the same key
                    // names used in the JSON.
                    Intent intent = new Intent(context, MyHouseAuthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    bundle.putInt("communityId", communityId);
                    bundle.putInt("buildId", buildId);
                    bundle.putInt("roomId", roomId);
                    bundle.putString("area", area);
                    bundle.putString("communityName", communityName);
                    bundle.putString("roomNum", roomNum);
                    intent.putExtras(bundle);
                    intent.setFlags(FLAGS_NOAUTH);
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * Caches the four views of one row so that rebinding a recycled view skips the lookups.
     */
    static class ViewHolder {
        //市和区
        TextView city;
        //某某小区，某栋楼xx
        TextView village;
        //删除我的房产
        TextView delete;
        //去认证
        TextView auth;
    }
}
