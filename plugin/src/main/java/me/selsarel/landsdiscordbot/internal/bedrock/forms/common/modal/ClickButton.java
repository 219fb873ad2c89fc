/*
 * Message-only form whose title and body are filled from the message source under a path built
 * from a section and a message id. Placeholders in the body are replaced with values fetched from
 * argsSupplier each time the content is built, and the form adds no buttons.
 */
package me.selsarel.landsdiscordbot.internal.bedrock.forms.common.modal;

import java.util.concurrent.Callable;

import me.selsarel.landsdiscordbot.internal.bedrock.framework.form.FormBase;
import me.selsarel.landsdiscordbot.data.PlayerData;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClickButton extends FormBase {
    private final String[] args;
    private final Callable<String[]> argsSupplier;
    private final String sectionId;
    private final String messageId;
    @Nullable
    private final String contentOverride;

    public ClickButton(@NotNull PlayerData player, String sectionId, String messageId, String[] args, Callable<String[]> argsSupplier, @Nullable String contentOverride) {
        super("click-response", player);
        this.args = args;
        this.sectionId = sectionId;
        this.messageId = messageId;
        this.argsSupplier = argsSupplier;
        this.contentOverride = contentOverride;
        // initialize comes after every field assignment, so anything it calls on this object sees
        // them set.
        initialize();
    }

    /**
     * An empty section gives just the message id: section "" with message "done" gives "done",
     * while section "land" gives "land.done".
     */
    private String getPath() {
        return sectionId.isEmpty() ? messageId : sectionId + "." + messageId;
    }

    @Override
    @NotNull
    public String getTitle() {
        // The title entry is inserted as is, with no placeholder replacement, unlike the content.
        return super.getTitle().replace("{title}", messageSource.get(getPath() + ".title"));
    }

    @Override
    @Nullable
    protected String getContent() {
        try {
            // This returns null when the source has no content template. The body is
            // contentOverride when set, otherwise the path's content entry. A null argsSupplier
            // passes a null replacement array, which makes replaceEach return the text unchanged.
            return messageSource.content == null ? null : messageSource.content.replace("{content}", StringUtils.replaceEach(contentOverride == null ? messageSource.get(getPath() + ".content") : contentOverride, args, argsSupplier == null ? null : argsSupplier.call()));
        } catch (Exception e) {
            // Callable.call can throw checked exceptions, so any failure is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void addToForm() {
    }
}
