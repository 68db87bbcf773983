/*
 * Models a building and its rooms as a two-level tree: the outer object has a build id, a name and
 * a list of nested RoomListBean entries, each with its own room id and name. Picking a room
 * therefore takes a building index and then a room index. roomList stays null until set, so
 * callers check it before indexing.
 */
package info.jalnoria.aries.bean.myhouseauth;

import java.util.List;

/**
 * 楼栋及其房间
 */
public class BuildNameBean {
    private int buildId;
    private String buildName;
    private List<RoomListBean> roomList;

    public int getBuildId() {
        return buildId;
    }

    public void setBuildId(int buildId) {
        this.buildId = buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomListBean> roomList) {
        this.roomList = roomList;
    }

    public static class RoomListBean {
        private int roomId;
        private String roomName;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }
    }
}
