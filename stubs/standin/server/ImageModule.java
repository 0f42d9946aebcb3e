// Part of the stand-in for the app's backend: goods/imageupload.html, GET /img/<name> serving the stored images and
// GET /img/qr/<p_uid>.png, a QR code (zxing) of that shop's link.
package standin.server;

import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

class ImageModule implements HttpHandler {

    /** image path ("img/<name>") to its bytes */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final StubServer server;

    ImageModule(StubServer server) {
        this.server = server;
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

    /** The URL of the image of the shop's QR code (shopdetail.qr). */
    static String qrUrl(StubServer server, Store.Shop shop) {
        return server.baseUrl() + "img/qr/" + shop.p_uid + ".png";
    }

    /** A PNG of the QR code of the shop's stored link, or null for an unknown shop. */
    private byte[] qr(String pUid) throws IOException {
        Store.Shop shop;
        synchronized (server) {
            shop = server.store.shops.get(pUid);
        }
        if (shop == null || shop.qr.isEmpty()) {
            return null;
        }
        try {
            BitMatrix m = new QRCodeWriter().encode(shop.qr, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        byte[] bytes = name.matches("img/qr/[^/]+\\.png") ? qr(name.substring(7, name.length() - 4)) : images.get(name);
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
