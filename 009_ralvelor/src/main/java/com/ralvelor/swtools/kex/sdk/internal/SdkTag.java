package com.ralvelor.swtools.kex.sdk.internal;

import com.ralvelor.annotation.NonNullByDefault;
import com.ralvelor.swtools.kex.sdk.ISdkTag;

/**
 * Tag of an SDK build as returned by the SDK web service.
 */
@NonNullByDefault
public class SdkTag implements ISdkTag {

	private final String tag;

	public SdkTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public String toString() {
		return "SdkTag [tag=" + tag + "]";
	}
}
