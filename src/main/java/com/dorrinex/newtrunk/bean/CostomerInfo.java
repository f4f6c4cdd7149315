/*
 * Holds a list of customer records, each with a name, a number, two domain names, two logo colours
 * and one logo URL, all as text. Both the holder and its element type implement Serializable, so a
 * whole CostomerInfo can be serialized as long as the list object itself is serializable.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;
import java.util.List;

public class CostomerInfo implements Serializable {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * No serialVersionUID is declared, so adding or removing a field changes the computed version,
     * and copies serialized earlier no longer read back.
     */
    public static class RecordsBean implements Serializable {

        private String customerName;
        private String customerNumber;
        private String domainName;
        private String domainNameTwo;
        private String logoColorOne;
        private String logoColorTwo;
        private String logoUrlOne;

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerNumber() {
            return customerNumber;
        }

        public String getDomainName() {
            return domainName;
        }

        public String getDomainNameTwo() {
            return domainNameTwo;
        }

        public String getLogoColorOne() {
            return logoColorOne;
        }

        public String getLogoColorTwo() {
            return logoColorTwo;
        }

        public String getLogoUrlOne() {
            return logoUrlOne;
        }
    }
}
