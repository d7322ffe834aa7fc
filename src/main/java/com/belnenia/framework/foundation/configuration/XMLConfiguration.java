/*
 * Parses an XML file once at construction with dom4j, optionally validating, and answers XPath
 * lookups against the in-memory document. Single lookups return the string value of the first
 * matching node or a default; multi lookups return every match's string value in document order,
 * falling back to a default only when nothing matches.
 */
package com.belnenia.framework.foundation.configuration;

import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * Defines a XML based configuration.
 */
final class XMLConfiguration implements Configurable {

    private Document document = null;
    private String filename = null;
    private boolean validate = false;

    public XMLConfiguration(String filename, boolean validate) {
        if (filename == null) {
            throw new ConfException("XML filename is required.");
        }
        this.filename = filename;
        this.validate = validate;
        load();
    }

    private void load() {
        Document document = null;
        try {
            LoggerFactory.instance().getLogger(this)
            .info("Loading: " + filename);
            SAXReader reader = new SAXReader(validate);
            // The path is prefixed with "file:" so the reader treats it as a URL; any failure to
            // read or parse is rethrown as ConfException.
            document = reader.read("file:" + filename);
            this.document = document;
        } catch (Exception e) {
            throw new ConfException("XML Configuration File Loading Error.", e);
        }

    }

    public String getValue(String xpath) {
        Node node = document.selectSingleNode(xpath);
        return node == null ? null : node.getStringValue();
    }

    public String getValue(String xpath, String devalue) {
        String val = getValue(xpath);
        // The default applies only when no node matches; a matching node with empty text returns
        // its empty string.
        return val == null ? devalue : val;
    }

    public String[] getValues(String xpath) {
        String[] vals = null;
        List nodes = document.selectNodes(xpath);
        if (nodes != null && nodes.size() > 0) {
            vals = new String[nodes.size()];
            int size = nodes.size();
            for (int i = 0; i < size; i++) {
                Node node = (Node) nodes.get(i);
                vals[i] = node.getStringValue();
            }
        }
        // No match gives an empty array, never null, which the defaulting overload relies on.
        return vals == null ? new String[0] : vals;
    }

    public String[] getValues(String xpath, String[] devalue) {
        String vals[] = getValues(xpath);
        // For example, two matches return both values, while zero matches return devalue, which
        // may itself be null.
        return vals.length == 0 ? devalue : vals;
    }

    public String getFileName() {
        return this.filename;
    }


    /**
     * For testing purposes.
     *
     * @param args
     */
    public static void main(String[] args) {
        XMLConfiguration xml = new XMLConfiguration("c:/project/onlinefutures/conf/onlinefutures-mappings.xml", false);
        try {
            String[] a = {"a"};
            // Times 10000 repeated XPath evaluations and prints the elapsed milliseconds.
            long t = System.currentTimeMillis();
            for(int i=0;i<10000;i++) {
                xml.getValues("//mappings/mapping");
            }
            System.out.println(System.currentTimeMillis() - t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
