/*
 * Binds a list of payment records, each a JSON object, to list rows and lets the user delete a
 * record on the server. getView fills a recycled or newly inflated row from the record's bill
 * number, fee category, total fee and state, and attaches a delete handler to the row's icon. The
 * handler confirms with a dialog, posts the bill number with the stored login token, and on a
 * successful reply removes the record from the shared list and refreshes the rows. Network
 * callbacks run against the same list the adapter displays, so the list and the UI stay in step
 * only through notifyDataSetChanged.
 */
package info.jalnoria.aries.adapter;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.model.paymentRecords.PayRecordsDeleteModel;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.SPUtils;
import info.jalnoria.aries.utils.network.NetworkUtils;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.util.List;

import okhttp3.Call;

public class PaymentRecordsAdapter extends BaseAdapter implements IConstants {
    /**
     * Stored by reference from the constructor, so removals made after a delete also change the
     * caller's list.
     */
    private List<JSONObject> data;
    Context context;
    private LayoutInflater inflater;
    private ListView lv;
    /**
     * Starts at -1 until setClickPosition is called.
     */
    int clickPosition=-1;

    /**
     * 构造函数
     */
    public PaymentRecordsAdapter(Context context,
                                 List<JSONObject> data,ListView lv) {
        this.context=context;
        this.data=data;
        this.lv=lv;
        // Built once here so that getView can inflate rows without looking it up again.
        inflater = LayoutInflater.from(context);
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    /**
     * 获取Item的数量
     */
    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * 获取Item的内容
     */
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * 获取Item的id
     */
    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids of later rows shift by one after a record is
        // removed.
        if (data != null) {
            return  position;
        }
        return 0;
    }

    /**
     * 将每个Item绑定布局文件
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder; //当前Item的UI对象
        // A null view means a new row: inflate it and find its child views once, storing them in
        // the tag; a recycled row reuses the holder from its tag instead.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_paymentrecords, viewGroup, false);
            holder.item_payment_num = (TextView) view.findViewById(R.id.item_payment_num);
            holder.item_payment_category = (TextView) view.findViewById(R.id.item_payment_category);
            holder.item_payment_money = (TextView) view.findViewById(R.id.item_payment_money);
            holder.item_payment_status = (TextView) view.findViewById(R.id.item_payment_status);
            holder.payment_delete = (ImageView) view.findViewById(R.id.item_payment_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        JSONObject temp = data.get(i);

        holder.item_payment_num.setText(temp.getString("strBillNo"));
        holder.item_payment_category.setText(temp.getString("strFeeCategory"));
        // The fee is read with get and converted with String.valueOf, so a numeric value prints in
        // its default form and a missing key shows as "null".
        holder.item_payment_money.setText(String.valueOf(temp.get("fTotalFee")));

        String str = temp.getString("strState");
        // A null or empty state leaves the status view untouched; a state containing 未 is grey,
        // any other state uses the theme color.
        if (!TextUtils.isEmpty(str)){
            if (str.contains("未")){
                holder.item_payment_status.setTextColor(context.getResources().getColor(R.color.text_color_grey));
            }else {
                holder.item_payment_status.setTextColor(context.getResources().getColor(R.color.theme_color));
            }
            holder.item_payment_status.setText(str);
        }

        // Read from preferences each time the row is bound, defaulting to an empty string, and
        // captured by the click handler below.
        final String token=(String)SPUtils.get(context,"token","");
        holder.payment_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false).setTitle("提示：").setMessage("确定删除此条记录？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                // The confirm button is added and the dialog shown only when the network is
                // reported available; otherwise tapping the icon shows nothing.
                if (NetworkUtils.isAvailable(context)){
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the position captured when the row was bound, so the bill
                            // number comes from whatever record sits at that index at confirm
                            // time.
                            String strBillNo=data.get(i).getString("strBillNo");
                            KLog.e("strBillNo",strBillNo);
                            // The request body is the delete model serialized to JSON, carrying
                            // the operation code and the bill number.
                            String param=JSON.toJSONString(new PayRecordsDeleteModel("OP_REQ_USER_PAYRECORDSDELETE",strBillNo));

                            // The spinner stays up until either callback dismisses it.
                            final KProgressHUD hud = KProgressHUD.create(context)
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                            hud.show();
                            OkHttpUtils.post().url("https://203.0.113.10/viewlife/user/userPayRecordsDeleteAction.action").addParams("param",param)
                                    .addParams("token",token).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    hud.dismiss();
                                    MyToastUtil.showCToast(context,"删除失败！");
                                    KLog.e(e.getMessage());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    hud.dismiss();
                                    KLog.e(response);
                                    // An empty reply does nothing beyond dismissing the spinner.
                                    if (!TextUtils.isEmpty(response)){
                                        JSONObject result= JSONParse.GetResultMap(response);
                                        // Only the SUCCESS flag of the parsed result decides which
                                        // toast is shown.
                                        boolean success=result.getBoolean("SUCCESS");
                                        if (success){
                                            MyToastUtil.showCToast(context,"删除成功！");

                                            // Removes by the same captured index and redraws, so
                                            // every row after it moves up one place.
                                            data.remove(i);
                                            notifyDataSetChanged();
                                        }else {
                                            String error=result.getString("ERROR");
                                            MyToastUtil.showCToast(context,"删除失败！");
                                        }
                                    }

                                }
                            });
                        }
                    });
                    builder.show();

                }
            }
        });

        return view;
    }

    /**
     * 自定义的内部类，ViewHolder
     */
    class ViewHolder {
        TextView item_payment_num;
        TextView item_payment_category;
        TextView item_payment_money;
        TextView item_payment_status;
        ImageView payment_delete;
    }
}
