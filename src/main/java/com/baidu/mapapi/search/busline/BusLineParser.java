/*
 * Turns the JSON reply of a bus line detail search into a BusLineResult. Only the first element of
 * "details" is read, and only when "count" is positive. Its times, name, uid and month-ticket flag
 * are copied, each "geo" polyline becomes a BusStep, and each "stations" entry becomes a
 * BusStation. Missing details or malformed JSON give a result whose error is RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngUtil;
import com.baidu.mapapi.search.core.SearchResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusLineParser {

    /**
     * 解析公交信息详情
     * @param json 服务器的数据
     * 
     * @return BusLineResult
     */
    public static BusLineResult parseBusLine(String json) {
        // Created first so that every exit, including the JSON failure path, returns this object
        // with whatever fields were set before the failure.
        BusLineResult busLineResult = new BusLineResult();

        try {
            JSONObject jsonObject = new JSONObject(json);

            int count = jsonObject.optInt("count");
            JSONArray array = jsonObject.optJSONArray("details");
            // A missing "count" reads as 0 through optInt, so it leads to RESULT_NOT_FOUND just as
            // a missing "details" array does.
            if (array != null && count > 0) {
                JSONObject detailObject = array.optJSONObject(0);

                // Times are parsed as hour and minute only, so the Date values carry no calendar
                // day. Both parses share one try, so a bad starttime also leaves the end time
                // unset, while the rest of the line is still filled in.
                SimpleDateFormat formart = new SimpleDateFormat("HH:mm");
                try {
                    Date startTime = formart.parse(detailObject.optString("starttime"));
                    busLineResult.setStartTime(startTime);

                    Date endTime = formart.parse(detailObject.optString("endtime"));
                    busLineResult.setEndTime(endTime);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                busLineResult.setBusLineName(detailObject.optString("name"));
                // True only for the integer 1; a missing key reads as 0 and gives false.
                busLineResult.setMonthTicket((detailObject.optInt("ismonticket")) == 1);
                busLineResult.setUid(detailObject.optString("uid"));

                List<BusLineResult.BusStep> stepList = new ArrayList<BusLineResult.BusStep>();
                // Each decoded polyline becomes its own BusStep; steps are set below only when at
                // least one was built.
                List<List<LatLng>> overlays = LatLngUtil.decodePolylines(detailObject.optString("geo"));
                if (overlays != null) {
                    BusLineResult.BusStep busStep;
                    for (List<LatLng> o : overlays) {
                        busStep = new BusLineResult.BusStep();
                        busStep.setWayPoints(o);
                        stepList.add(busStep);
                    }
                }

                if (stepList.size() > 0) {
                    busLineResult.setSteps(stepList);
                }

                JSONArray stationArray = detailObject.optJSONArray("stations");
                if (stationArray != null) {
                    List<BusLineResult.BusStation> busStations = new ArrayList<BusLineResult.BusStation>();
                    BusLineResult.BusStation station;
                    JSONObject subObject;
                    for (int i = 0; i < stationArray.length(); i++) {
                        subObject = stationArray.optJSONObject(i);
                        // Non-object entries in "stations" are skipped rather than producing empty
                        // stations.
                        if (subObject != null) {
                            station = new BusLineResult.BusStation();
                            station.setTitle(subObject.optString("name"));
                            station.setLocation(LatLngUtil.decodeLocation(subObject.optString("geo")));
                            station.setUid(subObject.optString("uid"));

                            busStations.add(station);
                        }
                    }

                    if (busStations.size() > 0) {
                        busLineResult.setStations(busStations);
                    }
                }
            } else {
                busLineResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            busLineResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }

        return busLineResult;
    }
}
