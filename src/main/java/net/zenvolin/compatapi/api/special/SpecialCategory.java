/*
 * Names the four special categories by lowercase key; byId matches a key case-insensitively and
 * returns null when none matches, null input included.
 */
package net.zenvolin.compatapi.api.special;

public enum SpecialCategory {
    HOLIDAYS("holidays"),
    SEASONS("seasons"),
    ZODIAC("zodiac"),
    YEAR("year");

    public final String id;
    SpecialCategory(String id) { this.id = id; }

    public static SpecialCategory byId(String s) {
        for (SpecialCategory c : values()) if (c.id.equalsIgnoreCase(s)) return c;
        return null;
    }
}
