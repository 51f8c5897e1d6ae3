/*
 * Runs OAuth 1.0a sign-in and status posting against in-memory maps, every handler working under
 * the server's lock. request_token stores a token with its callback, authorize or authenticate
 * adds a verifier and redirects to that callback, access_token swaps a matching token and verifier
 * for an access token, and statuses/update.json posts only with a known access token. Unlike the
 * real service, state lasts only while this JVM runs and all callers share one server.
 */
package com.twitter.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Twitter API service (OAuth 1.0a sign-in and statuses/update) that twitter4j
 * talks to: a plain HTTP server on 127.0.0.1. startOnce() starts it on a free port and points
 * twitter4j at it through its system properties twitter4j.oauth.consumerKey/consumerSecret,
 * twitter4j.restBaseURL and twitter4j.oauth.requestTokenURL/authorizationURL/authenticationURL/
 * accessTokenURL. Signatures are not checked; consumer key, tokens and verifier are.
 */
public class TwitterServer {

    private static TwitterServer instance;

    private final HttpServer server;
    private final String consumerKey = "standin-" + UUID.randomUUID();
    /** request token to {secret, callback, verifier} */
    private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
    private final Map<String, String> accessTokens = new HashMap<String, String>();
    private final List<String> statuses = new ArrayList<String>();

    /** Starts the server once and sets twitter4j's properties; call before twitter4j is used. */
    public static synchronized TwitterServer startOnce() throws IOException {
        if (instance == null) {
            instance = new TwitterServer();
            String base = "http://127.0.0.1:" + instance.server.getAddress().getPort() + "/";
            System.setProperty("twitter4j.oauth.consumerKey", instance.consumerKey);
            System.setProperty("twitter4j.oauth.consumerSecret", UUID.randomUUID().toString());
            System.setProperty("twitter4j.restBaseURL", base + "1.1/");
            System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
            System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
            System.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authenticate");
            System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
        }
        return instance;
    }

    private TwitterServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/oauth/request_token", new Handler() {
            void handle(HttpExchange ex, Map<String, String> p) throws Exception {
                String callback = p.get("oauth_callback");
                if (callback == null) {
                    send(ex, 400, "oauth_callback missing");
                    return;
                }
                String token = UUID.randomUUID().toString(), secret = UUID.randomUUID().toString();
                requestTokens.put(token, new String[] {secret, callback, null});
                send(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
            }
        });
        Handler authenticate = new Handler() {
            { signed = false; }
            void handle(HttpExchange ex, Map<String, String> p) throws Exception {
                String[] request = requestTokens.get(p.get("oauth_token"));
                if (request == null) {
                    send(ex, 401, "Invalid request token");
                    return;
                }
                // Unlike the real service, no sign-in page or user approval is involved: the
                // request itself creates a new verifier and gets the 302 to the callback.
                request[2] = UUID.randomUUID().toString();
                String callback = request[1] + (request[1].contains("?") ? "&" : "?") + "oauth_token="
                        + URLEncoder.encode(p.get("oauth_token"), "UTF-8") + "&oauth_verifier=" + request[2];
                ex.getResponseHeaders().set("Location", callback);
                send(ex, 302, "");
            }
        };
        server.createContext("/oauth/authenticate", authenticate);
        server.createContext("/oauth/authorize", authenticate);
        server.createContext("/oauth/access_token", new Handler() {
            void handle(HttpExchange ex, Map<String, String> p) throws Exception {
                String[] request = requestTokens.get(p.get("oauth_token"));
                if (request == null || request[2] == null || !request[2].equals(p.get("oauth_verifier"))) {
                    send(ex, 401, "Invalid request token or verifier");
                    return;
                }
                requestTokens.remove(p.get("oauth_token"));
                String token = UUID.randomUUID().toString(), secret = UUID.randomUUID().toString();
                accessTokens.put(token, secret);
                send(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret);
            }
        });
        server.createContext("/1.1/statuses/update.json", new Handler() {
            void handle(HttpExchange ex, Map<String, String> p) throws Exception {
                String status = p.get("status");
                if (!accessTokens.containsKey(p.get("oauth_token")))
                    sendError(ex, 401, 89, "Invalid or expired token.");
                else if (status == null || status.length() == 0)
                    sendError(ex, 403, 170, "Missing required parameter: status.");
                else if (statuses.contains(status))
                    sendError(ex, 403, 187, "Status is a duplicate.");
                else {
                    statuses.add(status);
                    send(ex, 200, new JSONObject().put("id", statuses.size()).put("text", status).toString());
                }
            }
        });
        server.start();
    }

    /** The statuses posted so far, oldest first. */
    public synchronized List<String> getStatuses() {
        return new ArrayList<String>(statuses);
    }

    private static void sendError(HttpExchange ex, int httpCode, int code, String message) throws IOException, JSONException {
        send(ex, httpCode, new JSONObject().put("errors", new JSONArray().put(
                new JSONObject().put("code", code).put("message", message))).toString());
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Gathers the query, form body and OAuth Authorization header parameters; signed requests
     * must carry this server's consumer key.
     */
    private abstract class Handler implements HttpHandler {
        boolean signed = true;

        abstract void handle(HttpExchange ex, Map<String, String> params) throws Exception;

        public void handle(HttpExchange ex) throws IOException {
            try {
                Map<String, String> p = new HashMap<String, String>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; )
                    body.write(buf, 0, n);
                parseForm(body.toString("UTF-8"), p);
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth != null) {
                    Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth);
                    while (m.find())
                        p.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
                }
                synchronized (TwitterServer.this) {
                    if (signed && !consumerKey.equals(p.get("oauth_consumer_key")))
                        sendError(ex, 401, 32, "Could not authenticate you.");
                    else
                        handle(ex, p);
                }
            } catch (Exception e) {
                send(ex, 500, String.valueOf(e));
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.length() == 0)
            return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
