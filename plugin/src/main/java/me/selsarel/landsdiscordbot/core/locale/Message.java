package me.selsarel.landsdiscordbot.core.locale;

/**
 * A localised message text with placeholders such as "{object}".
 */
public class Message {
    private final String text;

    public Message(String text) {
        this.text = text;
    }

    /**
     * The text with each placeholder replaced by the value at its index; null arrays leave it as is.
     */
    public String format(String[] placeholders, String[] values) {
        String result = text;
        if (placeholders != null && values != null) {
            for (int i = 0; i < Math.min(placeholders.length, values.length); i++) {
                result = result.replace(placeholders[i], String.valueOf(values[i]));
            }
        }
        return result;
    }

    /**
     * Shows the text to the player as a title, its second line as the subtitle; times in ticks.
     */
    public void send(org.bukkit.entity.Player player, String[] placeholders, String[] values, int fadeIn, int stay, int fadeOut) {
        String[] lines = format(placeholders, values).split("\n", 2);
        player.sendTitle(lines[0], lines.length > 1 ? lines[1] : "", fadeIn, stay, fadeOut);
    }
}
