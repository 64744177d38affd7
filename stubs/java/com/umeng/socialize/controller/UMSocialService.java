package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeEntity;

/**
 * Stand-in for the Umeng social controller (not served, and there is no share service here). It
 * only holds the entity it was made for.
 */
public class UMSocialService {

    public final SocializeEntity entity;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }
}
