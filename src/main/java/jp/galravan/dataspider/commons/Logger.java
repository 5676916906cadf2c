/*
 * Logs localized messages through a LoggingContext. Each level method turns a short key into the
 * resource key LEVEL_ClassName_key, looks its text up in a Strings bundle, and fills the
 * #{VALUE_1} to #{VALUE_3} placeholders before forwarding. The class-based constructors use the
 * simple class name and the Strings bundle of that class's package, so the bundle must hold keys
 * such as INFO_Reader_start for a class named Reader. getExceptionMessage builds text the same way
 * with the EXCEP prefix but only returns it.
 */
package jp.galravan.dataspider.commons;

import com.appresso.ds.common.fw.LoggingContext;

import jp.galravan.commons.util2.RegExp;

public class Logger
{
	private static final String DEBUG = "DEBUG";
	private static final String INFO = "INFO";
	private static final String WARN = "WARN";
	private static final String ERROR = "ERROR";
	private static final String EXCEPTION = "EXCEP";
	private LoggingContext _log;
	private Strings _strings;
	private String _className;
	
	public Logger( LoggingContext context, Strings strings, String className )
	{
		_log = context;
		_strings = strings;
		_className = className;
	}
	public Logger( LoggingContext context, Strings strings, Class clazz )
	{
		_log = context;
		_strings = strings;
		_className = clazz.getName();
		// Keeps only the text after the last dot, so "a.b.Reader" becomes "Reader"; a nested class
		// keeps its "$" part, as in "Outer$Inner".
		_className = _className.substring( _className.lastIndexOf( '.' ) + 1 );
	}
	public Logger( LoggingContext context, Strings strings, Object o )
	{
		this( context, strings, o.getClass() );
	}
	public Logger( LoggingContext context, Class clazz )
	{
		this( context, Strings.getInstance( clazz ), clazz );
	}
	public Logger( LoggingContext context, Object o )
	{
		this( context, Strings.getInstance( o ), o );
	}
	/**
	 * A String argument resolves to the key overload below, so only non-String objects reach this
	 * method; they are logged as their toString text without any lookup.
	 */
	public void debug( Object message )
	{
		_log.debug( message.toString() );
	}
	public void debug( String key )
	{
		_log.debug( getMessage( DEBUG, key ) );
	}
	public void debug( String key, String value1 )
	{
		_log.debug( replace( getMessage( DEBUG, key ), value1 ) );
	}
	public void debug( String key, String value1, String value2 )
	{
		_log.debug( replace( getMessage( DEBUG, key ), value1, value2 ) );
	}
	public void debug( String key, String value1, String value2, String value3 )
	{
		_log.debug( replace( getMessage( DEBUG, key ), value1, value2, value3 ) );
	}
	public void error( Object message )
	{
		_log.error( message.toString() );
	}
	public void error( String key )
	{
		_log.error( getMessage( ERROR, key ) );
	}
	public void error( String key, String value1 )
	{
		_log.error( replace( getMessage( ERROR, key ), value1 ) );
	}
	public void error( String key, String value1, String value2 )
	{
		_log.error( replace( getMessage( ERROR, key ), value1, value2 ) );
	}
	public void error( String key, String value1, String value2, String value3 )
	{
		_log.error( replace( getMessage( ERROR, key ), value1, value2, value3 ) );
	}
	public void warn( Object message )
	{
		_log.warn( message.toString() );
	}
	public void warn( String key )
	{
		_log.warn( getMessage( WARN, key ) );
	}
	public void warn( String key, String value1 )
	{
		_log.warn( replace( getMessage( WARN, key ), value1 ) );
	}
	public void warn( String key, String value1, String value2 )
	{
		_log.warn( replace( getMessage( WARN, key ), value1, value2 ) );
	}
	public void warn( String key, String value1, String value2, String value3 )
	{
		_log.warn( replace( getMessage( WARN, key ), value1, value2, value3 ) );
	}
	public void info( Object message )
	{
		_log.info( message.toString() );
	}
	public void info( String key )
	{
		_log.info( getMessage( INFO, key ) );
	}
	public void info( String key, String value1 )
	{
		_log.info( replace( getMessage( INFO, key ), value1 ) );
	}
	public void info( String key, String value1, String value2 )
	{
		_log.info( replace( getMessage( INFO, key ), value1, value2 ) );
	}
	public void info( String key, String value1, String value2, String value3 )
	{
		_log.info( replace( getMessage( INFO, key ), value1, value2, value3 ) );
	}
	public String getExceptionMessage( String key )
	{
		return getMessage( EXCEPTION, key );
	}
	public String getExceptionMessage( String key, String value1 )
	{
		return replace( getMessage( EXCEPTION, key ), value1 );
	}
	public String getExceptionMessage( String key, String value1, String value2 )
	{
		return replace( getMessage( EXCEPTION, key ), value1, value2 );
	}
	public String getExceptionMessage( String key, Throwable t )
	{
		// The throwable's toString follows on a new line. The overloads below fill placeholders
		// after it is appended, so placeholder text inside that string is filled too.
		return getExceptionMessage( key ) + "\n" + t;
	}
	public String getExceptionMessage( String key, String value1, Throwable t )
	{
		return replace( getExceptionMessage( key, t ), value1 );
	}
	public String getExceptionMessage( String key, String value1, String value2, Throwable t )
	{
		return replace( getExceptionMessage( key, t ), value1, value2 );
	}
	private String getMessage( String type, String key )
	{
		// Example: type "WARN", class "Reader" and key "open" give the resource key
		// "WARN_Reader_open".
		return _strings.getString( type + "_" + _className + "_" + key );
	}
	private String replace( String message, String value1 )
	{
		return RegExp.substituteMaked( message, "#{VALUE_1}", value1 );
	}
	private String replace( String message, String value1, String value2 )
	{
		return replace( RegExp.substituteMaked( message, "#{VALUE_2}", value2 ), value1 );
	}
	private String replace( String message, String value1, String value2, String value3 )
	{
		// Fills the highest placeholder first and recurses down to #{VALUE_1}. Each pass scans the
		// whole message, so a value that contains a lower-numbered placeholder is filled as well.
		// Example: "#{VALUE_1} of #{VALUE_2}" with "a" and "b" gives "a of b".
		return replace( RegExp.substituteMaked( message, "#{VALUE_3}", value3 ), value1, value2 );
	}
}
