/*
 * Exercises the persistence layer against databases with SQL Server style names such as
 * BELNENIA.dbo.AC: DataSourceFactory lookups, the JdbcPoolDataSource pool, DBBroker queries and
 * updates, PrintableStatement, StoredProcedure, DataCursor paging and the account, position and
 * quote DAOs. rows() runs once before all tests and leaves four accounts that the tests count on:
 * S001 (status "1") and S002 (status "0") of C1, and S003 of C2, in BELNENIA, plus F001 of C1 in
 * TFFOP. JUnit fixes no test order, so each test that writes either sets a value already stored,
 * creates only if absent, or clears and fills its own tables first.
 */
package com.belnenia.framework.platform;

import static org.junit.Assert.*;

import com.belnenia.framework.application.iterator.DataCursor;
import com.belnenia.framework.application.iterator.EndOfPageException;
import com.belnenia.framework.application.dto.DataTransferObject;
import com.belnenia.framework.platform.persist.DBBroker;
import com.belnenia.framework.platform.persist.DBException;
import com.belnenia.framework.platform.persist.DataSourceFactory;
import com.belnenia.framework.platform.persist.DefaultProcessor;
import com.belnenia.framework.platform.persist.ItszCacheRowset;
import com.belnenia.framework.platform.persist.JdbcPoolDataSource;
import com.belnenia.framework.platform.persist.OutputParameter;
import com.belnenia.framework.platform.persist.PersistDataSource;
import com.belnenia.framework.platform.persist.Persistable;
import com.belnenia.framework.platform.persist.PrintableStatement;
import com.belnenia.framework.platform.persist.SqlParameter;
import com.belnenia.framework.platform.persist.StoredProcedure;
import com.solrevik.base.position.dao.ActiveAcDAOSQLServer;
import com.solrevik.base.position.dao.FurOptPositionDAOSQLServer;
import com.solrevik.base.position.dao.StockPositionDAOSQLServer;
import com.solrevik.base.position.dto.FurOptPositionDTO;
import com.solrevik.base.position.dto.StockPositionDTO;
import com.solrevik.base.quote.constants.QuoteConstants;
import com.solrevik.base.quote.dao.StockQuoteDAOSQLServer;
import com.solrevik.base.quote.dto.StockQuoteDTO;

import java.sql.Connection;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.sql.RowSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Data sources from framework.conf, DBBroker, stored procedures, row sets and the DAOs, on the
 * SQL Server stand-in.
 */
public class PersistenceTest {

    /** A row of BELNENIA.AC as DefaultProcessor fills it. */
    public static class Account implements Persistable, DataTransferObject {
        /**
         * Column values of one row keyed by column name, e.g. "ACCODE" to "S003"; null until
         * setProperties is called.
         */
        private Map properties;

        public Map getProperties() {
            return properties;
        }

        public void setProperties(Map properties) {
            this.properties = properties;
        }
    }

    /** The procedure of the in-and-out parameter test: the number of accounts of a customer. */
    public static int countAccounts(Connection connection, String custCode) throws Exception {
        // runs inside H2, on its own connection: plain H2 names
        RowSet rs = DBBroker.executeQuery("SELECT COUNT(*) FROM BELNENIA.AC WHERE CUSTCODE = ?", new Object[] {custCode},
                                          new int[] {Types.VARCHAR}, connection);
        // COUNT(*) yields exactly one row, so next() needs no check, and a customer without
        // accounts gives 0.
        rs.next();
        return rs.getInt(1);
    }

    /**
     * Binds every argument as Types.OTHER so callers pass only values; with no arguments both
     * arrays are empty. Returns DBBroker's affected-row count and lets its DBException through.
     */
    private static int update(String sql, Object... params) throws DBException {
        int[] types = new int[params.length];
        Arrays.fill(types, Types.OTHER);
        return DBBroker.executeUpdate(sql, params, types);
    }

    @BeforeClass
    public static void rows() throws Exception {
        // Runs once, before the first DBBroker call of the class.
        LocalHost.start();
        // Both AC tables are emptied first, so every run starts from exactly these four rows
        // whatever earlier runs left behind.
        update("DELETE FROM BELNENIA.dbo.AC");
        update("DELETE FROM TFFOP.dbo.AC");
        update("INSERT INTO BELNENIA.dbo.AC VALUES (?, ?, ?)", "S001", "C1", "1");
        update("INSERT INTO BELNENIA.dbo.AC VALUES (?, ?, ?)", "S002", "C1", "0");
        // The only TFFOP account; accountDaoReadsBothDatabases expects it next to S001 for C1,
        // while S002, with status "0", is expected to be left out.
        update("INSERT INTO TFFOP.dbo.AC VALUES (?, ?, ?)", "F001", "C1", "1");
        update("INSERT INTO BELNENIA.dbo.AC VALUES (?, ?, ?)", "S003", "C2", "1");
    }

    @Test
    public void everyDataSourceTypeGivesAConnection() throws Exception {
        DataSourceFactory factory = DataSourceFactory.instance();
        // Each of the four configured keys must see the same three BELNENIA accounts (S001, S002,
        // S003), so the expected count is 3 whichever source runs the query.
        for (String key : new String[] {"default", "belnenia", "eserviceTFQUOTE", "tradeJ2EE"}) {
            PersistDataSource ds = factory.getDataSource(key);
            RowSet rs = DBBroker.executeQuery("SELECT COUNT(*) FROM BELNENIA.dbo.AC (nolock)", null, ds);
            assertTrue(key, rs.next());
            assertEquals(key, 3, rs.getInt(1));
        }
        // The default is the very "belnenia" instance, not an equal copy, and an unconfigured key
        // gives null rather than an exception.
        assertSame(factory.getDataSource("belnenia"), factory.getDefault());
        assertNull(factory.getDataSource("unknown"));
    }

    @Test
    public void poolKeepsReturnedConnectionsAndClosesDiscardedOnes() throws Exception {
        // The cast holds only while "belnenia" is configured as a JdbcPoolDataSource.
        JdbcPoolDataSource pool = (JdbcPoolDataSource) DataSourceFactory.instance().getDataSource("belnenia");
        // Both connections are held at once, so the pool must hand out two different ones;
        // otherwise the set would hold a single element.
        Set<Connection> lent = new HashSet<>(Arrays.asList(pool.getConnection(), pool.getConnection()));
        lent.forEach(pool::freeConnection);
        Set<Connection> again = new HashSet<>(Arrays.asList(pool.getConnection(), pool.getConnection()));
        // After freeing, the next two borrows return the same two objects; comparing sets ignores
        // the order in which they come back.
        assertEquals(lent, again);
        again.forEach(pool::freeConnection);
        // freeConnection keeps connections open for reuse; clearPool is the step that closes those
        // the pool holds.
        pool.clearPool();
        for (Connection connection : again) {
            assertTrue(connection.isClosed());
        }
    }

    @Test
    public void queryGivesADisconnectedRowSetOfTheConfiguredClass() throws Exception {
        RowSet rs = DBBroker.executeQuery("SELECT ACCODE FROM BELNENIA.dbo.AC WHERE CUSTCODE = ? ORDER BY ACCODE",
                                          new Object[] {"C1"});
        // Results come back as ItszCacheRowset; C1 has two BELNENIA rows, S001 then S002 under
        // ORDER BY, so the third next() is false.
        assertTrue(rs instanceof ItszCacheRowset);
        assertTrue(rs.next());
        assertEquals("S001", rs.getString("ACCODE"));
        assertTrue(rs.next());
        assertFalse(rs.next());

        // The WHERE clause keeps exactly one row, and the CAST gives a typed SQL NULL date.
        RowSet dates = DBBroker.executeQuery("SELECT CAST(NULL AS DATE) AS NOTHING, DATE '2004-01-31' AS TRADED FROM BELNENIA.dbo.AC"
                                             + " WHERE ACCODE = ?", new Object[] {"S001"});
        assertTrue(dates.next());
        // A NULL date reads as null both by column label and by index 1.
        assertNull(dates.getDate("NOTHING"));
        assertNull(dates.getDate(1));
        // java.sql.Date prints as yyyy-mm-dd, so the literal must come back as the same calendar
        // day.
        assertEquals("2004-01-31", dates.getDate("TRADED").toString());
    }

    @Test
    public void queryReturnObjectsFillsPersistables() throws Exception {
        // DefaultProcessor turns each row into a new Account; C2 owns only S003.
        Object[] rows = DBBroker.executeQueryReturnObjects("SELECT ACCODE, STATUS FROM BELNENIA.dbo.AC WHERE CUSTCODE = ?",
            new Object[] {"C2"}, new DefaultProcessor(Account.class));
        assertEquals(1, rows.length);
        assertEquals("S003", ((Account) rows[0]).getProperties().get("ACCODE"));
        // No matching row gives null, not an empty array, so callers must test for null.
        assertNull(DBBroker.executeQueryReturnObjects("SELECT ACCODE FROM BELNENIA.dbo.AC WHERE CUSTCODE = ?",
            new Object[] {"none"}, new DefaultProcessor(Account.class)));
    }

    @Test
    public void updateReturnsTheCountAndChecksItsTypes() throws Exception {
        // S003 already has status "1", so the fixture stays as rows() left it, yet the count is 1:
        // a matched row counts even when no value changes.
        assertEquals(1, update("UPDATE BELNENIA.dbo.AC SET STATUS = ? WHERE ACCODE = ?", "1", "S003"));
        try {
            // One value with an empty type array must be refused with DBException.
            DBBroker.executeUpdate("UPDATE BELNENIA.dbo.AC SET STATUS = ?", new Object[] {"1"}, new int[0]);
            fail();
        } catch (DBException expected) {
        }
        try {
            // An SQL error from the database also reaches the caller as DBException.
            update("UPDATE NO_SUCH_TABLE SET X = ?", "1");
            fail();
        } catch (DBException expected) {
        }
    }

    @Test
    public void printableStatementShowsTheBoundValues() throws Exception {
        // The connection is taken by hand, so the finally block below returns it to the data
        // source even when an assertion fails.
        PersistDataSource ds = DataSourceFactory.instance().getDefault();
        Connection connection = ds.getConnection();
        try {
            String sql = "SELECT ACCODE FROM BELNENIA.dbo.AC WHERE CUSTCODE = ? AND STATUS = ?";
            // PrintableStatement keeps the SQL text and shows it in toString with each ? replaced
            // by its bound value: a string quoted, an int bare.
            PrintableStatement statement = new PrintableStatement(sql, connection.prepareStatement(sql));
            statement.setString(1, "C1");
            statement.setInt(2, 1);
            assertEquals("SELECT ACCODE FROM BELNENIA.dbo.AC WHERE CUSTCODE = 'C1' AND STATUS = 1", statement.toString());
            // a null binds SQL NULL, as in plain JDBC
            statement.setDate(1, null);
            // Both nulls render as bare null without quotes, whichever setter bound them.
            statement.setTimestamp(2, null);
            assertEquals("SELECT ACCODE FROM BELNENIA.dbo.AC WHERE CUSTCODE = null AND STATUS = null", statement.toString());
        } finally {
            ds.freeConnection(connection);
        }
    }

    @Test
    public void storedProcedureWithInAndOutParameters() throws Exception {
        // Registers countAccounts as an H2 function under BELNENIA; IF NOT EXISTS lets the
        // statement run again against the same database.
        update("CREATE ALIAS IF NOT EXISTS BELNENIA.sp_CountAc FOR '" + PersistenceTest.class.getName() + ".countAccounts'");
        StoredProcedure sp = new StoredProcedure("sp_CountAc");
        // The leading ? receives the function's result; the call uses the same dbo form as the
        // other statements.
        sp.setSql("{? = call BELNENIA.dbo.sp_CountAc(?)}");
        // Parameters are added in the order of the placeholders: the result first, then CUSTCODE.
        sp.addParameter(new OutputParameter("COUNT", Types.INTEGER));
        sp.addParameter(new SqlParameter("CUSTCODE", Types.VARCHAR));
        Map in = new HashMap();
        in.put("CUSTCODE", "C1");
        Map out = new HashMap();
        // Input values are looked up by parameter name in the in map, and the output is put into
        // the out map under its own name.
        sp.executeUpdate(in, out);
        // C1 has S001 and S002 in BELNENIA.AC, counted regardless of status; F001 sits in TFFOP,
        // so the count is 2.
        assertEquals(2, ((Number) out.get("COUNT")).intValue());
        try {
            // An in map without CUSTCODE must fail with an unchecked exception.
            sp.executeUpdate(new HashMap(), out);
            fail();
        } catch (RuntimeException missingParameter) {
        }
    }

    @Test
    public void dataCursorPagesThroughTheRows() throws Exception {
        // The rows to page over come from executeQuery; DBException is checked, so it is rethrown
        // as IllegalStateException.
        DataCursor cursor = new DataCursor() {
            protected List executeQuery() {
                try {
                    return Arrays.asList(DBBroker.executeQueryReturnObjects(
                        "SELECT ACCODE FROM BELNENIA.dbo.AC ORDER BY ACCODE", null, new DefaultProcessor(Account.class)));
                } catch (DBException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        // init comes before any paging call; with three BELNENIA rows and page size 2 there are
        // ceil(3 / 2) = 2 pages, S001 and S002, then S003.
        cursor.init();
        assertFalse(cursor.isEnd());
        cursor.setPageSize(2);
        assertEquals(2, cursor.getTotalPages());
        assertEquals(2, cursor.nextPage().size());
        List last = cursor.nextPage();
        assertEquals(1, last.size());
        assertEquals("S003", ((Account) last.get(0)).getProperties().get("ACCODE"));
        // Going back from the last page returns the first, numbered 1.
        assertEquals(2, cursor.previousPage().size());
        assertEquals(1, cursor.getCurrentPage());
        assertEquals(1, cursor.lastPage().size());
        // After lastPage the cursor reports its end, and one more nextPage throws
        // EndOfPageException.
        assertTrue(cursor.isEnd());
        try {
            cursor.nextPage();
            fail();
        } catch (EndOfPageException expected) {
        }
    }

    @Test
    public void accountDaoReadsBothDatabases() throws Exception {
        // C1 has S001 and S002 in BELNENIA and F001 in TFFOP, and S002, with status "0", is
        // expected absent; sorting removes any dependence on the order in which the two databases
        // are read.
        assertEquals(Arrays.asList("F001", "S001"), sorted(new ActiveAcDAOSQLServer().findAcCodeByCustCode("C1")));
        // An unknown customer gives an empty list, not null.
        assertTrue(new ActiveAcDAOSQLServer().findAcCodeByCustCode("nobody").isEmpty());
    }

    /**
     * Sorts the given list in place and returns it, so the list must be mutable and its elements
     * mutually Comparable.
     */
    private static List sorted(List list) {
        java.util.Collections.sort(list);
        return list;
    }

    @Test
    public void positionDaosMapTheProcedureRows() throws Exception {
        update("DELETE FROM BELNENIA.SECPOSITION");
        // The trailing space of "0005 " is expected to be trimmed by the DAO, and of the two S001
        // rows only this first one is expected back.
        update("INSERT INTO BELNENIA.SECPOSITION VALUES (?, ?, ?, ?)", "S001", "01", "0005 ", 400);
        update("INSERT INTO BELNENIA.SECPOSITION VALUES (?, ?, ?, ?)", "S001", "02", "600000", 100);
        List stocks = new StockPositionDAOSQLServer().findByAccountID("S001");
        assertEquals(1, stocks.size());
        StockPositionDTO stock = (StockPositionDTO) stocks.get(0);
        assertEquals("0005", stock.getStockCode());
        assertEquals(400, stock.getQuantity());
        // An account without positions gives an empty list.
        assertTrue(new StockPositionDAOSQLServer().findByAccountID("S999").isEmpty());

        update("DELETE FROM TFFOP.CMDYSERPOSITION");
        // Only the HSI row is expected back, with "HSI " trimmed, long quantity 3 and premium
        // 17000.5; the Nikkei row is left out.
        update("INSERT INTO TFFOP.CMDYSERPOSITION VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
               "F001", "HK", "HSI ", "恒指期貨", "HSI Futures", 1.0, 3.0, 17000.5, 0.0);
        update("INSERT INTO TFFOP.CMDYSERPOSITION VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
               "F001", "SGX", "NK", "日經", "Nikkei", 0.0, 1.0, 20000.0, 0.0);
        List futures = new FurOptPositionDAOSQLServer().findByAccountID("F001");
        assertEquals(1, futures.size());
        FurOptPositionDTO future = (FurOptPositionDTO) futures.get(0);
        assertEquals("HSI", future.getCmdyCode());
        assertEquals(3, future.getLongQty());
        assertEquals(17000.5, future.getPremium(), 0.001);
    }

    @Test
    public void quoteDaoReadsRealTimeOrDelayedQuotes() throws Exception {
        // Both quote tables are cleared, so the counts below depend only on these three rows.
        update("DELETE FROM TFQUOTE.REALTIMEQUOTE");
        update("DELETE FROM TFQUOTE.DELAYQUOTE");
        String insert = "INSERT INTO TFQuote.dbo.%s VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        update(String.format(insert, "REALTIMEQUOTE"), "0005", "滙豐", "HSBC", "汇丰", 60.0, 61.0, 1.0, 1.6, 61.5, 59.5, 1e6, 6e7);
        update(String.format(insert, "REALTIMEQUOTE"), "0011", "恒生", "HANG SENG", "恒生", 100.0, 99.0, -1.0, -1.0, 101.0, 98.0, 1e5, 1e7);
        update(String.format(insert, "DELAYQUOTE"), "0005", "滙豐", "HSBC", "汇丰", 60.0, 60.5, 0.5, 0.8, 61.0, 59.5, 9e5, 5e7);

        // Product IDs go in as one comma-separated string and the map is keyed by product code;
        // "R" reads the real-time table, where 0005 has nominal price 61.0.
        Map realTime = new StockQuoteDAOSQLServer().findByProductIDs("0005,0011", "R");
        assertEquals(2, realTime.size());
        assertEquals(61.0, ((StockQuoteDTO) realTime.get("0005")).getNominalPrice(), 0.001);
        // 0011 has no delayed row, so the delayed map holds only 0005 at 60.5: a missing product
        // is left out, not mapped to null.
        Map delayed = new StockQuoteDAOSQLServer().findByProductIDs("0005,0011", QuoteConstants.QUOTE_TYPE_DELAY);
        assertEquals(1, delayed.size());
        assertEquals(60.5, ((StockQuoteDTO) delayed.get("0005")).getNominalPrice(), 0.001);
    }
}
