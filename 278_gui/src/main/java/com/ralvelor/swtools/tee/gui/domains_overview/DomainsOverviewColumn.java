/*
 * Column model node for the domains overview, holding a name, child columns and the index path of
 * the domain it shows.
 */
package com.ralvelor.swtools.tee.gui.domains_overview;

import java.util.List;

public class DomainsOverviewColumn implements IDomainsOverviewColumn {
	private String name;
	private List<IDomainsOverviewColumn> subColumns;
	private int[] indices;

	public DomainsOverviewColumn(String name, List<IDomainsOverviewColumn> subColumns, int[] indices) {
		super();
		this.name = name;
		this.subColumns = subColumns;
		this.indices = indices;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<IDomainsOverviewColumn> getSubColumns() {
		return subColumns;
	}

	@Override
	public int getLeafCount() {
		// A childless column counts as one leaf; for example, children with 2 and 3 leaves give 5.
		return subColumns.isEmpty() ? 1 : subColumns.stream().mapToInt(IDomainsOverviewColumn::getLeafCount).sum();
	}

	@Override
	public int[] getDomainIndices() {
		return indices;
	}

}
