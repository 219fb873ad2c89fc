/*
 * Evaluates a permission check for an expression function, only against players who are online on
 * this server.
 */
package me.selsarel.landsdiscordbot.plugin.expression.function.builtin;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PermissionCondition {

   // With a single argument the permission is checked for the current player ("this_uuid")
   public boolean hasPermission(Map<String, Object> variables, List<?> args) {
      String permission;
      UUID player;
      // One argument is read as the permission; two or more are read as a UUID, then a permission,
      // and any later arguments are ignored.
      if(args.size() < 2) {
         player = (UUID)variables.get("this_uuid");
         permission = args.get(0).toString();
      } else {
         player = (UUID)args.get(0);
         permission = args.get(1).toString();
      }

      // An offline or unknown player, or a missing this_uuid, gives false rather than an error.
      if(player != null) {
         Player onlinePlayer = Bukkit.getPlayer(player);
         if(onlinePlayer != null) {
            return onlinePlayer.hasPermission(permission);
         }
      }

      return false;
   }
}
