// Part of the CDT stand-in: the in-memory text of a translation unit.
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.model.IBuffer;

public final class Buffer implements IBuffer {

	private String contents;

	public Buffer(String contents) {
		this.contents = contents;
	}

	@Override
	public synchronized String getContents() {
		return contents;
	}

	@Override
	public synchronized void setContents(String contents) {
		this.contents = contents != null ? contents : ""; //$NON-NLS-1$
	}
}
