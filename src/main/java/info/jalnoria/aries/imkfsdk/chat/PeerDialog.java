/*
 * Shows the customer-service groups passed in the "Peers" argument as a pick list. It opens
 * ChatActivity for the chosen group, passing its id as "PeerId" with type "peedId".
 */
package info.jalnoria.aries.imkfsdk.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.moor.imkf.model.entity.Peer;

import info.jalnoria.aries.activity.imkf.ChatActivity;

import java.util.List;

/**
 * 多个客服技能组时选择其一，进入聊天
 */
public class PeerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        @SuppressWarnings("unchecked")
        final List<Peer> peers = (List<Peer>) getArguments().getSerializable("Peers");
        String[] names = new String[peers.size()];
        // Names are copied in list order, so the clicked index which maps straight back to
        // peers.get(which).
        for (int i = 0; i < names.length; i++) {
            names[i] = peers.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择咨询类型")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("PeerId", peers.get(which).getId());
                        intent.putExtra("type", "peedId");
                        startActivity(intent);
                    }
                })
                .create();
    }
}
