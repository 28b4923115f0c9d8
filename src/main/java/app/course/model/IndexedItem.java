/*
 * Extends Section with an order read from JSON plus an index that is set at runtime through
 * setIndex rather than from JSON.
 */
package app.course.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

public class IndexedItem extends Section
{
	/*
	 * JSON properties
	 */
	@JSONProperty
	public Integer order;

	/*
	 * Other properties
	 */
	public int index;
	
	/**
	 * Default constructor.
	 */
	public IndexedItem() { }

	public void setIndex(int index)
	{
		this.index = index;
	}
	
	public int getIndex()
	{
		return this.index;
	}
}
