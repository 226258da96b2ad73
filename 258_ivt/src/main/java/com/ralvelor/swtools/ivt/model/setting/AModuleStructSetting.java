package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.CustomHeader;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.ExpressionComponents;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Element;

/**
 * Base for struct settings that carry an image header and, optionally, a custom header, reserved
 * areas, components and expression components. Each part is read from the child element of the
 * same name.
 */
public abstract class AModuleStructSetting extends ABaseComponentSetting {

	@Element(name = "header", required = false)
	private ImageHeader header;

	@Element(name = "custom_header", required = false)
	@Nullable
	private CustomHeader customHeader;

	@Element(name = "reserved", required = false)
	@Nullable
	private ReservedSetting reserved;

	@Element(name = "components", required = false)
	@Nullable
	private CustomComponents components;

	@Element(name = "expression_components", required = false)
	@Nullable
	private ExpressionComponents expressionComponents;

	/**
	 * Constructor for the class.
	 * @param id The id of the struct.
	 * @param label The label of the struct.
	 * @param description The description of the struct.
	 * @param header The header of the struct.
	 * @param customHeader The custom header of the struct.
	 * @param reserved The reserved of the struct.
	 * @param components The components of the struct.
	 * @param options The options of the struct.
	 * @param expressionComponents The expression components of the struct.
	 * @param messages The messages of the struct.
	 */
	public AModuleStructSetting(String id, String label, @Nullable Description description, ImageHeader header,
			@Nullable CustomHeader customHeader, @Nullable ReservedSetting reserved,
			@Nullable CustomComponents components, String options,
			@Nullable ExpressionComponents expressionComponents, @Nullable MessagesSetting messages) {

		// Module structs pass an empty init value and the same fixed trailing arguments to the
		// base as the other settings in this package.
		super(id, label, description, "", options, messages, -1L, "");

		this.header = header;
		this.customHeader = customHeader;
		this.reserved = reserved;
		this.components = components;
		this.expressionComponents = expressionComponents;

	}

	/**
	 * Constructor for the class.
	 */
	public AModuleStructSetting() {
		// Starts with an empty header so that getImageHeader returns an object even when the XML
		// has no header element. The optional parts stay null until they are read.
		this.header = new ImageHeader();
		this.customHeader = null;
		this.reserved = null;
		this.components = null;
		this.expressionComponents = null;
	}

	/**
	 * Method that returs the image header object.
	 * @return The image header object.
	 */
	public ImageHeader getImageHeader() {

		// Unlike the other parts, this is not null-annotated. The no-argument constructor always
		// creates a header, while the full constructor stores whatever it was given.
		return this.header;
	}

	/**
	 * Method that returns the custom header.
	 * @return The custom header.
	 */
	@Nullable
	public CustomHeader getCustomHeader() {

		return this.customHeader;
	}

	/**
	 * Method that returns the reserved settings.
	 * @return The reserved settings.
	 */
	@Nullable
	public ReservedSetting getReserved() {

		// Null when the struct has no reserved element. Callers must check before reading reserved
		// spaces.
		return this.reserved;
	}

	/**
	 * Method that returns the components.
	 * @return The components.
	 */
	@Nullable
	public CustomComponents getComponents() {

		return this.components;
	}

	/**
	 * Method that returns the expression components.
	 * @return The expression components.
	 */
	@Nullable
	public ExpressionComponents getExpressionComponents() {

		return this.expressionComponents;
	}

}
