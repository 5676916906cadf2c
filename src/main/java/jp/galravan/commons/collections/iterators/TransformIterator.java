package jp.galravan.commons.collections.iterators;

import java.util.Iterator;

import org.apache.commons.collections.Transformer;
import org.apache.commons.collections.iterators.ProxyIterator;

/**
 * ターゲットIteratorの<code>next()</code>に対して、<code>Transformer</code>で変換します。
 */
public class TransformIterator extends ProxyIterator {

	/**
	 * <code>Transformer</code>
	 */
	private Transformer transformer = null;

	/**
	 * デフォルトコンストラクタ
	 */
	public TransformIterator() {

	}

	/**
	 * ターゲットのIteratorを指定します。
	 * @param iterator ターゲットIterator
	 */
	public TransformIterator(Iterator iterator) {
		super(iterator);
	}

	/**
	 * ターゲットのIteratorと、<code>Transformer</code>を指定します。
	 * @param iterator iterator
	 * @param transformer 変換をするためのTransformer
	 */
	public TransformIterator(Iterator iterator, Transformer transformer) {
		super(iterator);
		this.transformer = transformer;
	}

	/**
	 * ターゲットの<code>next()</code>に対して、<code>Transformer</code>で変換して返します。
	 * {@inheritDoc}
	 */
	@Override
	public Object next() {
		// Each element is converted as it is taken, so changing the transformer affects only
		// elements not yet returned.
		return transform(super.next());
	}

	/**
	 * 変換するための<code>Transformer</code>を返します
	 * @return Transformer
	 */
	public Transformer getTransformer() {
		return transformer;
	}

	/**
	 * 変換するための<code>Transformer</code>を指定します
	 * @param transformer Transformer
	 */
	public void setTransformer(Transformer transformer) {
		this.transformer = transformer;
	}

	/**
	 * 変換を行うメソッドです。
	 * オーバライドすることで、別の変換を実現できます。
	 * @param object 変換対象
	 * @return 変換後のオブジェクト
	 */
	protected Object transform(Object object) {
		// This goes through getTransformer so an override is used. With no transformer, elements
		// pass through unchanged.
		final Transformer t = getTransformer();
		if (t != null) {
			return t.transform(object);
		}
		return object;
	}

}
