/*
 * Maps the quadspi_profile XML element onto the shared storage profile type and adds no fields or
 * behaviour of its own.
 */
package com.ralvelor.swtools.provider.configuration.storage.quadspi;

import com.ralvelor.swtools.provider.configuration.storage.StorageBaseProfile;

import org.simpleframework.xml.Root;

@Root(name = StorageQuadSPIProfile.TAG_QUADSPI_PROFILE, strict = false)
public class StorageQuadSPIProfile extends StorageBaseProfile {

	/** Storage XSD/XML tag name: &lt;quadspi_profile&gt; */
	static final String TAG_QUADSPI_PROFILE = "quadspi_profile";
}
