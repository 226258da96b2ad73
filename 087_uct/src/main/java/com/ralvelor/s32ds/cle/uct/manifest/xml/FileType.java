package com.ralvelor.s32ds.cle.uct.manifest.xml;

/**
 * A file of an SDK component: where it is in the SDK, where it goes in a project and its kind.
 */
public class FileType {

	/** The kind of a source file. */
	public static final String TYPE_SOURCE = "src"; //$NON-NLS-1$
	/** The kind of a header file. */
	public static final String TYPE_INCLUDE = "c_include"; //$NON-NLS-1$

	protected String path;
	protected String targetPath;
	protected String type;

	/**
	 * @return the path of the file relative to the SDK root
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		this.path = value;
	}

	/**
	 * @return the path of the file relative to the project; the SDK path when not given
	 */
	public String getTargetPath() {
		return targetPath != null && !targetPath.isEmpty() ? targetPath : path;
	}

	/**
	 * @return the kind of the file: {@link #TYPE_SOURCE}, {@link #TYPE_INCLUDE} or another kind
	 *         (documentation, linker files ...)
	 */
	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	/**
	 * @return true for source and header files
	 */
	public boolean isSource() {
		return TYPE_SOURCE.equals(type) || TYPE_INCLUDE.equals(type);
	}
}
