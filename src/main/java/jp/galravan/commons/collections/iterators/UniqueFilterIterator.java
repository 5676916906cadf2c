package jp.galravan.commons.collections.iterators;

import java.util.HashSet;
import java.util.Iterator;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.iterators.FilterIterator;

/**
 * Iterator decorator that only returns an unfiltered unique subset of its elements.
 */
public class UniqueFilterIterator extends FilterIterator {

	/**
	 * Constructs UniqueFilterIterator.
	 * @param iterator the underlying Iterator
	 */
	public UniqueFilterIterator(Iterator iterator) {
		super(iterator, new UniquePredicate());
	}

	/**
	 * The predicate that decides whether to return an element from the
	 * underlying Iterator.
	 */
	private static class UniquePredicate implements Predicate {

		/**
		 * Keeps every element seen so far, so memory grows with the number of distinct elements.
		 * Equality follows equals and hashCode.
		 */
		HashSet set = new HashSet();

		public boolean evaluate(Object object) {
			// add returns false for a repeat, so only the first occurrence passes; null also
			// passes once.
			return set.add(object);
		}

	}

}
