package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.DefaultValueSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleLongProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.setting.AModuleStructSetting;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTAutoAlignSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.ivt.model.setting.IVTImageSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.views.IVTPointerComponentsPanel;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import javafx.beans.property.SimpleBooleanProperty;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class IVTImage {

    /**
     * Pointers in the IVT Image
     */
    private List<@NonNull IVTPointer> pointers;

    /**
     * Calculate the value for _ivt_align start address,
     * the auto-align feature will use this value.
     */
    protected ValidatedSimpleLongProperty alignStartAddress = new ValidatedSimpleLongProperty();

    /**
     * IVT and pointer images as segments last valid state
     */
    private ArrayList<@NonNull MemorySegment> ivtSegments;

    /**
     * Modification state property for {@link IVTImage#ivtSegments}
     */
    private SimpleBooleanProperty segmentRefresh;

    /**
     * Writes the default memory value into the gap between the last and the current address.
     *
     * @param out output stream to write to
     * @param currentAddress address up to which the gap is filled
     * @param lastAddress address where the gap starts
     * @throws IOException if writing fails
     */
    public void fillMemoryGaps(FileOutputStream out, long currentAddress, long lastAddress) throws IOException {
        // read out  default memory value
        byte defaultMemValue = IVTUtils.getDefaultMemoryValue();
        // write from last address until current address to output stream
        byte[] buffer;
        // The gap is written in chunks of 16,000,000 bytes so a large address gap never needs one
        // huge array. For example, a 40,000,000-byte gap writes two full chunks and then an
        // 8,000,000-byte remainder.
        if (currentAddress - lastAddress > 16000000) {
            buffer = new byte[16000000];
            Arrays.fill(buffer, defaultMemValue);
            // The condition is strict, so at most 16,000,000 bytes are left for the final write.
            // That keeps the int cast below from overflowing.
            for (; (currentAddress - lastAddress) > 16000000; lastAddress += 16000000) {
                out.write(buffer);
            }
        }
        // When currentAddress is not above lastAddress, nothing is written.
        if (currentAddress > lastAddress) {
            buffer = new byte[(int) (currentAddress - lastAddress)];
            Arrays.fill(buffer, defaultMemValue);
            out.write(buffer);
        }
    }

    /**
     * Verifies the conditions that lead to disabling or enabling a ABaseComponentSettings component. (Controller)
     *
     * @param componentSetting node that is checked
     *
     * @return true if the component is disabled
     */
    public boolean establishComponentState(ABaseComponentSetting componentSetting) {
        // All conditions are ORed, so the component is disabled as soon as any one of them
        // matches.
        boolean currentState = false;
        List<ABaseComponentSetting.@NonNull DisableCondition> disableConditionsList = componentSetting.getDisableConditionsList();
        IVTImageSetting ivtImageSetting = getIvtImageSetting();
        IVTAutoAlignSetting autoAlignSetting = getIvtAutoAlignSetting();
        ValueLockedSetting ivtAddrLocked = ivtImageSetting.getAddrLocked();
        for (ABaseComponentSetting.DisableCondition currentCondition : disableConditionsList) {
            String fieldId = currentCondition.getFieldId();
            String fieldValue = currentCondition.getFieldValue();
            if (fieldId.equalsIgnoreCase(ivtImageSetting.getImageAddr().getId())) {
                // Hex format is tried before decimal. A value in neither format leaves the state
                // unchanged.
                if (NumberFormatValidator.isValidXmlHexFormat(fieldValue)) {
                    long condValue = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
                    currentState |= (condValue == getIvtImageMemSeg().getStartAddress());
                } else if (NumberFormatValidator.isValidDecimal(fieldValue)) {
                    long condValue = NumberFormatValidator.getLongFromStringDecimal(fieldValue);
                    currentState |= (condValue == getIvtImageMemSeg().getStartAddress());
                }
                // This continue, like the two below, skips the disable-state update and the
                // struct-condition pass further down. For an IVT address, lock or align condition,
                // struct settings are never checked.
                continue;
            } else if (ivtAddrLocked != null && fieldId.equalsIgnoreCase(ivtAddrLocked.getId())) {
                // A lock condition matches only the text true or false, ignoring case. It disables
                // the component when the lock flag equals that value, and any other text never
                // matches.
                if ((Boolean.TRUE.toString().equalsIgnoreCase(fieldValue) && getIvtImageMemSeg().isLocked())
                        || (Boolean.FALSE.toString().equalsIgnoreCase(fieldValue) && !getIvtImageMemSeg().isLocked())) {
                    currentState = true;
                }
                continue;
            } else if (fieldId.equalsIgnoreCase(autoAlignSetting.getAlignAddr().getId())) {
                if (NumberFormatValidator.isValidXmlHexFormat(fieldValue)) {
                    long condValue = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
                    currentState |= (condValue == alignStartAddress.get());
                } else if (NumberFormatValidator.isValidDecimal(fieldValue)) {
                    long condValue = NumberFormatValidator.getLongFromStringDecimal(fieldValue);
                    currentState |= (condValue == alignStartAddress.get());
                }
                continue;
            } else {
                for (IVTPointer ivtPointer : pointers) {
                    IVTPointerSetting ivtPointerSetting = ivtPointer.getIvtPointerXmlSetting();
                    if (ivtPointerSetting != null) {
                        // Pointer fields are addressed as "<pointer name>_<setting id>" and
                        // compared ignoring case. String.valueOf turns a null name into "null".
                        String possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_")
                                .append(ivtPointerSetting.getStartAddress().getId()).toString();
                        if (fieldId.equalsIgnoreCase(possibleFieldID)) {
                            if (NumberFormatValidator.isValidXmlHexFormat(fieldValue)) {
                                long condValue = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
                                currentState |= (condValue == ivtPointer.getStartAddress());
                            } else if (NumberFormatValidator.isValidDecimal(fieldValue)) {
                                long condValue = NumberFormatValidator.getLongFromStringDecimal(fieldValue);
                                currentState |= (condValue == ivtPointer.getStartAddress());
                            }
                        } else {
                            possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_")
                                    .append(ivtPointerSetting.getPointerSize().getId()).toString();
                            if (fieldId.equalsIgnoreCase(possibleFieldID)) {
                                if (NumberFormatValidator.isValidXmlHexFormat(fieldValue)) {
                                    long condValue = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
                                    currentState |= (condValue == ivtPointer.getSizeProperty().get());
                                } else if (NumberFormatValidator.isValidDecimal(fieldValue)) {
                                    long condValue = NumberFormatValidator.getLongFromStringDecimal(fieldValue);
                                    currentState |= (condValue == ivtPointer.getSizeProperty().get());
                                }
                            } else {
                                possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_")
                                        .append(ivtPointerSetting.getFilePath().getId()).toString();
                                if (fieldId.equalsIgnoreCase(possibleFieldID)) {
                                    currentState |= fieldValue.equalsIgnoreCase(ivtPointer.getFilePathProperty().get());
                                } else {
                                    possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_")
                                            .append(ivtPointerSetting.getAddrLocked().getId()).toString();
                                    if (fieldId.equalsIgnoreCase(possibleFieldID)) {
                                        if ((Boolean.TRUE.toString().equalsIgnoreCase(fieldValue)
                                                && ivtPointer.isLocked())
                                                || (Boolean.FALSE.toString().equalsIgnoreCase(fieldValue)
                                                && !ivtPointer.isLocked())) {
                                            currentState = true;
                                        }
                                    } else {
                                        // The "_state" suffix tests the pointer's reserved flag.
                                        possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_")
                                                .append("state").toString();
                                        if (fieldId.equalsIgnoreCase(possibleFieldID)
                                                && ((Boolean.TRUE.toString().equalsIgnoreCase(fieldValue)
                                                && ivtPointer.isReserved())
                                                || (Boolean.FALSE.toString().equalsIgnoreCase(fieldValue)
                                                && !ivtPointer.isReserved()))) {
                                            currentState = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // This check runs for every pointer, including those without an IVT pointer
                    // setting. Here the id and the value "true" are compared case-sensitively,
                    // unlike the checks above.
                    APointerModule pointerModule = ivtPointer.getPointerModule();
                    // The instanceof test already excludes null.
                    if ((pointerModule != null) && (pointerModule instanceof PointerImage)) {
                        ABaseComponentSetting setting = pointerModule.getSettingById(fieldId);
                        if ((setting != null) && (setting instanceof BoolSetting)) {
                            String possibleFieldID = setting.getId();
                            if (fieldId.equals(possibleFieldID)) {
                                boolean value = "true".equals(fieldValue);
                                if (value == ((BoolSetting) setting).getCurrentSelection()) {
                                    currentState = true;
                                }
                            } else {
                                // A bool setting can also be addressed with the "_backup" suffix.
                                possibleFieldID = new StringBuilder(String.valueOf(setting.getId())).append("_")
                                        .append("backup").toString();
                                if (fieldId.equals(possibleFieldID)) {
                                    boolean value = "true".equals(fieldValue);
                                    if (value == ((BoolSetting) setting).getCurrentSelection()) {
                                        currentState = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The component's disable state must be stored before the struct pass.
            // checkComponentStateGivenByStructSettings starts from the stored state and ORs into
            // it, so a stale state from an earlier run would leak in otherwise.
            componentSetting.setCurrentDisableState(currentState);

            // on struct conditions, it checks each condition with each struct content
            for (StructSetting condStructSetting: getIvtConfig().getIVTComponents().getStructSettingList()) {
                // Each call returns the component's cumulative stored state, not just this
                // struct's result. Overwriting currentState on every iteration therefore loses no
                // earlier match.
                currentState = checkComponentStateGivenByStructSettings(componentSetting, condStructSetting, currentCondition);
            }
        }
        componentSetting.setCurrentDisableState(currentState);
        return currentState;
    }

    /**
     * This method will be called whenever an ActionEvent is fired on any Node. (Controller)
     *
     * @param componentSetting component that is checked
     * @param nodeID the ID of the Node that fired the ActionEvent
     *
     * @return true if the component is disabled
     */
    public boolean checkComponentStateByActionEventNode(ABaseComponentSetting componentSetting, String nodeID) {
        // set current state == previous state
        boolean currentState = componentSetting.getCurrentDisableState().get();

        // The stored state is kept unless the node that fired is one of this component's
        // conditions. Only then is it re-evaluated in full.
        ABaseComponentSetting.DisableCondition disableCondition = componentSetting.getDisableConditionByFieldId(nodeID);
        if (disableCondition != null) {
            // the node that fired the event is a condition for the current component
            currentState = establishComponentState(componentSetting);
        }

        // update the componentSetting currentState, so any node listening on this will get updated
        componentSetting.setCurrentDisableState(currentState);
        return currentState;
    }

    /**
     * Check condition for Custom Plugin
     *
     * @param componentSetting component
     * @param ivtPointer pointer
     * @param nodeID event
     *
     * @return new StateFlag
     */
    public boolean checkCustomPointerStateByActionEventNode(CustomPointerSetting componentSetting, IVTPointer ivtPointer, String nodeID) {
        // Custom pointers start from their reserved flag rather than the setting's stored disable
        // state.
        boolean currentState = ivtPointer.getReservedProperty().get();

        ABaseComponentSetting.DisableCondition disableCondition = componentSetting.getDisableConditionByFieldId(nodeID);
        if (disableCondition != null) {
            // the node that fired the event is a condition for the current component
            currentState = establishComponentState(componentSetting);
        }
        componentSetting.setCurrentDisableState(currentState);
        return currentState;
    }

    /**
     * Each pointer's reserved flag follows the disable result of its IVT or custom setting.
     * Pointers with neither setting keep their flag.
     */
    public void checkAllPointersStateByActionEventNode(String nodeID) {
        for (IVTPointer ivtPointer : pointers) {
            IVTPointerSetting ivtPointerSetting = ivtPointer.getIvtPointerXmlSetting();
            if (ivtPointerSetting != null) {
                ivtPointer.setReserved(checkComponentStateByActionEventNode(ivtPointerSetting, nodeID));
            } else {
                CustomPointerSetting customPointerSetting = ivtPointer.getCustomPointerXmlSetting();
                if (customPointerSetting != null) {
                    ivtPointer.setReserved(checkCustomPointerStateByActionEventNode(customPointerSetting, ivtPointer, nodeID));
                }
            }
        }
        // Pointer nodes are refreshed once, after every reserved flag has been updated.
        IVTLayoutUtils.updateAllPointerNodesEnState();
    }

    /**
     *  Check if found field inside a Struct.
     *  If yes, check if condition is fulfilled
     *  If not, check following structs
     *
     * @param componentSetting boot setting component to validate
     * @param structSetting current struct to be checked
     * @param disableCondition current condition to be found inside struct
     *
     * @return true, if condition is fulfilled
     */
    public boolean checkComponentStateGivenByStructSettings(ABaseComponentSetting componentSetting, StructSetting structSetting, ABaseComponentSetting.DisableCondition disableCondition) {

        String fieldId = disableCondition.getFieldId();
        String fieldValue = disableCondition.getFieldValue();
        EnumSetting ivtCustomEnumCondition = BootUtils.getEnumSettingById(structSetting, fieldId);

        // Conditions that point at a disabled struct setting are ignored.
        if ((ivtCustomEnumCondition != null) && !ivtCustomEnumCondition.getCurrentDisableState().get()) {
            boolean state = componentSetting.getCurrentDisableState().get();
            state |= fieldValue.equalsIgnoreCase(ivtCustomEnumCondition.getCurrentSelection());
            componentSetting.setCurrentDisableState(state);
        }

        BoolSetting ivtCustomBoolCondition = BootUtils.getBoolSettingById(structSetting, fieldId);

        if ((ivtCustomBoolCondition != null) && !ivtCustomBoolCondition.getCurrentDisableState().get()) {
            boolean state = componentSetting.getCurrentDisableState().get();
            if ((!Boolean.TRUE.toString().equalsIgnoreCase(fieldValue) || ivtCustomBoolCondition.getCurrentSelection())
                && (!Boolean.FALSE.toString().equalsIgnoreCase(fieldValue) || !ivtCustomBoolCondition.getCurrentSelection())) {
                state = true;
            }
            componentSetting.setCurrentDisableState(state);
        }

        IntegerSetting ivtCustomIntegerCondition = BootUtils.getIntegerSettingById(structSetting, fieldId);

        if ((ivtCustomIntegerCondition != null) && !ivtCustomIntegerCondition.getCurrentDisableState().get()) {
            boolean state = componentSetting.getCurrentDisableState().get();
            // Long.decode accepts decimal, 0x/0X/# hex and leading-zero octal, so "0x10" and "16"
            // both match 16 but "010" means 8. A value in any other form throws
            // NumberFormatException.
            state |= Long.decode(fieldValue).longValue() == ivtCustomIntegerCondition.getValueToWrite();
            componentSetting.setCurrentDisableState(state);
        }

        // go to next level structs
        for (StructSetting condStructSetting: structSetting.getStructSettingList()) {
            // The recursive result is ignored because the state is kept on componentSetting
            // itself. A field id found in any nested struct can set it.
            checkComponentStateGivenByStructSettings(componentSetting, condStructSetting, disableCondition);
        }
        return componentSetting.getCurrentDisableState().get();
    }

    /**
     * Updates the states of all IVT constraints components.
     */
    public void updateConstraintsSettingsState() {
        for (ReservedValuesSetting reservedValues : getIvtReservedValues()) {
            establishComponentState(reservedValues);
        }

        for (AlignToValueSetting alignToVal : getIvtAlignToValueSetting()) {
            establishComponentState(alignToVal);
        }

        for (LimitValuesSetting limitValues : getLimitValuesSetting()) {
            establishComponentState(limitValues);
        }

        for (DefaultValueSetting defaultValue : getDefaultValueSetting()) {
            establishComponentState(defaultValue);
        }
    }

    /**
     * Resets all Struct Content to their initial values.
     */
    public void resetStructsToInitialValues() {
        for (StructSetting structSetting: getIvtConfig().getIVTComponents().getStructSettingList()) {
            BootUtils.resetStructToInitialValues(structSetting);
        }

        MemorySegment lifeCycleSegment = getLifeCycleMemSeg();
        // The life cycle lock and address are not reset while isMexImportProcessRunning reports
        // true, or when no life cycle segment exists.
        if (!IVTController.getInstance().isMexImportProcessRunning() && (lifeCycleSegment != null)) {
            // The code will only be run if the Life Cycle Locked component is available
            IVTUtils.resetLifeCycleLockedProperty(lifeCycleSegment);
            IVTUtils.resetLifeCycleAddress(lifeCycleSegment);
        }
    }
    /**
     * Resets Pointers to dummy configuration.
     */
    public void resetPointers() {
        // The pointer list is replaced first, so the modules are attached to the new dummy
        // pointers.
        pointers = setupDummyPointersConfiguration();
        IVTUtils.setPointersModules(this);
    }

    /**
     * Resets all the settings of each Pointer Module.
     */
    public void resetPointersModules() {
        for (IVTPointer ivtPointer : pointers) {
            APointerModule pointerModule = ivtPointer.getPointerModule();
            // Pointers without a module are skipped.
            if (pointerModule != null) {
                pointerModule.resetAllSettings();
            }
        }
    }

    /**
     * Returns list of Ivt Segments.
     *
     * @return list of Ivt segments
     */
    public ArrayList<@NonNull MemorySegment> getSegmentsList() {
        return ivtSegments;
    }

    /**
     * Obtains property that indicates segment modifications.
     *
     * @return segment modification property
     */
    public SimpleBooleanProperty getSegmentRefreshProperty() {
        return segmentRefresh;
    }

    /**
     * Rebuilds the ivtSegments list and clears the memory
     * overlapping problems from the IVT problem list.
     */
    public void refreshSegmentsList() {
        // clear current segments for recalculation
        getSegmentsList().clear();
        // retrieve instance of problem manager from controller
        // and clear only the memory overlapping problems
        IVTController.getInstance().getProblemsManager().clearProblems(AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING);
        // Segments are rebuilt in this order: the IVT image, the enabled life cycle, the
        // non-reserved pointers with their configuration sub-segments, and finally the reserved
        // regions.
        getSegmentsList().add(getIvtImageMemSeg());

        // check if the life cycle component is enabled
        MemorySegment lifeCycleMemSegment = getLifeCycleMemSeg();
        if (lifeCycleMemSegment != null) {
            IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(lifeCycleMemSegment);
            // The life cycle segment is listed only when its integer setting exists and is
            // enabled.
            if ((integerSetting != null) && (!integerSetting.getCurrentDisableState().get())) {
                // add life cycle if enabled
                getSegmentsList().add(lifeCycleMemSegment);
            }
        }
        for (IVTPointer ivtPointer : getPointersList()) {
            if (!ivtPointer.isReserved()) {
                getSegmentsList().add(ivtPointer);
                APointerModule pointerModule = ivtPointer.getPointerModule();
                // Only configuration modules add the system-image and backup pointer segments.
                // Reserved ones among those are skipped.
                if (pointerModule instanceof PointerConfiguration) {
                    // only add pointer configuration
                    // overlapping segments for next handling
                    PointerConfiguration pointerConfiguration = (PointerConfiguration) pointerModule;
                    if (!pointerConfiguration.getSysImgPointerSegment().isReserved()) {
                        getSegmentsList().add(pointerConfiguration.getSysImgPointerSegment());
                    }
                    if (!pointerConfiguration.getSysImgBackupPointerSegment().isReserved()) {
                        getSegmentsList().add(pointerConfiguration.getSysImgBackupPointerSegment());
                    }
                }
            }
        }
        getSegmentsList().addAll(getReservedSegments());
        // JavaFX notifies listeners only when a property's value changes, so forcing false and
        // then true makes listeners fire on every refresh, even when the flag was already true.
        getSegmentRefreshProperty().set(false);
        // register the segments as refreshed
        getSegmentRefreshProperty().set(true);
    }

    /**
     * Get reserved memory segments.
     *
     * @return A list with reserved memory segments (if enabled).
     */
    public static List<@NonNull MemorySegment> getReservedSegments() {
        List<@NonNull MemorySegment> reservedMemorySegments = new ArrayList<>();
        IVTConfiguration ivtConfig = IVTController.getInstance().getIvtConfig();
        ConstraintsSetting constraintsSetting = ivtConfig.getConstraints();
        if (constraintsSetting != null) {
            for (ReservedValuesSetting reservedValue : constraintsSetting.getReservedValues()) {
                long startAddress = reservedValue.getStartReservedValue();
                // Only enabled reserved ranges that are marked for display become segments.
                if (!reservedValue.getCurrentDisableState().get() && reservedValue.shouldShowSegment()) {
                    // for Quad SPIs the reserved memory address should take
                    // into account the auto calculation of the reserved address
                    // so instead of retrieving the value requested in the XML
                    // description of the setting in the ivt_constraints file, it
                    // will retrieve the auto aligned calculated value
                    InputFileSetting quadSpiParameters = IVTUtils.getQuadSpiParametersInputFileSetting();
                    if (quadSpiParameters != null) {
                        // When Quad SPI parameters exist, the displayed start comes from the
                        // auto-calculated address instead of the configured reserved start.
                        startAddress = IVTUtils.getInputFileSettingAddressBasedOnDeviceType(quadSpiParameters);
                    }
                    MemorySegment reservedSegment = new MemorySegment(startAddress, // start address used to displayed the reserved memory.
                            (reservedValue.getEndReservedValue() - reservedValue.getStartReservedValue() + 1),
                            UtilsText.safeString(reservedValue.getLabel()), false, true, false);
                    reservedMemorySegments.add(reservedSegment);
                }
            }
            // Without a constraints setting the list stays empty.
            return reservedMemorySegments;
        }
        return reservedMemorySegments;
    }

    /**
     * Adds a Size Value Problem.
     *
     * @param ivtPointer the pointer that has a problem size
     * @param expectedSize expected aligned size
     */
    public static void addSizeProblem(IVTPointer ivtPointer, int expectedSize) {
        // Each call creates a new id, so repeated calls create separate problem entries.
        UUID id = UUID.randomUUID(); // generate a unique Id for the problem
        String fieldValue = new StringBuilder("IVT: ").append(Messages.FieldValue).append(" ")
                .append(Long.toString(ivtPointer.getSizeProperty().get())).toString(); //$NON-NLS-1$

        IVTProblem problem = new IVTProblem(
                IMarker.SEVERITY_ERROR, // problem severity error.
                new StringBuilder(String.valueOf(Messages.ErrMsg_SizeNotAligned)).append(" ").append(expectedSize).toString(), // Issue description.
                fieldValue, // Missing or wrong value assigned in the field.
                ivtPointer.getName(),
                new StringBuilder(String.valueOf(Messages.ErrMsg_SizeNotAligned)).append(" ").append(expectedSize).toString(),
                AUctProblem.Type.UNALIGNED_VALUE, // the related type.
                id, // problem id.
                ivtPointer.getSizeProperty());

        // adds problem to the controller problems manager
        IVTController.getInstance().getProblemsManager().addProblem(problem);
    }

    /**
     * Updates a pointer image file with the newest availible values.
     *
     * @param ivtPointer
     *            Pointer that will be updated.
     * @param pointerImageFile
     *            File of the pointer to be updated.
     * @param pointerImageBytes
     *            Bytes of the current pointer.
     * @param expectedImageBytes
     *            Bytes of the pointer to be replaced.
     *
     * @return whether the pointer was updated or not
     */
    public boolean updatePointerImageSize(IVTPointer ivtPointer, File pointerImageFile, ByteBuffer pointerImageBytes, ByteBuffer expectedImageBytes) {
        // ByteBuffer.equals compares the remaining bytes of both buffers.
        if (!pointerImageBytes.equals(expectedImageBytes)) {

            Display currentDisplay = Display.getCurrent();
            // The dialog is shown only when running on a UI thread with a display and not in
            // headless mode.
            if ((currentDisplay != null) && !SWToolsProperties.isHeadlessOn()) {
                boolean confirmation = MessageDialog.openQuestion(currentDisplay.getActiveShell(), Messages.PointerImage_TitleUpdateImage, MessageFormat.format(
                        UtilsText.safeString(Messages.PointerImage_DoYouWantToChangeConfig),
                        ivtPointer.getName()));
                IVTPointerComponentsPanel node = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());

                if (confirmation) {
                    // if confirmation is given then override pointer bytes into file
                    // validate chosen path for the ImageGroup file
                    BootUtils.exportToFile(pointerImageFile, expectedImageBytes.array());
                    if (node != null) {
                        node.validatePathTextField();
                    }
                } else {
                    // if confirmation is not given then copy pointer bytes into a new file
                    // in a temporary folder
                    File tempFile = IVTUtils.exportImageToTempLocation(expectedImageBytes.array(), ivtPointer.getName().replace(" ", ""));
                    if ((node != null) && (tempFile != null)) {
                        node.getFilePathTextField().setText(tempFile.toString());
                        node.validatePathTextField();
                    }
                }
            }
            if (SWToolsProperties.isHeadlessOn()) {
                // In headless mode the pointer is only changed when the image length differs.
                // Bytes that differ but have the same length leave the file and size untouched.
                if (pointerImageBytes.capacity() != expectedImageBytes.capacity()) {
                    boolean sizeOverflow = false;
                    List<@NonNull IVTPointer> availablePointersList = getPointersList();
                    // remove all empty and reserved pointers
                    availablePointersList.removeIf(p -> (p.isEmpty()));
                    availablePointersList.removeIf(p -> (p.isReserved()));
                    int currentIndex = availablePointersList.indexOf(ivtPointer);
                    if (currentIndex + 1 < availablePointersList.size()) {
                        IVTPointer nextIvtPointer = availablePointersList.get(currentIndex + 1);
                        // if the new image size overflows the next pointer address
                        // do not use it and show problem in the UI
                        if (ivtPointer.getStartAddress() + expectedImageBytes.capacity() > nextIvtPointer.getStartAddress()) {
                            sizeOverflow = true;
                        }
                    }
                    if (sizeOverflow) {
                        // add problem to the UI
                        addSizeProblem(ivtPointer, pointerImageBytes.capacity());
                    } else {
                        // without a confirmation dialog the pointer file is not replaced,
                        // a temporary image file is used instead
                        File tempFile = IVTUtils.exportImageToTempLocation(expectedImageBytes.array(), ivtPointer.getName().replace(" ", ""));
                        if (tempFile != null) {
                            ivtPointer.setFilePath(tempFile.getAbsolutePath());
                        }
                        // update size of the pointer
                        ivtPointer.setSize(expectedImageBytes.capacity());
                    }
                }
            }
            // The bytes are not the same so it was overwritten
            return true;
        }

        // The bytes are the same
        AModuleStructSetting moduleStruct = IVTUtils.getModuleStructSettingByPointer(this, ivtPointer.getIvtPointerXmlSetting());
        if (moduleStruct != null) {
            IVTUtils.validateAllIntegerSettings(moduleStruct, ivtPointer);
        }

        // Nothing was done with the file
        return false;
    }
}
