package com.ralvelor.swtools.resourcetables.model.data.documentation;

import java.util.List;

/**
 * Interface exposing own provider of the secondary contents hierarchy.
 */
public interface ISectionsProvider {

	/**
	 * Returns the list of all sections from the secondary contents.
	 * 
	 * @return list of all secondary content sections, empty list if no secondary contents defined
	 */
	public List<Section> getSections();

	/**
	 * Returns {@code true} if the secondary contents contains the secondary hierarchy of the menu sections.
	 *
	 * @return {@code true} if the secondary contents contains the secondary hierarchy of the menu sections
	 */
	public boolean hasSubSections();
}
