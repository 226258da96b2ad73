package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ivt.controller.IVTController;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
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
 * Object model for the IVT Main Settings. This object is used by the XML parser to map the xml definition for the IVT settings
 *
 */
@Root(name = "config_ivt", strict = false)
@Namespace(prefix = "ivt", reference = "file:///C:/work_common_repo/swtools/ivt_tool/schemas")
public class IVTConfiguration {
    /**
     * Logger object. Allow logging information and log error messages
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(IVTConfiguration.class);

    /**
     * This is written in the xsi namespace. The default value is kept when the attribute is
     * missing.
     */
    @Attribute(name = "schemaLocation", required=false)
    @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance")
    @NonNull
    private String schemaLocation = "file:///C:/work_common_repo/swtools/ivt_tool/schemas ivt_config.xsd";


    @Element(name = "description", required=false)
    @Nullable
    private IVTDescription description;

    /**
	 * The header setting of the IVT image.
	 */
    @Element(name = "header", required = true)
    @NonNull
    private ImageHeader header;

    /**
     * reserved, constraints and internal_uses are optional. Code that reads them must allow for
     * null.
     */
    @Element(name ="reserved", required=false)
    @Nullable
    private ReservedSetting reserved;

    @Element(name ="constraints", required=false)
    @Nullable
    private ConstraintsSetting constraints;

    @Element(name = "internal_uses", required = false)
    @Nullable
    private IVTInternalUses internalUses;

    /**
	 * This field contains the configured components in the IVT table
	 */
    @Element(name = "components", required = true)
    @NonNull
    private IVTComponents components;

    /**
     * This field contains the section linked to external structures definition used for bootable image in the target memory
     */
    @SuppressWarnings("null")
	@NonNull // not every IVT has external structures
    @ElementList(name="struct_image", inline = true, required=false)
    private List<@NonNull ImageStructConfig> imageStructsList;


    /**
     * Constructor for creating instance of this class. Nothing else is initialised.
     * @param description
     * @param header
     * @param reserved
     * @param constraints
     * @param internalUses
     * @param components
     */
    public IVTConfiguration(final @Nullable IVTDescription description, final @NonNull ImageHeader header, final @Nullable ReservedSetting reserved, final @Nullable ConstraintsSetting constraints, final @Nullable IVTInternalUses internalUses, final @NonNull IVTComponents components) {
		this.description = description;
		this.header = header;
		this.reserved = reserved;
		this.constraints = constraints;
		this.internalUses = internalUses;
		this.components = components;
		imageStructsList = new ArrayList<>();
	}

    /**
     * Default constructor for creating instance of this class. Nothing else is initialised.
     */
    public IVTConfiguration() {
		// Unlike reserved and constraints, internalUses starts with a default instance, and that
		// instance already holds a debug config.
		header = new ImageHeader();
		reserved = null;
		constraints = null;
		components = new IVTComponents();
		imageStructsList = new ArrayList<>();
		internalUses = new IVTInternalUses();
	}

    /**
     * Loads data describing the IVT configuration from an XML file.
     * @param xmlFile
     *            the {@link InputStream} with data to set the configuration.
     * @return the {@link IVTConfiguration} object with the loaded settings model.
     */
	public static @Nullable IVTConfiguration loadIvtXmlConfig(final @NonNull InputStream xmlFile) {
    	// Any failure is logged and turned into null, including malformed XML and missing required
    	// elements, so callers must check the result. The stream is not closed here and stays
    	// owned by the caller.
    	try {
	        final Serializer serializer = new Persister();
	        return serializer.read(IVTConfiguration.class, xmlFile);
    	} catch (final Exception ex) {
    		// serious error: XML loading issue
    		LOGGER.log(Level.WARNING, "Error loading the IVT definition xml. ", ex);
            return null;
        }
    }

	/**
	 * header is required, so after a successful load this is not null.
	 */
	public @NonNull ImageHeader getIVTHeader() {
		return header;
	}

	public @Nullable ConstraintsSetting getConstraints() {
		return constraints;
	}


    /**
     * See {@link #components}
	 * @return the IVTComponents
	 */
	public @NonNull IVTComponents getIVTComponents() {
		return components;
	}

	/**
     * Utility method to find a structure by id
	 * @param id
	 * @return the {@link ImageStructConfig} with the searched id or <code>null</code> (representing a " not found ")
	 */
	public @Nullable ImageStructConfig getImageStructById(@NonNull String id){
		// The id comparison ignores case, and the first match wins.
		for (ImageStructConfig imageStruct : imageStructsList) {
			if(imageStruct.getId().equalsIgnoreCase(id)){
			    return imageStruct;
			}
		}
		return null;
	}

	/**
	 * This Method will return a list of image segment for all segment in the IVT table.
	 * <br/>
	 * This will include
	 * <ul>
	 * <li>IVT Table</li>
	 * <li>Reserved spaces</li>
	 * <li>Boot Config structure</li>
	 * <li>Debug config</li>
	 * <li>IVT images pointers</li>
	 * </ul>
	 * @return the list of all ImageSegment for the IVT.
	 *
	 */
	public @NonNull List<@NonNull ImageSegment> getImageSegmentsList(){
		final List<@NonNull ImageSegment> imageSegmentsList = new ArrayList<>();
	    // This is the fill byte for reserved regions, read once for each call.
	    final byte defaultMemValue = IVTController.getInstance().getDefaultMemoryValue();
		byte[] currentReservedSpaceBuff;

		// Header is first element
        this.header.setImageSegment(new ImageSegment(this.header.getId(), this.header.getOffsetValue(), this.header.getSizeValueInBytes(), this.header.getBufferToWrite()));
        imageSegmentsList.add(this.header.getImageSegment());

        // Loop over all the reserved segments.
        if (reserved != null) {
        	for (final ReservedSpaceSetting reservedSpace : reserved.getReservedSpace()) {
        		// One buffer per reserved space, filled with the default byte. For example, a size
        		// of 16 with fill byte 0xFF gives 16 bytes of 0xFF.
        		currentReservedSpaceBuff = new byte[reservedSpace.getSizeValue()];
        		Arrays.fill(currentReservedSpaceBuff, defaultMemValue);
        		reservedSpace.setImageSegment(new ImageSegment(reservedSpace.getId(), reservedSpace.getOffsetValue(), reservedSpace.getSizeValue(), currentReservedSpaceBuff));
        		imageSegmentsList.add(reservedSpace.getImageSegment());
        	}
        }

        // Add the boot config if present
        final IVTBootConfigSetting bootConfigSetting = getIVTComponents().getBootConfig();
        if(bootConfigSetting != null){
        	final List<@NonNull StructSetting> structSettingList = bootConfigSetting.getStructSettingList();
        	// The byte order must be pushed to the structs before their buffers are built, or they
        	// would serialize with their own byte order.
        	bootConfigSetting.setByteOrderToStructures();
            for (final StructSetting structSetting : structSettingList) {
                structSetting.setImageSegment(new ImageSegment(structSetting.getId(), structSetting.getOffsetValue(), structSetting.getSizeValueInBytes(), structSetting.getBufferToWrite()));
                imageSegmentsList.add(structSetting.getImageSegment());
            }
        }

        // Add the debug config if present
        if(internalUses != null) {
            IVTDebugConfigSetting debugConfig = internalUses.getDebugConfig();
            if(debugConfig != null) {
                debugConfig.setImageSegment(new ImageSegment(debugConfig.getId(), debugConfig.getOffsetValue(), debugConfig.getSizeValue(), debugConfig.getBufferToWrite()));
                imageSegmentsList.add(debugConfig.getImageSegment());
            }
        }

        // Add the IVT pointers, using the byte order of the pointer table
        final IVTPointerTable ivtPointerTable = getIVTComponents().getIVTPointerTable();
        for(IVTPointerSetting pointerSetting : ivtPointerTable.getIvtPointersList()) {
            // The table's byte order is applied to every pointer on every call, before its buffer
            // is built.
            pointerSetting.setByteOrder(ivtPointerTable.getByteOrder());
            pointerSetting.setImageSegment(new ImageSegment(pointerSetting.getName(), pointerSetting.getOffsetValue(), pointerSetting.getSizeValue(), pointerSetting.getBufferToWrite()));
            imageSegmentsList.add(pointerSetting.getImageSegment());
        }
        return imageSegmentsList;
	}

	/**
	 * This Method will return a list of image segment for all segment in the IVT table. The list is sorted by start address.
	 * @return the sorted list of ImageSegment object.
	 *
	 */
    public @NonNull List<@NonNull ImageSegment> getSortedImageSegmentsList() {

        final List<@NonNull ImageSegment> sortedList = new ArrayList<>(getImageSegmentsList());
        // List.sort is stable, so segments with equal addresses keep the order in which they were
        // built.
        sortedList.sort(Comparator.comparing(ImageSegment::getAddress));

        return sortedList;
    }

}
