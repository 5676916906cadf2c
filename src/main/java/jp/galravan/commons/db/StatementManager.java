/*
 * Wraps a JDBC prepared or callable statement and runs it with an array of Parameter objects. The
 * constructors can build a JDBC call escape such as {call SCHEMA.PKG.PROC(?,?)} from names and a
 * parameter count. execute binds IN values, registers OUT types, runs the statement, copies OUT
 * results back into the same Parameter objects and frees any Oracle temporary LOBs it created.
 * When the statement yields a result set, each row becomes a String array through a DataType
 * converter chosen from the column's type name. The static execute helpers create, run and close a
 * statement in one call.
 */
package jp.galravan.commons.db;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.galravan.commons.db.type.DataType;
import jp.galravan.commons.db.type.DataTypeBase;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public class StatementManager {

    /**
     * Connection the statement was prepared on, used to create temporary LOBs; it is null when an
     * existing statement is wrapped, and then BLOB and CLOB IN parameters are rejected.
     */
    private Connection _conn;
    private PreparedStatement _statement;

    /**
     * Prepares the text with prepareCall, so the stored statement is a CallableStatement and OUT
     * parameters can be registered on it.
     */
    public StatementManager(Connection conn, String callableString) throws SQLException {
        _conn = conn;
        _statement = conn.prepareCall(callableString);
    }

    public StatementManager(DBMaster dbm, String callableString) throws SQLException {
        this(dbm.getConnection(), callableString);
    }

    public StatementManager(Connection conn, String objectName, int params) throws SQLException {
        this(conn, getCallableString(objectName, params));
    }

    /**
     * Joins schema, package and object name into one dotted name before the call text is built; a
     * null or empty schema or package is left out.
     */
    public StatementManager(Connection conn, String schemaName, String packageName, String objectName, int params)
            throws SQLException {
        this(conn, getObjectFullName(schemaName, packageName, objectName), params);
    }

    public StatementManager(DBMaster dbm, String objectName, int params) throws SQLException {
        this(dbm.getConnection(), objectName, params);
    }

    public StatementManager(DBMaster dbm, String schemaName, String packageName, String objectName, int params)
            throws SQLException {
        this(dbm.getConnection(), schemaName, packageName, objectName, params);
    }

    /**
     * Appends only the non-empty parts, each followed by a dot; for example schema "S", package
     * null and object "P" give "S.P".
     */
    private static String getObjectFullName(String schemaName, String packageName, String objectName)
            throws SQLException {
        StringBuffer callable = new StringBuffer();
        if (schemaName != null && !schemaName.equals("")) {
            callable.append(schemaName).append('.');
        }
        if (packageName != null && !packageName.equals("")) {
            callable.append(packageName).append('.');
        }
        callable.append(objectName);
        return callable.toString();
    }

    /**
     * Builds the call escape with params placeholders: "PKG.PROC" with 3 gives "{call
     * PKG.PROC(?,?,?)}", while 0 or a negative count gives "{call PKG.PROC()}", because the first
     * ? is only added when params > 0.
     */
    private static String getCallableString(String objectName, int params) {
        StringBuffer callable = new StringBuffer();
        callable.append("{call ").append(objectName).append('(');
        if (params > 0) {
            callable.append('?');
        }
        for (int i = 1; i < params; i++) {
            callable.append(",?");
        }
        callable.append(")}");
        return callable.toString();
    }

    /**
     * Wraps an already prepared statement with no known connection. OUT parameters are then
     * handled only if the statement is a CallableStatement.
     */
    public StatementManager(PreparedStatement statement) {
        _conn = null;
        _statement = statement;
    }

    /**
     * Uses params.length as the placeholder count, so the array must list every parameter of the
     * procedure. The statement is closed in finally even when execution fails, and any result rows
     * are discarded.
     */
    public static void execute(Connection conn, String objectName, Parameter[] params) throws SQLException, IOException {
        StatementManager sm = new StatementManager(conn, objectName, params.length);
        try {
            sm.execute(params);
        } finally {
            sm.closeStatement();
        }
    }

    public static void execute(Connection conn, String schemaName, String packageName, String objectName,
            Parameter[] params) throws SQLException, IOException {
        StatementManager sm = new StatementManager(conn, schemaName, packageName, objectName, params.length);
        try {
            sm.execute(params);
        } finally {
            sm.closeStatement();
        }
    }

    public static void execute(DBMaster dbm, String objectName, Parameter[] params) throws SQLException, IOException {
        execute(dbm.getConnection(), objectName, params);
    }

    public static void execute(DBMaster dbm, String schemaName, String packageName, String objectName,
            Parameter[] params) throws SQLException, IOException {
        execute(dbm.getConnection(), schemaName, packageName, objectName, params);
    }

    /**
     * The steps run in a fixed order: IN values are bound and OUT types registered before execute,
     * and OUT values can only be read after it. Each phase's SQLException is replaced by a new one
     * whose message is phase-specific and built from the original. Returns an iterator of String[]
     * rows when the first result is a result set, otherwise null.
     */
    public Iterator execute(Parameter[] params) throws SQLException, IOException {

        boolean isFirstResultSet = false;
        // temporary LOBs created for IN parameters, freed after execution
        List blobs = new ArrayList();
        List clobs = new ArrayList();
        // Locks the Parameter array so two calls sharing it cannot interleave binding with writing
        // OUT values back into the same objects.
        synchronized (params) {
            try {
                setInParameters(params, blobs, clobs);
            } catch (SQLException e) {
                throw new SQLException(Constants.MESSAGES.getMessage("statement.error.in", e));
            }
            try {
                registerOutParameters(params);
            } catch (SQLException e) {
                throw new SQLException(Constants.MESSAGES.getMessage("statement.error.out.register", e));
            }
            try {
                isFirstResultSet = _statement.execute();
            } catch (SQLException e) {
                String message = Constants.MESSAGES.getMessage("statement.error.execute", e);
                throw new SQLException(message);
            }
            try {
                getOutParameters(params);
            } catch (SQLException e) {
                String message = Constants.MESSAGES.getMessage("statement.error.out.get", e);
                throw new SQLException(message);
            }
            try {
                // The LOBs are freed only after OUT values have been read, so they stay alive for
                // the whole execution.
                freeTemporaryLOBS(blobs, clobs);
            } catch (SQLException e) {
                String message = Constants.MESSAGES.getMessage("statement.error.freelob", e);
                throw new SQLException(message);
            }
        }
        return isFirstResultSet ? getResultRows() : null;
    }

    /**
     * Only IN parameters are bound. BLOB and CLOB values are copied into temporary LOBs, which
     * need the connection; every other type goes through setObject with the parameter's JDBC type
     * code. The native value is cast to byte[] for BLOB and to String for CLOB.
     */
    private void setInParameters(Parameter[] params, List blobs, List clobs) throws SQLException, IOException {
        for (int i = 0; i < params.length; i++) {
            if (params[i].isInParam()) {
                if (params[i].getJdbcTypeCode() == Types.BLOB) {
                    if (_conn == null) {
                        throw new SQLException(Constants.MESSAGES.getMessage("statement.unsupported.blob"));
                    }
                    BLOB blob = createTemporaryBLOB((byte[]) params[i].getNativeValue(), blobs);
                    _statement.setBlob(params[i].getSequence(), blob);
                } else if (params[i].getJdbcTypeCode() == Types.CLOB) {
                    if (_conn == null) {
                        throw new SQLException(Constants.MESSAGES.getMessage("statement.unsupported.clob"));
                    }
                    CLOB clob = createTemporaryCLOB((String) params[i].getNativeValue(), clobs);
                    _statement.setClob(params[i].getSequence(), clob);
                } else {
                    _statement.setObject(params[i].getSequence(), params[i].getNativeValue(), params[i]
                            .getJdbcTypeCode());
                }
            }
        }
    }

    /**
     * Creates a cached temporary BLOB that lasts for the session and writes the whole array to it,
     * closing the stream before the LOB is bound. The LOB is added to the list so that execute can
     * free it afterwards.
     */
    private BLOB createTemporaryBLOB(byte[] data, List lobs) throws SQLException, IOException {
        final BLOB blob = BLOB.createTemporary(_conn, true, oracle.sql.BLOB.DURATION_SESSION);
        final OutputStream outputStream = blob.getBinaryOutputStream();
        outputStream.write(data);
        outputStream.close();
        if (lobs == null) {
            lobs = new ArrayList();
        }
        lobs.add(blob);
        return blob;
    }

    /**
     * Works as in the BLOB case, with the string written through the CLOB's character stream.
     */
    private CLOB createTemporaryCLOB(String data, List lobs) throws SQLException, IOException {
        final CLOB clob = CLOB.createTemporary(_conn, true, oracle.sql.CLOB.DURATION_SESSION);
        final Writer writer = clob.getCharacterOutputStream();
        writer.write(data);
        writer.close();
        if (lobs == null) {
            lobs = new ArrayList();
        }
        lobs.add(clob);
        return clob;
    }

    /**
     * Registration is skipped for a non-callable statement, so OUT flags have no effect there.
     */
    private void registerOutParameters(Parameter[] params) throws SQLException {
        if (_statement instanceof CallableStatement) {
            final CallableStatement callableStatement = (CallableStatement) _statement;
            for (int i = 0; i < params.length; i++) {
                if (params[i].isOutParam()) {
                    callableStatement.registerOutParameter(params[i].getSequence(), params[i].getJdbcTypeCode());
                }
            }
        }
    }

    /**
     * Each OUT value is written back with setNativeValue on the same Parameter, which is how
     * callers receive results.
     */
    private void getOutParameters(Parameter[] params) throws SQLException {
        if (_statement instanceof CallableStatement) {
            final CallableStatement callableStatement = (CallableStatement) _statement;
            for (int i = 0; i < params.length; i++) {
                if (params[i].isOutParam()) {
                    final Object obj = callableStatement.getObject(params[i].getSequence());
                    params[i].setNativeValue(obj);
                }
            }
        }
    }

    /**
     * One DataType per column is created from the uppercased column type name and reused for every
     * row. Each cell is loaded with setNativeValue and read back with toString, so rows hold
     * string forms, such as Base64 text for byte data. All rows are read into memory before the
     * iterator is returned. A column type the type table does not support makes getInstance throw
     * IllegalArgumentException, which is not wrapped here.
     */
    private Iterator getResultRows() throws SQLException {
        final ResultSet rs = _statement.getResultSet();
        final ResultSetMetaData rsm = rs.getMetaData();
        final int cols = rsm.getColumnCount();
        final DataType[] types = new DataType[cols];
        final List rows = new ArrayList();
        for (int i = 0; i < cols; i++) {
            types[i] = getDataType(rsm.getColumnTypeName(i + 1).toUpperCase());
        }
        while (rs.next()) {
            String[] row = new String[cols];
            for (int i = 0; i < cols; i++) {
                types[i].setNativeValue(rs.getObject(i + 1));
                row[i] = types[i].toString();
            }
            rows.add(row);
        }
        return rows.iterator();
    }

    /**
     * Turns the reflection failures from creating the converter class into SQLException, with the
     * type name in the message.
     */
    private DataType getDataType(String typeName) throws SQLException {
        try {
            return DataTypeBase.getInstance(typeName);
        } catch (ClassNotFoundException e) {
            throw wrapBySQLException(e, typeName);
        } catch (IllegalAccessException e) {
            throw wrapBySQLException(e, typeName);
        } catch (InstantiationException e) {
            throw wrapBySQLException(e, typeName);
        }
    }

    private SQLException wrapBySQLException(Exception e, String typeName) {
        return new SQLException(Constants.MESSAGES.getMessage("common.invalid.type", typeName, e));
    }

    private void freeTemporaryLOBS(List blobs, List clobs) throws SQLException {
        if (blobs != null) {
            for (Iterator i = blobs.iterator(); i.hasNext();) {
                ((BLOB) i.next()).freeTemporary();
            }
        }
        if (clobs != null) {
            for (Iterator i = clobs.iterator(); i.hasNext();) {
                ((CLOB) i.next()).freeTemporary();
            }
        }
    }

    /**
     * Sets the field to null after closing, so a second call does nothing.
     */
    public synchronized void closeStatement() throws SQLException {
        if (_statement != null) {
            _statement.close();
        }
        _statement = null;
    }

    /**
     * On finalization, closes only statements this class prepared from a connection; a statement
     * passed in from outside is left to its owner.
     */
    protected void finalize() throws Throwable {
        if (_conn != null) {
            closeStatement();
        }
    }
}
