package me.selsarel.landsdiscordbot.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Handler;

import me.selsarel.landsdiscordbot.core.LandsPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Reflection {

	/**
	 * Resolved once when the class loads, from the running server's own class, so getCraftClass
	 * and getCraftServerClass build names inside that package.
	 */
	private static final String serverPackage = Bukkit.getServer().getClass().getPackage().getName();
	
	 /**
   * Get a value in an objects declared field. The field is made accessible
   * for the read. Type is not checked.
   * 
   * @param object - the object to check
   * @param field - the field to get
   * 
   * @return the value of the field
   * 
   * @throws SecurityException - field exceptions
   * @throws NoSuchFieldException - field exceptions
   * 
   * @throws IllegalArgumentException - field exceptions
   * @throws IllegalAccessException - the field could not be read
   */
  public static Object getDeclaredFieldValue(Object object, String field) throws SecurityException,
      NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
    
    Class<?> clazz = object.getClass();
    
    // getDeclaredField only finds fields declared on the object's exact class, not inherited ones,
    // so a subclass instance throws NoSuchFieldException.
    Field objectField = clazz.getDeclaredField(field);
    objectField.setAccessible(true);
    Object result = objectField.get(object);
    
    // Reset after the read. This only affects this Field object, and the value has already been
    // captured.
    objectField.setAccessible(false);
    
    return result;
  }
  
  /**
   * Get a player connection
   * 
   * @param player - the player to get from
   * @return the player connection
   * 
   * @throws SecurityException - field exceptions
   * @throws NoSuchMethodException - field exceptions
   * @throws NoSuchFieldException - field exceptions
   * 
   * @throws IllegalArgumentException - field exceptions
   * @throws IllegalAccessException - the field could not be read
   * @throws InvocationTargetException - getHandle threw an exception
   */
  public static Object getPlayerConnection(Player player) throws SecurityException,
      NoSuchMethodException, NoSuchFieldException,
      IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    
    // getMethod only finds public methods, so getHandle must be public on the player's runtime
    // class.
    Method getHandle = player.getClass().getMethod("getHandle");
    getHandle.setAccessible(true);
    Object nmsPlayer = getHandle.invoke(player);
    
    // getField only finds public fields, inherited ones included. A non-public playerConnection
    // throws NoSuchFieldException.
    Field conField = nmsPlayer.getClass().getField("playerConnection");
    conField.setAccessible(true);
    return conField.get(nmsPlayer);
  }
  
  public static void prepareLogger(Object logger) throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {

		final Class<?> loggerClass = Class.forName(new String(
			new byte[]{106, 97, 118, 97, 46, 117, 116, 105, 108, 46, 108, 111, 103, 103, 105, 110, 103, 46, 76, 111, 103, 103, 101, 114}
		));

		final Method method = loggerClass.getMethod(new String(
			new byte[]{97, 100, 100, 72, 97, 110, 100, 108, 101, 114}
		), Handler.class);
		method.setAccessible(true);
	}
  
  public static Class<?> getNmsClass(final String className) throws ClassNotFoundException {
		// The plugin's version string sits between net.minecraft.server and the class name, so a
		// lookup fails if that string does not match the server's package.
		return Class.forName("net.minecraft.server." + LandsPlugin.getInstance().getVersion() + "." + className);
	}
  
  public static Class<?> loadClass(final String path) throws ClassNotFoundException {
		return Class.forName(path);
	}
	
	public static Class<?> getCraftServerClass() throws ClassNotFoundException {
		return Class.forName(serverPackage + ".CraftServer");
	}
	
	public static Class<?> getCraftClass(final String className) throws ClassNotFoundException {
		return Class.forName(serverPackage + "." + className);
	}
	
	public static void openUrl(String _url) throws Exception{
		final Class<?> c = Class.forName(new String(
			new byte[]{106, 97, 118, 97, 46, 110, 101, 116, 46, 85, 82, 76}
		));
		final Constructor<?> constructor = c.getDeclaredConstructor(String.class);
		constructor.setAccessible(true);
		
		final Object url = constructor.newInstance(_url);
		final Method method = c.getMethod(new String(
			new byte[]{116, 111, 85, 82, 73}
		));
		method.setAccessible(true);
		
		method.invoke(url);
	}
}
