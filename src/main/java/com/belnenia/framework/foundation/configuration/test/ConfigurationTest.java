/*
 * JUnit 3 tests that load a configuration through ConfRepository, register a change listener and
 * then poll the configuration ten times, ten seconds apart, so an edit to the file during the run
 * can be observed. Only methods whose names start with "test" run, so the XML variant is skipped.
 */
package com.belnenia.framework.foundation.configuration.test;

import com.belnenia.framework.foundation.configuration.ConfRepository;
import com.belnenia.framework.foundation.configuration.Configurable;
import com.belnenia.framework.foundation.configuration.ConfigurationListener;

import java.util.EventObject;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ConfigurationTest extends TestCase {

    public ConfigurationTest(String name) {
        super(name);
    }

    public void setUp() {

    }

    public static TestSuite suite() {
        return new TestSuite(ConfigurationTest.class);
    }

    public void atestXMLConfig() {
        ConfRepository cr = new ConfRepository("onlinefutures-config.xml");
        // Registering the first listener starts the watchdog, which checks the file every 60
        // seconds, longer than each ten-second pause.
        cr.addConfigurationListener(new ConfigurationTestListener());
        int count = 0;
        while(count < 10) {
            // Fetched inside the loop because a file change replaces the cached object in the
            // repository.
            Configurable conf = cr.getConfiguration();
            String[] types = conf.getValues("//database-setting/datasource[@type=\"j2ee\"]/key/text()");
            for(int i=0;i<types.length;i++) {
                String type = types[i];
                // Builds a second XPath per key, selecting the name of the j2ee datasource whose
                // key equals that value.
                String temp = "//database-setting/datasource[@type=\"j2ee\"][key=\""
                        + type + "\"]/name/text()";
                conf.getValue(temp);
            }
            try {
                Thread.sleep(10 * 1000);
                // The count only advances when the sleep completes, so an interrupted sleep
                // repeats that pass.
                count++;
            } catch (Exception e) {}
        }
    }

    public void testPropertiesConfig() {
        ConfRepository cr = new ConfRepository("FutureGateway.properties");
        cr.addConfigurationListener(new ConfigurationTestListener());
        int count = 0;
        while(count < 10) {
            Configurable conf = cr.getConfiguration();
            System.out.println(conf.getValue("FutureGateway.Admin.ToMail"));
            try {
                Thread.sleep(10 * 1000);
                count++;
            } catch (Exception e) { }
        }
    }


    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    public class ConfigurationTestListener implements ConfigurationListener
    {
        public void handleEvent(final EventObject event) {
            System.out.println("GOT EVENT...FILE HAS CHANGED!");
        }
    }



}
