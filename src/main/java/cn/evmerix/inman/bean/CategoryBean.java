/*
 * A category node whose sub_cat holds child categories of the same type, so the data forms a tree
 * of any depth.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class CategoryBean {

    public long cat_id;
    public long parent_id;
    public String name;
    public String img_url;
    public String cat_phone_img;
    public String cat_name;
    public List<CategoryBean> sub_cat;
}
