// Stand-in for Geyser's form API (Cumulus): a form shown to a Bedrock player; the client's answer is handed to the response handler as text.
package org.geysermc.cumulus;

import java.util.function.Consumer;

import org.geysermc.cumulus.response.FormResponse;

public interface Form {
    String getTitle();

    Consumer<String> getResponseHandler();

    void setResponseHandler(Consumer<String> responseHandler);

    /**
     * Reads the client's answer; "null" (or null) means the form was closed.
     */
    FormResponse parseResponse(String data);
}
