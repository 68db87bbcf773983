/*
 * Vertical layout: a 44dp row of equal-width tabs sits above a frame. From bottom to top, the
 * frame stacks the content view, a gray mask and a popup container. setDropDownMenu must be called
 * once after construction. Tabs and popups are added in matching order, so tab i opens popup child
 * i. Tapping a tab opens its popup over the content; tapping the open tab or the mask closes it.
 * currentTabPosition tracks which tab is open.
 */
package info.jalnoria.aries.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉筛选菜单：顶部一排标签，点标签在内容上方展开对应的菜单，点遮罩或再点标签收起
 */
public class DropDownMenu extends LinearLayout {
    private static final int TEXT_SELECTED = Color.parseColor("#ff6633");
    private static final int TEXT_UNSELECTED = Color.parseColor("#333333");
    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    // 当前展开的标签，-1 为未展开
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        // The 44dp height is converted to pixels by dp. The container below fills the remaining
        // height.
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 初始化：标签文字、每个标签对应的菜单、菜单下面的内容 */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // tabTexts and popupViews must match in length and order, because switchMenu shows popup
        // child i for tab i.
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i));
        }
        // Added first, so the mask and popups added later draw on top of the content.
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The mask covers the content with translucent gray while a menu is open, and tapping it
        // closes the menu.
        maskView = new View(getContext());
        maskView.setBackgroundColor(0x88888888);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The container wraps its content height, so a popup hangs from the top and the mask stays
        // visible below it.
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every popup starts hidden; switchMenu makes one visible at a time.
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            popupView.setBackgroundColor(Color.WHITE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addTab(String text) {
        final TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(TEXT_UNSELECTED);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time from the tab's place in the row.
                switchMenu(tabMenuView.indexOfChild(tab));
            }
        });
        // Zero width with weight 1 gives each tab an equal share of the row.
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private void switchMenu(int position) {
        // Tapping the open tab closes it. Example: with tab 1 open, tapping 1 closes the menu,
        // while tapping 2 switches straight to tab 2.
        if (position == currentTabPosition) {
            closeMenu();
            return;
        }
        // Every tab and popup is reset here, so switching from one open tab to another needs no
        // close first.
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            ((TextView) tabMenuView.getChildAt(i)).setTextColor(i == position ? TEXT_SELECTED : TEXT_UNSELECTED);
            popupMenuViews.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = position;
    }

    /** 改变当前展开标签的文字 */
    public void setTabText(String text) {
        // Renames only the open tab and does nothing when no menu is open, so it has to run before
        // closeMenu.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public void closeMenu() {
        // Does nothing when no menu is open. Only the popup container is hidden; the next
        // switchMenu resets the visibility of each popup child.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setTextColor(TEXT_UNSELECTED);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    private int dp(int value) {
        // Truncates toward zero: 44dp at density 2.625 is 115.5, which becomes 115 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
