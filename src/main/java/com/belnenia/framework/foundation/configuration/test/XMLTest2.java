/*
 * Loads one XML file with dom4j when constructed and answers XPath lookups against the parsed
 * document. The constructor first resolves where the file lives, then parses it, throwing
 * ConfException if parsing fails. getValue reads the first node an expression matches, getValues
 * reads every match, and the two-argument overloads swap in the caller's default when nothing
 * usable comes back.
 */
package com.belnenia.framework.foundation.configuration.test;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import com.belnenia.framework.foundation.configuration.ConfException;

import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * XML Configuration Handler.<BR>
 */
public class XMLTest2 {
    private Document document = null;
    
    private boolean validate = false;
    private String fileName = null;
    private String fullPathName;
    
    /**
     * Constructor
     * @param name XMLFileName
     */
    public XMLTest2(String name, boolean validateValue) {
        this.fileName = name;
        // fileName must be set before this call, since getFullPathName reads it, and fullPathName
        // must be set before load uses it.
        this.fullPathName = getFullPathName();
        this.validate = validateValue;
        load();
    }

    /**
     * Get Full Path Name
     * @return Full Path Name
     */
    protected String getFullPathName() {
        // A relative name is checked against the process working directory, so it wins over
        // conf.root and the classpath.
        if (new File(fileName).exists()) {
            return fileName;
        }

        String confRoot = System.getProperty("conf.root");
        if (confRoot == null) {
            // Without conf.root the classpath is the only other place searched; the result is null
            // if the resource is absent there too.
            return getClassLoaderPath();
        }

        String pathName = confRoot + File.separatorChar + fileName;
        if ((new File(pathName)).exists()) {
            return pathName;
        }

        return getClassLoaderPath();
    }
    
    /**
     * Get Class Loader Path
     * @return resource path
     */
    private String getClassLoaderPath() {
        URL configURL = this.getClass().getClassLoader().getResource(fileName);
        if (configURL == null) {
            return null;
        }
        // The URI's path is decoded, as ConfRepository reads it.
        try {
            return configURL.toURI().getPath();
        } catch (URISyntaxException e) {
            // Falls back to the raw URL path, which keeps any percent escapes undecoded.
            return configURL.getPath();
        }
    }

    
    /**
     * Load XML file.
     */
    private void load()  {
        try {
            SAXReader reader = new SAXReader(validate);
            // Prefixing "file:" turns the resolved path into a URL string for the reader.
            document = reader.read("file:" + fullPathName);
        } catch (Exception ex) {
            // A load failure is printed and thrown, rather than left for the lookups to find.
            ex.printStackTrace();
            throw new ConfException("Unable to load " + fullPathName, ex);
        }
    }
    

    /**
     * Get Configuration value associate with the <code>key</code>.
     * @param key Processor key
     * @return Node value(String) or <code>null</code>
     * @see com.belnenia.framework.foundation.configuration.Configurable#getValue(java.lang.String)
     */
    public String getValue(String key) {
        // Only the first node in document order is used; for an element, getStringValue joins the
        // text of all its descendants.
        Node node = (Node)document.selectSingleNode(key);
        return (node == null)? null : node.getStringValue();
    }

    /**
     * @see com.belnenia.framework.foundation.configuration.Configurable#getValue(java.lang.String, java.lang.String)
     */
    public String getValue(String key, String defaultValue) {
        String value = this.getValue(key);
        // Only null is replaced, so a match with empty text returns the empty string rather than
        // the default.
        return (value==null)? defaultValue : value;
    }

    /**
     * @see com.belnenia.framework.foundation.configuration.Configurable#getValues(java.lang.String)
     */
    public String[] getValues(String key) {
        String[] values = null;
        List nodeList = document.selectNodes(key);
        if (nodeList!=null && nodeList.size()>0) {
            values = new String[nodeList.size()];
            for (int j=0, c = nodeList.size(); j<c; j++) {
                values[j] = ((Node)nodeList.get(j)).getStringValue();
            }
        }
        // No match yields an empty array, never null, which the two-argument overload relies on.
        if (values==null) {
            return new String[0];        
        }
        return values;
    }

    /**
     * @see com.belnenia.framework.foundation.configuration.Configurable#getValues(java.lang.String, java.lang.String[])
     */
    public String[] getValues(String key, String[] defaultValues) {
        String[] values = this.getValues(key);
        // When nothing matches, the caller's array is returned as given, and it may be null.
        return (values.length==0)? defaultValues: values;
    }

    
    public static void main(String[] argv) {
        XMLTest2 x = new XMLTest2("c:/project/framework/conf/processor-mapping.xml", false);
        try {
            String[] b = x.getValues("//mappings/message[type=\"CREFORD\"]/processor/text()");
            String c = x.getValue("//mappings/message[type=\"CREFORD\"]/processor/text()");
            // If nothing matched, b[0] throws an index exception, which the catch below prints.
            System.out.println(b[0]);
            System.out.println(c);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
