/*
 * Holds all database links recorded for one part number in a read-only collection, with equality
 * and hashing that ignore the order of the links.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.Collection;
import java.util.Iterator;

class ProcessorPartNumberInfo {
    /** All dbs for given part number */
    @NonNull final Collection<ProcessorDbLink> dbLinks;

    ProcessorPartNumberInfo(@NonNull Collection<ProcessorDbLink> links) {
        super();
        dbLinks = CollectionsUtils.unmodifiableCollection(links);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ProcessorPartNumberInfo)) {
            return false;
        }
        ProcessorPartNumberInfo objInfo = ProcessorPartNumberInfo.class.cast(obj);
        // Sizes must match first; after that, each of the other's links must be contained here, so
        // order is ignored.
        if (this.dbLinks.size() != objInfo.dbLinks.size()) {
            return false;
        }

        Iterator<ProcessorDbLink> dbLinksIt = objInfo.dbLinks.iterator();
        while (dbLinksIt.hasNext()) {
            ProcessorDbLink link = dbLinksIt.next();
            if (!dbLinks.contains(link)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (ProcessorDbLink link : dbLinks) {
            // Summing the link hashes gives a result independent of iteration order, matching
            // equals, and null entries add nothing.
            hash += (link == null) ? 0 : link.hashCode();
        }
        return hash;
    }
}
