/*
 * Stand-in for the web services the app posts to (song recognition, OCR, image recognition), which
 * can't be reached here. It runs on this machine and is reached through the JVM's standard proxy
 * setting (http.proxyHost / http.proxyPort), so the app's URLs stay as written.
 * - song recognition: checks X-CheckSum against its key; silent audio gives code "10402", any
 *   other audio code "0" with an entry computed from it (pitch, loudness, length);
 * - OCR: Debian's tesseract (chi_sim+eng) reads the image;
 * - image recognition: the image's main colours.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public final class StubServer {

    /** The song service key that the app ships. */
    private static final String DEFAULT_SONG_KEY = "YOUR_API_KEY";
    private static final String[] NOTES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    private final HttpServer server;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free loopback port and points this JVM's HTTP proxy at it. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        // Setting http.proxyHost sends every plain HTTP request made through the JVM's proxy
        // selection to this server, not only those for the three services; HTTPS requests go by
        // https.proxyHost and are not redirected.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        JsonObject reply;
        try {
            if (path.endsWith("/qbh")) {
                reply = song(exchange.getRequestHeaders().getFirst("X-CurTime"),
                        exchange.getRequestHeaders().getFirst("X-Param"),
                        exchange.getRequestHeaders().getFirst("X-CheckSum"), body);
            } else if (path.contains("/ocr/")) {
                reply = ocr(image(body));
            } else if (path.contains("/image/")) {
                reply = colours(image(body));
            } else {
                status = 404;
                reply = error("no such service: " + path);
            }
        } catch (Exception e) {
            status = 400;
            reply = error(String.valueOf(e.getMessage()));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonObject song(String curTime, String param, String checkSum, byte[] audio) throws Exception {
        JsonObject reply = new JsonObject();
        reply.addProperty("sid", "stub" + System.nanoTime());
        JsonArray data = new JsonArray();
        reply.add("data", data);
        // Only the checksum is checked: an old X-CurTime or a missing X-Appid is accepted as long
        // as the MD5 of key, time and param matches.
        if (!md5(DEFAULT_SONG_KEY + curTime + param).equals(checkSum)) {
            reply.addProperty("code", "10105");
            reply.addProperty("desc", "illegal X-CheckSum");
            return reply;
        }
        ByteBuffer wav = ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN);
        int rate = 16000;
        int offset = 0;
        if (audio.length >= 44 && new String(audio, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")) {
            rate = wav.getInt(24);
            offset = 44;
        }
        int count = (audio.length - offset) / 2;
        double energy = 0;
        int crossings = 0;
        short previous = 0;
        for (int i = 0; i < count; i++) {
            short sample = wav.getShort(offset + 2 * i);
            energy += (double) sample * sample;
            if (i > 0 && (previous < 0) != (sample < 0)) {
                crossings++;
            }
            previous = sample;
        }
        double rms = count == 0 ? 0 : Math.sqrt(energy / count);
        if (rms < 100) {
            reply.addProperty("code", "10402");
            reply.addProperty("desc", "no music recognised");
            return reply;
        }
        double seconds = (double) count / rate;
        // In place of a matched song, the entry names a pitch: a 440 Hz tone crosses zero about
        // 880 times a second, so frequency is 440, MIDI 69 and the note "A4".
        double frequency = crossings / 2.0 / seconds;
        int midi = (int) Math.round(69 + 12 * Math.log(frequency / 440) / Math.log(2));
        String note = NOTES[Math.floorMod(midi, 12)] + (Math.floorDiv(midi, 12) - 1);
        JsonObject entry = new JsonObject();
        entry.addProperty("song", String.format(Locale.US, "%s 音（%.0f Hz）", note, frequency));
        entry.addProperty("song_id", md5(note).substring(0, 8));
        // The singer field carries loudness instead of a name: an RMS of 1000 gives 60 dB.
        entry.addProperty("singer", String.format(Locale.US, "响度 %.0f dB", 20 * Math.log10(rms)));
        entry.addProperty("singer_id", String.valueOf(midi));
        entry.addProperty("start_time", 0);
        entry.addProperty("end_time", (int) (seconds * 1000));
        data.add(entry);
        reply.addProperty("code", "0");
        reply.addProperty("desc", "success");
        return reply;
    }

    private static byte[] image(byte[] body) {
        String base64 = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("image").getAsString();
        return Base64.getDecoder().decode(base64);
    }

    private static JsonObject ocr(byte[] image) throws IOException, InterruptedException {
        File file = File.createTempFile("ocr", ".img");
        try {
            Files.write(file.toPath(), image);
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IOException("tesseract cannot read the image");
            }
            JsonArray lines = new JsonArray();
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("text", line.trim());
                    lines.add(item);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            result.add("resultData", lines);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("result", result);
            return reply;
        } finally {
            file.delete();
        }
    }

    /** The image's three main colours, each with its share of the picture. */
    private static JsonObject colours(byte[] bytes) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            throw new IOException("unreadable image");
        }
        Map<String, Integer> counts = new TreeMap<>();
        float[] hsb = new float[3];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                Color.RGBtoHSB((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, hsb);
                counts.merge(colourName(hsb), 1, Integer::sum);
            }
        }
        int total = image.getWidth() * image.getHeight();
        JsonArray result = new JsonArray();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(3).forEach(e -> {
            JsonObject baike = new JsonObject();
            baike.addProperty("title", e.getKey());
            baike.addProperty("des", String.format(Locale.US, "%s约占画面的 %d%%", e.getKey(), 100 * e.getValue() / total));
            JsonObject item = new JsonObject();
            item.addProperty("keyword", e.getKey());
            // Keywords are colour names under the one root 颜色, not objects found in the picture.
            item.addProperty("root", "颜色");
            item.add("baike_info", baike);
            result.add(item);
        });
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    private static String colourName(float[] hsb) {
        if (hsb[2] < 0.2f) {
            return "黑色";
        }
        if (hsb[1] < 0.15f) {
            return hsb[2] > 0.8f ? "白色" : "灰色";
        }
        String[] hues = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "红色"};
        float[] bounds = {0.04f, 0.11f, 0.19f, 0.45f, 0.54f, 0.72f, 0.92f, 1.01f};
        int i = 0;
        // Hues above 0.92 fall back to red; for example, hue 0.6 passes 0.54 and stops at 0.72,
        // giving blue.
        while (hsb[0] > bounds[i]) {
            i++;
        }
        return hues[i];
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("msg", message);
        return reply;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
