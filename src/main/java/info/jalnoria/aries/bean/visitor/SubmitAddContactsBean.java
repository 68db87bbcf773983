/*
 * Carries one visitor-invitation submission: the visitors, the room and user ids, a start and an
 * end moment each split into a date string and a time string, and the invitation type. Every field
 * is a plain string or list with no parsing or checks, so callers must supply the formats noted on
 * the fields themselves.
 */
package info.jalnoria.aries.bean.visitor;

import java.util.List;

/**
 * 提交访客邀请（saveInvitation 的 JSON 请求体）
 */
public class SubmitAddContactsBean {

    /**
     * Each entry holds one visitor's name and mobile; the list is stored by reference, so later
     * changes the caller makes to it show up here.
     */
    private List<VisitorListBean> visitorList;
    private String roomId;
    private String userId;
    private String startDate;//yyyyMMdd
    private String startTime;//HHmmss
    /**
     * No format is noted for endDate and endTime, and nothing in this class converts them or
     * compares them with the start pair.
     */
    private String endDate;
    private String endTime;
    /**
     * Kept as a string, so the type codes are held as text such as "1" rather than as a number.
     */
    private String invitationType;//1 单次 2 多次

    public List<VisitorListBean> getVisitorList() {
        return visitorList;
    }

    public void setVisitorList(List<VisitorListBean> visitorList) {
        this.visitorList = visitorList;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getInvitationType() {
        return invitationType;
    }

    public void setInvitationType(String invitationType) {
        this.invitationType = invitationType;
    }

    /**
     * One invited visitor; its fields are name and mobile, unlike AddContactsBean's cName and
     * cTel, so a contact has to be copied field by field.
     */
    public static class VisitorListBean {
        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
