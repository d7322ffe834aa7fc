/*
 * Exercises the foundation layer: configuration lookup in XML and properties files, Log4j setup by
 * LoggerFactory, thread pools and a bounded queue, the singleton registry, a class loader that
 * reloads changed class files, and helpers for exceptions, formatting and maps. Some tests depend
 * on shared state: the framework.conf and logconfig System properties and the "default" pool of
 * ThreadPoolFactory. Tests that run work on other threads wait on a CountDownLatch or a Future,
 * and the latch waits have timeouts, so a stuck pool fails the test instead of hanging it.
 */
package com.belnenia.framework;

import static org.junit.Assert.*;

import com.belnenia.framework.foundation.classloaders.ReloadableClassLoader;
import com.belnenia.framework.foundation.configuration.ConfException;
import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.exception.ExceptionUtil;
import com.belnenia.framework.foundation.exception.TFSystemException;
import com.belnenia.framework.foundation.logging.LoggerFactory;
import com.belnenia.framework.foundation.singleton.Singleton;
import com.belnenia.framework.foundation.threadpool.BoundedFIFOQueue;
import com.belnenia.framework.foundation.threadpool.ThreadPool;
import com.belnenia.framework.foundation.threadpool.ThreadPoolFactory;
import com.belnenia.framework.foundation.threadpool.UnboundedFIFOQueue;
import com.belnenia.framework.util.Formatter;
import com.belnenia.framework.util.MapUtils;
import com.solrevik.util.SystemUtil;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Configuration, logging, thread pools and queues, singletons, class reloading and utilities.
 */
public class FoundationTest {

    /** A registered singleton, made by the registry through its protected constructor. */
    public static class Settings extends Singleton {
        protected Settings() {
        }
    }

    @Test
    public void confRepositoryReadsXmlAndPropertiesFiles() {
        // framework.conf must name an XML configuration whose threadpool-setting pool has the name
        // attribute "default"; the lookup path is an XPath expression.
        Configurable xml = new ConfRepository(System.getProperty("framework.conf")).getConfiguration();
        assertEquals("default", xml.getValue("//threadpool-setting/pool/@name"));
        // A path that matches nothing gives the fallback in the two-argument getValue, and
        // getValues gives an empty array rather than null.
        assertEquals("fallback", xml.getValue("//no-such-setting", "fallback"));
        assertEquals(0, xml.getValues("//no-such-setting").length);

        // A .properties name switches to key=value lookup, and keys may contain a slash, as
        // text/html does.
        Configurable props = new ConfRepository("trade_client_mapping.properties").getConfiguration();
        assertEquals("com.belnenia.framework.application.web.html.action.HTMLRequestProcessor",
                     props.getValue("text/html"));
    }

    @Test
    public void confRepositoryReadsAClassPathFileUnderADirectoryWithASpace() throws Exception {
        // toUri encodes the space in the directory name as %20 in the class path URL, and the
        // repository must still find the file there.
        Path dir = Files.createTempDirectory("conf dir");
        Files.write(dir.resolve("spaced.properties"), "key=value".getBytes());
        // The loader sees only the framework classes, Log4j, Commons Lang and the temporary
        // directory, on top of the platform loader.
        URL[] classPath = {ConfRepository.class.getProtectionDomain().getCodeSource().getLocation(),
                           org.apache.log4j.Logger.class.getProtectionDomain().getCodeSource().getLocation(),
                           org.apache.commons.lang.StringUtils.class.getProtectionDomain().getCodeSource().getLocation(),
                           dir.toUri().toURL()};
        // the repository class loaded from a class path that holds that directory
        try (URLClassLoader loader = new URLClassLoader(classPath, ClassLoader.getPlatformClassLoader())) {
            // Reflection is needed because a class defined by this loader is a different type from
            // the imported ConfRepository, so a cast would throw ClassCastException.
            Object repository = loader.loadClass(ConfRepository.class.getName()).getConstructor(String.class)
                .newInstance("spaced.properties");
            Object conf = repository.getClass().getMethod("getConfiguration").invoke(repository);
            // Configurable is also taken from the same loader, so its getValue method applies to
            // the loaded configuration object.
            assertEquals("value", loader.loadClass(Configurable.class.getName()).getMethod("getValue", String.class)
                .invoke(conf, "key"));
        }
    }

    @Test(expected = ConfException.class)
    public void confRepositoryRefusesOtherFileTypes() {
        // Either the constructor or getConfiguration must throw ConfException for a file that is
        // neither XML nor properties.
        new ConfRepository("settings.ini").getConfiguration();
    }

    @Test
    public void loggerFactoryConfiguresLog4jFromLogconfig() {
        LoggerFactory.instance().getLogger(this).info("logging configured");
        // At least one root appender must exist once a logger has been fetched.
        assertTrue(org.apache.log4j.Logger.getRootLogger().getAllAppenders().hasMoreElements());

        // clearProperty returns the old value, so the finally block can restore it for later
        // tests.
        String logconfig = System.clearProperty("logconfig");
        try {
            // The anonymous subclass gives a fresh factory, which must hand out a working logger
            // without logconfig and without throwing.
            new LoggerFactory() {
            }.getLogger(this).info("logging without logconfig");
        } finally {
            System.setProperty("logconfig", logconfig);
        }
    }

    @Test
    public void configuredThreadPoolRunsEveryJob() throws Exception {
        ThreadPool pool = ThreadPoolFactory.instance().getThreadPool("default");
        // The default pool has 4 threads, and an unknown pool name gives null rather than an
        // exception.
        assertEquals(4, pool.getNumThreads());
        assertNull(ThreadPoolFactory.instance().getThreadPool("unknown"));
        CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            // Each of the 20 jobs must be accepted, even though there are five times as many jobs
            // as threads.
            assertTrue(pool.addJob(done::countDown));
        }
        // await returns false after 10 seconds if any job has not run, and the test then fails.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void threadPoolKeepsOrderWithOneWorkerAndStops() throws Exception {
        // With one worker, jobs run in the order they were added, so the list must read 0 to 4 in
        // sequence.
        ThreadPool pool = new ThreadPool(1, new UnboundedFIFOQueue());
        // The worker thread writes this list while the test thread reads it, hence a concurrent
        // list.
        List<Integer> ran = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            final int n = i;
            pool.addJob(() -> { ran.add(n); done.countDown(); });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), ran);
        pool.stopRequestAllWorkers();
        // Polls at most 40 times at 50 ms, about 2 seconds, for the workers to end before
        // checking.
        for (int i = 0; i < 40 && pool.isAlive(); i++) {
            Thread.sleep(50);
        }
        assertFalse(pool.isAlive());
    }

    @Test
    public void boundedQueueTimesOutWhenFullOrEmpty() throws Exception {
        // Capacity 2. The second argument bounds the wait, after which add on a full queue returns
        // false and remove on an empty queue returns null.
        BoundedFIFOQueue queue = new BoundedFIFOQueue(2, 50);
        assertTrue(queue.add("a"));
        assertTrue(queue.add("b"));
        assertTrue(queue.isFull());
        assertFalse(queue.add("c"));
        // Items come out in the order they went in.
        assertEquals("a", queue.remove());
        assertEquals("b", queue.remove());
        assertNull(queue.remove());
        assertTrue(queue.isEmpty());
    }

    @Test
    public void singletonRegistryKeepsOneInstancePerClass() {
        // Singleton.getInstance takes a class name, and for a nested class that is the binary name
        // with $, as Class.getName gives it.
        Singleton first = Singleton.getInstance(Settings.class.getName());
        assertTrue(first instanceof Settings);
        // The second lookup must return the same object, not a new instance.
        assertSame(first, Singleton.getInstance(Settings.class.getName()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void singletonRegistryRefusesAnUnknownClass() {
        // A class name that cannot be loaded is reported as IllegalArgumentException.
        Singleton.getInstance("no.such.Settings");
    }

    @Test
    public void reloadableClassLoaderSeesAChangedClassFile() throws Exception {
        // The compiled MapUtils class is copied into a fresh directory, so its timestamp can be
        // changed without touching the build output.
        File repository = Files.createTempDirectory("classes").toFile();
        String path = MapUtils.class.getName().replace('.', '/') + ".class";
        File classFile = new File(repository, path);
        classFile.getParentFile().mkdirs();
        Files.copy(getClass().getClassLoader().getResourceAsStream(path), classFile.toPath());

        // Raw Vectors, as the constructor takes them: directories to read classes from and package
        // prefixes, ending with a dot, that the loader defines itself.
        Vector repositories = new Vector(Collections.singletonList(repository));
        Vector packages = new Vector(Collections.singletonList("com.belnenia.framework.util."));
        ReloadableClassLoader loader = new ReloadableClassLoader(repositories, packages, getClass().getClassLoader());
        Class loaded = loader.loadClass(MapUtils.class.getName());
        // A class in a listed package is defined by the reloadable loader itself, while
        // java.lang.String resolves to the same class as outside.
        assertSame(loader, loaded.getClassLoader());
        assertSame(String.class, loader.loadClass("java.lang.String"));
        // Nothing has changed right after loading, so no reload is due.
        assertFalse(loader.shouldReload());

        // Moving the modification time back by 60000 ms, one minute, counts as a change for
        // shouldReload.
        classFile.setLastModified(classFile.lastModified() - 60000);
        assertTrue(loader.shouldReload(MapUtils.class.getName()));
        // reinstantiate gives a new loader, and the class it loads is a different Class object
        // from the first.
        assertNotSame(loaded, loader.reinstantiate().loadClass(MapUtils.class.getName()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void reloadableClassLoaderRefusesAMissingRepository() {
        // A repository directory that does not exist is refused in the constructor with
        // IllegalArgumentException.
        new ReloadableClassLoader(new Vector(Collections.singletonList(new File("no-such-dir"))), null, null);
    }

    @Test
    public void exceptionUtilPrintsTheWholeChain() {
        // A null exception gives a fixed message instead of throwing.
        assertEquals("Exception object is null", ExceptionUtil.getStackTraceString(null));
        TFSystemException e = new TFSystemException("outer", new IllegalStateException("inner cause"));
        String trace = ExceptionUtil.getStackTraceString(e);
        assertTrue(trace.contains("outer"));
        assertTrue(trace.contains("inner cause"));
        // getCauseString must reach the message of the wrapped cause.
        assertTrue(ExceptionUtil.getCauseString(e).contains("inner cause"));
    }

    @Test
    public void formatterMapUtilsAndSystemUtil() throws Exception {
        // A slash goes in after the four-digit year, so 200401 becomes 2004/01.
        assertEquals("2004/01", Formatter.formatYM("200401"));
        // Thousands are grouped with commas and the fraction is kept, so 1234.5 becomes 1,234.5.
        assertEquals("1,234.5", Formatter.decimalFormat(1234.5));
        assertEquals("2004-01-31", Formatter.formatYMD(Formatter.parseYMD("2004-01-31")));
        // A null date formats as an empty string instead of throwing.
        assertEquals("", Formatter.formatYMD(null));

        Map all = new HashMap();
        all.put("a", "1");
        all.put("b", "2");
        Map few = new HashMap();
        few.put("a", null);
        // Only keys present in the second map are kept, with values from the first: {a=1, b=2}
        // filtered by {a=null} leaves {a=1}.
        assertEquals(Collections.singletonMap("a", "1"), MapUtils.removeUnrelatedFields(all, few));
        // The separator reported must be the platform's File.separator.
        assertEquals(File.separator, SystemUtil.getSysSeparator());
    }

    @Test
    public void formatterServesConcurrentRequests() throws Exception {
        // Four threads make 2000 round trips each at the same time, so formatter state shared
        // across threads shows up as a mismatch.
        ExecutorService requests = Executors.newFixedThreadPool(4);
        List<Future<Boolean>> results = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            final int thread = t;
            results.add(requests.submit(() -> {
                for (int i = 0; i < 2000; i++) {
                    // Thread index 1 at i=5 gives 2005-02-06. The year is 20 followed by i mod
                    // 100, the month is the index plus 1, and the day is i mod 28 plus 1, so every
                    // date is valid.
                    String date = String.format("20%02d-%02d-%02d", i % 100, thread + 1, i % 28 + 1);
                    if (!date.equals(Formatter.formatYMD(Formatter.parseYMD(date)))
                        || !Formatter.decimalFormat(i * 1000 + thread).equals(String.format("%,d", i * 1000 + thread))) {
                        // A mismatch is returned as false, so the failure shows up through the
                        // main thread's assertion.
                        return false;
                    }
                }
                return true;
            }));
        }
        for (Future<Boolean> result : results) {
            // get waits for the task and rethrows any exception from it wrapped in
            // ExecutionException.
            assertTrue(result.get());
        }
        requests.shutdown();
    }
}
