/* Stand-in for the app's own backend server, which can't be had, written from the client's calls: the HTTP server. */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's own backend, which can't be had. Written from the client's calls alone
 * (docs/server-api.md, the request classes, factories, beans and NetClient): it speaks the client's
 * wire format (form, multipart or JSON POST with service, app_id, req_time, data, sign; reply
 * "code&msg&data&sign" with HTTP 200) and does the work on in-memory state seeded from seed.json.
 * It also serves the H5 pages under /h5/2.6/, uploaded files, the start-ad image and the APK.
 * Listens on 127.0.0.1 only.
 */
public class StandInServer {

    private static HttpServer server;
    private static String baseUrl;

    /** 启动服务, port 为 0 时取空闲端口; 已启动时返回正在运行的地址 */
    public static synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on " + port, e);
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        Api.init(new State(baseUrl, resource("seed.json")));
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        // 调度线程继承启动线程的守护属性: 在守护线程里启动, 服务不会拖住 JVM 退出
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return baseUrl;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        System.out.println(start(port));
        if (server != null) {
            // 守护线程之外保持进程存活
            Thread keep = new Thread(() -> {
                try {
                    Thread.sleep(Long.MAX_VALUE);
                } catch (InterruptedException ignored) {
                }
            });
            keep.start();
        }
    }

    /** seed.json 与 h5 页面: 先找类路径, 再找工程目录下的 stubs/backend */
    static byte[] resource(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            if (in != null) {
                return in.readAllBytes();
            }
            Path p = Paths.get("stubs", "backend", name);
            return Files.exists(p) ? Files.readAllBytes(p) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/ad/")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("/pay/")) {
                // 网银(一网通)支付页, App 以 POST 打开; 替身不会完成支付
                send(ex, 200, "text/html; charset=UTF-8", ("<html><head><meta charset=\"utf-8\"></head><body>"
                        + "<p>模拟网银支付页: 此处不会完成支付</p><button onclick=\"window.$$.payResult(0)\">返回</button>"
                        + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                get(ex, path);
            } else {
                Req req = parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
                String reply = Api.call(req);
                send(ex, 200, "text/plain; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "text/plain; charset=UTF-8", ("9999&" + e + "&&").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/h5/2.6/")) {
            String file = path.substring(8);
            if (file.startsWith("productDetail")) {
                file = "productDetail.html";
            }
            byte[] page = resource("h5/" + file);
            if (page != null) {
                send(ex, 200, (file.endsWith(".js") ? "application/javascript" : "text/html") + "; charset=UTF-8", page);
                return;
            }
        } else if (path.equals("/download/app.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk());
            return;
        } else if (path.startsWith("/upload/")) {
            byte[] file = Api.upload(path.substring(8));
            if (file != null) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    /** 一次请求: service, data 按 | 拆开的各段, 上传的文件 */
    static class Req {
        String service = "";
        String[] d = new String[0];
        final List<byte[]> files = new ArrayList<>();
        final List<String> fileNames = new ArrayList<>();

        /** 第 i 段原样 */
        String raw(int i) {
            return i < d.length ? d[i] : "";
        }

        /** 第 i 段, 缺少或为 "null" 时为 "" */
        String s(int i) {
            return i < d.length && !"null".equals(d[i]) ? d[i].trim() : "";
        }

        long n(int i, long def) {
            try {
                return Long.parseLong(s(i));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Req parse(String contentType, byte[] body) {
        Map<String, String> f = new HashMap<>();
        Req req = new Req();
        String ct = contentType == null ? "" : contentType.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (ct.startsWith("multipart/")) {
            multipart(contentType, body, f, req);
        } else if (ct.contains("json") || text.startsWith("{")) {
            Map<String, Object> m = new Gson().fromJson(text, Map.class);
            m.forEach((k, v) -> f.put(k, v == null ? "" : String.valueOf(v)));
        } else {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        req.service = f.getOrDefault("service", "").trim();
        req.d = f.getOrDefault("data", "").split("\\|", -1);
        return req;
    }

    /** multipart/form-data: 普通字段进 f, 带 filename 的部分(任意字段名)进 req.files */
    private static void multipart(String contentType, byte[] body, Map<String, String> f, Req req) {
        int b = contentType.indexOf("boundary=");
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            int next = indexOf(body, sep, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2; // 去掉分隔符前的 \r\n
                byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName != null) {
                    req.files.add(value);
                    req.fileNames.add(fileName);
                } else if (name != null) {
                    f.put(name, new String(value, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** 广告图: 一张纯色小 PNG (按路径取色) */
    static byte[] png(int seed) throws IOException {
        int w = 64, h = 96;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // 每行的过滤类型
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (0x2E ^ (seed & 0x3F));
                raw[i++] = (byte) (0x7D ^ (seed >> 8 & 0x3F));
                raw[i++] = (byte) (0x32 ^ (seed >> 16 & 0x3F));
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream def = new DeflaterOutputStream(z)) {
            def.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** 升级包: 含说明文件和 200KB 空数据(不压缩, 大小像个安装包, 下载进度能走满)的 zip */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("stand-in update package".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[200 * 1024]);
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
