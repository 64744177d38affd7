/*
 * Static parsers that turn JSON search replies into result objects: a city suggestion list, a page
 * of POIs, and the details of a catering POI. parseCityResult and parsePoiResult each return a new
 * PoiResult and mark RESULT_NOT_FOUND for a null or empty reply or for malformed JSON.
 * parseDetailInfo fills a PoiDetailInfo passed in by the caller and reports success as a boolean.
 * All three read through opt accessors, so absent keys give 0, false, an empty string or null
 * instead of throwing.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngUtil;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiResultParser {
    /**
     * 解析城市搜索结果
     * 
     * @param res 服务器的数据
     */
    public static PoiResult parseCityResult(String res) {
        PoiResult poiResult = new PoiResult();
        if (res == null || "".equals(res)) {
            poiResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return poiResult;
        }

        try {
            JSONObject jsonObject = new JSONObject(res);

            JSONArray array = jsonObject.optJSONArray("citys");
            if (array != null && array.length() > 0) {
                List<CityInfo> cityInfoList = new ArrayList<CityInfo>();
                JSONObject subObject;
                for (int i = 0; i < array.length(); i++) {
                    // Each element is cast to JSONObject, and every one yields a CityInfo with its
                    // num and name.
                    subObject = (JSONObject) array.opt(i);

                    CityInfo cityInfo = new CityInfo();
                    cityInfo.num = subObject.optInt("num");
                    cityInfo.city = subObject.optString("name");

                    cityInfoList.add(cityInfo);
                }

                if (cityInfoList.size() > 0) {
                    poiResult.setSuggestCityList(cityInfoList);
                }

                // Any non-empty "citys" array marks the result AMBIGUOUS_KEYWORD, with the cities
                // attached as suggestions.
                poiResult.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            } else {
                poiResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            poiResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }

        return poiResult;
    }

    /**
     * 解析POI搜索结果
     * 
     * @param res 服务器的数据
     * @param pageNum 当前页码
     */
    public static PoiResult parsePoiResult(String res, int pageNum) {
        PoiResult poiResult = new PoiResult();
        if (res == null || res.equals("")) {
            poiResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return poiResult;
        }

        try {
            JSONObject jsonObject = new JSONObject(res);

            // "total" becomes the overall POI count and "count" the page capacity, and both feed
            // the page total below.
            int totalCount = jsonObject.optInt("total");

            int count = jsonObject.optInt("count");
            poiResult.setTotalPageNum(totalCount);
            poiResult.setTotalPoiNum(totalCount);
            poiResult.setPageCapacity(count);
            poiResult.setCurrentPageNum(pageNum);
            // Ceiling division replaces the page total set above. Total 23 with count 10 gives
            // 23/10 = 2, plus 1 for the remainder 3, so 3 pages. Total 20 gives exactly 2. A count
            // of 0 gives 0 without dividing.
            poiResult.setTotalPageNum(count > 0 ? totalCount / count + (totalCount % count > 0 ? 1 : 0) : 0);

            JSONObject cityObject = jsonObject.optJSONObject("current_city");

            // Every POI on the page gets the same city: the name of "current_city", or null when
            // that object is absent.
            String currentCity = null;
            if (cityObject != null) {
                currentCity = cityObject.optString("name");
            }

            JSONArray poiArray = jsonObject.optJSONArray("pois");

            ArrayList<PoiInfo> pois = new ArrayList<PoiInfo>();
            if (poiArray != null) {
                for (int i = 0; i < poiArray.length(); i++) {
                    JSONObject subObject = poiArray.optJSONObject(i);

                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.name = subObject.optString("name");
                    poiInfo.address = subObject.optString("addr");
                    poiInfo.uid = subObject.optString("uid");
                    poiInfo.phoneNum = subObject.optString("tel");

                    poiInfo.type = PoiInfo.POITYPE.fromInt(subObject.optInt("type"));

                    // True only for the integer 1.
                    poiInfo.isPano = (subObject.optInt("pano") == 1);

                    if (poiInfo.type != PoiInfo.POITYPE.BUS_LINE && poiInfo.type != PoiInfo.POITYPE.SUBWAY_LINE) {
                        // 公交线路和地铁线路没有坐标
                        poiInfo.location = LatLngUtil.decodeLocation(subObject.optString("geo"));
                    }
                    poiInfo.city = currentCity;

                    JSONObject placeObject = subObject.optJSONObject("place");
                    if (placeObject != null) {
                        // hasCaterDetails needs both the place source name "cater" and a true
                        // "detail" flag; otherwise it keeps its default.
                        if ("cater".equals(placeObject.optString("src_name"))
                                && subObject.optBoolean("detail")) {
                            poiInfo.hasCaterDetails = true;
                        }
                    }

                    pois.add(poiInfo);
                }
            }

            // The list is set only when non-empty, and no error code is set on this path.
            if (pois.size() > 0) {
                poiResult.setPoiList(pois);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            poiResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }

        return poiResult;
    }

    /**
     * Fills info from a POI detail reply and returns true once the "content" object is found. It
     * returns false for a null reply or info, a reply without content, or malformed JSON. Fields
     * written before a parse failure stay set on info.
     */
    public static boolean parseDetailInfo(String res, PoiDetailInfo info) {
        if (res == null) {
            return false;
        }
        if (info == null) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject != null) {
                JSONObject contentObject = jsonObject.optJSONObject("content");
                if (contentObject == null) {
                    return false;
                }

                info.uid = contentObject.optString("uid");
                info.address = contentObject.optString("addr");
                info.name = contentObject.optString("name");

                JSONObject extObject = contentObject.optJSONObject("ext");
                if (extObject != null) {
                    JSONObject detailObject = extObject.optJSONObject("detail_info");
                    if (detailObject != null) {
                        info.environmentRating = detailObject.optString("environment_rating");
                        info.imageUrl = detailObject.optString("image");

                        JSONArray linkArray = detailObject.optJSONArray("link");
                        if (linkArray != null && linkArray.length() > 0) {
                            // links is replaced by a new list whenever the array is non-empty, but
                            // entries named "dianping" are left out, so the list can end up empty.
                            info.links = new ArrayList<CaterLinkInfo>();

                            JSONObject subObject;
                            for (int i = 0; i < linkArray.length(); i++) {
                                subObject = (JSONObject) linkArray.opt(i);
                                if (!"dianping".equals(subObject.optString("name"))) {
                                    CaterLinkInfo linkInfo = new CaterLinkInfo();
                                    linkInfo.cnName = subObject.optString("cn_name");
                                    linkInfo.url = subObject.optString("url");
                                    linkInfo.name = subObject.optString("name");

                                    info.links.add(linkInfo);
                                }
                            }
                        }

                        // Read from the same detail_info object; these stay unset when detail_info
                        // is missing.
                        info.overallRating = detailObject.optString("overall_rating");
                        info.phone = detailObject.optString("phone");
                        info.price = detailObject.optString("price");
                        info.serviceRating = detailObject.optString("service_rating");
                        info.tasteRating = detailObject.optString("taste_rating");
                    }

                    JSONObject richObject = extObject.optJSONObject("rich_info");
                    if (richObject != null) {
                        info.description = richObject.optString("description");
                        info.recommendation = richObject.optString("recommendation");
                    }

                    // 评论信息
                    JSONArray reviewArray = extObject.optJSONArray("review");
                    if (reviewArray != null && reviewArray.length() > 0) {
                        JSONObject reviewObject;
                        JSONArray infoArray;
                        JSONObject infoObject;
                        for (int i = 0; i < reviewArray.length(); i++) {
                            reviewObject = (JSONObject) reviewArray.opt(i);

                            if ("dianping.com".equals(reviewObject.optString("from"))) {
                                continue;
                            }

                            // Only one review is kept: the content of the first non-null info
                            // entry in the first review that has one, after which the method
                            // returns at once. If no review qualifies, review stays unset and the
                            // method still returns true.
                            infoArray = reviewObject.optJSONArray("info");
                            if (infoArray != null && infoArray.length() > 0) {
                                for (int j = 0; j < infoArray.length(); j++) {
                                    infoObject = infoArray.optJSONObject(j);
                                    if (infoObject != null) {
                                        info.review = infoObject.optString("content");
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }

                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
}
