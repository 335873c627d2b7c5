// Stand-in for Minecraft 1.21.1 PacketCodecs (class_9135): the length-limited UTF-8 string codec.
package net.minecraft;

import java.nio.charset.StandardCharsets;

public interface class_9135 {
    /** string(maxLength): varint byte count + UTF-8; at most maxLength chars and 3 bytes a char, checked both ways. */
    static class_9139<class_9129, String> method_56364(int maxLength) {
        return new class_9139<>() {
            public String decode(class_9129 buf) {
                int bytes = buf.method_10816();
                // Failures throw IllegalStateException here and IllegalArgumentException in
                // encode; the game throws netty's DecoderException and EncoderException.
                if (bytes > maxLength * 3)
                    throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + bytes + " > " + maxLength * 3 + ")");
                if (bytes < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
                byte[] b = new byte[bytes];
                buf.readBytes(b);
                String s = new String(b, StandardCharsets.UTF_8);
                if (s.length() > maxLength)
                    throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
                return s;
            }

            public void encode(class_9129 buf, String s) {
                if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
                byte[] b = s.getBytes(StandardCharsets.UTF_8);
                if (b.length > maxLength * 3) throw new IllegalArgumentException("String too big (was " + b.length + " bytes encoded, max " + maxLength * 3 + ")");
                buf.method_10804(b.length).writeBytes(b);
            }
        };
    }
}
