/*
 * Shows the payment modes for an order and lets the user tick account balances and other methods
 * until the order total is covered. onCreate builds mList from copy() of each group item in
 * EvvoVex.PAY_MODE_LIST and of its children, linking each child to its group's copy. Each tap
 * toggles an item, handleData re-applies the enable and tick rules for the ACCOUNT and OTHER
 * groups, and updateUI recomputes the group totals. After a short delay onBackAction checks
 * coverage: if the selection covers the total, it writes the states back to EvvoVex.PAY_MODE_LIST
 * and finishes with RESULT_OK; otherwise it shows the shortfall.
 */
package com.evvovex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvovex.adapter.PayModeAdapter;
import com.evvovex.adapter.PayModeItem;
import com.evvovex.android.EvvoVex;
import com.evvovex.comm.MResource;
import com.evvovex.fragment.BaseActivity;
import com.evvovex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PayModeActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private ListView listView = null;

    private PayModeAdapter payModeAdapter = null;

    /**
     * 订单总金额
     */
    private Long amount = null;

    /**
     * Flat list that backs the adapter: each group item followed directly by its children, so
     * ListView positions index straight into it.
     */
    private List<PayModeItem> mList = new ArrayList<PayModeItem>();

    /**
     * Created during construction on the main thread, so the delayed onBackAction runs there too.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Layout and view ids are resolved by name through MResource rather than compiled resource
        // ids.
        customStyle(MResource.getIdByName(this, "layout", "com_evvovex_select_pay_mode"), "\u05a7选择支付方式", true, false);

        // 订单总金额
        amount = Long.valueOf(this.getIntent().getExtras().getString("amount"));

        PayModeItem item = null;
        PayModeItem item1 = null;
        PayModeItem item2 = null;

        List<PayModeItem> childrenList = null;

        int count = EvvoVex.PAY_MODE_LIST.size();

        for (int i = 0; i < count; i++)
        {
            item = EvvoVex.PAY_MODE_LIST.get(i);

            // Top-level entries that are not groups are skipped, and children reach mList only
            // through their group.
            if (item.isGroup())
            {
                // The group is added before its children, so each group row sits directly above
                // its own rows.
                item1 = item.copy();

                // 主元素
                mList.add(item1);

                childrenList = new ArrayList<PayModeItem>();

                List<PayModeItem> targetList = item.getChildren();

                int mCount = targetList.size();

                for (int j = 0; j < mCount; j++)
                {
                    // 子元素
                    item2 = targetList.get(j).copy();
                    // Children point at the group's copy rather than the entry in PAY_MODE_LIST,
                    // so getParentItem and getGroup stay within mList.
                    item2.setParentItem(item1);

                    childrenList.add(item2);
                    mList.add(item2);
                }

                // 主人元素拥有子元素集合
                item1.setChildren(childrenList);
            }
        }

        // 更新分组合计金额的值
        updateUI();

        listView = (ListView) this.findViewById(MResource.getIdByName(this, "id", "com_evvovex_select_pay_mode_listview"));

        // The adapter is given mList itself, so state changes made here appear after
        // notifyDataSetChanged.
        payModeAdapter = new PayModeAdapter(this, mList);

        listView.setAdapter(payModeAdapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        PayModeItem item = mList.get(position);

        // Add-bank rows are ignored: nothing toggles and the screen does not close.
        if (item.isAddBank()) return;

        // Toggled before handleData so that the rules and totals see the new tick.
        item.setChecked(!item.isChecked());

        handleData(item);

        payModeAdapter.notifyDataSetChanged();

        // onBackAction runs 32 ms later on the main thread; if the selection falls short it only
        // shows a message and the screen stays open.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                onBackAction();
            }
        }, 32);
    }

    /**
     * 处理数据
     * 
     * @param item 当前单击项对象
     */
    private void handleData(PayModeItem item)
    {
        // The rules depend on the clicked item's group tag; a tag other than ACCOUNT or OTHER gets
        // only the total refresh.
        PayModeItem parentItem = item.getParentItem();

        if ("ACCOUNT".equals(parentItem.getGroup()))
        {
            // 已勾选的账户总金额
            Long account_checked_amount = getSelectedAccountAmount();

            // Once the ticked, enabled account balances reach the total, every OTHER method is
            // unticked and disabled; otherwise they are re-enabled and keep their ticks. Example:
            // total 100 with ticked accounts of 60 and 50 gives 110, so OTHER is locked.
            List<PayModeItem> children = getGroup("OTHER").getChildren();

            PayModeItem c_item = null;

            int childCount = children.size();

            for (int i = 0; i < childCount; i++)
            {
                c_item = children.get(i);

                // 金额足够的情况下
                if (account_checked_amount >= amount)
                {
                    c_item.setChecked(false);
                    c_item.setEnabled(false);
                }
                else
                {
                    c_item.setEnabled(true);
                }
            }

            children = getGroup("ACCOUNT").getChildren();

            childCount = children.size();

            for (int i = 0; i < childCount; i++)
            {
                c_item = children.get(i);

                // 选中的账户的可用余额大于等于订单总额
                if (c_item.getAmount() >= amount && c_item.isChecked())
                {
                    // A ticked account that covers the total by itself wins: every other account
                    // is unticked and disabled. Example: total 100 and accounts [80, 120 ticked,
                    // 30] match at i = 1, which locks accounts 0 and 2.
                    int mCount = children.size();

                    for (int j = 0; j < mCount; j++)
                    {
                        PayModeItem mItem = children.get(j);

                        if (j != i)
                        {
                            mItem.setChecked(false);
                            mItem.setEnabled(false);
                        }
                    }

                    // Stopping here skips the zero-balance check below for this account and any
                    // later ones.
                    break;
                }
                else
                {
                    // 已勾选的账户总金额大于等于订单总金额，那么其它的非当前单击项
                    // 并且未选
                    if (account_checked_amount >= amount && !c_item.isChecked() && !c_item.equals(item))
                    {
                        // The ticked sum already covers the total, so unticked accounts are
                        // locked; the clicked item is exempt, so an account the user has just
                        // unticked stays enabled.
                        c_item.setChecked(false);
                        c_item.setEnabled(false);
                    }
                    else
                    {
                        // Ticked accounts, and all accounts while the total is not yet covered,
                        // are made clickable again.
                        c_item.setEnabled(true);
                    }
                }

                // 账户可用余额为0时
                if (c_item.getAmount() <= 0)
                {
                    // An account with no positive balance is always unticked and disabled,
                    // overriding the branch above.
                    c_item.setChecked(false);
                    c_item.setEnabled(false);
                }
            }
        }
        else if ("OTHER".equals(parentItem.getGroup()))
        {
            // OTHER works as a single choice: all its children are reset and then the clicked one
            // is ticked. Clicking an already ticked method therefore keeps it ticked.
            List<PayModeItem> children = parentItem.getChildren();

            PayModeItem child = null;

            int count = children.size();

            for (int i = 0; i < count; i++)
            {
                child = children.get(i);

                child.setEnabled(true);

                child.setChecked(false);
            }

            item.setChecked(true);
        }

        updateUI();
    }

    /**
     * 更新UI
     */
    private void updateUI()
    {
        // 选中的账户
        Long account_amount = getSelectedAccountAmount();

        // ACCOUNT shows min(total, ticked balances). Example: total 100 with 60 ticked shows "60";
        // with 150 ticked it shows "100".
        PayModeItem group_item = getGroup("ACCOUNT");

        if (group_item != null)
        {
            if (amount > account_amount)
            {
                group_item.setGroupValue(account_amount.toString());
            }
            else
            {
                group_item.setGroupValue(amount.toString());
            }
        }

        // OTHER shows the remainder only while one of its methods is ticked, floored at zero.
        // Example: total 100 and accounts 60 give "40"; with accounts 120 it gives "0".
        Long otherAmount = 0L;

        group_item = getGroup("OTHER");

        if (group_item != null)
        {
            List<PayModeItem> childList = group_item.getChildren();

            boolean selected = false;

            int count = childList.size();

            for (int i = 0; i < count; i++)
            {
                if (childList.get(i).isChecked())
                {
                    selected = true;

                    break;
                }
            }

            if (selected) otherAmount = amount - account_amount;

            group_item.setGroupValue(String.valueOf(otherAmount > 0 ? otherAmount : 0));
        }
    }

    /**
     * Checks that the selection covers the total and, if it does, copies the states of mList into
     * EvvoVex.PAY_MODE_LIST by list index.
     */
    private void onBackAction()
    {
        // 选中的账户可用余额总和
        Long account_amount = getSelectedAccountAmount();

        // 判断其它支付金额
        List<PayModeItem> childList = getGroup("OTHER").getChildren();

        // A ticked OTHER method counts as covering the whole total, whatever the account balances
        // are.
        int count = childList.size();

        for (int i = 0; i < count; i++)
        {
            if (childList.get(i).isChecked())
            {
                account_amount = amount;

                break;
            }
        }

        // Every entry in the shared list is reset first: groups are unticked and enabled, and all
        // other entries are unticked and disabled.
        if (account_amount >= amount)
        {
            int mCount = EvvoVex.PAY_MODE_LIST.size();

            for (int i = 0; i < mCount; i++)
            {
                PayModeItem item = EvvoVex.PAY_MODE_LIST.get(i);

                if (item.isGroup())
                {
                    item.setChecked(false);// 主元素不设置选中
                    item.setEnabled(true);
                }
                else
                {
                    item.setChecked(false);
                    item.setEnabled(false);
                }
            }

            int tempCount = mList.size();

            for (int i = 0; i < tempCount; i++)
            {
                PayModeItem tempItem = mList.get(i);

                // 选中的当前项
                if (tempItem.isChecked())
                {
                    // A ticked account entry whose balance is zero or less is still stored as
                    // unticked and disabled.
                    PayModeItem mItem = EvvoVex.PAY_MODE_LIST.get(i);

                    // 账户这一块选中后余额为0时，不做勾选
                    if ("ACCOUNT".equals(mItem.getParentItem().getGroup()) && mItem.getAmount() <= 0)
                    {
                        mItem.setChecked(false);
                        mItem.setEnabled(false);
                    }
                    else
                    {
                        mItem.setChecked(true);
                        mItem.setEnabled(true);
                    }
                }
                else
                {
                    // Unticked rows pass both their tick and enabled flags across unchanged.
                    PayModeItem mItem = EvvoVex.PAY_MODE_LIST.get(i);

                    mItem.setChecked(tempItem.isChecked());
                    mItem.setEnabled(tempItem.isEnabled());
                }
            }

            // The result carries no extras; the selection is conveyed only through the updated
            // EvvoVex.PAY_MODE_LIST.
            setResult(Activity.RESULT_OK, new Intent());

            finish();
        }
        else
        {
            // The shortfall is total minus the ticked balances, formatted by
            // StringUtil.getDoubleValue. Example: 100 - 60 passes 40.
            showMsg("您还差" + StringUtil.getDoubleValue(amount - account_amount) + "元，请继续选择其他支付方式！");
        }
    }

    /**
     * 获取已选中账户的总额
     * 
     * @return 已选中账户余额总和
     */
    private Long getSelectedAccountAmount()
    {
        // 已勾选的账户总金额
        Long account_checked_amount = 0L;

        PayModeItem item = null;

        PayModeItem groupItem = null;

        // Sums the balance of each item whose parent is tagged ACCOUNT and that is both enabled
        // and ticked. A ticked but disabled account adds nothing, and an empty list gives 0.
        int count = mList.size();

        for (int i = 0; i < count; i++)
        {
            item = mList.get(i);

            groupItem = item.getParentItem();

            if (groupItem != null)
            {
                if (item.isEnabled())
                {
                    if ("ACCOUNT".equals(groupItem.getGroup()))
                    {
                        if (item.isChecked())
                        {
                            account_checked_amount += item.getAmount();
                        }
                    }
                }
            }
        }

        return account_checked_amount;
    }

    /**
     * Finds a group through the parent link of the first item tagged with it. A group with no
     * children in mList is therefore not found, and the method returns null.
     */
    private PayModeItem getGroup(String group)
    {
        int count = mList.size();

        PayModeItem item = null;
        PayModeItem groupItem = null;

        for (int i = 0; i < count; i++)
        {
            item = mList.get(i);

            groupItem = item.getParentItem();

            if (groupItem != null && group.equals(groupItem.getGroup())) return groupItem;
        }
        return null;
    }
}
