/*
 * Stand-in for the Taobao TOP SDK (the Taobao sign-in service can't be had here): the token a
 * sign-in yields, with its start date and the account details beside it.
 */
package com.taobao.top.android.auth;

import java.util.Date;
import java.util.Map;

public class AccessToken {

    private final String value;
    private final Date startDate;
    private final Map<String, Object> additionalInformation;

    public AccessToken(String value, Date startDate, Map<String, Object> additionalInformation) {
        this.value = value;
        this.startDate = startDate;
        this.additionalInformation = additionalInformation;
    }

    public String getValue() {
        return value;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Map<String, Object> getAdditionalInformation() {
        return additionalInformation;
    }
}
