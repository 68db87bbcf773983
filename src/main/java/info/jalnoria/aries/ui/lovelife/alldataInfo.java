package info.jalnoria.aries.ui.lovelife;

/**
 * 爱生活首页数据（首页只声明了此类型的字段，未读写其内容）
 */
public class alldataInfo {
}
