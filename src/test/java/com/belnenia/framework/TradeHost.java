/*
 * Starts one embedded TomEE server lazily, on the first call to base, and deploys the packaged war
 * under /trade. Before that it writes a changed copy of the web config into a temporary directory
 * and names that directory in the conf.root system property. Every request helper calls base, so
 * whichever test runs first pays for the startup and later ones reuse the same container and port.
 * The copy gains a form bean whose class can't be loaded and an action that uses it, and webconfig
 * and writeWebconfig let tests read and rewrite that copy.
 */
package com.belnenia.framework;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;

/**
 * The built war deployed once in TomEE embedded, with conf.root pointing at a copy of the
 * shipped html-webconfig that the tests may change; and a browser-like client for it.
 */
public final class TradeHost {

    /**
     * Browser User-Agent sent by browse and post, as opposed to the MIDP agent string that WebIT
     * sends for its quote requests.
     */
    static final String BROWSER = "Mozilla/5.0 (X11; Linux x86_64)";

    /**
     * Both fields are set once inside the synchronized base and never cleared; confRoot stays null
     * until base has run, so webconfig needs base called first.
     */
    private static Container container;
    private static Path confRoot;

    private TradeHost() {
    }

    static synchronized String base() throws Exception {
        if (container == null) {
            confRoot = Files.createTempDirectory("conf-root");
            Path resources = Paths.get("src/main/resources");
            Files.copy(resources.resolve("html-webconfig.dtd"), confRoot.resolve("html-webconfig.dtd"));
            // an action whose form bean class is missing, to reach an exception view
            String webconfig = new String(Files.readAllBytes(resources.resolve("main-html-webconfig.xml")),
                                          StandardCharsets.UTF_8)
                .replace("</form-beans>", "<form-bean formName=\"brokenForm\" className=\"no.such.Form\"/></form-beans>")
                .replace("</action-mappings>", "<action path=\"/broken.do\" className=\"com.belnenia.example.OrderEntryAction\""
                         + " formName=\"brokenForm\"/></action-mappings>");
            writeWebconfig(webconfig);
            // Set before deploy so the property is already present when the deployed application
            // starts.
            System.setProperty("conf.root", confRoot.toString());
            // A random free port avoids clashes with other servers; base reads it back from the
            // configuration for every URL.
            container = new Container(new Configuration().randomHttpPort());
            container.deploy("trade", new File("target/trade.war"));
        }
        return "http://localhost:" + container.getConfiguration().getHttpPort() + "/trade";
    }

    static String webconfig() throws Exception {
        return new String(Files.readAllBytes(confRoot.resolve("main-html-webconfig.xml")), StandardCharsets.UTF_8);
    }

    static void writeWebconfig(String text) throws Exception {
        Files.write(confRoot.resolve("main-html-webconfig.xml"), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A client that keeps its cookies, as one user's browser. */
    static HttpClient user() {
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    static HttpResponse<String> get(HttpClient client, String path, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base() + path));
        // HttpRequest.Builder.headers rejects an empty or odd-length array, hence the guard; extra
        // headers come as name, value pairs.
        if (headers.length > 0) {
            request.headers(headers);
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static HttpResponse<String> browse(HttpClient client, String path) throws Exception {
        return get(client, path, "User-Agent", BROWSER);
    }

    /**
     * The form is sent as an already URL-encoded body; callers join fields with & and = themselves
     * and must encode any special characters.
     */
    static HttpResponse<String> post(HttpClient client, String path, String form) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(base() + path))
            .header("User-Agent", BROWSER)
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return client.send(request, HttpResponse.BodyHandlers.ofString());
    }
}
