package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in, JDK only, for the servers the app reaches and that can't be had here: the S3-style
 * bucket, the config address and the upload endpoint, all on 127.0.0.1.
 * <ul>
 * <li>GET .../app/&lt;categoryId&gt;_&lt;index&gt;_&lt;W&gt;x&lt;H&gt;.jpg: a W x H JPEG drawn
 * from the name, its colour from category and index, the index written on it;</li>
 * <li>GET /&lt;path&gt;: the file &lt;folder&gt;/&lt;path&gt; (config.json), else 404;</li>
 * <li>POST /v1/uploadImage: stores the body under &lt;folder&gt;/uploads/.</li>
 * </ul>
 * Run: java -Djava.awt.headless=true stubs/BucketStub.java &lt;port&gt; &lt;folder&gt;
 */
public class BucketStub {
    /**
     * The category id must be digits, so a negative id such as -7 never matches; the request falls
     * through to the file lookup and gets 404 unless such a file exists.
     */
    private static final Pattern IMAGE_NAME = Pattern.compile(".*/app/(\\d+)_(\\d+)_(\\d+)x(\\d+)\\.jpg");

    public static HttpServer start(int port, Path folder) throws IOException {
        final Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, root);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path root) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && "/v1/uploadImage".equals(path)) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (body.length == 0) {
                send(exchange, 400, "nothing was sent".getBytes());
                return;
            }
            Path uploads = Files.createDirectories(root.resolve("uploads"));
            Files.write(uploads.resolve("upload-" + System.nanoTime()), body);
            send(exchange, 200, "stored".getBytes());
            return;
        }

        Matcher image = IMAGE_NAME.matcher(path);
        Path file = root.resolve(path.substring(1)).normalize();
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, new byte[0]);
        } else if (image.matches()) {
            send(exchange, 200, drawImage(Integer.parseInt(image.group(1)), Integer.parseInt(image.group(2)),
                    Integer.parseInt(image.group(3)), Integer.parseInt(image.group(4))));
        } else if (file.startsWith(root) && Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    static byte[] drawImage(int categoryId, int index, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((categoryId * 0.31f + index * 0.07f) % 1f, 0.55f, 0.75f));
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(Color.WHITE);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, height / 3)));
        String text = String.valueOf(index);
        FontMetrics metrics = graphics.getFontMetrics();
        graphics.drawString(text, (width - metrics.stringWidth(text)) / 2,
                (height + metrics.getAscent() - metrics.getDescent()) / 2);
        graphics.dispose();

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Stand-in bucket on http://127.0.0.1:" + args[0] + "/ serving " + args[1]);
    }
}
