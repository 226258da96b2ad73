/*
 * Lets the user edit the value of one register command row in a resizable JFace dialog, either as
 * a direct text value or field by field in a bit-field table, with both views kept in step through
 * a working clear/set mask. The caller configures the dialog with setRowValue and setRegister
 * before opening it, and each of these reads state the other sets: the reset value and register
 * for parsing on one side, the clear-and-set flag on the other. Typing in the text box parses it
 * into maskValueInternal and refreshes the table, and editing a table cell stores into bitFields
 * and recombines them into the mask, which rewrites the text box. After every update the text is
 * validated and the OK button is enabled unless an error is found. OK copies the working mask and
 * text into the committed fields read by getRowUiValue, while Cancel leaves them untouched.
 */
package com.ralvelor.swtools.dcdx.view;

import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.dcd.model.settings.ActionType;
import com.ralvelor.swtools.dcd.model.settings.CommandType;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.utils.ClrSetMask;
import com.ralvelor.swtools.dcdx.utils.CompositeValue;
import com.ralvelor.swtools.dcdx.utils.RowValue;
import com.ralvelor.swtools.dcdx.utils.Utils;
import com.ralvelor.swtools.dcdx.validation.ValidationUtils;
import com.ralvelor.swtools.utils.registers.BitField;
import com.ralvelor.swtools.utils.registers.RegisterData;
import com.ralvelor.swtools.utils.registers.RegistersDataAdapter;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class BitFieldsDialog extends Dialog {

    /**
     * Used only to log a bit field value that cannot be parsed in checkBitFieldProblems.
     */
    private static final Logger LOGGER = LogManager.getLogger(BitFieldsDialog.class);

    /**
     * Bit fields narrower than this many bits and without named values get a drop-down listing
     * every possible value, so width 4 gives 16 choices from "0b0" to "0b1111", while width 5 or
     * more falls back to a plain text editor.
     */
    private static final int BIT_FIELD_VALUE_COMBO_LIMIT = 5;

    /**
     * Preferred dialog window size
     */
    private static final int SHELL_HEIGHT = 500;
    private static final int SHELL_WIDTH = 800;
    /**
     * Initial pixel widths passed to createBitFieldsTableColumn; the user can still resize and
     * move the columns.
     */
    private static final int DESCRIPTION_COLUMN_WIDTH = 300;
    private static final int VALUE_COLUMN_WIDTH = 300;
    private static final int NAME_COLUMN_WIDTH = 150;

    /**
     * Extra button id intercepted in buttonPressed; every other id goes to the default Dialog
     * handling.
     */
    private static final int RESET_BUTTON_ID = IDialogConstants.INTERNAL_ID + 1;

    /**
     * Null when no register is known: the table is then empty and disabled, the reset button is
     * disabled and mask formatting falls back to a width of 32 bits.
     */
    @Nullable
    RegisterData register;
    /**
     * Value shown and edited in the Value column for each bit field, filled from the working mask
     * by updateBitFields (merged with putAll) and by cell edits, and combined back into the mask
     * by updateMasks.
     */
    Map<BitField, CompositeValue> bitFields = new HashMap<>();
    /**
     * Row being edited; supplies the command name, command type and action type as well as the
     * size used in validation.
     */
    RowValue rowValue;

    /**
     * Committed mask, changed only by setMasks (from setRowValue or okPressed); maskValueInternal
     * is the working copy that every edit replaces and that Cancel discards.
     */
    ClrSetMask maskValue;
    ClrSetMask maskValueInternal;
    /**
     * Committed direct text read by getRowUiValue; directValueInternal mirrors the text box while
     * the dialog is open.
     */
    private String directValue;
    private String directValueInternal;

    // UI
    @Nullable
    private Text setMaskText;

    @Nullable
    private Text clearMaskText;

    /**
     * Direct value input; its control decoration carries the validation state that
     * hasDirectValueError reads.
     */
    @Nullable
    private Text valueText;

    /**
     * Null until createDialogArea builds the table.
     */
    @Nullable
    TableViewer viewer;

    /**
     * Main composite in this dialog.
     */
    @Nullable
    Composite mainComposite;

    /**
     * Cell ToolTip with description of warnings or errors in bit fields.
     */
    Map<BitField, String> bitFieldProblems = new HashMap<>();

    /**
     * Set by setRowValue when the action is WRITE_CLEAR_AND_SET_BITS; it enables the "*" wildcard
     * for bits left unmodified, "*" prefills in setRegister and a different rule for building the
     * text from the mask.
     */
    boolean isWriteClearAndSetBits = false;

    /**
     * Starts from zero masks, empty text and RowValue.EMPTY so that the getters and configureShell
     * work even if setRowValue is never called.
     */
    public BitFieldsDialog(Shell parentShell) {
        super(parentShell);
        maskValue = new ClrSetMask(BigInteger.ZERO, BigInteger.ZERO);
        // Both fields share one instance at first; setMasksInternal replaces the reference instead
        // of changing the object.
        maskValueInternal = maskValue;
        directValue = "";
        directValueInternal = "";
        rowValue = RowValue.EMPTY;
    }

    @SuppressWarnings("null")
    @Override
    protected @NonNull Control createDialogArea(@NonNull Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginLeft = 5;
        container.setLayout(gridLayout);
        mainComposite = container;

        Label valueLabel = new Label(container, SWT.NONE);
        valueLabel.setText(Messages.get().BitFieldsDialog_DirectValueLabel);

        Text text = new Text(container, SWT.BORDER);
        // The box is sized for 32 characters on one line of the container font.
        Point prefferedSize = text.computeSize(FontFactory.getWitdhOfCharsInPixels(container, 32),
                FontFactory.getFontHeight(container));
        text.setLayoutData(new GridData(prefferedSize.x, prefferedSize.y));
        setDirectValueTooltip(text); // UI update
        // On every change the text is parsed into a mask; if parsing fails, the previous working
        // mask is kept. update(text) then skips rewriting this box but refreshes the mask
        // displays, the bit-field table and validation.
        text.addModifyListener(e -> {
            directValueInternal = UtilsText.safeString(text.getText());
            ClrSetMask resultMask = Utils.getMaskFromTextValue(directValueInternal, register, isWriteClearAndSetBits);
            if (resultMask != null) {
                setMasksInternal(resultMask);
            }
            update(text);
        });
        this.valueText = text;

        Label bitFieldsLabel = new Label(container, SWT.NONE);
        bitFieldsLabel.setText(Messages.get().BitFieldsDialog_BitFieldsLabel);

        Table table = createBitFieldConfigTable(container);
        // With no register the table stays visible but cannot be edited.
        table.setEnabled(isRegisterDefined()); // has valid register?

        Label resultingMask = new Label(container, SWT.NONE);
        resultingMask.setText(Messages.get().BitFieldsDialog_ResultLabel);
        resultingMask.setFont(FontFactory.changeStyle(resultingMask.getFont(), SWT.BOLD));

        // Read-only multi-line box that update fills with the set mask shown in several radixes;
        // the clear mask box below works the same way.
        Text setMaskTextLoc = this.setMaskText = new Text(container, SWT.MULTI);
        setMaskTextLoc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        setMaskTextLoc.setEditable(false);

        Text clearMaskTextLoc = this.clearMaskText = new Text(container, SWT.MULTI);
        clearMaskTextLoc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        clearMaskTextLoc.setEditable(false);

        // The wildcard note is shown only for clear-and-set commands.
        if (isWriteClearAndSetBits) {
            new Label(container, SWT.NONE); // blank
            Label note = new Label(container, SWT.NONE);
            note.setText(Messages.get().BitFieldsDialog_StarMeansNotModified);
        }

        // Must run after all widgets exist, because update writes into them; it recombines the
        // mask from bitFields if any are present and then fills every widget.
        updateMasks();

        // Focus and selection let the user overwrite the initial value at once.
        text.setFocus();
        text.selectAll();

        return container;
    }

    private void setDirectValueTooltip(Text text) {
        // Check commands get a different tooltip from write commands; clear-and-set commands also
        // get the wildcard explanation appended.
        String tooltip = CommandType.CHECK.equals(rowValue.getCommand().getCommandType())
                ? Messages.get().BitFieldsDialog_DirectValueTooltipCheck
                : Messages.get().BitFieldsDialog_DirectValueTooltipWrite;
        if (isWriteClearAndSetBits) {
            tooltip += " " + Messages.get().BitFieldsDialog_DirectValueTooltipWildcard;
        }
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(text, tooltip);
    }

    /**
     * @return <code>true</code> if value text box contains an error, <br>
     *         <code>false</code> otherwise.
     */
    boolean hasDirectValueError() {
        // Any visible decoration counts, and updateValueState shows it for levels 0 to 3, so an
        // info or warning state also returns true here.
        Text text = valueText;
        ControlDecoration decoration = text != null ? ControlDecorationUtils.getControlDecoration(text) : null;
        if (decoration != null && decoration.isVisible()) {
            return true;
        }
        return false;
    }

    /**
     * @return table component with bitField configurations
     */
    private Table createBitFieldConfigTable(Composite container) {
        // A wrapper composite with FillLayout lets the table fill a grid cell that grows in both
        // directions.
        Composite bitFieldConfig = new Composite(container, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        bitFieldConfig.setLayoutData(gd);
        FillLayout layout = new FillLayout();
        bitFieldConfig.setLayout(layout);
        TableViewer tableViewer =
                new TableViewer(bitFieldConfig, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
        viewer = tableViewer;
        Table bitFieldsTable = tableViewer.getTable();
        bitFieldsTable.setHeaderVisible(true);
        bitFieldsTable.setLinesVisible(true);
        // Fixed id used to locate the table in UI tests.
        SWTFactoryProxy.INSTANCE.setTestId(bitFieldsTable, "com.ralvelor.swtools.dcdx.writeBitFieldsTable");
        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(tableViewer);

        // name label provider
        TableViewerColumn nameColumn =
                createBitFieldsTableColumn(tableViewer, Messages.get().BitFieldsDialog_NameColumn, NAME_COLUMN_WIDTH);
        nameColumn.setLabelProvider(new ColumnLabelProvider() {
            @SuppressWarnings("null")
            @Override
            public @NonNull String getText(Object element) {
                if (element instanceof BitField) {
                    return Utils.buildBitFieldName(((BitField) element).getBitField());
                }
                return "";
            }
        });

        // Description label provider
        TableViewerColumn descriptionColumn = createBitFieldsTableColumn(tableViewer,
                Messages.get().BitFieldsDialog_DescriptionColumn, DESCRIPTION_COLUMN_WIDTH);
        descriptionColumn.setLabelProvider(new ColumnLabelProvider() {
            @SuppressWarnings("null")
            @Override
            public @NonNull String getText(Object element) {
                if (element instanceof BitField) {
                    return ((BitField) element).getBitField().getDescription();
                }
                return "";
            }
        });

        // Value label provider
        TableViewerColumn valueColumn =
                createBitFieldsTableColumn(tableViewer, Messages.get().BitFieldsDialog_ValueColumn, VALUE_COLUMN_WIDTH);
        // update is overridden so that painting a cell also sets its colours, image and tooltip
        // text through checkBitFieldProblems, not just its text.
        valueColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public void update(ViewerCell cell) {
                Object element = cell.getElement();
                if (element instanceof BitField bitField) {
                    // Fields missing from the map show an empty value.
                    CompositeValue value = bitFields.getOrDefault(bitField, CompositeValue.EMPTY);
                    cell.setText(value.getUiValue());
                    checkBitFieldProblems(cell, bitField, value);
                }
            }

            @SuppressWarnings("null")
            @Override
            public @NonNull String getText(Object element) {
                if (element instanceof BitField) {
                    CompositeValue value = bitFields.getOrDefault(element, CompositeValue.EMPTY);
                    return value.getUiValue();
                }
                return "";
            }

            @Override
            public @Nullable String getToolTipText(Object element) {
                // The tooltip comes from bitFieldProblems, which checkBitFieldProblems fills while
                // cells are painted; null means no tooltip.
                return bitFieldProblems.get(element);
            }
        });

        // value edit support
        valueColumn.setEditingSupport(createValueEditingSupport(tableViewer));

        tableViewer.setContentProvider(ArrayContentProvider.getInstance());
        tableViewer.setComparator(getViewerComparator());
        if (register != null) {
            // Without a register the viewer gets no input and the table stays empty.
            tableViewer.setInput(register.getBitFields());
        }
        // valueText already exists here but the mask boxes and the OK button do not, so this call
        // only rewrites and validates the text box.
        update(container);
        return tableViewer.getTable();
    }

    private @NonNull static ViewerComparator getViewerComparator() {
        return new ViewerComparator() {
            @SuppressWarnings("null")
            @Override
            public int compare(@Nullable Viewer viewer, Object e1, Object e2) {
                if (e1 instanceof BitField && e2 instanceof BitField) {
                    // Orders rows by descending offset, so offsets 0, 4 and 8 are listed as 8, 4,
                    // 0, with the highest bits on top.
                    return ((BitField) e2).getBitField().getOffset() - ((BitField) e1).getBitField().getOffset();
                }
                // Other elements fall back to the default label-based ordering.
                return super.compare(viewer, e1, e2);
            }
        };
    }

    private EditingSupport createValueEditingSupport(TableViewer tableViewer) {
        return new BitFieldValueEditingSupport(tableViewer);
    }

    private static TableViewerColumn createBitFieldsTableColumn(TableViewer viewer, String title, int bound) {
        TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
        TableColumn column = viewerColumn.getColumn();
        column.setText(title);
        column.setWidth(bound);
        column.setResizable(true);
        column.setMoveable(true);
        return viewerColumn;
    }

    /**
     * Returns register reset value as formatted string.
     * 
     * @return reset value for {@link #register} or empty string if {@link #register} is <code>null</code>.
     */
    String getRegisterResetValue() {
        // Empty when there is no register or the register has no reset value; callers treat the
        // empty string as "nothing to apply".
        BigInteger resetValue = register != null ? RegistersDataAdapter.getResetValue(register.getRegister()) : null;
        return resetValue != null ? NumberFormatter.formatHexadecimalWithHexaPrefix(resetValue, 2) : "";
    }

    @Override
    protected void createButtonsForButtonBar(@NonNull Composite parent) {
        // Added before the standard OK and Cancel buttons; its tooltip shows the reset value, and
        // it is disabled without a register.
        Button resetButton = createButton(parent, RESET_BUTTON_ID, Messages.get().BitFieldsDialog_ResetValue, false);
        resetButton.setToolTipText(
                MessageFormat.format(Messages.get().BitFieldsDialog_ResetValueTooltip, getRegisterResetValue()));
        resetButton.setEnabled(register != null);
        SWTFactoryProxy.INSTANCE.setTestId(resetButton, "com.ralvelor.swtools.dcdx.resetValueButton");

        super.createButtonsForButtonBar(parent);
    }

    @SuppressWarnings("null")
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // The title is the command name followed by the register's full name in braces, or the
        // name alone when there is no register.
        String registerID = register != null ? new StringBuilder("{").append(register.getFullName()).append("}").toString() : "";
        newShell.setText(rowValue.getCommand().getName() + " " + registerID);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected Point getInitialSize() {
        return new Point(SHELL_WIDTH, SHELL_HEIGHT);
    }

    @Override
    protected void buttonPressed(int buttonId) {

        // Reset acts as if the reset value were typed: it is parsed into a working mask, and
        // update(null) rewrites every widget, including the text box.
        if (RESET_BUTTON_ID == buttonId) {
            String resetValue = getRegisterResetValue();
            // With no reset value the button does nothing.
            if (!resetValue.isEmpty()) {
                ClrSetMask resultMask = Utils.getMaskFromTextValue(resetValue, register, isWriteClearAndSetBits);
                if (resultMask != null) {
                    setMasksInternal(resultMask);
                }
                update(null);
            }
        } else {
            super.buttonPressed(buttonId);
        }
    }

    @Override
    protected void okPressed() {
        // The dialog closes first; setMasks touches only fields and the bitFields map, not
        // widgets, so running it after closing is harmless.
        super.okPressed();
        setMasks(maskValueInternal, directValueInternal);
    }

    public @Nullable RegisterData getRegister() {
        return register;
    }

    /**
     * @return direct value string, empty string, '*' or hexadecimal depending on {@link #maskValue} value.
     */
    public String getRowUiValue() {
        // In clear-and-set mode the value is rebuilt from the committed mask; otherwise the
        // committed text is returned as it is.
        return isWriteClearAndSetBits ? maskValue.getUiValue() : directValue;
    }

    public void setRegister(RegisterData register) {
        // In clear-and-set mode every field is prefilled with "*" before values decoded from the
        // working mask are merged over it; this relies on setRowValue having already set the flag,
        // and in that branch the register must not be null.
        this.register = register;
        if (isWriteClearAndSetBits) {
            register.getBitFields().forEach(x -> bitFields.put(x, new CompositeValue("*")));
        }
        updateBitFields();
    }

    @SuppressWarnings("null")
    public void setMasksInternal(ClrSetMask mask) {
        // Only the working copy changes; maskValue keeps the committed value until OK.
        this.maskValueInternal = mask;
    }

    /**
     * Update all UI parts in dialog
     * 
     * @param originator
     *            widget that started the update
     */
    void update(@Nullable Object originator) {
        Text setMaskTextLoc = setMaskText;
        Text clearMaskTextLoc = clearMaskText;
        Text valueTextLoc = valueText;

        // value mask
        ClrSetMask mask = maskValueInternal;
        // viewer
        TableViewer viewerLoc = viewer;
        // The line break and tabs align each additional radix line under the first value after the
        // label.
        String delimiter = "\r\n\t\t\t\t"; //$NON-NLS-1$
        // register
        RegisterData registerLoc = register;
        // A 32-bit width is assumed when there is no register.
        short width = registerLoc != null ? registerLoc.getRegister().getWidth() : 32;

        // The widget that triggered the update is skipped, so the text the user is typing is never
        // rewritten under them.
        if (setMaskTextLoc != null && originator != setMaskTextLoc) {
            setMaskTextLoc.setText(Messages.get().BitFieldsDialog_SetMaskLabel + "\t" + "\t" //$NON-NLS-1$ //$NON-NLS-2$
                    + Utils.getValuesForRadixes(mask.getSetMask(), width, delimiter));
            setMaskTextLoc.update();
        }
        if (clearMaskTextLoc != null && originator != clearMaskTextLoc) {
            clearMaskTextLoc.setText(Messages.get().BitFieldsDialog_ClearMaskLabel + "\t" //$NON-NLS-1$
                    + Utils.getValuesForRadixes(mask.getClrMask(), width, delimiter));
            clearMaskTextLoc.update();
        }
        if (valueTextLoc != null && !valueTextLoc.isDisposed() && originator != valueTextLoc) {
            // The text is built as a bit string from the two masks; in clear-and-set mode it
            // becomes the text directly, otherwise an unset mask clears the text and a set one
            // goes through convertValueRadix together with the current text.
            String valueBits = Utils.replaceBits(width, mask.getClrMask().toString(2), mask.getSetMask().toString(2),
                    isWriteClearAndSetBits);
            if (isWriteClearAndSetBits) {
                directValueInternal = valueBits;
            } else {
                directValueInternal = mask.isSet() ? Utils.convertValueRadix(valueBits, directValueInternal) : "";
            }
            // setText fires the modify listener, which reparses the text and calls update with the
            // text box as originator; that nested call refreshes the table and does not write the
            // text again, so the recursion stops after one level.
            valueTextLoc.setText(directValueInternal);
        }
        // The table is refreshed only for text-box edits; reset and cell edits reach this point
        // through the nested call described above.
        if (originator == valueTextLoc && viewerLoc != null && registerLoc != null) {
            updateBitFields();
            viewerLoc.update(registerLoc.getBitFields().toArray(), null);
        }

        // getButton returns null while createDialogArea is still running, because buttons are
        // created after the dialog area.
        boolean validationResult = validateValue();
        Button okButton = getButton(IDialogConstants.OK_ID);
        if (okButton != null) {
            okButton.setEnabled(validationResult);
        }
    }

    /**
     * Performs value validation and sets corresponding error level to value text.
     * 
     * @return <code>true</code> if there is not error, <code>false</code> when error is detected.
     */
    private boolean validateValue() {
        // Levels used here: -1 means no problem, 0 means the value sets no bits, 1 is a warning
        // (wider than the row size, or overwrites read-only fields), and 2 is an error (the value
        // cannot be parsed or is wider than the register).
        int errorLevel;
        RegisterData registerLoc = register;
        Text valueTextLoc = valueText;
        errorLevel = -1;
        if (valueTextLoc != null) {
            String description = "";
            String text = valueTextLoc.getText();

            ClrSetMask resultMask = Utils.getMaskFromTextValue(text, register, isWriteClearAndSetBits);
            if (resultMask != null) {
                short width = register != null ? register.getRegister().getWidth() : 32;

                Object sizeModelValue = rowValue.getSize().getModelValue();
                // Only a TargetWidth size gives a real limit; any other size passes
                // Integer.MAX_VALUE to the size check.
                int size = sizeModelValue instanceof HeaderParameters.TargetWidth
                        ? ((HeaderParameters.TargetWidth) sizeModelValue).getValueInt()
                        : Integer.MAX_VALUE;
                // The wider of the two masks counts: a set mask of 0x1FF has bitLength 9, so for
                // an 8-bit register it gives level 2.
                int valueBitLength = Math.max(resultMask.getClrMask().bitLength(), resultMask.getSetMask().bitLength());
                if (!resultMask.isSet()) {
                    errorLevel = 0;
                    description = Messages.get().BitFieldsDialog_ValueDoesNotSetBitfield;
                } else if (valueBitLength > width) {
                    errorLevel = 2;
                    description = MessageFormat.format(Messages.get().BitFieldsDialog_ValueExceedsRegisterWidth, valueBitLength, width);
                } else if (valueBitLength > NumberFormatter.convertToBit(size)) {
                    errorLevel = 1;
                    description = MessageFormat.format(Messages.get().BitFieldsDialog_ValueExceedsSizeWidth, valueBitLength,
                            NumberFormatter.convertToBit(size), size);
                } else if (registerLoc != null) {
                    // This uses the working mask, which the modify listener has already parsed
                    // from this same text, to find read-only fields the value would overwrite.
                    Collection<IRegBitFieldAPI> conflictBitFields = ValidationUtils.getOverwrittenRoBitfields(maskValueInternal,
                            CollectionsUtils.asList(registerLoc), rowValue.getCommand());
                    if (!conflictBitFields.isEmpty()) {
                        errorLevel = 1;
                        String roBfText = conflictBitFields.stream().map(Utils::buildBitFieldName).collect(Collectors.joining(", "));
                        description = MessageFormat.format(Messages.get().ValidationUtils_ValueOverwritesReadOnlyBits, roBfText);
                    }
                }
            } else {
                errorLevel = 2;
                description = Messages.get().BitFieldsDialog_InvalidValue;
                // A hint is added when wildcards appear in a value that is not written in binary.
                if (isWriteClearAndSetBits && text.contains("*") && !text.startsWith("0b")) {
                    description += Messages.get().BitFieldsDialog_WildcardsOnlyForBinaryFormat;
                }
            }

            updateValueState(errorLevel, valueTextLoc, description);
        }
        // Levels 0 and 1 still allow OK; only level 2 blocks it.
        return errorLevel < 2;
    }

    /**
     * Updates of value state according errorLevel.
     * 
     * @param errorLevel
     *            to be set<br>
     *            <li>&lt;0,3&gt; - errors are set<br>
     *            <li>other values - errors are not set
     * @param valueTextLoc
     *            text with value
     * @param description
     *            to be set for error level to parameter text
     */
    private static void updateValueState(int errorLevel, Text valueTextLoc, String description) {
        // The decoration is created once and its image is replaced on later calls; levels outside
        // 0 to 3 (only -1 here) reset the colours and hide it.
        if (errorLevel >= 0 && errorLevel <= 3) {
            if (!ControlDecorationUtils.hasDecorator(valueTextLoc)) {
                ControlDecorationUtils.createErrorDecoration(valueTextLoc, SWT.LEFT | SWT.TOP,
                        ToolsImages.getStatusDecoratorImg(errorLevel));
            }
            ControlDecorationUtils.updateControlDecoration(valueTextLoc, ToolsImages.getStatusDecoratorImg(errorLevel));
            if (errorLevel >= 2) {
                valueTextLoc.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
                valueTextLoc.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG"));
            } else if (errorLevel == 1) {
                valueTextLoc.setBackground(null);
                valueTextLoc.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.warning_FG"));
            } else {
                valueTextLoc.setBackground(null);
                valueTextLoc.setForeground(null);
            }
            ControlDecorationUtils.show(valueTextLoc);
            ControlDecorationUtils.setDescription(valueTextLoc, description);
        } else {
            valueTextLoc.setBackground(null);
            valueTextLoc.setForeground(null);
            ControlDecorationUtils.hide(valueTextLoc);
        }
    }

    @SuppressWarnings("null")
    public @Nullable BitField getSelection() {
        // Returns the first selected row's bit field, or null when there is no register, no viewer
        // or no selection.
        if (register != null && viewer != null) {
            TableItem[] selection = viewer.getTable().getSelection();
            TableItem[] tableItem = selection;
            if (tableItem.length > 0) {
                Object data = tableItem[0].getData();
                if (data instanceof BitField) {
                    return (BitField) data;
                }
            }
        }
        return null;
    }

    /**
     * Fallback used when the row has no UI value: "*" for clear-and-set commands, the register
     * reset value for write-value commands (zero in hex if there is none), and zero in hex
     * otherwise; the action is read from the rowValue field, which setRowValue has already
     * replaced.
     */
    private String getUiValueOrDefault(RowValue value) {
        String uiValue = value.getValue().getUiValue();
        if (!uiValue.isEmpty()) {
            return uiValue;
        }

        String zeroValue = NumberFormatter.formatHexadecimalWithHexaPrefix(BigInteger.ZERO, 1);
        String result = zeroValue;
        ActionType action = rowValue.getCommand().getActionType();
        if (ActionType.WRITE_CLEAR_AND_SET_BITS.equals(action)) {
            result = "*";
        } else if (ActionType.WRITE_VALUE.equals(action)) {
            result = getRegisterResetValue();
            if (result.isEmpty()) {
                result = zeroValue;
            }
        }
        return result;
    }

    /**
     * Sets row value which will be updated by this dialog.
     * 
     * @param value
     *            represents rows value
     */
    public void setRowValue(RowValue value) {
        rowValue = value;
        // The flag is computed first because both the default value and the mask parsing below
        // depend on it.
        isWriteClearAndSetBits = ActionType.WRITE_CLEAR_AND_SET_BITS.equals(value.getCommand().getActionType());
        Object modelValue = value.getValue().getModelValue();
        String uiValue = getUiValueOrDefault(value);
        // A ClrSetMask model value is used directly; other values are parsed from the text, and if
        // parsing fails the current working mask is kept but the text is still adopted.
        if (modelValue instanceof ClrSetMask) {
            setMasks((ClrSetMask) modelValue, uiValue);
        } else {
            // Row has unsupported value
            ClrSetMask masks = Utils.getMaskFromTextValue(uiValue, register, isWriteClearAndSetBits);
            setMasks(masks != null ? masks : maskValueInternal, uiValue);
        }
    }

    @SuppressWarnings("null")
    private void setMasks(@NonNull ClrSetMask mask, @NonNull String value) {
        // Committed and working copies are set together, and bitFields is refreshed to match.
        this.maskValue = mask;
        this.maskValueInternal = mask;
        this.directValue = value;
        this.directValueInternal = value;
        updateBitFields();
    }

    /**
     * update {@link #maskValueInternal} masks to value masks in {@link #bitFields}
     * 
     */
    void updateMasks() {
        // With an empty map, for example before a register is set, the working mask is left
        // unchanged.
        if (!bitFields.isEmpty()) {
            setMasksInternal(Utils.getClrSetMaskFromBitFields(bitFields));
        }
        update(null);
    }

    /**
     * update {@link #bitFields} for registers bitfield and current value
     */
    void updateBitFields() {
        if (register != null) {
            // Merges the decoded values into the map; fields not in the result keep their earlier
            // entries.
            bitFields.putAll(Utils.getBitFieldValuesFromClrSetMask(maskValueInternal, register, isWriteClearAndSetBits));
        }
    }

    /**
     * Determines whether the bit fields dialog window has access to data of register associated with currently edited
     * command.
     * 
     * @return <code>true</code> if register is sound, <code>false</code> otherwise
     */
    boolean isRegisterDefined() {
        if (register != null) {
            return true;
        }
        return false;
    }

    void checkBitFieldProblems(ViewerCell cell, BitField bitField, CompositeValue value) {
        // A "*" counts as a 1 bit, so "0b1**" is checked as "0b111" and fits a 3-bit field. A
        // value that cannot be parsed is logged and treated as zero, so it passes the width check.
        short width = bitField.getBitField().getWidth();
        Object modelValue = value.getModelValue();
        if (modelValue != null) {
            String valueToCheck = UtilsText.safeToString(modelValue);
            BigInteger intValue = BigInteger.ZERO;
            try {
                intValue = NumberFormatter.getBigIntegerWithSuffix(valueToCheck.replace('*', '1'));
            } catch (NumberFormatException e) {
                LOGGER.log(Level.SEVERE, "Invalid value of bitfield " + bitField, e); //$NON-NLS-1$
            }
            // Priority goes to the width error, then the read-only or reserved warning (never for
            // a bare "*"), and otherwise any earlier problem is cleared.
            if (intValue.bitLength() > width) {
                cell.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
                cell.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG"));
                cell.setImage(ToolsImages.getStatusDecoratorImg(2));
                bitFieldProblems.put(bitField, MessageFormat.format(Messages.get().BitFieldsDialog_NotAllowedBitFieldValue,
                        valueToCheck, Short.toString(width)));
            } else if (!"*".equals(valueToCheck) //$NON-NLS-1$
                    && (bitField.getBitField().isReadOnly() || bitField.getBitField().isReserved())
                    && ValidationUtils.isResetValueOverwritten(maskValueInternal, bitField.getBitField(),
                            rowValue.getCommand())) {
                cell.setBackground(null);
                cell.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.warning_FG"));
                cell.setImage(ToolsImages.getStatusDecoratorImg(1));
                bitFieldProblems.put(bitField, Messages.get().BitFieldsDialog_ReadOnlyWarning);
            } else {
                cell.setBackground(null);
                cell.setForeground(null);
                cell.setImage(null);
                bitFieldProblems.remove(bitField);
            }
        }
    }

    /**
     * Edits the Value column by writing into the enclosing dialog's bitFields map and recombining
     * the mask.
     */
    public class BitFieldValueEditingSupport extends EditingSupport {

        /**
         * Only one editor is live at a time: getCellEditor disposes the previous one before
         * creating the next.
         */
        @Nullable
        private CellEditor lastCellEditor;
        private Table table;

        public BitFieldValueEditingSupport(TableViewer viewer) {
            super(viewer);
            table = viewer.getTable();
        }

        @Override
        protected void setValue(@NonNull Object element, @Nullable Object value) {
            // this is called after changing bitfield value
            if (element instanceof BitField && value != null) {
                BitField bitField = (BitField) element;
                CompositeValue bitFieldValue;
                // Reading the text directly from the combo editor also picks up custom values
                // typed into it, which createBitFieldValue turns into a field value; plain text
                // editors store the text as it is.
                if (lastCellEditor instanceof InstantSearchCellEditor) {
                    String text = ((InstantSearchCellEditor) lastCellEditor).getText();
                    bitFieldValue = Utils.createBitFieldValue(bitField, text);
                } else {
                    String text = UtilsText.safeToString(value);
                    bitFieldValue = new CompositeValue(text);
                }
                bitFields.put(bitField, bitFieldValue);
                // Recombines the mask and calls update(null); the rewritten text box then triggers
                // the table refresh through its modify listener.
                updateMasks();
            }
        }

        @SuppressWarnings("null")
        @Override
        protected @Nullable Object getValue(@NonNull Object element) {
            if (element instanceof BitField) {
                CompositeValue value = bitFields.getOrDefault(element, CompositeValue.EMPTY);
                return value.getUiValue();
            }
            return "";
        }

        @SuppressWarnings("null")
        @Override
        protected @Nullable CellEditor getCellEditor(@NonNull Object element) {
            if (lastCellEditor != null) {
                lastCellEditor.dispose();
            }
            // Choices are the named field values; when there are none and the field is narrower
            // than the limit, every binary value is offered; the "*" wildcard is put first only
            // when there are other choices. With no choices a plain text editor is used.
            List<String> input = new ArrayList<>();
            if (element instanceof BitField) {
                BitField bitField = (BitField) element;
                IRegBitFieldValueAPI[] values = bitField.getBitField().getValues();
                for (IRegBitFieldValueAPI value : values) {
                    input.add(Utils.createBitFieldValue(bitField, value.getName()).getUiValue());
                }

                short width = bitField.getBitField().getWidth();
                if (input.isEmpty() && width < BIT_FIELD_VALUE_COMBO_LIMIT) {
                    // 1 << width gives the number of values, so width 3 lists 8 entries from "0b0"
                    // to "0b111".
                    for (int i = 0; i < (1 << width); i++) {
                        String value = "0b" + BigInteger.valueOf(i).toString(2); //$NON-NLS-1$
                        input.add(value);
                    }
                }
                if (!input.isEmpty() && isWriteClearAndSetBits) { // '*' offered as the first choice
                    input.add(0, "*"); //$NON-NLS-1$
                }
            }
            if (input.isEmpty()) {
                lastCellEditor = createTextCellEditor();
            } else {
                InstantSearchCellEditor editor = new InstantSearchCellEditor(table, SWT.NONE);
                editor.setAllowCustomValue(true);
                input.forEach(editor::add);
                lastCellEditor = editor;
            }
            return lastCellEditor;
        }

        @Override
        protected boolean canEdit(@NonNull Object element) {
            // Every cell is editable here; without a register the table itself is disabled.
            return true;
        }

        private TextCellEditor createTextCellEditor() {
            TextCellEditor editor = new TextCellEditor(table);
            editor.addListener(new ICellEditorListener() {
                @Override
                public void editorValueChanged(boolean oldValidState, boolean newValidState) {
                }

                @Override
                public void cancelEditor() {
                    if (!editor.getControl().isDisposed()) {
                        // Disposal is queued with asyncExec so it runs after the current cancel or
                        // apply event has finished.
                        editor.getControl().getDisplay().asyncExec(editor::dispose);
                    }
                }

                @Override
                public void applyEditorValue() {
                    if (!editor.getControl().isDisposed()) {
                        editor.getControl().getDisplay().asyncExec(editor::dispose);
                    }
                }
            });
            return editor;
        }
    }

}
