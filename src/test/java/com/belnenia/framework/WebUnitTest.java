/*
 * Runs web-tier classes directly, without a container, by handing them dynamic-proxy servlet
 * requests and responses that answer fixed getter values and record all other calls. The Gateway
 * and request-charset tests read back what the code under test did from those recorded calls. The
 * module-config test builds the main module twice, compares the running watchdog threads, and
 * round-trips the config through Java serialization.
 */
package com.belnenia.framework;

import static org.junit.Assert.*;

import com.belnenia.framework.application.i18n.I18NWebHandler;
import com.belnenia.framework.application.web.Gateway;
import com.belnenia.framework.application.web.html.config.HTMLConfig;
import com.belnenia.framework.application.web.html.config.HTMLConfigBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * The parts of the web tier that a request reaches before a view: the Gateway's context, the
 * request charset, and the module config the request processor builds.
 */
public class WebUnitTest {

    /** A servlet object answering the named getters; every other call is recorded in calls. */
    @SuppressWarnings("unchecked")
    private static <T> T servletObject(Class<T> type, Map<String, Object> answers, Map<String, Object> calls) {
        // Any interface method not in answers returns null, or false for boolean methods, so
        // unexpected getters look absent instead of throwing; an int or other primitive return
        // would fail on unboxing null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
            if (answers.containsKey(method.getName())) {
                return answers.get(method.getName());
            }
            // Only the first argument is kept, keyed by method name, so a later call to the same
            // method overwrites it; sendError(500, message) is recorded as 500.
            calls.put(method.getName(), args == null ? null : args[0]);
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    @Test
    public void gatewayAtTheRootContextWithoutAMappingAnswersAnError() throws Exception {
        Map<String, Object> answers = new HashMap<>();
        // An empty context path is the root context; with servlet path /main and nothing else
        // answered, the gateway ends in sendError.
        answers.put("getContextPath", "");
        answers.put("getServletPath", "/main");
        Map<String, Object> calls = new HashMap<>();
        // The request's own calls go to a throwaway map; only the response's calls are checked.
        new Gateway().service(servletObject(HttpServletRequest.class, answers, new HashMap<>()),
                              servletObject(HttpServletResponse.class, new HashMap<>(), calls));
        assertEquals(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, calls.get("sendError"));
    }

    private static Object encodingOf(String contentType) throws Exception {
        Map<String, Object> answers = new HashMap<>();
        answers.put("getContentType", contentType);
        Map<String, Object> calls = new HashMap<>();
        // encodeRequest reads getContentType from the proxy and passes the charset it picks to
        // setCharacterEncoding, which the calls map captures.
        new I18NWebHandler().encodeRequest(servletObject(HttpServletRequest.class, answers, calls));
        return calls.get("setCharacterEncoding");
    }

    @Test
    public void requestCharsetIsTheCharsetParameterOnly() throws Exception {
        // A content type with no charset parameter falls back to UTF-8; the boundary parameter is
        // not mistaken for a charset.
        assertEquals("UTF-8", encodingOf("multipart/form-data; boundary=----upload"));
        // With several parameters only the charset value, Big5, is taken, without the format
        // parameter after it.
        assertEquals("Big5", encodingOf("text/plain; charset=Big5; format=flowed"));
    }

    private static long watchdogs() {
        // Counts live threads whose class simple name is ConfigurationWatchdog, so it sees
        // watchdogs started by any test in the same JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getSimpleName().equals("ConfigurationWatchdog")).count();
    }

    @Test
    public void rebuiltModuleConfigKeepsOneWatchdogAndSurvivesSerialization() throws Exception {
        HTMLConfigBuilder builder = HTMLConfigBuilder.instance();
        builder.buildHTMLConfig("main");
        // Counted after the first build, so a rebuild that started a second watcher without
        // stopping the first would raise the count.
        long watching = watchdogs();
        builder.buildHTMLConfig("main");
        assertEquals(watching, watchdogs());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(builder.getHTMLConfig("main"));
        }
        // The deserialized copy must still resolve actions and the default forward, so the fields
        // these lookups use survive serialization.
        HTMLConfig copy = (HTMLConfig) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("com.belnenia.example.OrderAction", copy.findActionConfig("/order.do").getClassName());
        assertEquals("/index.do", copy.getDefaultDummyForwardConfig().getRequestPath());
    }
}
