package com.ralvelor.swtools.tee.gui.domains_overview;

import java.util.List;

/**
 * Header column of the domains overview. Columns may nest, and each gives the domain index path
 * whose configs it shows.
 */
public interface IDomainsOverviewColumn {
	/**
	 *
	 * @return the name of the column
	 */
	String getName();

	/**
	 *
	 * @return the list of sub-columns contained in the current column. May be empty, but not null.
	 */
	List<IDomainsOverviewColumn> getSubColumns();

	/**
	 *
	 * @return the number of leaves
	 */
	int getLeafCount();

	/**
	 *
	 * @return an array of indices of the domains whose access control configs are used by this column
	 */
	int[] getDomainIndices();

}
