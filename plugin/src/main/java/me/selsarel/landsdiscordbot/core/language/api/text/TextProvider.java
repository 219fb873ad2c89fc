package me.selsarel.landsdiscordbot.core.language.api.text;

/**
 * Texts by id, such as the "general" texts of the GUI file.
 */
public interface TextProvider {
    /**
     * The text, or null for an unknown id.
     */
    String getText(String id);
}
