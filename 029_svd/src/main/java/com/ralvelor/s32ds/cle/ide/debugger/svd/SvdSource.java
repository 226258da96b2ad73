package com.ralvelor.s32ds.cle.ide.debugger.svd;

import java.util.Objects;

/**
 * One register description file of a debug session: its kind and its UID, the path or URL it is
 * loaded from.
 */
public class SvdSource {

	private final SvdSourceType type;
	private final String uid;

	public SvdSource(SvdSourceType type, String uid) {
		this.type = type;
		this.uid = uid;
	}

	public SvdSourceType getType() {
		return type;
	}

	/**
	 * The path or URL of the file.
	 */
	public String getUID() {
		return uid;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SvdSource)) {
			return false;
		}
		SvdSource other = (SvdSource) obj;
		return type == other.type && Objects.equals(uid, other.uid);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, uid);
	}

	@Override
	public String toString() {
		return type + ":" + uid; //$NON-NLS-1$
	}
}
