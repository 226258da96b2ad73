package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.controller.IVTController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class that collect settings for struct image config from xml
 * 
 * 
 */
@Root(name = "struct_image", strict = false)
public class ImageStructConfig extends ABaseComponentSetting {
	@Element(name = "header", required = true)
	private @NonNull ImageHeader header;

	@Element(name = "reserved", required = false)
	private @Nullable ReservedSetting reserved;

	@Element(name = "components", required = false)
	private @Nullable ImageStructComponents components;

	/**
	 * This list is not mapped to XML. Each call to generateImageSegmentsList rebuilds it.
	 */
	private @NonNull List<@NonNull ImageSegment> imageSegmentsList = new ArrayList<>();

	/**
	 * Constructs new ImageStructConfig object
	 * 
	 * @param id
	 *            {@link #id}
	 * @param label
	 *            {@value #label}
	 * @param description
	 *            {@value #description}
	 * @param header
	 *            {@link #header}
	 * @param reserved
	 *            {@link #reserved}
	 * @param components
	 *            {@link #components}
	 */

	public ImageStructConfig(@NonNull final String id, @Nullable final String label,
			@Nullable final IVTDescription description, @NonNull final ImageHeader header,
			@Nullable final ReservedSetting reserved, @Nullable final ImageStructComponents components) {
		super(id, label, description);

		this.header = header;
		this.reserved = reserved;
		this.components = components;

	}

	/**
	 * Constructs new ImageStructConfig object, used when instantiated by
	 * serialiser
	 */
	public ImageStructConfig() {
		// This placeholder header keeps the field non-null until deserialisation. Header is
		// required, so a document without one fails to load.
		this.header = new ImageHeader();
		this.reserved = null;
		this.components = null;
	}

	/**
	 * Retrieve the image header
	 * 
	 * @return image header
	 */
	public @NonNull ImageHeader getImageHeader() {
		return header;
	}

	/**
	 * Retrieve the reserved setting
	 * 
	 * @return The {@link ReservedSetting}
	 */
	public @Nullable ReservedSetting getReserved() {
		return reserved;
	}

	/**
	 * Retrieve the components
	 * 
	 * @return The {@link ImageStructComponents}
	 */
	public @Nullable ImageStructComponents getComponents() {
		return components;
	}

	/**
	 * Generates the segments for header, reserved spaces and components
	 * 
	 * @return The List of {@link ImageSegment}
	 */
	public @NonNull List<@NonNull ImageSegment> generateImageSegmentsList() {
		// Start with a fresh list of segments
		imageSegmentsList = new ArrayList<>();

		// The default memory value is read once and used to fill every reserved-space buffer.
		final byte defaultMemValue = IVTController.getInstance().getDefaultMemoryValue();

		// Add segment for header
		header.setImageSegment(
				new ImageSegment(header.getId(), header.getOffsetValue(), header.getSizeValueInBytes(),
						header.getBufferToWrite()));
		// The list order is the header first, then reserved spaces in XML order, then components
		// depth-first. Each segment is also stored on its setting, so the list and the setting
		// share the same object.
		imageSegmentsList.add(header.getImageSegment());

		// Add segment for each reserved space
		if (reserved != null) {
			for (final ReservedSpaceSetting reservedSpace : reserved.getReservedSpace()) {

				// This buffer replaces the zero-filled segment built in the ReservedSpaceSetting
				// constructor. Its size comes from the parsed size, so a size that cannot be
				// parsed gives an empty segment.
				final byte[] buffer = new byte[reservedSpace.getSizeValue()];
				Arrays.fill(buffer, defaultMemValue);
				reservedSpace.setImageSegment(new ImageSegment(reservedSpace.getId(), reservedSpace.getOffsetValue(),
						reservedSpace.getSizeValue(), buffer));

				imageSegmentsList.add(reservedSpace.getImageSegment());
			}
		}

		// Add segments for components
		if (components != null) {
			generateStructImageSegments(components.getStructSetting());
		}
		return imageSegmentsList;
	}

	/**
	 * Add segments for the struct settings and their sub struct settings
	 * 
	 * @param structSettingList
	 *            - list of struct settings
	 */
	private void generateStructImageSegments(@NonNull final List<@NonNull StructSetting> structSettingList) {
		// This is a pre-order walk, so a parent's segment comes before its children's. A struct
		// with an empty offset or size gets no segment, but its children are still visited.
		for (final StructSetting structSetting : structSettingList) {
			// Check if struct setting has segment
			if (!structSetting.getOffset().equals("")
					&& !structSetting.getSize().equals("")) {
				structSetting.setImageSegment(new ImageSegment(structSetting.getId(), structSetting.getOffsetValue(),
						structSetting.getSizeValueInBytes(), structSetting.getBufferToWrite()));

				imageSegmentsList.add(structSetting.getImageSegment());
			}
			// Add sub struct setting if is defined
			generateStructImageSegments(structSetting.getStructSettingList());
		}
	}

}
