/*
 * Declares an empty package-private class with no fields or methods.
 */
package jp.galravan.commons.collections.iterators;

class UniqueFilterIterator$1 {

}
