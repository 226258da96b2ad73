/*
 * Pairs each message kind with the lowercase string used as its attribute value.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.action;

import java.util.Arrays;

public enum SdkActionMessageType {

	CONFIRM("confirm"),
	INFO("info"),
	ERROR("error"),
	WARNING("warning");
	
	private String attributeValue;
	
	private SdkActionMessageType(String pAttributeValue) {
		attributeValue = pAttributeValue;
	}
	
	public String getAttributeValue() {
		return attributeValue;
	}
	
	/**
	 * Scans the four constants in order. An unknown string or null yields null rather than an
	 * exception, so callers must check the result.
	 */
	public static SdkActionMessageType getMessageType(String attributeValue) {
		return Arrays.stream(SdkActionMessageType.values()).filter(messageType -> messageType.attributeValue.equals(attributeValue)).findFirst().orElse(null);
	}
}
