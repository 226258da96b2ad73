/*
 * Supplies the file locations to hash and the stored MD5 XML, persists new hash XML, and receives
 * reports of substitution errors and missing files.
 */
package com.ralvelor.s32ds.cle.runtime.software.manager;

import java.util.Set;

public interface SoftwareManifestFilesManager {

	public Set<String> getCurrentFilesLocation();

	public String getMD5Properties();

	public void storeMD5SumPropirties(String fileMD5Sum);

	public void stringSubstitutionErrorHandling(String message);

	public void fileNotExistsErrorHandling(String location);
}
