package com.oppo.acs.standin;

import com.google.gson.Gson;
import com.oppo.acs.proto.AdInfo;
import com.oppo.acs.proto.AdListRequest;
import com.oppo.acs.proto.AdListResponse;
import com.oppo.acs.proto.AdPos;
import com.oppo.acs.proto.TimeSec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the ad server, on 127.0.0.1. It answers the SDK's list and real-time list
 * requests (protobuf AdListRequest in, AdListResponse out) with the ads of a JSON data file,
 * each shown from a day ago for 30 days unless it names its own time sections, serves their pictures (files beside the data file) with
 * range support, and accepts tracking, stat and error-report requests with 200. Every request
 * line is recorded.
 *
 * Data file: {"ads": [{"adId": 1, "planId": 1, "posIds": ["10982"], "typeCode": "24",
 * "title": "", "desc": "", "targetUrl": "", "picture": "splash.png", "showTime": 3000,
 * "showLogo": 1, "transparent": ""}]}
 * Optional per ad: "timeSecs": [{"beginTime": ms, "endTime": ms, "timeset": ""}], "ext" (JSON text),
 * "orderType", "minSdkVersion", "adExpirationTime", "planExpirationTime", "template" (a zip
 * file beside the data file), and the target app of type "23": "pkgName", "minAppVer", "maxAppVer"
 * (the version bounds the SDK also checks this app against for type "24"; any version when not named).
 *
 * Run: java -cp target/classes:&lt;wire, okio, gson jars&gt; com.oppo.acs.standin.AdServerStandIn
 * ads.json [port]; then start the app with -Dacs.server=http://127.0.0.1:&lt;port&gt;.
 */
public final class AdServerStandIn {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /** One ad of the data file. */
    static final class AdSpec {
        long adId;
        long planId;
        List<String> posIds = new ArrayList<>();
        int posType = 1;
        String typeCode = "24";
        String title = "";
        String desc = "";
        String targetUrl = "";
        String picture;
        int showTime;
        int showLogo = 1;
        String transparent = "";
        List<TimeSpec> timeSecs = new ArrayList<>();
        String ext = "";
        int orderType;
        String minSdkVersion = "";
        long adExpirationTime;
        long planExpirationTime;
        String template;
        String pkgName = "";
        int minAppVer;
        int maxAppVer = Integer.MAX_VALUE;
    }

    /** One show window of an ad. */
    static final class TimeSpec {
        long beginTime;
        long endTime;
        String timeset = "";
    }

    static final class DataFile {
        List<AdSpec> ads = new ArrayList<>();
    }

    private final HttpServer server;
    private final File dir;
    private final DataFile data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<AdListRequest> listRequests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    private final List<String> posts = Collections.synchronizedList(new ArrayList<>());

    private AdServerStandIn(File dataFile, int port) throws IOException {
        dir = dataFile.getAbsoluteFile().getParentFile();
        data = new Gson().fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8),
                DataFile.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        // Split downloads hold several requests open at once.
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts the server; port 0 takes a free port. */
    public static AdServerStandIn start(File dataFile, int port) throws IOException {
        AdServerStandIn standIn = new AdServerStandIn(dataFile, port);
        standIn.server.start();
        return standIn;
    }

    /** The value for the "acs.server" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Method and path of each request received so far. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The decoded list and real-time list requests, in order. */
    public List<AdListRequest> listRequests() {
        synchronized (listRequests) {
            return new ArrayList<>(listRequests);
        }
    }

    /** Path and Range header of each ranged picture request. */
    public List<String> ranges() {
        synchronized (ranges) {
            return new ArrayList<>(ranges);
        }
    }

    /** Path and (unzipped) text body of each other POST: stat events and error reports. */
    public List<String> posts() {
        synchronized (posts) {
            return new ArrayList<>(posts);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
            }
            if (path.endsWith("/contract-rt-list") || path.endsWith("/contract-list")) {
                AdListRequest request = (AdListRequest) AdListRequest.ADAPTER.decode(body);
                listRequests.add(request);
                sendAdList(exchange, path.endsWith("/contract-rt-list") ? request.posId : null);
            } else if (path.startsWith("/pic/")) {
                sendPicture(exchange, new File(dir, path.substring("/pic/".length())));
            } else {
                if (body.length > 0) {
                    posts.add(path + " " + new String(body, StandardCharsets.UTF_8));
                }
                send(exchange, 200, new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** All ads for the list, the ads of posId for the real-time list. */
    private void sendAdList(HttpExchange exchange, String posId) throws Exception {
        List<AdInfo> adList = new ArrayList<>();
        for (AdSpec ad : data.ads) {
            if (posId == null || ad.posIds.contains(posId)) {
                adList.add(toAdInfo(ad));
            }
        }
        byte[] out = AdListResponse.ADAPTER.encode(new AdListResponse(0, "", adList, System.currentTimeMillis(), -1));
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(out);
            }
            out = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Set-Cookie", "sid=standin");
        send(exchange, 200, out);
    }

    private AdInfo toAdInfo(AdSpec ad) throws Exception {
        List<AdPos> adPos = new ArrayList<>();
        for (String id : ad.posIds) {
            adPos.add(new AdPos(id, "", ad.posType));
        }
        List<TimeSec> timeSecs = new ArrayList<>();
        for (TimeSpec time : ad.timeSecs) {
            timeSecs.add(new TimeSec(time.beginTime, time.endTime, time.timeset));
        }
        if (timeSecs.isEmpty()) {
            long now = System.currentTimeMillis();
            timeSecs.add(new TimeSec(now - DAY_MILLIS, now + 30 * DAY_MILLIS, ""));
        }
        String track = url() + "/track/";
        AdInfo.Builder builder = new AdInfo.Builder().adId(ad.adId).planId(ad.planId).adPos(adPos)
                .typeCode(ad.typeCode).title(ad.title).desc(ad.desc).targetUrl(ad.targetUrl)
                .exposeBeginUrls(Collections.singletonList(track + "expose-begin?adId=" + ad.adId))
                .exposeEndUrls(Collections.singletonList(track + "expose-end?adId=" + ad.adId))
                .clickUrls(Collections.singletonList(track + "click?adId=" + ad.adId))
                .transparent(ad.transparent).showTime(ad.showTime).showLogo(ad.showLogo)
                .timeSec(timeSecs).ext(ad.ext).orderType(ad.orderType).minSdkVersion(ad.minSdkVersion)
                .adExpirationTime(ad.adExpirationTime).planExpirationTime(ad.planExpirationTime)
                .pkgName(ad.pkgName).minAppVer(ad.minAppVer).maxAppVer(ad.maxAppVer);
        if (ad.template != null) {
            builder.templateUrl(url() + "/pic/" + ad.template)
                    .templateMd5(md5Hex(Files.readAllBytes(new File(dir, ad.template).toPath())));
        }
        if (ad.picture != null) {
            byte[] picture = Files.readAllBytes(new File(dir, ad.picture).toPath());
            builder.picUrls(Collections.singletonList(url() + "/pic/" + ad.picture))
                    .picMd5s(Collections.singletonList(md5Hex(picture)));
        }
        return builder.build();
    }

    /** Honours a "bytes=a-b" range with 206, as the SDK's split download asks. */
    private void sendPicture(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, bytes);
            return;
        }
        ranges.add(exchange.getRequestURI().getPath() + " " + range);
        String[] bounds = range.substring("bytes=".length()).split("-");
        int from = Integer.parseInt(bounds[0]);
        int to = bounds.length > 1 ? Math.min(Integer.parseInt(bounds[1]), bytes.length - 1) : bytes.length - 1;
        exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(bytes, from, part, 0, part.length);
        send(exchange, 206, part);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static String md5Hex(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        AdServerStandIn standIn = start(new File(args[0]), port);
        System.out.println("Ad server stand-in on " + standIn.url() + "; start the app with -Dacs.server="
                + standIn.url());
    }
}
