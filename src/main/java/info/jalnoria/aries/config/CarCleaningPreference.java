/*
 * Saves the latest car-cleaning order list as one fastjson string in private SharedPreferences
 * under LAST_ORDER_INFO, replacing any earlier value.
 */
package info.jalnoria.aries.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.bean.CarCleaningOrderInfo;

import java.util.List;

public class CarCleaningPreference {
    public static final String PREFS_NAME = "CarCleaningPreference";

    public static final String LAST_ORDER_INFO = "LastOrderInfo";

    public void saveLastOrderInfo(Context context, List<CarCleaningOrderInfo> orderInfo) {
        // Mode 0 is MODE_PRIVATE; this file name is not CarCleaningActivity.SP_NAME, so the two do
        // not share stored values.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        JSON json = new JSONObject();

        String jsonOrderInfo = JSON.toJSONString(orderInfo);

        // commit writes synchronously on the calling thread.
        editor.putString(LAST_ORDER_INFO, jsonOrderInfo);

        // Commit the edits!
        editor.commit();
    }
}
