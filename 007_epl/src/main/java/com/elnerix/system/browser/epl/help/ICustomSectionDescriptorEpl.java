package com.elnerix.system.browser.epl.help;

import com.elnerix.system.browser.epl.ISectionDescriptorEpl;
import com.elnerix.system.browser.epl.ISectionEpl;

import org.eclipse.jface.viewers.IFilter;

/**
 * Section descriptor that supplies its own section instance, an optional filter for the objects it
 * applies to, and the label of the section it follows.
 */
public interface ICustomSectionDescriptorEpl extends ISectionDescriptorEpl {
	/**
	 * checks whether this section can be added to the given object
	 * @return a object filter, or <code>null</code>
	 * @see IFilter
	 */
	IFilter getFilter();
	
	/**
	 * @return the section
	 */
	ISectionEpl getSection();
	/**
	 * returns the label for the section after which this section is
	 * to be placed
	 * @return a string label of an existing section
	 */	
	String getAfterSection();
}
