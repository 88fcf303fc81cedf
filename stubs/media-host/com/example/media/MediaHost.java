// Stand-in for the wallpaper host (the placeholder hosts of example.com that src/main/assets/json and PicModel
// name), which nobody serves: an HTTP server on this machine. A GET for a .jpg, .png or .mp4 path answers a small
// PNG of one colour, which follows from the path; Robolectric plays no video, so an .mp4 is that picture too.
// Any other path answers 404. It is the host's part, not the app's: only the start command (StartApp) runs it,
// as the phone's HTTP proxy.
package com.example.media;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

public final class MediaHost {
    private MediaHost() {
    }

    // Listens on a free port of the loopback address; stop it with stop(0).
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.matches(".*\\.(jpg|png|mp4)")) {
                byte[] body = png(path);
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    // A 90x160 picture in one colour, its hue taken from the name.
    public static byte[] png(String name) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(name.getBytes());
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(crc.getValue() % 360 / 360f, 0.6f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
