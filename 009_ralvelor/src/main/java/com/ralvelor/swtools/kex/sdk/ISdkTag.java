package com.ralvelor.swtools.kex.sdk;

/**
 * Identifies one SDK build on the SDK web service; the tag is passed to the
 * {@link ISdkApiClient} calls that read the SDK.
 */
public interface ISdkTag {

	/** Returns the tag of the SDK build */
	String getTag();
}
