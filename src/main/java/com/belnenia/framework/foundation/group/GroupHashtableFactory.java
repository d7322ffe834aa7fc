/*
 * Hands out JGroups ReplicatedHashtable instances, which are hashtables whose contents are shared
 * across a named group. A single lazily created instance reads the configuration file named by the
 * framework.conf system property. If that file defines a replicated group-setting prop, its text
 * replaces the built-in protocol stack. getDefault pairs that stack with one shared
 * JChannelFactory, while getDistributeHashtable lets the caller supply both the factory and the
 * stack.
 */
package com.belnenia.framework.foundation.group;

import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;

import java.util.Hashtable;

import org.jgroups.ChannelFactory;
import org.jgroups.JChannelFactory;
import org.jgroups.blocks.ReplicatedHashtable;

public final class GroupHashtableFactory {
    private static volatile GroupHashtableFactory instance = null;

    private ConfRepository confRepository = null;
    private ChannelFactory cfactory = new JChannelFactory();
    /**
     * Protocol stack string used by getDefault unless init finds a non-empty configured value.
     */
    String defaultProps =
            "UDP(mcast_addr=228.8.8.8;mcast_port=45566;ip_ttl=32;mcast_send_buf_size=150000;mcast_recv_buf_size=80000):PING(timeout=2000;num_initial_members=3):MERGE2(min_interval=5000;max_interval=10000):FD_SOCK:VERIFY_SUSPECT(timeout=1500):pbcast.STABLE(desired_avg_gossip=20000):pbcast.NAKACK(gc_lag=50;retransmit_timeout=300,600,1200,2400,4800):UNICAST(timeout=5000):FRAG(frag_size=4096;down_thread=false;up_thread=false):pbcast.GMS(join_timeout=5000;join_retry_timeout=2000;shun=false;print_local_addr=true):pbcast.STATE_TRANSFER";

    protected GroupHashtableFactory() {
        String fileName = System.getProperty("framework.conf");
        this.confRepository = new ConfRepository(fileName);
        // init must run after confRepository is assigned, because it reads the configuration from
        // it.
        this.init();
    }

    /**
     * Double-checked lazy creation, locking on the class object; the instance field is volatile.
     */
    public static GroupHashtableFactory instance() {
        if (instance == null) {
            synchronized (GroupHashtableFactory.class) {
                if (instance == null) {
                    instance = new GroupHashtableFactory();
                }
            }
        }
        return instance;
    }

    private void init() {
        this.init(this.confRepository.getConfiguration());
    }

    private void init(Configurable cfgAble) {

        final String EXPR_PROP = "//group-setting[@type=\"replicated\"]/prop/text()";
        String prop = cfgAble.getValue(EXPR_PROP);

        // A missing or empty prop element keeps the built-in stack.
        if (prop != null && prop.length() > 0) {
            this.defaultProps = prop;
        }
    }

    public Hashtable getDefault(String name) {
        // Each call creates a new replicated table, and the name selects the group whose members
        // share its contents.
        return new ReplicatedHashtable(name, this.cfactory, defaultProps, 0L);
    }

    public Hashtable getDistributeHashtable(String name, ChannelFactory cfactory, String prop) {
        return new ReplicatedHashtable(name, cfactory, prop, 0L);
    }

}
