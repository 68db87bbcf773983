/*
 * Immutable like request body: user and post ids fixed by the constructor, read by Gson from the
 * fields.
 */
package info.jalnoria.aries.model.eneighbor;

/**
 * 邻里圈点赞 nerborhood/doFavorite 的请求体（Gson 转 JSON）
 */
public class Eneighbor_Zan_Model {
    private int userId;
    private int postId;

    public Eneighbor_Zan_Model(int userId, int postId) {
        this.userId = userId;
        this.postId = postId;
    }
}
