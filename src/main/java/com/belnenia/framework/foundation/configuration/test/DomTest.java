/*
 * Manual check that reads a fixed XML file with a non-validating dom4j reader and prints the
 * document before and after an XPath selection, so the two printouts can be compared.
 */
package com.belnenia.framework.foundation.configuration.test;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

public class DomTest {

    private Document document = null;

    public DomTest() {
        try {
            SAXReader reader = new SAXReader(false);
            document = reader.read("file:c:/temp/subscription.xml");
            System.out.println(document.asXML());
            document.selectSingleNode("/entity/group/join/terminal");
            System.out.println("-----------------------------------------------------");
            System.out.println("-----------------------------------------------------");
            System.out.println("-----------------------------------------------------");
            System.out.println(document.asXML());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void main(String[] args) {
        new DomTest();
    }

}
