/*
 * Models a page loaded from JSON, with search text, keywords, bookmark and hidden flags, an init
 * script, icon, page type, background audio id and size. Two Pages are equal when their ids match,
 * and in lists every page reports the Searchable type.
 */
package app.course.model;

import app.resources.DrawableIds;

import com.pelneria.android.surge9.script.data.constant.PageType;
import com.pelneria.android.surge9.script.data.model.Media;
import com.pelneria.android.surge9.script.data.model.Script;
import com.pelneria.android.surge9.script.data.model.Size;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

import java.util.ArrayList;
import java.util.Date;

/**
 * Class that represents a Page entity.
 *
 */
public class Page extends Section implements Identifiable, ListItem
{
	/*
	 * JSON properties
	 */
	@JSONProperty
	public String searchTitle;
	@JSONProperty
	public String searchResultsDesc;
	@JSONProperty
	public ArrayList<String> keywords;
	@JSONProperty
	public Date lastUpdateDate;
	@JSONProperty
	public Boolean bookmarked;
	@JSONProperty(type = JSONVariableType.String)
	public Script initScript;
	@JSONProperty(type = JSONVariableType.Object)
	public Media icon;
	@JSONProperty
	public Boolean guidelinesEnabled;
	@JSONProperty(isNullable = false, useDefault = true)
	public PageType pageType;
	@JSONProperty
	public Integer backgroundAudioId;
	@JSONProperty
	public Boolean isHidden;
	@JSONProperty(type = JSONVariableType.Object)
	public Size size;
	
	/**
	 * Default constructor.
	 */
	public Page() { }

    @Override
    public String getName()
    {
        return getTitle();
    }

    /**
     * Equality and hashCode both use only the id.
     */
    @Override
	public boolean equals(Object o)
	{
		// Only ids are compared, so pages with the same id but different content are equal, and a
		// Page never equals an object that is not a Page.
		return o instanceof Page && ((Page)o).getId() == getId();	
	}

	@Override
	public int hashCode()
	{
		// Based on the id, consistent with equals.
		return String.valueOf(getId()).hashCode();
	}

    public Integer getBackgroundAudioId()
    {
		return this.backgroundAudioId;
	}
	
	public Media getIcon()
	{
		return this.icon;
	}
	
	public Script getInitScript()
	{
		return this.initScript;
	}
	
	public PageType getPageType()
	{
		return this.pageType;
	}

	public Boolean isVisible()
	{
		// A page is visible only when isHidden is explicitly false. A null isHidden reads as
		// hidden, so the result is never null despite the Boolean return type.
		return this.isHidden != null && !this.isHidden;
	}
	
	@Override
	public ListItemType getListType()
	{
		return ListItemType.Searchable;
	}

	@Override
	public int getListIconResource()
	{
		return DrawableIds.ic_resources_documents_list_selector;
	}
	
}
