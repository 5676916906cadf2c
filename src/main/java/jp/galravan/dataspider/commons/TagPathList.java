/*
 * Tracks the open element path as two parallel stacks of tag names and attributes, which add
 * pushes and remove pops together.
 */
package jp.galravan.dataspider.commons;

import java.util.Iterator;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class TagPathList
{
	private final Stack _tags = new Stack();
	private final Stack _attributes = new Stack();
	public void add( String tag, Attributes attributes )
	{
		if( attributes == null )
		{
			// Null becomes an empty AttributesImpl, so both stacks stay the same depth.
			attributes = new AttributesImpl();
		}
		_tags.push( tag );
		_attributes.push( attributes );
	}
	public void remove()
	{
		_tags.pop();
		_attributes.pop();
	}
	public int getLevel()
	{
		// Zero-based depth of the innermost tag; -1 when empty.
		return _tags.size() - 1;
	}
	public String getTagPath()
	{
		StringBuffer tagPath = new StringBuffer();
		// Stack iterates bottom up, so pushing "root" then "item" gives "root/item".
		for( Iterator itr = _tags.iterator(); itr.hasNext(); )
		{
			tagPath.append( itr.next() );
			if( itr.hasNext() )
			{
				tagPath.append( "/" );
			}
		}
		return tagPath.toString();
	}
	public Attributes getAttributes()
	{
		return ( Attributes )_attributes.get( getLevel() );
	}
}
