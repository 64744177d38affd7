/*
 * Stand-in for the map SDK's statistics (its statistics server can't be had): it only counts
 * the events recorded, with the parameters added before each.
 */
package com.baidu.platform.core.stats;

import java.util.HashMap;
import java.util.Map;

public class StatisticsManager {

    private static final StatisticsManager instance = new StatisticsManager();
    private final Map<String, String> params = new HashMap<String, String>();
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    public static StatisticsManager getInstance() {
        return instance;
    }

    public synchronized void addParam(String key, String value) {
        params.put(key, value);
    }

    public synchronized void recordEvent(String event) {
        String key = event + params;
        counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
        params.clear();
    }
}
