package jp.galravan.commons.util2;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.collections.LRUMap;

/**
 * アプリケーション共通用object保持目的Factoryクラス
 * このクラスにてインスタンス保持バケットをグローバルなどの適用範囲
 * で持つ事によりアプリケーション単位やJVMインスタンス単位など
 * 様々なスコープでのインスタンス保持が可能となる。
 * 尚、キーに同一値を保持する場合は上書きとして扱う為
 * 本キャッシュを使用する場合はキーの重複などに関して注意すること。
 * また、このクラスはスレッドセーフになっておらず、使用者がスレッドセーフとしたい場合は、
 * 使用者にて同期制御をおこっなわなければならない点、ご注意頂きたい。
 * 
 */
public class ObjectCache
{
	/**
	 * Defaults used when the ObjectCacheSetting bundle is missing or a value does not parse; a
	 * failure on the first key also leaves the second key at its default.
	 */
	private static ResourceBundle resourceBundle;
	private static int domain_bucket_maximum = 100000;
	private static int default_cart_maximum = 10000;
	private static String application_scope_control = "$object_cache_global_instance";
	
	//ドメイン数分のバケット保持用
	private static LRUMap cacheDomainBuckets;

	//キャッシュドメイン内部での
	//オブジェクト管理に使われるLRU Map
	private LRUMap cachedObjects;
	
	//スレッドの排他制御オブジェクト
	private static Object singleLockObject = new Object();
	//設定読み込み状況のチェック用
	private static boolean doItApplication = false;
	
	/**
	 * Instances are made only through getInstance, so every cache is registered in the shared
	 * domain map.
	 */
	private ObjectCache( int maximumSize )
	{
		//キャッシュオブジェクトの生成
		cachedObjects =
			new LRUMap( maximumSize );
	}
	/**
	 * ドメインバケット保持数の最大値を変更する為の
	 * メソッド。
	 * @param maximumSize
	 */
	public void setDomainMaximumSize( int maximumSize )
	{
		// Although called on an instance, this resizes the static map shared by every domain.
		cacheDomainBuckets.setMaximumSize
			( maximumSize );
	}
	/**
	 * ObjectCacheインスタンスの生成処理。
	 */
	public static ObjectCache getInstance
			 ( String scope, String name, int maximumSize )
	{
		//シングルトンによるオブジェクトキャッシュの生成の場合
		if ( !doItApplication )
		{
			//クリティカルエリアの設定
			synchronized ( singleLockObject )
			{
				// Settings are read once per JVM; any exception is swallowed and the defaults
				// above stay in effect.
				try
				{
					//リソースバンドルの読み込み
					resourceBundle = ResourceBundle.getBundle
						 ( "jp.galravan.commons.util2.ObjectCacheSetting" );
					//バケット数の読み込み
					domain_bucket_maximum = Integer.parseInt
						( resourceBundle.getString( "domain_bucket_maximum" ) );
					//デフォルトバケット数の読み込み＆設定
					default_cart_maximum = Integer.parseInt
						( resourceBundle.getString
							( "default_cart_maximum" ) );
				}
				//読み込みエラーの場合は規定値を設定にて処理する
				catch ( Exception e )
				{
				}
				
				//チェック用trueセット
				doItApplication = true;
			}
		}
		
		//ドメインのスコープ処理分岐作成
		String hashRegistKey = scope + name;	
		
		//クリティカルエリアの設定
		synchronized ( singleLockObject )
		{	
			//ドメインバケットの生成
			if ( cacheDomainBuckets == null )
			{
				//レコードが無い場合は新規の生成処理
				cacheDomainBuckets = new LRUMap 
					( domain_bucket_maximum );
			}
		
			//既にキーが存在しなければ新規に生成してあげる
			if ( !cacheDomainBuckets.containsKey
					( hashRegistKey ) )
			{
				// maximumSize applies only when the bucket is first created; later calls with the
				// same scope and name return the existing bucket at its original size.
				ObjectCache cache = new ObjectCache( maximumSize );
				//ドメインに対するバケットの管理セット
				cacheDomainBuckets.put( hashRegistKey, cache );
			}
		
			//処理したドメインに対するバケットを返却しる
			return ( ObjectCache )
				cacheDomainBuckets.get( hashRegistKey );
		} 
	}
	/**
	 * Scope and name are joined with no separator, so different pairs with the same joined text
	 * share one bucket.
	 */
	public static ObjectCache getInstance
			 ( String name, int maximumSize )
	{
		return getInstance( application_scope_control, name, maximumSize );
	}
	public static ObjectCache getInstance( String name )
	{	
		//生成時の最大数は設定よりロードする
		return getInstance( name, default_cart_maximum );
	}
	
	/**
	 * 全保持バケットドメインの破棄処理
	 */
	public static void cleanAllDomainBuckets()
	{
		// Cache objects handed out earlier stay usable but are no longer registered, so
		// getInstance creates new empty ones.
		synchronized ( singleLockObject )
		{
			//インスタンスの再生成
			cacheDomainBuckets = new LRUMap( domain_bucket_maximum );
		}
	}
	
	/**
	 * ドメイン別の破棄処理
	 */
	public static int cleanDomainBuckets( String scope )
	{
		//マップが取得できない場合は既に未登録となる
		if ( cacheDomainBuckets == null )
		{
			// Nothing has been registered yet, so there is nothing to remove.
			return 0;
		}
		
		// The map is walked under the same lock as every registration and removal.
		synchronized ( singleLockObject )
		{
			//保持バケットのキーのイテレータを取得する
			Iterator it = cacheDomainBuckets.keySet().iterator();
			//バケットが取得できない場合は既に未登録となる
			if ( it == null )
			{
				return 0;
			}
		
			// A key matches when scope appears anywhere in it, not only as a prefix, so an empty scope
			// removes every bucket.
			String key;
			int cleanCount = 0;
			//キーのイテレータが取れる場合に処理を行う
			while ( it.hasNext() )
			{
				//キー情報の取得
				key = ( String )
					it.next();
				
				//スコープ指定サブストリングによるチェック
				if ( key.indexOf( scope ) >=0 )
				{
					//ドメイン情報よりターゲット値が一致した場合はキーを削除する
					it.remove();
					//削除カウントのインクリ
					cleanCount++;
				}	
			}
		
			//削除したドメイン数を返す
			return cleanCount;
		}
		
	}
	
	/**
	 * バケットドメインの破棄処理
	 */
	public static void removeDomainBuckets( String scope, String name )
	{
		//マップが取得できない場合は既に未登録となる
		if ( cacheDomainBuckets == null )
		{
			return;
		}
		
		synchronized ( singleLockObject )
		{	
			//キーの削除
			cacheDomainBuckets.remove( scope + name );
		}
	}
	
	/**
	 * バケットドメインの破棄処理
	 */
	public static void removeDomainBuckets( String name )
	{
		//マップが取得できない場合は既に未登録となる
		if ( cacheDomainBuckets == null )
		{
			return;
		}
		
		synchronized ( singleLockObject )
		{	
			//キーの削除
			cacheDomainBuckets.remove( application_scope_control + name );
		}
	}
	
	//以降、LRUMapのメソッドを当クラスにも定義する。--------------------
	/**
	 * 個別キーによるカート削除処理
	 */
	public void removeCart( Object key )
	{
		//マップが取得できない場合は既に未登録となる
		if ( cacheDomainBuckets == null )
		{
			return;
		}
		
		// The guard checks the domain map, not this cache's own map.
		cachedObjects.remove( key );
	}
	
	//LRU Mapのメソッドをそのまま利用する---------------------------------
	/**
	 * Returns true if the specified key is present
	 * in the cache, false otherwise.
	 * @param key LRUMap要素のkey
	 * @return キーの存在の有無
	 */
	public boolean containsKey
		( Object key )
	{
		//転送するだけ
		return cachedObjects.containsKey
			( key );
	}
	/**
	 * Returns true if the specified value is present
	 * in the cache, false otherwise.
	 * @param value LRUMap要素のvalue
	 * @return 値の存在の有無
	 */	
	public boolean containsValue
		( Object value )
	{
		//転送するだけ
		return cachedObjects.containsValue
			( value );
	}
	
	/**
	 * Retrieves the specified object from the
	 * cache.
	 * @param key 取得するキー
	 * @return 取得されたオブジェクト
	 */	
	public Object get
		( Object key )
	{
		//転送するだけ
		return cachedObjects.get
			( key );
	}
	
	/**
	 * Places the specified object in the cache and associates
	 * it with the specified key.  If the cache is full, the
	 * least recently accessed object will be purged to make
	 * room for the new one.
	 * @param key
	 * @param value
	 */
	public void put
		( Object key, Object value )
	{
		//転送するだけ
		cachedObjects.put
			( key, value );
	}
	
	/**
	 * Removes the specified object from the cache.
	 * @param key 削除するキー
	 */
	public boolean remove( String key )
	{
		// Returns whether the key was present before removal.
		if ( cachedObjects.containsKey( key ) )
		{
			cachedObjects.remove( key );
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the size of the cache.
	 * @return カート数の取得
	 */
	public int size()
	{
		return cachedObjects.size();
	}
	
	/**
	 * キー要素のリストの取得
	 */
	public Iterator keys()
	{
		return 	cachedObjects.keySet().iterator();
	}
	
	/**
	 * キーセット要素の取得
	 */
	public Set keySet()
	{
		return cachedObjects.keySet();
	}
	
	/**
	 * 保持要素の全件文字列化
	 */
	@Override
	public String toString()
	{
		// Every key is cast to String, so this throws ClassCastException if any key is of another
		// type.
		Iterator it = keySet().iterator();
		StringBuffer sb = new StringBuffer();
		if ( it != null )
		{
			String s;
			while ( it.hasNext() )
			{
				s = ( String )
					it.next();
				Object o = get( s );
				sb.append( s + ": " + o + "\n" );
			}
			
		}
		
		return sb.toString();
	}
}
