// Stand-in for the app's font server: a small HTTP server on this machine (stubs/).
package com.welsavex.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's server (texttoimage.welsavex.com) on this machine: font.json lists a
 * handful of DejaVu fonts this machine has (size and MD5 computed from the files at start), and
 * the server sends those files (/fonts/NAME, Range requests answered) at about 1.6 MB/s, their
 * subset files (/subset/NAME: here the same font file) and the free version's upgrade info.
 * start() binds 127.0.0.1 (a free port, then the same one again) and points the app's base URL
 * (system property texttoimage.baseUrl) at it; stop() ends it.
 */
public final class FontServer {

    private static final String FONT_DIR = "/usr/share/fonts/truetype/dejavu/";
    // file, name, pro; listed unsorted by id (the id is the position + 1 in this array).
    private static final String[][] FONTS = {
            {"DejaVuSerif.ttf", "DejaVu Serif", "true"},
            {"DejaVuSans-Bold.ttf", "DejaVu Sans Bold", "false"},
            {"DejaVuSans.ttf", "DejaVu Sans", "false"},
            {"DejaVuSansMono.ttf", "DejaVu Sans Mono", "false"},
            {"DejaVuSerif-Bold.ttf", "DejaVu Serif Bold", "true"},
    };
    private static final int[] IDS = {5, 2, 1, 3, 4};
    private static final String UPGRADE_INFO = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"isForceUpgrade\":false}}";

    private static HttpServer server;
    private static ExecutorService executor;
    private static int port;

    private FontServer() {
    }

    /** Starts the server (if not running) and returns its base URL. */
    public static synchronized String start() throws IOException {
        String baseUrl = "http://127.0.0.1:" + port + "/";
        if (server != null) return baseUrl;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + port + "/";
        byte[] fontJson = fontJson(baseUrl).getBytes(StandardCharsets.UTF_8);
        server.createContext("/font.json", ex -> send(ex, fontJson, "application/json", 0));
        server.createContext("/api/free_version_upgrade_info.json",
                ex -> send(ex, UPGRADE_INFO.getBytes(StandardCharsets.UTF_8), "application/json", 0));
        server.createContext("/fonts/", FontServer::sendFont);
        server.createContext("/subset/", FontServer::sendFont);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "FontServer");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        System.setProperty("texttoimage.baseUrl", baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    private static String fontJson(String baseUrl) throws IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < FONTS.length; i++) {
            File file = new File(FONT_DIR, FONTS[i][0]);
            Map<String, Object> font = new LinkedHashMap<>();
            font.put("id", IDS[i]);
            font.put("name", FONTS[i][0].replace(".ttf", ""));
            font.put("nameValue", Map.of("en", FONTS[i][1]));
            font.put("ttfUrl", baseUrl + "fonts/" + FONTS[i][0]);
            font.put("ttfSize", file.length());
            font.put("ttfMd5", md5(Files.readAllBytes(file.toPath())));
            font.put("ttfSubsetUrl", baseUrl + "subset/" + FONTS[i][0]);
            font.put("isProFeature", Boolean.parseBoolean(FONTS[i][2]));
            list.add(font);
        }
        return new Gson().toJson(list);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendFont(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceFirst("^/(fonts|subset)/", "");
        File file = new File(FONT_DIR, name);
        boolean known = false;
        for (String[] font : FONTS) known |= font[0].equals(name);
        if (!known || !file.exists()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
        if (from > 0 && from < data.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        } else {
            from = 0;
        }
        send(ex, java.util.Arrays.copyOfRange(data, from, data.length), "font/ttf", 16);
    }

    /** A pause of 10 ms after each chunk of chunkKb KB (0: all at once). */
    private static void send(HttpExchange ex, byte[] body, String type, int chunkKb) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(ex.getResponseHeaders().containsKey("Content-Range") ? 206 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            int chunk = chunkKb == 0 ? body.length : chunkKb * 1024;
            for (int off = 0; off < body.length; off += chunk) {
                out.write(body, off, Math.min(chunk, body.length - off));
                out.flush();
                if (chunkKb > 0) Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // The client went away (a paused download).
        } finally {
            ex.close();
        }
    }
}
