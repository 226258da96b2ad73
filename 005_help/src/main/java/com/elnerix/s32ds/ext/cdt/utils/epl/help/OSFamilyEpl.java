/*
 * Works out the running operating system from the os.name property. Each constant tests its own
 * lowercase prefix while it is being built. The static block then picks a matching constant as
 * current, falling back to OTHER, which never matches.
 */
package com.elnerix.s32ds.ext.cdt.utils.epl.help;

import java.util.stream.Stream;

/**
 * <p>OS family enumeration</p>
 */
public enum OSFamilyEpl {

	WINDOWS("windows", osStartsWith("win")), //$NON-NLS-1$ //$NON-NLS-2$
	LINUX("linux", osStartsWith("linux")), //$NON-NLS-1$ //$NON-NLS-2$
	OSX("osx", osStartsWith("mac")), //$NON-NLS-1$ //$NON-NLS-2$
	OTHER("other", false); //$NON-NLS-1$

	public static final OSFamilyEpl current;

	public final String family;

	private final boolean isCurrent;

	OSFamilyEpl(String family, boolean current) {
		this.family = family;
		isCurrent = current;
	}

	
	public boolean isCurrent() {
		return this.equals(current);
	}
	
	private static boolean osStartsWith(String start) {
		return System.getProperty("os.name").toLowerCase().startsWith(start); //$NON-NLS-1$
	}

	static {
		// This runs after all constants exist. For example, "Mac OS X" lowercases to "mac os x"
		// and matches only OSX.
		current = Stream.of(values()).filter(f -> f.isCurrent).findAny().orElse(OTHER);
	}
}
