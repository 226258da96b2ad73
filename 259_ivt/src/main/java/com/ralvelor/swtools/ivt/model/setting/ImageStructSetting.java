package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.CustomHeader;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.ExpressionComponents;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageLengthSetting;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.utils.IVTUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Root;

/**
 * A class that holds information about the struct image.
 */
@Root(name = "struct_image", strict = false)
public class ImageStructSetting extends AModuleStructSetting {

    /**
     * The list used to hold image segments.
     */
    private List<ImageSegment> imageSegmentsList = new ArrayList<>();

    /**
     * Constructor with parameters
     *
     * @param id                   the struct setting id
     * @param label                the struct setting label
     * @param description          the struct setting description
     * @param header               the struct setting header
     * @param customHeader         the struct setting custom header
     * @param reserved             the struct setting reserved space
     * @param components           the struct setting components
     * @param options              the struct setting options
     * @param expressionComponents the struct setting expression components
     * @param messagesSetting      the messages setting
     */
    public ImageStructSetting(String id, String label, @Nullable Description description, ImageHeader header,
                              @Nullable CustomHeader customHeader, @Nullable ReservedSetting reserved, @Nullable CustomComponents components,
                              String options, @Nullable ExpressionComponents expressionComponents,
                              @Nullable MessagesSetting messagesSetting) {
        super(id, label, description, header, customHeader, reserved, components, options, expressionComponents,
                messagesSetting);
    }

    /**
     * Constructor without parameters
     */
    public ImageStructSetting() {
        super();
    }

    /**
     * Generate a list of image segments from current image.
     * The image is represented by a list of image segments, created by the pointer instance.
     *
     * @param ivtPointer the pointer instance
     *
     * @return image segments list
     */
    public List<ImageSegment> generateImageSegmentsList(IVTPointer ivtPointer) {
        // The list is replaced on every call, so lists returned by earlier calls are left as they
        // were.
        imageSegmentsList = new ArrayList<>();
        // This fill byte is used only for reserved spaces. Structs use their own default, chosen
        // in generateStructImageSegments.
        byte defaultMemValue = IVTUtils.getDefaultMemoryValue(ivtPointer);
        ImageHeader currentImageHeader = getImageHeader();
        CustomHeader currentHeader = getCustomHeader();

        /*
         * If the customHeader settings is not disabled
         */
        if (currentHeader != null && !currentHeader.getCurrentDisableState().get()) {
            // An enabled custom header takes the place of the image header. If the custom header
            // is absent or disabled, the image header is used.
            currentImageHeader = getCustomHeader();
        }
        /*
         * Get all image header segments
         */
        if (currentImageHeader != null) {
            /*
             * Replace image length value with expression evaluation result
             */
            ImageLengthSetting imgLengthSetting = currentImageHeader.getImageLength();
            APointerModule pointerModule = ivtPointer.getPointerModule();
            // The length is overwritten only when an expression exists and the pointer module is a
            // PointerImage. Otherwise the header keeps its stored length.
            if (imgLengthSetting != null && !imgLengthSetting.getValueExpression().isEmpty()
                    && pointerModule instanceof PointerImage) {
                int imageLengthValue = IVTUtils.getValueFromExpression(imgLengthSetting.getValueExpression(),
                        (PointerImage) pointerModule);
                imgLengthSetting.setValueToWrite(imageLengthValue);
            }
            // The header segment is rebuilt after the length update, so its bytes include the new
            // length value.
            currentImageHeader.setImageSegment(new ImageSegment(currentImageHeader.getId(), currentImageHeader.getOffsetValue(),
                    currentImageHeader.getSizeValueInBytes(), ByteBuffer.wrap(currentImageHeader.getBufferToWrite())));
            imageSegmentsList.add(currentImageHeader.getImageSegment());
        }
        /*
         * Get all reserved space image segments
         */
        ReservedSetting currentReserved = getReserved();
        if (currentReserved != null) {
            for (ReservedSpaceSetting reservedSpace : currentReserved.getReservedSpace()) {
                // Updates the state of the reserved space; only enabled reserved spaces
                // are added as image segments.
                IVTUtils.checkComponentSettingState(reservedSpace, ivtPointer);
                // Disabled reserved spaces produce no segment.
                if (!reservedSpace.getCurrentDisableState().get()) {
                    // The buffer is prefilled with the default byte; for example, a size of 4
                    // gives four copies of it.
                    byte[] defaultBuffer = new byte[reservedSpace.getSizeValue()];
                    Arrays.fill(defaultBuffer, defaultMemValue);
                    ByteBuffer reservedSpaceBuffer = ByteBuffer.allocate(reservedSpace.getSizeValue());
                    reservedSpaceBuffer.put(defaultBuffer);
                    /*
                     * Handling offset expression for reserved space instance
                     */
                    if (reservedSpace.hasOffsetExpression()) {
                        // Without expression components, a reserved space with an offset
                        // expression gets no segment at all.
                        ExpressionComponents offsetExpressionComponents = getExpressionComponents();
                        if (offsetExpressionComponents != null) {
                            // Offset = Evaluation result of value returned by expression for reserved space
                            long reservedSpaceOffset = reservedSpace.getOffsetExpressionResult(offsetExpressionComponents);
                            // A negative result skips the segment. When a value expression is
                            // present, the prefill is replaced by a new zero-filled buffer of the
                            // same size.
                            if (reservedSpaceOffset >= 0) {
                                /*
                                 * Handling value expression for reserved space instance
                                 */
                                if (!reservedSpace.getValueExpression().isEmpty()) {
                                    /*
                                     * created a new ByteBuffer whose length is the size of the reserved space
                                     */
                                    reservedSpaceBuffer = ByteBuffer.allocate(reservedSpace.getSizeValue());
                                }

                                // The offset moves back by the total custom field size minus the
                                // state-dependent size. For example, with sizes 12 and 8, an
                                // offset of 64 becomes 60.
                                if (reservedSpace.excludeCustomFields()) {
                                    reservedSpaceOffset -= (long) (IVTUtils.getCustomFieldsSize(ivtPointer)
                                            - IVTUtils.getCustomFieldsSizeDependingOnState(ivtPointer));
                                }

                                // A narrowing cast keeps only the low 32 bits of the offset.
                                reservedSpace.setImageSegment(new ImageSegment(reservedSpace.getId(), (int) reservedSpaceOffset,
                                        reservedSpace.getSizeValue(), reservedSpaceBuffer));
                                imageSegmentsList.add(reservedSpace.getImageSegment());
                            }
                        }
                    } else {
                        reservedSpace.setImageSegment(new ImageSegment(reservedSpace.getId(), reservedSpace.getOffsetValue(),
                                reservedSpace.getSizeValue(), reservedSpaceBuffer));
                        imageSegmentsList.add(reservedSpace.getImageSegment());
                    }
                }
            }
        }
        /*
         * Get all struct image segments
         */
        CustomComponents currentComponents = getComponents();
        if (currentComponents != null) {
            // Struct segments come last, after the header and reserved spaces.
            generateStructImageSegments(currentComponents.getStructSettingsList());
        }
        return imageSegmentsList;
    }

    /**
     * Generate segments for struct images..
     *
     * @param structSettingList the struct settings list
     */
    private void generateStructImageSegments(List<StructSetting> structSettingList) {
        byte defaultMemoryValue;
        // A struct's own default memory value takes precedence over the global one. The cast keeps
        // the low 8 bits, so 255 becomes byte -1 (0xFF).
        if (hasDefaultMemoryValue()) {
            defaultMemoryValue = (byte) (int) getDefaultMemoryValue();
        } else {
            defaultMemoryValue = IVTUtils.getDefaultMemoryValue();
        }
        for (StructSetting structSetting : structSettingList) {
            // A disabled struct is skipped together with all of its nested structs.
            if (!structSetting.getCurrentDisableState().get()) {
                /*
                 * Verify the integer values of structs that are not visible
                 */
                if (!structSetting.isVisible()) {
                    // The integer value checks run only for hidden structs.
                    IVTUtils.checkAllIntegersSettingsValues(structSetting);
                }
                // A struct lacking either an offset or a size adds no segment of its own, but its
                // children are still processed.
                if (!structSetting.getOffset().equals("") && !structSetting.getSize().equals("")) {
                    structSetting.setImageSegment(new ImageSegment(structSetting.getId(), structSetting.getOffsetValue(),
                            structSetting.getSizeValueInBytes(), ByteBuffer.wrap(structSetting.getBufferToWrite(defaultMemoryValue))));
                    imageSegmentsList.add(structSetting.getImageSegment());
                }
                // The recursion runs after the parent's segment is added, so segments are listed
                // parent-first, depth-first.
                generateStructImageSegments(structSetting.getStructSettingList());
            }
        }
    }
}
