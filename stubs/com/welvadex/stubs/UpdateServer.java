/*
 * Stand-in for the vendor's update server (vendor.example, www.presenter-vendor.example,
 * www.vendor.example), which can't be had here. A small HTTP server on 127.0.0.1 answers every
 * .../presenter.xml with <Option><Version>x.y</Version><AppUrl>…</AppUrl></Option> for the version
 * it is given, and AppUrl's path with a file it makes itself (not an APK, so the app's signature
 * check refuses it). route() is the device's network: the code's https addresses on those hosts
 * go to this server over plain http; other hosts, and these with no server running, get no answer.
 */
package com.welvadex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The connection handed back is a plain HttpURLConnection, not the HttpsURLConnection a real https
 * address gives, so nothing of TLS runs and a cast to HttpsURLConnection would fail.
 */
public class UpdateServer {
    static final String HOSTS = "vendor.example www.presenter-vendor.example www.vendor.example";
    static final String APP_PATH = "/downloads/presenter/android/PresenterRelease.apk";
    // The port travels as a system property: URL's handler factory is one per JVM, shared by
    // every Robolectric sandbox, each of which loads its own copy of this class.
    static final String PORT = "stubs.update.port";

    private final HttpServer server;
    private volatile String version;

    public UpdateServer(String version) throws IOException {
        this.version = version;
        route();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        System.setProperty(PORT, "" + server.getAddress().getPort());
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void stop() {
        System.clearProperty(PORT);
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.endsWith("/presenter.xml")) {
            body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><Option><Version>" + version
                    + "</Version><AppUrl>https://vendor.example" + APP_PATH + "</AppUrl></Option>")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.equals(APP_PATH)) {
            body = ("Presenter " + version + " update, not an APK\n").repeat(250).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("update server: " + path + (body == null ? " 404" : " " + body.length + " bytes"));
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /** Installs the network once per JVM: https to the vendor's hosts goes to this server. */
    public static synchronized void route() {
        if (Boolean.getBoolean("stubs.update.routed")) {
            return;
        }
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                String port = System.getProperty(PORT);
                if (port == null || !Arrays.asList(HOSTS.split(" ")).contains(url.getHost())) {
                    // Fails in openConnection itself, where a real https connection to an
                    // unreachable host fails only later, on connect or the first read.
                    throw new ConnectException("no answer from " + url.getHost());
                }
                return new URL("http", "127.0.0.1", Integer.parseInt(port), url.getFile()).openConnection(Proxy.NO_PROXY);
            }
        });
        System.setProperty("stubs.update.routed", "true");
    }
}
