/*
 * A shipment's name and number plus its tracking records, each record being a content string and a
 * long timestamp.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class ShippingBean extends BaseBean {
    public String shipping_name;
    public String shipping_sn;

    public class ShippingRecord {
        public String content;
        public long timestamp;
    }

    public List<ShippingRecord> shipping_data;
}
