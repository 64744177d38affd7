/*
 * Stand-in for the map SDK's restaurant detail (the SDK itself can't be had): ratings, price,
 * phone, photo, partner links, description and a review, as PoiResultParser fills them.
 */
package com.baidu.mapapi.search.poi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PoiDetailInfo implements Serializable {

    public String uid;
    public String name;
    public String address;
    public String environmentRating;
    public String imageUrl;
    public String overallRating;
    public String phone;
    public String price;
    public String serviceRating;
    public String tasteRating;
    public String description;
    public String recommendation;
    public String review;
    public List<CaterLinkInfo> links = new ArrayList<CaterLinkInfo>();
}
