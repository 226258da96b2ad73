package com.ralvelor.swtools.sdkproject.opencmsis.gpdsc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The {@link Release} Simple XML root element contains all the information
 * required from the gpdsc file for a single release.
 */
@Root(name = GpdscConstants.RELEASE, strict = false)
public class Release {

	@Attribute(name = GpdscConstants.VERSION)
	private String version = GpdscConstants.DEFAULT_VERSION;

	/**
	 * The timestamp is the element's text. required=false lets a release with no text be read.
	 */
	@Text(required = false)
	private String timeStamp;

	public Release(String version, String timeStamp) {
		/* Set version */
		this.version = version;
		/* Set timestamp */
		this.timeStamp = timeStamp;
	}

	/**
	 * Keeps the default version "1.0.0".
	 */
	public Release(String timeStamp) {
		/* Set timestamp */
		this.timeStamp = timeStamp;
	}

	public String getVersion() {
		return version;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	/**
	 * Uses the same two fields as equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(timeStamp, version);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Release)) {
			return false;
		}
		Release other = (Release) obj;
		if (Objects.equals(timeStamp, other.timeStamp) && Objects.equals(version, other.version)) {
			return true;
		}
		return false;
	}

}
