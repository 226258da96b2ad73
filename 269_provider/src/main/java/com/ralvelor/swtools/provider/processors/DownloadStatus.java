/*
 * Result of one download or update attempt; the two predicates group the values into success and
 * failure for callers.
 */
package com.ralvelor.swtools.provider.processors;

public enum DownloadStatus {
	OFFLINE,
	CURRENT,
	UPDATED,
	ERROR, 
	DISK_ERROR,	
	NOT_FOUND,
	CANCELLED;
	public boolean isCurrentOrUpdated() {
		return switch(this) {
			case CURRENT, UPDATED -> true;
			default -> false;
		};
	}
	
	public boolean isErrorOrCancelled() {
		return switch(this) {
			case ERROR, DISK_ERROR, CANCELLED -> true;
			default -> false;
		};
	}	
}
