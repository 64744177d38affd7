/*
 * Stand-in for the map SDK's place search result (the SDK itself can't be had): one page of
 * places with the paging counts, or the cities suggested for an ambiguous keyword.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private int totalPageNum;
    private int totalPoiNum;
    private int pageCapacity;
    private int currentPageNum;
    private List<PoiInfo> poiList;
    private List<CityInfo> suggestCityList;

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPoiNum(int totalPoiNum) {
        this.totalPoiNum = totalPoiNum;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }

    public void setPageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
    }

    public void setCurrentPageNum(int currentPageNum) {
        this.currentPageNum = currentPageNum;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }

    public List<PoiInfo> getAllPoi() {
        return poiList;
    }

    public void setSuggestCityList(List<CityInfo> suggestCityList) {
        this.suggestCityList = suggestCityList;
    }

    public List<CityInfo> getSuggestCityList() {
        return suggestCityList;
    }
}
