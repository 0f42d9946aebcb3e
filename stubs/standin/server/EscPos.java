// Part of the stand-in for the app's backend: ESC/POS receipt bytes (GBK text) as the app's Bluetooth printer takes them.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Base64;

public class EscPos {

    private static final Charset GBK = Charset.forName("GBK");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public EscPos() {
        raw(0x1B, 0x40);
    }

    /** One line; big doubles width and height, center centres it. */
    public EscPos line(String text, boolean big, boolean center) {
        raw(0x1B, 0x61, center ? 1 : 0, 0x1D, 0x21, big ? 0x11 : 0);
        byte[] b = text.getBytes(GBK);
        out.write(b, 0, b.length);
        return raw(0x0A);
    }

    public EscPos line(String text) {
        return line(text, false, false);
    }

    public EscPos rule() {
        return line("--------------------------------");
    }

    /** Feeds and cuts the paper. */
    public EscPos cut() {
        return raw(0x1B, 0x64, 3, 0x1D, 0x56, 0x42, 0);
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private EscPos raw(int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
        return this;
    }
}
