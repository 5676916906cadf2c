/*
 * Checked exception RegExp's Base64 helpers throw to wrap a runtime failure; constructors pass
 * straight to Exception.
 */
package jp.galravan.commons.util2;

public class RegExpException extends Exception
{
	public RegExpException()
	{
		super();
	}
	public RegExpException( String message )
	{
		super( message );
	}
	public RegExpException( Throwable cause )
	{
		super( cause );
	}
	public RegExpException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
