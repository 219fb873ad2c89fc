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
        return CLIENT.send(HttpRequest.newBuilder(URI.create(url)).GET().build(), HttpResponse.BodyHandlers.ofString()).body();
    }
}
