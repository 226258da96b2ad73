package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.CustomHeader;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.ExpressionComponents;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.utils.IVTUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Root;

/**
 * Structure for the images/data memory segments
 * Used for creating images segments
 */
@SuppressWarnings("squid:S3437")
@Root(name = "struct_image", strict = false)
public class ImageStructSetting extends AModuleStructSetting {

    /**
     * Rebuilt on every call to generateImageSegmentsList; the recursive helper appends to this
     * field, so it has to be reset before the recursion starts.
     */
    private List<ImageSegment> imageSegmentsList = new ArrayList<>();

    /**
     * Creates a ImageStructSetting instance
     * @param id - ImageStructSetting ID
     * @param label - ImageStructSetting Label
     * @param description - ImageStructSetting Description - can be null since is a nullable parameter
     * @param imageHeader - ImageStructSetting ImageHeader
     * @param customHeader - ImageStructSetting CustomHeader - can be null since is a nullable parameter
     * @param reserved - ImageStructSetting ReservedSetting - can be null since is a nullable parameter
     * @param components - ImageStructSetting CustomComponents - can be null since is a nullable parameter
     * @param options - ImageStructSetting Options
     * @param expressionComponents - ImageStructSetting ExpressionComponents - can be null since is a nullable parameter
     * @param messages - ImageStructSetting Messages - can be null since is a nullable parameter
     */
    @SuppressWarnings("squid:S00107")
    public ImageStructSetting(String id, String label, @Nullable Description description, ImageHeader imageHeader,
                              @Nullable CustomHeader customHeader, @Nullable ReservedSetting reserved,
                              @Nullable CustomComponents components, String options,
                              @Nullable ExpressionComponents expressionComponents, @Nullable MessagesSetting messages) {
        super(id, label, description, imageHeader, customHeader, reserved, components, options, expressionComponents,
                messages);
    }

    /**
     * Creates a ImageStructSetting instance
     */
    public ImageStructSetting() {
        super();
    }

    /**
     * Generates a list of ImageSegments for the ImageHeader, ReservedSetting and CustomComponents
     * @return the imageSegmentsList, the list with modules images segments
     */
    public List<ImageSegment> generateImageSegmentsList(IVTPointer parentPointer) {
        // A fresh list on each call keeps segments from an earlier call out of the returned list.
        imageSegmentsList = new ArrayList<>();
        byte defaultMemoryValue = IVTUtils.getDefaultMemoryValue();

        // The custom header replaces the image header only when it exists and its disable state is
        // false. If the chosen header is null, no header segment is added.
        ImageHeader moduleImageHeader = getImageHeader();
        CustomHeader currentHeader = getCustomHeader();

        // check Custom Header > Enable command state
        if (currentHeader != null && !currentHeader.getCurrentDisableState().get()) {
            // generate from custom header tag
            moduleImageHeader = getCustomHeader();
        }

        // add image header to the segments list
        if (moduleImageHeader != null) {
            ByteBuffer buffer = ByteBuffer.wrap(moduleImageHeader.getBufferToWrite());

            // The segment is stored on the header as well as added to the list, so both refer to
            // the same segment object.
            moduleImageHeader.setImageSegment(new ImageSegment(moduleImageHeader.getId(), moduleImageHeader.getOffsetValue(),
                    moduleImageHeader.getSizeValueInBytes(), buffer));
            imageSegmentsList.add(moduleImageHeader.getImageSegment());
        }

        ReservedSetting reservedTag = getReserved();
        // add reserved space to the segments list
        if (reservedTag != null) {
            for (ReservedSpaceSetting reservedSpaceSetting : reservedTag.getReservedSpace()) {
                // Reserved space is filled with the default memory value; for example, size 4
                // gives four bytes of that value.
                byte[] buffer = new byte[reservedSpaceSetting.getSizeValue()];
                Arrays.fill(buffer, defaultMemoryValue);
                ByteBuffer writeBuffer = ByteBuffer.allocate(reservedSpaceSetting.getSizeValue());
                writeBuffer.put(buffer);

                // if has offset expression, check if is valid
                if (reservedSpaceSetting.hasOffsetExpression()) {
                    ExpressionComponents expressionComponents = getExpressionComponents();
                    if (expressionComponents != null) {
                        // A negative result adds no segment at all. An offset expression with no
                        // expression components also adds no segment.
                        long offsetValue = reservedSpaceSetting.getOffsetExpressionResult(expressionComponents);
                        if (offsetValue >= 0) {
                            // A non-empty value expression swaps in a newly allocated buffer,
                            // which Java fills with zeros instead of the default memory value.
                            if (!reservedSpaceSetting.getValueExpression().isEmpty()) {
                                // value expressions are not evaluated, an empty buffer is used instead
                                writeBuffer = ByteBuffer.allocate(reservedSpaceSetting.getSizeValue());
                            }

                            // Shifts the offset back by the custom-field bytes not counted in
                            // their current state. For example, offset 0x40 with 16 bytes of
                            // custom fields in total and 4 counted gives 0x40 - 12 = 0x34.
                            int valueToSubstract = IVTUtils.getCustomFieldsSize(parentPointer)
                                    - IVTUtils.getCustomFieldsSizeDependingOnState(parentPointer);
                            offsetValue = offsetValue - valueToSubstract;

                            // Narrowing cast: a long offset above Integer.MAX_VALUE wraps.
                            reservedSpaceSetting.setImageSegment(new ImageSegment(reservedSpaceSetting.getId(), (int) offsetValue,
                                    reservedSpaceSetting.getSizeValue(), writeBuffer));
                            imageSegmentsList.add(reservedSpaceSetting.getImageSegment());
                        }
                    }
                } else {
                    // Without an offset expression the stored offset is used as is, with no
                    // custom-field adjustment.
                    reservedSpaceSetting.setImageSegment(new ImageSegment(reservedSpaceSetting.getId(),
                            reservedSpaceSetting.getOffsetValue(), reservedSpaceSetting.getSizeValue(), writeBuffer));
                    imageSegmentsList.add(reservedSpaceSetting.getImageSegment());
                }
            }
        }

        CustomComponents customComponents = getComponents();
        // for each sub-entity add the corresponding image segments to the main list
        if (customComponents != null) {
            // Nested struct segments come after the header and reserved segments, in depth-first
            // order.
            generateStructImageSegments(customComponents.getStructSettingsList());
        }

        return imageSegmentsList;
    }

    /**
     * Walks the struct tree depth first. A struct with an empty offset or size gets no segment of
     * its own, but its children are still visited.
     */
    private void generateStructImageSegments(List<StructSetting> structSettingList) {
        for (StructSetting structSetting : structSettingList) {
            if (!(structSetting.getOffset().equals("") || structSetting.getSize().equals(""))) {
                structSetting.setImageSegment(new ImageSegment(structSetting.getId(), structSetting.getOffsetValue(),
                        structSetting.getSizeValueInBytes(),
                        ByteBuffer.wrap(structSetting.getBufferToWrite(IVTUtils.getDefaultMemoryValue()))));
                imageSegmentsList.add(structSetting.getImageSegment());
            }
            generateStructImageSegments(structSetting.getStructSettingList());
        }
    }
}
