/*
 * Request body with the same eight string values as CancelReceivedInviteCode: an OP_CODE, inviter
 * and invitee names and phones, a record id, and the appointment address and time. Unlike that
 * class, every field can also be replaced through setters. The constructor sets all eight at once,
 * and fastjson serializes the getters.
 */
package info.jalnoria.aries.model.visitor;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class DeleteInviteCodeModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String OP_CODE;
    private String cInviterUsername;
    private String cInviterTel;
    /**
     * Record id, held as a String and passed on as given.
     */
    private String id;
    private String cInviteeUsername;
    private String cInviteeTel;
    private String cAppointmentAddr;
    private String cAppointmentTime;

    /**
     * The order is OP_CODE, inviter name and phone, then id, then invitee name and phone, then
     * address and time. A caller that follows CancelReceivedInviteCode's order would put the
     * invitee name into id with no error, since every parameter is a String.
     */
    public DeleteInviteCodeModel(String OP_CODE, String cInviterUsername, String cInviterTel, String id,
                                 String cInviteeUsername, String cInviteeTel, String cAppointmentAddr,
                                 String cAppointmentTime) {
        this.OP_CODE = OP_CODE;
        this.cInviterUsername = cInviterUsername;
        this.cInviterTel = cInviterTel;
        this.id = id;
        this.cInviteeUsername = cInviteeUsername;
        this.cInviteeTel = cInviteeTel;
        this.cAppointmentAddr = cAppointmentAddr;
        this.cAppointmentTime = cAppointmentTime;
    }

    /**
     * Forces the JSON key to OP_CODE.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public String getcInviterUsername() {
        return cInviterUsername;
    }

    public void setcInviterUsername(String cInviterUsername) {
        this.cInviterUsername = cInviterUsername;
    }

    public String getcInviterTel() {
        return cInviterTel;
    }

    public void setcInviterTel(String cInviterTel) {
        this.cInviterTel = cInviterTel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcInviteeUsername() {
        return cInviteeUsername;
    }

    public void setcInviteeUsername(String cInviteeUsername) {
        this.cInviteeUsername = cInviteeUsername;
    }

    public String getcInviteeTel() {
        return cInviteeTel;
    }

    public void setcInviteeTel(String cInviteeTel) {
        this.cInviteeTel = cInviteeTel;
    }

    public String getcAppointmentAddr() {
        return cAppointmentAddr;
    }

    public void setcAppointmentAddr(String cAppointmentAddr) {
        this.cAppointmentAddr = cAppointmentAddr;
    }

    public String getcAppointmentTime() {
        return cAppointmentTime;
    }

    public void setcAppointmentTime(String cAppointmentTime) {
        this.cAppointmentTime = cAppointmentTime;
    }
}
