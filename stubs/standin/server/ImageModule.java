// Part of the stand-in for the app's backend: goods/imageupload.html and GET /img/<name> serving the stored images.
package standin.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ImageModule implements HttpHandler {

    /** image path ("img/<name>") to its bytes */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    ImageModule(StubServer server) {
        for (Map.Entry<String, JsonElement> e : server.loadJson("seed-goods.json").getAsJsonObject("images").entrySet()) {
            images.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        server.route("goods/imageupload.html", c -> {
            Call.Part file = c.files.get("userfile");
            if (file == null || file.bytes.length == 0) {
                throw new ApiException(0, "请选择要上传的图片");
            }
            int dot = file.filename.lastIndexOf('.');
            String ext = dot < 0 ? "" : file.filename.substring(dot + 1).toLowerCase();
            ext = ext.matches("[a-z0-9]{1,5}") ? ext : "jpg";
            String path = "img/" + server.store.nextId("u") + "." + ext;
            images.put(path, file.bytes);
            c.msg("上传成功");
            return StubServer.obj("img_url", path, "img_url_show", url(server, path));
        });
    }

    /** The displayable URL of a stored image path (an absolute URL is kept as it is). */
    static String url(StubServer server, String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : server.baseUrl() + path;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] bytes = images.get(ex.getRequestURI().getPath().substring(1));
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath();
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        ex.getResponseHeaders().set("Content-Type", ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                : ext.equals("webp") ? "image/webp" : "image/jpeg");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
