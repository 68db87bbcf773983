/*
 * Write-only post request body, read by Gson from its fields.
 */
package info.jalnoria.aries.model.eneighbor;

import java.util.List;

/**
 * 邻里圈发帖 nerborhood/doPost 的请求体（Gson 转 JSON，没有图片时不带 picUrlList）
 */
public class Eneighbor_Write_post {
    private String content;
    private Integer userId;
    /**
     * Gson skips null fields by default, so leaving this unset drops picUrlList from the JSON.
     */
    private List<String> picUrlList;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }
}
