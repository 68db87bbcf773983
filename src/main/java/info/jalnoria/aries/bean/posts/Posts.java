/*
 * Models one post for fastjson conversion, with plain fields plus string entry points that turn
 * stored JSON text back into the author object and the picture list. setAuthorInfoFromJson and
 * setJsonString2Pics parse text, while getPicsJsonString and toJsonString produce it, so pics can
 * round-trip through a single string. needTime is a public field set directly rather than through
 * a setter, and it still appears in toString and in the fastjson output.
 */
package info.jalnoria.aries.bean.posts;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子信息
 */
public class Posts {
	
	/**
	 * 帖子ID
	 */
	private String postsId;
	/**
	 * 帖子发表时间
	 */
	private long time;
	/**
	 * 帖子点赞数量
	 */
	private int likeCount;
	/**
	 * 当前用户是否喜欢过
	 */
	private int isLike;
	/**
	 * 帖子评论数量
	 */
	private int commentCount;
	/**
	 * 帖子类型
	 */
	private int postsTag;
	/**
	 * 帖子内容,文字部分
	 */
	private String content;
	/**
	 * 封面图片
	 */
	private String coverPic;
	/**
	 * 帖子标题
	 */
	private String title = "";
	/**
	 * 该帖子的图片集合
	 */
	private List<String> pics;
	
	/**
	 * 帖子发表作者的信息
	 */
	private PostsAuthorInfo authorInfo;
	
	
	/**
	 * title starts as an empty string, so this returns null only after setTitle(null).
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPostsId() {
		return postsId;
	}

	public void setPostsId(String postsId) {
		this.postsId = postsId;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}


	public PostsAuthorInfo getAuthorInfo() {
		return authorInfo;
	}

	public void setAuthorInfo(PostsAuthorInfo authorInfo) {
		this.authorInfo = authorInfo;
	}
	
	/**
	 * Replaces authorInfo with a new PostsAuthorInfo parsed by fastjson from the given JSON object
	 * text.
	 */
	public void setAuthorInfoFromJson(String json) {
		this.authorInfo = JSONObject.parseObject(json, PostsAuthorInfo.class);
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}



	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getCoverPic() {
		return coverPic;
	}

	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}

	public List<String> getPics() {
		return pics;
	}
	
	/**
	 * fastjson writes a null pics as the text "null", which setJsonString2Pics turns back into an
	 * empty list.
	 */
	public String getPicsJsonString(){
		return JSONObject.toJSONString(pics);
	}
	
	/**
	 * Null, empty or the literal text "null" give a new empty list; anything else is parsed as a
	 * JSON array of strings, e.g. ["a.jpg","b.jpg"] gives a two-element list.
	 */
	public void setJsonString2Pics(String json){
		if(json == null || json.equals("null") || TextUtils.isEmpty(json))
			this.pics = new ArrayList<String>();
		else 
			this.pics = JSONObject.parseArray(json,String.class);
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	
	public int getPostsTag() {
		return postsTag;
	}

	public void setPostsTag(int postsTag) {
		this.postsTag = postsTag;
	}



	@Override
	public String toString() {
		return "Posts [postsId=" + postsId + ", time=" + time + ", likeCount=" + likeCount + ", isLike=" + isLike + ", commentCount=" + commentCount + ", postsTag=" + postsTag + ", content=" + content + ", coverPic=" + coverPic + ", title=" + title + ", pics=" + pics + ", authorInfo=" + authorInfo + ", needTime=" + needTime + "]";
	}

	/**
	 * fastjson builds the output from getters and public fields, so needTime is included and
	 * getPicsJsonString adds the pictures again as a string under picsJsonString.
	 */
	public String toJsonString() {
		return JSONObject.toJSONString(this);
	}
	
	/**
	 * 是否需要显示时间
	 */
	public boolean needTime = false;
}
