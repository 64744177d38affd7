package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social entity (not served): the share target's descriptor, which the
 * app only receives.
 */
public class SocializeEntity {

    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
