package com.belnenia.framework.foundation.configuration.test;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML Configuration Handler.<BR>
 * <PRE>
 * Process XML Configuration File with W3C DOM api.
 * ------------------------------------------------------------------------------------
 * See Also:
 * @see com.belnenia.framework.foundation.configuration.Configurable
 * @see com.belnenia.framework.foundation.configuration.FileBasedConfigurable
 * 
 * </PRE>
 */
public class XMLTest {
    private Node contextNode = null;
    private String filename = null;
    private boolean validate = false;
    
    static {
        Properties props = System.getProperties();
        // Set in a static block so it applies before any DocumentBuilderFactory.newInstance call
        // in this class; it replaces the factory for the whole JVM.
        props.setProperty("javax.xml.parsers.DocumentBuilderFactory",
            "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
        System.setProperties(props);
    }
    
    
    /**
     * Constructor
     * @param name XMLFileName
     * @param validate XML Validate or not
     */
    public XMLTest(String name, boolean validate) {
        filename = name;
        this.validate = validate;
        load();
    }
    
    /**
     * Load XML file.
     */
    private void load() {
        InputStream in = null;
        try {
            in = new FileInputStream(filename);
            
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // With validation on, the file needs a DTD or schema reference to parse without
            // errors.
            factory.setValidating(validate);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(in);

            // On a load failure this stays null, and later lookups fail inside get and fall back
            // to the caller's default.
            contextNode = document.getDocumentElement();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed whether parsing succeeds or fails; a close failure is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
        }
    }
    
    
    /**
     * Get Configuration value associate with the <code>key</code>.
     * @param key Processor key
     * @return Node value(String)
     * @see com.belnenia.framework.foundation.configuration.Configurable#getValue(java.lang.String)
     */
    public String getValue(String key) {
        // Passing null means a missing key or a lookup failure returns null.
        return this.getValue(key, null);
    }

    /**
     * @see com.belnenia.framework.foundation.configuration.Configurable#getValue(java.lang.String, java.lang.String)
     */
    public String getValue(String key, String defaultValue) {
        String value = defaultValue;
        try {
            String[] values = this.get(key);
            if (values != null && values.length > 0) {
                value = values[0];
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Returning from finally discards any exception thrown in the try, so this method
            // never throws.
            return value;
        }
    }
    
    /**
     * @see com.belnenia.framework.foundation.configuration.Configurable#getValues(java.lang.String)
     */
    public String[] getValues(String key) {
        // Unlike the DOM4J version, a failed lookup returns null here, while a lookup that matches
        // nothing returns an empty array.
        return this.getValues(key, null);
    }
    
    /**
     * @see com.belnenia.framework.foundation.configuration.Configurable#getValues(java.lang.String, java.lang.String[])
     */
    public String[] getValues(String key, String[] defaultValues) {
        String[] values = defaultValues;
        try {
            values = this.get(key);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The default is returned only when get throws; an empty match still returns the empty
            // array from get.
            return values;
        }
        
    }
    
    /**
     * Selects values from XML file using XPath.
     * @param key
     * @return array of values, or empty array
     * @throws Exception
     */
    private String[] get(String key) throws Exception {
        String values[] = null;
        //get the list of nodes using XPath
        NodeList nodeList = XPathAPI.selectNodeList(contextNode,key);
        //process the nodes
        if (nodeList!=null && nodeList.getLength() > 0) {
            values = new String[nodeList.getLength()];
            for (int j = 0; j < nodeList.getLength(); j++) {
                Node value = nodeList.item(j);
                // getNodeValue returns null for element nodes, so keys should select text or
                // attribute nodes, as with text() in the sample key.
                values[j] = value.getNodeValue();
            }                       
        }
        if (values==null) {
            // Never returns null, so callers get an empty array when nothing matches.
            return new String[0];
        } else {
            return values;
        }
    }
    
    /**
     * @return XML file path and name
     */
    public String getFileName() {
        return this.filename;
    }
    
    public static void main(String[] argv) {
        XMLTest x = new XMLTest("c:/project/framework/conf/processor-mapping.xml", false);
        
        try {
            String[] b = x.getValues("//mappings/message[type=\"CREFORD\"]/processor/text()");
            System.out.println(b[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
