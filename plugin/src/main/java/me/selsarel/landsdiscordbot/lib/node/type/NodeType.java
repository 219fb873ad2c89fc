package me.selsarel.landsdiscordbot.lib.node.type;

/**
 * The kind of server node a player's data is loaded or unloaded for.
 */
public interface NodeType {
}
