/*
 * Names the two kinds of Redis message the payload handler subscribes to.
 */
package me.selsarel.landsdiscordbot.payload.type;

public enum PayloadType {

   TELEPORTATION,
   PLAYER_NAMES_SKINS_UPDATED
}
