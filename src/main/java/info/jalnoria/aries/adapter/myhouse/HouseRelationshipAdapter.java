/*
 * Shows a list of HouseRelationshipBean records as rows with each person's name, mobile number,
 * relationship label and avatar, and lets the user delete a row. getView reuses rows through a
 * ViewHolder kept in the view's tag. It then gives the row's delete frame a listener that asks for
 * confirmation through MyDialog and posts the record id and the stored token to the delete
 * endpoint while a spinner shows. When the reply's flg is "1", the listener removes the item and
 * refreshes the list. The constructor keeps the caller's list reference, so these removals also
 * change the caller's list.
 */
package info.jalnoria.aries.adapter.myhouse;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.myhouseauth.HouseRelationshipBean;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.picUtil.GlideLoadUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;
import info.jalnoria.aries.widget.view.mydialog.MyDialog;

import java.util.List;

import okhttp3.Call;

/**
 * 与住户关系的适配器
 */

public class HouseRelationshipAdapter extends BaseAdapter implements IConstants {

    private LayoutInflater mInflater;
    /**
     * Backing list that getCount, getItem and getView index into, and that a successful delete
     * shrinks.
     */
    private List<HouseRelationshipBean> dataList;
    Context context;

    public HouseRelationshipAdapter(Context context, List<HouseRelationshipBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids of later rows shift down after a delete.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated and their child views looked up only when no recycled view is offered;
        // recycled rows bring back their holder from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_houe_relationship, parent, false);
            holder.name=(TextView)convertView.findViewById(R.id.relationship_userName);
            holder.phone=(TextView)convertView.findViewById(R.id.relationship_userPhone);

            holder.type=(TextView)convertView.findViewById(R.id.item_houselistauth_type);
            holder.headimg=(ImageView)convertView.findViewById(R.id.relationship_headimg);
            holder.delete=(FrameLayout)convertView.findViewById(R.id.relationship_deleteFL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HouseRelationshipBean houseRelationshipBean=dataList.get(i);
        holder.name.setText(houseRelationshipBean.getUserName());
        holder.phone.setText(houseRelationshipBean.getMobile());
        // userType 1, 2 and 3 map to the owner, co-resident and tenant labels. Any other value
        // hides the label but keeps its space, because it uses INVISIBLE rather than GONE.
        if(1==houseRelationshipBean.getUserType()){
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText("业主");
        }else if(2==houseRelationshipBean.getUserType()){
            holder.type.setText("同住人");
            holder.type.setVisibility(View.VISIBLE);

        }else if(3==houseRelationshipBean.getUserType()){
            holder.type.setText("租客");
            holder.type.setVisibility(View.VISIBLE);
        }else {
            holder.type.setVisibility(View.INVISIBLE);
        }
        // When there is no avatar URL, any Glide load pending on this reused ImageView is cleared
        // and its drawable is emptied, so a picture from a row bound earlier does not stay.
        if(!TextUtils.isEmpty(houseRelationshipBean.getAvater())){
            GlideLoadUtils.getInstance().loadImgSquare(context,houseRelationshipBean.getAvater(),holder.headimg);
        }else {
            Glide.clear(holder.headimg);
            holder.headimg.setImageDrawable(null);
        }
        // The token is read again on every bind, with an empty string when none is stored, and is
        // captured by the delete listener below.
        String token = (String) SPUtils.get(context, "token", "");
        final int id = houseRelationshipBean.getId();//房产id
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialog.getMyDialog(context, "提示：", "您确认要删除吗？", "取消", "确定", new MyDialog.ClickListener() {
                    @Override
                    public void doWork(boolean selected) {
                        // Only the confirm button (selected true) sends the request; cancel just
                        // closes the dialog.
                        if (selected) {
                            final KProgressHUD hud = KProgressHUD.create(context)
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                            hud.show();
                            // The JSON body is built by hand: record id 42 gives {"id":42}. It is
                            // sent as the form field param next to the token field.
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
                                            // The reply is JSON whose flg field is "1" on success.
                                            // Any other flg text is shown to the user as it is,
                                            // and an empty body is reported as a failed delete.
                                            if (!TextUtils.isEmpty(response)) {
                                                String flg = JSON.parseObject(response).getString("flg");
                                                if ("1".equals(flg)) {
                                                    MyToastUtil.showCToast(context, "删除成功！");
                                                    // The item is removed by the position captured when
                                                    // this row was bound. notifyDataSetChanged then
                                                    // rebinds the visible rows, so each one gets a
                                                    // listener holding its new position.
                                                    dataList.remove(i);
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
     * Caches the row's child views so that findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        TextView name,phone;
        TextView type;
        ImageView headimg;
        FrameLayout delete;
    }
}
