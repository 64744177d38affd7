/*
 * Stand-in for the map SDK's restaurant partner link (the SDK itself can't be had): a partner
 * site's name, its Chinese name and the restaurant's page there.
 */
package com.baidu.mapapi.search.poi;

import java.io.Serializable;

public class CaterLinkInfo implements Serializable {

    public String name;
    public String cnName;
    public String url;
}
