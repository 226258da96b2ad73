// Stand-in for CDT managed build's ManagedMakeMessages: texts of the makefile generator by key;
// an unknown key gives "!key!".
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.Map;

public final class ManagedMakeMessages {

	private static final Map<String, String> MESSAGES = Map.of(
			"MakefileGenerator.comment.build.toprules", "Tool invocations", //$NON-NLS-1$ //$NON-NLS-2$
			"MakefileGenerator.comment.build.toptargets", "All Target"); //$NON-NLS-1$ //$NON-NLS-2$

	private ManagedMakeMessages() {
	}

	public static String getResourceString(String key) {
		String message = MESSAGES.get(key);
		return message != null ? message : "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
