package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.common.ui.utils.ValidatedTextField;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.EnumSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTImageSetting;
import com.ralvelor.swtools.ivt.model.setting.InputFileSetting;
import com.ralvelor.swtools.ivt.model.setting.IntegerSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.perspective.IVTProblem.Type;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.utils.ProblemsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Concrete class which identify a list of problems related to IVT tool
 * 
 */
public class IVTProblemsManager extends ProblemsManager<@NonNull IVTProblem> {

    /**
     * Left empty so base-class clearing keeps problems. Removal goes through the clear methods
     * below, which also update the validation engine.
     */
    @Override
    protected void clearProblems(@NonNull List<@NonNull IVTProblem> toBeRemoved) {
        // do nothing to make other layers able to remove problems
    }
    
    /** clear all current problems */
    public void clearAllProblems() {
        if (!getProblemsList().isEmpty()) {
            // The engine is told to drop the whole list before the local list is emptied, so both
            // stay in step.
            ValidationEngineFactory.addAndRemoveProblems(null, getProblemsList(), null);
            getProblemsList().clear();
        }
    }

    /** clear the problems associated with a given problem object */
    public void clearProblemsForObject(@NonNull Object problemObject) {
        if (!getProblemsList().isEmpty()) {
            ArrayList<@NonNull IVTProblem> toBeRemoved = new ArrayList<@NonNull IVTProblem>();
            for (IVTProblem dcdProblem : getProblemsList()) {
                // Problems are matched by equals on their text field source.
                // a problem of the model (command line) has no text field
                if (problemObject.equals(dcdProblem.getProblemSource())) {
                    toBeRemoved.add(dcdProblem);
                }
            }
            if (!toBeRemoved.isEmpty()){
                ValidationEngineFactory.addAndRemoveProblems(null, toBeRemoved, null);
                getProblemsList().removeAll(toBeRemoved);
            }
        }
    }

    /** clear the problems of a given type */
    public void clearProblemsOfType(@NonNull Object type) {
        if (!getProblemsList().isEmpty()) {
            ArrayList<@NonNull IVTProblem> toBeRemoved = new ArrayList<@NonNull IVTProblem>();
            for (IVTProblem ivtProblem : getProblemsList()) {
                // An argument that is not an IVTProblem.Type matches nothing, so nothing is
                // removed.
                if (type instanceof IVTProblem.Type) {
                    if (ivtProblem.getType().name().equals(((IVTProblem.Type)type).name())) {
                        toBeRemoved.add(ivtProblem);
                    }
                }
            }
            if (!toBeRemoved.isEmpty()) {
                ValidationEngineFactory.addAndRemoveProblems(null, toBeRemoved, null);
                getProblemsList().removeAll(toBeRemoved);
            }
        }
    }

    /** add the problem to the current list of problems */
    @Override
    public void addProblem(@NonNull IVTProblem problem) {
        // A problem already present by equals is ignored. The engine is then left untouched.
        if (!getProblemsList().contains(problem)) {
            // The engine drops the current list, the problem is added locally, and the whole list
            // is re-registered. The engine ends up holding exactly the local list.
            ValidationEngineFactory.addAndRemoveProblems(null, getProblemsList(), null);
            getProblemsList().add(problem);
            ValidationEngineFactory.addAndRemoveProblems(null, null, getProblemsList());
        }
    }

    /** @return the problems associated with a given field */
    public @NonNull ArrayList<@NonNull IVTProblem> getProblemsForField(@NonNull IVTValidatedTextField field) {
        ArrayList<@NonNull IVTProblem> fieldProblems = new ArrayList<@NonNull IVTProblem>();
        for (IVTProblem problem : getProblemsList()) {
            ValidatedTextField problemField = problem.getTextFieldSource();
            // Field matching uses equals against each problem's text field source.
            if (field.equals(problemField)) {
                fieldProblems.add(problem);
            }
        }
        return fieldProblems;
    }

    /**
     * An error of the model found without the view (the command line's checks), or null when the
     * check passed.
     */
    public static @Nullable IVTProblem modelProblem(boolean failed, @NonNull Type type, @Nullable String message,
            @NonNull String location, @NonNull String value, @NonNull Object source) {
        return failed ? new IVTProblem(2, UtilsText.safeString(message), value, "IVT", location, type, value, source) //$NON-NLS-1$
                : null;
    }

    /** @return the reserved, alignment or range problem of the setting's value, or null */
    public @Nullable IVTProblem getIntegerSettingProblem(@NonNull IntegerSetting setting) {
        long value = setting.getValueToWrite();
        String hex = "0x" + Long.toHexString(value); //$NON-NLS-1$
        if (setting.getCurrentDisableState().get()) {
            return null;
        }
        if (IVTUtils.isIntegerValueReserved(setting, value)) {
            return modelProblem(true, Type.RESERVED_ADDRESS_VALUE, Messages.ReservedValErrMsg, setting.getId(), hex, setting);
        }
        if (!IVTUtils.isIntegerValueAligned(setting, value)) {
            return modelProblem(true, Type.UNALIGNED_VALUE, Messages.ErrMsg_ValueNotAligned, setting.getId(), hex, setting);
        }
        return modelProblem(!IVTUtils.isIntegerValueInRange(setting, value), Type.OUT_OF_RANGE_VALUE,
                Messages.ErrMsg_OutOfRangeVal, setting.getId(), hex, setting);
    }

    /** @return a problem when the setting names a file that does not exist, or null */
    public @Nullable IVTProblem getInputFileSettingProblem(@NonNull InputFileSetting setting) {
        String path = setting.getCurrentValue();
        return modelProblem(!setting.getCurrentDisableState().get() && !path.isEmpty() && !path.equalsIgnoreCase("N/A") //$NON-NLS-1$
                && !new File(path).isFile(), Type.INVALID_IVT_POINTER_PATH, Messages.ErrorMsg_FileDoesNotExist,
                setting.getId(), path, setting);
    }

    /** @return a problem when the selection is none of the setting's items, or null */
    public @Nullable IVTProblem getEnumSettingProblem(@NonNull EnumSetting setting) {
        String selection = setting.getCurrentSelection();
        return modelProblem(!setting.getCurrentDisableState().get() && setting.getItems().stream()
                .noneMatch(item -> item.getCustomComponentLabel().equals(selection)), Type.INVALID_VALUE,
                Messages.Error_InvalidValue, setting.getId(), UtilsText.safeString(selection), setting);
    }

    /** @return a problem when the pointer's image file has no valid header, or null */
    public @Nullable IVTProblem getIncompletePointerImageProblem(@NonNull PointerImage pointerImage, boolean complete) {
        IVTPointer pointer = pointerImage.getIvtPointer();
        return modelProblem(!complete, Type.INVALID_HEADER_VALUE, Messages.ErrorTitle_InvalidFile, pointer.getName(),
                UtilsText.safeString(pointer.getFilePathProperty().get()), pointerImage);
    }

    /** @return the warning the view gives when the IVT image address is not its initial one, or null */
    public @Nullable IVTProblem getIvtImageStartAddressProblem(@NonNull MemorySegment ivtImageSegment,
            @NonNull IVTImageSetting ivtImageSetting) {
        long address = ivtImageSegment.getStartAddress();
        String hex = "0x" + Long.toHexString(address); //$NON-NLS-1$
        return address == ivtImageSetting.getIvtImageAddrInitValue() ? null
                : new IVTProblem(1, UtilsText.safeString(Messages.IVT_Image_Start_Address_Warning), hex,
                        UtilsText.safeString(Messages.IvtImageAddr), ivtImageSegment.getName(),
                        Type.WARNING_IVT_IMAGE_ADDRESS, hex, ivtImageSegment);
    }

    /** @return a problem when the segment overlaps a later one of the image's segments, or null */
    public @Nullable IVTProblem getSegmentOverlappingProblem(@NonNull MemorySegment segment,
            @NonNull List<@NonNull MemorySegment> segments) {
        for (MemorySegment other : segments.subList(segments.indexOf(segment) + 1, segments.size())) {
            if (segment.getStartAddress() < other.getEndAddress() && other.getStartAddress() < segment.getEndAddress()) {
                return modelProblem(true, Type.ADDRESS_MEMORY_OVERLAPPING, Messages.PointerImage_PointerOverlapError,
                        segment.getName(), other.getName(), segment);
            }
        }
        return null;
    }
}
