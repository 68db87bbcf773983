/*
 * Resolves a chat user's info by ID through three tiers in order: a static in-memory map, the
 * local database through ChatUserInfoDao, and finally a network GET sent on a Volley queue. All
 * state is static and shared, so init must be called with a Context before any lookup, because the
 * DAO and the queue are built from it. A network result is written to both the database and the
 * map, so later lookups stop at a faster tier. While a request for an ID is in flight, loadingSet
 * keeps a second request for it from being queued. destory stops the queue and cancels every
 * request this class tagged.
 */
package info.jalnoria.aries.chat.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import info.jalnoria.aries.bean.ChatUserInfo;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.dao.ChatUserInfoDao;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.utils.L;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 本地化获取用户信息
 */
public class ChatUserInfoDataHelper {
    /**
     * Created eagerly, but its methods read and write only static fields, so every caller shares
     * one cache and one queue.
     */
    private static ChatUserInfoDataHelper instance = new ChatUserInfoDataHelper();
    private static Context mContext;
    /**
     * Keyed by the same ID string used for the database and network lookups; entries are
     * overwritten by put and removed only through removeChatUserFromMemCache.
     */
    private static Map<String, ChatUserInfo> memCache = new HashMap<>();
    private static String TAG = ChatUserInfoDataHelper.class.getSimpleName();
    /**
     * Makes init run its body once: only the first Context and queue are kept, and later calls
     * change nothing.
     */
    private static boolean isInit = false;
    private static RequestQueue requestQueue;
    /**
     * Holds IDs whose network request has been queued; an ID is added before queuing and removed
     * on response or error.
     */
    private static Set<String> loadingSet=new HashSet<>();

    private ChatUserInfoDataHelper() {
    }

    public static void init(Context context) {
        if (!isInit) {
            isInit = true;
            mContext = context;
            requestQueue = Volley.newRequestQueue(mContext);
        }
    }

    public static void destory() {
        mContext = null;
        requestQueue.stop();
        requestQueue.cancelAll(TAG);
    }

    public static ChatUserInfoDataHelper getInstance() {
        return instance;
    }

    /**
     * Only the memory entry goes; the database row stays, so the next lookup for this ID reloads
     * it from the database.
     */
    public void removeChatUserFromMemCache(String hxid) {
        memCache.remove(hxid);
    }

    /**
     * Synchronous form of the lookup: memory, then database, never network; returns null when
     * neither tier has the ID, and a database hit is copied into memory.
     */
    public ChatUserInfo getChatUserInfoLocal(String username) {
        ChatUserInfo info;
        if ((info = ChatUserInfoDataHelper.memCache.get(username)) != null) {
            L.d(TAG, "从mem获取chatUserInfo:" + info.toString());
        } else {
            ChatUserInfoDao cuid = new ChatUserInfoDao(mContext);
            if (cuid.hasInfo(username)) {
                info = cuid.getUserInfo(username);
            }
            if (info != null) {
                ChatUserInfoDataHelper.memCache.put(username, info);
                L.d(TAG, "从db获取chatUserInfo:" + info.toString());
            }
            cuid.close();
        }
        return info;
    }

    //查询优先级:mem,db,网络
    public void getChatUserInfo(final String hxId, final ChatUserInfoGetterListener listener, final String tag, final Object holder) {
        // On a memory or database hit onSuccess runs before this method returns; on a network
        // fetch it runs later from the Volley callback. tag and holder are passed back untouched
        // so the caller can match the reply to its request.
        ChatUserInfo info;
        if ((info = ChatUserInfoDataHelper.memCache.get(hxId)) != null) {
            L.d(TAG, "从mem获取chatUserInfo:" + info.toString());
            if (listener != null) {
                listener.onSuccess(info, tag, holder);
            }
        } else {
            ChatUserInfoDao cuid = new ChatUserInfoDao(mContext);
            if (cuid.hasInfo(hxId)) {
                info = cuid.getUserInfo(hxId);
                ChatUserInfoDataHelper.memCache.put(hxId, info);
                L.d(TAG, "从db获取chatUserInfo:" + info.toString());
                if (listener != null) {
                    listener.onSuccess(info, tag, holder);
                }
                cuid.close();
            } else {
                cuid.close();
                // For example, two calls for the same unknown ID before any reply: the first
                // queues a request, the second only logs, and its listener is not called.
                if(loadingSet.contains(hxId)){
                    L.d(TAG,"已有任务:"+hxId);
                }else{
                    loadingSet.add(hxId);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("getType", "2");
                    params.put("search", hxId);
                    GeneralGetRequest getRequest = new GeneralGetRequest(
                            mContext, NetConfig.GET_USER_INFO_WITH_HXID,
                            new Response.Listener<GeneralResponse>() {
                        @Override
                        public void onResponse(GeneralResponse response) {
                            // Only status 200 counts as success; any other status reports onFail
                            // with the holder.
                            switch (response.getStatus()) {
                                case 200:
                                    ChatUserInfo info = JSONObject.parseObject(response.getData(),
                                            ChatUserInfo.class);
                                    if (info != null) {
                                        ChatUserInfoDao cuid = new ChatUserInfoDao(mContext);
                                        cuid.insert(info);
                                        cuid.close();
                                        // Stored under the requested hxId rather than a field of
                                        // the parsed object, so the next lookup by this same ID
                                        // hits memory.
                                        ChatUserInfoDataHelper.memCache.put(hxId, info);
                                        L.d(TAG, "从网络获取chatUserInfo:" + info.toString());
                                        if (listener != null) {
                                            listener.onSuccess(info, tag, holder);
                                        }
                                    }
                                    break;
                                default:
                                    if (listener != null) {
                                        listener.onFail(holder);
                                    }
                                    break;
                            }
                            // The ID is freed only after the callbacks run, so a new lookup for it
                            // made inside onFail is still treated as in flight.
                            loadingSet.remove(hxId);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a transport error the ID is freed before onFail, so a retry
                            // started from onFail can queue a fresh request.
                            loadingSet.remove(hxId);
                            if (listener != null) {
                                listener.onFail(holder);
                            }
                        }
                    }, params);
                    getRequest.setTag(TAG);
                    requestQueue.add(getRequest);
                }
            }
        }
    }

    /**
     * onSuccess receives the resolved info plus the caller's tag and holder; onFail receives only
     * the holder.
     */
    public interface ChatUserInfoGetterListener {
        void onFail(Object holder);

        void onSuccess(ChatUserInfo userInfo, String tag, Object holder);
    }
}
