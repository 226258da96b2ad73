package com.elnerix.s32ds.cross.core.model.data;

/**
 * A project template of the wizard, with what it holds for executables and for libraries.
 */
public class ProjectTemplate {

	private final String id;
	private final TemplateInfo executableInfo;
	private final TemplateInfo libraryInfo;

	public ProjectTemplate(String id, TemplateInfo executableInfo, TemplateInfo libraryInfo) {
		this.id = id;
		this.executableInfo = executableInfo;
		this.libraryInfo = libraryInfo;
	}

	public String getId() {
		return id;
	}

	/**
	 * @return the information for an executable project when executable is true, for a library
	 *         otherwise
	 */
	public TemplateInfo getTemplateInfo(boolean executable) {
		return executable ? executableInfo : libraryInfo;
	}
}
