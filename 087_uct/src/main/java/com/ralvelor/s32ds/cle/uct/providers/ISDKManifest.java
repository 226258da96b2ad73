package com.ralvelor.s32ds.cle.uct.providers;

import com.ralvelor.s32ds.cle.uct.manifest.xml.Manifest;

/**
 * An SDK manifest file and its content.
 */
public interface ISDKManifest {

	/**
	 * @return the name of the manifest file, e.g. its full path
	 */
	String getManifestName();

	/**
	 * @return the simple name of the manifest, shown to the user
	 */
	String getManifestSimpleName();

	/**
	 * @return the root element read from the manifest
	 */
	Manifest getInstance();
}
