/*
 * One page of chat users: list holds the entries, and the inherited next and count carry the
 * paging state.
 */
package info.jalnoria.aries.bean;

import java.util.List;

/**
 * 附近聊天用户列表
 */
public class ChatUserInfoList extends BaseListResponseData {
    private List<ChatUserInfo> list;

    public List<ChatUserInfo> getList() {
        return list;
    }

    public void setList(List<ChatUserInfo> list) {
        this.list = list;
    }
}
