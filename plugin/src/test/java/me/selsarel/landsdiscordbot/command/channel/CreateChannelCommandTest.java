/*
 * Runs the land and nation channel slash commands against the plug-in started by TestPlugin on a
 * fresh run folder. Each check reads the first embed reply to user 11 in channel 300 and the
 * channel names under category 200. Every test starts from the base config pairs plus its own and
 * deletes the saved channel data first, so no earlier run leaks in. It stops the plug-in before
 * returning or before restarting with different edits.
 */
package me.selsarel.landsdiscordbot.command.channel;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.util.EnumSet;
import java.util.List;

import me.selsarel.landsdiscordbot.TestPlugin;
import me.selsarel.landsdiscordbot.jda.api.JDA;
import me.selsarel.landsdiscordbot.jda.api.Permission;
import me.selsarel.landsdiscordbot.jda.api.entities.MessageEmbed;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.TextChannel;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildChannel;
import me.selsarel.landsdiscordbot.messaging.MessageSender;

import org.junit.jupiter.api.Test;

class CreateChannelCommandTest {
    /**
     * These are replacement pairs for TestPlugin.start, each text followed by what replaces it.
     * They set a token, the category id 200 from discord.json, and the red embed colour that run
     * asserts on every reply.
     */
    static final String[] CONFIG = {"token: token", "token: abc", "id: '0'", "id: '200'", "embed-color: '#04eb00'", "embed-color: '#ff0000'"};

    static String run(String line) {
        JDA jda = TestPlugin.plugin.getJda();
        // The ids are those written by TestPlugin.files: 11 is the Discord id linked to Steve, and
        // 300 is the general channel.
        MessageEmbed embed = jda.runSlashCommand(11, 300, line).getReplies().get(0).getEmbeds().get(0);
        assertEquals(Color.RED, embed.getColor());
        return embed.getDescription();
    }

    static List<String> channels() {
        return TestPlugin.plugin.getJda().getCategoryById(200).getChannels().stream().map(GuildChannel::getName).toList();
    }

    static void start(String... edits) throws Exception {
        TestPlugin.files(true);
        new File(TestPlugin.DATA, "Data/channels.json").delete();
        // The base pairs come first, so a test's own pairs apply to the already-edited text; edits
        // must come in pairs, because TestPlugin.start reads them two at a time.
        String[] config = java.util.Arrays.copyOf(CONFIG, CONFIG.length + edits.length);
        System.arraycopy(edits, 0, config, CONFIG.length, edits.length);
        TestPlugin.start(config);
    }

    @Test
    void createsLandAndNationChannelsThatSurviveARestart() throws Exception {
        start();
        String reply = run("land create name:Castle");
        // The channel entry is looked up through the land object, so the mention expected in the
        // reply is the text channel the plug-in actually made.
        TextChannel text = TestPlugin.plugin.getChannelsManager().getChannelEntry(TestPlugin.plugin.getLands().getLandByName("Castle")).getTextChannel();
        assertEquals("Created " + text.getAsMention() + " for Castle.", reply);
        // Creating Castle adds a text channel named exactly as the land and a lower-case voice
        // channel, both after the existing general channel.
        assertEquals(List.of("general", "Castle", "castle-voice"), channels());
        assertEquals("The chat of this land.", text.getTopic());
        // User 11 is Steve, Castle's owner in lands.yml, and his override on the text channel
        // allows exactly these three permissions.
        assertEquals(EnumSet.of(Permission.VIEW_CHANNEL, Permission.MESSAGE_SEND, Permission.MESSAGE_MANAGE),
                text.getPermissionOverrides().stream().filter(o -> o.getIdLong() == 11).findFirst().orElseThrow().getAllowed());

        assertTrue(run("nation create name:Empire").startsWith("Created <#"));
        assertEquals(List.of("general", "Castle", "castle-voice", "Empire", "empire-voice"), channels());
        assertEquals(2, TestPlugin.plugin.getChannelsManager().getChannelCount());

        // Restarting with only the base pairs keeps channels.json. Both channels must therefore be
        // loaded back, and the await gives the count time to reach 2 after start returns.
        TestPlugin.stop();
        TestPlugin.start(CONFIG);
        TestPlugin.await(() -> TestPlugin.plugin.getChannelsManager().getChannelCount() == 2);
        assertEquals(2, TestPlugin.plugin.getChannelsManager().getChannelCount());
        assertTrue(run("land create name:Castle").startsWith("Castle has a channel already: <#"));
        TestPlugin.stop();
    }

    @Test
    void refusals() throws Exception {
        // Lowering the channel limit to 1 means that once Farm has its chat, Castle is refused
        // with the limit message.
        start("max: 40", "max: 1");
        assertEquals("Nowhere does not exist.", run("land create name:Nowhere"));
        run("land create name:Farm");
        assertTrue(run("land create name:Farm").startsWith("Farm has a channel already"));
        assertEquals("There are 1 land chats already, the most there may be.", run("land create name:Castle"));
        TestPlugin.stop();

        // The indented pairs reach only the text or the voice sub-section. The bare enabled: true
        // pair in the last case replaces every occurrence in the file and switches channel
        // creation off entirely.
        start("    text:\n      enabled: true", "    text:\n      enabled: false");
        run("land create name:Farm");
        // With text channels off, only the voice channel is made.
        assertEquals(List.of("general", "farm-voice"), channels());
        TestPlugin.stop();

        start("    voice:\n      enabled: true", "    voice:\n      enabled: false");
        run("land create name:Farm");
        assertEquals(List.of("general", "Farm"), channels());
        TestPlugin.stop();

        start("enabled: true", "enabled: false");
        assertEquals("Channel creation has been disabled by an administrator.", run("land create name:Farm"));
        TestPlugin.stop();
    }

    @Test
    void replyMentionsTheUser() throws Exception {
        start();
        JDA jda = TestPlugin.plugin.getJda();
        TextChannel general = jda.getTextChannelById(300);
        // The message is sent directly rather than through a command: {object} is filled with
        // Atlantis, and the user's mention is put before the text.
        MessageSender.sendMessage(general, jda.getUserById(11), "general.not-exist", new String[]{"{object}"}, new String[]{"Atlantis"});
        assertEquals("<@11>, Atlantis does not exist.", general.getMessages().get(general.getMessages().size() - 1).getContentRaw());
        TestPlugin.stop();
    }
}
