/*
 * Presale page data: a header background, rule HTML and a goods list. It does not extend BaseBean,
 * so its toString is Object's.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class PresellBean {
    public String head_bg;
    public String rule_html;
    public List<PreSellGoods> product_list; //预售商品列表

    public class PreSellGoods {
        public String img_url;
        public String goods_sn;
        public float deposit;
        public float balance;
        public int participants;
    }
}
