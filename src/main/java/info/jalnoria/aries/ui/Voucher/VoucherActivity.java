/*
 * Shows the user's vouchers in an expandable list, loaded with a GET request whose JSON list is
 * parsed into Voucherinfo objects. The inner adapter reads the activity's voucherinfos field
 * directly, so each reload replaces that list and then calls notifyDataSetChanged. Tapping a row's
 * top section expands its bottom section, and only one row is expanded at a time. The bottom
 * section holds use and share buttons, which are enabled from each voucher's can_use and can_share
 * flags. Adding a voucher, from the text button or the popup menu, starts AddVoucherActivity for a
 * result, and a returnCode of 0 in that result triggers a reload.
 */
package info.jalnoria.aries.ui.Voucher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.net.SecretUtil;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.ui.lovelife.TuanActivity;

import java.util.ArrayList;
import java.util.List;

@UseVolley
public class VoucherActivity extends BaseActivity implements AdapterView.OnItemClickListener, PopupMenu.OnMenuItemClickListener {

    private ListView giftlist;

    private LinearLayout ll_page_title_back;

    /**
     * Created in findViewById and attached to the list in setListener, so findViewById must run
     * first.
     */
    private giftAdapter giftaadapter;
    /**
     * Holds the voucher for the row most recently bound in getView; it is overwritten on every
     * call.
     */
    private Voucherinfo voucherinfo;

    public int backAction = 0;
    public static final String ADD_CARD_NUMBER = "cardnumber";
    public static final String ADD_CARD_PWD = "cardpwd";
    private ImageButton ib_more;
    private TextView tv_add_card;

    /**
     * Replaced with a new list on every successful load instead of being filled in place.
     */
    private List<Voucherinfo> voucherinfos = new ArrayList<Voucherinfo>();


    private PopupMenu pop;
    private DisplayImageOptions specialProductOptions;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_page_title_back:
                finish();
                break;
            case R.id.tv_add_card:

                Intent intent = new Intent(this, AddVoucherActivity.class);

                // Request code 0 is not checked in onActivityResult; only the result code and its
                // extras matter there.
                startActivityForResult(intent, 0);
                break;
            case R.id.ib_more:

                pop.show();

                break;
        }

    }

    // 优惠券列表的适配器

    public class giftAdapter extends BaseAdapter {
        /**
         * Index of the single expanded row, or -1 when every row is collapsed.
         */
        private int expandPosition = -1;
        /**
         * One holder shared by all rows; getView resets it on every call from the recycled view's
         * tag or a new holder.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            return voucherinfos.size();
        }

        @Override
        public Object getItem(int position) {
            return voucherinfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override

        public View getView(int position, View convertView, ViewGroup parent) {

            LinearLayout view ;
            //还原布局
            if (convertView != null) {

                view = (LinearLayout) convertView;
                holder = (ViewHolder) convertView.getTag();
            } else {
                view = (LinearLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.gift_listview_item, null);
                holder = new ViewHolder();
                holder.Volume_iv = (ImageView) view.findViewById(R.id.Volume_iv);
                holder.tv_voucher_name = (TextView) view.findViewById(R.id.tv_voucher_name);
                holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
                holder.tv_pwd = (TextView) view.findViewById(R.id.tv_pwd);
                holder.tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
                holder.llItemTop = (LinearLayout) view.findViewById(R.id.ll_item_top);
                holder.llItemBottom = (LinearLayout) view.findViewById(R.id.ll_item_bottom);
                holder.buttton_employ = (Button) view.findViewById(R.id.buttton_employ);
                holder.buttton_share = (Button) view.findViewById(R.id.buttton_share);
                view.setTag(holder);
            }

            voucherinfo = voucherinfos.get(position);

            holder.tv_voucher_name.setText(voucherinfos.get(position).getName());
            holder.tv_number.setText(voucherinfos.get(position).getDesc_line1());
            holder.tv_pwd.setText(voucherinfos.get(position).getDesc_line2());
            holder.tv_end_time.setText(voucherinfos.get(position).getDesc_line3());

            // can_share equal to 1 enables sharing; any other value shows the disabled background
            // and binds a listener that only shows a toast.
            if (voucherinfo.getCan_share() == 1) {

                holder.buttton_share.setBackgroundResource(R.drawable.eject_menu_share);
                holder.buttton_share.setOnClickListener(new OnBtnClickListener(true, position));
            } else {
                holder.buttton_share.setBackgroundResource(R.drawable.eject_menu_false);
                holder.buttton_share.setOnClickListener(new OnBtnClickListener(false, position));

            }

            // Same rule for use: only a can_use value of 1 enables the button.
            if (voucherinfo.getCan_use() == 1) {
                holder.buttton_employ.setBackgroundResource(R.drawable.eject_menu);
                holder.buttton_employ.setOnClickListener(new OnBtnClickListener(true, position));

            } else {

                holder.buttton_employ.setOnClickListener(new OnBtnClickListener(false, position));

                holder.buttton_employ.setBackgroundResource(R.drawable.eject_menu_false);
            }

            //加载图片
            ImageLoader.getInstance().displayImage(
                    voucherinfos.get(position).getImage_url(), holder.Volume_iv, specialProductOptions);


            if (voucherinfo != null) {
                holder.llItemTop.setOnClickListener(new OnLvItemClickListener(position));
                // With expandPosition 2, only row 2 shows its bottom section; every other row is
                // set to GONE, which also resets recycled views that were expanded before.
                if (expandPosition == position) {
                    holder.llItemBottom.setVisibility(View.VISIBLE);
                } else {
                    holder.llItemBottom.setVisibility(View.GONE);
                }
            }
            return view;
        }

        class ViewHolder {
            ImageView Volume_iv;

            TextView tv_voucher_name;

            TextView tv_number;

            TextView tv_pwd;
            TextView tv_end_time;
            LinearLayout llItemTop;
            LinearLayout llItemBottom;
            Button buttton_employ;
            Button buttton_share;

        }

        class OnBtnClickListener implements View.OnClickListener {
            /**
             * true means the clicked button's action is allowed; the same class serves both
             * buttons, and onClick tells them apart by view id.
             */
            private boolean share;
            private int position;  //记录

            public OnBtnClickListener(boolean share, int position) {
                super();
                this.share = share;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.buttton_employ://使用

                        // Opens TuanActivity with the voucher's deal_url under the "url" extra.
                        if (share) {
                            url = voucherinfos.get(position).getDeal_url();
                            Intent intent = new Intent(mContext, TuanActivity.class);
                            //传递团购详情url
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else {

                            showToast("该券不能使用");
                        }
                        break;

                    case R.id.buttton_share://分享

                        if (share) {
                            Intent intent = new Intent(mContext, VoucherShareActivity.class);

                            Bundle bundle = new Bundle();
                            // putSerializable requires Voucherinfo to be Serializable; the whole
                            // voucher is passed to VoucherShareActivity under "voucher".
                            bundle.putSerializable("voucher", voucherinfos.get(position));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            showToast("该券不能被分享");
                        }
                        break;
                }

            }
        }

        //判断两个item中，哪个执行收缩 哪个执行展开
        class OnLvItemClickListener implements View.OnClickListener {
            private int position;

            public OnLvItemClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // For example, with row 2 expanded, tapping row 2 sets -1 and collapses it, while
                // tapping row 5 sets 5 and row 2 collapses on redraw.
                if (expandPosition == position) {//若为展开项，则收缩，反之亦然

                    expandPosition = -1;
                } else {
                    expandPosition = position;
                }
                // Rebinding every visible row is what collapses the previously expanded one.
                notifyDataSetChanged();//关闭其它items
            }
        }
    }

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_giftvoucher);
    }


    @Override
    protected void findViewById() {

        tv_add_card = (TextView) findViewById(R.id.tv_add_card);
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        giftlist = (ListView) findViewById(R.id.gift_list);


        ib_more = (ImageButton) findViewById(R.id.ib_more);
        pop = new PopupMenu(this, ib_more);
        pop.getMenuInflater().inflate(R.menu.menu_voucher, pop.getMenu());

        pop.setOnMenuItemClickListener(this);


        giftaadapter = new giftAdapter();

        // Images are cached in memory and on disk; RGB_565 uses 2 bytes per pixel instead of 4, at
        // the cost of alpha.
        specialProductOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer())
                .build();


    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        tv_add_card.setOnClickListener(this);
        ll_page_title_back.setOnClickListener(this);
        giftlist.setAdapter(giftaadapter);
        ib_more.setOnClickListener(this);


    }

    @Override
    protected void processLogic() {

        SecretUtil.getRequestUrl(mContext,NetConfig.Preferential_volume);

        // GET with null params; the listener receives an already parsed GeneralResponse rather
        // than a raw string.
        GeneralGetRequest vor = new GeneralGetRequest(mContext, NetConfig.Preferential_volume,
                new Response.Listener<GeneralResponse>() {


                    @Override
                    public void onResponse(GeneralResponse response) {
                        switch (response.getStatus()) {
                            case 200:
                                JSONObject parseObject = JSONObject.parseObject(response.getData());
                                // The data string holds a "list" array whose items are mapped onto
                                // Voucherinfo.
                                String list = parseObject.getString("list");

                                voucherinfos = JSONObject.parseArray(list,
                                        Voucherinfo.class);
                                giftaadapter.notifyDataSetChanged();
                                break;
                            default:
                                // Any other status shows the server's own message, and the current
                                // list is kept.
                                showToast(response.getMessage());
                                break;
                        }
                        // The progress dialog is closed for every status, matching the showPD call
                        // below.
                        dismissPD();
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissPD();
                showToast("网络错误,请稍后重试");
            }
        }, null);
        // Shown before the request is queued, so even a fast reply finds a dialog to dismiss.
        showPD("获取数据中...");
        mQueue.add(vor);
    }

    /**
     * Set by the use button just before it starts TuanActivity.
     */
    private String url;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {


        // Only result code 0 is handled; AddVoucherActivity sends it with returnCode and
        // returnMessage extras. A missing returnCode becomes -1, and a non-numeric one makes
        // Integer.parseInt throw NumberFormatException.
        if (resultCode == 0) {
            Intent intent = data;
            String messagereturnCode = intent.getStringExtra("returnCode");
            int returnCode = messagereturnCode == null ? -1 : Integer.parseInt(messagereturnCode);
            switch (returnCode) {
                case 0:
                    // 优惠券创建成功
                    processLogic();

                    break;

                default:
                    break;
            }

            // The server message is shown whatever the code, so both failures and successes are
            // reported.
            showToast(data.getStringExtra("returnMessage"));

        }

    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // The reload is queued before findViewById builds a new adapter and popup. Because the
        // reply arrives later on the main thread, its notifyDataSetChanged reaches the new adapter
        // that setListener attaches.
        processLogic();
        findViewById();
        setListener();
        super.onNewIntent(intent);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both the menu item and the text button start AddVoucherActivity with request code 0, so
        // both share the reload handling in onActivityResult.
        switch (item.getItemId()) {
            case R.id.add_voucher:
                Intent intent = new Intent(mContext, AddVoucherActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.voucher_history_record:

                startActivity(new Intent(mContext, VoucherHistoryRecordActivity.class));
                break;
        }
        return false;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Height in pixels of the default display, taken from the window service of the context
        // that is passed in.
        return display.getHeight();
    }

}
