/*
 * Describes one HTTP request for HttpRequester: a method constant, a URL, a header map and an
 * optional body. All of these are fixed at construction except the URL, which HttpRequester may
 * rewrite. The header map and body array are kept by reference.
 */
package com.unionpay.uppay.network;

import com.unionpay.uppay.util.Logger;

import java.util.HashMap;

/**
 * 
 * Http请求功能的封装
 * 
 */
public final class HttpRequestData {

    /* Get */
    public final static int METHOD_GET = 0;

    /* Post, include the post body data */
    public final static int METHOD_POST = 1;

    /* method */
    private int method;

    /* url */
    private String url;

    /* headers */
    private HashMap headers;

    /* Only for post */
    private byte[] body;

    public HttpRequestData(int method, String url, HashMap headers, byte[] body) {

        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;

    }

    /* method */
    public final int getMethod() {
        return method;
    }

    /* URL */
    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Logs the URL on every call, so each read by HttpRequester produces a log line.
     */
    public final String getUrl() {
        Logger.info("uppay", "dest url:" + url);

        return url;
    }

    /* headers */
    public final HashMap getHeaders() {
        return headers;
    }

    /* body data */
    public final byte[] getBody() {
        return body;
    }

}
