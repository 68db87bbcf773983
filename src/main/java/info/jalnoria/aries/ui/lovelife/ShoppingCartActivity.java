/*
 * Shows a cart passed in by the caller as a sliding panel, letting the user raise or lower each
 * item's count. The cart list and running total arrive as intent extras and are read in
 * findViewById. The adapter's plus and minus listeners change both the list and the total, and set
 * a result flag. Leaving through the cancel button or the outside area first puts the list, total
 * and flag into the result, then plays a closing animation whose end listener finishes the
 * activity.
 */
package info.jalnoria.aries.ui.lovelife;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import info.jalnoria.aries.R;
import info.jalnoria.aries.ui.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShoppingCartActivity extends BaseActivity{

    /**
     * Intent key used both for the incoming cart list and for the list sent back in back().
     */
    public static String SHOPPING_CART_LIST = "SHOPPING_CART_LIST";
    /**
     * Intent key for the running total, used both when reading it in and when returning it.
     */
    public static String SHOPPING_AGGREGATE_AMOUNT = "AGGREGATE_AMOUNT";
    private Button btn_posts_detail_cannel;
    private LinearLayout ll_posts_detail_more_menuview;//选择更多界面布局
    private Animation closeAnim;
    private shoppingCartAdapter sca;
    private ListView shopping_cart_goods_list;
    /**
     * Running cart total; the add and reduce listeners change it by each item's rounded current
     * price.
     */
    private Double aggregate_amount;
    /**
     * Formats to two decimals with HALF_EVEN rounding, for example 3.456 becomes "3.46" and 0.5
     * becomes ".50", which Double.parseDouble still reads as 0.5.
     */
    private DecimalFormat df = new DecimalFormat(".00");
    private ArrayList<CommodityInfo> shoppingCartGoodsList = new ArrayList<CommodityInfo>();
    /**
     * Result code passed to setResult: 0 until an add or reduce click sets it to 1. It is static,
     * so the value is shared by every instance in the process.
     */
    private static int IFCHANGS = 0;
    private ArrayList<CommodityInfo> shoppingCartGoodslistArrangement = new ArrayList<CommodityInfo>();
    private Button checkout;
    @Override
    public void onClick(View v) {
        // back() runs before closePage() so the result is set before the animation finishes the
        // activity.
        switch (v.getId()) {
            case R.id.btn_posts_detail_cannel:
                back();
                closePage();
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shopping_cart);
    }

    @Override
    protected void findViewById() {
        btn_posts_detail_cannel = (Button) findViewById(R.id.btn_posts_detail_cannel);
        // Replaces the empty list from the field initializer; getSerializableExtra returns null
        // when the extra is absent, and getCount then reads its size, so callers must supply this
        // extra.
        shoppingCartGoodsList = (ArrayList<CommodityInfo>) getIntent().getSerializableExtra(SHOPPING_CART_LIST);
        // The double is converted to a string and parsed straight back, so the value does not
        // change; a missing extra gives 0.0.
        aggregate_amount = Double.parseDouble(String.valueOf(getIntent().getDoubleExtra(SHOPPING_AGGREGATE_AMOUNT, 0.00)));
        closeAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_posts_detail_more_out);
        shopping_cart_goods_list = (ListView) findViewById(R.id.shopping_cart_goods_list);
        ll_posts_detail_more_menuview = (LinearLayout) findViewById(R.id.ll_posts_detail_more_menuview);
        // The adapter reads shoppingCartGoodsList directly, so that list has to be loaded in this
        // method before the adapter is attached in setListener.
        sca = new shoppingCartAdapter();
    }



    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        shopping_cart_goods_list.setAdapter(sca);
        btn_posts_detail_cannel.setOnClickListener(this);
        // Attaching this listener is what makes the closing animation end the activity.
        closeAnim.setAnimationListener(new mAnimationListener());
    }

    @Override
    protected boolean isCheckNetwork() {
        return false;
    }

    /**
     * 点击页面左右外侧返回事件
     * @param v
     */
    public void touchOther(View v){
        // Same order as the cancel button: set the result first, then animate out.
        back();
        closePage();
    }

    /**
     * 关闭页面动画
     */
    private void closePage(){
        // Skips a restart if the animation is already running, so repeated taps do not replay it.
        if(!closeAnim.hasStarted()){
            ll_posts_detail_more_menuview.startAnimation(closeAnim);
        }
    }

    /**
     * 返回数据到调用页面
     */
    private void back(){
        Intent intent= new Intent();
        intent.putExtra(SHOPPING_AGGREGATE_AMOUNT,aggregate_amount);
        intent.putExtra(SHOPPING_CART_LIST,shoppingCartGoodsList);
        setResult(IFCHANGS,intent);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }


    private class mAnimationListener implements Animation.AnimationListener{

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The activity closes only when the slide-out animation ends, not when the button is
            // tapped.
            finish();
            // Zero resources turn off the system exit transition, because the panel has already
            // animated out.
            overridePendingTransition(0,0);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }




    /**
     *      实现购物车展示的适配器
     */

    class shoppingCartAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // One row per cart entry; rows removed through the reduce listener leave the list at
            // once.
            return shoppingCartGoodsList.size();
        }

        @Override
        public Object getItem(int i) {
            // getView reads items straight from shoppingCartGoodsList rather than through this
            // method.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }



        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            LinearLayout  layoutview;
            // Reuses a recycled row only if it is a LinearLayout, and takes its holder from the
            // tag; otherwise a new row is inflated and tagged.
            if (view == null || !(view instanceof LinearLayout)) {
                layoutview = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_commodity_list_item, null);

                holder = new ViewHolder();
                holder.iv_product_img =(ImageView) layoutview.findViewById(R.id.iv_product_img);
                holder.totally_worth_goods_name =(TextView)layoutview.findViewById(R.id.totally_worth_goods_name);//商品名称
                holder.totally_worth_goods_prices=(TextView) layoutview.findViewById(R.id.totally_worth_goods_prices);//商品现价
                holder.totally_worth_goods_oldprices=(TextView) layoutview.findViewById(R.id.totally_worth_goods_oldprices);//商品原价
                holder.purchase_number=(TextView) layoutview.findViewById(R.id.purchase_number);//添加单个商品到购物车
                holder.add_goods=(ImageView) layoutview.findViewById(R.id.add_goods);//添加商品
                holder.reduce_goods=(ImageView) layoutview.findViewById(R.id.reduce_goods);//删减商品
                holder.choice_commodity_number=(TextView) layoutview.findViewById(R.id.choice_commodity_number);//当前单个商品选中的数目
                layoutview.setTag(holder);
            }else{
                layoutview = (LinearLayout) view;
                holder = (ViewHolder) view.getTag();
            }

            final CommodityInfo goods = shoppingCartGoodsList.get(position);
            // setFlags replaces every paint flag with strike-through alone, so anti-aliasing is
            // turned back on in the next line.
            holder.totally_worth_goods_oldprices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置原价为中划线效果
            holder.totally_worth_goods_oldprices.getPaint().setAntiAlias(true);
            ImageLoader.getInstance().displayImage(shoppingCartGoodsList.get(position).getImage(), holder.iv_product_img);
            holder.totally_worth_goods_name.setText(shoppingCartGoodsList.get(position).getName());
            holder.totally_worth_goods_prices.setText(shoppingCartGoodsList.get(position).getCurrent_price());
            holder.totally_worth_goods_oldprices.setText(shoppingCartGoodsList.get(position).getOrigin_price());
            // The count and the minus button are shown only for items with a nonzero cart count.
            if ( goods.getAdd_cart_number()!= 0) {

                holder.choice_commodity_number.setVisibility(View.VISIBLE);
                holder.reduce_goods.setVisibility(View.VISIBLE);
                holder.choice_commodity_number.setText(goods.getAdd_cart_number()+"");
            }//判断同种商品的数目情况
                // A one-element array so the anonymous listeners below can change the count, which
                // a captured local could not do.
                final   int[] single_commodities_number = {0};
            //添加按钮点击事件
            final ViewHolder holder1 = holder;
                holder.add_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The starting count is parsed from the row's text rather than taken from
                        // goods, so the text must hold an integer.
                        single_commodities_number[0] =Integer.parseInt(holder1.choice_commodity_number.getText().toString()) ;
                        if ( goods.getAdd_cart_number()!= 0) {
                            holder1.choice_commodity_number.setVisibility(View.VISIBLE);
                            holder1.reduce_goods.setVisibility(View.VISIBLE);
                        }
                        single_commodities_number[0]++;
                        boolean ifexist = false;
                        // The price is rounded to two decimals and parsed back before it is added.
                        // For example, a price of "9.995" formats as "10.00", so 10.0 is added to
                        // the total.
                        String format = df.format(Double.parseDouble(goods.getCurrent_price()));
                        aggregate_amount = aggregate_amount + (Double.parseDouble(format));
                            goods.setAdd_cart_number(single_commodities_number[0]);
                            holder1.choice_commodity_number.setText(single_commodities_number[0]+"");
                            // Adds goods only if no entry has the same id under ==. A match breaks
                            // out with ifexist false; a full pass with no match leaves it true. An
                            // empty list takes the goods directly.
                            if (shoppingCartGoodsList.size()!=0) {
                                for (int i = 0; i < shoppingCartGoodsList.size(); i++) {
                                    if (goods.getId() ==shoppingCartGoodsList.get(i).getId() ){
                                        ifexist=false;
                                        break;
                                    }else{
                                        ifexist=true;
                                    }
                                }

                            }else{
                                shoppingCartGoodsList.add(goods);
                            }

                            if (ifexist){
                                shoppingCartGoodsList.add(goods);
                            }

                        // Marks the cart as changed, so back() returns result code 1.
                        IFCHANGS =1;
                    }
                });

                //删除按钮点击事件
                holder.reduce_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A count of "0" only hides the controls; the total and the list stay as
                        // they are.
                        if (holder1.choice_commodity_number.getText().equals("0")){
                            holder1.reduce_goods.setVisibility(View.GONE);
                            holder1.choice_commodity_number.setVisibility(View.GONE);
                        }else{
                            single_commodities_number[0] =Integer.parseInt(holder1.choice_commodity_number.getText().toString()) ;
                            // For example, a count of 2 with a price of 5.5 goes to 1, and 5.5 is
                            // taken off the total.
                            single_commodities_number[0]--;
                            String format = df.format(Double.parseDouble(goods.getCurrent_price()));
                            aggregate_amount = aggregate_amount - (Double.parseDouble(format));
                            goods.setAdd_cart_number(single_commodities_number[0]);
                            holder1.choice_commodity_number.setText(single_commodities_number[0]+"");
                            holder1.choice_commodity_number.setVisibility(View.VISIBLE);
                            // At zero the row's controls are hidden and goods is removed from the
                            // cart list by equals, so it is not returned to the caller.
                            if (single_commodities_number[0] == 0){
                                holder1.reduce_goods.setVisibility(View.GONE);
                                holder1.choice_commodity_number.setVisibility(View.GONE);
                                shoppingCartGoodsList.remove(goods);
                            }
                            IFCHANGS =1;
                        }
                    }
                });

            return layoutview;
        }
        /**
         * Holds a row's child views so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            ImageView iv_product_img,add_goods,reduce_goods;
            TextView totally_worth_goods_name,totally_worth_goods_prices,totally_worth_goods_oldprices,choice_commodity_number,purchase_number;
        }

    }


}
