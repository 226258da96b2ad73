package com.ralvelor.swtools.expert.processordb.internal;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.PropertiesHelper;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.TemplateInfoPropertiesHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Properties;

/**
 * This class describe the information of templates.
 */
@NonNullByDefault
public class TemplateInfo implements ITemplateInfo {

	/**
	 * Template id.
	 */
	final String id;

	/**
	 * Relative filename for directory info or c_project file
	 */
	final String relFileName;

	/**
	 * Relative filenames for directory info or c_project file, not yet known (as it present in mex variant only)
	 */
	@Nullable
	final Collection<String> mexVariants;

	/**
	 * Sdk ID name
	 */
	final String sdkId;

	/**
	 * Sdk readable name 
	 */
	final String sdkName;

	/** type of template */
	ITemplateInfo.TemplateType templateType;

	/**
	 * This is null when the second constructor is used. getPropertiesFile then takes the data
	 * directory from the global derivatives instance.
	 */
	@Nullable
	final ISupportedDerivativesForSwTools derivatives;
	
	/** constructor where you know the derivativs db */
	public TemplateInfo(String id, String relFilename, @Nullable Collection<String> mexVariants, String swtools_dataID, String swtools_dataName, ITemplateInfo.TemplateType templateType,  @Nullable  ISupportedDerivativesForSwTools derivatives) {
		// Only the id is interned; the other strings are stored as passed.
		this.id = StringPool.intern(id);
		this.relFileName = relFilename;
		this.mexVariants = mexVariants;
		this.sdkId = swtools_dataID;
		this.sdkName = swtools_dataName;
		this.templateType = templateType;
		this.derivatives = derivatives;
	}

	
	/** constructor where you dont know the derivativs db */
	public TemplateInfo(String id, String relFilename, @Nullable Collection<String> mexVariants, String sdkId, String sdkName, ITemplateInfo.TemplateType templateType) {
		this.id = StringPool.intern(id);
		this.relFileName = relFilename;
		this.mexVariants = mexVariants;
		this.sdkId = sdkId;
		this.sdkName = sdkName;
		this.templateType = templateType;
		this.derivatives = null;
	}
	
	@Override
	public String toString() {
		return this.id;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public String getRelFileName() {
		return this.relFileName;
	}

	@Override
	public Collection<String> getTemplateVariants() {
		if (mexVariants == null) {
			// Without mex variants, the template has one variant, which is relFileName itself.
			return Arrays.asList(relFileName);
		}
		return Objects.requireNonNull(mexVariants);
	}

	/**
	 * The name of the sdk ID.
	 * 
	 * Ex: GEN1P0ASR2_1
	 * 
	 * @return Sdk Id.
	 */
	@Override
	public String getSdkVersion() {
		return this.sdkId;
	}


	/**
	 * The readable name of the sdk.
	 * 
	 * Ex: GEN1P0ASR2
	 * 
	 * @return Sdk Name.
	 */
	@Override
	public String getSdkName() {
		return this.sdkName;
	}
	
	
	@Override
	public String getMasterToolName() {
		Properties properties = this.getPropertiesFile();
		if (properties != null) {
			String mt = TemplateInfoPropertiesHelper.getProcessor(properties);
			if (mt != null) {
				return mt;
			}
		}
		// Returns an empty string, never null, when there are no properties or no processor entry.
		return "";
	}
	
	/**
	 * The version of the template.
	 * 
	 * Ex: 1.0.0.1.3.6
	 * 
	 * @return Template version.
	 */
	@Override
	public String getVersion() {
		Properties properties = this.getPropertiesFile();
		if (properties != null) {
			String version = TemplateInfoPropertiesHelper.getVersion(properties);
			if (version != null) {
				return version;
			}
		}
		return "0.0.0";
	}

	/**
	 * 
	 * @return - null if templateType is unknown or the file has no parent directory, otherwise returns the Properties of the template properties file
	 */
	public @Nullable Properties getPropertiesFile() {

		// The helper gives no file name for some template types; those templates have no
		// properties.
		String propertieFileName = TemplateInfoPropertiesHelper.getPropertiesFileName(templateType);
		if (propertieFileName == null ) {
			return null;
		}
		
		// Falls back to the global derivatives database when none was given.
		String dataDir=derivatives!=null?derivatives.getDataDir():SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getDataDir();   
		File file = new File(dataDir + File.separator + relFileName);
		Properties properties;
		@Nullable
		File secondPart = file.getParentFile(); 
		// getParentFile return null if no parent (i.e. in case of /)
		if (secondPart != null) {
			// The properties file sits next to the template file. For example, relFileName
			// "a/b/t.xml" gives dataDir/a/b/<propertieFileName>.
			File f = secondPart.toPath().resolve(propertieFileName).toFile();
			properties = PropertiesHelper.getPropertiesFile(f);
		} else {
			properties = null;
		}
		return properties;
	}
	
	
	@Override
	public TemplateType getTemplateType() {
		return this.templateType;
	}


	@Override
	public int hashCode() {
		// Uses the same fields as equals. mexVariants and derivatives are left out, so two infos
		// that differ only in those are equal and hash alike.
		return Objects.hash(id, relFileName, sdkId, sdkName, templateType);
	}


	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null) {
			return false;
		}
		// Exact class match, so a subclass instance never equals a TemplateInfo.
		if (getClass() != obj.getClass()) {
			return false;
		}
		TemplateInfo other = (TemplateInfo) obj;
		if (!Objects.equals(id, other.id)) {
			return false;
		}
		if (!Objects.equals(relFileName, other.relFileName)) {
			return false;
		}
		if (!Objects.equals(sdkId, other.sdkId)) {
			return false;
		}
		if (!Objects.equals(sdkName, other.sdkName)) {
			return false;
		}
		// Enum values are compared by identity.
		if (!(templateType == other.templateType)) {
			return false;
		}
		return true;
	}
}
