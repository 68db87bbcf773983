/*
 * Backs a list of smart-card application records with one row per SmartCardRecordBean. getView
 * builds or recycles a row, fills it from the bean at that position, and maps the pay status and
 * card type code to a label, a colour and the visibility of a continue-payment button. The button
 * opens SmartCardPayActivity for that record. The edit icon opens a dialog whose confirm action
 * calls editNetItem, which posts the new name and mobile, writes them into the same bean on
 * success and redraws the list. Each overridable method first hands its call to PatchProxy through
 * the static changeQuickRedirect and returns early when the proxy reports the call as supported.
 */
package info.jalnoria.aries.adapter.smartcard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.smartcard.SmartCardPayActivity;
import info.jalnoria.aries.bean.smartcard.SmartCardRecordBean;
import info.jalnoria.aries.net.IConstants;
import info.jalnoria.aries.utils.PerfectClickListener;
import info.jalnoria.aries.utils.TimeUtil;
import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.util.List;

import okhttp3.Call;

public class SmartCardRecordsAdapter extends BaseAdapter implements IConstants {
    /**
     * Static and null by default, so each method runs its own body; once assigned, it applies to
     * every instance of this adapter.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The caller's list, stored by reference rather than copied, so a bean edited after a
     * successful update is the same object the caller holds.
     */
    private List<SmartCardRecordBean> datas;
    /**
     * Resolved once in the constructor. Red marks unpaid and failed rows; green marks paid rows
     * and card type "1".
     */
    private final int color_red;
    private final int color_green;

    /**
     * The context is kept for inflating rows, reading colours, showing toasts, building the dialog
     * and starting the payment activity.
     */
    public SmartCardRecordsAdapter(List<SmartCardRecordBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.color_red = context.getResources().getColor(R.color.text_color_red);
        this.color_green = context.getResources().getColor(R.color.dark_green_smartcard);
    }

    @Override
    public int getCount() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2694, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // A null list counts as empty, so the list shows no rows instead of failing.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{i}, this, changeQuickRedirect, false, 2695, new Class[]{int.class}, Object.class);
            if (proxyResult.isSupported) {
                return (Object) proxyResult.result;
            }
        }
        return datas == null ? null : datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position; it is 0 for every position when there is no list.
        return datas == null ? 0 : i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{i, convertView, viewGroup}, this, changeQuickRedirect, false, 2696, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        MyViewHolder holder;
        // A new row is inflated against the parent without attaching it, and its child views are
        // cached in a holder stored as the tag. A recycled row reuses that holder, so every field
        // below must be set again on each bind or it would keep the previous record's values.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.item_smartcard_records, viewGroup, false);
            holder.cardType = (TextView) convertView.findViewById(R.id.tv_carType);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.addr = (TextView) convertView.findViewById(R.id.tv_addr);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.payStatus = (TextView) convertView.findViewById(R.id.tv_paystatus);
            holder.payContinue = (Button) convertView.findViewById(R.id.btn_payContinue);
            holder.payDate = (TextView) convertView.findViewById(R.id.tv_payTime);
            holder.imgEdit = (ImageView) convertView.findViewById(R.id.img_edit);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // These locals are final so the click listeners created below can capture this row's bean,
        // card type and id.
        final SmartCardRecordBean scri = datas.get(i);
        final String cardType = scri.getFiled3();
        holder.name.setText(scri.getName());
        // The three names are joined with no separator; for example, community "A", building "3"
        // and room "201" display as "A3201".
        holder.addr.setText(scri.getCommunityName() + scri.getBuildName() + scri.getRoomName());
        holder.phone.setText(scri.getMobile());
        final int payStatus = scri.getPayStatus();
        final int applyId = scri.getId();
        // Status 0 means unpaid: red text and the continue button shown. Status 1 means paid:
        // green text and the button hidden. Any other value, such as 2 or -1, falls to "payment
        // failed" with the button shown.
        if (payStatus == 0) {
            holder.payStatus.setText("未支付");
            holder.payStatus.setTextColor(color_red);
            holder.payContinue.setVisibility(View.VISIBLE);
        } else if (1 == payStatus) {
            holder.payStatus.setText("已支付");
            holder.payStatus.setTextColor(color_green);
            holder.payContinue.setVisibility(View.GONE);
        } else {
            holder.payStatus.setText("支付失败");
            holder.payStatus.setTextColor(color_red);
            holder.payContinue.setVisibility(View.VISIBLE);
        }

        // This check runs after the status branch so that card type "1" (regular access card)
        // overrides it: even a row with status 0 shows paid in green with no button. Types "2" and
        // "3" only set the label, and TextUtils.equals returns false for a null code.
        if (TextUtils.equals("1", cardType)) {
            holder.cardType.setText("门禁卡（普通卡）");
            holder.payContinue.setVisibility(View.GONE);//普通卡不需要继续支付
            holder.payStatus.setText("已支付");
            holder.payStatus.setTextColor(color_green);
        } else if (TextUtils.equals("2", cardType)) {
            holder.cardType.setText("门禁卡（小卡）");
        } else if (TextUtils.equals("3", cardType)) {
            holder.cardType.setText("智能交通卡");
        }

        holder.payDate.setText(TimeUtil.getTimeWithLong(scri.getCreateTime()));
        // A new listener is attached on every bind, so a recycled button always opens payment for
        // the record currently shown rather than an earlier one.
        holder.payContinue.setOnClickListener(new PerfectClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNoDoubleClick(View v) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2698, new Class[]{View.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // The activity receives the card type as a String extra and the record id as an
                // int extra.
                Intent intent = new Intent(context, SmartCardPayActivity.class);
                intent.putExtra("cardType", cardType);
                intent.putExtra("applyId", applyId);
                context.startActivity(intent);
            }
        });
        holder.imgEdit.setOnClickListener(new PerfectClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNoDoubleClick(View v) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2699, new Class[]{View.class}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                // A fresh content view is inflated on each click, with no parent because it
                // becomes the dialog's view.
                View v_dialog_content = mInflater.inflate(R.layout.view_dialog_smartcard_apply, null);
                TextView cardType_ = (TextView) v_dialog_content.findViewById(R.id.tv_carType_dialog);
                final EditText name = (EditText) v_dialog_content.findViewById(R.id.tv_name_dialog);
                TextView addr = (TextView) v_dialog_content.findViewById(R.id.tv_addr_dialog);
                final EditText phone = (EditText) v_dialog_content.findViewById(R.id.tv_phone_dialog);

                // Same code-to-label mapping as the row, shown read-only in the dialog.
                if (TextUtils.equals("1", cardType)) {
                    cardType_.setText("门禁卡（普通卡）");
                } else if (TextUtils.equals("2", cardType)) {
                    cardType_.setText("门禁卡（小卡）");
                } else if (TextUtils.equals("3", cardType)) {
                    cardType_.setText("智能交通卡");
                }

                // Not cancelable, so the dialog can be closed only through its buttons or the
                // request callbacks.
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setView(v_dialog_content)
                        .setCancelable(false)
                        .setPositiveButton("修改", new DialogInterface.OnClickListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (changeQuickRedirect != null) {
                                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2700, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                    if (proxyResult.isSupported) {
                                        return;
                                    }
                                }
                                // Both fields must be non-empty to send the update.
                                // TextUtils.isEmpty checks length only, so a value of spaces
                                // passes this test.
                                String name_ = name.getText().toString();
                                String phone_ = phone.getText().toString();
                                if (!TextUtils.isEmpty(name_) && !TextUtils.isEmpty(phone_)) {
                                    //网络修改
                                    editNetItem(applyId, name_, phone_, dialogInterface, scri);
                                } else {
                                    // Nothing is sent and the bean stays unchanged when either
                                    // field is empty.
                                    MyToastUtil.showNToast(context, "请填写完整信息");
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            // The handler is empty; the dialog still closes, since an AlertDialog
                            // dismisses itself after a button click.
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).create();

                if (null != alertDialog) {

                    // A failure to set the window animation is only logged, and the dialog is
                    // still filled in and shown.
                    try {
                        alertDialog.getWindow().setWindowAnimations(R.style.CustomDialogStyle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The fields are pre-filled from the bean after create() so the user edits the
                    // current values; the address is display-only.
                    name.setText(scri.getName());
                    addr.setText(scri.getCommunityName() + scri.getBuildName() + scri.getRoomName());
                    phone.setText(scri.getMobile());

                    alertDialog.show();
                }
            }
        });
        return convertView;
    }

    /**
     * Sends id, name and mobile as POST form parameters. On success it dismisses the dialog,
     * updates scri in place and calls notifyDataSetChanged, so the next getView pass shows the new
     * values without fetching the list again.
     */
    private void editNetItem(int applyId, String name_, String phone_, final DialogInterface dialog, final SmartCardRecordBean scri) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{applyId, name_, phone_, dialog, scri}, this, changeQuickRedirect, false, 2697, new Class[]{int.class, String.class, String.class, DialogInterface.class, SmartCardRecordBean.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        OkHttpUtils
                .post()
                .url("https://pay.cardservice.example:8088/metroCard/updateMetroCardInfo")
                .addParams("id", String.valueOf(applyId))
                .addParams("name", name_)
                .addParams("mobile", phone_)
                .build().execute(new StringCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            // On failure the dialog closes and a failure toast appears; the bean keeps its old
            // name and mobile.
            @Override
            public void onError(Call call, Exception e, int i) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{call, e, i}, this, changeQuickRedirect, false, 2701, new Class[]{Call.class, Exception.class, Integer.TYPE}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KLog.e(e.getMessage());
                dialog.dismiss();
                MyToastUtil.showNToast(context, "修改失败");
            }

            @Override
            public void onResponse(String s, int i) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s, i}, this, changeQuickRedirect, false, 2702, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                KLog.e(s);
                // An empty body is ignored entirely: no toast is shown and the dialog is left as
                // it is.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = JSON.parseObject(s);
                    String flg = jsonObject.getString("flg");
                    String message = jsonObject.getString("message");
                    // Only flg "1" counts as success. Any other value leaves the dialog and bean
                    // untouched, but the server's message is still shown by the toast below.
                    if (TextUtils.equals("1", flg)) {
                        dialog.dismiss();//关闭dialog
                        //更新数据源 代替更新网络请求
                        scri.setName(name_);
                        scri.setMobile(phone_);

                        // Triggers a rebind of the visible rows, which re-reads name and mobile
                        // from the updated bean.
                        notifyDataSetChanged();
                    }
                    MyToastUtil.showNToast(context, message);
                }
            }
        });
    }

    /**
     * Holds the child views found once per inflated row so that recycled rows skip findViewById.
     */
    protected static class MyViewHolder {
        TextView cardType, name, phone, addr;
        TextView payStatus, payDate;
        Button payContinue;
        ImageView imgEdit;
    }
}
