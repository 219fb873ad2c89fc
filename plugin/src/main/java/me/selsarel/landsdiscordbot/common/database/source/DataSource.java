package me.selsarel.landsdiscordbot.common.database.source;

/**
 * Where a database keeps its data.
 */
public interface DataSource {
}
