/*
 * Gathers the state of one payment session in public fields that other code reads and writes
 * directly. The constructor creates the helper objects, a session and an order. reset swaps the
 * data fields for shared static empty objects and clears the status holder and sessionState.
 * clearMessages separately empties the error and navigation strings.
 */
package com.unionpay.uppay.model;

import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.PayConfig;
import com.unionpay.uppay.util.PayEngine;
import com.unionpay.uppay.util.StatusHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 环境类，该类集合了所有的信息
 * 
 */
public final class PayContext {

    /**
     * These empty objects are static, so every reset PayContext points at the same instances, and
     * a change made through one context is seen by all of them.
     */
    private static final TransactionData EMPTY_TRANSACTION = new TransactionData();

    private static final IconInfo EMPTY_ICON = new IconInfo();

    private static final OrderInfo EMPTY_ORDER = new OrderInfo();

    private static final List EMPTY_LIST = new ArrayList(0);

    private static final SessionInfo EMPTY_SESSION = new SessionInfo();

    public String title;

    public IconInfo icon;

    public IconInfo defaultIcon;

    public OrderInfo orderInfo;

    public SessionInfo session;

    public List cards;

    public List banks;

    public List history;

    public List coupons;

    public float amount = 0.0f;

    public String errorCode = "";

    public String errorMessage = "";

    public String lastUrl = "";

    public String lastPage = "";

    public String extraText = "";

    public boolean loading = false;

    public StatusHolder statusHolder;

    public TransactionData transaction;

    public PayEngine engine;

    public PayConfig config;

    public Drawables sessionState;

    public String tencentWid;

    public String tencentUid;

    public PayContext() {
        statusHolder = new StatusHolder();
        engine = new PayEngine();
        config = new PayConfig();
        sessionState = new Drawables();
        session = new SessionInfo();
        orderInfo = new OrderInfo();
    }

    /**
     * Leaves title, loading, tencentWid, tencentUid, engine, config and the message strings as
     * they are.
     */
    public void reset() {
        transaction = EMPTY_TRANSACTION;
        icon = EMPTY_ICON;
        defaultIcon = EMPTY_ICON;
        orderInfo = EMPTY_ORDER;
        session = EMPTY_SESSION;

        cards = EMPTY_LIST;

        // Unlike cards, these three become null rather than empty, so readers must check for null
        // after reset.
        history = null;
        banks = null;
        coupons = null;
        amount = 0;

        statusHolder.reset();
        sessionState.clear();

    }

    public void clearMessages() {
        errorCode = "";
        errorMessage = "";
        lastUrl = "";
        lastPage = "";
        extraText = "";
    }

}
