/*
 * Holds one shared post with its images, using package-private fields behind JavaBean-style
 * getters and setters instead of the public fields the other beans use. The boolean getters are
 * named isIs_reply and isIs_author, after the field names. share_images is a non-static inner
 * class, so each instance needs an enclosing ShareBean. The same name serves as both the class and
 * the list field.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class ShareBean {
    /**
     * The fields are package-private, so code outside cn.evmerix.inman.bean can reach them only
     * through the accessors.
     */
    int share_id;
    String share_content;
    String share_time;
    String share_timestamp;
    String share_reply;
    boolean is_reply;
    boolean is_author;
    String goods_attr;
    String share_author;
    List<share_images> share_images;

    public int getShare_id() {
        return share_id;
    }

    public void setShare_id(int share_id) {
        this.share_id = share_id;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_time() {
        return share_time;
    }

    public void setShare_time(String share_time) {
        this.share_time = share_time;
    }

    public String getShare_timestamp() {
        return share_timestamp;
    }

    public void setShare_timestamp(String share_timestamp) {
        this.share_timestamp = share_timestamp;
    }

    public String getShare_reply() {
        return share_reply;
    }

    public void setShare_reply(String share_reply) {
        this.share_reply = share_reply;
    }

    public boolean isIs_reply() {
        return is_reply;
    }

    public void setIs_reply(boolean is_reply) {
        this.is_reply = is_reply;
    }

    public boolean isIs_author() {
        return is_author;
    }

    public void setIs_author(boolean is_author) {
        this.is_author = is_author;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getShare_author() {
        return share_author;
    }

    public void setShare_author(String share_author) {
        this.share_author = share_author;
    }

    /**
     * Returns the stored list itself, so changes made to it show up in this bean.
     */
    public List<ShareBean.share_images> getShare_images() {
        return share_images;
    }

    /**
     * Keeps the passed list by reference and accepts null.
     */
    public void setShare_images(List<ShareBean.share_images> share_images) {
        this.share_images = share_images;
    }


    /**
     * The lower-case class name is used as it stands; its three String fields also sit behind
     * getters and setters.
     */
    public class share_images {
        String image;
        String image_url;
        String image_url_m;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getImage_url_m() {
            return image_url_m;
        }

        public void setImage_url_m(String image_url_m) {
            this.image_url_m = image_url_m;
        }
    }
}
