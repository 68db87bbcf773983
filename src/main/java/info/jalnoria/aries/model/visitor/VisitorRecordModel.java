/*
 * Paged request for the visitor records of one inviter. It holds an OP_CODE, the inviter's
 * username, a current page and a page size, set by the constructor and adjustable by setters
 * before fastjson serializes the getters.
 */
package info.jalnoria.aries.model.visitor;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public class VisitorRecordModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String OP_CODE;
    private String cInviterUsername;
    /**
     * Page values are stored unchecked. A caller wanting ten per page on its third page passes a
     * page number and 10, but whether pages count from 0 or 1 is not decided here.
     */
    private int nCurPage;
    private int nPerPageNum;

    public VisitorRecordModel(String OP_CODE, String cInviterUsername, int nCurPage, int nPerPageNum) {
        this.OP_CODE = OP_CODE;
        this.cInviterUsername = cInviterUsername;
        this.nCurPage = nCurPage;
        this.nPerPageNum = nPerPageNum;
    }

    /**
     * Keeps the key exactly OP_CODE in the JSON output.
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

    public int getNCurPage() {
        return nCurPage;
    }

    public void setNCurPage(int nCurPage) {
        this.nCurPage = nCurPage;
    }

    public int getNPerPageNum() {
        return nPerPageNum;
    }

    public void setNPerPageNum(int nPerPageNum) {
        this.nPerPageNum = nPerPageNum;
    }
}
