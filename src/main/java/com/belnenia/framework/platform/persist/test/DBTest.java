/*
 * JUnit 3 test case that runs one query and prints its first column. testDB2 looks up the "ofpool"
 * data source by name, runs a select through DBBroker and prints the first column of every row. It
 * passes when no exception is thrown and fails on any exception. main runs the suite with the text
 * runner. The inner processor shows how a ResultSetProcessor maps result columns by position into
 * DTOs.
 */
package com.belnenia.framework.platform.persist.test;

import com.belnenia.framework.platform.persist.DBBroker;
import com.belnenia.framework.platform.persist.DBException;
import com.belnenia.framework.platform.persist.DataSourceFactory;
import com.belnenia.framework.platform.persist.ResultSetProcessor;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class DBTest extends TestCase {
    public DBTest(String testName) {
        super(testName);
    }

    public void setUp() {
    }
    
    public static TestSuite suite() {
        return new TestSuite(DBTest.class);
    }
    
    public void testDB2() {
        try {
          String sql = "select * from ft_login_info";
          // The test depends on a data source named "ofpool" being configured in
          // DataSourceFactory; the lookup happens before the query, so a missing pool also lands
          // in the catch below.
          ResultSet rs = DBBroker.executeQuery(sql, null, DataSourceFactory.instance().getDataSource("ofpool"));
          while(rs.next()) {
            System.out.println(rs.getObject(1));
          }
          // Reaching this line means the query and row loop raised nothing, which is the only pass
          // condition; row contents are printed, not checked.
          assertTrue(true);
        } 
        catch(Exception e) {
          e.printStackTrace();
          // Any exception, including a failed connection or a bad table name, is printed and then
          // turned into a test failure.
          assertTrue(false);
        }
    }
    
    public static void main(String args[]) {
        TestRunner.run(suite());
    }
    
    /**
     * Inner, non-static class, so it can construct the inner DBTestDTO without qualification; both
     * need an enclosing DBTest instance.
     */
    public class DBTestProcessor implements ResultSetProcessor {
        public Object[] process(ResultSet rs)throws DBException {
            // A null result set yields null, while an empty one yields a zero-length array.
            if (rs == null) return null;
    		Object[] arrayToReturn = null;
    		List tmpQueue = new ArrayList();
    		DBTestDTO result = null;
    		try {
    			while (rs.next()) {
    				result = new DBTestDTO();
    				// Columns are read by position 1 to 6, so the query's select list must keep
    				// this order and count.
    				result.setAccountNo(rs.getString(1));
    				result.setStrikePrice(rs.getDouble(2));
    				result.setLong_qty(rs.getLong(3));
    				result.setTimestamp(rs.getTimestamp(4));
    				result.setTxstatus(rs.getString(5));
    				// getDate returns a java.sql.Date, which fits the java.util.Date field because
    				// it is a subclass.
    				result.setVoidDate(rs.getDate(6));
    				tmpQueue.add(result);
    			}
    		}
    		catch (Exception e1) {
    			// Any failure while reading rows is wrapped in a DBException with an empty
    			// message, and rows collected so far are dropped.
    			throw new DBException("", e1);
    		}
    		// The typed array argument makes the result a DBTestDTO[] at runtime, so callers can
    		// cast the returned Object[] back.
    		arrayToReturn = (DBTestDTO[])tmpQueue.toArray(new DBTestDTO[0]);
    		return arrayToReturn;
        }
    }
    
    public class DBTestDTO {

        private String accountNo;
        private double strikePrice;
        private long long_qty;
        private Timestamp timestamp;
        private String txstatus;
        private Date voidDate;
        
        public String getAccountNo() {
            return accountNo;
        }
            
        public Timestamp getTimestamp() {
            return timestamp;
        }
            
        public double getStrikePrice() {
            return strikePrice;
        }
            
        public String getTxstatus() {
            return txstatus;
        }
            
        public Date getVoidDate() {
            return voidDate;
        }
            
        public void setVoidDate(Date voidDate) {
            this.voidDate = voidDate;
        }
            
        public void setTxstatus(String txstatus) {
            this.txstatus = txstatus;
        }
            
        public void setStrikePrice(double strikePrice) {
            this.strikePrice = strikePrice;
        }
            
        public void setTimestamp(Timestamp timestamp) {
            this.timestamp = timestamp;
        }
            
        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }
            
        public long getLong_qty() {
            return long_qty;
        }
            
        public void setLong_qty(long long_qty) {
            this.long_qty = long_qty;
        }
            
        public String toString() {
            return
                "\n--------\n"
                    + "accountNo: " + accountNo
                    + "\nstrikePrice: " + strikePrice
                    + "\nlong_qty: " + long_qty
                    + "\ntimestamp: " + timestamp
                    + "\ntxstatus: " + txstatus
                    + "\nvoidDate: " + voidDate
                    + "\n-------\n";
        }
        
    }   
}
