/*
 * One JDK HttpClient, made once and shared by both methods, sends blocking GET requests; get
 * delegates to request and keeps only the body.
 */
package me.selsarel.landsdiscordbot.core.util;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

public final class HttpClient {
    private static final java.net.http.HttpClient CLIENT = java.net.http.HttpClient.newHttpClient();

    private HttpClient() {
    }

    /**
     * The body of the answer to a GET request.
     */
    public static String get(String url) throws IOException, InterruptedException {
        return request(url).body;
    }

    /**
     * The answer to a GET request, whatever its status.
     */
    public static Response request(String url) throws IOException, InterruptedException {
        // send blocks the calling thread until the whole body is read as a string; a malformed URL
        // makes URI.create throw IllegalArgumentException, and a non-2xx status throws nothing.
        HttpResponse<String> response = CLIENT.send(HttpRequest.newBuilder(URI.create(url)).GET().build(), HttpResponse.BodyHandlers.ofString());
        return new Response(response.statusCode(), response.body());
    }

    public static class Response {
        public final int statusCode;
        public final String body;

        public Response(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }
    }
}
