/*
 * Wraps a nested community structure: the outer bean holds one CommunityInfo, which holds a
 * default community name and a list of the user's properties, each with an address and a role
 * code. Reaching an address takes getCommunityInfo().getPropertyList().get(i).getAddress(), and
 * any step can be null if that part was never set.
 */
package info.jalnoria.aries.bean.village;

import java.util.List;

/**
 * 定位选择小区（getCommunityInfoAction 的 communityInfo）
 */
public class GetLocationVillageBean {

    private CommunityInfo communityInfo;

    public CommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(CommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    public static class CommunityInfo {
        private String defaultCommunity;//默认小区
        private List<PropertyList> propertyList;//已有房产

        public String getDefaultCommunity() {
            return defaultCommunity;
        }

        public void setDefaultCommunity(String defaultCommunity) {
            this.defaultCommunity = defaultCommunity;
        }

        public List<PropertyList> getPropertyList() {
            return propertyList;
        }

        public void setPropertyList(List<PropertyList> propertyList) {
            this.propertyList = propertyList;
        }

        public static class PropertyList {
            private String address;
            /**
             * The unset default 0 matches none of the three documented codes, so display code
             * needs a fallback for it.
             */
            private int type;//1 业主 2 同住人 3 租客

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
