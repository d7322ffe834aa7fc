/*
 * Stand-in for the HK SMS vendor gateway, which cannot be reached here: a small HTTP server that
 * takes the POSTed "jds" XML documents and records, instead of sending, each message (account,
 * recipients, language and text). GET answers the recorded messages, one a line.
 * Start: java -cp target/classes standin.hksms.HKSMSGateway 8089
 */
package standin.hksms;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HKSMSGateway {

    /** "account|recipient,recipient|language|text", one entry a message received. */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String answer = "OK";
            try {
                if ("POST".equals(exchange.getRequestMethod())) {
                    RECEIVED.add(record(exchange.getRequestBody().readAllBytes()));
                } else {
                    answer = String.join("\n", RECEIVED);
                }
            } catch (Exception e) {
                answer = "ERROR " + e.getMessage();
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer.startsWith("ERROR") ? 400 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String record(byte[] post) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document jds = factory.newDocumentBuilder().parse(new ByteArrayInputStream(post));
        Element account = (Element) jds.getElementsByTagName("account").item(0);
        NodeList recipients = jds.getElementsByTagName("recipient");
        StringBuilder to = new StringBuilder();
        for (int i = 0; i < recipients.getLength(); i++) {
            to.append(i == 0 ? "" : ",").append(recipients.item(i).getTextContent());
        }
        return account.getAttribute("acid") + "|" + to + "|" + text(jds, "language") + "|" + text(jds, "content");
    }

    private static String text(Document document, String tag) {
        return document.getElementsByTagName(tag).item(0).getTextContent();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("HK SMS gateway stand-in on http://127.0.0.1:" + args[0] + "/");
    }
}
