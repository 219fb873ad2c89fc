// Stand-in for Geyser's form API (Cumulus): what the three form types share.
package org.geysermc.cumulus.util;

import java.util.function.Consumer;

import org.geysermc.cumulus.Form;

public abstract class AbstractForm implements Form {
    private final String title;
    private Consumer<String> responseHandler;

    protected AbstractForm(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Consumer<String> getResponseHandler() {
        return responseHandler;
    }

    @Override
    public void setResponseHandler(Consumer<String> responseHandler) {
        this.responseHandler = responseHandler;
    }

    protected static boolean isClosed(String data) {
        return data == null || data.isBlank() || data.strip().equals("null");
    }
}
