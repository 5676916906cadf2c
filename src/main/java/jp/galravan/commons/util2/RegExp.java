/*
 * Static string helpers: literal replacement by index scanning, Perl5-style regex substitution
 * through one shared Perl5Util, escaping of regex metacharacters, and Base64 conversion. Each
 * regex method builds an expression of the form s/pattern/replacement/flags and hands it to
 * replace. escape and unescape run on substitute themselves, so escapeSubstitute runs the regex
 * engine three times. Base64 failures come out as the checked RegExpException.
 */
package jp.galravan.commons.util2;

import org.apache.commons.codec.binary.Base64;
import org.apache.oro.text.perl.MalformedPerl5PatternException;
import org.apache.oro.text.perl.Perl5Util;

public class RegExp
{
	private static final Perl5Util util =
		new Perl5Util();
	private static final Base64 base64 =
		new Base64();
	
	/**
	 * 単位語句の単純置換。
	 */
	public static String convertCharacterSet
		( String original, String in, String out )
	{
		int offset = 0;
		int index = -1;
			
		//置換対象が存在しない場合（空文字列を含む）は即元の文字列を返す
		index = original.indexOf( in );
		// indexOf with an empty in returns 0, so the length test is what stops the loop below from
		// never advancing; either case returns original untouched.
		if ( index < 0 || in.length() == 0 )
		{
			return original;
		}
		try
		{
			int wordLength = in.length();
			StringBuffer sb =
				new StringBuffer( original.length() + 200 );
			// Each pass copies the text before the match plus out, then resumes after the match.
			// Example: "a-b-c" with "-" to "+" appends "a+" and "b+", and the tail "c" gives
			// "a+b+c".
			while( index >= 0 )
			{
				sb.append
					( original.substring
							( offset, index ) + out );
					offset = index + wordLength;
					index = original.indexOf( in, offset );
			}
			sb.append
				( original.substring( offset, original.length() ) );
			
			return sb.toString();
		}
		catch( Exception e )
		{
		}
		return null;
	}

	/**
	 * 正規表現による置換処理メソッド。
	 * Perlライクな置換を行う処理で、正規表現による
	 * 変換を約束する。また、大文字小文字を問わず
	 * 置換となる。
	 */
	public static String substitute
		( String source, String in, String out )
	{
		// The g flag replaces every match and i ignores case; in is read as a regex and out may
		// use $1-style group references.
		return replace( source,
			"s/" + in + "/" 
			+ out + "/gi" );
	} 
	/**
	 * 正規表現を用いない単純な文字列置換メソッド。
	 * 大文字小文字は区別される。
	 */
	 public static String substituteMaked
		( String source, String in, String out )
	{
		//置換対象が含まれない場合（空文字列を含む）はそのまま返す
		if ( in.length() > 0 && source.indexOf( in ) > -1 )
		{
			//リターンオブジェクト
			StringBuffer sb =
				new StringBuffer( source.length() + 200 );
			// Each pass cuts source after the match, so inserted text is never scanned again.
			// Example: "x#{VALUE_1}y" with "5" gives "x5y".
			while ( source.indexOf( in ) > -1 )
			{
				//キーの場所情報を取得
				int s_index = source.indexOf( in );
				//メモリ圧縮の為に再管理
				String a = source.substring( 0, s_index );
				//次処理用の再セット
				source = source.substring
					 ( s_index + in.length() );
				//再詰替処理
				sb.append( a ).append( out );
			}
			
			sb.append( source );
			return sb.toString();
		}
		return source;
	}
	
	/**
	 * 正規表現による置換処理メソッド。
	 * Perlライクな置換を行う処理で、正規表現による
	 * 変換を約束する。
	 * 「substitute」メソッドとの差は大文字小文字を
	 * 区別する点に差異がある。
	 */
	public static String substituteCaseSsensitivity
		( String source, String in, String out )
	{
		return replace( source,
			"s/" + in + "/"
			+ out + "/g" );
	}
	/**
	 * エスケープ文字を考慮した正規表現による置換処理メソッド。
	 * Perlライクな置換を行う処理で、正規表現による
	 * 変換を約束する。
	 * 「substitute」メソッドとの差は、in/outに含まれる
	 * 正規表現のメタ文字をエスケープしてから置換する点となる。
	 * sourceはそのまま置換対象とする。
	 */
	public static String escapeSubstitute
		( String source, String in, String out )
	{
		//準備
		String expresson = "s/" +
				escape
					( in ) + "/" +
				escape
					( out ) + "/gi";
		
		return replace(
			source, expresson );
	}
	/**
	 * 大文字小文字を区別する、エスケープ文字を考慮した
	 * 正規表現による置換処理メソッド
	 */
	public static String escapeSubstituteCaseSsensitivity
		( String source, String in, String out )
	{
		//準備
		String expresson = "s/" +
				escape
					( in ) + "/" +
				escape
					( out ) + "/g";
		
		return replace(
			source, expresson );
	}
	
	/**
	 * 正規表現 置換処理実行メソッド
	 */
	private static String replace( String source, String replace )
		throws MalformedPerl5PatternException
	{
		return util.substitute( replace, source );
	}
	
	public static String escape( String s )
	{
		// Puts a backslash before each of \ | ( ) [ ] { } ^ $ * + ? and . so "a.b" becomes "a\.b";
		// unescape removes that backslash again.
		return substitute( s,
			"([\\\\\\|\\(\\)\\[\\]\\{\\}\\^\\$\\*\\+\\?\\.])", "\\\\$1" );
	}
	public static String unescape( String s )
	{
		return substitute( s,
			"\\\\([\\\\\\|\\(\\)\\[\\]\\{\\}\\^\\$\\*\\+\\?\\.])", "$1" );
	}
	public static String encode( String text, String original, String encoding )
	{
		return text;
	}
	
	public static String base64Encode( byte[] bytes )
		throws RegExpException
	{
		try
		{
			// Base64 output is ASCII, so decoding it with the platform default charset gives the
			// same text.
			return new String( base64.encode( bytes ) );
		}
		catch( RuntimeException e )
		{
			throw new RegExpException( e );
		}
	}
	public static byte[] base64Decode( String text )
		throws RegExpException
	{
		try
		{
			return base64.decode( text.getBytes() );
		}
		catch( RuntimeException e )
		{
			throw new RegExpException( e );
		}
	}
}
