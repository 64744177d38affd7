/*
 * Stand-in for the map SDK's bus-line result (the SDK itself can't be had): a bus or subway
 * line with its times, monthly-ticket flag, route and stops.
 */
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Date;
import java.util.List;

public class BusLineResult extends SearchResult {

    private Date startTime;
    private Date endTime;
    private String busLineName;
    private boolean monthTicket;
    private String uid;
    private List<BusStep> steps;
    private List<BusStation> stations;

    /** One stretch of the route. */
    public static class BusStep {
        private List<LatLng> wayPoints;

        public void setWayPoints(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    /** One stop of the line. */
    public static class BusStation {
        private String title;
        private LatLng location;
        private String uid;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setLocation(LatLng location) {
            this.location = location;
        }

        public LatLng getLocation() {
            return location;
        }

        /**
         * No getter reads this uid back in this stub, unlike Baidu's station, whose uid getUid
         * returns.
         */
        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setBusLineName(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public void setMonthTicket(boolean monthTicket) {
        this.monthTicket = monthTicket;
    }

    public boolean isMonthTicket() {
        return monthTicket;
    }

    /**
     * This stub keeps the line's uid without a getter, while Baidu's result returns it through
     * getUid.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSteps(List<BusStep> steps) {
        this.steps = steps;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public void setStations(List<BusStation> stations) {
        this.stations = stations;
    }

    public List<BusStation> getStations() {
        return stations;
    }
}
