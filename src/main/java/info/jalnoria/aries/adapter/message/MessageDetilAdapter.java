/*
 * Reuses MyMsgAdapter for message details, passing the detail row layout and its title, content
 * and date view ids; the row logic is inherited from the parent.
 */
package info.jalnoria.aries.adapter.message;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.R;
import info.jalnoria.aries.adapter.MyMsgAdapter;

import java.util.List;

/**
 * 系统消息详情（userMessageCheck：strTitle、strContent、strDate），内容完整显示
 */
public class MessageDetilAdapter extends MyMsgAdapter {

    public MessageDetilAdapter(List<JSONObject> data, Context context) {
        super(context, data, R.layout.item_message_detil, R.id.item_msgDetil_title, R.id.item_msgDetil_content,
                R.id.item_msgDetil_date);
    }
}
