/*
 * A two-level category picker shown as a popup window. Construction inflates a layout holding two
 * lists, then a background thread copies a category database from assets into app file storage and
 * posts a message to a handler. The handler loads the first-level categories and the second-level
 * categories for id 0, then refreshes both adapters. Tapping a first-level row records its
 * position, reloads the second list for that row's category id and redraws both lists. Tapping a
 * second-level row passes its id to the registered listener and closes the popup. Both adapters
 * read the shared list fields, so the lists stay empty until the handler runs.
 */
package info.jalnoria.aries.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.LifeCategoryInfo;
import info.jalnoria.aries.dao.LifeCategoryDao;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务选择菜单类
 */
public class LifeSelectionMenu extends PopupWindow {
    /**
     * Tag passed to every log call in this class.
     */
    protected static final String TAG = "LifeSelectionMenu";

    private Context mContext;
    private LayoutInflater layoutInflater;

    private FirstMenuAdapter fma;
    private SecondMenuAdapter sma;

    private ListView lv_life_selection_menu_first;
    private ListView lv_life_selection_menu_second;

    private List<LifeCategoryInfo> list_first = new ArrayList<LifeCategoryInfo>();
    private List<LifeCategoryInfo> list_second = new ArrayList<LifeCategoryInfo>();

    private LinearLayout view;
    private OnSecondMenuSelectListener osmsl;

    /**
     * Position, not category id, of the highlighted first-level row; starts at 0, so the first row
     * is drawn as selected before any tap.
     */
    private int first_menu_select = 0;

    /**
     * initView must run before copyDB, because the handler that copyDB triggers calls
     * notifyDataSetChanged on the adapters that initView creates.
     */
    public LifeSelectionMenu(Context context) {
        super(context);

        this.mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initView();

        copyDB("life_category.db3");
    }

    /**
     * Runs on a new thread so the file work stays off the calling thread. The "already exists"
     * path and the successful copy path both send message 0. On any exception it only logs, so no
     * message is sent and both lists stay empty.
     */
    private void copyDB(final String dbname) {
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = new File(mContext.getFilesDir(), dbname);

                    // 如果文件存在并且文件大于0,说明已经从assests目录下复制完毕
                    if (file.exists() && file.length() > 0) {
                        L.i(TAG, "database is already exist");
                        handler.sendEmptyMessage(0);
                        return;
                    }

                    // A file that exists with length 0 counts as not copied and is overwritten.
                    // The copy goes in chunks of up to 1024 bytes until read returns -1 at end of
                    // stream.
                    InputStream is = mContext.getAssets().open(dbname);
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    is.close();
                    fos.close();
                    L.i(TAG, "copy database success");
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    L.i(TAG, "copy database failed");
                }
            }
        }.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the menu, so this code
     * runs there and can touch the adapters. It overrides dispatchMessage and ignores the message,
     * so any message triggers a reload. The list fields are replaced with new objects, and the
     * adapters see them because they read the fields on every call.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            list_first = LifeCategoryDao.getFirstCate(mContext);
            list_second = LifeCategoryDao.getSecondCate(mContext, 0);
            fma.notifyDataSetChanged();
            sma.notifyDataSetChanged();
        }
    };

    private void initView() {
        // Inflated with no parent because it becomes the popup's whole content view below.
        view = (LinearLayout) layoutInflater.inflate(R.layout.activity_lovelife_selection_menu, null);

        lv_life_selection_menu_first = (ListView) view.findViewById(R.id.lv_life_selection_menu_first);
        lv_life_selection_menu_second = (ListView) view.findViewById(R.id.lv_life_selection_menu_second);

        fma = new FirstMenuAdapter();
        sma = new SecondMenuAdapter();

        lv_life_selection_menu_first.setAdapter(fma);
        lv_life_selection_menu_second.setAdapter(sma);

        lv_life_selection_menu_first.setOnItemClickListener(new FirstMenuOnItemClickListener());
        lv_life_selection_menu_second.setOnItemClickListener(new SecondMenuOnItemClickListener());

        setContentView(view);
        // Makes the popup take focus so it receives touch and key input.
        setFocusable(true); // 获取焦点
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.color_f5f5f5));
    }

    /**
     * A null argument is ignored and keeps any earlier listener. Returns this so calls can be
     * chained after the constructor.
     */
    public LifeSelectionMenu setOnSelectListener(OnSecondMenuSelectListener osmsl) {
        if (osmsl != null) {
            this.osmsl = osmsl;
        }
        return this;
    }

    /** 二级目录选择监听器 */
    public interface OnSecondMenuSelectListener {
        /**
         * @param type 生活服务二级目录中某项ID
         */
        public void onSecondMenuSelect(int type);
    }

    /**
     * getItem returns null, so clicks rely on getItemId, which yields the category id from
     * list_first.
     */
    private class FirstMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_first.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // This value arrives as the id argument of FirstMenuOnItemClickListener.onItemClick.
            return list_first.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused. Row height is
            // fixed at 48dp converted to pixels.
            LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.activity_lovelife_category_first_item, null);
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 48)));

            ImageView iv_first_cate_color_line = (ImageView) view.findViewById(R.id.iv_first_cate_color_line);
            ImageView iv_first_cate_icon = (ImageView) view.findViewById(R.id.iv_first_cate_icon);
            TextView tv_first_cate_text = (TextView) view.findViewById(R.id.tv_first_cate_text);
            LifeCategoryInfo lci = list_first.get(position);

            // Highlighting compares positions, so it follows first_menu_select as set by the click
            // listener.
            if (position == first_menu_select) {
                view.setBackgroundResource(R.color.color_f5f5f5);
                iv_first_cate_color_line.setVisibility(View.VISIBLE);
                // The icon is looked up by category id. An id outside the switch yields resource
                // 0.
                iv_first_cate_icon.setImageResource(getFirstCateIconSelect(lci.getId()));
                tv_first_cate_text.setTextColor(mContext.getResources().getColor(R.color.color_626262));
            } else {
                view.setBackgroundResource(R.color.color_eeeeee);
                iv_first_cate_color_line.setVisibility(View.INVISIBLE);
                iv_first_cate_icon.setImageResource(getFirstCateIconNormal(lci.getId()));
                tv_first_cate_text.setTextColor(mContext.getResources().getColor(R.color.color_a0a0a0));
            }
            tv_first_cate_text.setText(lci.getName());

            return view;
        }
    }

    /**
     * Mirrors the first adapter: the item id is the second-level category id, which the second
     * click listener forwards.
     */
    private class SecondMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_second.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return list_second.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.activity_lovelife_category_second_item, null);
            view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 48)));

            TextView tv_life_second_cate_text = (TextView) view.findViewById(R.id.tv_life_second_cate_text);
            LifeCategoryInfo lci = list_second.get(position);
            tv_life_second_cate_text.setText(lci.getName());
            // Stores the id on the text view. The click path uses getItemId instead of this tag.
            tv_life_second_cate_text.setTag(lci.getId());
            return view;
        }
    }

    private class FirstMenuOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            first_menu_select = position;
            // id comes from FirstMenuAdapter.getItemId, so it is the category id cast to int, not
            // the row position.
            list_second = LifeCategoryDao.getSecondCate(mContext, (int) id);

            // Both adapters are notified: the first moves the highlight, and the second shows the
            // newly loaded list.
            fma.notifyDataSetChanged();
            sma.notifyDataSetChanged();
        }

    }

    /**
     * 点击二级菜单回调接口方法，消失菜单
     */
    private class SecondMenuOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // The listener is optional. The popup is dismissed whether or not one is set.
            if (osmsl != null) {
                osmsl.onSecondMenuSelect((int) id);
            }
            dismiss();
        }
    }

    /**
     * Maps a first-level category id to its unselected icon. It recognizes ids 0 through 4 and 51,
     * 55, 78, 90 and 91. Any other id, for example 5, falls to default and returns 0, which
     * getView passes straight to setImageResource.
     */
    public int getFirstCateIconNormal(int flag) {
        int resId = 0;
        switch (flag) {
        case 0:
            resId = R.drawable.cate_0_n;
            break;
        case 1:
            resId = R.drawable.cate_1_n;
            break;
        case 2:
            resId = R.drawable.cate_2_n;
            break;
        case 3:
            resId = R.drawable.cate_3_n;
            break;
        case 4:
            resId = R.drawable.cate_4_n;
            break;
        case 51:
            resId = R.drawable.cate_51_n;
            break;
        case 55:
            resId = R.drawable.cate_55_n;
            break;
        case 78:
            resId = R.drawable.cate_78_n;
            break;
        case 90:
            resId = R.drawable.cate_90_n;
            break;
        case 91:
            resId = R.drawable.cate_91_n;
            break;
        default:
            break;
        }
        return resId;
    }

    /**
     * Same id mapping as getFirstCateIconNormal, but returns the selected-state icon used for the
     * highlighted row. Unknown ids likewise return 0.
     */
    public int getFirstCateIconSelect(int flag) {
        int resId = 0;
        switch (flag) {
        case 0:
            resId = R.drawable.cate_0_s;
            break;
        case 1:
            resId = R.drawable.cate_1_s;
            break;
        case 2:
            resId = R.drawable.cate_2_s;
            break;
        case 3:
            resId = R.drawable.cate_3_s;
            break;
        case 4:
            resId = R.drawable.cate_4_s;
            break;
        case 51:
            resId = R.drawable.cate_51_s;
            break;
        case 55:
            resId = R.drawable.cate_55_s;
            break;
        case 78:
            resId = R.drawable.cate_78_s;
            break;
        case 90:
            resId = R.drawable.cate_90_s;
            break;
        case 91:
            resId = R.drawable.cate_91_s;
            break;
        default:
            break;
        }
        return resId;
    }
}
