/*
 * Sends HTTP requests to the deployed trade war through the TradeHost helpers user, browse, get,
 * webconfig and writeWebconfig. The tests check status codes and page text for dispatch by
 * User-Agent and Accept, the redirect of an unknown path, the exception view, the password check
 * of the statistics page, and a webconfig edit taking effect while the application runs.
 */
package com.belnenia.framework;

import static com.belnenia.framework.TradeHost.*;
import static org.junit.Assert.*;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * The front controller, HTML dispatch, the statistics page and the reload of a changed
 * html-webconfig, requested over HTTP from the deployed war.
 */
public class GatewayIT {

    @Test
    public void requestProcessorIsChosenByUserAgentThenAccept() throws Exception {
        HttpClient client = user();
        HttpResponse<String> page = browse(client, "/main/index.do");
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("<h1>Welcome</h1>"));

        // With a Lynx User-Agent the Accept header decides: offering text/html gives 200, while
        // only image/png gives 503.
        assertEquals(200, get(client, "/main/index.do", "User-Agent", "Lynx/2.8", "Accept", "text/html;q=0.9, */*").statusCode());
        assertEquals(503, get(client, "/main/index.do", "User-Agent", "Lynx/2.8", "Accept", "image/png").statusCode());
    }

    @Test
    public void unknownPathRedirectsToTheDefaultForward() throws Exception {
        HttpResponse<String> page = browse(user(), "/main/nowhere.do");
        assertEquals(302, page.statusCode());
        // The redirect must point at the default forward under the trade context path.
        assertTrue(page.headers().firstValue("Location").get().endsWith("/trade/main/index.do"));
    }

    @Test
    public void failureShowsTheExceptionView() throws Exception {
        HttpResponse<String> page = browse(user(), "/main/broken.do");
        assertEquals(200, page.statusCode());
        assertTrue(page.body(), page.body().contains("Sorry, the request could not be completed"));
        // The exception view must show the name of the exception class in the page.
        assertTrue(page.body().contains("ProcessTFActionFormBeanException"));
    }

    @Test
    public void statisticsPageNeedsUserAndPassword() throws Exception {
        HttpClient client = user();
        // Visiting order-entry first makes sure OrderEntryAction has a row in the statistics
        // table.
        browse(client, "/main/order-entry.do");
        HttpResponse<String> page = browse(client, "/main/show-statistics.do?user=root&password=PASSWORD_PLACEHOLDER");
        assertTrue(page.body().contains("<td>com.belnenia.example.OrderEntryAction</td>"));
        // A wrong password gives a redirect instead of the table.
        assertEquals(302, browse(client, "/main/show-statistics.do?user=root&password=guess").statusCode());
    }

    @Test
    public void changedWebconfigIsReadAgain() throws Exception {
        HttpClient client = user();
        assertEquals(302, browse(client, "/main/terms.do").statusCode());
        // Adds a /terms.do forward to the dummy-forwards section of the live webconfig, after the
        // path was first shown to redirect.
        writeWebconfig(webconfig().replace("</dummy-forwards>",
            "<forward path=\"/terms.do\" view=\"/jsp/download.jsp\"/></dummy-forwards>"));
        // the watchdog looks at the file once a minute
        HttpResponse<String> page = null;
        // Polls every 2 seconds for up to 50 tries, 100 seconds in all, which is longer than one
        // check period of the watchdog.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(2000);
            page = browse(client, "/main/terms.do");
            if (page.statusCode() == 200) {
                break;
            }
        }
        assertEquals(200, page.statusCode());
        assertTrue(page.body().startsWith("Terms of trading"));
    }
}
