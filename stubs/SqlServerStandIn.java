/*
 * Stand-in for the app's SQL Server, for tests and runs on this machine (no SQL Server can be had here).
 * A JDBC driver for URLs "jdbc:standin:<name>" that hands each statement on to an in-memory H2 database
 * of that name in MODE=MSSQLServer, loaded once with src/main/sql/schema.sql. Before that, it turns two
 * T-SQL forms that H2 lacks into H2's: a column alias written as a string literal after an expression
 * (sum(qn1)'qn1'), and a date literal as the entry screens format it ('2026-Dec-16', '2026-Sept-01').
 */
import org.h2.tools.RunScript;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class SqlServerStandIn implements Driver {
    static final String PREFIX = "jdbc:standin:";
    static final Set<String> loaded = new HashSet<>();
    static final Pattern ALIAS = Pattern.compile("\\)\\s*'(\\w+)'");
    static final Pattern DATE = Pattern.compile("'(\\d{4})-([A-Z][a-z]{2})[a-z]?-(\\d{2})'");
    static final String MONTHS = "JanFebMarAprMayJunJulAugSepOctNovDec";

    static {
        try {
            DriverManager.registerDriver(new SqlServerStandIn());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * SQL Server parses the statement itself. Here a regex rewrites the raw text before H2 sees
     * it, so a matching pattern inside a quoted value is rewritten too.
     */
    static String to_h2(String sql) {
        sql = ALIAS.matcher(sql).replaceAll(") AS $1");
        return DATE.matcher(sql).replaceAll(m -> String.format("'%s-%02d-%s'", m.group(1), MONTHS.indexOf(m.group(2)) / 3 + 1, m.group(3)));
    }

    // every Connection and Statement call that starts with SQL text gets that text in H2's form
    static Object wrap(Object target, Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (args != null && args.length > 0 && args[0] instanceof String) args[0] = to_h2((String) args[0]);
            try {
                Object res = method.invoke(target, args);
                return res instanceof Statement && !(res instanceof PreparedStatement) ? wrap(res, Statement.class) : res;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        String name = url.substring(PREFIX.length());
        // Unlike a SQL Server database, which is shared and outlives the process, this one lives
        // in memory for this JVM only. It starts empty from schema.sql on the first connect for a
        // name, and later connects reuse it.
        Connection h2 = new org.h2.Driver().connect("jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1;NON_KEYWORDS=YEAR,MONTH", info);
        synchronized (loaded) {
            if (loaded.add(name)) {
                try (Reader schema = new FileReader("src/main/sql/schema.sql")) {
                    RunScript.execute(h2, schema);
                } catch (java.io.IOException e) {
                    throw new SQLException(e);
                }
            }
        }
        return (Connection) wrap(h2, Connection.class);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
