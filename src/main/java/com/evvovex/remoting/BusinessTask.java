/*
 * Runs one remote call off the UI thread and reports the JSON outcome to a Remoting. The request
 * carries the SOAClient under "client", plus "service" and "args". On the UI thread, a reply with
 * status "OK" goes to onSuccess; any other reply, or an error object built here, goes to onError.
 */
package com.evvovex.remoting;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;

public class BusinessTask extends AsyncTask<JSONObject, Integer, JSONObject> {

    private Remoting callBack = null;
    public BusinessTask(Remoting callBack){
        this.callBack = callBack;
    }

    @Override
    protected JSONObject doInBackground(JSONObject... parameters) {
        try {
            // Only the first parameter is used.
            JSONObject request = parameters[0];
            // 获取请求参数
            SOAClient client = (SOAClient) request.get("client");

            if (request != null && client != null) {
                String _service = request.getString("service");
                JSONObject _args = request.getJSONObject("args");
                return client.request(_service, _args);
            }
        } catch (Exception e) {
            // An exception becomes an error object with the exception's message. The fallback
            // below handles a missing client with a fixed "service not supported" message.
            try{
                JSONObject error = new JSONObject();
                error.put("status", "error");
                error.put("message", e.getMessage());
                return error;
            }catch(Exception ex){}
        }
        JSONObject error = new JSONObject();
        try{
            error.put("status", "error");
            error.put("message", "尚不支持该服务");
        }catch(Exception ex){}
        return error;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // Calling equals on "OK" tolerates a missing status, which then counts as an error.
        if (!"OK".equals(result.getString("status"))){
            if (callBack != null) callBack.onError(result);
        } else {
            if (callBack != null) callBack.onSuccess(result);
        }
    }
}
