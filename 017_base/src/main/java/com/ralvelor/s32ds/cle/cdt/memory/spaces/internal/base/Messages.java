/*
 * Provides localized message strings as public static fields, which NLS fills at class
 * initialization from the properties bundle named by BUNDLE_ID. Each field receives the value
 * whose key matches the field name.
 */
package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.base;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.base.messages"; //$NON-NLS-1$

	public static String DsfMemoryCmdRequestor_the_memory_space_0;
	public static String DsfRequest_exception_memory_reading;
	public static String DsfRequest_exception_memory_writing;
	
	public static String MemoryRetrieval_error_no_memory_context;
	public static String MemoryRetrieval_error_cannot_resolve_address;
	public static String MemoryRetrieval_error_address_exceeds_limit;
	public static String MemoryRetrieval_error_expression_cannot_be_resolved;
	public static String MemoryRetrieval_error_expression_evaluation_title;
	
	public static String MemoryAccessor_error_no_launch;
	public static String MemoryAccessor_error_no_dsf_session;
	
	static {
		// initialize NLS messages
		NLS.initializeMessages(BUNDLE_ID, Messages.class);
	}
	
	/**
	 * Private so the class is never instantiated; its fields are only read statically.
	 */
	private Messages() {
	}

}
