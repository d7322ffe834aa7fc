/*
 * Exposes one row of persisted data held as a Map keyed by upper-case column names, through typed
 * getters. setProperties supplies the map, and each getter looks up its key and casts the value.
 * When the map is null or a key is absent, object getters return null and numeric getters return
 * zero.
 */
package com.belnenia.framework.platform.persist.test;

import com.belnenia.framework.platform.persist.Persistable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

public class PersistDTO implements Persistable {
    /**
     * Stays null until setProperties is called, which is why every getter checks it first.
     */
    private Map properties = null;

    /**
     * Returns the properties.
     * @return java.util.Map
     */
    public Map getProperties() {
        return properties;
    }

    /**
     * Sets the properties.
     * @param properties The properties to set
     */
    public void setProperties(Map properties) {
        this.properties = properties;
    }

    public String getAccountNo() {
        if (properties != null) {
            // Values are cast directly, so a stored value of another type throws
            // ClassCastException.
            return (String)properties.get("ACCOUNT_NO");
        } else
            return null;
    }
        
    public Timestamp getTimestamp() {
        if (properties != null) {
            return (Timestamp)properties.get("TIMESTAMP");
        } else
            return null;
    }
        
    public double getStrikePrice() {
        if (properties != null) {
            // Numeric columns must arrive as BigDecimal; for example, 12.50 returns 12.5, and a
            // missing key returns 0.0.
            BigDecimal price = (BigDecimal)properties.get("STRIKE_PRICE");
               if(price != null)
                return price.doubleValue();
        } 
        return 0.0;
    }
        
    public long getLong_qty() {
        if (properties != null) {
            BigDecimal qty = (BigDecimal)properties.get("LONG_QTY"); 
            // longValue drops any fraction, so a stored 7.9 returns 7.
            if (qty != null) 
                return qty.longValue();
        } 
        return 0;
    }
        
    public String getTxstatus() {
        if (properties != null) {
            return (String)properties.get("TX_STATUS");
        } else
            return null;
    }
        
    public Date getVoidDate() {
        if (properties != null) {
            return (Date)properties.get("VOID_DATE");
        } else
            return null;
    }
            
    /**
     * Builds the text through the getters, so an unset map prints null and zero values instead of
     * failing.
     */
    public String toString() {
        return
            "\n--------\n"
                + "accountNo: " + getAccountNo()
                + "\nstrikePrice: " + getStrikePrice()
                + "\nlong_qty: " + getLong_qty()
                + "\ntimestamp: " + getTimestamp()
                + "\ntxstatus: " + getTxstatus()
                + "\nvoidDate: " + getVoidDate()
                + "\n-------\n";
    }

}
