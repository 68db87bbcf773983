/*
 * Dialog fragment that lists the schedule entrances passed in its arguments. Picking one starts
 * ChatActivity in schedule mode. The arguments must hold a serialized entrance list under
 * "Schedules" plus "scheduleId" and "processId" strings. Those two strings are forwarded along
 * with the picked entrance's processTo, processType and id.
 */
package info.jalnoria.aries.imkfsdk.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.moor.imkf.model.entity.ScheduleConfig;

import info.jalnoria.aries.activity.imkf.ChatActivity;

import java.util.List;

/**
 * 客服日程有多个入口时选择其一，进入聊天
 */
public class Scheduledialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        @SuppressWarnings("unchecked")
        final List<ScheduleConfig.EntranceNodeBean.EntrancesBean> entrances =
                (List<ScheduleConfig.EntranceNodeBean.EntrancesBean>) args.getSerializable("Schedules");
        String[] names = new String[entrances.size()];
        for (int i = 0; i < names.length; i++) {
            // Each row shows the entrance id. A row's index equals its list index, which is how
            // onClick finds the picked entrance.
            names[i] = entrances.get(i).get_id();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择咨询入口")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ScheduleConfig.EntranceNodeBean.EntrancesBean bean = entrances.get(which);
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("type", "schedule");
                        // These two ids are copied straight from the fragment arguments, so they
                        // are the same whichever entrance is picked.
                        intent.putExtra("scheduleId", args.getString("scheduleId"));
                        intent.putExtra("processId", args.getString("processId"));
                        intent.putExtra("currentNodeId", bean.getProcessTo());
                        intent.putExtra("processType", bean.getProcessType());
                        intent.putExtra("entranceId", bean.get_id());
                        startActivity(intent);
                    }
                })
                .create();
    }
}
