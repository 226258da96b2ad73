/*
 * Exposes the resource table infos and the resource tables a container holds.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import java.util.Collection;

public interface IActiveContextRefContainer {

	public Collection<ResourceTableInfo> getResourceTableInfos();

	public Collection<ResourceTable> getResourceTables();
}
