/*
 * Unwraps the resultMap of a response, and turns its SUCCESS flag and a named entry into a list of
 * JSON objects, toasting ERROR on failure.
 */
package info.jalnoria.aries.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.utils.toastUtil.MyToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 viewlife 接口的应答：{"resultMap": {"SUCCESS": ..., "ERROR": ..., 数据...}}
 */
public class JSONParse {

    private JSONParse() {
    }

    /** 返回 resultMap；应答不是 JSON 时返回 null */
    public static JSONObject GetResultMap(String response) {
        try {
            JSONObject obj = JSON.parseObject(response);
            // A missing resultMap also gives null, so callers cannot tell it apart from a response
            // that is not JSON.
            return obj == null ? null : obj.getJSONObject("resultMap");
        } catch (JSONException | ClassCastException e) {
            return null;
        }
    }

    /**
     * SUCCESS 为 true 时返回 resultMap.key 下的对象列表（没有时为空列表）；
     * 为 false 时提示 ERROR 并返回空列表；应答不是 JSON 时返回 null
     */
    public static List<JSONObject> GetInfoArray(Context context, String response, String key) {
        JSONObject map = GetResultMap(response);
        if (map == null) {
            return null;
        }
        List<JSONObject> list = new ArrayList<>();
        // getBooleanValue reads a missing SUCCESS as false, so such a response takes the error
        // path and returns an empty list.
        if (!map.getBooleanValue("SUCCESS")) {
            String error = map.getString("ERROR");
            if (!TextUtils.isEmpty(error)) {
                MyToastUtil.showNToast(context, error);
            }
            return list;
        }
        // An array adds every element in order; a single object becomes a one-item list, e.g. key
        // house with {"SUCCESS":true,"house":{...}} gives one entry; any other value or a missing
        // key leaves the list empty.
        Object value = map.get(key);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getJSONObject(i));
            }
        } else if (value instanceof JSONObject) {
            list.add((JSONObject) value);
        }
        return list;
    }
}
