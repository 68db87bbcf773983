/*
 * Bundles a list of SaveSqlItemInfo entries with a lines string and a user id, and can turn the
 * whole bundle into JSON with fastjson. The no-argument constructor leaves every field null for
 * filling through setters. The three-argument one keeps the given list reference.
 */
package info.jalnoria.aries.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ItemDaoInfo {

   private List<SaveSqlItemInfo> list;
    private String lines;
    private String user_id;

    public ItemDaoInfo(){

    }
    /**
     * Stores the list reference itself, so later changes to the caller's list show up here.
     */
    public ItemDaoInfo(List<SaveSqlItemInfo> list, String lines, String user_id){
        this.list = list;
        this.lines = lines;
        this.user_id = user_id;

    }
    public List<SaveSqlItemInfo> getList() {
        return list;
    }

    public void setList(List<SaveSqlItemInfo> list) {
        this.list = list;
    }

    public String getLines() {
        return lines;
    }

    public void setLines(String lines) {
        this.lines = lines;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * fastjson names keys from the getters, so they come out as list, lines and user_id, and null
     * fields are skipped by default.
     */
    public String toJsonString() {
        return JSONObject.toJSONString(this);
    }


    /**
     * The list is printed through its own toString, so element detail depends on SaveSqlItemInfo.
     */
    @Override
    public String toString() {
        return "ItemDaoInfo{" +
                "list=" + list +
                ", lines='" + lines + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
