/*
 * Holds fixed content-type strings for mail bodies. The constructor is private, so code outside
 * creates no other instances. MailBase's HTML method uses getType() as the body part's content
 * type.
 */
package com.solrevik.util.mail;

import com.solrevik.util.SystemUtil;

import java.io.Serializable;

public final class MailType implements Serializable{
    public static final MailType PLAIN = new MailType("text/plain");        
    public static final MailType HTML = new MailType("text/html");        
    public static final MailType HTML_GBK = new MailType("text/html;charset=GBK");        
    public static final MailType HTML_UTF = new MailType("text/html;charset=UTF-8");        
    public static final MailType HTML_BIG5 = new MailType("text/html;charset=BIG5"); 
    
    
    /**
     * Built once when the class loads, from file.encoding, so a later change to that property does
     * not alter it.
     */
    public static final MailType HTML_DEFAUTEN_CODING = 
        new MailType("text/html;charset="+SystemUtil.getSysEncoder());
    
    private String type=null;
    
    private MailType(String type){
        this.type=type;
    }
    /**
     * @return Returns the type.
     */
    public String getType() {
        return type;
    }
}
