/*
 * Carries the comments of a list response as PostsComment objects, next to whatever fields
 * BaseListResponseData contributes.
 */
package info.jalnoria.aries.bean.posts;

import info.jalnoria.aries.bean.BaseListResponseData;

import java.util.List;

/**
 * 评论列表
 *
 */
public class CommentList extends BaseListResponseData {

	private List<PostsComment> list;

	public List<PostsComment> getList() {
		return list;
	}
	

	public void setList(List<PostsComment> list) {
		this.list = list;
	}
	

		
}
