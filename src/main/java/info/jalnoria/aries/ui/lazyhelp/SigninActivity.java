/*
 * Shows a month sign-in calendar and lets the user sign in once a day. processLogic loads the
 * month's data into signinDays. getTime then turns the month's first weekday into a count of blank
 * leading cells. calendarAdapter draws one cell per blank plus one per day, reading each day's
 * flag from the checkin_log bit mask. A tap on the sign-in button posts today's day of month, and
 * the reply replaces checkin_log and the totals. The grid redraw sets ifSignin once today's bit is
 * on, and the reminder toggle only stores a preference.
 */
package info.jalnoria.aries.ui.lazyhelp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zsq.eventbus.BusProvider;
import com.zsq.eventbus.Subscribe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import info.jalnoria.aries.R;
import info.jalnoria.aries.annotation.UseVolley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.SigninDays;
import info.jalnoria.aries.event.EventMsg;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.GeneralPostRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.ui.BaseActivity;
import info.jalnoria.aries.utils.SPField;
import info.jalnoria.aries.view.MyGridView;
import info.jalnoria.aries.view.SigninOkDialog;
import info.jalnoria.aries.view.SigninRuleDialog;
import info.jalnoria.aries.view.ToggleButton;

import java.util.Calendar;
import java.util.HashMap;

@UseVolley
public class SigninActivity extends BaseActivity {
    private LinearLayout ll_page_title_back;
    private TextView signin_rule;
    private RelativeLayout signin;

    private TextView user_signin_total_integral;
    private TextView user_signin_days;
    private TextView present_date;
    private ToggleButton signin_remind;
    private MyGridView signin_calendar;
    private TextView signin_tv;


    /**
     * Holds the server's month data; processLogic replaces it whole on each successful load, while
     * signin patches only its checkin_log.
     */
    private SigninDays signinDays = new SigninDays();

    private calendarAdapter adapter;

    private int ContinuousSigninDay = 0;
    /**
     * Becomes true only inside calendarAdapter.getView, when today's cell is drawn with its bit
     * set; onClick uses it to refuse a second sign-in.
     */
    private boolean ifSignin = false;
    /**
     * Number of blank cells before day 1, set by getTime, added to the cell count in getCount and
     * subtracted from each position in getView.
     */
    private int Occupying;
    float dialogheight = 2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_page_title_back:
                finish();
                break;
            case R.id.signin_rule:
                SigninRuleDialog();
                break;
            case R.id.signin:
                // Relies on ifSignin as set by getView; the progress dialog opened here is closed
                // by dismissPD in every branch of signin's callbacks.
                if (ifSignin) {
                    showToast("您已经签过到了请明天再来");
                } else {
                    showPD("签到中");
                    signin();
                }
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_signin_voucher_new);
        // The tos handler stays registered until onDestroy unregisters it.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void findViewById() {
        ll_page_title_back = (LinearLayout) findViewById(R.id.ll_page_title_back);
        signin_rule = (TextView) findViewById(R.id.signin_rule);
        signin = (RelativeLayout) findViewById(R.id.signin);
        user_signin_total_integral = (TextView) findViewById(R.id.user_signin_total_integral);
        user_signin_days = (TextView) findViewById(R.id.user_signin_days);
        present_date = (TextView) findViewById(R.id.present_date);
        signin_remind = (ToggleButton) findViewById(R.id.signin_remind);
        signin_calendar = (MyGridView) findViewById(R.id.signin_calendar);
        signin_tv = (TextView) findViewById(R.id.signin_tv);
        adapter = new calendarAdapter();
    }

    @Override
    protected void setListener() {
        ll_page_title_back.setOnClickListener(this);
        signin_rule.setOnClickListener(this);
        signin.setOnClickListener(this);
        // This runs before any data arrives, so with ifSignin still false the button gets the
        // unsigned background; getView switches it once today's bit is found.
        if (ifSignin) {
            signin.setBackgroundResource(R.drawable.bccirclegree);
        } else {
            signin.setBackgroundResource(R.drawable.bccircle);
        }
        signin_calendar.setAdapter(adapter);

        signin_remind.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Only persists the choice; processLogic restores the toggle from this same
                // setting after each load.
                SPField.DataInfo.setNotify(mContext, on);
            }
        });
    }

    @Subscribe
    public void tos(EventMsg eventMsg) {
        if (eventMsg.getMsg().equals("signin")) {
            showToast("对不起您还无法兑换礼品");
        }
    }

    private void SigninRuleDialog() {
        SigninRuleDialog dialog = new SigninRuleDialog(mContext);
        dialog.setTitle("畅e签到规则");
        dialog.show();
    }

    @Override
    protected void processLogic() {
        // GETs the current month's sign-in data when the base activity reaches processLogic.
        GeneralGetRequest ggr = new GeneralGetRequest(mContext, NetConfig.SIGNINCREDIT, new Response.Listener<GeneralResponse>() {

            @Override
            public void onResponse(GeneralResponse response) {
                switch (response.getStatus()) {
                    case 200:
                        signinDays = JSONObject.parseObject(response.getData(), SigninDays.class);
                        // Must run before notifyDataSetChanged, since getCount and getView both
                        // read Occupying.
                        getTime();

                        present_date.setText(signinDays.getYear() + "-" + signinDays.getMonth() + "-" + signinDays.getDate());
                        user_signin_total_integral.setText(signinDays.getTotal_score() + "");
                        user_signin_days.setText(signinDays.getSignin_continuously() + "");
                        boolean isNotify = SPField.DataInfo.getNotify(mContext);
                        signin_remind.setToggleOn(isNotify);
                        // Besides marking days, the redraw restores ifSignin and the signed-in
                        // button look when today's bit is already set.
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        showToast(response.getMessage());
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, null);
        mQueue.add(ggr);
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * 根据当月第一天是星期几，计算日历前面需要空出的格子数
     */
    private void getTime() {
        // Example: "3" leaves three blank cells so day 1 sits at position 3, and "7" leaves none;
        // any other value keeps the previous Occupying.
        switch (signinDays.getWeekday1()) {
            case "7":
                Occupying = 0;
                break;
            case "1":
                Occupying = 1;
                break;
            case "2":
                Occupying = 2;
                break;
            case "3":
                Occupying = 3;
                break;
            case "4":
                Occupying = 4;
                break;
            case "5":
                Occupying = 5;
                break;
            case "6":
                Occupying = 6;
                break;
        }
    }

    private void signin() {
        HashMap<String, String> key = new HashMap<String, String>();
        // Sends the day of month from the last load, so it depends on processLogic having
        // succeeded.
        key.put("day", signinDays.getDayofmonth() + "");

        GeneralPostRequest ggr = new GeneralPostRequest(mContext, NetConfig.SIGNINCREDIT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
                // All four fields must be present before they are unboxed into ints below; if any
                // is missing, the reply is reported as a network error and the dialog closed.
                if (data == null || data.getLong("checkin_log") == null || data.getInteger("total_score") == null
                        || data.getInteger("signin_continuously") == null) {
                    showToast("网络错误,请稍后重试");
                    dismissPD();
                    return;
                }
                Long aLong = data.getLong("checkin_log");
                int total_score = data.getInteger("total_score");
                int signin_continuously = data.getInteger("signin_continuously");

                user_signin_total_integral.setText(total_score + "");
                user_signin_days.setText(signin_continuously + "");
                // Only checkin_log is replaced in signinDays; the redraw then marks today's cell
                // and sets ifSignin through getView.
                signinDays.setCheckin_log(aLong);
                adapter.notifyDataSetChanged();
                SigninOkDialog dialog = new SigninOkDialog(mContext);
                // Parses the reply a second time to read signin_hint for the dialog title.
                dialog.setTitle(JSONObject.parseObject(response).getJSONObject("data").getString("signin_hint"));
                dialog.show();
                signin.setBackgroundResource(R.drawable.bccirclegree);
                signin_tv.setText("已签到");
                signin_tv.setTextColor(getResources().getColor(R.color.general_page_background));
                dismissPD();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络错误,请稍后重试");
                dismissPD();
            }
        }, key);
        mQueue.add(ggr);
    }


    class calendarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Example: a 30-day month whose first weekday is "2" gives 32 cells.
            return (signinDays.getDays() + Occupying);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_signin_calendar_gridview_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Negative offsets are the leading blank cells and get no day number.
            if (position - Occupying >= 0) {
                // checkin_log 按位记录签到，第 n 位对应当月第 n+1 天
                long round = Math.round(Math.pow(2, position - Occupying));
                long l = signinDays.getCheckin_log() & round;
                holder.daytv.setText(position - Occupying + 1 + "");
                if (l > 0) {
                    holder.signiniv.setImageResource(R.drawable.checked);
                    // Today's cell is also where the signed-in state is applied to the activity's
                    // button and flag.
                    if (position - Occupying + 1 == Integer.parseInt(signinDays.getDate())) {
                        ifSignin = true;
                        signin.setBackgroundResource(R.drawable.bccirclegree);
                        signin_tv.setText("已签到");
                        signin_tv.setTextColor(getResources().getColor(R.color.general_page_background));
                    }
                } else {
                    // Unsigned past days get the missed mark; today and later days without a bit
                    // keep whatever image the cell view already has.
                    if (position - Occupying + 1 < Integer.parseInt(signinDays.getDate())) {
                        holder.signiniv.setImageResource(R.drawable.nochecked);
                    }
                }
            } else {
                holder.daytv.setTextColor(getResources().getColor(R.color.new_general_title_text_color));
            }
            return convertView;
        }

        /**
         * Caches the cell's child views in the view tag so recycled cells skip repeated lookups.
         */
        public class ViewHolder {
            public final View root;
            public final TextView daytv;
            public final ImageView signiniv;
            public final LinearLayout item_bg;

            public ViewHolder(View root) {
                daytv = (TextView) root.findViewById(R.id.day_tv);
                signiniv = (ImageView) root.findViewById(R.id.signin_iv);
                item_bg = (LinearLayout) findViewById(R.id.item_bg);

                this.root = root;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    public int getCurrentMonthDay() {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);// 把日期设置为当月第一天
        // roll changes only the day field, so going back one from day 1 wraps to the month's last
        // day without changing the month; for a 30-day month this returns 30.
        a.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }
}
