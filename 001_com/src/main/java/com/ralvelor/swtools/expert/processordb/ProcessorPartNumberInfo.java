/*
 * Holds the DB links for one part number and compares two instances by their links regardless of
 * order, with a hash that is also independent of order.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.Collection;

/** Class holding references to \c ProcessorDbLink's (and thus DB files) for a specific part number.
 *
 */
class ProcessorPartNumberInfo {

	@NonNull
	final Collection<ProcessorDbLink> dbLinks;

	
	ProcessorPartNumberInfo(@NonNull Collection<ProcessorDbLink> dbLinks) {
		this.dbLinks = CollectionsUtils.unmodifiableCollection(dbLinks);
	}


	@Override
	public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof ProcessorPartNumberInfo)) {
			return false;
		}
		ProcessorPartNumberInfo objInfo = (ProcessorPartNumberInfo)obj;
		// Instances count as equal when the sizes match and every link of obj is found here;
		// iteration order is ignored.
		if (dbLinks.size() != objInfo.dbLinks.size()) {
			return false;
		}
		for (IProcessorDbLink link : objInfo.dbLinks) {
			if (!dbLinks.contains(link)) {
				return false;
			}
		}
		return true;
	}


	@Override
	public int hashCode() {
		int hash = 0;
		for (IProcessorDbLink link : dbLinks) {
			// A sum does not depend on order, so links with hashes 3 and 5 give 8 in either order;
			// a null link adds 0.
			hash += (link == null) ? 0 : link.hashCode();
		}
		return hash;
	}
}
