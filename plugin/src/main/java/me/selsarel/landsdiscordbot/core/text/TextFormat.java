/*
 * Builds a new DecimalFormat on each call with root-locale symbols, so grouping is ',' and the
 * point is '.' whatever the server's locale, with at most two decimals.
 */
package me.selsarel.landsdiscordbot.core.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public final class TextFormat {

    private TextFormat() {
    }

    /**
     * An amount to show: 5.0 gives "5", 1250.5 gives "1,250.5"; null gives "0".
     */
    public static String format(@Nullable Double amount) {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(amount == null ? 0 : amount);
    }
}
