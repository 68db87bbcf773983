/*
 * Reply request body: user, post and content are set through setters only and read by Gson from
 * the fields; unset ints are written as 0.
 */
package info.jalnoria.aries.model.eneighbor;

/**
 * 邻里圈回帖 nerborhood/doReply 的请求体（Gson 转 JSON）
 */
public class Eneighbor_ResPost_Model {
    private int userId;
    private String content;
    private int postId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }
}
