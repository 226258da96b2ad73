/*
 * Describes one board, kit or template by id and by the path of its XML file relative to the data
 * directory. The master tool name and version are not stored; each call to their getters reads
 * board.properties or kit.properties from the XML file's folder, and a template has no such file,
 * so it yields an empty name and ZERO_VERSION. The data directory comes from the
 * ISupportedDerivativesForSwTools given at construction, or from the shared
 * SupportedDerivativesForSwTools instance when none was given.
 */
package com.ralvelor.swtools.expert.processordb.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.PropertiesHelper;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.version.VersionUtils;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;

import java.io.File;
import java.util.Objects;
import java.util.Properties;

public class TemplateInfo implements ITemplateInfo {

	@Nullable final
	ISupportedDerivativesForSwTools derivatives;

	@NonNull
	final String id;

	/** xml-file relative to the data directory */
	@NonNull final String relFileName;

	@NonNull
	final String swtools_dataID;

	@NonNull
	final String swtools_data_name;

	@NonNull
	TemplateType templateType;

	
	/**
	 * Leaves derivatives null, so each properties lookup asks SupportedDerivativesForSwTools for
	 * the data directory at that moment.
	 */
	public TemplateInfo(@NonNull String id, @NonNull String relFilename, @NonNull String swtools_dataID,
			@NonNull String swtools_dataName,
			@NonNull TemplateType templateType) {
		this.id = StringPool.intern(id);
		this.relFileName = relFilename;
		this.swtools_dataID = swtools_dataID;
		this.swtools_data_name = swtools_dataName;
		this.templateType = templateType;
		this.derivatives = null;
	}

	public TemplateInfo(@NonNull String id, @NonNull String relFilename, @NonNull String swtools_dataID,
			@NonNull String swtools_dataName,
			@NonNull TemplateType templateType, @Nullable ISupportedDerivativesForSwTools derivatives) {
		this.id = StringPool.intern(id);
		this.relFileName = relFilename;
		this.swtools_dataID = swtools_dataID;
		this.swtools_data_name = swtools_dataName;
		this.templateType = templateType;
		this.derivatives = derivatives;
	}



	@Override
	public String toString() {
		return id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public @NonNull String getRelFileName() {
		return relFileName;
	}


	@Override
	public @NonNull String getSWToolsDataFolderID() {
		return swtools_dataID;
	}


	@Override
	public @NonNull String getSWToolsDataFolderName() {
		return swtools_data_name;
	}


	@Override
	public @NonNull String getMasterToolName() {
		Properties properties = getPropertiesFile();
		if (properties != null) {
			// An empty string is returned both when no properties file is found and when it has no
			// processor key.
			String processor = properties.getProperty("processor", "");
			assert processor != null;
			return processor;
		}
		return "";
	}


	@Override
	public @NonNull String getVersion() {
		Properties properties = getPropertiesFile();
		if (properties != null) {
			String version = properties.getProperty("version", VersionUtils.ZERO_VERSION);
			assert version != null;
			return version;
		}
		return VersionUtils.ZERO_VERSION;
	}


	@Nullable
	Properties getPropertiesFile() {
		String propertiesFile = "board.properties";
		// The default branch, reached only by a TemplateType constant not handled above, falls
		// back to board.properties after the assert.
		switch (templateType) {
			case ttBoard:
				propertiesFile = "board.properties";
				break;
			case ttKit:
				propertiesFile = "kit.properties";
				break;
			case ttTemplate:
				return null;
			default:
				assert false;
				propertiesFile = "board.properties";
				break;
		}
		String dataDir;
		if (derivatives != null) {
			dataDir = derivatives.getDataDir();
		} else {
			dataDir = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getDataDir();
		}
		// Example: with relFileName boards/b1/b1.xml and type ttKit, the file read is
		// dataDir/boards/b1/kit.properties.
		File parentFile = new File(dataDir + File.separator + relFileName).getParentFile();
		if (parentFile != null) {
			File f = parentFile.toPath().resolve(propertiesFile).toFile();
			// Whatever PropertiesHelper returns, null included, is passed on; the getters treat
			// null as absent and use their defaults.
			return PropertiesHelper.getPropertiesFile(f);
		}
		return null;
	}
	
	@Override
	public TemplateType getTemplateType() {
		return templateType;
	}


	@Override
	public int hashCode() {
		// derivatives is left out of both hashCode and equals, so infos built with and without it
		// compare equal when the other five fields match.
		return Objects.hash(id, relFileName, swtools_dataID, swtools_data_name, templateType);
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// getClass rather than instanceof keeps subclass instances from comparing equal to a plain
		// TemplateInfo.
		if (getClass() != obj.getClass()) {
			return false;
		}
		TemplateInfo other = (TemplateInfo)obj;
		if (!Objects.equals(id, other.id)) {
			return false;
		}
		if (!Objects.equals(relFileName, other.relFileName)) {
			return false;
		}
		if (!Objects.equals(swtools_dataID, other.swtools_dataID)) {
			return false;
		}
		if (!Objects.equals(swtools_data_name, other.swtools_data_name)) {
			return false;
		}
		if (templateType != other.templateType) {
			return false;
		}
		return true;
	}



}
