/*
 * Reads a properties file from a filesystem path once, at construction, and answers lookups from
 * the loaded Properties without rereading the file. The multi-value methods always return a
 * one-element array, since a property holds a single string.
 */
package com.belnenia.framework.foundation.configuration;

import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

/**
 * Defines a PropertyConfiguration
 */
final class PropertyConfiguration implements Configurable, Serializable {

    private String filename = null;
    private Properties properties = null;

    public PropertyConfiguration(String filename) {
        // A null path, which ConfRepository passes when the file was not found on the classpath,
        // is rejected here.
        if (filename == null) {
            throw new ConfException("Property filename is required.");
        }
        this.filename = filename;
        load();
    }

    public String getValue(String name) {
        return properties.getProperty(name);
    }

    public String getValue(String name, String devalue) {
        return properties.getProperty(name, devalue);
    }


    public String[] getValues(String name) {
        String str = properties.getProperty(name);
        // Always one element, which is null when the key is absent, so a missing key yields
        // {null}, not an empty array.
        String[] strs = {str};
        return strs;
    }

    public String[] getValues(String name, String[] devalue) {
        String[] strs = null;
        // Only the first default element is used; a null or empty default still yields a
        // one-element array holding null for a missing key.
        if (devalue != null && devalue.length > 0) {
            String str = properties.getProperty(name, devalue[0]);
            strs = new String[1];
            strs[0] = str;
        } else {
            String str = properties.getProperty(name, null);
            strs = new String[1];
            strs[0] = str;
        }
        return strs;
    }


    private void load() {
        Properties properties = new Properties();
        InputStream is = null;
        try {
            File tempfile = new File(filename);
            is = new FileInputStream(tempfile);
            properties.load(is);
        } catch (Exception e) {
            throw new ConfException("Unable to load " + filename, e);
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception e1) {
                LoggerFactory.instance().getLogger(this)
                .warn("Unable to close io stream..ignoring it");
            }
        }
        // Assigned only after a complete load; on failure the exception leaves the constructor and
        // the field stays unset.
        this.properties = properties;
    }

    public String getFileName() {
        return this.filename;
    }

}
