/*
 * Plain holder for the order shown and completed during a payment. The merchant-facing fields come
 * in through the seven-argument constructor or the setters. The values the user enters later (SMS
 * code, password, cvn2, expiry, detail) come in only through setters. Nothing is validated or
 * formatted here: every field is a String, so an amount stays exactly as text, and getters return
 * null for anything never set.
 */
package com.unionpay.uppay.model;

/**
 * 
 * 订单信息
 * 
 */
public class OrderInfo {
    // 商户交易号
    private String orderNo;

    // 商户名称
    private String merchantName;

    // 交易金额
    private String amountText;

    // 币种
    private String currency;

    // 收款银行
    private String bankName;

    // 出款银行卡号
    private String cardNo;

    // 手机号
    private String phone;

    /**
     * Neither constructor sets these five, so they stay null until their setters run.
     */
    private String smsCode, password, cvn2, expireDate, detail;

    /**
     * Leaves every field null; PayContext uses it both for a fresh order and for the shared empty
     * order it installs on reset.
     */
    public OrderInfo() {

    }

    /**
     * Arguments are stored as given, with no null or format checks.
     */
    public OrderInfo(String orderNo, String merchantName, String amountText, String currency, String bankName,
            String cardNo, String phone) {
        this.orderNo = orderNo;
        this.merchantName = merchantName;
        this.amountText = amountText;
        this.currency = currency;
        this.bankName = bankName;
        this.cardNo = cardNo;
        this.phone = phone;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getAmountText() {
        return amountText;
    }

    /**
     * The amount is text only; nothing here keeps it in step with PayContext.amount, which is a
     * float.
     */
    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCvn2() {
        return cvn2;
    }

    public void setCvn2(String cvn2) {
        this.cvn2 = cvn2;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
