/*
 * Holds one order's detail with its goods list. Amounts are floats, but commission and
 * commission_rate are Strings, so arithmetic on those two needs parsing first.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class FenXiaoDetailBean extends BaseBean {
    public String order_sn;
    public long add_time;
    public String user_name;
    public String address;
    public int order_status;
    public int pay_status;
    public float order_amount;
    public String plat_form;
    public String pay_time;
    public String return_type;
    public float return_total_fee;
    public float total_fee;
    public String commission;
    public boolean is_settlement;
    public String commission_rate;
    public List<Goods> goods_list;

    /**
     * One entry in goods_list; non-static, so new needs an enclosing FenXiaoDetailBean.
     */
    public class Goods {
        public String goods_sn;
        public int goods_number;
        public float goods_price;
        public String color_code;
        public String img_url;
        public boolean is_returned;
        public String return_desc;
        public String return_description;
    }
}
