/*
 * Opens one JDBC connection from a driver class name, a URL and credentials, and runs SQL through
 * it. updateSubstitute executes statement text as given and returns the update count.
 * querySubstitute binds string values to placeholders, reads the first column of the first row and
 * converts it to a string through the DataType chosen by that column's database type name.
 * Failures in connecting or in choosing a DataType come back as SQLException with a message from
 * the package resources. close, also called from finalize, releases the shared statement and the
 * connection.
 */
package jp.galravan.commons.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import jp.galravan.commons.db.type.DataType;
import jp.galravan.commons.db.type.DataTypeBase;

/**
 *代替文字置換を含むDB接続で利用されるクラスです。
 */
public class DBMaster {

	/**
	 * One connection is shared by every query and update of this object, and one statement by every
	 * update; each query prepares a statement of its own.
	 */
	private Connection _connection = null;
	private Statement _statement = null;

	public DBMaster(String driverName, String url, String userName, String password) throws SQLException {
		try {
			// Instantiating the driver class lets it register with DriverManager before
			// getConnection; any failure here, including a bad class name, becomes a single
			// SQLException.
			Class.forName(driverName).newInstance();
			_connection = DriverManager.getConnection(url, userName, password);
			_statement = _connection.createStatement();
		} catch (Exception e) {
			throw new SQLException(Constants.MESSAGES.getMessage("dbmaster.error.connect", e));
		}
	}

	public void close() throws SQLException {
		if (_statement != null) {
			_statement.close();
		}
		if (_connection != null) {
			_connection.close();
		}
	}

	public int updateSubstitute(String sql) throws SQLException {
		return _statement.executeUpdate(sql);
	}

	public String querySubstitute(String sql, String... values) throws SQLException {
		ResultSet result = null;
		// Each value is bound to the placeholder of the same order, never pasted into the SQL text.
		PreparedStatement statement = _connection.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++) {
				statement.setString(i + 1, values[i]);
			}
			result = statement.executeQuery();
			ResultSetMetaData metaData = result.getMetaData();
			// Only the first row and column are read and any further rows are ignored; an empty
			// result raises an SQLException.
			if (result.next()) {
				String type = metaData.getColumnTypeName(1).toUpperCase();
				return toString(result.getObject(1), type);
			} else {
				throw new SQLException(Constants.MESSAGES.getMessage("dbmaster.error.notfound"));
			}
		} finally {
			// Runs in finally, so a failed bind, query or conversion still closes the result set
			// and the statement.
			if (result != null) {
				result.close();
			}
			statement.close();
		}
	}

	/**
	 * DataTypeBase.getInstance picks the type from the upper-cased column type name; each of its
	 * three reflection errors is wrapped with that name.
	 */
	private String toString(Object nativeValue, String typeName) throws SQLException {
		try {
			DataType data = DataTypeBase.getInstance(typeName);
			data.setNativeValue(nativeValue);
			return data.toString();
		} catch (ClassNotFoundException e) {
			throw wrapBySQLException(e, typeName);
		} catch (IllegalAccessException e) {
			throw wrapBySQLException(e, typeName);
		} catch (InstantiationException e) {
			throw wrapBySQLException(e, typeName);
		}
	}

	private SQLException wrapBySQLException(Exception e, String type) {
		String message = Constants.MESSAGES.getMessage("common.invalid.type", type, e);
		return new SQLException(message);
	}

	/**
	 * Gives classes in this package the shared connection, which this object still owns and
	 * closes.
	 */
	Connection getConnection() {
		return _connection;
	}

	@Override
	protected void finalize() throws Throwable {
		close();
	}

}
