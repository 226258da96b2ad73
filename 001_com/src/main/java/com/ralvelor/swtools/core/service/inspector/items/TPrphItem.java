/*
 * Models an inspector property whose value names a resource of the target processor, and keeps
 * that resource allocated on the processor while the value is set and allocation is requested.
 * setText releases the old name through do_dealloc, stores the new text, then claims the new name
 * through do_alloc; these call the subclass hooks dealloc() and alloc() under a reentrancy bit.
 * Validation runs through checkValue and checkValueOnProcessor, whose issues feed check(),
 * isValueOK and isValueError; getItems_F uses the same checks to mark candidate values' image
 * indexes. Automatic reconnection (itemChanged, do_checkReConnect, reConnect, do_reconnect, then
 * do_autoconnect or do_autoconnectOne) reads those marks to pick a new value. Most per-item flags
 * are packed into the FPrphState bit field.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPeripheralItem;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TItemConfigurationProblem;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.inspector.ValueValidationIssue;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TImgIndxsArr;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.pe.Utils;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.shared.Messgs;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.types.InspectorDropDownValueAndStatus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Abstract base: subclasses must supply alloc() and dealloc(), and may override true_getItems,
 * getConnectableItems, getPeripheralName, getSelPeripheral and canAutoSetUsedPeripheral to shape
 * which values are offered and how they are described.
 */
public abstract class TPrphItem extends TVrntItem implements IPEInspectorPeripheralItem {
    /**
     * Storage keys read by loadItem; ITMNM_PrphRequired is also the property name reported by
     * collectItemConfigurationProblems.
     */
    private final static String ITMNM_Allocate = "Allocate";
    private final static String ITMNM_SupportedPeripheral_EvenNotAllocated = "SupportedPeripheral_EvenNotAllocated";
    private final static String ITMNM_AllowSharing = "AllowSharing";
    private final static String ITMNM_AutoSet = "AutoSet";
    protected final static String ITMNM_SetBeanName = "SetBeanName";

    static final String ITMNM_PrphRequired = "PrphRequired";

    /**
     * Only incremented and decremented here, around checkValue in isValueOK(String) and
     * isValueError; the finally blocks return it to its prior count even when validation throws.
     */
    protected @Deprecated
    short FErrorLock;
    /**
     * Bit field read by this class: 1 allocation requested, 2 allocated, 4 alloc/dealloc in
     * progress, 8 reconnect in progress, 0x10 reconnect requested again, 0x20 supported even if
     * not allocated, 0x40/0x80/0x100 auto-set mode, 0x200 tested in do_autoconnectOne, 0x1000
     * required, 0x4000 allocate loaded as NEVER, 0x8000 sharing allowed, 0x10000 selectable
     * sharing, 0x40000 design-time sharing.
     */
    int FPrphState;
    /**
     * Text held before the most recent effective setText; filled before the old value is released,
     * so getPrevText already reports it during do_dealloc, just_beforeChange and do_alloc.
     */
    protected final @NonNull StringBuffer prevValue = new StringBuffer();

    /**
     * Error in the CPU database; reported as an item error by {@link #check()}.
     */
    public @NonNull String FCPUDB_Error = "";

    public TPrphItem(@NonNull TInspList AOwner) {
        super(AOwner);
        itemClassName = "PeripheralItem";
    }

    /**
     * Starts each item with allocation requested and all auto-set bits cleared; the inherited sort
     * style and icon-popup flag are set before either call.
     */
    @Override
    public void init() {
        super.init();

        FSortStyle = 27;
        FIconPopup = true;

        // setAllocate(true) sets bit 1 and then tries do_alloc, which returns false without
        // allocating while isItemCreating() holds; finalizeItemCreating retries it.
        setAllocate(true);
        setAutoSet(Hw_Items.TAutoSet.as_NONE);
    }

    /**
     * The sharing registration is removed from the processor first, then the resource is released
     * through do_dealloc, and only then is the base Destroy run.
     */
    @Override
    public void Destroy() {
        TCpu Proc;
        Proc = getTargetProcessor();
        if (Proc != null) {
            Proc.sharedPeripheralItem(this, false);
        }
        do_dealloc();

        super.Destroy();
    }

    /**
     * Same release sequence as Destroy; the assertion holds unless do_dealloc was skipped because
     * bit 4 was set (called from inside alloc or dealloc) or the subclass dealloc left bit 2 set.
     */
    @Override
    public void prepare_destroy() {
        TCpu Proc;
        Proc = getTargetProcessor();
        if (Proc != null)
            Proc.sharedPeripheralItem(this, false);
        do_dealloc();
        DelphiSystem.Assert(!getAllocated(), "TPrphItem.prepare_destroy: not getAllocated");
        super.prepare_destroy();
    }

    @Override
    public void assign(TInspItem Source) {
        super.assign(Source);

        if (Source instanceof TPrphItem) {
            setAllocate(((TPrphItem) Source).getAllocate());
            setAutoSet(((TPrphItem) Source).getAutoSet());
        }
    }

    /**
     * No-op when the text is unchanged. The order matters: the old value must be released while
     * FValue still holds it, and the new one is allocated only after FValue is replaced;
     * do_alloc(true) also raises the timing-check flag during allocation.
     */
    @Override
    public void setText(String newText) {
        String wasText = getText();

        if (!wasText.equals(newText)) {
            TPE_Sts peSts = getPE_Sts();
            TProject project = (peSts == null) ? null : peSts.Project;

            String new_Text = newText;

            prevValue.setLength(0);
            prevValue.append(wasText);

            do_dealloc();
            just_beforeChange();
            FValue.setLength(0);
            FValue.append(new_Text);
            do_alloc(true);

            // While the project is loading, both the change notification and the re-check are
            // skipped.
            if (project != null && !project.ProjectLoading)
                do_changed();

            // Re-check only when the current error flag disagrees with the new value's validity;
            // e.g. flag set and new value valid gives true XOR false, so checkIt_Ex re-evaluates,
            // while flag set and new value still invalid skips it.
            if (project != null && !project.ProjectLoading
                    && (get_Error() ^ isValueError(UtilsText.safeString(new_Text))))
                checkIt_Ex();
        }
    }

    public String getPrevText() {
        return UtilsText.safeToString(prevValue);
    }

    /**
     * After the base applies a required value, a changed text is fixed as the original requirement
     * when bit 1 is set or allocation is requested; the raw bit test keeps this true even while
     * destroying, when getAllocate reports false.
     */
    @Override
    protected String setRequiredValue(String Value) {
        String wasValue = getText();

        String result = super.setRequiredValue(Value);

        if (!wasValue.equals(getText())) {
            if (((1 & FPrphState) != 0 || getAllocate())
                    && (isValueRequired()))
                fixCurrentValueAsOriginalRequirement();

            // The main list is told about every effective change so dependent items can react.
            getMainList().itemChanged(this);

        }
        return result;
    }

    /**
     * Returns true only when alloc() was actually invoked. Preconditions, in order: not being
     * created, allocation requested, not already allocated, no alloc/dealloc running (bit 4),
     * enabled, not destroying, a target CPU, an owner component that is absent or enabled, and a
     * text that names an existing CPU resource. This method does not set the allocated bit itself.
     */
    @Override
    public boolean do_alloc(boolean checkTimingAfterChanged) {
        TCompnt ownerCompnt;
        TCpu targetCpu;
        boolean wasTmgCheck;
        boolean result = false;

        if (isItemCreating())
            return false;

        if (getAllocate() && !getAllocated() && (4 & FPrphState) == 0
                && isEnabled()) {
            if (getDestroying())
                return false;

            ownerCompnt = getOwnerComponent();
            targetCpu = getTargetProcessor();
            if (targetCpu != null && (ownerCompnt == null || ownerCompnt.getCompEnabled())) {
                if (!targetCpu.existRes(getText()))
                    return false;

                wasTmgCheck = targetCpu.peSts.InsideBeanTmgCheck;
                // Bit 4 makes any nested do_alloc or do_dealloc triggered from alloc() a no-op;
                // the finally block clears it and restores the CPU's timing-check flag even if
                // alloc() throws.
                FPrphState |= 4;
                try {
                    if (checkTimingAfterChanged)
                        targetCpu.peSts.InsideBeanTmgCheck = true;

                    alloc();
                    result = true;
                } finally {
                    FPrphState &= ~4;
                    targetCpu.peSts.InsideBeanTmgCheck = wasTmgCheck;
                }
            }
        }
        return result;
    }

    /**
     * Runs only when allocated and not already inside alloc/dealloc. With no target CPU or an
     * empty text there is nothing to release on the processor, so only bit 2 is cleared and
     * dealloc() is not called.
     */
    @Override
    public void do_dealloc() {
        boolean wasInsideTmgChck;
        if (getAllocated() && (4 & FPrphState) == 0) {
            if ((getTargetProcessor() == null) || (getText().length() == 0)) {
                setAllocated(false);
                return;
            }

            wasInsideTmgChck = getServiceList().PE_Sts.InsideBeanTmgCheck;
            // Unlike do_alloc, the timing-check flag is always raised during release; both it and
            // bit 4 are restored in the finally block.
            getServiceList().PE_Sts.InsideBeanTmgCheck = true;
            FPrphState |= 4;
            try {
                dealloc();
            } finally {
                FPrphState &= ~4;
                getServiceList().PE_Sts.InsideBeanTmgCheck = wasInsideTmgChck;
            }
        }
    }

    /**
     * Hook run by setText after the old value is released and before the new text is stored; empty
     * here.
     */
    protected void just_beforeChange() {
    }

    /* called ONLY from do_alloc */
    public abstract void alloc();

    /* called ONLY from do_dealloc */
    public abstract void dealloc();

    /**
     * Base candidate list is empty. Each call returns a new list the caller owns:
     * checkValueOnProcessor destroys it, and do_autoconnect/do_autoconnectOne destroy what
     * getItems returns.
     */
    public @NonNull TStringList true_getItems(@Nullable TImgIndxsArr imageIndexes) {
        return new TStringList();
    }

    /**
     * Clients can provide here the set of connectable items. Items that are not
     * found in the set are marked as not connectable.
     *
     * @return string set of connectable items (pins, peripherals, ...) or null in
     * case no limitation is demanded
     */
    protected @Nullable Set<String> getConnectableItems() {
        return null;
    }

    /**
     * Builds the candidate list and, when imageIndexes is given, keeps it parallel to the list
     * while OR-ing in status bits: 0x8000 marks a value that fails validation, and a value outside
     * getConnectableItems becomes 0xFFFF or 0xBFFF. Without a target CPU it returns an empty list
     * and leaves imageIndexes untouched.
     */
    public @NonNull TStringList getItems_F(TImgIndxsArr imageIndexes, TStringList FilterFamily) {
        TStringList result;
        String curValue;
        boolean isCurValueAllocated;
        TCompnt thisComp;
        Set<String> connectable;
        int imgIndex;
        int Ind;
        TCpu mainCpu = getTargetProcessor();

        if (mainCpu == null)
            return new TStringList();

        result = true_getItems(imageIndexes);

        if (FilterFamily != null) {
            Ind = result.count();
            // Walks backwards so deleting an entry never shifts entries not yet visited; the
            // matching image index is deleted at the same position to stay aligned.
            while (--Ind >= 0) {
                if (FilterFamily.indexOf(result.get(Ind)) < 0) {
                    result.delete(Ind);
                    if (imageIndexes != null)
                        imageIndexes.delete(Ind);
                }
            }
        }

        if (imageIndexes != null) {
            isCurValueAllocated = getAllocated();
            // The value this item currently holds would otherwise look taken (by this item
            // itself), so its image index is reset to 0 unless it carries the 0x4000 bit.
            if (isCurValueAllocated) {
                curValue = getText();
                if (curValue.length() != 0) {
                    int index = result.indexOf(curValue);
                    if (index >= 0) {
                        imgIndex = imageIndexes.getImageIndex(index);
                        if ((imgIndex & 0x4000) == 0)
                            imageIndexes.setImageIndex(index, 0);
                    }
                }
            }

            thisComp = getOwnerComponent();
            connectable = getConnectableItems();
            for (Ind = result.count() - 1; Ind >= 0; Ind--) {
                curValue = result.get(Ind);
                if (connectable == null || connectable.contains(curValue)) {
                    StringBuilder message = new StringBuilder();
                    // Validates with options 1, so checkValueOnProcessor does not build the
                    // candidate list again for each entry.
                    boolean isValueOk = isValueOK(curValue, message);
                    if (!isValueOk) {
                        imageIndexes.setImageIndex(Ind,
                                imageIndexes.getImageIndex(Ind)
                                        | 0x8000);
                        if (message.length() > 0) {
                            imageIndexes.setDescription(Ind, message
                                    .toString());
                        }
                    } else {
                        // When this item neither holds nor requests an allocation, a value owned
                        // by this item's own component is shown as free (0).
                        if (!isCurValueAllocated && !getAllocate()
                                && imageIndexes.getImageIndex(Ind) != 0
                                && mainCpu.getResOwnerComp(curValue,
                                new SYSTEM_PLONGINT(0)) == thisComp) {
                            imageIndexes.setImageIndex(Ind, 0);
                        }
                    }
                } else {
                    /* Mark the item as not connectable */
                    imgIndex = imageIndexes.getImageIndex(Ind);
                    // 0xFFFF keeps the 0x4000 bit, 0xBFFF (0x8000 plus the low 14 bits) clears it;
                    // e.g. image 0x4003 becomes 65535 and image 3 becomes 49151. Both carry
                    // 0x8000, so the auto-connect routines treat them as errors.
                    if ((imgIndex & 0x4000) != 0)
                        imgIndex = 65535;
                    else
                        imgIndex = 49151;
                    imageIndexes.setImageIndex(Ind, imgIndex);
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Unfiltered candidate list; used by both auto-connect routines.
     */
    @Override
    public TStringList getItems(TImgIndxsArr imageIndexes) {
        return getItems_F(imageIndexes, null);
    }

    /**
     * Used to build the validation messages and hints; subclasses return their own resource kind.
     */
    public @NonNull String getPeripheralName() {
        return "peripheral";
    }

    public @NonNull String getPeripheralIsAlreadyUsedStr() {
        return Utils_Text.firstLetterCapital(getPeripheralName())
                + " is already used";
    }

    /**
     * With a target CPU that is disabled, nothing is reported; with no CPU at all, the check still
     * runs so the missing-CPU issue is raised. Options bit 1 tells checkValueOnProcessor not to
     * build the candidate list.
     */
    void checkValue(int options,
                    @NonNull String value, @NonNull Collection<ValueValidationIssue> validationIssues) {
        TCpu targetCpu = getTargetProcessor();
        if (targetCpu == null || targetCpu.getCompEnabled())
            checkValueOnProcessor(options, value, targetCpu, validationIssues);
    }

    /**
     * Read-only items that are not required are never validated. A value naming an existing
     * resource can only yield the already-used issue; otherwise the message depends on whether any
     * candidates exist and whether the value is empty.
     */
    protected void checkValueOnProcessor(int options,
                                         @NonNull String value, @Nullable TCpu targetCpu, @NonNull Collection<ValueValidationIssue> validationIssues) {
        TStringList strList;
        TCompnt ownerCompnt;
        TInspItem tmpII;
        String prphName;

        if (getItemReadOnly() && !getPrphRequired())
            return;

        if (targetCpu == null)
            validationIssues.add(new ValueValidationIssue(
                    Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL)));
        else if (!value.isEmpty() && targetCpu.existRes(value)) {
            // The already-used issue applies only when allocation is not requested and the item
            // was loaded with allocate NEVER (bit 0x4000), and the CPU reports some owner item for
            // the resource.
            if (!getAllocate() && (0x4000 & FPrphState) != 0) {
                tmpII = targetCpu.getResOwnerItem(value);
                if (tmpII != null)
                    validationIssues
                            .add(new ValueValidationIssue(
                                    getPeripheralIsAlreadyUsedStr()));
            }
        } else {
            // targetCpu is non-null here because the null case was handled first. With options bit
            // 1 the list stays empty, so messages fall through to the no-candidates branch below.
            if ((options & 1) == 0
                    && targetCpu.getCompEnabled())
                strList = true_getItems(null);
            else
                strList = new TStringList();
            try {
                // A list holding only the no-requirement entry counts as having no candidates.
                if (strList.count() == 1)
                    if ((TPortItem.AUTOMATIC_PIN_SELECTION_NO_REQ.equals(strList.get(0))))
                        strList.clear();

                if (strList.count() > 0) {
                    // Candidates exist: an empty value is reported as not selected, any other
                    // value as an unknown name quoting the value.
                    if (value.length() == 0) {
                        prphName = getLocalizedMessage(Utils_Text.firstLetterCapital(getPeripheralName()));
                        validationIssues
                                .add(new ValueValidationIssue(
                                        UtilsText.safeString(MessageFormat.format(
                                                getMessages().TPinRoutingParamItem_IsNotSelected,
                                                prphName))));
                    } else {
                        prphName = getLocalizedMessage(getPeripheralName());
                        validationIssues
                                .add(new ValueValidationIssue(
                                        UtilsText.safeString(MessageFormat.format(
                                                getMessages().TPrphItem_UnknownName,
                                                prphName, value))));
                    }
                } else {
                    ownerCompnt = getOwnerComponent();
                    // No candidates: an item owned by a different CPU component reports that CPU
                    // as disabled; otherwise an empty value means the processor has no resource of
                    // this kind, and a non-empty one is an unknown peripheral.
                    if (ownerCompnt != null && ownerCompnt instanceof TCpu
                            && (TCpu) ownerCompnt != targetCpu) {
                        validationIssues
                                .add(new ValueValidationIssue(
                                        Messgs.getMsg(Messgs.TMsgId.msginspCPU_IS_DISABLED)));
                    } else if (value.length() == 0) {
                        prphName = getLocalizedMessage(Utils.convertForMidSentence(getPeripheralName()));
                        validationIssues
                                .add(new ValueValidationIssue(
                                        UtilsText.safeString(MessageFormat.format(
                                                getMessages().TPrphItem_ProcessorDoesNotContainType,
                                                prphName))));
                    } else {
                        prphName = getLocalizedMessage(Utils.convertForMidSentence(getPeripheralName()));
                        validationIssues
                                .add(new ValueValidationIssue(
                                        UtilsText.safeString(MessageFormat.format(
                                                getMessages().TPrphItem_UnkwownPeripheral,
                                                prphName))));
                    }
                }
            } finally {
                // The list is destroyed in every case, including the empty one created locally.
                strList.Destroy();
            }
        }
    }

    /**
     * @param value
     * @return true if value is either OK or contains warning or hints
     */
    public boolean isValueOK(@NonNull String value) {
        FErrorLock++;
        Collection<ValueValidationIssue> validationIssues = new ArrayList<>();
        try {
            checkValue(1, value, validationIssues);
        } finally {
            FErrorLock--;
        }
        return !ValueValidationIssue.containsError(validationIssues);
    }

    /**
     * Collects the text of every issue, newline-separated, into validationMessage while still
     * returning false only for ERROR issues; unlike the one-argument overload it leaves FErrorLock
     * unchanged.
     */
    protected boolean isValueOK(@NonNull String value, @NonNull StringBuilder validationMessage) {
        Collection<ValueValidationIssue> validationIssues = new ArrayList<>();
        checkValue(1, value, validationIssues);
        for (ValueValidationIssue issue : validationIssues) {
            switch (issue.getSeverity()) {
                case ERROR:
                case WARNING_HINT:
                case OK_DETAIL:
                    if (validationMessage.length() != 0)
                        validationMessage.append("\n");
                    validationMessage.append(issue.getMessage());
                    break;
                default:
                    // Reached only for a severity not listed above, and fails only when assertions
                    // are enabled.
                    assert false;
            }
        }
        return !ValueValidationIssue.containsError(validationIssues);
    }

    /**
     * @param value - string to be tested
     * @return true if value contains error
     */
    public boolean isValueError(@NonNull String value) {
        FErrorLock++;
        Collection<ValueValidationIssue> validationIssues = new ArrayList<>();
        try {
            checkValue(0, value, validationIssues);
        } finally {
            FErrorLock--;
        }
        return ValueValidationIssue.containsError(validationIssues);
    }

    /**
     * Adds the CPU database error, then validates the current text. Priority of the result: any
     * error sets the error flag; otherwise a warning, then an OK detail, then the default extra
     * text (only when getErrorText() reports false).
     */
    @Override
    public void check() {
        super.check();
        if (!FCPUDB_Error.isEmpty())
            addError(FCPUDB_Error);

        Collection<ValueValidationIssue> validationIssues = new ArrayList<>();
        checkValue(0, getText(), validationIssues);

        boolean anyError = false;
        ValueValidationIssue warningIssue = null;
        ValueValidationIssue okIssue = null;
        // Every error is added, but for warnings and OK details only the last one in the list is
        // kept, because each later match overwrites the variable.
        for (ValueValidationIssue issue : validationIssues) {
            switch (issue.getSeverity()) {
                case ERROR:
                    addError(issue.getMessage());
                    anyError = true;
                    break;
                case WARNING_HINT:
                    warningIssue = issue;
                    break;
                case OK_DETAIL:
                    okIssue = issue;
                    break;
                default:
                    assert false;
            }
        }
        if (anyError)
            set_Error(true);
        else if (warningIssue != null)
            setWarning(warningIssue.getMessage());
        else if (okIssue != null)
            setExtraTextOK(okIssue.getMessage());
        else if (!getErrorText())
            updateExtraTextOK();
    }

    /**
     * A null item means a general change of the list. Only then, with allocation requested, a CPU
     * and a text naming an existing resource, a reconnect is tried and the allocation is
     * reconciled with the enabled state.
     */
    @Override
    public void itemChanged(TInspItem item) {
        super.itemChanged(item);

        TCpu targetCpu = getTargetProcessor();

        if ((item == null) && (getAllocate()) && (targetCpu != null)) {
            if (targetCpu.existRes(getText())) {
                // Enabled state is captured before the reconnect. XOR picks the mismatch: enabled
                // and not allocated calls do_alloc(false); disabled and allocated calls
                // do_dealloc; matching states do nothing.
                boolean is_Enabled = isFullyEnabled();

                do_checkReConnect();
                if (is_Enabled ^ getAllocated())
                    if (getAllocated()) {
                        do_dealloc();
                    } else
                        do_alloc(false);
            }
        }
        if (item == null)
            updateExtraTextOK();
    }

    /**
     * Shows the selected value, with the CPU's default name as detail only when it differs; a
     * value equal to its default name gets an empty detail.
     */
    protected void updateEnabledExtraTextOK() {
        TCpu targetCpu = getTargetProcessor();
        String selPeripheral = getSelPeripheral();

        if (targetCpu != null) {
            String defaultName = targetCpu.getDefaultName(selPeripheral);
            setExtraAndDetailTextOK(selPeripheral, defaultName.equals(selPeripheral) ? "" : defaultName);
        } else {
            setExtraAndDetailTextOK(selPeripheral, "");
        }
    }

    /**
     * A disabled item explains whether its component or the property itself is disabled; only an
     * enabled item shows the selected value.
     */
    protected final void updateExtraTextOK() {
        if (!isFullyEnabled()) {
            TCompnt compnt = getOwnerComponent();

            if (compnt != null && !compnt.getCompEnabled()) {
                setExtraTextOK("Component is disabled");
            } else {
                setExtraTextOK("Property is disabled");
            }
        } else {
            updateEnabledExtraTextOK();
        }
    }

    /**
     * After the base clears the error, the extra text is rebuilt so the OK text replaces the old
     * error text.
     */
    @Override
    public void clear_Error() {
        super.clear_Error();

        updateExtraTextOK();
    }

    /**
     * When already in error with some extra text, the message is appended after ", " unless the
     * extra text already contains it as a substring; e.g. extra "A" plus "B" gives "A, B", and
     * adding "A" again changes nothing. Otherwise the message becomes the error.
     */
    public void addError(@NonNull String errorMessage) {
        if (get_Error() && getExtraText().length() != 0) {
            if (1 + getExtraText().indexOf(errorMessage) <= 0) {
                setExtraText(getExtraText() + ", "
                        + errorMessage);
            }
        } else {
            setError(errorMessage);
        }
    }

    @Override
    public void loadItem(TAbstractStorage Strg) {
        String allocateStr;

        super.loadItem(Strg);
        // The default is the current allocate flag written as yes/no, so an absent key keeps the
        // present state.
        allocateStr = Strg.loadString(ITMNM_Allocate,
                PEtypes.convertBoolToYesNo(getAllocate()));
        // NEVER turns allocation off and sets bit 0x4000; the YES forms (case-insensitive Y, YES,
        // TRUE, or exactly "1") turn it on; any other text turns it off. No branch here clears bit
        // 0x4000.
        if (allocateStr.equalsIgnoreCase("NEVER")) {
            setAllocate(false);
            FPrphState |= 0x4000;
        } else if (allocateStr.equalsIgnoreCase("Y")
                || allocateStr.equalsIgnoreCase("YES")
                || allocateStr.equalsIgnoreCase("TRUE") || "1".equals(allocateStr))
            setAllocate(true);
        else
            setAllocate(false);

        setSupportedPeripheral_EvenNotAllocated(Strg.loadBoolean(
                ITMNM_SupportedPeripheral_EvenNotAllocated,
                getSupportedPeripheral_EvenNotAllocated()));
        setAllowSharing(Strg.loadBoolean(ITMNM_AllowSharing, getAllowSharing()));
        setPrphRequired(Strg.loadBoolean(ITMNM_PrphRequired, getPrphRequired()));
        // An unknown or empty auto-set string falls back to the current mode via AUTOSET_2_IDSTR.
        setAutoSet(Utils_Text.string2enum(Strg.loadCorrectString(ITMNM_AutoSet,
                ""), Hw_Items.AUTOSET_2_IDSTR, getAutoSet()));
        Strg.loadText("SpecRegsRequired", new TStringList());
        Strg.loadText("SpecRegsForbidden", new TStringList());
        Strg.loadCorrectBoolean(ITMNM_SetBeanName, false);
    }

    /**
     * Bit 1 is masked while the item is being destroyed, so nothing is allocated during teardown.
     */
    @Override
    public boolean getAllocate() {
        if ((1 & FPrphState) != 0 && !getDestroying()) {
            return true;
        } else
            return false;
    }

    /**
     * A change releases the resource before bit 1 is cleared and allocates after it is set; equal
     * values do nothing.
     */
    public void setAllocate(boolean Value) {
        if (Value != getAllocate()) {
            if (getAllocate())
                do_dealloc();

            if (Value)
                FPrphState = FPrphState | 1;
            else
                FPrphState = FPrphState & (~1);

            if (getAllocate())
                do_alloc(false);
        }
    }

    public boolean getSupportedPeripheral_EvenNotAllocated() {
        if ((0x20 & FPrphState) != 0) {
            return true;
        } else
            return false;
    }

    public void setSupportedPeripheral_EvenNotAllocated(boolean Value) {
        if (Value)
            FPrphState = FPrphState | 0x0020;
        else
            FPrphState = FPrphState & (~0x0020);
    }

    /**
     * Only do_dealloc's no-CPU/empty-text path clears this bit in this class; alloc/dealloc
     * implementations use setAllocated to keep it in step.
     */
    public boolean getAllocated() {
        if ((2 & FPrphState) != 0) {
            return true;
        } else
            return false;
    }

    public void setAllocated(boolean Value) {
        if (Value)
            FPrphState = FPrphState | 2;
        else
            FPrphState = FPrphState & (~2);
    }

    public boolean is_Allocated() {
        return getAllocated();
    }

    public Hw_Items.TSharingType getSharingType() {
        Hw_Items.TSharingType Result;

        // Bit 0x40000 set means design-time sharing; the default, clear bit, is run-time sharing.
        // The setter sets the bit for any value other than run-time.
        if ((0x40000 & FPrphState) != 0)
            Result = Hw_Items.TSharingType.stDESIGN_TIME_SHARING;
        else
            Result = Hw_Items.TSharingType.stRUN_TIME_SHARING;
        return Result;
    }

    public void setSharingType(Hw_Items.TSharingType Value) {
        if (Value == Hw_Items.TSharingType.stRUN_TIME_SHARING)
            FPrphState = FPrphState & (~0x40000);
        else
            FPrphState = FPrphState | 0x40000;
    }

    /**
     * If several auto-set bits were set directly, ONE_OK wins, then AUTOSET, then NEVER; none set
     * means as_NONE.
     */
    public Hw_Items.TAutoSet getAutoSet() {
        if ((0x80 & FPrphState) != 0)
            return Hw_Items.TAutoSet.as_ONE_OK;
        else if ((0x40 & FPrphState) != 0)
            return Hw_Items.TAutoSet.as_AUTOSET;
        else if ((0x100 & FPrphState) != 0)
            return Hw_Items.TAutoSet.as_NEVER;
        else
            return Hw_Items.TAutoSet.as_NONE;
    }

    public void setAutoSet(Hw_Items.TAutoSet Value) {
        // 0x1c0 is 0x40|0x80|0x100, so all three mode bits are cleared before at most one is set;
        // as_NONE leaves them all clear.
        FPrphState = FPrphState & (~0x1c0);
        switch (Value) {
            case as_AUTOSET:
                FPrphState = FPrphState | 0x40;
                break;

            case as_ONE_OK:
                FPrphState = FPrphState | 0x80;
                break;

            case as_NEVER:
                FPrphState = FPrphState | 0x100;
                break;
            default:
                break;
        }
    }

    public boolean getPrphRequired() {
        if ((0x1000 & FPrphState) != 0) {
            return true;
        } else
            return false;
    }

    public void setPrphRequired(boolean Value) {
        if (Value)
            FPrphState = FPrphState | 0x1000;
        else
            FPrphState = FPrphState & (~0x1000);
    }

    public boolean getAllowSharing() {
        if ((0x8000 & FPrphState) != 0) {
            return true;
        } else
            return false;
    }

    public void setAllowSharing(boolean Value) {
        if (Value)
            FPrphState = FPrphState | 0x8000;
        else
            FPrphState = FPrphState & (~0x8000);
    }

    /**
     * Bit 0x10000 is read here but no setter in this class changes it.
     */
    public boolean getChgSelectableSharing() {
        if ((0x10000 & FPrphState) != 0) {
            return true;
        } else
            return false;
    }

    /**
     * Items whose value is dictated by another item are never reconnected; returns true only when
     * do_reconnect was run.
     */
    protected boolean do_checkReConnect() {
        if (getOwnerItemForRequiredValue() != null)
            return false;

        if (isFullyEnabled() && reConnect()) {
            do_reconnect();
            return true;
        } else
            return false;
    }

    /**
     * Decides whether the current value should be replaced. Any of: no project, reconnection
     * disabled, editing, a required value, mode NEVER or not fully enabled, blocks it. Read-only
     * items always reconnect after that; otherwise mode NONE or a currently valid value blocks it.
     */
    boolean reConnect() {
        TPE_Sts peSts = getPE_Sts();
        Hw_Items.TAutoSet autoSetMode = getAutoSet();
        if (peSts == null || peSts.Project == null
                || peSts.Project.isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties() || getEditing()
                || isValueRequired()
                || autoSetMode == Hw_Items.TAutoSet.as_NEVER || !isFullyEnabled()) {
            return false;
        }
        if (getItemReadOnly()) {
            return true;
        }
        if (autoSetMode == Hw_Items.TAutoSet.as_NONE || isValueOK(getText())) {
            return false;
        }

        // In ONE_OK mode a visible item also respects the project switch that excludes read-only
        // properties.
        if (autoSetMode == Hw_Items.TAutoSet.as_ONE_OK
                && (are_Visible() && peSts.Project != null
                && peSts.Project.isAutomaticPeripheralReconnectionDisabled_ExcludingReadOnlyProperties()))
            return false;
        TCompnt ownerCompnt = getOwnerComponent();
        if (ownerCompnt != null && !ownerCompnt.getCompEnabled())
            return false;
        else
            return true;
    }

    /**
     * Reentrant calls while bit 8 is set only raise 0x10 and return; the outer call then runs one
     * more pass, so at most two passes occur. Mode ONE_OK, or a read-only item in mode NONE, uses
     * do_autoconnectOne; otherwise do_autoconnect.
     */
    protected void do_reconnect() {
        int TryCnt;
        boolean EvenUsed;

        if ((8 & FPrphState) != 0) {
            FPrphState |= 0x10;
            return;
        }

        EvenUsed = false;
        for (TryCnt = 0; TryCnt <= 1; TryCnt++) {
            FPrphState = ((FPrphState & (~0x10)) | 8);
            try {
                if ((getAutoSet() != Hw_Items.TAutoSet.as_ONE_OK)
                        &&
                        (!getItemReadOnly() || (getAutoSet() == Hw_Items.TAutoSet.as_NEVER || getAutoSet() == Hw_Items.TAutoSet.as_AUTOSET))) {
                    do_autoconnect(null, false);
                } else {
                    EvenUsed = !getAllocate() || (getAutoSet() == getAutoSet());
                    do_autoconnectOne(EvenUsed);
                }
            } finally {
                FPrphState &= ~8;
            }
            if ((0x10 & FPrphState) == 0)
                break;
        }
    }

    /**
     * When this item is its component's init peripheral item and the CPU's property model is
     * initialized, the setText side effects are grouped in one transaction, finalized in the
     * finally block even if setText throws.
     */
    private void setAutoConnectedText(@NonNull String newText) {
        TCpu activeProcessor = null;
        TInspItem initPrphItm;

        TCompnt ownerC = getOwnerComponent();
        initPrphItm = ownerC == null ? null : ownerC.getInitCompPeripheralItem();

        if (initPrphItm == this) {
            activeProcessor = getTargetProcessor();
            // Group the property model updates of the initial peripheral item into one transaction
            if (activeProcessor != null && activeProcessor.isPropertyModelInitialized())
                activeProcessor.startPropertyModelTransaction(false);
        }
        try {
            setText(newText);
        } finally {
            if (initPrphItm == this && activeProcessor != null && activeProcessor.isPropertyModelInitialized())
                activeProcessor.finalizePropertyModelTransaction();
        }
    }

    /**
     * Scans candidates in order, stopping at the first clean one (image 0); with a ResList only
     * listed items count. It also tracks the single non-error used candidate (onlyOneNonError: -1
     * none, -2 several). Returns acrNONE if the text is unchanged, acrERROR if it became empty,
     * else acrSET.
     */
    public PEtypes.TAutoConnectResult do_autoconnect(TStringList ResList,
                                                     boolean SetEvenBad) {
        int Ind;
        TImgIndxsArr imageIndexes;
        TStringList items;
        int tmpArrayMask;
        int onlyOneNonError;
        String newTextStr;
        int resListInd;

        onlyOneNonError = -1;
        newTextStr = "";
        resListInd = 0;
        tmpArrayMask = 0;
        imageIndexes = new TImgIndxsArr(0);
        items = getItems(imageIndexes);
        try {
            for (Ind = 0; Ind < items.count(); Ind++) {
                if (ResList != null) {
                    resListInd = ResList.indexOf(items.get(Ind));
                    if (resListInd < 0)
                        continue;
                } else
                    resListInd = -1;

                if (imageIndexes.getImageIndex(Ind) == 0) // common item without
                    // any quality
                    break;

                // Image 1 marks an unallocated value; any other value without 0x8000 counts toward
                // onlyOneNonError.
                if (imageIndexes.getImageIndex(Ind) != 1) // is not UnAllocated
                {
                    tmpArrayMask = imageIndexes.getImageIndex(Ind) & 0x8000;
                    if (tmpArrayMask == 0) {
                        if (onlyOneNonError == -1)
                            onlyOneNonError = Ind;
                        else
                            onlyOneNonError = -2;
                    }
                }

                tmpArrayMask = imageIndexes.getImageIndex(Ind) & 0x8000;
                // resListInd is -1 without a ResList, so this early stop on an unallocated or
                // error-marked item applies only when a ResList is given.
                if (SetEvenBad
                        && (imageIndexes.getImageIndex(Ind) == 1 ||
                        tmpArrayMask != 0) && resListInd >= 0)
                    break;
            }

            // Example, no ResList and mode AUTOSET with images [2, 1, 0x8002] for A, B, C: A sets
            // onlyOneNonError to 0, B is unallocated, C is error-marked, the loop ends with Ind 3,
            // and A is chosen.
            if (Ind < items.count())
                newTextStr = items.get(Ind);
            else if (items.count() > 0 && getAutoSet() == Hw_Items.TAutoSet.as_AUTOSET
                    && onlyOneNonError >= 0) {
                newTextStr = items.get(onlyOneNonError);
            } else if (items.count() == 1)
                newTextStr = items.get(0);
            else if (SetEvenBad) {
                if (items.count() != 1)
                    newTextStr = "";
                else if (getAutoSet() == Hw_Items.TAutoSet.as_AUTOSET) {
                    newTextStr = items.get(0);
                } else {
                    newTextStr = getText();
                }
            } else
                /* STAY_BAD */
                newTextStr = getText();

            if (!newTextStr.equals(getText())) {
                setAutoConnectedText(newTextStr);
                if (getText().length() == 0)
                    return PEtypes.TAutoConnectResult.acrERROR;
                else
                    return PEtypes.TAutoConnectResult.acrSET;
            } else
                return PEtypes.TAutoConnectResult.acrNONE;
        } finally {
            // The list is destroyed even when a return happens inside the try block.
            if (items != null)
                items.Destroy();
        }
    }

    /**
     * A value already used elsewhere may be taken directly only when this item does not request
     * allocation itself.
     */
    boolean canAutoSetUsedPeripheral() {
        return !getAllocate();
    }

    /**
     * Scans candidates backwards, skipping error-marked ones. Exactly one free (low bits 0)
     * candidate is chosen; two or more make the result ambiguous (-2) and stop the scan. Used
     * candidates are either treated like free ones (when canAutoSetUsedPeripheral) or remembered
     * in setIndexUsed with the same single-match rule.
     */
    public void do_autoconnectOne(boolean evenUsed) {
        TStringList items, resItems;
        int Ind, selIndexUnused, setIndexUsed;
        boolean breakTheLoop;
        TImgIndxsArr imageIndexes;
        TInspItem resItm;
        TCompPred tmpComp;
        int tmpArrayMask;
        TCpu mainCpu;

        items = null;
        resItems = null;
        selIndexUnused = -1;
        setIndexUsed = -1;
        breakTheLoop = false;
        resItm = null;
        tmpComp = null;
        tmpArrayMask = 0;
        mainCpu = getTargetProcessor();

        imageIndexes = new TImgIndxsArr(0);
        items = getItems(imageIndexes);
        try {
            breakTheLoop = false;
            Ind = items.count();
            while (!breakTheLoop && --Ind >= 0) {

                tmpArrayMask = imageIndexes.getImageIndex(Ind) & 0x8000;
                if (tmpArrayMask != 0)
                    continue;

                switch (imageIndexes.getImageIndex(Ind) & 0x3fff) {
                    case 0:
                        if (selIndexUnused != -1) {
                            // The no-requirement entry at index 0 is not counted as a second free
                            // candidate: when not required it replaces the earlier choice, and
                            // when required it is skipped.
                            if (Ind == 0
                                    && items.get(Ind).equals(
                                    TPortItem.AUTOMATIC_PIN_SELECTION_NO_REQ)) {
                                if (!getPrphRequired())
                                    selIndexUnused = 0;
                                continue;
                            }
                            selIndexUnused = -2;
                            breakTheLoop = true;
                            continue;
                        }
                        if (Ind == 0
                                && items.get(Ind).equals(
                                TPortItem.AUTOMATIC_PIN_SELECTION_NO_REQ)
                                && getPrphRequired())
                            continue;
                        selIndexUnused = Ind;
                        break;
                    case 1: // UnAllocated
                        break;
                    default:
                        if (canAutoSetUsedPeripheral()) {
                            if (selIndexUnused != -1) {
                                selIndexUnused = -2;
                                breakTheLoop = true;
                                continue;
                            }
                            selIndexUnused = Ind;
                        } else if (setIndexUsed != -2) {
                            if (setIndexUsed != -1) {
                                setIndexUsed = -2;
                                breakTheLoop = true;
                                continue;
                            }
                            setIndexUsed = Ind;
                        }
                }
            }

            // With no free candidate, a single used one is taken when the user cannot edit, bit
            // 0x200 is set, there is no bean, its low 14 image bits differ from the bean's image
            // index, or its owner component is not this item's owner.
            if (selIndexUnused == -1 && evenUsed) {
                if (setIndexUsed >= 0) {
                    assert mainCpu != null;
                    tmpComp = mainCpu.getResOwnerComp(items.get(setIndexUsed),
                            new SYSTEM_PLONGINT(0));
                    tmpArrayMask = imageIndexes.getImageIndex(setIndexUsed) & 0x3fff;
                    TCompnt comp = Beans.getBeanFromItem(this);
                    if (!user_CanEdit() || (0x200 & FPrphState) != 0
                            || comp == null
                            || tmpArrayMask != comp.getImageIndex()
                            || tmpComp != getOwnerComponent()) {
                        selIndexUnused = setIndexUsed;
                    } else {
                        // Otherwise the value is taken only from an owner item that is in error
                        // and does not offer this value itself; that item is then reconnected
                        // after the text changes so it can move elsewhere.
                        resItm = mainCpu.getResOwnerItem(items.get(setIndexUsed));
                        if (resItm != null && resItm.get_Error()) {
                            DelphiSystem.Assert(resItm instanceof TPrphItem,
                                    "TPrphItem.do_autoconnectOne: ResItm is TPrphItem");
                            resItems = ((TPrphItem) resItm).getItems(null);
                            if (resItems.indexOf(items.get(setIndexUsed)) < 0) {
                                selIndexUnused = setIndexUsed;
                            }
                            resItems.Destroy();
                        }
                    }
                } else if (items.count() == 1 && getReadOnly()
                        && !isValueRequired() && getPrphRequired()) {
                    selIndexUnused = 0;
                }
            }

            if (selIndexUnused >= 0) {
                setAutoConnectedText(items.get(selIndexUnused));
                if (resItm != null)
                    ((TPrphItem) resItm).do_checkReConnect();
            } else if (!user_CanEdit() && !isValueRequired()) {
                setAutoConnectedText("");
            }
        } finally {
            if (items != null)
                items.Destroy();
        }
    }

    /**
     * Options bit 2 suppresses the peripheral information; bit 4 replaces the base hint with the
     * description alone. Shared components are listed in reverse list order, e.g. a list [P, Q]
     * prints "Q, P".
     */
    @Override
    public String getInternHintForUI(boolean htmlFormat, int options) {
        StringBuilder Result = new StringBuilder();
        TCpu targetCpu;
        TObjectList BeanLst = null;
        int Ind = 0;
        TCompnt beanInst;
        String selPeripheral;
        String newLine;

        targetCpu = getTargetProcessor();
        selPeripheral = getSelPeripheral();

        Result.setLength(0);
        Result.append(super.getInternHintForUI(htmlFormat, options));

        if (htmlFormat)
            newLine = "<br/>";
        else
            newLine = "\r";

        if ((options & 2) == 0) {
            if (targetCpu != null && targetCpu.existRes(selPeripheral)) {
                String prphDescription = getPeripheralHint(selPeripheral, targetCpu).trim();
                if (!prphDescription.isEmpty()) {
                    boolean infoAboutCurrentValueOnly = (options & 4) != 0;
                    if (infoAboutCurrentValueOnly) {
                        Result.setLength(0);
                    } else {
                        if (Result.length() != 0)
                            Result.append(newLine);
                        Result.append("Peripheral description: ");
                    }
                    Result.append(prphDescription);
                }
                if (getAllocated()) {
                    BeanLst = targetCpu.getSharedPeripheralBeans(
                            selPeripheral, null);
                    try {
                        Ind = BeanLst.count();
                        if (Ind > 0) {
                            Result.append(newLine);
                            Result.append("Peripheral is shared by the following component(s): ");
                            do {
                                Ind--;
                                beanInst = (TCompnt) BeanLst.get(Ind);
                                Result.append(beanInst.getCompName());
                                if (Ind > 0)
                                    Result.append(", ");
                            } while (Ind != 0);
                        }
                    } finally {
                        // The bean list from the CPU is destroyed here in the finally block.
                        BeanLst.Destroy();
                    }
                }
            }
        }
        return UtilsText.safeToString(Result);
    }

    /**
     * Returns null without a target CPU; otherwise one hint per input item, in the same order,
     * with a fixed explanation for the no-requirement entry.
     */
    @Override
    protected TStringList getHintList(TStringList items) {
        TCpu targetCpu = getTargetProcessor();

        if (targetCpu == null)
            return null;

        TStringList result = new TStringList();
        for (String item : items) {
            assert item != null;
            if (TPortItem.AUTOMATIC_PIN_SELECTION_NO_REQ.equals(item)) {
                result.add("The value represents \"no user requirement\". In this case requirements from other component may be applied. If there are no requirements, after reset configuration is used.");
            } else {
                result.add(getPeripheralHint(item, targetCpu));
            }
        }
        return result;
    }

    /**
     * @param peripheralName name of peripheral for which the hint is required
     * @param targetProcessor owner CPU of the peripheral
     * @return peripheral hint
     */
    @NonNull
    String getPeripheralHint(@NonNull String peripheralName, @NonNull TCpu targetProcessor) {
        assert targetProcessor != null;
        return UtilsText.safeToString(targetProcessor.getResHint(peripheralName));
    }

    /**
     * The selected value as used for hints and extra text; subclasses may derive it differently
     * from the raw text.
     */
    public @NonNull String getSelPeripheral() {
        return getText();
    }

    public int getDivisorValue() {
        return 1;
    }

    @Override
    public boolean isPropertyModelForcedStateAssignableToThePropertyType() {
        return true;
    }

    @Override
    public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems) {
        super.collectItemConfigurationProblems(problems);
        // A cleared required flag only has an effect on read-only items, so this warns when it is
        // cleared on an editable item.
        if (!getPrphRequired() && !getItemReadOnly()) {
            problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.WARNING, ITMNM_PrphRequired,
                    "The feature can be disabled only for read-only properties; it is not applied to non-read-only properties."));
        }
    }

    /**
     * do_alloc refuses while isItemCreating() holds, so the allocation requested by init or
     * loadItem is attempted again here after the base class finalizes creation.
     */
    @Override
    protected void finalizeItemCreating() {
        super.finalizeItemCreating();
        do_alloc(false);
    }

    /**
     * Appends the CPU's default name to the caption only when it exists, is non-empty and differs
     * from the item; e.g. item X with default Y shows "X (Y)" with status 0.
     */
    @Override
    protected InspectorDropDownValueAndStatus createDropDownValueWithStatus(String item, String itemCaption, String description) {
        TCpu targetCpu = getTargetProcessor();
        String defaultName = targetCpu == null ? null : targetCpu.getDefaultName(item);

        if (defaultName == null || defaultName.isEmpty() || defaultName.equals(item))
            return super.createDropDownValueWithStatus(item, itemCaption, description);
        else
            return new InspectorDropDownValueAndStatus(0, item, itemCaption + " (" + defaultName + ")", description);
    }

    @Override
    public boolean isReqValueApplicable() {
        return true;
    }
}
