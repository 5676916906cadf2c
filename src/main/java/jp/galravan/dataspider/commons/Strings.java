/*
 * Caches one Strings per resource name, each wrapping a ResourceManager loaded with this class's
 * loader. The Package, Class and Object overloads reduce their argument to a package name and
 * share that cache.
 */
package jp.galravan.dataspider.commons;

import java.util.HashMap;
import java.util.Map;

import jp.galravan.dataspider.component.ontconverter.ResourceManager;

public class Strings
{
	private static final Map _pool = new HashMap();
	private final ResourceManager _resourceManager;
	private Strings( String name )
	{
		_resourceManager = ResourceManager.getManager( name, Strings.class.getClassLoader() );
	}
	/**
	 * Synchronized so that concurrent callers with the same name get one shared instance.
	 */
	public synchronized static Strings getInstance( String name )
	{
		if( _pool.containsKey( name ) )
		{
			return ( Strings )_pool.get( name );
		}
		Strings strings = new Strings( name );
		_pool.put( name, strings );
		return strings;
	}
	public static Strings getInstance( Package pkg )
	{
		return getInstance( pkg.getName() );
	}
	public static Strings getInstance( Class clazz )
	{
		String name = clazz.getName();
		// Drops the simple class name, so "a.b.Reader" shares the bundle named "a.b"; the class
		// must have a package.
		return getInstance( name.substring( 0, name.lastIndexOf( '.' ) ) );
	}
	public static Strings getInstance( Object o )
	{
		return getInstance( o.getClass() );
	}
	public String getString( String key )
	{
		return _resourceManager.getString( key );
	}
	public int getInt( String key )
	{
		return Integer.parseInt( _resourceManager.getString( key ) );
	}
	public boolean equals( String key, String value )
	{
		return getString( key ).equalsIgnoreCase( value );
	}
}
