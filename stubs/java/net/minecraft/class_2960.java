// Stand-in for Minecraft 1.21.1 Identifier (class_2960): namespace:path ids, parsing and codec.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class class_2960 implements Comparable<class_2960> {
    public static final Codec<class_2960> field_25139 = Codec.STRING.comapFlatMap(s -> {
        class_2960 id = method_12829(s);
        return id != null ? DataResult.success(id) : DataResult.error(() -> "Not a valid resource location: " + s);
    }, class_2960::toString);

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        // An invalid namespace or path throws IllegalArgumentException here; the game throws its
        // own InvalidIdentifierException, a RuntimeException that is not an
        // IllegalArgumentException.
        if (!valid(namespace, false) || !valid(path, true))
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in id " + namespace + ":" + path);
        return new class_2960(namespace, path);
    }

    public static class_2960 method_60654(String id) {
        class_2960 r = method_12829(id);
        if (r == null) throw new IllegalArgumentException("Not a valid id: " + id);
        return r;
    }

    public static class_2960 method_60656(String path) { return method_60655("minecraft", path); }

    /** tryParse: null when the text is no valid id; no namespace means minecraft. */
    public static class_2960 method_12829(String id) {
        if (id == null) return null;
        int i = id.indexOf(':');
        String ns = i >= 0 ? id.substring(0, i) : "minecraft";
        String p = i >= 0 ? id.substring(i + 1) : id;
        if (ns.isEmpty()) ns = "minecraft";
        return valid(ns, false) && valid(p, true) ? new class_2960(ns, p) : null;
    }

    private static boolean valid(String s, boolean path) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || path && c == '/')) return false;
        }
        return true;
    }

    public String method_12836() { return namespace; }
    public String method_12832() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(class_2960 o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
