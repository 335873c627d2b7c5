/*
 * Sends all library info and error messages to one SLF4J logger named CompatAPI.
 */
package net.zenvolin.compatapi.api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CompatLog {
    private static final Logger L = LoggerFactory.getLogger("CompatAPI");
    public static void info(String s) { L.info(s); }
    public static void error(String s, Throwable t) { L.error(s, t); }
}
