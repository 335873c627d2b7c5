// Stand-in for Minecraft 1.21.1 AbstractNbtNumber (class_2514): the numeric NBT values, kept as a Number with the type id and SNBT suffix.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    private final Number value;
    private final byte type;
    private final String suffix;

    class_2514(Number value, int type, String suffix) { this.value = value; this.type = (byte) type; this.suffix = suffix; }

    @Override public byte method_10711() { return type; }
    @Override public class_2520 method_10707() { return this; }
    public long method_10699() { return value.longValue(); }
    public byte method_10698() { return value.byteValue(); }
    public double method_10697() { return value.doubleValue(); }
    @Override public boolean equals(Object o) { return o instanceof class_2514 n && n.type == type && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return value + suffix; }
}
