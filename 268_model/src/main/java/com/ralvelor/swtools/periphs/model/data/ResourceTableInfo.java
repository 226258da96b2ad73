/*
 * Pairs a loaded ResourceTable with the path of the file it came from, so callers can trace each
 * table back to its file. Equality and hashing require both to match.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;

public class ResourceTableInfo {
	private @NonNull ResourceTable resourceTable;
	/**
	 * ResourceTablesProvider fills this with the file's absolute path.
	 */
	private @NonNull String fileName;
	
	public ResourceTableInfo(@NonNull ResourceTable resourceTable, @NonNull String fileName) {
		this.resourceTable = resourceTable;
		this.fileName = fileName;
	}
	
	public @NonNull ResourceTable getResourceTable() {
		return resourceTable;
	}
	
	public @NonNull String getFileName() {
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
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResourceTableInfo other = (ResourceTableInfo)obj;
		if (!resourceTable.equals(other.resourceTable))
			return false;
		if (!fileName.equals(other.fileName))
			return false;
		return true;
	}
}
