/*
 * Holds LANG_ID, a shared fully qualified string constant for the language id.
 */
package com.ralvelor.s32ds.cle.runtime.lang.registry;

public class LangRegistryContants {
	public static final String LANG_ID = "com.ralvelor.s32ds.cle.runtime.lang.registry.lang.id";
}
