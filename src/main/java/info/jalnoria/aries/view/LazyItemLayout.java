/*
 * A centered tile that builds itself from an ItemAttr, showing an icon, a label, and a new-message
 * badge that can be shown or hidden. setContentView inflates the item layout and caches the views,
 * so it must run before either badge method. The item's id and label resource are kept so callers
 * can identify the tile later.
 */
package info.jalnoria.aries.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.ItemAttr;

public class LazyItemLayout extends RelativeLayout {

	private View view;
	private TextView tv;
	private ImageView iv_icon;
	private ImageView iv_newmsg_icon;
	private Context context;
	/**
	 * Holds the ItemAttr id. getId returns this value, not an id given through setId.
	 */
	private int id;
	private int name;
	
    public LazyItemLayout(Context context) {
        super(context); 
        this.context = context;
    }

    /**
     * Calling this more than once adds another inflated child each time.
     */
    public void setContentView(ItemAttr ia){
    	id = ia.getId();
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.common_item, null);
		iv_icon = (ImageView) view.findViewById(R.id.iv_common_item_icon);
		iv_icon.setImageResource(ia.getIconSrc());
		tv = (TextView) view.findViewById(R.id.tv_common_item_text);
		tv.setText(ia.getTextSrc());
		// Stores the text resource id rather than the resolved string.
		name = ia.getTextSrc();
		iv_newmsg_icon = (ImageView) view.findViewById(R.id.iv_common_item_newmsg_icon);
    	addView(view);
    	setGravity(Gravity.CENTER);
    }

	@Override
	public int getId() {
		return id;
	}

	public int getName() {
		return name;
	}
	
	public void showNewMsgIcon(){
		iv_newmsg_icon.setVisibility(View.VISIBLE);
	}
	/**
	 * INVISIBLE keeps the badge's space, so the icon and text do not shift.
	 */
	public void hideNewMsgIcon(){
		iv_newmsg_icon.setVisibility(View.INVISIBLE);
	}
}
