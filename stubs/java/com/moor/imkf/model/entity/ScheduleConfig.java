// Stand-in for the 7moor customer-service IM SDK: the schedule that routes a visitor to agents.
package com.moor.imkf.model.entity;

import java.io.Serializable;
import java.util.List;

public class ScheduleConfig {
    private String scheduleId;
    private String processId;
    private List<Object> leavemsgNodes;
    private EntranceNodeBean entranceNode;

    public String getScheduleId() {
        return scheduleId;
    }

    public String getProcessId() {
        return processId;
    }

    public List<Object> getLeavemsgNodes() {
        return leavemsgNodes;
    }

    public EntranceNodeBean getEntranceNode() {
        return entranceNode;
    }

    public static class EntranceNodeBean {
        private List<EntrancesBean> entrances;

        public List<EntrancesBean> getEntrances() {
            return entrances;
        }

        public static class EntrancesBean implements Serializable {
            private String _id;
            private String processTo;
            private String processType;

            public String get_id() {
                return _id;
            }

            public String getProcessTo() {
                return processTo;
            }

            public String getProcessType() {
                return processType;
            }
        }
    }
}
