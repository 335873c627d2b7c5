// Stand-in for Minecraft 1.21.1 StringNbtReader (class_2522): parses SNBT text into NBT values, failing with CommandSyntaxException.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandExceptionType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.regex.Pattern;

public class class_2522 {
    /**
     * One exception type with literal English messages; the game has a separate translatable type
     * for each error.
     */
    private static final CommandExceptionType SYNTAX = new CommandExceptionType() {};
    private static final String INT = "[-+]?(?:0|[1-9][0-9]*)", DEC = "[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?";
    private static final Pattern BYTE = p(INT + "b"), SHORT = p(INT + "s"), LONG = p(INT + "l"), INTEGER = p(INT),
            FLOAT = p(DEC + "f"), DOUBLE = p(DEC + "d"), DOUBLE_IMPLICIT = p("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?");
    private final String text;
    private int pos;

    private static Pattern p(String regex) { return Pattern.compile(regex, Pattern.CASE_INSENSITIVE); }
    private class_2522(String text) { this.text = text; }

    /** parse: the SNBT text of one compound, nothing after it but whitespace. */
    public static class_2487 method_10718(String snbt) throws CommandSyntaxException {
        class_2522 r = new class_2522(snbt);
        class_2487 c = r.compound();
        if (r.skip() < snbt.length()) throw r.error("Unexpected trailing data");
        return c;
    }

    private CommandSyntaxException error(String message) { return new CommandSyntaxException(SYNTAX, () -> message, text, pos); }
    private int skip() { while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++; return pos; }
    private boolean at(char c) { return skip() < text.length() && text.charAt(pos) == c; }
    private void expect(char c) throws CommandSyntaxException {
        if (!at(c)) throw error("Expected '" + c + "'");
        pos++;
    }
    private boolean comma() { if (at(',')) { pos++; return true; } return false; }

    private class_2487 compound() throws CommandSyntaxException {
        expect('{');
        class_2487 c = new class_2487();
        while (!at('}')) {
            int start = pos;
            String key = at('"') || at('\'') ? quoted() : unquoted();
            if (key.isEmpty()) { pos = start; throw error("Expected key"); }
            expect(':');
            c.method_10566(key, value());
            if (!comma()) break;
        }
        expect('}');
        return c;
    }

    private class_2520 value() throws CommandSyntaxException {
        if (at('{')) return compound();
        if (at('[')) return list();
        if (at('"') || at('\'')) return class_2519.method_23256(quoted());
        String s = unquoted();
        if (s.isEmpty()) throw error("Expected value");
        try {
            if (FLOAT.matcher(s).matches()) return class_2494.method_23244(Float.parseFloat(cut(s)));
            if (BYTE.matcher(s).matches()) return class_2481.method_23234(Byte.parseByte(cut(s)));
            if (LONG.matcher(s).matches()) return class_2503.method_23251(Long.parseLong(cut(s)));
            if (SHORT.matcher(s).matches()) return class_2516.method_23254(Short.parseShort(cut(s)));
            if (INTEGER.matcher(s).matches()) return class_2497.method_23247(Integer.parseInt(s));
            if (DOUBLE.matcher(s).matches()) return class_2489.method_23241(Double.parseDouble(cut(s)));
            if (DOUBLE_IMPLICIT.matcher(s).matches()) return class_2489.method_23241(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return class_2519.method_23256(s);
        }
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) return class_2481.method_23233(s.equalsIgnoreCase("true"));
        return class_2519.method_23256(s);
    }
    private static String cut(String s) { return s.substring(0, s.length() - 1); }

    private class_2499 list() throws CommandSyntaxException {
        expect('[');
        // The game reads such input as byte, int or long arrays; this stub throws instead.
        if (pos + 1 < text.length() && text.charAt(pos + 1) == ';' && "BIL".indexOf(text.charAt(pos)) >= 0)
            throw error("Typed arrays are not read by this stand-in");
        class_2499 l = new class_2499();
        while (!at(']')) {
            int start = skip();
            class_2520 v = value();
            if (!l.isEmpty() && v.method_10711() != l.method_10601()) {
                pos = start;
                // The game names the types here, such as TAG_Int, where this stub gives their
                // numeric ids.
                throw error("Can't insert tag of type " + v.method_10711() + " into list of type " + l.method_10601());
            }
            l.add(v);
            if (!comma()) break;
        }
        expect(']');
        return l;
    }

    private String unquoted() {
        int start = skip();
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) && text.charAt(pos) < 128 || "_-.+".indexOf(text.charAt(pos)) >= 0)) pos++;
        return text.substring(start, pos);
    }
    private String quoted() throws CommandSyntaxException {
        char q = text.charAt(pos++);
        StringBuilder b = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == q) return b.toString();
            if (c == '\\') {
                if (pos >= text.length()) break;
                char e = text.charAt(pos);
                if (e != '\\' && e != q) throw error("Invalid escape sequence '" + e + "' in quoted string");
                pos++;
                c = e;
            }
            b.append(c);
        }
        throw error("Unclosed quoted string");
    }
}
