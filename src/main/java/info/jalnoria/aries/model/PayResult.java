/*
 * Holds a payment reply's SeqNum and RES_CODE strings. The no-argument constructor leaves both
 * null until the setters fill them, and since no fastjson annotations are present, key names
 * follow the accessor names.
 */
package info.jalnoria.aries.model;

import com.meituan.robust.ChangeQuickRedirect;

public class PayResult {
    public void setSeqNum(String seqNum) {
        SeqNum = seqNum;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private String SeqNum;

    public String getSeqNum() {
        return SeqNum;
    }

    public void setRES_CODE(String RES_CODE) {
        this.RES_CODE = RES_CODE;
    }

    private String RES_CODE;

    public PayResult() {
    }

    public String getRES_CODE() {
        return RES_CODE;
    }

}
