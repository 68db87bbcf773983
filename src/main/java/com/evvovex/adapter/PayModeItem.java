/*
 * Models one row of a payment-mode list as a two-level tree: a row is either a group header
 * (isGroup true) or an entry under it, linked through parentItem and the children list. Beyond
 * plain fields for display text, channel, account and card data, each row carries three flags,
 * addBank, checked and enabled, which default to false, false and true. copy makes a new row that
 * shares its parent and its children list. equals treats two rows as the same choice when the
 * group flag, channel, ident and group all match.
 */
package com.evvovex.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表项：分组（ACCOUNT 账户余额 / OTHER 其它支付方式）或分组下的一种支付方式
 */
public class PayModeItem {

    /**
     * Defaults to false, so a new item is an entry, not a group header, until setIsGroup(true) is
     * called.
     */
    private boolean isGroup = false;
    private String group;
    private String groupValue;
    private String channel;
    private String text;
    private String ident;
    private String payAuthNo;
    private String accountType;
    /**
     * Starts at 0 rather than null, so getAmount returns 0 for an item whose amount was never set.
     */
    private Long amount = 0L;
    private String bankName;
    private String cardNo;
    private Long bankCardId;
    private boolean addBank = false;
    private boolean checked = false;
    private boolean enabled = true;
    /**
     * No setter here updates the other side of the link, so setting a parent does not add this
     * item to that parent's children, and the reverse.
     */
    private PayModeItem parentItem;
    private List<PayModeItem> children = new ArrayList<PayModeItem>();

    /**
     * Field-by-field copy. Strings and Long values are immutable, but parentItem and the children
     * list are the same objects, so adding to copy().getChildren() also changes the original's
     * children.
     */
    public PayModeItem copy() {
        PayModeItem item = new PayModeItem();
        item.isGroup = isGroup;
        item.group = group;
        item.groupValue = groupValue;
        item.channel = channel;
        item.text = text;
        item.ident = ident;
        item.payAuthNo = payAuthNo;
        item.accountType = accountType;
        item.amount = amount;
        item.bankName = bankName;
        item.cardNo = cardNo;
        item.bankCardId = bankCardId;
        item.addBank = addBank;
        item.checked = checked;
        item.enabled = enabled;
        item.parentItem = parentItem;
        item.children = children;
        return item;
    }

    /** 同一渠道、同一标识即为同一支付方式 */
    public boolean equals(PayModeItem item) {
        // The group flag and group name must match as well as channel and ident. Each string pair
        // goes through eq, so two nulls count as equal. For example, two entries with the same
        // channel and ident but groups ACCOUNT and OTHER are not equal.
        return item != null && isGroup == item.isGroup && eq(channel, item.channel) && eq(ident, item.ident)
                && eq(group, item.group);
    }

    /**
     * Null-safe string equality: null equals only null.
     */
    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroupValue() {
        return groupValue;
    }

    public void setGroupValue(String groupValue) {
        this.groupValue = groupValue;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getPayAuthNo() {
        return payAuthNo;
    }

    public void setPayAuthNo(String payAuthNo) {
        this.payAuthNo = payAuthNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setBankCardId(Long bankCardId) {
        this.bankCardId = bankCardId;
    }

    public boolean isAddBank() {
        return addBank;
    }

    public void setAddBank(boolean addBank) {
        this.addBank = addBank;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public PayModeItem getParentItem() {
        return parentItem;
    }

    public void setParentItem(PayModeItem parentItem) {
        this.parentItem = parentItem;
    }

    public List<PayModeItem> getChildren() {
        return children;
    }

    public void setChildren(List<PayModeItem> children) {
        this.children = children;
    }
}
