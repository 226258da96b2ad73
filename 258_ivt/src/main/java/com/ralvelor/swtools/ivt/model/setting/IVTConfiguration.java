package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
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
 * Root of the IVT definition XML (config_ivt in the ivt namespace). Only the header and components
 * are required.
 */
@Root(name = "config_ivt", strict = false)
@Namespace(prefix = "ivt", reference = "file:///C:/work_common_repo/swtools/ivt_tool/schemas")
public class IVTConfiguration {

	private static final Logger LOGGER = LogManager.getLogger(IVTConfiguration.class);

	/**
	 * Schema location of the xml file.
	 */
	@Attribute(name = "schemaLocation", required = false)
	@Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance")
	private String schemaLocation = "file:///C:/work_common_repo/swtools/ivt_tool/schemas ivt_config.xsd";

	@Element(name = "description", required = false)
	@Nullable
	private Description description;

	@Element(name = "header", required = true)
	private ImageHeader header;

	@Element(name = "reserved", required = false)
	@Nullable
	private ReservedSetting reserved;

	@Element(name = "constraints", required = false)
	@Nullable
	private ConstraintsSetting constraints;

	@Element(name = "components", required = true)
	private IVTComponents components;

	/**
	 * Both struct lists are inline: struct_image and struct_config elements sit directly under the
	 * root, next to the other children.
	 */
	@ElementList(name = "struct_image", inline = true, required = false)
	private List<ImageStructSetting> imageStructsList;

	@ElementList(name = "struct_config", inline = true, required = false)
	private List<ConfigStructSetting> configStructsList;

	/**
	 * Constructor for the class.
	 * @param description The description of the IVT config.
	 * @param header The header of the IVT config.
	 * @param reserved The reserved of the IVT config.
	 * @param constraints The constraints of the IVT config.
	 * @param components The components of the IVT config.
	 */
	public IVTConfiguration(@Nullable Description description, ImageHeader header, @Nullable ReservedSetting reserved,
			@Nullable ConstraintsSetting constraints, IVTComponents components) {

		this.description = description;
		this.header = header;
		this.reserved = reserved;
		this.constraints = constraints;
		this.components = components;
		this.imageStructsList = new ArrayList<>();
		this.configStructsList = new ArrayList<>();
	}

	/**
	 * Defaults for the XML reader. The description stays null. The required header and components
	 * are replaced when parsed.
	 */
	public IVTConfiguration() {

		this.header = new ImageHeader();
		this.reserved = null;
		this.constraints = null;
		this.components = new IVTComponents();
		this.imageStructsList = new ArrayList<>();
		this.configStructsList = new ArrayList<>();
	}

	/**
	 * Method to load a xml as @{code IVTConfiguration} that contains all the
	 * information parsed in formated way to be managed further.
	 * @param xmlFile The xml file to be parsed.
	 * @return The @{code IVTConfiguration} that contains all the information parsed
	 * in formated way to be managed further, or null if the xml could not be loaded.
	 */
	@Nullable
	public static IVTConfiguration loadIvtXmlConfig(InputStream xmlFile) {
		// Any failure, whether malformed XML, a missing required element or a stream error, is
		// logged and turns into null, so callers must check the result. The stream is not closed
		// here.
		try {
			Serializer serializer = new Persister();
			return serializer.read(IVTConfiguration.class, xmlFile);
		} catch (Exception ex) {

			LOGGER.log(Level.WARNING, "Error loading the IVT definition xml. ", ex); //$NON-NLS-1$

			return null;
		}
	}

	/**
	 * 
	 * @return the ImageHeader.
	 */
	public ImageHeader getIVTHeader() {

		return this.header;
	}

	/**
	 * Method to get the @{code ConstraintsSetting} object that belongs to the IVT
	 * image.
	 * @return The @{code ConstraintsSetting} object
	 */
	@Nullable
	public ConstraintsSetting getConstraints() {

		return this.constraints;
	}

	/**
	 * 
	 * @return the IVTComponents.
	 */
	public IVTComponents getIVTComponents() {

		return this.components;
	}

	/**
	 * Method to get the @{link ImageStructSetting} object by the corresponding
	 * id.
	 * @param id The id of the struct to get.
	 * @return The @{link ImageStructSetting} object.
	 */
	@Nullable
	public ImageStructSetting getImageStructById(String id) {
		// Case-insensitive, linear search. With duplicate ids, the first in document order wins.
		// Returns null when no id matches.
		for (ImageStructSetting imageStruct : this.imageStructsList) {
			if (imageStruct.getId().equalsIgnoreCase(id)) {
				return imageStruct;
			}
		}
		return null;
	}

	/**
	 * Gets the list of @{link ImageStructSetting} objects.
	 * @return The list of @{link ImageStructSetting} objects.
	 */
	public List<ImageStructSetting> getImageStructSettingsList() {

		// Returns the stored list itself, so changes made by the caller show up in later lookups.
		return this.imageStructsList;
	}

	/**
	 * Gets the @{link ReservedSetting} object of the image.
	 * @return The @{link ReservedSetting} object of the image.
	 */
	@Nullable
	public ReservedSetting getReservedSettings() {

		return this.reserved;
	}

	/**
	 * Method to get the @{link ConfigStructSetting} object by the corresponding
	 * id.
	 * @param id The id of the @{link ConfigStructSetting} object to get.
	 * @return The @{link ConfigStructSetting} object.
	 */
	@Nullable
	public ConfigStructSetting getConfigStructById(String id) {
		// Matches the same way as getImageStructById: ignoring case, first match wins, null if
		// none.
		for (ConfigStructSetting configStruct : this.configStructsList) {
			if (configStruct.getId().equalsIgnoreCase(id)) {
				return configStruct;
			}
		}
		return null;
	}

	/**
	 * Method to get the the list of @{link ConfigStructSetting} objects.
	 * @return The list of @{link ConfigStructSetting} objects.
	 */
	public List<ConfigStructSetting> getConfigStructSettingsList() {

		return this.configStructsList;
	}
}
