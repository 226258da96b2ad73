/*
 * Pairs a loaded resource table with the path of the file it came from. Two infos are equal only
 * when both the table and the path are equal, and the hash uses the same two fields.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Class stores Resource table data
 */

public class ResourceTableInfo {
	private ResourceTable resourceTable;
	private String fileName;

	/**
	 * Neither argument is checked here, yet hashCode and equals dereference both fields, so both
	 * must be non-null.
	 */
	public ResourceTableInfo(ResourceTable resourceTable, String fileName) {
		this.resourceTable = resourceTable;
		this.fileName = fileName;
	}

	/**
	 * @return the resource table
	 */
	public ResourceTable getResourceTable() {
		return resourceTable;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + resourceTable.hashCode();
		result = prime * result + fileName.hashCode();
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		final ResourceTableInfo other = (ResourceTableInfo) obj;
		if (!resourceTable.equals(other.resourceTable)) return false;
		if (!fileName.equals(other.fileName)) return false;
		return true;
	}

}
