/*
 * Runs SQL text against a JDBC database, opening a new connection for every call and closing it
 * afterwards. Reads come back flattened into one string and writes come back as "1" or the
 * exception text. Callers therefore parse strings and never see a thrown SQLException.
 */
package com.example.mission10lakhshg;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class Connectivity {
    // settings: the JDBC driver and URL of the SQL Server
    static Connection get_connection() throws Exception {
        // The system properties connectivity.driver and connectivity.url override these defaults,
        // so the same callers can reach another database without code changes.
        Class.forName(System.getProperty("connectivity.driver", "net.sourceforge.jtds.jdbc.Driver"));
        return DriverManager.getConnection(System.getProperty("connectivity.url", "jdbc:jtds:sqlserver://localhost:1433/mission10lakhshg"));
    }

    // rows joined by ":::", columns by "__"; a SQL NULL reads as "null"
    static String get_rows_sql(String qry, int max_rows) {
        StringBuilder res = new StringBuilder();
        try (Connection con = get_connection(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(qry)) {
            int cols = rs.getMetaData().getColumnCount();
            // Reading stops after max_rows rows. For example, two rows of two columns give
            // "a__b:::c__d". No rows give "", the same as a failure, so a caller cannot tell the
            // two apart.
            for (int row = 0; row < max_rows && rs.next(); row++) {
                if (row > 0) res.append(":::");
                for (int col = 1; col <= cols; col++) res.append(col > 1 ? "__" : "").append(rs.getString(col));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return res.toString();
    }

    public static String get_one_row_sql(String qry) {
        return get_rows_sql(qry, 1);
    }

    public static String get_records_sql(String qry) {
        return get_rows_sql(qry, Integer.MAX_VALUE);
    }

    // "1" when the statement ran, else the error
    public static String save_record_sql(String qry) {
        try (Connection con = get_connection(); Statement st = con.createStatement()) {
            st.executeUpdate(qry);
            return "1";
        } catch (Exception e) {
            return e.toString();
        }
    }
}
