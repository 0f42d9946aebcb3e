// Part of the stand-in for the app's backend: one request as an Endpoint sees it.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {

    /** One uploaded file of a multipart body. */
    public static class Part {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final StubServer server;
    public final String path;
    /** The decrypted JSON map of the "data" field (empty for multipart). */
    public final JsonObject body;
    /** Plain form or multipart text fields. */
    public final Map<String, String> fields;
    /** Multipart files by field name. */
    public final Map<String, Part> files;
    String msg = "ok";

    Call(StubServer server, String path, JsonObject body, Map<String, String> fields, Map<String, Part> files) {
        this.server = server;
        this.path = path;
        this.body = body;
        this.fields = fields;
        this.files = files;
    }

    public void msg(String msg) {
        this.msg = msg;
    }

    /** The session of the body's token: ApiException -100 when it is unknown or expired. */
    public Store.Session session() throws ApiException {
        Store.Session s = server.store.sessions.get(str("token"));
        if (s == null) {
            throw new ApiException(-100, "登录已过期，请重新登录");
        }
        return s;
    }

    /** The body's value as text, "" when absent or null. */
    public String str(String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The body's value as a number (numbers or numeric text), def when absent or not numeric. */
    public int num(String key, int def) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The body's non-empty text value, or ApiException 0 naming the field. */
    public String need(String key) throws ApiException {
        String v = str(key);
        if (v.isEmpty()) {
            throw new ApiException(0, "缺少参数 " + key);
        }
        return v;
    }

    static void parseMultipart(byte[] raw, String contentType, Map<String, String> fields, Map<String, Part> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) {
            return;
        }
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        Pattern disposition = Pattern.compile("(?i)content-disposition:[^\r\n]*?\\bname=\"([^\"]*)\"(?:[^\r\n]*?filename=\"([^\"]*)\")?");
        Pattern type = Pattern.compile("(?i)content-type:\\s*([^\r\n]*)");
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int headStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headStart);
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = text.substring(headStart, headEnd);
            byte[] content = text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher d = disposition.matcher(head);
            if (d.find()) {
                if (d.group(2) != null) {
                    Matcher t = type.matcher(head);
                    files.put(d.group(1), new Part(new String(d.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), t.find() ? t.group(1).trim() : "", content));
                } else {
                    fields.put(d.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
    }
}
