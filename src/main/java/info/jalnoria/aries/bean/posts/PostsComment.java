/*
 * Models one comment for fastjson conversion, linking it to its post, the post's author, the
 * commenter and, for replies, the comment being answered. Each related object can be set directly
 * or parsed from JSON text by a FromJsonString setter, which replaces the field with a new parsed
 * instance. Because commentObject is itself a PostsComment, replies nest, and parsing, toString
 * and toJsonString all descend through the chain of answered comments.
 */
package info.jalnoria.aries.bean.posts;

import com.alibaba.fastjson.JSONObject;

/**
 * 评论信息
 *
 */
public class PostsComment {
	/**
	 * 对帖子评论
	 */
	public static final int COMMENT_POSTS = 0;
	/**
	 * 对评论评论
	 */
	public static final int COMMENT_COMMENT = 1;
	
	/**
	 * 评论ID
	 */
	private String commentId;
	/**
	 * 评论内容
	 */
	private String commentContent;
	/**
	 * 评论时间
	 */
	private long commentTime;
	/**
	 * 评论类型,0是直接对帖子评论,1是对评论进行评论.
	 */
	private int commentType;
	
	
	
	/**
	 * 帖子
	 */
	private Posts commentPosts;
	
	/**
	 * 对应帖子的作者
	 */
	private PostsCorrelationPersonInfo toAuthorInfo;
	
	
	/**
	 * 评论人信息
	 */
	private PostsCorrelationPersonInfo authorInfo;
	
	/**
	 * 被评论对象,即这条评论是评论谁的评论 
	 */
	private PostsComment commentObject;
	
	
	
	public Posts getCommentPosts() {
		return commentPosts;
	}

	public void setCommentPosts(Posts commentPosts) {
		this.commentPosts = commentPosts;
	}
	
	/**
	 * Parses a full Posts, so the nested post's own fields are filled by fastjson in the same
	 * pass.
	 */
	public void setCommentPostsFromJsonString(String json){
		this.commentPosts = JSONObject.parseObject(json, Posts.class);
	}
	
	

	public PostsCorrelationPersonInfo getToAuthorInfo() {
		return toAuthorInfo;
	}

	public void setToAuthorInfo(PostsCorrelationPersonInfo toAuthorInfo) {
		this.toAuthorInfo = toAuthorInfo;
	}
	
	public void setToAuthorInfoFromJsonString(String json){
		this.toAuthorInfo = JSONObject.parseObject(json, PostsCorrelationPersonInfo.class);
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}



	public int getCommentType() {
		return commentType;
	}

	/**
	 * The class constants give 0 for a comment on the post and 1 for a reply to another comment;
	 * this setter accepts any int without checking.
	 */
	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	
	
	public PostsCorrelationPersonInfo getAuthorInfo() {
		return authorInfo;
	}

	public void setAuthorInfo(PostsCorrelationPersonInfo authorInfo) {
		this.authorInfo = authorInfo;
	}

	public void setAuthorInfoFromJsonString(String json){
		this.authorInfo = JSONObject.parseObject(json, PostsCorrelationPersonInfo.class);
	}
	
	

	public PostsComment getCommentObject() {
		return commentObject;
	}

	public void setCommentObject(PostsComment commentObject) {
		this.commentObject = commentObject;
	}
	
	/**
	 * The parsed comment may carry its own commentObject, so one JSON text can restore a whole
	 * reply chain.
	 */
	public void setCommentObjectFromJsonString(String json){
		this.commentObject = JSONObject.parseObject(json, PostsComment.class);
	}

	@Override
	public String toString() {
		return "PostsComment [commentId=" + commentId + ", commentContent=" + commentContent + ", commentTime=" + commentTime + ", commentType=" + commentType + ", postsId=" + ", authorInfo=" + authorInfo + ", commentObject=" + commentObject + "]";
	}

	public String toJsonString() {
		return JSONObject.toJSONString(this);
	}
	
	
	

}
