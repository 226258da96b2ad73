package com.ralvelor.s32ds.cle.cdt.project.info.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The content of a ProjectInfo.xml file: the hardware and tool chain of the exported project, its
 * build configurations, the option values of the exported one and its source folders.
 */
@XmlRootElement(name = "projectInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProjectInfo {

	/** The file name the export writes and the import dialog asks for. */
	public static final String FILE_NAME = "ProjectInfo.xml"; //$NON-NLS-1$

	@XmlElement
	public String deviceId;

	/** The id of the device core. */
	@XmlElement
	public String coreId;

	/** The name of the tool chain. */
	@XmlElement
	public String toolchain;

	/** The id of the tool chain, or of the extension tool chain it derives from. */
	@XmlElement
	public String toolchainId;

	@XmlElement
	public String selectedBuildConfiguration;

	@XmlElementWrapper(name = "buildConfigurations")
	@XmlElement(name = "buildConfiguration")
	public List<String> supportedBuildConfiguration = new ArrayList<>();

	@XmlElementWrapper(name = "options")
	@XmlElement(name = "option")
	public List<OptionValue> options = new ArrayList<>();

	/** Project-relative paths, or absolute locations when the export used absolute paths. */
	@XmlElementWrapper(name = "sourceFolders")
	@XmlElement(name = "sourceFolder")
	public List<String> sourceFolders = new ArrayList<>();

	/**
	 * The value of one option of one tool (or of the tool chain when the tool is empty), both named
	 * by the id of the extension element they derive from.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class OptionValue {

		@XmlAttribute
		public String tool;

		@XmlAttribute
		public String id;

		@XmlElement(name = "value")
		public List<String> values = new ArrayList<>();
	}
}
