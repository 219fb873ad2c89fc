package me.selsarel.landsdiscordbot.dateformat;

import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.ZoneId;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.lib.config.ConfigFile;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.locale.ChatLocale;

import org.jetbrains.annotations.Nullable;

public class DateFormats {
	/**
	 * One format per locale. The pattern passed in is only used the first time a locale is seen,
	 * and later calls get a copy of the cached instance whatever pattern they pass.
	 */
	private static final Map<Locale, SimpleDateFormat> formatCache = new ConcurrentHashMap<>();
	private static ZoneId zone = ZoneId.systemDefault();
	private static TimeZone timeZone = TimeZone.getTimeZone(ZoneId.systemDefault());

	public static TimeZone getTimeZone() {
		return timeZone;
	}

	public static ZoneId getZoneId() {
		return zone;
	}

	public static void loadDateSettings() {
		try {
			ConfigFile config = LandsPlugin.getInstance().getConfig();
			String zone = config.getString("general.date-format.time-zone");

			// An empty setting, or an id ZoneId.of rejects, keeps the current zone. A null value
			// throws here and is caught by the outer handler.
			if (!zone.isEmpty()) {
				try {
					DateFormats.zone = ZoneId.of(zone);
				} catch (DateTimeException ex) {
					LandsPlugin.logWarning("Invalid zone id: " + zone + " Config: general.date-format.time-zone");
				}
			}

			// Re-derived every time so timeZone always matches zone. Formats already cached keep
			// the zone they were created with.
			timeZone = TimeZone.getTimeZone(DateFormats.zone);
		} catch (Throwable ex) {
			LandsPlugin.logError("Error while setting date format properties. Please review your config.", ex);
		}
	}

	public static SimpleDateFormat getDateFormat(@Nullable PlayerData sender, String def) {
		Locale locale = ChatLocale.get(sender).getLocale();
		SimpleDateFormat format = formatCache.get(locale);

		if (format == null) {
			try {
				format = new SimpleDateFormat(def, locale);
			} catch (Throwable ex) {
				LandsPlugin.logWarning("Invalid date format pattern in config: " + def);
				// Fallback used when the configured pattern is rejected.
				format = new SimpleDateFormat("MM/dd/yyyy hh:mm a", locale);
			}

			format.setTimeZone(timeZone);
			formatCache.put(locale, format);
		}

		// A copy each, since a SimpleDateFormat can't be used by two threads at once.
		return (SimpleDateFormat) format.clone();
	}
}
