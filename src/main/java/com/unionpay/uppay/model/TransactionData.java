/*
 * Carries the fields of one transaction request as plain strings plus a test-mode flag, each
 * reachable through its own getter and setter. No field depends on another, and nothing is parsed,
 * checked or signed here; the signature and signMethod are stored exactly as set. Every string is
 * null until its setter runs. Because amount, time and currency code are kept as text, any
 * formatting they need has to happen before the setter is called or after the getter returns.
 */
package com.unionpay.uppay.model;

/** UnionPay transaction */
public class TransactionData {
    /** Version */
    private String version;
    /** Signature method */
    private String signMethod;
    /** Transaction type */
    private String bizType;
    /** Agreement Number */
    private String transId;
    /** ChannelType */
    private String channelType;

    /** merchantId */
    private String merchantId;
    /** Order ID */
    private String orderId;
    /** Order time */
    private String txnTime;
    /** Trade Amount */
    private String txnAmount;
    /** Currency Code */
    private String currencyCode;
    /**
     * Plain text with no length or content check; null until setOrderDesc runs.
     */
    private String orderDesc;
    /** Backend notification URL */
    private String backUrl;
    /** Front-end notification URL */
    private String frontUrl;
    /** Tradeflow ID */
    private String traceNo;
    /**
     * Stored and returned unchanged; this class gives it no meaning.
     */
    private String reqReserved;
    /** Signature */
    private String signature;
    private String accessType;
    private String instId;
    private String payMode;
    private String termId;
    private String subject;
    private String extra;
    private String merReserved;
    /** Mobile account the order is paid from, when the order names one. */
    private String accountNumber;
    
    /**
     * Defaults to false; only setTestMode changes it, and isTestMode reads it.
     */
    private boolean testMode;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Plain assignment; setting the flag does not alter any other field.
     */
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getTxnTime() {
        return txnTime;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    /**
     * reqReserved and merReserved are separate fields, so setting one leaves the other untouched.
     */
    public void setReqReserved(String reqReserved) {
        this.reqReserved = reqReserved;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBackUrl() {
        return backUrl;
    }

    /**
     * The time is kept as whatever text the caller passes, so any comparison or formatting is left
     * to callers.
     */
    public void setTxnTime(String txnTime) {
        this.txnTime = txnTime;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    /**
     * The amount is text, and no unit, decimal point or range is imposed here, so the caller
     * decides its form.
     */
    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public String getVersion() {
        return version;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getSignature() {
        return signature;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getBizType() {
        return bizType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public String getReqReserved() {
        return reqReserved;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getInstId() {
        return instId;
    }

    public void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }

    public String getTransId() {
        return transId;
    }

    /**
     * Storing a signature does not check it against the other fields, which can still change
     * afterwards.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTermId() {
        return termId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getSubject() {
        return subject;
    }

    public void setMerReserved(String merReserved) {
        this.merReserved = merReserved;
    }

    public String getMerReserved() {
        return merReserved;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * Stays null when never set, so callers should check it before use.
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}
