/*
 * Refreshes the user's comments, favorites and own posts from the server whenever the broadcast
 * arrives. It fires all three GET requests at once, each with limit 0 and count 1. A 200 response
 * stores the rows in the local tables and the total in preferences. Every callback, whether
 * success, another status or error, sets its own flag and calls checkStatus. checkStatus stops the
 * queue and posts an UpdateCountInfoEvent only once all three flags are true. The flags start
 * false in each new receiver instance and are never reset.
 */
package info.jalnoria.aries.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zsq.eventbus.BusProvider;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import info.jalnoria.aries.bean.GeneralResponse;
import info.jalnoria.aries.bean.posts.CommentList;
import info.jalnoria.aries.bean.posts.PostsList;
import info.jalnoria.aries.dao.PersonalCommentDao;
import info.jalnoria.aries.dao.PostsDao;
import info.jalnoria.aries.event.UpdateCountInfoEvent;
import info.jalnoria.aries.net.GeneralGetRequest;
import info.jalnoria.aries.net.NetConfig;
import info.jalnoria.aries.utils.L;
import info.jalnoria.aries.utils.SPField;

import java.util.HashMap;

public class GetUserPostsInfoReceiver extends BroadcastReceiver {

    /**
     * Action this receiver expects; onReceive does not check it, so any delivered broadcast
     * triggers the refresh.
     */
    public static final String ACTION_GET_INFO = "info.jalnoria.aries.ACTION_GET_INFO";
    private static final String TAG = GetUserPostsInfoReceiver.class.getSimpleName();


    private Context mContext;
    private RequestQueue mQueue;
    /**
     * Opened in onReceive and used by the comment callback; it is not closed in this class.
     */
    private PersonalCommentDao pcd;
    /**
     * Shared by the favorite and own-post callbacks, which write to different category codes.
     */
    private PostsDao postsDAO;
    /**
     * Completion flags, one per request; they are all read together in checkStatus.
     */
    private boolean getFavorite = false;
    private boolean getComment = false;
    private boolean getPosts = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Context, DAOs and queue must exist before the three requests are queued, since their
        // callbacks read these fields.
        mContext = context;
        postsDAO = new PostsDao(mContext);
        pcd = new PersonalCommentDao(mContext);
        mQueue = Volley.newRequestQueue(mContext);

        //网络请求评论信息
        getCommentListFromServer();
        //网络请求收藏信息
        getFavoriteListFromServer();
        //网络请求帖子信息
        getPostListFromServer();
    }

    private void getFavoriteListFromServer() {
        //我的收藏
        HashMap<String, String> params = new HashMap<>();
        // Favorites query: tag "favorite", sent with limit "0" and count "1".
        params.put("limit", "0");
        params.put("tag", "favorite");
        params.put("count", "1");
        GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.POSTS, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse generalResponse) {
                switch (generalResponse.getStatus()) {
                    case 200:
                        PostsList parseObject = JSONObject.parseObject(generalResponse.getData(), PostsList.class);
                        // Category 2 holds favorites; its old rows are removed before the fresh
                        // list goes in, so the table mirrors the server.
                        postsDAO.deleteAll(2);
                        postsDAO.insertAll(parseObject.getList(),2);
                        // The count from the response, not the list size, becomes the stored
                        // favorites total.
                        SPField.UserInfoSP.setFavoritesCount(mContext, parseObject.getCount());
                        break;
                    default:
                        break;
                }
                // Set on every status, so a failed fetch still lets the refresh complete.
                getFavorite = true;
                checkStatus();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(TAG, "帖子收藏数据加载失败!");
                // An error still counts as done, or checkStatus would never reach all three.
                getFavorite = true;
                checkStatus();
            }
        }, params);

        mQueue.add(gsgr);
    }

    private void getCommentListFromServer() {
        //我的评论
        HashMap<String, String> params = new HashMap<>();
        // Comments query: count "1" and limit "0", with no tag.
        params.put("count", "1");
        params.put("limit", "0");
        GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.COMMENTS, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse generalResponse) {
                switch (generalResponse.getStatus()) {
                    case 200:
                        CommentList list = JSONObject.parseObject(generalResponse.getData(), CommentList.class);
                        // Stores the total comment count, then writes the returned comments into
                        // the local table.
                        SPField.UserInfoSP.setCommentsCount(mContext,list.getCount());
                        pcd.insertAll(list.getList());
                        break;
                    default:
                        break;
                }
                getComment = true;
                checkStatus();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Flag first, then log and check, so completion does not depend on the log call.
                getComment = true;
                L.e(TAG, "评论数据加载失败,请稍后重试");
                checkStatus();
            }
        }, params);

        mQueue.add(gsgr);
    }

    private void getPostListFromServer() {
        //我的帖子
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", "0");
        // Own-post query uses tag "mine" with the same limit and count as favorites.
        params.put("tag", "mine");
        params.put("count", "1");
        GeneralGetRequest gsgr = new GeneralGetRequest(mContext, NetConfig.POSTS, new Response.Listener<GeneralResponse>() {
            @Override
            public void onResponse(GeneralResponse generalResponse) {
                switch (generalResponse.getStatus()) {
                    case 200:
                        PostsList parseObject = JSONObject.parseObject(generalResponse.getData(), PostsList.class);
                        // Category 3 holds the user's own posts and is replaced the same way as
                        // favorites.
                        postsDAO.deleteAll(3);
                        postsDAO.insertAll(parseObject.getList(),3);
                        SPField.UserInfoSP.setPostsCount(mContext, parseObject.getCount());
                        break;
                    default:
                        break;
                }
                // Marks the post request done whatever the status.
                getPosts = true;
                checkStatus();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                getPosts = true;
                L.e(TAG, "帖子数据加载失败,请稍后重试");
                checkStatus();
            }
        }, params);

        mQueue.add(gsgr);
    }

    /**
     * Volley delivers callbacks on the main thread, so the three flags are read and written one at
     * a time.
     */
    private void checkStatus(){
        // Only the last of the three callbacks to finish gets past this check, so the queue stops
        // and the event posts once.
        if(getComment&&getFavorite&&getPosts){
            //所有数据请求完成
            mQueue.cancelAll(mContext);
            // The queue is stopped before subscribers are told to reread the counts from
            // preferences.
            mQueue.stop();
            //更新用户信息界面数据
            BusProvider.getInstance().post(new UpdateCountInfoEvent());
        }
    }
}
