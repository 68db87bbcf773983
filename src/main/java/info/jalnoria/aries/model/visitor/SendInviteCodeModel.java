/*
 * Request body for sending an invite. It holds an OP_CODE, inviter and invitee names and phones,
 * the appointment address, floor and time, and a send time, all as strings. The constructor sets
 * all nine in one call, setters can replace any of them, and fastjson serializes the object
 * through the getters. Unlike the other invite models, its accessors capitalize the prefix, as in
 * getCInviterTel, and it carries a floor and a send time but no record id.
 */
package info.jalnoria.aries.model.visitor;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class SendInviteCodeModel {
    /**
     * Static slot of the Robust library; this class never touches it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String OP_CODE;
    private String cInviterUsername;
    private String cInviterTel;
    private String cInviteeUsername;
    private String cInviteeTel;
    private String cAppointmentAddr;
    private String cAppointmentFloor;
    private String cAppointmentTime;
    /**
     * Send time as a string in whatever form the caller formats it; nothing parses it here.
     */
    private String cSendTime;

    /**
     * Nine String parameters in a row, so the compiler cannot catch swapped arguments. After
     * OP_CODE the order is inviter name and phone, invitee name and phone, address, floor,
     * appointment time, then send time.
     */
    public SendInviteCodeModel(String OP_CODE, String cInviterUsername, String cInviterTel, String cInviteeUsername,
                               String cInviteeTel, String cAppointmentAddr, String cAppointmentFloor,
                               String cAppointmentTime, String cSendTime) {
        this.OP_CODE = OP_CODE;
        this.cInviterUsername = cInviterUsername;
        this.cInviterTel = cInviterTel;
        this.cInviteeUsername = cInviteeUsername;
        this.cInviteeTel = cInviteeTel;
        this.cAppointmentAddr = cAppointmentAddr;
        this.cAppointmentFloor = cAppointmentFloor;
        this.cAppointmentTime = cAppointmentTime;
        this.cSendTime = cSendTime;
    }

    /**
     * Pins the key name to OP_CODE.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public String getCInviterUsername() {
        return cInviterUsername;
    }

    public void setCInviterUsername(String cInviterUsername) {
        this.cInviterUsername = cInviterUsername;
    }

    public String getCInviterTel() {
        return cInviterTel;
    }

    public void setCInviterTel(String cInviterTel) {
        this.cInviterTel = cInviterTel;
    }

    public String getCInviteeUsername() {
        return cInviteeUsername;
    }

    public void setCInviteeUsername(String cInviteeUsername) {
        this.cInviteeUsername = cInviteeUsername;
    }

    public String getCInviteeTel() {
        return cInviteeTel;
    }

    public void setCInviteeTel(String cInviteeTel) {
        this.cInviteeTel = cInviteeTel;
    }

    public String getCAppointmentAddr() {
        return cAppointmentAddr;
    }

    public void setCAppointmentAddr(String cAppointmentAddr) {
        this.cAppointmentAddr = cAppointmentAddr;
    }

    public String getCAppointmentFloor() {
        return cAppointmentFloor;
    }

    public void setCAppointmentFloor(String cAppointmentFloor) {
        this.cAppointmentFloor = cAppointmentFloor;
    }

    public String getCAppointmentTime() {
        return cAppointmentTime;
    }

    public void setCAppointmentTime(String cAppointmentTime) {
        this.cAppointmentTime = cAppointmentTime;
    }

    public String getCSendTime() {
        return cSendTime;
    }

    public void setCSendTime(String cSendTime) {
        this.cSendTime = cSendTime;
    }
}
