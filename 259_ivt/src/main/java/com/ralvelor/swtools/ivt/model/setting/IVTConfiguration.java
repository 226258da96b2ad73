package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.FrameworkVersion;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * IVT configuration settings reference
 * 
 *
 */
@Root(name="config_ivt", strict=false)
@Namespace(prefix = "ivt",  reference="file:///C:/work_common_repo/swtools/ivt_tool/schemas")
public class IVTConfiguration {

	private static final Logger LOGGER = LogManager.getLogger(IVTConfiguration.class);
	
	@Namespace(prefix = "xsi",  reference="http://www.w3.org/2001/XMLSchema-instance")
	@Attribute(name = "schemaLocation", required = false)
	private String schemaLocation = "file:///C:/work_common_repo/swtools/ivt_tool/schemas ivt_config.xsd";
	
	@Element(name = "description", required = false)
	private @Nullable Description description;

	@Element(name = "framework_version", required = false)
	private FrameworkVersion frameworkVersion;
	
	/**
	 * header and components are required, so XML without them fails to read and loadIvtXmlConfig
	 * returns null.
	 */
	@Element(name = "header", required = true)
	private ImageHeader header;
	
	@Element(name = "reserved", required = false)
	private @Nullable ReservedSetting reserved;
	
	@Element(name = "constraints", required = false)
	private @Nullable ConstraintsSetting constraints;
	
	@Element(name = "components", required = true)
	private IVTComponents components;
	
	/**
	 * Inline lists: struct_image and struct_config entries sit directly under the root, with no
	 * wrapper element.
	 */
	@ElementList(name="struct_image", inline=true, required = false)
	private List<ImageStructSetting> imageStructsList;
	
	@ElementList(name="struct_config", inline=true, required = false)
	private List<ConfigStructSetting> configStructsList;

	/**
	 * 
	 * @param description
	 * @param header
	 * @param reserved
	 * @param constraints
	 * @param components
	 * @param frameworkVersion 
	 */
	public IVTConfiguration(@Nullable Description description, ImageHeader header, @Nullable ReservedSetting reserved, 
			@Nullable ConstraintsSetting constraints, IVTComponents components, FrameworkVersion frameworkVersion) {
		this.description = description;
		this.header = header;
		this.reserved = reserved;
		this.constraints = constraints;
		this.components = components;
		// The lists start empty rather than null, so the lookups below can iterate them without a
		// null check.
		this.imageStructsList = new ArrayList<>();
		this.configStructsList = new ArrayList<ConfigStructSetting>();
		this.frameworkVersion = frameworkVersion;
	}
	
	/**
	 * Construct a IVTConfiguration object with default parameters
	 */
	public IVTConfiguration() {
		// description is left null here, and schemaLocation keeps its initial value.
		this.header = new ImageHeader();
		this.reserved = null;
		this.constraints = null;
		this.components = new IVTComponents();
		this.imageStructsList = new ArrayList<>();
		this.configStructsList = new ArrayList<ConfigStructSetting>();
		this.frameworkVersion = new FrameworkVersion();
	}
	
	/**
	 * Load an Image Vector Table XML configuration file
	 * 
	 * @param xmlFile Image Vector Table configuration file
	 * @return IVTConfiguration object instance loaded from configuration file
	 */
	public static @Nullable IVTConfiguration loadIvtXmlConfig(InputStream xmlFile) {
		
		// Any failure, from malformed XML to a missing required element, is logged as a warning
		// and becomes a null result, so callers must check for null. The stream is not closed
		// here, so the caller keeps ownership of it.
		try {
			Serializer serializer = new Persister();
			// With strict=false on the root, unknown elements and attributes in the file are
			// skipped instead of failing the read.
			return serializer.read(IVTConfiguration.class, xmlFile);
		} catch (Exception ex) {
			LOGGER.log(Level.WARNING, "Error loading the IVT definition xml. ", ex);
		}
		return null;
	}

	/**
	 * @return image header object with all image header properties
	 */
	public ImageHeader getIVTHeader() {
		return header;
	}
	
	/**
	 * Get constraints settings
	 * @return constraints settings for the image
	 */
	public @Nullable ConstraintsSetting getConstraints() {	
		return constraints;
	}
	
	/**
	 * Get the version of the Image Vector Table framework
	 * @return image vector table framework version
	 */
	public String getFrameworkVersion() {
		return frameworkVersion.getFrameworkVersion();
	}

	/**
	 * Get the IVT components
	 * @return the list of all IVT components: start address, position, pointers etc
	 */
	public IVTComponents getIVTComponents() {
		return components;
	}
	
	/**
	 * Get the image struct definition from image structs list with id equal to given id
	 * 
	 * @param id
	 *            image struct id to search for
	 * @return image struct definition for the given id, null if id is not found
	 */
	public @Nullable ImageStructSetting getImageStructById(String id) {
		
		// Ids are matched case-insensitively. If ids repeat, the first matching entry wins.
		for (ImageStructSetting imageStruct : imageStructsList) {
			if (imageStruct.getId().equalsIgnoreCase(id)) {
				return imageStruct;
			}
		}
		return null;
	}
	
	/**
     * Get the complete list of image structure settings
     * 
     * @return list of image structure settings
     */
    public List<ImageStructSetting> getImageStructSettingsList() {
    	// Returns the live list, so changes made by the caller affect later lookups.
    	return imageStructsList;
    }

	/**
	 * @return the reserved
	 */
	public @Nullable ReservedSetting getReservedSettings() {
		return reserved;
	}

	/**
	 * Get the configuration structure definition from configuration structures list with id equal to given id
	 * 
	 * @param id
	 *            configuration struct id to search for
	 * @return configuration struct definition for the given id, null if id is not found
	 */
	public @Nullable ConfigStructSetting getConfigStructById(String id) {
		
		// Same lookup rules as getImageStructById: case-insensitive, first match, null when there
		// is none.
		for (ConfigStructSetting setting : this.configStructsList) {
			if (setting.getId().equalsIgnoreCase(id)) {
				return setting;
			}
		}
		return null;
	}
	
	/**
	 * Get the configuration structure settings list
	 * @return the configuration structure settings list
	 */
	public List<ConfigStructSetting> getConfigStructSettingsList() {
		return this.configStructsList;
	}
}
