package me.selsarel.landsdiscordbot.internal.bedrock.framework.form;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.internal.bedrock.config.messages.section.form.MessageSource;
import me.selsarel.landsdiscordbot.lib.gui.base.Menu;
import me.selsarel.landsdiscordbot.lib.gui.element.item.MenuItem;
import me.selsarel.landsdiscordbot.lib.gui.view.item.BaseItem;
import me.selsarel.landsdiscordbot.lib.gui.view.layout.MenuView;

import org.apache.commons.lang.StringUtils;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.geysermc.cumulus.Form;
import org.geysermc.cumulus.ModalForm;
import org.geysermc.cumulus.SimpleForm;
import org.geysermc.cumulus.response.FormResponse;
import org.geysermc.cumulus.response.SimpleFormResponse;
import org.geysermc.cumulus.response.ModalFormResponse;
import org.geysermc.cumulus.util.FormBuilder;
import org.geysermc.floodgate.api.FloodgateApi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A form sent to a Bedrock player, with its texts from its section of the form message file. This
 * one is a simple form: a title, content and buttons. Building it takes the title and content,
 * {@link #buildForm()}, one {@link #addEntry(int, int)} for each of the {@link #getSize()}
 * entries, {@link #addToForm()} and {@link #onSubmit()}. A button's handler returning true sends
 * the form again.
 */
public abstract class FormBase implements Menu<FormBase, FormBase, BaseItem, MenuItem<BaseItem>>, MenuView<BaseItem, MenuItem<BaseItem>> {
    protected final String module;
    protected final PlayerData holder;
    protected final PlayerData player;
    protected final MessageSource messageSource;
    private final boolean send;
    private final List<Function<FormResponse, Boolean>> handlers = new ArrayList<>();
    protected FormBuilder<?, ?> builder;
    protected String title;
    private volatile boolean closed;

    protected FormBase(@NotNull String module, PlayerData holder) {
        this(module, holder, holder, true);
    }

    /**
     * The form goes to the holder; the player is whom it is about. Without send, initialize only
     * builds it and {@link #open(int)} sends it.
     */
    protected FormBase(@NotNull String module, PlayerData holder, PlayerData player, boolean send) {
        this.module = module;
        this.holder = holder;
        this.player = player;
        this.send = send;
        this.messageSource = MessageSource.of(module);
    }

    protected FormBuilder<?, ?> createBuilder() {
        return SimpleForm.builder();
    }

    protected final void initialize() {
        build();
        if (send) {
            sendForm();
        }
    }

    private void build() {
        handlers.clear();
        builder = createBuilder();
        title = getTitle();
        builder.title(title);
        String content = getContent();
        if (builder instanceof SimpleForm.Builder b && content != null) {
            b.content(content);
        } else if (builder instanceof ModalForm.Builder b && content != null) {
            b.content(content);
        }
        buildForm();
        for (int slot = 0; slot < getSize(); slot++) {
            addEntry(handlers.size(), slot);
        }
        addToForm();
        onSubmit();
    }

    private void sendForm() {
        Form form = builder.build();
        closed = false;
        form.setResponseHandler(data -> {
            if (!closed && handleResponse(form.parseResponse(data)) && !closed) {
                open(1);
            }
        });
        FloodgateApi.getInstance().sendForm(holder.getUuid(), form);
    }

    /**
     * Hands a correct answer to the clicked button's handler; true sends the form again.
     */
    protected boolean handleResponse(FormResponse response) {
        if (!response.isCorrect()) {
            return false;
        }
        int id = response instanceof SimpleFormResponse r ? r.getClickedButtonId() : ((ModalFormResponse) response).getClickedButtonId();
        return id < handlers.size() && handlers.get(id).apply(response);
    }

    /**
     * Adds a button with the text; a modal form takes its first two.
     */
    public void addButton(String text, Function<FormResponse, Boolean> handler) {
        if (builder instanceof ModalForm.Builder b) {
            if (handlers.isEmpty()) {
                b.button1(text);
            } else {
                b.button2(text);
            }
        } else {
            ((SimpleForm.Builder) builder).button(text);
        }
        handlers.add(handler);
    }

    /**
     * The message under the key with the placeholders replaced by the values.
     */
    public String format(String key, @Nullable String[] placeholders, @Nullable Callable<String[]> values) {
        try {
            return StringUtils.replaceEach(messageSource.get(key), placeholders, values == null ? null : values.call());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @NotNull
    public String getTitle() {
        return messageSource.title;
    }

    @Nullable
    protected String getContent() {
        return messageSource.content;
    }

    protected void buildForm() {
    }

    protected int getSize() {
        return 0;
    }

    /**
     * Adds the entry of the slot; the component is the index its button gets.
     */
    protected void addEntry(int component, int slot) {
    }

    protected abstract void addToForm();

    /**
     * Runs when the form is built, before it is sent.
     */
    public void onSubmit() {
    }

    /**
     * The form is done: answers to it are ignored.
     */
    protected final void finish() {
        close();
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * The button's text is the message under the key; the slot and stack have no place in a form.
     */
    @Override
    public void addItem(String key, @Nullable Integer slot, @Nullable ItemStack itemStack, @Nullable String[] placeholders, @Nullable Callable<String[]> values, @Nullable String placeholderList, @Nullable Callable<List<String>> valueList, @Nullable Predicate<InventoryClickEvent> action) {
        addButton(format(key, placeholders, values), response -> action != null && action.test(null));
    }

    @Override
    public FormBase getView() {
        return this;
    }

    /**
     * A form has one page: it is built and sent again.
     */
    @Override
    public void open(int page) {
        build();
        sendForm();
    }

    @Override
    public void close() {
        closed = true;
    }
}
