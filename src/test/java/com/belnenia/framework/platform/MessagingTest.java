/*
 * Runs the messaging, command, mail and lookup classes against the embedded OpenEJB that LocalHost
 * starts, with a GreenMail SMTP server on port 3025 for outgoing mail. Each command test tags its
 * run with a fresh UUID carried in the command message, then reads which commands logged rows for
 * that run from COMMANDLOG, so runs never mix although the table is shared. Queued commands run in
 * a message-driven bean in the background, so awaitRan polls RecordCommand.RAN before the table is
 * read; synchronous commands are checked as soon as they return. Mail tests find messages by
 * subject among everything GreenMail has received.
 */
package com.belnenia.framework.platform;

import static org.junit.Assert.*;

import com.belnenia.framework.application.command.CommandManager;
import com.belnenia.framework.application.command.CommandMessage;
import com.belnenia.framework.application.command.SyncCommandManager;
import com.belnenia.framework.application.command.test.AbortCommand;
import com.belnenia.framework.application.command.test.ExceptionCommand;
import com.belnenia.framework.application.command.test.SampleCommand;
import com.belnenia.framework.application.command.test.SampleCommandTx;
import com.belnenia.framework.application.service.BizServiceLocator;
import com.belnenia.framework.application.service.FactoryException;
import com.belnenia.framework.application.service.GenericFactory;
import com.belnenia.framework.application.service.ServiceLocator;
import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.platform.mail.Mailer;
import com.belnenia.framework.platform.mail.QueueMailerManager;
import com.belnenia.framework.platform.message.MessageException;
import com.belnenia.framework.platform.message.MessageReceiver;
import com.belnenia.framework.platform.message.MessageSender;
import com.belnenia.framework.platform.message.MessageSenderFactory;
import com.belnenia.framework.platform.message.Publisher;
import com.belnenia.framework.platform.message.PublisherFactory;
import com.belnenia.framework.platform.message.Subscriber;
import com.belnenia.framework.platform.persist.DBBroker;
import com.solrevik.util.mail.EmailUtil;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.TextMessage;
import javax.mail.Multipart;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeMessage;
import javax.sql.RowSet;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Queues and topics, commands through CommandMDB and in the caller's thread, queued and direct
 * mail, and the lookups, in OpenEJB with the project's ejb-jar.xml; mail goes to GreenMail.
 */
public class MessagingTest {

    /**
     * JNDI name of the queue connection factory that LocalHost declares as TradeConnectionFactory,
     * in OpenEJB's openejb:Resource namespace.
     */
    private static final String FACTORY = "openejb:Resource/TradeConnectionFactory";

    /**
     * Shared by all tests and started once in host, so awaitMail sees mail from every earlier test
     * and tells them apart by subject.
     */
    private static GreenMail smtp;

    @BeforeClass
    public static void host() throws Exception {
        // Must come first: creating the table and every lookup below need the container and its
        // data source.
        LocalHost.start();
        // IF NOT EXISTS lets the setup run when the table is already there in the same database.
        DBBroker.executeUpdate("CREATE TABLE IF NOT EXISTS BELNENIA.COMMANDLOG (ID IDENTITY, RUN VARCHAR(40), NAME VARCHAR(20))",
                               null, null);
        smtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // Sets the SMTP port for the whole JVM, since the mail calls below pass only a host, so
        // their sends reach GreenMail.
        System.setProperty("mail.smtp.port", "3025");
    }

    @AfterClass
    public static void stopSmtp() {
        smtp.stop();
    }

    /**
     * Returns the names logged for one run in insertion order, since the IDENTITY column grows
     * with each insert; an empty list means nothing was committed for that run.
     */
    private static List<String> log(String run) throws Exception {
        RowSet rs = DBBroker.executeQuery("SELECT NAME FROM BELNENIA.dbo.COMMANDLOG WHERE RUN = ? ORDER BY ID",
                                          new Object[] {run}, new int[] {Types.VARCHAR});
        List<String> names = new ArrayList<>();
        while (rs.next()) {
            names.add(rs.getString(1));
        }
        return names;
    }

    private static CommandMessage message(String run) {
        CommandMessage message = new CommandMessage();
        // The run id travels inside the message as the property run; the log and RAN checks below
        // look it up by that id.
        message.setPropertyByName("run", run);
        return message;
    }

    /** Waits until the MDB ran the named command of the run, and a little more for its commit. */
    private static void awaitRan(String run, String name) throws Exception {
        // Polls up to 100 times at 100 ms for the run:name entry, then asserts it, so a command
        // that never runs fails after about ten seconds.
        for (int i = 0; i < 100 && !RecordCommand.RAN.contains(run + ":" + name); i++) {
            Thread.sleep(100);
        }
        assertTrue(RecordCommand.RAN.contains(run + ":" + name));
        // Without this pause, log could read before the bean's commit or rollback and give a false
        // answer either way.
        Thread.sleep(500);
    }

    @Test
    public void queueSenderReachesAReceiver() throws Exception {
        BlockingQueue<Message> received = new ArrayBlockingQueue<>(1);
        // Anonymous receiver that hands each message to a one-slot queue the test waits on;
        // onException is empty, so JMS errors show up only as a poll timeout.
        MessageReceiver receiver = new MessageReceiver(FACTORY, "openejb:Resource/TestQueue") {
            public void onMessage(Message message) {
                received.add(message);
            }

            public void onException(JMSException ex) {
            }
        };
        receiver.startService();
        MessageSender sender = new MessageSender(FACTORY, "openejb:Resource/TestQueue");
        sender.startService();
        try {
            // A String object sent this way arrives as an ObjectMessage whose payload is the same
            // string.
            sender.send("order 0005", false);
            // poll gives null after ten seconds, which then fails in getObject with a
            // NullPointerException.
            Message message = received.poll(10, TimeUnit.SECONDS);
            assertEquals("order 0005", ((ObjectMessage) message).getObject());
            TextMessage text = sender.createTextMessage();
            text.setText("plain");
            // A prebuilt TextMessage goes out as is, so the receiver gets a TextMessage, not an
            // ObjectMessage.
            sender.send(text, true);
            assertEquals("plain", ((TextMessage) received.poll(10, TimeUnit.SECONDS)).getText());
        } finally {
            sender.stopService();
            receiver.stopService();
        }
        try {
            // An unknown JNDI name fails in startService with MessageException, not at
            // construction.
            new MessageSender(FACTORY, "openejb:Resource/NoSuchQueue").startService();
            fail();
        } catch (MessageException expected) {
        }
        try {
            // The factory takes a logical queue name, unlike the JNDI names above; an unknown one
            // is also a MessageException.
            MessageSenderFactory.instance().send("NO_SUCH_QUEUE", "order 0005", false);
            fail();
        } catch (MessageException expected) {
        }
    }

    @Test
    public void publishedMessageReachesASubscriber() throws Exception {
        BlockingQueue<Message> received = new ArrayBlockingQueue<>(1);
        // Subscriber takes the topic name first and the factory name second, the reverse of
        // MessageReceiver's order.
        Subscriber subscriber = new Subscriber("openejb:Resource/QuoteTopic", "openejb:Resource/TradeTopicConnectionFactory") {
            public void onMessage(Message message) {
                received.add(message);
            }

            public void onException(JMSException ex) {
            }
        };
        subscriber.startService();
        // Publishers come from a pool keyed by logical topic name; each one taken must go back
        // through returnPublisher, done here in finally.
        Publisher publisher = PublisherFactory.instance().getPublisher("QUOTE_TOPIC");
        try {
            TextMessage quote = publisher.createTextMessage();
            quote.setText("0005=61.0");
            publisher.send(quote);
            assertEquals("0005=61.0", ((TextMessage) received.poll(10, TimeUnit.SECONDS)).getText());
        } finally {
            PublisherFactory.instance().returnPublisher("QUOTE_TOPIC", publisher);
            subscriber.stopService();
        }
        // An unknown topic name yields null instead of an exception.
        assertNull(PublisherFactory.instance().getPublisher("NO_SUCH_TOPIC"));
    }

    @Test
    public void exhaustedPublisherPoolServesAReturnedPublisher() throws Exception {
        PublisherFactory factory = PublisherFactory.instance();
        List<Publisher> all = new ArrayList<>();
        // Five is taken as the pool size for QUOTE_TOPIC; all of them are checked out so that the
        // next request has to wait.
        for (int i = 0; i < 5; i++) {
            all.add(factory.getPublisher("QUOTE_TOPIC"));
        }
        BlockingQueue<Optional<Publisher>> waiting = new ArrayBlockingQueue<>(1);
        // getPublisher is expected to block on the empty pool, so it runs in its own thread;
        // Optional wraps the result because ArrayBlockingQueue cannot hold null.
        new Thread(() -> waiting.add(Optional.ofNullable(factory.getPublisher("QUOTE_TOPIC")))).start();
        // Gives the thread time to start waiting before a publisher is returned.
        Thread.sleep(500);
        factory.returnPublisher("QUOTE_TOPIC", all.remove(0));
        Optional<Publisher> served = waiting.poll(10, TimeUnit.SECONDS);
        assertTrue(served != null && served.isPresent());
        all.add(served.get());
        // All five are returned so the pool is full again for the other tests.
        all.forEach(publisher -> factory.returnPublisher("QUOTE_TOPIC", publisher));
    }

    @Test
    public void commandMdbRunsCommandsInOrder() throws Exception {
        String run = UUID.randomUUID().toString();
        // SampleCommand and SampleCommandTx run between the two records but log nothing under this
        // run, so the expected list is just first then second.
        CommandManager.sendCommands(new Class[] {RecordCommand.class, SampleCommand.class, SampleCommandTx.class,
                                                 RecordCommand.Second.class}, message(run), false, "in order");
        // Waiting for the last command is enough, since the commands run in the listed order.
        awaitRan(run, "second");
        assertEquals(List.of("first", "second"), log(run));
    }

    @Test
    public void commandMdbStopsOnFalse() throws Exception {
        String run = UUID.randomUUID().toString();
        // The chain stops after AbortCommand, so only first is awaited; second would never appear
        // in RAN.
        CommandManager.sendCommands(new Class[] {RecordCommand.class, AbortCommand.class, RecordCommand.Second.class},
                                    message(run), false, "stops");
        awaitRan(run, "first");
        assertEquals(List.of("first"), log(run));
    }

    @Test
    public void commandMdbRollsBackTheGlobalTransaction() throws Exception {
        String run = UUID.randomUUID().toString();
        // With the boolean argument true the commands share one transaction, so ExceptionCommand's
        // failure undoes first's insert too, and the log stays empty even though RAN shows that
        // first ran.
        CommandManager.sendCommands(new Class[] {RecordCommand.class, ExceptionCommand.class}, message(run), true, "global");
        awaitRan(run, "first");
        assertEquals(List.of(), log(run));
    }

    @Test
    public void commandMdbRollsBackOnlyTheFailingLocalTransaction() throws Exception {
        String run = UUID.randomUUID().toString();
        // With false each command has its own transaction, so FailingTx's insert is rolled back
        // while Second's commits.
        CommandManager.sendCommands(new Class[] {RecordCommand.FailingTx.class, RecordCommand.Second.class},
                                    message(run), false, "local");
        awaitRan(run, "second");
        assertEquals(List.of("second"), log(run));
    }

    @Test
    public void syncCommandsFollowTheSameRules() throws Exception {
        String run = UUID.randomUUID().toString();
        // runCommands returns once the commands have finished in the caller's thread, so the log
        // is read at once without awaiting.
        SyncCommandManager.runCommands(new Class[] {RecordCommand.class, RecordCommand.Second.class}, message(run),
                                       true, "sync global");
        assertEquals(List.of("first", "second"), log(run));

        String rolledBack = UUID.randomUUID().toString();
        try {
            // In a shared transaction, AbortCommand makes runCommands throw and first's row is
            // rolled back; any exception type is accepted.
            SyncCommandManager.runCommands(new Class[] {RecordCommand.class, AbortCommand.class}, message(rolledBack),
                                           true, "sync abort");
            fail();
        } catch (Exception expected) {
        }
        assertEquals(List.of(), log(rolledBack));

        String local = UUID.randomUUID().toString();
        SyncCommandManager.runCommands(new Class[] {RecordCommand.FailingTx.class, RecordCommand.Second.class},
                                       message(local), false, "sync local");
        assertEquals(List.of("second"), log(local));

        String aborted = UUID.randomUUID().toString();
        // Separate transactions, yet no row survives from either command: AbortingTx leaves none
        // and Second's never appears.
        SyncCommandManager.runCommands(new Class[] {RecordCommand.AbortingTx.class, RecordCommand.Second.class},
                                       message(aborted), false, "sync local abort");
        assertEquals(List.of(), log(aborted));
        // After all four runs no transaction is left open on this thread, so failed and aborted
        // runs have ended theirs.
        UserTransaction tx = (UserTransaction) ServiceLocator.getDefaultLocator().getNewService("java:comp/UserTransaction");
        assertEquals(Status.STATUS_NO_TRANSACTION, tx.getStatus());
    }

    /**
     * Each call makes a new temp file named statement…txt holding a short line; the mail tests
     * only check that the attachment's file name starts with statement.
     */
    private static File attachment() throws Exception {
        File file = File.createTempFile("statement", ".txt");
        Files.write(file.toPath(), "0005,400".getBytes());
        return file;
    }

    private static MimeMessage awaitMail(String subject) throws Exception {
        // Scans every received mail on each try, up to 100 tries 100 ms apart; fail throws, so the
        // return null after it is never reached.
        for (int i = 0; i < 100; i++) {
            for (MimeMessage m : smtp.getReceivedMessages()) {
                if (subject.equals(m.getSubject())) {
                    return m;
                }
            }
            Thread.sleep(100);
        }
        fail("no mail: " + subject);
        return null;
    }

    @Test
    public void queuedMailArrivesThroughTheMdb() throws Exception {
        // Queued through the mail bean, not sent in this thread, hence awaitMail; with an
        // attachment the mail is multipart, text first and the file second.
        QueueMailerManager.sendMail("127.0.0.1", "Statement", new String[] {"ann@example.com"}, null, null,
                                    "trade@example.com", "Your statement.", new File[] {attachment()});
        MimeMessage plain = awaitMail("Statement");
        Multipart parts = (Multipart) plain.getContent();
        assertEquals("Your statement.", parts.getBodyPart(0).getContent());
        assertTrue(parts.getBodyPart(0).getContentType().startsWith("text/plain"));
        assertTrue(parts.getBodyPart(1).getFileName().startsWith("statement"));

        QueueMailerManager.sendHTMLMail("127.0.0.1", "News", new String[] {"ann@example.com"}, null,
                                        new String[] {"bob@example.com"}, "trade@example.com", "<b>News</b>", null);
        MimeMessage html = awaitMail("News");
        assertTrue(html.getContentType().startsWith("text/html"));

        QueueMailerManager.sendHTMLMail("127.0.0.1", "News with files", new String[] {"ann@example.com"}, null, null,
                                        "trade@example.com", "<b>News</b>", new File[] {attachment()});
        Multipart htmlParts = (Multipart) awaitMail("News with files").getContent();
        assertTrue(htmlParts.getBodyPart(0).getContentType().startsWith("text/html"));
        assertTrue(htmlParts.getBodyPart(1).getFileName().startsWith("statement"));
    }

    @Test
    public void directMailAndEmailUtil() throws Exception {
        Mailer.sendMail("127.0.0.1", "Direct", new String[] {"carl@example.org"}, null, null, "trade@example.com",
                        "plain text", null);
        // With no attachments the direct mail is plain text, not multipart.
        assertTrue(awaitMail("Direct").getContentType().startsWith("text/plain"));

        new EmailUtil().sendMailWithText("127.0.0.1", "Util text", "carl@example.org", null, null,
                                         "trade@example.com", "text body", new File[] {attachment()});
        // A text body plus one attachment makes two parts.
        assertEquals(2, ((Multipart) awaitMail("Util text").getContent()).getCount());
        new EmailUtil().sendMailWithHtml("127.0.0.1", "Util html", "carl@example.org", "trade@example.com", "<i>hi</i>");
        Multipart html = (Multipart) awaitMail("Util html").getContent();
        assertTrue(html.getBodyPart(0).getContentType().startsWith("text/html"));

        try {
            // A malformed recipient fails with AddressException before anything is sent.
            Mailer.sendMail("127.0.0.1", "Bad", new String[] {"not an address"}, null, null, "trade@example.com",
                            "x", null);
            fail();
        } catch (AddressException expected) {
        }
        // each send's host stays its own
        assertNull(System.getProperty("mail.smtp.host"));
    }

    @Test
    public void serviceLocatorsFindResources() throws Exception {
        // The default locator relies on the default InitialContext, which LocalHost pointed at
        // OpenEJB through the system property.
        assertTrue(ServiceLocator.getDefaultLocator().getService("openejb:Resource/CommandQueue") instanceof Queue);
        // A locator built from the framework configuration reaches the same resources;
        // getNewService is used with it.
        ServiceLocator configured = ServiceLocator.getConfigurableLocator(
            new ConfRepository(System.getProperty("framework.conf")).getConfiguration());
        assertTrue(configured.getNewService("openejb:Resource/MailQueue") instanceof Queue);
        // A locator given an explicit context factory class also reaches the OpenEJB resources.
        ServiceLocator user = ServiceLocator.getUserLocator("org.apache.openejb.core.LocalInitialContextFactory", "local");
        assertTrue(user.getService("openejb:Resource/TestQueue") instanceof Queue);
        try {
            // An unknown name surfaces as an unchecked RuntimeException.
            ServiceLocator.getDefaultLocator().getService("openejb:Resource/NoSuch");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void bizServiceLocatorCreatesTheBeanAndKeepsItsIdentity() throws Exception {
        // The bean is found by its home interface class and created; the remote reference answers
        // ping with pong followed by the argument.
        PingBean.Remote ping = (PingBean.Remote) BizServiceLocator.instance().lookupObject(PingBean.Home.class);
        assertEquals("pong 1", ping.ping("1"));
        // getIdentity gives a lookup key for that bean instance, and getService with that key
        // returns a working reference again.
        String identity = BizServiceLocator.instance().getIdentity(ping);
        PingBean.Remote again = (PingBean.Remote) BizServiceLocator.instance().getService(identity);
        assertEquals("pong 2", again.ping("2"));
    }

    @Test
    public void genericFactoryMakesObjectsByName() throws Exception {
        // The named class is instantiated and checked against the expected type; HashMap is not a
        // List, so that call fails with FactoryException.
        assertTrue(GenericFactory.getObjectByClassName("java.util.ArrayList", List.class) instanceof ArrayList);
        try {
            GenericFactory.getObjectByClassName("java.util.HashMap", List.class);
            fail();
        } catch (FactoryException expected) {
        }
        // The JNDI entry holds a class name, java.util.LinkedList from LocalHost's listClass
        // resource, which is then instantiated.
        assertTrue(GenericFactory.getObjectByJNDIName("openejb:Resource/listClass", List.class) instanceof java.util.LinkedList);
    }
}
