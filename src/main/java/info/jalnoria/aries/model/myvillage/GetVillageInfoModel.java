/*
 * Carries OP_CODE and an integer iCommunityId. The constructor sets both, and getters expose them
 * to fastjson.
 */
package info.jalnoria.aries.model.myvillage;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description   :// 获取小区详情
 */

public class GetVillageInfoModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * iCommunityId : 2
     */

    private String OP_CODE;
    private int iCommunityId;

    public GetVillageInfoModel(String OP_CODE, int iCommunityId) {
        this.OP_CODE = OP_CODE;
        this.iCommunityId = iCommunityId;
    }

    @JSONField(name = "OP_CODE")
    public String getOP_CODE() {
        return OP_CODE;
    }

    public void setOP_CODE(String OP_CODE) {
        this.OP_CODE = OP_CODE;
    }

    /**
     * With no annotation, the key fastjson writes for iCommunityId comes from this getter's name,
     * so renaming it changes the JSON.
     */
    public int getICommunityId() {
        return iCommunityId;
    }

    public void setICommunityId(int iCommunityId) {
        this.iCommunityId = iCommunityId;
    }
}
