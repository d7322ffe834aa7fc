/*
 * Creates two caches of one group through separate factories and checks that a put on one shows up
 * on the other. It also checks that clear and clearAll on one member remove the entry from both.
 * Replication is asynchronous, so reads are polled every 100 ms for about ten seconds before
 * asserting. The group transport settings come from the replicated group-setting of the framework
 * configuration named by the framework.conf property, and the same settings serve both cache
 * kinds.
 */
package com.belnenia.framework.application;

import static org.junit.Assert.*;

import com.belnenia.framework.application.cache.CacheConfiguration;
import com.belnenia.framework.application.cache.CacheFactory;
import com.belnenia.framework.application.cache.DistributedCache;
import com.belnenia.framework.application.cache.ObjectCache;
import com.belnenia.framework.application.cache.ReplicatedCache;
import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.exception.TFSystemException;
import com.belnenia.framework.foundation.group.GroupHashtableFactory;

import java.util.Hashtable;
import java.util.function.Supplier;

import org.junit.Test;

/**
 * Two members of one group, on this machine, share their entries.
 */
public class CacheTest {

    /**
     * Read at class load from the text of the prop under the replicated group-setting, and passed
     * to both cache kinds as their settings.
     */
    private static final String STACK = new ConfRepository(System.getProperty("framework.conf")).getConfiguration()
        .getValue("//group-setting[@type=\"replicated\"]/prop/text()");

    private static Object await(Supplier<Object> read) throws InterruptedException {
        // Polls up to 100 times with 100 ms sleeps, about ten seconds, and stops as soon as the
        // value is non-null; on timeout it returns the last read, which may be null and then fails
        // the caller's assertEquals.
        for (int i = 0; i < 100 && read.get() == null; i++) {
            Thread.sleep(100);
        }
        return read.get();
    }

    private static void sharedBetweenTwoMembers(Class cacheClass, String group) throws Exception {
        CacheConfiguration config = new CacheConfiguration(cacheClass.getName(), STACK);
        ObjectCache first = new CacheFactory(config).createCache(group);
        // A second factory over the same config and group name gives a separate member that joins
        // the first one's group.
        ObjectCache second = new CacheFactory(config).createCache(group);
        assertTrue(cacheClass.isInstance(first));
        first.put("0005", "61.0");
        assertEquals("61.0", await(() -> second.get("0005")));
        second.clear("0005");
        // Waits the other way round, for the cleared entry to vanish on the first member, since
        // await only handles values that appear.
        for (int i = 0; i < 100 && first.get("0005") != null; i++) {
            Thread.sleep(100);
        }
        assertNull(first.get("0005"));

        first.put("0011", "40.5");
        assertEquals("40.5", await(() -> second.get("0011")));
        first.clearAll();
        for (int i = 0; i < 100 && second.get("0011") != null; i++) {
            Thread.sleep(100);
        }
        assertNull(first.get("0011"));
        assertNull(second.get("0011"));
    }

    @Test(timeout = 60000)
    public void replicatedCacheMembersShareEntries() throws Exception {
        sharedBetweenTwoMembers(ReplicatedCache.class, "replicated-quotes");
    }

    @Test(timeout = 60000)
    public void distributedCacheMembersShareEntries() throws Exception {
        sharedBetweenTwoMembers(DistributedCache.class, "distributed-quotes");
    }

    @Test(expected = TFSystemException.class)
    public void cacheFactoryNeedsItsSettings() {
        // Null settings are rejected in the constructor, before any cache is created.
        new CacheFactory(new CacheConfiguration(ReplicatedCache.class.getName(), null));
    }

    @Test
    public void groupHashtablesShareEntries() throws Exception {
        Hashtable first = GroupHashtableFactory.instance().getDefault("sessions");
        // Both calls use the same name; the test passes whether they return one table or two
        // joined members, since it only checks that the entry is seen through the second.
        Hashtable second = GroupHashtableFactory.instance().getDefault("sessions");
        first.put("ann", "online");
        assertEquals("online", await(() -> second.get("ann")));
    }
}
