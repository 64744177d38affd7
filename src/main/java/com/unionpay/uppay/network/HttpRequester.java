/*
 * Sends one HttpRequestData through a single HttpClient that all instances share, and keeps the
 * response body for getResponseData. The constructor builds that client on first use and adds port
 * 443 to https URLs that have no port. execute waits for GprsConnector's init, picks a proxy,
 * builds a GET or POST with the request's headers plus a plugin-version header, and reads the body
 * of a 200 response. It returns 1 on success and 0 on any failure, and it needs setAppContext to
 * have been given the PayActivity first.
 */
package com.unionpay.uppay.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Proxy;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;

public final class HttpRequester {
    private HttpRequestData request;

    private HttpResponse response;

    private HttpEntity entity;

    private InputStream inputStream;

    private byte[] responseData;

    /**
     * Static and created by the first constructor call, so its settings, scheme registry and any
     * proxy set later apply to every request.
     */
    private static HttpClient httpClient;

    private static ClientConnectionManager connManager;

    private static Context appContext;

    public HttpRequester(HttpRequestData requestData) {

        this.request = requestData;

        if (httpClient == null) {
            // Sets a limit of 20 connections, 30 s to connect, a 120 s socket timeout, followed
            // redirects and a fixed user agent; TlsSocketFactory reads the two timeouts back from
            // these params.
            BasicHttpParams params = new BasicHttpParams();

            /* Max connections */
            ConnManagerParams.setMaxTotalConnections(params, 20);

            /* Timeout */
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 120000);
            HttpConnectionParams.setSocketBufferSize(params, 8192);

            HttpClientParams.setRedirecting(params, true);

            HttpProtocolParams.setUserAgent(params, "uppay");

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // A second register with the same scheme name replaces the first, so the port given
            // last, 80, is the default one.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 8080));
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            // As with http, later registrations replace earlier ones, so 10080 ends up as the
            // https default port; this is why the constructor writes :443 into https URLs that
            // lack a port.
            schemeRegistry.register(new Scheme("https", new TlsSocketFactory(), 443));
            schemeRegistry.register(new Scheme("https", new TlsSocketFactory(), 8443));
            schemeRegistry.register(new Scheme("https", new TlsSocketFactory(), 10080));

            connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
            httpClient = new DefaultHttpClient(connManager, params);

        }

        String url = requestData.getUrl();
        // Only the checks below ignore case; the rewritten URL keeps the path and query as given.
        String lowerUrl = url.toLowerCase();

        // https地址未带端口时补上默认端口443
        if (lowerUrl.startsWith("https://") && !lowerUrl.matches("https://.*:\\d+.*")) {
            // The search starts at index 8, just past the 8-character https prefix, so it finds
            // the slash that ends the host. With host h and path /p the URL becomes the prefix
            // plus h:443/p; with no slash, :443 is appended to the end.
            int index = url.indexOf("/", 8);

            if (index == -1) {
                requestData.setUrl(url + ":443");
            } else {
                requestData.setUrl(url.substring(0, index) + ":443" + url.substring(index));
            }
        }

    }

    /**
     * Must be called with the PayActivity before any execute, which uses this context for the
     * network check and casts it to PayActivity to read the config.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    /** Execute request */
    public int execute() {

        // Blocks for up to a minute while the GPRS init thread is still running, so that
        // gprsUsingWap reflects its outcome.
        GprsConnector.waitForInit();

        if (GprsConnector.gprsUsingWap) {

            Logger.debug("uppay", "Set proxy for http connection --- 1");

            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            // The proxy goes into the shared client's params, and nothing in this class removes
            // it, so it stays in effect for later requests from every instance.
            httpClient.getParams().setParameter("http.route.default-proxy", proxy);

        }
        else if (GprsConnector.isWapNetwork(appContext)) {

            Logger.debug("uppay", "Set proxy for http connection --- 2");

            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();

            // A system proxy is set only when both host and port are known; otherwise this branch
            // sets none.
            if (host != null && port != -1) {

                HttpHost proxy = new HttpHost(host, port);

                httpClient.getParams().setParameter("http.route.default-proxy", proxy);

            }
        }

        HttpUriRequest httpRequest = null;

        if (request.getMethod() == HttpRequestData.METHOD_GET) {
            httpRequest = new HttpGet(request.getUrl());
        }
        else if (request.getMethod() == HttpRequestData.METHOD_POST) {
            httpRequest = new HttpPost(request.getUrl());

            if (request.getBody() != null) {
                ((HttpPost) httpRequest).setEntity(new ByteArrayEntity(request.getBody()));
            }
        }
        else {
            Logger.error("uppay", " http type error!!!");
            return 0;
        }

        /* Set headers */
        HashMap headers = request.getHeaders();

        if (headers != null) {
            // Keys and values must be Strings, since both are cast without checks.
            for (String key : (Set<String>) headers.keySet()) {

                // Content-Length is derived from the entity and User-Agent already comes from the
                // client params, so copying either would duplicate the header.
                if (key.equals("Content-Length") || key.equals("User-Agent")) continue;

                httpRequest.addHeader(key, (String) headers.get(key));
            }
        }

        // Unless the config says to skip it, the installed version of the named package is sent.
        // If that package is not installed, NameNotFoundException is logged and the request goes
        // out without the header.
        if (!((PayActivity) appContext).getPayContext().config.skipPluginVersion) {
            try {
                appContext.getPackageManager().getApplicationInfo("com.unionpay.uppay", 8192);
                PackageManager pm = appContext.getPackageManager();

                PackageInfo pi = pm.getPackageInfo("com.unionpay.uppay", 0);

                String versionName = pi.versionName;

                // Set version of plugin
                httpRequest.addHeader("plugin-version", "android " + versionName);

            }
            catch (PackageManager.NameNotFoundException e) {
                Logger.error("uppay", "package not found exception!");
            }
        }

        /* Execute request and get response */

        try {
            Logger.debug("uppay", " before httpClient.execute() -- 1");
            response = httpClient.execute(httpRequest);
        }
        catch (NullPointerException npe) {
            Logger.debug("uppay", " exception 1 " + npe.getMessage());

            try {
                Logger.debug("uppay", " before httpClient.execute() -- 2");
                response = httpClient.execute(httpRequest);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Logger.debug("uppay", " exception 2 " + ex.getMessage());
                return 0;
            }

        }
        catch (ClientProtocolException clientEx) {
            clientEx.printStackTrace();
            Logger.error("uppay", "  exception 3 " + clientEx.getMessage());
            return 0;
        }
        catch (IOException e) {
            System.out.println("ex 4:" + e);
            e.printStackTrace();
            Logger.error("uppay", "  exception 4 " + e.getMessage());
            return 0;
        }

        // Redirects are followed inside execute, so this sees the final status; any code other
        // than 200, 204 included, counts as failure.
        if (response.getStatusLine().getStatusCode() == 200) {
            entity = response.getEntity();

            // A 200 with no entity still returns 1, leaving responseData null on a new instance.
            if (entity != null) {

                /* Get response data */
                ByteArrayBuffer bab = new ByteArrayBuffer(2048);

                int readLen;

                try {
                    byte[] readBuf = new byte[2048];

                    inputStream = entity.getContent();

                    while (true) {

                        readLen = inputStream.read(readBuf, 0, readBuf.length);

                        if (readLen == -1) {
                            break;
                        }

                        if (readLen == 0) {
                            continue;
                        }

                        bab.append(readBuf, 0, readLen);

                    }
                }
                catch (Exception e) {
                    Logger.error("uppay", " input stream error!!! ");
                    // On a read error responseData keeps its earlier value, which is null for a
                    // new instance.
                    return 0;
                }

                responseData = bab.toByteArray();

                try {
                    Logger.debug("uppay", "  responseData is:" + new String(responseData, "utf-8"));
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Logger.error("uppay", e.getMessage());
                }

            }

        }
        else {
            Logger.error("uppay", " http resp code != 200 ");
            // The body is read to its end so that the pooled connection is released.
            try {
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            return 0;
        }

        return 1;
    }

    /**
     * Meaningful only after execute has returned 1; it is null before that, or when the 200
     * response had no body.
     */
    public final byte[] getResponseData() {
        return responseData;
    }

}
