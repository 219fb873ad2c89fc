// Stand-in for the Discord client API: the reply to a slash-command interaction, sent when queued.
package me.selsarel.landsdiscordbot.jda.api.requests.restaction;

import java.util.function.Function;

import me.selsarel.landsdiscordbot.jda.api.entities.Message;
import me.selsarel.landsdiscordbot.jda.api.requests.RestAction;

public class ReplyCallbackAction extends RestAction<Message> {
    private final Function<Boolean, Message> send;
    private boolean ephemeral;

    public ReplyCallbackAction(Function<Boolean, Message> send) {
        this.send = send;
    }

    // An ephemeral reply is seen by the user alone and is not kept in the channel.
    public ReplyCallbackAction setEphemeral(boolean ephemeral) {
        this.ephemeral = ephemeral;
        return this;
    }

    @Override
    protected Message execute() {
        return send.apply(ephemeral);
    }
}
