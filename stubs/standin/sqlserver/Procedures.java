/*
 * Stand-in for the SQL Server stored procedures the DAOs call (see schema.sql): each one
 * computes its rows from the stand-in's tables.
 */
package standin.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class Procedures {

    private static final String QUOTE_COLUMNS = "CmdyCode, CmdyNameBig5, CmdyName, CmdyNameGB, PrvCloseQuote,"
        + " DayCloseQuote, NetChange, PercentChange, HighestQuote, LowestQuote, ShareTurnOver, TurnOver";

    private Procedures() {
    }

    private static ResultSet query(Connection connection, String sql, Object... params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement.executeQuery();
    }

    private static ResultSet quotes(Connection connection, String table, String productIds) throws SQLException {
        // H2 first calls with nulls to learn the result's columns
        String[] ids = productIds == null ? new String[] {null} : productIds.split(",");
        StringBuilder marks = new StringBuilder("?");
        for (int i = 1; i < ids.length; i++) {
            marks.append(", ?");
        }
        return query(connection, "SELECT " + QUOTE_COLUMNS + " FROM " + table + " WHERE CmdyCode IN (" + marks + ")",
                     (Object[]) ids);
    }

    /** BELNENIA.dbo.sp_ACGetSecListS: the stock positions of an account in a market. */
    public static ResultSet acGetSecListS(Connection connection, String acCode, String marketNo) throws SQLException {
        return query(connection, "SELECT SecCode, BookQty FROM BELNENIA.SECPOSITION WHERE ACCODE = ? AND MRKTNO = ?",
                     acCode, marketNo);
    }

    /** TFFOP.dbo.sp_ACGetCmdySerListF: the futures and options positions of an account. */
    public static ResultSet acGetCmdySerListF(Connection connection, String acCode) throws SQLException {
        return query(connection, "SELECT ExchMrktCode, CmdyCode, CmdySerCName, CmdySerName, ShortQty, LongQty,"
                     + " TradeQuote, StrikeQuote FROM TFFOP.CMDYSERPOSITION WHERE ACCODE = ?", acCode);
    }

    /** TFQuote.dbo.sp_RealTimeGetQuoteWIdx_G1: the real-time quotes of a comma separated list of products. */
    public static ResultSet realTimeGetQuote(Connection connection, String productIds) throws SQLException {
        return quotes(connection, "TFQUOTE.REALTIMEQUOTE", productIds);
    }

    /** TFQuote.dbo.sp_DelayGetQuoteWIdx_G1: the delayed quotes of a comma separated list of products. */
    public static ResultSet delayGetQuote(Connection connection, String productIds) throws SQLException {
        return quotes(connection, "TFQUOTE.DELAYQUOTE", productIds);
    }
}
