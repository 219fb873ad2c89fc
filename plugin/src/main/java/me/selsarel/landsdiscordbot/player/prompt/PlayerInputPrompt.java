/*
 * Base class for prompts that read one line of text from a player and turn it into a value of type
 * T. When the player's chat is enabled, a Bukkit conversation takes the input while a repeating
 * title shows the prompt message; when chat is disabled, a ChatInputPrompt is started instead.
 * Both paths send the text through handleInput, which passes the subclass's parsed result to
 * handle, or finishes when parsing gives null. init must be called with the plugin before any
 * chat-enabled prompt is built.
 */
package me.selsarel.landsdiscordbot.player.prompt;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import me.selsarel.landsdiscordbot.common.Core;
import me.selsarel.landsdiscordbot.common.discord.interaction.input.text.ChatInputPrompt;
import me.selsarel.landsdiscordbot.common.message.type.TextMessage;
import me.selsarel.landsdiscordbot.core.messages.Messages;
import me.selsarel.landsdiscordbot.core.messages.Message;
import me.selsarel.landsdiscordbot.common.player.PlayerSession;
import me.selsarel.landsdiscordbot.core.hooks.scheduler.task.TaskHandle;

import org.bukkit.conversations.Conversation;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.StringPrompt;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PlayerInputPrompt<T> extends PlayerPrompt<T> {

    /**
     * Set only by init, so init must run before any prompt is built for a session with chat
     * enabled. Each prompt builds its conversation with a factory of its own, so no prompt gets
     * another one's listeners.
     */
    private static Plugin plugin;
    /**
     * Default timeout in seconds handed to the conversation factory; the ChatInputPrompt path does
     * not use it.
     */
    public static final int TIMEOUT_SECONDS = 30;

    public static void init(final @NotNull Plugin plugin) {
        PlayerInputPrompt.plugin = plugin;
    }

    /**
     * Null exactly when chat was disabled at construction. update and close check isChatDisabled
     * again before using it, and getConversation throws on null, so that check must give the same
     * answer later as it did here.
     */
    private final Conversation conversation;

    /**
     * Repeating title task set by sendPrompt; close cancels it.
     */
    @Nullable
    protected TaskHandle task;

    public PlayerInputPrompt(final @NotNull PlayerSession playerData) {
        this(playerData, TIMEOUT_SECONDS);
    }

    public PlayerInputPrompt(final @NotNull PlayerSession playerData, final int timeoutSeconds) {
        super(playerData);

        if (!playerData.isChatDisabled()) {
            // Local echo is off, so the typed text is not sent back to the player by the
            // conversation.
            this.conversation = new ConversationFactory(plugin)
                    .withTimeout(timeoutSeconds)
                    .withLocalEcho(false)
                    .withFirstPrompt(new StringPrompt() {

                        @Override
                        public @NotNull
                        String getPromptText(@NotNull ConversationContext context) {
                            Messages messages = playerData.getMessages();
                            // Falls back to the "chat-input.general" message when the subclass key
                            // has no message or it is not a TextMessage; requireNonNull throws if
                            // that fallback is also missing.
                            Message message = messages.getMessage(PlayerInputPrompt.this.getMessageKey());
                            if (message instanceof TextMessage) {
                                return message.getText();
                            } else {
                                return Objects.requireNonNull(messages.getMessage("chat-input.general"), "expected message").getText();
                            }
                        }

                        @Override
                        public @Nullable
                        Prompt acceptInput(@NotNull ConversationContext context, @Nullable String input) {
                            // Returning the same prompt keeps the conversation waiting for input.
                            if (input == null) {
                                return this;
                            }

                            // Matched case-insensitively. Returning null ends the conversation,
                            // which also runs the abandoned listener, but handleInput is not called.
                            if (input.equalsIgnoreCase("cancel")) {
                                return null;
                            }

                            // The future from handleInput is not awaited; the conversation ends as
                            // soon as the input has been handed off.
                            handleInput(input, true);
                            return null;
                        }
                    })
                    .addConversationAbandonedListener(abandonedEvent -> close())
                    .buildConversation(playerData.getPlayer());
        } else {
            this.conversation = null;
        }
    }

    protected final void sendMessageWithPlaceholders(final String key, final String[] placeholders, final String[] values) {
        // Sends are scheduled on the main thread 50 ms later instead of being sent directly from
        // the caller's thread.
        Core.getScheduler().scheduleSync(() -> playerData.sendMessageWithPlaceholders(key, placeholders, values), 50L, TimeUnit.MILLISECONDS);
    }

    protected final void sendMessage(final String msg) {
        Core.getScheduler().scheduleSync(() -> Messages.getInstance().send(playerData.getPlayer(), msg), 50L, TimeUnit.MILLISECONDS);
    }

    private @NotNull
    Conversation getConversation() {
        return Objects.requireNonNull(conversation, "conversation not set");
    }

    @Override
    public void update() {
        if (!playerData.isChatDisabled()) {
            getConversation().begin();
            sendPrompt();
        } else {
            // A null text from the chat-free prompt finishes with (true, 0); any other text is
            // handled as normal input.
            ChatInputPrompt prompt = new ChatInputPrompt(playerData, text -> {
                if (text == null) {
                    finish(true, 0);
                } else {
                    handleInput(text, true);
                }
            });
            prompt.start();
        }
    }

    @Override
    protected void close() {
        // After the parent's close, the title task is cancelled and, for chat-enabled sessions,
        // the conversation abandoned.
        super.close();
        if (task != null) {
            task.cancel();
        }

        if (!playerData.isChatDisabled()) {
            getConversation().abandon();
        }
    }

    /**
     * A parsed value is passed to handle and its future returned; when parseInput gives null, the
     * prompt finishes with (true, 2) and the returned future is already completed with null, not
     * false.
     */
    protected final CompletableFuture<Boolean> handleInput(@NotNull String input, boolean msg) {
        T res = parseInput(input, msg);
        if (res != null) {
            return handle(res, msg);
        }

        finish(true, 2);
        return CompletableFuture.completedFuture(null);
    }

    protected abstract @NotNull
    String getMessageKey();

    /**
     * The key is looked up once, but a missing message throws on every tick rather than here. The
     * display repeats every 2 seconds, starting at once, until close cancels the task.
     */
    public final void sendPrompt() {
        final String key = getMessageKey();
        final Message message = playerData.getMessages().getMessage(key);
        task = Core.getScheduler().runRepeating(() -> {
                    Objects.requireNonNull(message, "message is null: " + key)
                            .showTitle(playerData.getPlayer(), null, null, 0, 60, 5);
                },
                0L,
                2L,
                TimeUnit.SECONDS);
    }
}
