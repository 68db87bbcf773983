package info.jalnoria.aries.dao;

import android.content.ContentValues;

import info.jalnoria.aries.bean.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * 栏目管理表数据访问接口 操作表channel必备方法
 */
public abstract interface ChannelItemDaoInface {
    /**
     * 将Feed插入数据库feeds缓存表
     *
     * @param channel
     *            ChannelItem
     * @return boolean
     */
    public abstract boolean addCache(ChannelItem channel);

    /**
     * 按条件查看feeds缓存表记录
     *
     * @param selection
     * @param selectionArgs
     * @return Map
     */
    public abstract Map<String, String> viewCache(String selection, String[] selectionArgs);

    /**
     * 获取所有Feed的游标，再遍历获得每条Feed
     */
    public abstract List<Map<String, String>> listCache(String selection, String[] selectionArgs);

    /**
     * 根据Channel的自增主键id参数更新Channel的其他字段
     */
    public abstract boolean updateCache(ContentValues cv, String whereClause, String[] whereArgs);

    /**
     * 根据Channel的自增主键id参数删除Channel对应的Feed
     *
     * @param whereClause
     */
    public abstract boolean deleteCache(String whereClause, String[] whereArgs);

    /**
     * 清空feed表
     */
    public abstract void clearFeedTable();
}
