/*
 * Contract for objects that can report expiry, be refreshed, and receive a cleanup callback.
 */
package me.selsarel.landsdiscordbot.cache;

public interface Expirable {

	boolean isExpired();

	void refresh();

	void onCleanup();
}
