/*
 * Paged request for invite codes tied to an invitee's phone. It holds an OP_CODE, the phone, a
 * current page number and a page size, set by the constructor and changeable by setters before
 * fastjson serializes the getters.
 */
package info.jalnoria.aries.model.visitor;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class ReceivedCodeModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;
    private String cInviteeTel;
    /**
     * Page number and page size go out as given; nothing here checks them, so 0 or negative values
     * pass along unchanged.
     */
    private int nCurPage;
    private int nPerPageNum;

    public ReceivedCodeModel(String OP_CODE, String cInviteeTel, int nCurPage, int nPerPageNum) {
        this.OP_CODE = OP_CODE;
        this.cInviteeTel = cInviteeTel;
        this.nCurPage = nCurPage;
        this.nPerPageNum = nPerPageNum;
    }

    /**
     * Fixes the key as OP_CODE rather than a name derived from the getter.
     */
    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    public String getcInviteeTel() {
        return cInviteeTel;
    }

    public void setcInviteeTel(String cInviteeTel) {
        this.cInviteeTel = cInviteeTel;
    }

    public int getnCurPage() {
        return nCurPage;
    }

    public void setnCurPage(int nCurPage) {
        this.nCurPage = nCurPage;
    }

    public int getnPerPageNum() {
        return nPerPageNum;
    }

    public void setnPerPageNum(int nPerPageNum) {
        this.nPerPageNum = nPerPageNum;
    }
}
