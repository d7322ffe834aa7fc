/*
 * Checks both SMS senders and the text splitting they rely on. The HKSMSGateway HTTP server runs
 * on port 8089 for the whole class, and HKSMSUtil is expected to post one message per
 * "||"-separated part, while MainlandSMSUtil joins the parts and hands one text to DllSendSms.
 * HKSMSGateway.RECEIVED and DllSendSms.SENT are static and shared, so tests that read them clear
 * them first.
 */
package com.solrevik.util;

import static org.junit.Assert.*;

import ase.DllSendSms;
import com.solrevik.util.sms.HKSMSUtil;
import com.solrevik.util.sms.MainlandSMSUtil;
import com.solrevik.util.sms.NoMobileNoException;
import com.solrevik.util.sms.NullMessageException;
import com.solrevik.util.sms.SMSLoginException;
import com.solrevik.util.sms.SMSStringUtil;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.hksms.HKSMSGateway;

/**
 * HK SMS through the gateway stand-in at the mgt-config.xml URL, Mainland SMS through the DLL
 * stand-in, and the message splitting.
 */
public class SMSTest {

    private static HttpServer gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        // Port 8089 must match the gateway URL that HKSMSUtil posts to.
        gateway = HKSMSGateway.start(8089);
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop(0);
    }

    /**
     * A mutable ArrayList, the type the senders take.
     */
    private static ArrayList<String> numbers(String... numbers) {
        return new ArrayList<>(Arrays.asList(numbers));
    }

    @Test
    public void hkSmsPostsEachPartToTheGateway() throws Exception {
        HKSMSGateway.RECEIVED.clear();
        // Two parts give two posts with the same recipients joined by commas, account TRADE, and
        // "EN" arriving as language "E".
        new HKSMSUtil().send(numbers("91234567", "61234567"), "Order filled||0005 x 400", "EN");
        assertEquals(List.of("TRADE|91234567,61234567|E|Order filled", "TRADE|91234567,61234567|E|0005 x 400"),
                     HKSMSGateway.RECEIVED);
        // "B5" arrives as "C"; index 2 follows the two messages of the first send.
        new HKSMSUtil().send(numbers("91234567"), "Filled", "B5");
        assertEquals("TRADE|91234567|C|Filled", HKSMSGateway.RECEIVED.get(2));
        // A GET returns every recorded message, one per line, so the body ends with the latest.
        assertTrue(new String(new URL("http://127.0.0.1:8089/").openStream().readAllBytes()).endsWith("|C|Filled"));
        // The <, > and & characters reach the gateway unchanged, so the posted XML must carry them
        // in a form its parser accepts.
        new HKSMSUtil().send(numbers("91234567"), "0005 <HSBC> & 0011 已成交", "B5");
        assertEquals("TRADE|91234567|C|0005 <HSBC> & 0011 已成交", HKSMSGateway.RECEIVED.get(3));
    }

    @Test
    public void emptyMessageOrNoNumberIsRefused() throws Exception {
        try {
            // Whitespace-only text counts as empty.
            new HKSMSUtil().send(numbers("91234567"), "  ", "EN");
            fail();
        } catch (NullMessageException expected) {
        }
        try {
            new MainlandSMSUtil().send(new ArrayList(), "text");
            fail();
        } catch (NoMobileNoException expected) {
        }
    }

    @Test
    public void mainlandSmsJoinsThePartsAndSendsThroughTheDll() throws Exception {
        DllSendSms.SENT.clear();
        new MainlandSMSUtil().send(numbers("13800000000", "13900000000"), "Order filled||0005");
        // The parts are joined with nothing between them, each number is followed by a comma, and
        // DllSendSms puts ": " after the recipients.
        assertEquals(List.of("13800000000,13900000000,: Order filled0005"), DllSendSms.SENT);
    }

    @Test
    public void refusedLoginEndsInSMSLoginException() throws Exception {
        MainlandSMSUtil util = new MainlandSMSUtil();
        // the password of mgt-config.xml, blanked for this one sender
        Field password = MainlandSMSUtil.class.getDeclaredField("pw");
        password.setAccessible(true);
        password.set(util, "");
        try {
            util.send(numbers("13800000000"), "text");
            fail();
        } catch (SMSLoginException expected) {
            assertTrue(expected.getMessage().endsWith("===1"));
        }
    }

    @Test
    public void smsTextIsCutIntoSegments() {
        // 170 English characters give segments of 160 and 10; 141 Chinese characters with "B5"
        // give three segments, and blank text gives null.
        String english = "x".repeat(170);
        String[] segments = SMSStringUtil.getSMSMsg(english, "EN");
        assertEquals(2, segments.length);
        assertEquals(160, segments[0].length());
        assertEquals(10, segments[1].length());
        assertEquals(3, SMSStringUtil.getSMSMsg("中".repeat(141), "B5").length);
        assertNull(SMSStringUtil.getSMSMsg(" ", "EN"));
        // Two adjacent "||" leave an empty piece between "a" and "b".
        assertArrayEquals(new String[] {"a", "", "b"}, StringUtil.partitionString("a||||b", "||"));
    }
}
