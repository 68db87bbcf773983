/*
 * Front end for one named remote action. doRequest checks the network, optionally shows the shared
 * Wait dialog, and starts a BusinessTask, which calls back onSuccess or onError. Both callbacks
 * stop the dialog when progress is shown and pass the result to the OnActionListener along with
 * actionName, so one listener can tell several actions apart.
 */
package com.evvovex.remoting;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evvovex.comm.MResource;
import com.evvovex.comm.Wait;
import com.evvovex.util.ActivityUtil;

public class Remoting {
    private SOAClient client;
    private Context context;
    private String actionName;

    private OnActionListener listener = null;
    private BusinessTask task = null;

    /**
     * Defaults to true. It decides whether this instance starts the shared Wait dialog and stops
     * it in its callbacks.
     */
    private boolean isShowProgress = true;

    public Remoting(Context context, String action, SOAClient client){
        this.client = client;
        this.actionName = action;
        this.context = context;
    }

    public void setOnActionListener(OnActionListener listener){
        this.listener = listener;
    }

    public void setShowProgress(boolean isShowProgress){
        this.isShowProgress = isShowProgress;
    }

    public void doRequest(String service, JSONObject args){
        // When offline, a toast shows the string resource isNetworkAvailable and onActionFailed
        // receives a null result, so listeners must accept null.
        if (!ActivityUtil.isNetworkAvailable(context)){
            Toast.makeText(context, context.getString(MResource.getIdByName(context,"string","isNetworkAvailable")), Toast.LENGTH_SHORT).show();
            Wait.sharedInstance().stop();
            this.onError(null);
            return;
        }

        if (isShowProgress) Wait.sharedInstance().start(context);
        try{
            JSONObject request = new JSONObject();
            // The client travels inside the request JSON so that BusinessTask can read it back
            // under the key "client".
            request.put("client", client);
            request.put("service", service);
            request.put("args", args);

            // A new task is created for each call, because an AsyncTask instance can execute only
            // once.
            this.task = new BusinessTask(this);
            this.task.execute(request);
        } catch (Exception e){
            // If building or starting the task fails, the dialog is stopped but no listener
            // callback is made.
            if(isShowProgress) Wait.sharedInstance().stop();
        }
    }

    public void onSuccess(JSONObject result){
        if(isShowProgress) Wait.sharedInstance().stop();
        if (listener != null) listener.onActionCompleted(result, actionName);
    }

    public void onError(JSONObject error){
        if(isShowProgress) Wait.sharedInstance().stop();
        if (listener != null) listener.onActionFailed(error, actionName);
    }

    public interface OnActionListener {
        void onActionCompleted(JSONObject result, String action);
        void onActionFailed(JSONObject result, String action);
    }
}
