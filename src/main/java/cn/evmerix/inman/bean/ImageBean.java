/*
 * Pairs an origin and a thumb image string; toString prints both as JSON.
 */
package cn.evmerix.inman.bean;

public class ImageBean extends BaseBean {
    public String origin;
    public String thumb;
}
