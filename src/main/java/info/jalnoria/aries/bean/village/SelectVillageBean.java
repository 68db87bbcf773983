/*
 * Holds a three-level province, city and community tree as plain getters and setters, so a parser
 * or caller can fill it and a picker can walk provinces to citys to communitys. Each level keeps
 * its children in a List that the setter stores and the getter returns as given, so a list that
 * was never set stays null.
 */
package info.jalnoria.aries.bean.village;

import java.util.List;

/**
 * 省/市/小区（getPCAAction 的 rspPCAModels）
 */
public class SelectVillageBean {

    private String provinceName;
    /**
     * Cities of this province; null until setCitys is called.
     */
    private List<CitysBean> citys;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CitysBean> getCitys() {
        return citys;
    }

    public void setCitys(List<CitysBean> citys) {
        this.citys = citys;
    }

    /**
     * One city level, nested statically so it can be built without an enclosing SelectVillageBean.
     */
    public static class CitysBean {
        private String cityName;
        private List<CommunitysBean> communitys;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public List<CommunitysBean> getCommunitys() {
            return communitys;
        }

        public void setCommunitys(List<CommunitysBean> communitys) {
            this.communitys = communitys;
        }

        public static class CommunitysBean {
            /**
             * Numeric id paired with communityName; it reads as 0 when never set.
             */
            private int communityId;
            private String communityName;

            public int getCommunityId() {
                return communityId;
            }

            public void setCommunityId(int communityId) {
                this.communityId = communityId;
            }

            public String getCommunityName() {
                return communityName;
            }

            public void setCommunityName(String communityName) {
                this.communityName = communityName;
            }
        }
    }
}
