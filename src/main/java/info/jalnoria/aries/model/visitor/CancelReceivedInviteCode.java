/*
 * Request body carrying an OP_CODE, inviter and invitee names and phones, a record id, and the
 * appointment address and time, all as strings. The constructor is the only way to set them,
 * because the class has getters but no setters, so each instance is fixed once built. fastjson
 * reads the getters to produce the JSON.
 */
package info.jalnoria.aries.model.visitor;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class CancelReceivedInviteCode {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String OP_CODE;
    private String cInviterUsername;
    private String cInviterTel;
    private String cInviteeUsername;
    private String cInviteeTel;
    private String id;
    private String cAppointmentAddr;
    private String cAppointmentTime;
    /**
     * Assigns each argument unchanged. The parameter order puts the invitee fields before id,
     * unlike DeleteInviteCodeModel's constructor.
     */
    public CancelReceivedInviteCode(String OP_CODE, String cInviterUsername, String cInviterTel, String cInviteeUsername,
                                    String cInviteeTel, String id, String cAppointmentAddr, String cAppointmentTime) {
        this.OP_CODE = OP_CODE;
        this.cInviterUsername = cInviterUsername;
        this.cInviterTel = cInviterTel;
        this.cInviteeUsername = cInviteeUsername;
        this.cInviteeTel = cInviteeTel;
        this.id = id;
        this.cAppointmentAddr = cAppointmentAddr;
        this.cAppointmentTime = cAppointmentTime;
    }

    /**
     * Holds the key at OP_CODE.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public String getcInviterUsername() {
        return cInviterUsername;
    }

    public String getcInviterTel() {
        return cInviterTel;
    }

    public String getcInviteeUsername() {
        return cInviteeUsername;
    }

    public String getcInviteeTel() {
        return cInviteeTel;
    }

    public String getId() {
        return id;
    }

    public String getcAppointmentAddr() {
        return cAppointmentAddr;
    }

    public String getcAppointmentTime() {
        return cAppointmentTime;
    }
}
