/*
 * Holds the fixed table of neighbour-circle post tags, each a server tag id with a string resource
 * for its name. It can build tag lists for browsing, which include the "all" entry, or for
 * posting, which leave it out. It can also look up a tag's name by id.
 */
package info.jalnoria.aries.utils;

import android.content.Context;

import info.jalnoria.aries.R;
import info.jalnoria.aries.bean.posts.PostsTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 邻里圈帖子标签：id 与名称（与 circleOfNeighborsTag 下各页的 tag id 一致，0 为全部）
 */
public class PostTagsUtil {

    /**
     * Row order sets the list order. The "all" row must stay first, because build starts at index
     * 1 to skip it. Ids are not in numeric order: 33 comes second.
     */
    private static final int[][] TAGS = {
            {0, R.string.circleofneighbors_all},
            {33, R.string.circleofneighbors_sports},
            {20, R.string.circleofneighbors_cards},
            {21, R.string.circleofneighbors_second},
            {22, R.string.circleofneighbors_dance},
            {23, R.string.circleofneighbors_child},
            {24, R.string.circleofneighbors_complaints},
            {25, R.string.circleofneighbors_photo},
            {26, R.string.circleofneighbors_pincar},
            {27, R.string.circleofneighbors_poppy},
            {28, R.string.circleofneighbors_food},
            {29, R.string.circleofneighbors_single},
            {30, R.string.circleofneighbors_cook},
            {31, R.string.circleofneighbors_cars},
            {32, R.string.circleofneighbors_fish}};

    private PostTagsUtil() {
    }

    /** 浏览用：含“全部” */
    public static List<PostsTag> getCircleOfNeighborsTags(Context context) {
        return build(context, 0);
    }

    /** 发帖用：不含“全部” */
    public static List<PostsTag> getPostTags(Context context) {
        // Starting at index 1 drops the id-0 "all" row.
        return build(context, 1);
    }

    private static List<PostsTag> build(Context context, int from) {
        List<PostsTag> list = new ArrayList<>();
        // Each call makes new PostsTag objects and reads each name from resources in the context's
        // current locale.
        for (int i = from; i < TAGS.length; i++) {
            PostsTag tag = new PostsTag();
            tag.setId(TAGS[i][0]);
            tag.setTagName(context.getString(TAGS[i][1]));
            list.add(tag);
        }
        return list;
    }

    /** 未知 id 返回空串 */
    public static String getTagNameFromId(Context context, int id) {
        // Linear search over the table. Id 0 returns the "all" name.
        for (int[] tag : TAGS) {
            if (tag[0] == id) {
                return context.getString(tag[1]);
            }
        }
        return "";
    }
}
