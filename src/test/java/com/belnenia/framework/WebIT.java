/*
 * Drives the deployed war end to end through TradeHost's cookie-keeping clients: the order pages,
 * the MIDP quote endpoint, and the download and upload pages. The order tests take a transaction
 * token from the entry page's hidden field and post it back with the form, so each one first
 * browses the entry page in the same client session. Responses are checked by substring on the
 * rendered HTML, on status and headers, on a mail caught by a local SMTP server, or on a stream of
 * UTF strings that midp decodes.
 */
package com.belnenia.framework;

import static com.belnenia.framework.TradeHost.*;
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * The example order form (token guard, i18n and form tags), the MIDP client, and file download
 * and upload, requested over HTTP from the deployed war.
 */
public class WebIT {

    private static String token(HttpResponse<String> page) {
        // The pattern matches the upper-case NAME and VALUE attributes exactly as rendered, and
        // \w+ limits the token to word characters; the failure message shows the whole page.
        Matcher m = Pattern.compile("NAME=\"TRANSACTION_TOKEN_KEY\" VALUE=\"(\\w+)\"").matcher(page.body());
        assertTrue(page.body(), m.find());
        return m.group(1);
    }

    @Test
    public void secondSubmitOfATokenShowsTheStoredResult() throws Exception {
        HttpClient client = user();
        String token = token(browse(client, "/main/order-entry.do"));
        String form = "TRANSACTION_TOKEN_KEY=" + token + "&stock=0005&quantity=100";
        assertTrue(post(client, "/main/order.do", form).body().contains("Order 1 placed: 100 shares of 0005."));
        // The repeat submit gets the same text as the first, order number 1 included, instead of
        // placing another order.
        assertTrue(post(client, "/main/order.do", form).body().contains("Order 1 placed: 100 shares of 0005."));

        // A fresh token from a new visit places a real order, numbered 2 because the duplicate
        // above placed nothing.
        String next = token(browse(client, "/main/order-entry.do"));
        assertTrue(post(client, "/main/order.do", "TRANSACTION_TOKEN_KEY=" + next + "&stock=0011&quantity=5")
                   .body().contains("Order 2 placed"));
    }

    @Test
    public void placedOrderIsConfirmedByMailThroughCommandAndMailQueues() throws Exception {
        // Listens on loopback port 3025, which the deployed application has to use as its SMTP
        // server for the mail to land here; the test then waits up to 15000 ms for one message
        // instead of checking at once.
        GreenMail smtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            HttpClient client = user();
            String token = token(browse(client, "/main/order-entry.do"));
            post(client, "/main/order.do", "TRANSACTION_TOKEN_KEY=" + token + "&stock=0005&quantity=20&email=ann@example.com");
            assertTrue(smtp.waitForIncomingEmail(15000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("Order confirmation", mail.getSubject());
            assertEquals("ann@example.com", mail.getAllRecipients()[0].toString());
            assertEquals("Your order of 20 shares of 0005 is placed.", String.valueOf(mail.getContent()).trim());
        } finally {
            // Stopped in finally so port 3025 is free for MessagingTest's own server even when an
            // assertion fails.
            smtp.stop();
        }
    }

    @Test
    public void submitWithoutATokenGoesHome() throws Exception {
        // HttpClient does not follow redirects by default, so the 302 and its Location header are
        // visible here.
        HttpResponse<String> page = post(user(), "/main/order.do", "stock=0005&quantity=100");
        assertEquals(302, page.statusCode());
        assertTrue(page.headers().firstValue("Location").get().endsWith("/trade/main/index.do"));
    }

    @Test
    public void failedValidationShowsErrorsAndKeepsTheFormValues() throws Exception {
        HttpClient client = user();
        String token = token(browse(client, "/main/order-entry.do"));
        // account travels in the query string while the form fields travel in the body; both reach
        // the page, which uses account in its heading.
        HttpResponse<String> page = post(client, "/main/order.do?account=Ann",
                                         "TRANSACTION_TOKEN_KEY=" + token + "&stock=&quantity=300");
        String body = page.body();
        assertTrue(body, body.contains("<h1>Place an order for Ann</h1>"));
        assertTrue(body.contains("<p class=\"errors\">Stock code is required (quantity 300).</p>"));
        assertTrue(body.contains("var error = \"Stock code is required (quantity 300).\";"));
        // The empty stock and the quantity 300 come back in their inputs, so the user sees what
        // was submitted.
        assertTrue(body.contains("name=\"stock\" maxlength=\"8\" value=\"\""));
        assertTrue(body.contains("name=\"quantity\" maxlength=\"8\" value=\"300\""));
        // the token is still good after a failed validation
        assertEquals(token, token(page));
    }

    @Test
    public void langSwitchesTheLanguageOfMessages() throws Exception {
        HttpClient client = user();
        String token = token(browse(client, "/main/order-entry.do"));
        // LANG takes a language_COUNTRY code; zh_TW gives Traditional Chinese for both the heading
        // and the error, with the quantity 7 substituted into the error.
        String body = post(client, "/main/order.do?account=Ann&LANG=zh_TW",
                           "TRANSACTION_TOKEN_KEY=" + token + "&stock=&quantity=7").body();
        assertTrue(body, body.contains("為Ann下單"));
        assertTrue(body.contains("請輸入股票代號（數量 7）。"));
        assertTrue(browse(client, "/main/index.do?LANG=zh_CN").body().contains("欢迎"));
        assertTrue(browse(client, "/main/index.do?LANG=en_US").body().contains("Welcome"));
    }

    /**
     * Requests the quote endpoint with a MIDP/CLDC User-Agent and reads exactly six strings with
     * DataInputStream.readUTF, each prefixed by a two-byte length, so a shorter body ends in
     * EOFException. In the answers checked, index 0 is a header marker, 2 and 3 are a status label
     * and its value, and 5 is the content.
     */
    private static String[] midp(String query) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(base() + "/quote.midp" + query))
            .header("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0").build();
        byte[] body = user().send(request, HttpResponse.BodyHandlers.ofByteArray()).body();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        String[] fields = new String[6];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = in.readUTF();
        }
        return fields;
    }

    @Test
    public void midpClientGetsTheActionContentOrItsError() throws Exception {
        String[] ok = midp("?code=0005");
        assertEquals("*** HEADER ***", ok[0]);
        assertEquals("STATUS=", ok[2]);
        assertEquals("OK", ok[3]);
        assertEquals("QUOTE\u001e\u001f0005", ok[5]);

        // With no code parameter the action reports an error in the same six-field layout,
        // localized to Simplified Chinese by LANG.
        String[] error = midp("?LANG=zh_CN");
        assertEquals("ERROR", error[3]);
        assertEquals("请输入股票代码。", error[5]);
    }

    @Test
    public void fileIsDownloadedAsAnAttachment() throws Exception {
        HttpResponse<String> file = get(user(), "/jsp/download.jsp");
        // The expected header has two spaces after the semicolon and is matched exactly as the
        // page sends it.
        assertEquals("attachment;  filename=terms.txt", file.headers().firstValue("Content-Disposition").get());
        assertEquals("Terms of trading: orders are placed at market price.\n", file.body());
    }

    /** Uploads the content as the file of account ann and answers the bytes saved. */
    private static String upload(String content) throws Exception {
        // Each part starts with the boundary plus two leading dashes, and the body ends with the
        // closing delimiter, which has two dashes on both sides, as multipart/form-data requires.
        String boundary = "----upload";
        String body = "--" + boundary + "\r\n"
            + "Content-Disposition: form-data; name=\"account\"\r\n\r\nann\r\n"
            + "--" + boundary + "\r\n"
            + "Content-Disposition: form-data; name=\"file\"; filename=\"orders.txt\"\r\n"
            + "Content-Type: text/plain\r\n\r\n"
            + content + "\r\n"
            + "--" + boundary + "--\r\n";
        HttpRequest request = HttpRequest.newBuilder(URI.create(base() + "/jsp/upload.jsp"))
            .header("Content-Type", "multipart/form-data; boundary=" + boundary)
            .POST(HttpRequest.BodyPublishers.ofByteArray(body.getBytes("ISO-8859-1"))).build();
        String answer = user().send(request, HttpResponse.BodyHandlers.ofString()).body();
        // The container runs in this JVM, so java.io.tmpdir is the same directory the page writes
        // to; the file is saved as upload.txt under the account's folder, not under the sent name
        // orders.txt.
        Path saved = Paths.get(System.getProperty("java.io.tmpdir"), "trade-uploads", "ann", "upload.txt");
        assertEquals("Saved: " + saved, answer);
        return new String(Files.readAllBytes(saved), "ISO-8859-1");
    }

    @Test
    public void multipartUploadIsSaved() throws Exception {
        // Line breaks inside the content survive; only the CRLF before the closing boundary is
        // dropped.
        assertEquals("0005,100\r\n0011,5", upload("0005,100\r\n0011,5"));
        // bytes above 0x7F, and a last line whose CR is the 1024th byte of a read
        String binary = "\u00e9" + "x".repeat(1022);
        // é plus 1022 x's is 1023 bytes in ISO-8859-1, so the CR added after the content is byte
        // 1024 counted from the start of the file data.
        assertEquals(binary, upload(binary));
    }
}
