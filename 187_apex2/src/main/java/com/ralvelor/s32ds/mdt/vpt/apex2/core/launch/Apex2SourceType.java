package com.ralvelor.s32ds.mdt.vpt.apex2.core.launch;

/**
 * Constant names are what launch configurations store. A renamed constant makes old configurations
 * fall back to PROGRAM.
 */
public enum Apex2SourceType {

	PROGRAM("apuprogram"), //$NON-NLS-1$
	GRAPH("apugraph"), //$NON-NLS-1$
	KERNEL("apukernel"); //$NON-NLS-1$

	private final String fileType;

	private Apex2SourceType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * Get the default file type associated with source type.
	 *
	 * @return string representation the file type
	 *
	 */
	public String getFileType() {
		return fileType;
	}
}
