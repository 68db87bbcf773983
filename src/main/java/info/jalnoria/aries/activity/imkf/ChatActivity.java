/*
 * Shows a customer-service chat screen whose message list is a plain string list bound to an
 * ArrayAdapter. If the chat SDK's static isKFSDK flag is false when the screen opens, a notice is
 * added and sending is disabled. Sending only appends the trimmed input, with a speaker prefix, to
 * the local list and clears the field; nothing in this class hands it to the SDK.
 */
package info.jalnoria.aries.activity.imkf;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.moor.imkf.IMChatManager;

import info.jalnoria.aries.R;
import info.jalnoria.aries.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服（7moor）聊天界面：客服 SDK 未初始化成功时提示服务不可用
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list for mAdapter. addMessage changes it and then notifies the adapter, which keeps
     * the ListView in step.
     */
    private final List<String> messages = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;
    private Button mSend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imkf_chat);
        ((TextView) findViewById(R.id.imkf_chat_title)).setText("在线客服");
        ListView listView = findViewById(R.id.imkf_chat_list);
        mInput = findViewById(R.id.imkf_chat_input);
        mSend = findViewById(R.id.imkf_chat_send);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        listView.setAdapter(mAdapter);
        findViewById(R.id.imkf_chat_goback).setOnClickListener(this);
        mSend.setOnClickListener(this);

        // The flag is read once at creation, so the send button stays disabled for this screen
        // even if the SDK becomes ready later.
        if (!IMChatManager.isKFSDK) {
            addMessage("客服暂不可用，请稍后再试");
            mSend.setEnabled(false);
        }
    }

    private void addMessage(String msg) {
        messages.add(msg);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imkf_chat_goback:
                finish();
                break;
            case R.id.imkf_chat_send:
                String text = mInput.getText().toString().trim();
                // Blank or whitespace-only input is ignored and left in the field.
                if (!TextUtils.isEmpty(text)) {
                    addMessage("我：" + text);
                    mInput.setText("");
                }
                break;
        }
    }
}
