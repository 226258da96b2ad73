/*
 * Supplies the JFace label providers and editing supports for the grid columns that edit
 * memory-region, lock, security-level and MPU attribute settings. Label providers turn a row
 * element into cell text, a sort string, an icon, colours and a tooltip. Most of them first unwrap
 * TreeNode rows and colour or decorate the cell from the profile's problems, filtered by the
 * column's problem type. Editing supports take the editor's start value from their label provider
 * and, on commit, parse the typed text or read the selected combo index, then hand the result to
 * the TeeController singleton rather than changing the model themselves. Combo columns fed by
 * suppliers rebuild their items whenever the editor is requested, so a committed index is looked
 * up in a fresh supplier list. Checkbox columns toggle when the editor is requested, and static
 * predicates at the end decide which cache-attribute checkboxes apply.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.expression.ExpressionParser;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.security_config.generic_rdc.GenericRdcSectorsGrid;
import com.ralvelor.swtools.tee.gui.security_config.sectors.ASectorsGrid;
import com.ralvelor.swtools.tee.gui.security_config.sectors.SectorDomain;
import com.ralvelor.swtools.tee.gui.security_config.sectors.SectorDomains;
import com.ralvelor.swtools.tee.gui.security_config.sectors.SectorsInput;
import com.ralvelor.swtools.tee.model.config.AMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.AccessPermissions;
import com.ralvelor.swtools.tee.model.config.AccessPrivileges;
import com.ralvelor.swtools.tee.model.config.GenericRdcLocks;
import com.ralvelor.swtools.tee.model.config.IBooleanConfig;
import com.ralvelor.swtools.tee.model.config.ICodeRegionConfig;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.IEncryptDisableableConfig;
import com.ralvelor.swtools.tee.model.config.IId;
import com.ralvelor.swtools.tee.model.config.IIndexable;
import com.ralvelor.swtools.tee.model.config.ILockableConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IModelSecurityConfig;
import com.ralvelor.swtools.tee.model.config.IName;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISemaphoreConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MpuMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.UserCheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.UserDomainAccessConfig;
import com.ralvelor.swtools.tee.model.config.UserMemConfig;
import com.ralvelor.swtools.tee.model.config.UserMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.Xrdc2ExclusiveAccessLocks;
import com.ralvelor.swtools.tee.model.config.XtrdcExclusiveAccessLocks;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerItemConfigBase;
import com.ralvelor.swtools.tee.model.config.mpu.MemAttrConfig;
import com.ralvelor.swtools.tee.model.config.mpu.MpuSharedAttributes;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2ExclusiveAccessLockableConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2LockableConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.IXtrdcExclusiveAccessLockableConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.ATrdcChecker;
import com.ralvelor.swtools.tee.model.data.checker.SauIdauChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.DeviceMemoryAttributes;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryType;
import com.ralvelor.swtools.tee.model.data.memorymap.Shareability;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuAccessPermissionsAndPrivileges;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuExtendedPermissions;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsUtils;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;
import com.ralvelor.swtools.utils.editingsupport.ACheckBoxEditingSupport;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.utils.tooltip.ToolTipableImplementation;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/** Label providers and editing supports for the columns of the TEE grids. */
public final class GridColumnsHelper {

  /**
   * Shared by parseNumber to record, at WARNING level, editor text that could not be turned into a
   * number, together with the exception.
   */
  static final Logger LOGGER = LogManager.getLogger(GridColumnsHelper.class);

  /**
   * Only a holder for nested classes and static helpers, so no instance is ever created.
   */
  private GridColumnsHelper() {
  }

  /** Unwraps the value of a {@link TreeNode}; other elements are returned as they are. */
  public static Object getElement(final Object element) {
    // Tree viewers hand over TreeNode wrappers as row elements, while label providers and editors
    // cast to model interfaces, so the wrapped value is unwrapped here. The assertion states that
    // a TreeNode row must carry a value; with assertions off, a null value is returned unchanged.
    if (element instanceof TreeNode) {
      final Object value = ((TreeNode) element).getValue();
      assert value != null : "Value in TreeNode should not be null";
      return value;
    }
    return element;
  }

  /**
   * Editing support for read-only columns: canEdit answers false for every element, so the viewer
   * never opens an editor and the empty setValue is not reached through editing.
   */
  @SuppressWarnings("null")
  static class NoEdit extends AColumnEditingSupport {
    /**
     * Still goes through the base constructor, which asks the column type for its label provider,
     * so getValue behaves as in any other column.
     */
    @SuppressWarnings("unused")
    public NoEdit(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, colType);
    }

    @Override
    protected boolean canEdit(final @Nullable Object element) {
      return false;
    }

    @Override
    protected void setValue(final @Nullable Object element, final @Nullable Object value) {
      // nothing to do here
    }
  }

  /**
   * Base for column editing: getValue returns the text the column's label provider displays, so an
   * editor opens on the same string the cell shows. Subclasses replace cellEditor and implement
   * setValue, and the same editor instance is returned for every row.
   */
  abstract static class AColumnEditingSupport extends EditingSupport {

    /**
     * Default editor, created here without a parent; the text and combo subclasses below replace
     * it with an editor bound to a parent control.
     */
    protected CellEditor cellEditor = new TextCellEditor();
    protected SortableColumnLabelProvider labelProvider;

    protected AColumnEditingSupport(final ColumnViewer viewer, final ColumnType colType) {
      // Obtains the label provider from the column type, so the displayed text and the editor's
      // start value come from the same logic.
      this(viewer, colType.createLabelProvider());
    }

    protected AColumnEditingSupport(final ColumnViewer viewer,
        final SortableColumnLabelProvider labelProvider) {
      super(viewer);
      this.labelProvider = labelProvider;
    }

    @Override
    protected boolean canEdit(final @Nullable Object element) {
      return true;
    }

    @Override
    protected @Nullable Object getValue(final Object element) {
      // The element goes to getText unchanged; label providers that need the model object behind a
      // TreeNode unwrap it themselves through getConfig.
      return labelProvider.getText(element);
    }

    @Override
    protected @Nullable CellEditor getCellEditor(final Object element) {
      return cellEditor;
    }
  }

  /**
   * This class takes care of actions needed for text cell editors.
   *
   */
  abstract static class ATextCellEditingSupport extends AColumnEditingSupport {

    /**
     * The text editor is parented on the viewer's control only when that control is a Composite;
     * for any other control the parentless default from the base class stays in place.
     */
    protected ATextCellEditingSupport(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, colType);
      final Control control = viewer.getControl();
      if (control instanceof Composite) {
        this.cellEditor = new TextCellEditor((Composite) control);
      }
    }

    /**
     * Same set-up as the other constructor, but with a label provider supplied by the caller
     * instead of one created from a column type.
     */
    protected ATextCellEditingSupport(final ColumnViewer viewer,
        final SortableColumnLabelProvider labelProvider) {
      super(viewer, labelProvider);
      final Control control = viewer.getControl();
      if (control instanceof Composite) {
        this.cellEditor = new TextCellEditor((Composite) control);
      }
    }

    /**
     * Editor text first passes through NumberFormatter.joinQuadruplets with "_" as the separator
     * and then through ExpressionParser, so any number form that parser accepts can be typed.
     * Parse and arithmetic failures are logged and produce null, and a non-String value trips the
     * assertion and also yields null; every caller treats null as "leave the model unchanged".
     */
    protected static @Nullable BigInteger parseNumber(final @Nullable Object number) {
      if (number instanceof String) {
        try {
          final String joinQuadruplets = NumberFormatter.joinQuadruplets((String) number, "_");
          return ExpressionParser.parseNumber(joinQuadruplets)
              .getBigInteger();
        }
        catch (IllegalStateException | NumberFormatException | ExpressionException
            | ArithmeticException e) {
          LOGGER.log(Level.WARNING, e, () -> "Cannot parse number: " + number);
        }
      }
      else {
        assert false;
      }
      return null;
    }
  }

  /** Base class for cell editing supports which require a combo editor. */
  public abstract static class AComboCellEditingSupport extends AColumnEditingSupport {

    /**
     * Parent for the combo editor. It must be assigned before newComboEditor runs, which is why
     * each constructor stores it before building the editor.
     */
    private final Composite composite;

    protected AComboCellEditingSupport(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite, final String[] values) {
      // Delegates without descriptions, so the combo items get no tooltips.
      this(viewer, colType, composite, values, null);
    }

    protected AComboCellEditingSupport(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite, final String[] values,
        final String @Nullable [] valueDescriptions) {
      super(viewer, colType);
      this.composite = composite;
      // Replaces the base text editor with a combo whose initial items are the given strings, in
      // the order the later selection index refers to.
      this.cellEditor = newComboEditor(values, valueDescriptions);
    }

    protected AComboCellEditingSupport(final ColumnViewer viewer,
        final SortableColumnLabelProvider labelProvider, final Composite composite,
        final String[] values) {
      super(viewer, labelProvider);
      this.composite = composite;
      // Variant for callers that supply their own label provider; items get no descriptions.
      this.cellEditor = newComboEditor(values, null);
    }

    final InstantSearchCellEditor newComboEditor(final String[] values,
        final String @Nullable [] valueDescriptions) {
      // The combo is built on the stored composite; the 8 is passed unchanged to
      // InstantSearchCellEditor.
      final InstantSearchCellEditor instantSearchCellEditor = new InstantSearchCellEditor(
          this.composite, values, 8);
      if (valueDescriptions != null) {
        // Descriptions are matched to values by position, and only the first min(lengths) pairs
        // get a tooltip. For example, 5 values and 3 descriptions give tooltips to values 0, 1 and
        // 2; the loop runs from the last paired index down to 0.
        for (int i = Math.min(valueDescriptions.length, values.length) - 1; i >= 0; i--) {
          instantSearchCellEditor.addItemToolTip(values[i], valueDescriptions[i]);
        }
      }
      return instantSearchCellEditor;
    }

    public Composite getComposite() {
      return this.composite;
    }

    /**
     * Each time the viewer requests the editor, the items are refreshed through the
     * updateComboItems hook, so supplier-backed lists match the current model before the combo
     * opens. canEdit also calls this method, so the refresh already happens when the viewer asks
     * whether the cell is editable.
     */
    @Override
    protected @Nullable CellEditor getCellEditor(final Object element) {
      // first do the thing that super does
      final CellEditor editor = super.getCellEditor(element);
      // then, as additionally, as a combo editor, we should have a few other items
      if (editor instanceof InstantSearchCellEditor) {
        updateComboItems((InstantSearchCellEditor) editor);
      }
      return editor;
    }

    /**
     * Update the combo editor items (using
     * {@link #updateComboItems(InstantSearchCellEditor, EnumUtils.IEnumWithIdAndName[])}).
     *
     * @param editor combo. This method is empty by design. Overriding classes can implement their
     *        desired item update.
     */
    protected void updateComboItems(final InstantSearchCellEditor editor) {
      // empty by design
    }

    /**
     * Clears the combo and refills it with each constant's name, adding its description as a
     * tooltip when the constant has one. The order of newItems becomes the index order that
     * setValue later receives, so callers must index the same array.
     */
    protected static void updateComboItems(final InstantSearchCellEditor editor,
        final EnumUtils.IEnumWithIdAndName[] newItems) {
      editor.removeAll();
      Arrays.stream(newItems).forEach(value -> {
        editor.add(value.getName());
        if (value instanceof EnumUtils.IEnumWithIdNameAndDescription) {
          editor.addItemToolTip(value.getName(),
              ((EnumUtils.IEnumWithIdNameAndDescription) value).getDescription());
        }
      });
    }

    @Override
    protected boolean canEdit(final Object element) {
      // Going through getCellEditor here refreshes the items first, so the emptiness check sees
      // the current list.
      final CellEditor cellEditor = getCellEditor(element);
      if (cellEditor instanceof InstantSearchCellEditor) {
        // A combo without items cannot be edited; for example, a supplier returning an empty list
        // makes the cell read-only.
        return !((InstantSearchCellEditor) cellEditor).getItems().isEmpty();
      }
      else {
        // this should never happen since all combo editing supports should use InstantSearchCellEditor
        return super.canEdit(element);
      }
    }

  }

  /**
   * Editing for the start-address column: the user types an absolute address, and it is stored
   * through the controller.
   */
  public static class AddressOffsetEditing extends ATextCellEditingSupport {
    public AddressOffsetEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, colType);
    }

    public AddressOffsetEditing(final ColumnViewer viewer,
        final SortableColumnLabelProvider labelProvider) {
      super(viewer, labelProvider);
    }

    /**
     * Negative numbers and unparsable text are ignored. The target config is resolved through the
     * label provider's getConfig, so TreeNode rows work. Elements that are not memory-region
     * configs are left untouched.
     */
    @Override
    protected void setValue(final Object element, final @Nullable Object value) {

      BigInteger addr = parseNumber(value);
      if (addr == null) {
        return;
      }
      if (addr.compareTo(BigInteger.ZERO) >= 0) {
        final Object tempElement = this.labelProvider.getConfig(element);
        // A relative region stores its address in relative form, so the absolute value typed by
        // the user is converted with RegionConfigUtils.convertFromAbsoluteRegionAddr before it
        // reaches the controller.
        if (tempElement instanceof RelativeMemRegionConfig) {
          final RelativeMemRegionConfig config = (RelativeMemRegionConfig) tempElement;
          addr = RegionConfigUtils.convertFromAbsoluteRegionAddr(addr, config, true);
        }
        if (tempElement instanceof IMemRegionConfig) {
          setStartAddr((IMemRegionConfig) tempElement, addr);
        }
      }
    }

    /**
     * Hook choosing which controller setter receives the new start address; the bounded subclass
     * routes it to a different one.
     */
    protected void setStartAddr(final IMemRegionConfig memRegion, final BigInteger addr) {
      TeeController.getInstance().setMemoryRegionAddress(memRegion, addr);
    }
  }

  /**
   * Same parsing and conversion as its parent, but the start address is stored through
   * setBoundedMemoryRegionAddress.
   */
  public static class BoundedAddressOffsetEditing extends AddressOffsetEditing {
    public BoundedAddressOffsetEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, colType);
    }

    public BoundedAddressOffsetEditing(final ColumnViewer viewer,
        final SortableColumnLabelProvider labelProvider) {
      super(viewer, labelProvider);
    }

    @Override
    protected void setStartAddr(final IMemRegionConfig memRegion, final BigInteger addr) {
      TeeController.getInstance().setBoundedMemoryRegionAddress(memRegion, addr);
    }
  }

  /**
   * Editing for the end-address column, with the same text parsing and relative-region conversion
   * as the start-address editor.
   */
  public static class EndAddressEditing extends ATextCellEditingSupport {
    public EndAddressEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, colType);
    }

    public EndAddressEditing(final ColumnViewer viewer,
        final SortableColumnLabelProvider labelProvider) {
      super(viewer, labelProvider);
    }

    /**
     * Unlike the start address, there is no sign check. The converted end address is accepted only
     * when the region's current start address is less than or equal to it. For example, with a
     * start of 0x1000, an end of 0xFFF is dropped and 0x1000 is stored.
     */
    @Override
    protected void setValue(final Object element, final @Nullable Object value) {
      BigInteger endAddr = parseNumber(value);
      if (endAddr == null) {
        return;
      }
      final Object tempElement = this.labelProvider.getConfig(element);
      if (tempElement instanceof RelativeMemRegionConfig) {
        final RelativeMemRegionConfig config = (RelativeMemRegionConfig) tempElement;
        endAddr = RegionConfigUtils.convertFromAbsoluteRegionAddr(endAddr, config, true);
      }
      if (tempElement instanceof IMemRegionConfig) {
        final IMemRegionConfig region = (IMemRegionConfig) tempElement;
        final BigInteger startAddr = region.getStartAddr();
        if (startAddr.compareTo(endAddr) <= 0) {
          setEndAddr((IMemRegionConfig) tempElement, endAddr);
        }
      }
    }

    /**
     * Hook for the controller setter that stores the end address; the bounded subclass overrides
     * it.
     */
    protected void setEndAddr(final IMemRegionConfig memRegion, final BigInteger addr) {
      TeeController.getInstance().setMemoryRegionEndAddress(memRegion, addr);
    }
  }

  /**
   * End-address editing routed to setBoundedMemoryRegionEndAddress instead of the plain setter.
   */
  public static class BoundedEndAddressEditing extends EndAddressEditing {
    public BoundedEndAddressEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, colType);
    }

    public BoundedEndAddressEditing(final ColumnViewer viewer,
        final SortableColumnLabelProvider labelProvider) {
      super(viewer, labelProvider);
    }

    @Override
    protected void setEndAddr(final IMemRegionConfig memRegion, final BigInteger addr) {
      TeeController.getInstance().setBoundedMemoryRegionEndAddress(memRegion, addr);
    }
  }

  /**
   * Editing for the size column; the typed value is used as is, without any relative-region
   * conversion.
   */
  public static class SizeEditing extends ATextCellEditingSupport {
    public SizeEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, colType);
    }

    public SizeEditing(final ColumnViewer viewer, final SortableColumnLabelProvider labelProvider) {
      super(viewer, labelProvider);
    }

    /**
     * Only strictly positive sizes reach the controller. Zero, negative and unparsable input leave
     * the region unchanged.
     */
    @Override
    protected void setValue(final Object element, final @Nullable Object value) {
      final BigInteger size = parseNumber(value);
      if (size == null) {
        return;
      }
      if (size.compareTo(BigInteger.ZERO) > 0) {
        final Object tempElement = this.labelProvider.getConfig(element);
        if (tempElement instanceof IMemRegionConfig) {
          setSize((IMemRegionConfig) tempElement, size);
        }
      }
    }

    /**
     * Hook for the controller setter that stores the size; the bounded subclass overrides it.
     */
    protected void setSize(final IMemRegionConfig memRegion, final BigInteger size) {
      TeeController.getInstance().setMemoryRegionSize(memRegion, size);
    }
  }

  /**
   * Size editing routed to setBoundedMemoryRegionSize.
   */
  public static class BoundedSizeEditing extends SizeEditing {
    public BoundedSizeEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, colType);
    }

    public BoundedSizeEditing(final ColumnViewer viewer,
        final SortableColumnLabelProvider labelProvider) {
      super(viewer, labelProvider);
    }

    @Override
    protected void setSize(final IMemRegionConfig memRegion, final BigInteger size) {
      TeeController.getInstance().setBoundedMemoryRegionSize(memRegion, size);
    }
  }

  /**
   * Base editing support for security level combos.
   */
  abstract static class ASecLevelEditing extends AComboCellEditingSupport {

    /**
     * Queried for the combo items and again at commit, where the selected index is looked up in a
     * fresh list. The supplier must therefore return the levels in the same order both times.
     */
    Supplier<List<ISecurityLevel>> statesSupplier;

    public ASecLevelEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite, final Supplier<List<ISecurityLevel>> statesSupplier) {
      // The supplier goes straight to the static getItems, because the field is not yet assigned
      // while the super constructor runs.
      super(viewer, colType, composite, getItems(statesSupplier));
      this.statesSupplier = statesSupplier;
    }

    /**
     * The committed value is the combo's selection index, and a negative index means the selection
     * was cancelled. The element is cast directly to AMemRegionConfig, so rows using this editor
     * must be the config itself, not a TreeNode.
     */
    @Override
    protected void setValue(final Object element, final @Nullable Object value) {
      if (!(value instanceof @NonNull Integer)) {
        assert false;
        return;
      }
      final int index = (int) value;
      if (index < 0) {
        // selection is cancelled
        return;
      }
      TeeController.getInstance().setMemoryRegionSecurityLevel((AMemRegionConfig) element,
          this.statesSupplier.get().get(index));
    }

    @Override
    protected void updateComboItems(final InstantSearchCellEditor editor) {
      editor.removeAll();
      Arrays.stream(getItems(this.statesSupplier)).forEach(editor::add);
    }

    /**
     * Combo labels are each level's abbreviation, in supplier order; SecLevelLabelProvider shows
     * the same abbreviation, so getValue matches a combo item.
     */
    private static String[] getItems(final Supplier<List<ISecurityLevel>> statesSupplier) {
      return CollectionsUtils.toStringArr(statesSupplier.get().stream()
          .map(ISecurityLevel::getAbbreviation).collect(CollectorsUtils.toList()));
    }

  }

  /**
   * Security-level editing for one domain column of a sectors grid: each row holds several
   * domains, and this instance edits the domain given at construction.
   */
  public static class MemorySecLevelEditing extends ASecLevelEditing {

    /**
     * Index of the edited domain; it selects the domain from SectorDomains and is passed on to the
     * controller setters.
     */
    private int domain;

    public MemorySecLevelEditing(final ColumnViewer viewer, final ColumnType colType,
        final int domain, final Composite composite,
        final Supplier<List<ISecurityLevel>> securityLevelsSupplier) {
      super(viewer, colType, composite, securityLevelsSupplier);
      this.domain = domain;
    }

    /** 
     * @inheritDoc
     * @see #canEdit(Object) For what kind of Objects this method is called.
     */
    @Override
    protected void setValue(final Object element, final @Nullable Object value) {
      if (!((value instanceof Integer))) {
        assert false;
        return;
      }
      final int index = (int) value;
      if (index < 0) {
        // selection is cancelled
        return;
      }
      // Only SectorDomains rows are handled, matching canEdit. A relative-region slave is updated
      // through setMemRegionsSecurityLevel with a one-element list, and any other
      // IModelSecurityConfig slave through setConfigState. For other slave types nothing changes,
      // but the row is still refreshed.
      final Object tempElement = GridColumnsHelper.getElement(element);
      if (tempElement instanceof SectorDomains) {
        final SectorDomains domainsElem = (SectorDomains) tempElement;
        final ISlaveConfig slaveConfig = domainsElem.getDomain(this.domain).getSlaveConfig();
        final ISecurityLevel securityLevel = this.statesSupplier.get().get(index);
        final TeeController controller = TeeController.getInstance();
        if (slaveConfig instanceof RelativeMemRegionConfig) {
          final RelativeMemRegionConfig config = (RelativeMemRegionConfig) slaveConfig;
          controller.setMemRegionsSecurityLevel(CollectionsUtils.asList(config), securityLevel,
              this.domain);
        }
        else if (slaveConfig instanceof IModelSecurityConfig) {
          final IModelSecurityConfig config = (IModelSecurityConfig) slaveConfig;
          controller.setConfigState(config, securityLevel, this.domain);
        }
        // A null property set makes the viewer recompute every label of this row, so the cell
        // shows the model's value after the change.
        getViewer().update(element, null);
      }
    }

    /**
     * Only rows holding {@link SectorDomains} are editable.
     */
    @Override
    protected boolean canEdit(final Object element) {
      // Unwraps TreeNode rows so tree-backed grids can be edited too.
      final Object tempElement = GridColumnsHelper.getElement(element);
      return tempElement instanceof SectorDomains;
    }
  };

  /**
   * Security-level editing whose choices come from UserMemRegionConfig.getAvailableSecurityLevels,
   * queried on every refresh and commit.
   */
  static class UserSecLevelEditing extends ASecLevelEditing {
    public UserSecLevelEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite) {
      super(viewer, colType, composite, UserMemRegionConfig::getAvailableSecurityLevels);
    }
  };

  /**
   * Read-only summary of a user region's access assignments, listing each domain that has a
   * template granting some access.
   */
  public static class UserAccessLabelProvider extends MemoryColumnLabelProvider {
    public UserAccessLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    /**
     * Each access entry is keyed by a domain path. For every item domain whose slave has a
     * template with any access, the entry "domain:template" is added. A non-empty path prefix is
     * prepended with "/": prefix "A/B", domain "D1" and template "T" give "A/B/D1:T". Entries are
     * joined with ", ", and an em dash stands for none; rows other than user regions get null.
     */
    @Override
    public @Nullable String getText(final Object element) {
      if (element instanceof UserMemRegionConfig) {
        final Collection<String> texts = new ArrayList<>();
        final Map<String, UserDomainAccessConfig> accesses = ((UserMemRegionConfig) element)
            .getAccesses();
        for (final Map.Entry<String, UserDomainAccessConfig> access : accesses.entrySet()) {
          for (final UserCheckerSlaveDomainConfig slaveDomainConfig : access.getValue()
              .getItemDomains()) {
            final TemplateConfig templateConfig = slaveDomainConfig.getSlaveConfig()
                .getTemplateConfig();
            if (templateConfig != null && templateConfig.getTemplate().hasAnyAccess()) {
              final String domainPrefix = GridColumnsHelper.domainIndexesToNames(
                  TeeController.getInstance().getProfile().getSecurityPeripheralConfig(),
                  access.getKey());
              final String domainName = slaveDomainConfig.getDomainName();
              final String domainFullName = UtilsText.isEmpty(domainPrefix) ? domainName
                  : domainPrefix + "/" + domainName;
              texts.add(domainFullName + ":" + templateConfig.getName());
            }
          }
        }
        return texts.isEmpty() ? "\u2014" : UtilsText.join(texts, ", ");
      }
      return null;
    }
  }

  /**
   * Access column of user regions: instead of an in-cell editor, clicking opens a dialog with a
   * sectors grid per access entry.
   */
  static class UserAccessEditing extends AColumnEditingSupport {

    /**
     * Parent whose shell becomes the dialog's parent shell.
     */
    private final Composite composite;

    public UserAccessEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite parent) {
      super(viewer, colType);
      this.composite = parent;
    }

    /**
     * Nothing to store: canEdit returns false, so this method is not reached through editing.
     */
    @Override
    protected void setValue(final @Nullable Object element, final @Nullable Object value) {
    // Nothing to do
    }

    /**
     * The dialog is opened as a side effect of the viewer asking whether the cell is editable.
     * Returning false afterwards ensures no cell editor is activated for any row.
     */
    @Override
    protected boolean canEdit(final Object element) {
      if (element instanceof UserMemRegionConfig) {
        final UserAccessDialog dialog = new UserAccessDialog(this.composite.getShell(),
            (UserMemRegionConfig) element);
        dialog.open();
      }
      return false;
    }

    /**
     * Dialog listing the access configuration of a single user memory region, one sectors grid per
     * access entry.
     */
    static class UserAccessDialog extends Dialog {

      /**
       * Region whose getAccesses entries are rendered, each as its own grid, when the dialog area
       * is created.
       */
      private UserMemRegionConfig regionConfig;

      public UserAccessDialog(final Shell parent, final UserMemRegionConfig regionConfig) {
        super(parent);
        this.regionConfig = regionConfig;
      }

      /**
       * An extra style bit is ORed into every style the dialog requests.
       */
      @Override
      protected void setShellStyle(final int newShellStyle) {
        super.setShellStyle(newShellStyle | 0x10);
      }

      /**
       * Only an OK button is created; there is no Cancel. It gets a fixed test id so UI tests can
       * find it.
       */
      @Override
      protected void createButtonsForButtonBar(final Composite parent) {
        final Button okButt = createButton(parent, IDialogConstants.OK_ID,
            IDialogConstants.OK_LABEL, true);
        SWTFactoryProxy.INSTANCE.setTestId(okButt,
            "com.ralvelor.swtools.tee.gui.security_config.GridColumnsHelper.UserAccessEditing.UserAccessDialog.Button");
      }

      /**
       * The title reuses the access column's tooltip text. The shell is sized through
       * ShellProvider with the factors 0.8 and 0.6 and centred over the parent shell.
       */
      @Override
      protected void configureShell(final Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.get().MemConfig_ColumnTooltip_Access);
        ShellProvider.setShellSize(newShell, 0.8, 0.6);
        ShellProvider.centerShell(newShell, getParentShell());
      }

      /**
       * Each access entry becomes one grid. Its input is built from the MCU, the access (cast to
       * CheckerItemConfigBase), its peripheral's domain names and checker states, and the profile
       * problems.
       */
      @Override
      protected Control createDialogArea(final Composite parent) {
        final Composite composite = (Composite) super.createDialogArea(parent);
        final TeeProfile profile = TeeController.getInstance().getProfile();
        final IMcu mcu = profile.getMcu();
        for (final Map.Entry<String, UserDomainAccessConfig> entry : this.regionConfig.getAccesses()
            .entrySet()) {
          final UserDomainAccessConfig access = entry.getValue();
          SectorsInput input;
          final ISecurityPeripheralConfig securityPeripheralConfig = access
              .getsecurityPeripheralConfig();
          // A TRDC peripheral is passed to the input factory as the config itself; other
          // peripherals pass their trust model instead.
          if (securityPeripheralConfig instanceof TrdcConfig) {
            input = SectorsInput.createForCheckerItemConfig(mcu, (CheckerItemConfigBase) access,
                (TrdcConfig) securityPeripheralConfig, securityPeripheralConfig.getDomainNames(),
                securityPeripheralConfig.getCheckerStates(), profile.getProblems());
          }
          else {
            input = SectorsInput.createForCheckerItemConfig(mcu, (CheckerItemConfigBase) access,
                securityPeripheralConfig.getTrustModel(), securityPeripheralConfig.getDomainNames(),
                securityPeripheralConfig.getCheckerStates(), profile.getProblems());
          }
          // A null input means no grid for that entry, and the loop continues. Otherwise the
          // optional security-level and template columns are shown only when the user memory
          // config handles those aspects.
          if (input != null) {
            final Set<ASectorsGrid.Options> options = new HashSet<>();
            final UserMemConfig userMemConfig = profile.getUserMemConfig();
            if (userMemConfig.isHandlingSecurity()) {
              options.add(ASectorsGrid.Options.SECURITY_LEVEL_COLUMN);
            }
            if (userMemConfig.isHandlingTemplates()) {
              options.add(ASectorsGrid.Options.ACCESS_TEMPLATE_COLUMN);
            }
            // create grid
            final GenericRdcSectorsGrid grid = new GenericRdcSectorsGrid(composite,
                GridColumnsHelper.domainIndexesToNames(profile.getSecurityPeripheralConfig(),
                    entry.getKey()),
                "", false, options);
            // The entry key is appended to the test id, so each grid of the dialog gets a distinct
            // id.
            SWTFactoryProxy.INSTANCE.setTestId(grid.getGrid(),
                "com.ralvelor.swtools.tee.gui.security_config.GridColumnsHelper.UserAccessEditing.UserAccessDialog.Grid"
                    + entry.getKey());
            grid.setInput(input);
          }
        }
        return composite;
      }
    }
  }

  /**
   * Resolves a domain-index path to the chain of peripheral submodules via
   * UserMemConfig.getSubModulesFromPath and joins their names with "/". For example, submodules
   * named "P" and "Q" give "P/Q". An unresolvable path gives the empty string, which callers treat
   * as "no prefix".
   */
  protected static String domainIndexesToNames(
      final ISecurityPeripheralConfig parentSecurityPeripheralConfig,
      final String domainsIndexes) {
    final StringJoiner titleJoiiner = new StringJoiner("/");
    final List<ISecurityPeripheralConfig> subModulesFromPath = UserMemConfig
        .getSubModulesFromPath(parentSecurityPeripheralConfig, domainsIndexes);
    if (subModulesFromPath != null) {
      subModulesFromPath.forEach((subModule) -> {
        titleJoiiner.add(subModule.getName());
      });
    }
    return titleJoiiner.toString();
  }

  /**
   * Security levels for SAU/IDAU regions: each supplier call creates a new SauIdauChecker and
   * returns its getSecurityLevelsForConfig list.
   */
  static class SauSecLevelEditing extends ASecLevelEditing {
    public SauSecLevelEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite) {
      super(viewer, colType, composite, () -> {
        return new SauIdauChecker().getSecurityLevelsForConfig();
      });
    }
  }

  /**
   * Security levels for MRC regions, taken from the fixed ATrdcChecker.LEVELS list.
   */
  static class MrcSecLevelEditing extends ASecLevelEditing {
    public MrcSecLevelEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite) {
      super(viewer, colType, composite, () -> {
        return ATrdcChecker.LEVELS;
      });
    }
  }

  /**
   * Shows the XTRDC exclusive-access lock of a lockable row; rows that are not lockable, or that
   * have no lock set, get null text.
   */
  public static class XtrdcEalLabelProvider extends MemoryColumnLabelProvider {
    public XtrdcEalLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    /**
     * Elements are checked without unwrapping, so only rows that are the lockable config itself
     * are recognised.
     */
    protected @Nullable IXtrdcExclusiveAccessLockableConfig getLockableConfig(
        final Object element) {
      return element instanceof IXtrdcExclusiveAccessLockableConfig
          ? (IXtrdcExclusiveAccessLockableConfig) element
          : null;
    }

    @Override
    public @Nullable String getText(final Object element) {
      final IXtrdcExclusiveAccessLockableConfig lockableConfig = getLockableConfig(element);
      if (lockableConfig != null) {
        final XtrdcExclusiveAccessLocks exclusiveAccessLock = lockableConfig
            .getExclusiveAccessLock();
        return exclusiveAccessLock != null ? exclusiveAccessLock.getName() : null;
      }
      return null;
    }

    /**
     * Lockable rows get a tooltip built from the lockable config; other rows fall back to the base
     * tooltip.
     */
    @Override
    public @Nullable String getToolTipText(final Object element) {
      final IXtrdcExclusiveAccessLockableConfig lockableConfig = getLockableConfig(element);
      if (lockableConfig != null) {
        final ToolTipableImplementation tooltipable = getTooltipable(lockableConfig);
        return ToolTipableFormatter.getToolTipText(tooltipable);
      }
      return super.getToolTipText(element);
    }
  }

  /**
   * Combo editing of the XTRDC exclusive-access lock, with a fixed item list taken from the enum.
   */
  public static class XtrdcEalEditing extends AComboCellEditingSupport {

    /**
     * Snapshot of the enum constants. Combo item i is the name of VALUES[i], so a selection index
     * maps straight back to a constant; the items are never rebuilt.
     */
    private static final XtrdcExclusiveAccessLocks[] VALUES = XtrdcExclusiveAccessLocks.values();

    public XtrdcEalEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite) {
      this(viewer, colType.createLabelProvider(), composite);
    }

    public XtrdcEalEditing(final ColumnViewer viewer,
        final SortableColumnLabelProvider labelProvider, final Composite composite) {
      super(viewer, labelProvider, composite,
          Arrays.stream(VALUES).map(EnumUtils.IEnumWithIdAndName::getName).toArray(String[]::new));
    }

    protected @Nullable IXtrdcExclusiveAccessLockableConfig getLockableConfig(
        final Object element) {
      return element instanceof IXtrdcExclusiveAccessLockableConfig
          ? (IXtrdcExclusiveAccessLockableConfig) element
          : null;
    }

    /**
     * A negative index means cancelled. An index beyond VALUES trips the assertion and changes
     * nothing, and non-lockable rows are ignored.
     */
    @Override
    protected void setValue(final Object element, final @Nullable Object value) {
      if (!((value instanceof @NonNull Integer))) {
        assert false;
        return;
      }
      final int index = (int) value;
      if (index < 0) {
        // selection is cancelled
        return;
      }
      final IXtrdcExclusiveAccessLockableConfig lockableConfig = getLockableConfig(element);
      if (lockableConfig != null) {
        if (index < VALUES.length) {
          TeeController.getInstance().setConfigExclusiveAccessLockState(lockableConfig,
              VALUES[index]);
        }
        else {
          assert false : "Item with index " + index + " is not available. There are only "
              + VALUES.length + " items in the enum";
        }
      }
    }

    /**
     * Rows that are not lockable are never editable; for lockable rows, the base check also
     * requires a non-empty combo.
     */
    @Override
    protected boolean canEdit(final Object element) {
      final IXtrdcExclusiveAccessLockableConfig lockableConfig = getLockableConfig(element);
      return lockableConfig != null && super.canEdit(element);
    }

  }

  /**
   * Shows the XRDC2 exclusive-access lock. The lock is read without a null check, and colours, the
   * decorator icon and the tooltip all come from the problems of the lockable config.
   */
  public static class Xrdc2EalLabelProvider extends MemoryColumnLabelProvider {
    public Xrdc2EalLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    protected @Nullable IXrdc2ExclusiveAccessLockableConfig getLockableConfig(
        final Object element) {
      return element instanceof IXrdc2ExclusiveAccessLockableConfig
          ? (IXrdc2ExclusiveAccessLockableConfig) element
          : null;
    }

    @Override
    public @Nullable String getText(final Object element) {
      final IXrdc2ExclusiveAccessLockableConfig lockableConfig = getLockableConfig(element);
      if (lockableConfig != null) {
        return lockableConfig.getExclusiveAccessLock().getName();
      }
      return null;
    }

    @Override
    public @Nullable String getToolTipText(final Object element) {
      final IXrdc2ExclusiveAccessLockableConfig lockableConfig = getLockableConfig(element);
      if (lockableConfig != null) {
        final ToolTipableImplementation tooltipable = getTooltipable(lockableConfig);
        return ToolTipableFormatter.getToolTipText(tooltipable);
      }
      return super.getToolTipText(element);
    }

    /**
     * The status background for the row's problem level is used when one exists; otherwise the
     * base background applies.
     */
    @Override
    public @Nullable Color getBackground(final Object element) {
      final Color result = ToolsColors.getTableStatusBg(getProblemLevel(element));
      return result == null ? super.getBackground(element) : result;
    }

    @Override
    public @Nullable Color getForeground(final Object element) {
      return ToolsColors.getStatusFg(getProblemLevel(element));
    }

    @Override
    public @Nullable Image getImage(final Object element) {
      return TeeImages.getDecoratorImage(getProblemLevel(element));
    }

    /**
     * Problems are looked up only for lockable rows, and other rows report -1. Because this method
     * is overridden, background, foreground and image all use the same level.
     */
    @Override
    protected int getProblemLevel(final Object element) {
      final IXrdc2ExclusiveAccessLockableConfig lockableConfig = getLockableConfig(element);
      if (lockableConfig != null) {
        return super.getProblemLevel(lockableConfig);
      }
      return -1;
    }
  }

  /**
   * Combo editing of the XRDC2 exclusive-access lock; VALUES fixes the order that maps a selection
   * index to a constant.
   */
  public static class Xrdc2EalEditing extends AComboCellEditingSupport {

    private static final Xrdc2ExclusiveAccessLocks[] VALUES = Xrdc2ExclusiveAccessLocks.values();

    public Xrdc2EalEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite) {
      this(viewer, colType.createLabelProvider(), composite);
    }

    public Xrdc2EalEditing(final ColumnViewer viewer,
        final SortableColumnLabelProvider labelProvider, final Composite composite) {
      super(viewer, labelProvider, composite,
          Arrays.stream(VALUES).map(EnumUtils.IEnumWithIdAndName::getName).toArray(String[]::new));
    }

    protected @Nullable IXrdc2ExclusiveAccessLockableConfig getLockableConfig(
        final Object element) {
      return element instanceof IXrdc2ExclusiveAccessLockableConfig
          ? (IXrdc2ExclusiveAccessLockableConfig) element
          : null;
    }

    /**
     * Same flow as the XTRDC variant: a negative index cancels, an out-of-range index asserts, and
     * a valid one is stored through setConfigExclusiveAccessLockState.
     */
    @Override
    protected void setValue(final Object element, final @Nullable Object value) {
      if (!((value instanceof @NonNull Integer))) {
        assert false;
        return;
      }
      final int index = (int) value;
      if (index < 0) {
        // selection is cancelled
        return;
      }
      final IXrdc2ExclusiveAccessLockableConfig lockableConfig = getLockableConfig(element);
      if (lockableConfig != null) {
        if (index < VALUES.length) {
          TeeController.getInstance().setConfigExclusiveAccessLockState(lockableConfig,
              VALUES[index]);
        }
        else {
          assert false : "Item with index " + index + " is not available. There are only "
              + VALUES.length + " items in the enum";
        }
      }
    }

    @Override
    protected boolean canEdit(final Object element) {
      final IXrdc2ExclusiveAccessLockableConfig lockableConfig = getLockableConfig(element);
      return lockableConfig != null && super.canEdit(element);
    }

  }

  /**
   * Shows the XRDC2 lock state of a lockable row, with colours and the decorator derived from that
   * config's problems.
   */
  public static class Xrdc2LockLabelProvider extends MemoryColumnLabelProvider {
    public Xrdc2LockLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    protected @Nullable IXrdc2LockableConfig getLockableConfig(final Object element) {
      return element instanceof IXrdc2LockableConfig ? (IXrdc2LockableConfig) element : null;
    }

    @Override
    public @Nullable String getText(final Object element) {
      final IXrdc2LockableConfig lockableConfig = getLockableConfig(element);
      if (lockableConfig != null) {
        return lockableConfig.getLock().getName();
      }
      return null;
    }

    @Override
    public @Nullable String getToolTipText(final Object element) {
      final IXrdc2LockableConfig lockableConfig = getLockableConfig(element);
      if (lockableConfig != null) {
        final ToolTipableImplementation tooltipable = getTooltipable(lockableConfig);
        return ToolTipableFormatter.getToolTipText(tooltipable);
      }
      return super.getToolTipText(element);
    }

    @Override
    public @Nullable Color getBackground(final Object element) {
      final Color result = ToolsColors.getTableStatusBg(getProblemLevel(element));
      return result == null ? super.getBackground(element) : result;
    }

    @Override
    public @Nullable Color getForeground(final Object element) {
      return ToolsColors.getStatusFg(getProblemLevel(element));
    }

    @Override
    public @Nullable Image getImage(final Object element) {
      return TeeImages.getDecoratorImage(getProblemLevel(element));
    }

    /**
     * -1 is reported for rows that are not XRDC2-lockable, so those rows get no problem-based
     * colouring.
     */
    @Override
    protected int getProblemLevel(final Object element) {
      final IXrdc2LockableConfig lockableConfig = getLockableConfig(element);
      if (lockableConfig != null) {
        return super.getProblemLevel(lockableConfig);
      }
      return -1;
    }
  }

  /**
   * Combo editing of the XRDC2 lock state; items are the names of the GenericRdcLocks constants,
   * in enum order.
   */
  public static class Xrdc2LockEditing extends AComboCellEditingSupport {

    private static final GenericRdcLocks[] VALUES = GenericRdcLocks.values();

    public Xrdc2LockEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite) {
      this(viewer, colType.createLabelProvider(), composite);
    }

    public Xrdc2LockEditing(final ColumnViewer viewer,
        final SortableColumnLabelProvider labelProvider, final Composite composite) {
      super(viewer, labelProvider, composite,
          Arrays.stream(VALUES).map(EnumUtils.IEnumWithIdAndName::getName).toArray(String[]::new));
    }

    protected @Nullable IXrdc2LockableConfig getLockableConfig(final Object element) {
      return element instanceof IXrdc2LockableConfig ? (IXrdc2LockableConfig) element : null;
    }

    /**
     * The selection index maps to VALUES[index]; cancelled or out-of-range selections and
     * non-lockable rows leave the config unchanged.
     */
    @Override
    protected void setValue(final Object element, final @Nullable Object value) {
      if (!((value instanceof @NonNull Integer))) {
        assert false;
        return;
      }
      final int index = ((Integer) value).intValue();
      if (index < 0) {
        // selection is cancelled
        return;
      }
      final IXrdc2LockableConfig lockableConfig = getLockableConfig(element);
      if (lockableConfig != null) {
        if (index < VALUES.length) {
          TeeController.getInstance().setConfigLockState(lockableConfig, VALUES[index]);
        }
        else {
          assert false : "Item with index " + index + " is not available. There are only "
              + VALUES.length + " items in the enum";
        }
      }
    }

    @Override
    protected boolean canEdit(final Object element) {
      final IXrdc2LockableConfig lockableConfig = getLockableConfig(element);
      return lockableConfig != null && super.canEdit(element);
    }

  }

  /**
   * Text editing of an identifier; the element is cast to IId without unwrapping.
   */
  static class IdEditing extends ATextCellEditingSupport {
    public IdEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, colType);
    }

    @Override
    protected void setValue(final @Nullable Object element, final @Nullable Object value) {
      if (!(value instanceof String)) {
        assert false;
        return;
      }
      // The id is passed on exactly as typed, without trimming or an empty check; any validation
      // is left to the controller.
      final String id = (String) value;
      TeeController.getInstance().setId((IId) element, id);
    }
  }

  /** remember to use <code>element = ((TreeNode)element).getValue(); </code> when needed! */
  static class IdLabelProvider extends MemoryColumnLabelProvider {
    public IdLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      return ((IId) element).getId();
    }
  }

  /**
   * Text editing of a name; unlike the id, the input is trimmed and may not be empty.
   */
  static class NameEditing extends ATextCellEditingSupport {
    public NameEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, colType);
    }

    @Override
    protected void setValue(final @Nullable Object element, final @Nullable Object value) {
      if (!(value instanceof String)) {
        assert false;
        return;
      }
      // Surrounding whitespace is removed, so "  Flash " is stored as "Flash", while "   " becomes
      // empty and is ignored. The row is refreshed in both cases, so a rejected edit shows the
      // model's name again.
      String name = (String) value;
      name = name.trim();
      if (!name.isEmpty()) {

        TeeController.getInstance().setName((IName) element, name);
      }
      // an empty name is ignored
      this.getViewer().update(element, null);
    }
  }

  /** remember to use <code>element = ((TreeNode)element).getValue(); </code> when needed! */
  static class NameLabelProvider extends MemoryColumnLabelProvider {
    public NameLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      return UtilsText.safeString(((IName) element).getName());
    }
  }

  static class DescriptionEditing extends ATextCellEditingSupport {
    public DescriptionEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, colType);
    }

    @Override
    protected void setValue(final @Nullable Object element, final @Nullable Object value) {
      if (!(value instanceof String)) {
        assert false;
        return;
      }
      // Descriptions are stored as typed, including empty text, and the element is cast to
      // UserMemRegionConfig.
      final String description = (String) value;
      TeeController.getInstance().setMemoryRegionDescription((UserMemRegionConfig) element,
          description);
    }
  }

  /** remember to use <code>element = ((TreeNode)element).getValue(); </code> when needed! */
  static class DescriptionLabelProvider extends MemoryColumnLabelProvider {
    public DescriptionLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      return UtilsText.safeString(((UserMemRegionConfig) element).getDescription());
    }
  }

  /** remember to use <code>element = ((TreeNode)element).getValue(); </code> when needed! */
  static class IndexLabelProvider extends MemoryColumnLabelProvider {
    public IndexLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      // The row's index is shown in decimal.
      return Integer.toString(((IIndexable) element).getIndex());
    }
  }

  /**
   * Checkbox columns: the state is drawn as an icon instead of text. classType picks which configs
   * get a checkbox; other rows get no image and no sort string.
   */
  public static abstract class CheckboxLabelProvider<T extends IBooleanConfig>
      extends MemoryColumnLabelProvider {
    /**
     * Runtime type token, needed because the generic T is erased; isInstance and cast stand in for
     * instanceof and a cast to T.
     */
    Class<T> classType;

    protected CheckboxLabelProvider(final ColumnType colType, final TeeController controller,
        final Class<T> classType) {
      super(colType, controller);
      this.classType = classType;
    }

    /**
     * Reads the flag the checkbox shows for a config of the handled type.
     */
    protected abstract boolean isChecked(final T config);

    /**
     * Always answers true, so this provider draws only the enabled icon variants.
     */
    private boolean isEnabled(final T config) {
      return true;
    }

    @Override
    public @Nullable String getText(final Object element) {
      // text is drawn only for problem
      return null;
    }

    /**
     * Sorts on "1" for checked and "0" for unchecked, so an ascending sort puts unchecked rows
     * first.
     */
    @Override
    public @Nullable String getSortString(final Object element) {
      final Object config = this.getConfig(element);

      if (this.classType.isInstance(config)) {
        return isChecked(this.classType.cast(config)) ? BigInteger.ONE.toString()
          : BigInteger.ZERO.toString();
      }

      return null;
    }

    @Override
    public @Nullable Image getImage(final Object element) {
      final Object config = this.getConfig(element);
      if (this.classType.isInstance(config)) {
        return getDecoratedCheckBoxIcon(this.classType.cast(config));
      }

      return null;
    }

    /**
     * The icon path comes from the check state. When the config has a problem for this column, the
     * first one the stream yields supplies the level for the decorated image; otherwise the plain
     * icon is used.
     */
    private @Nullable Image getDecoratedCheckBoxIcon(final T config) {
      final String iconName = getImageNameFromCheckState(
          isChecked(config) ? CheckState.CHECKED : CheckState.UNCHECKED, isEnabled(config));
      if (iconName == null) {
        return null;
      }

      final ITeeGenericProblem highestSeverityProblem = CollectionsUtils
          .findFirst(getProblems(config), x -> true);
      if (highestSeverityProblem != null) {
        final int problemLevel = highestSeverityProblem.getProblemLevel();
        return ToolsImages.getImageWithProblemDecorator(iconName, problemLevel, 0);
      }
      else {
        return ToolsImages.getImage(iconName);
      }
    }
  }

  /**
   * Editing support for checkbox columns. Requesting the cell editor performs
   * {@link #checkAction} directly; no cell editor is ever attached.
   */
  public static abstract class CheckboxEditing<T extends IBooleanConfig>
      extends EditingSupport {

    /**
     * Runtime type token used to skip rows whose config is not of the handled type.
     */
    Class<T> classType;

    protected CheckboxEditing(final ColumnViewer viewer, final Class<T> classType) {
      super(viewer);
      this.classType = classType;
    }

    // extract the config from an element of the Jface structure
    protected @Nullable Object getConfig(final Object element) {
      return element;
    }

    /** Define how a click on the checkbox should be handled. */
    protected abstract void checkAction(final T config);

    /**
     * The viewer calls this when the user activates the cell, so the toggle happens here.
     * Returning null stops JFace from attaching an editor, so getValue and setValue play no part
     * in the change.
     */
    @Override
    public @Nullable CellEditor getCellEditor(final Object element) {
      // perform the action according to the type of the config
      final Object config = getConfig(element);
      if (this.classType.isInstance(config)) {
        checkAction(this.classType.cast(config));
      }

      // null to ensure that regardless of any action, no editor remains attached!
      return null;
    }

    @Override
    public boolean canEdit(final Object element) {
      // Every row is reported editable so that getCellEditor always runs; rows of other types are
      // filtered there and nothing happens for them.
      return true;
    }

    @Override
    public void setValue(final Object element, final @Nullable Object value) {
      // no value need to be set from the column, it will all be transferred via the actions
    }

    @Override
    protected @Nullable Object getValue(final Object element) {
      // the displayed value comes from the label provider
      return null;
    }

  }

  /**
   * Checkbox editing that flips a config's enabled flag through the controller.
   */
  public static class EnabledEditing extends CheckboxEditing<IDisableableConfig> {
    public EnabledEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, IDisableableConfig.class);
    }

    @Override
    protected @Nullable Object getConfig(final Object element) {
      return element;
    }

    @Override
    protected void checkAction(final IDisableableConfig config) {
      // The new value is the negation of the current flag, so each activation toggles once.
      TeeController.getInstance().setConfigEnabledState(config, !config.isEnabled());
    }
  }

  /**
   * Checkbox showing whether a disableable config is enabled.
   */
  public static class EnableFlagLabelProvider extends CheckboxLabelProvider<IDisableableConfig> {
    public EnableFlagLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller, IDisableableConfig.class);
    }

    @Override
    protected boolean isChecked(final IDisableableConfig config) {
      return config.isEnabled();
    }
  }

  /**
   * Checkbox editing that flips the encrypt-enabled flag through the controller.
   */
  public static class EncryptEnabledEditing extends CheckboxEditing<IEncryptDisableableConfig> {
    public EncryptEnabledEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, IEncryptDisableableConfig.class);
    }

    @Override
    protected @Nullable Object getConfig(final Object element) {
      return element;
    }

    @Override
    protected void checkAction(final IEncryptDisableableConfig config) {
      TeeController.getInstance().setConfigEncryptEnabledState(config, !config.isEncryptEnabled());
    }
  }

  /**
   * Checkbox showing the encrypt-enabled flag of a config.
   */
  public static class EncryptEnableFlagLabelProvider
      extends CheckboxLabelProvider<IEncryptDisableableConfig> {
    public EncryptEnableFlagLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller, IEncryptDisableableConfig.class);
    }

    @Override
    protected boolean isChecked(final IEncryptDisableableConfig config) {
      return config.isEncryptEnabled();
    }
  }

  /**
   * Checkbox editing that flips whether a region is marked as a code region.
   */
  public static class CodeRegionEditing extends CheckboxEditing<ICodeRegionConfig> {
    public CodeRegionEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, ICodeRegionConfig.class);
    }

    @Override
    protected void checkAction(final ICodeRegionConfig config) {
      TeeController.getInstance().setCodeRegionEnabled(config, !config.isCodeRegion());

    }
  }

  /**
   * Checkbox showing the code-region flag.
   */
  public static class CodeRegionLabelProvider extends CheckboxLabelProvider<ICodeRegionConfig> {
    public CodeRegionLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller, ICodeRegionConfig.class);
    }

    @Override
    protected boolean isChecked(final ICodeRegionConfig config) {
      return config.isCodeRegion();
    }
  }

  /**
   * Checkbox editing that flips the boolean lock flag through setConfigLockState.
   */
  public static class LockEditing extends CheckboxEditing<ILockableConfig> {
    public LockEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, ILockableConfig.class);
    }

    @Override
    protected void checkAction(final ILockableConfig config) {
      TeeController.getInstance().setConfigLockState(config, !config.isLocked());
    }
  }

  /**
   * Checkbox showing the boolean lock flag.
   */
  public static class LockLabelProvider extends CheckboxLabelProvider<ILockableConfig> {
    public LockLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller, ILockableConfig.class);
    }

    @Override
    protected boolean isChecked(final ILockableConfig config) {
      return config.isLocked();
    }
  }

  /**
   * Combo choosing one of the MPU memory attribute configs for an MPU region; the choices come
   * from a supplier that may be null.
   */
  static class MemoryAttributeEditing extends AComboCellEditingSupport {

    @Nullable
    final Supplier<List<MemAttrConfig>> attributeConfigsProvider;

    public MemoryAttributeEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite,
        final @Nullable Supplier<List<MemAttrConfig>> attributeConfigsProvider) {
      super(viewer, colType, composite, getItems(attributeConfigsProvider));
      this.attributeConfigsProvider = attributeConfigsProvider;
    }

    /**
     * Item labels are each config's getLabel, which is also what the label provider shows, so the
     * editor opens on a matching item.
     */
    private static String[] getItems(
        final @Nullable Supplier<List<MemAttrConfig>> attributeConfigsProvider) {
      if (attributeConfigsProvider == null) {
        return new String[0];
      }
      final List<MemAttrConfig> list = attributeConfigsProvider.get();
      return list.stream().map(MemAttrConfig::getLabel).toArray(String[]::new);
    }

    @Override
    protected void updateComboItems(final InstantSearchCellEditor editor) {
      editor.removeAll();
      Arrays.stream(getItems(this.attributeConfigsProvider)).forEach(editor::add);
    }

    /**
     * The selection index is looked up in a fresh supplier list and stored on the row cast to
     * MpuMemRegionConfig; a null supplier or empty list changes nothing.
     */
    @Override
    public void setValue(final Object element, final @Nullable Object value) {
      if (!(value instanceof @NonNull Integer)) {
        assert false;
        return;
      }
      final int index = (int) value;
      if (index < 0) {
        // selection is cancelled
        return;
      }
      if (this.attributeConfigsProvider != null) {
        final List<MemAttrConfig> list = this.attributeConfigsProvider.get();
        if (!list.isEmpty()) {
          TeeController.getInstance().setMemoryAttribute((MpuMemRegionConfig) element,
              list.get(index));
        }
      }
    }
  }

  static class MemoryAttributeLabelProvider extends MemoryColumnLabelProvider {
    public MemoryAttributeLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      // Shows the label of the region's selected attribute config; the selected config is expected
      // to be present.
      final MemAttrConfig memAttr = ((MpuMemRegionConfig) element).getSelectedAttrConfig();
      return memAttr.getLabel();
    }
  }

  /**
   * This class should simply take care of presenting the column table data as a string (what is
   * shown in GUI) and present extra info related to configuration problems.
   */
  static class MemoryColumnLabelProvider extends SortableColumnLabelProvider {

    /**
     * Supplies the profile whose problems are queried on every call, so the cells follow the
     * current profile.
     */
    final TeeController controller;
    /**
     * Supplies the problem type used for filtering, plus the title, description and domain index
     * used by subclasses and tooltips.
     */
    final ColumnType colType;

    MemoryColumnLabelProvider(final ColumnType colType, final TeeController controller) {
      this.controller = controller;
      this.colType = colType;
    }

    /**
     * A disabled config is drawn in the disabled colour regardless of its problems; otherwise the
     * colour follows the highest problem level.
     */
    @Override
    public @Nullable Color getForeground(final Object element) {
      final Object config = getConfig(element);
      if (config instanceof IDisableableConfig) {
        if (!((IDisableableConfig) config).isEnabled()) {
          return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
        }
      }

      return ToolsColors.getStatusFg(getProblemLevel(config));
    }

    /**
     * Returns the highest level among this config's problems of the column's problem type;
     * subclasses override it to look at another object.
     */
    protected int getProblemLevel(final Object config) {
      return this.controller.getProfile().getProblems().getHighestProblemLevelFor(config,
          this.colType.getProblemType());
    }

    /**
     * Stream of this config's problems for the column's problem type; callers take its first
     * element as the decoration source.
     */
    Stream<ITeeGenericProblem> getProblems(final Object config) {
      return this.controller.getProfile().getProblems().getProblemsFor(config,
          this.colType.getProblemType());
    }

    @Override
    public @Nullable Color getBackground(final Object element) {
      final Object config = getConfig(element);
      final Color result = ToolsColors.getTableStatusBg(getProblemLevel(config));
      return result == null ? super.getBackground(element) : result;
    }

    /**
     * The tooltip combines the column title and description, the cell text and the problem list.
     * getText receives the already unwrapped config here, not the row element.
     */
    ToolTipableImplementation getTooltipable(final Object config) {
      final ToolTipableImplementation result = new ToolTipableImplementation();
      result.setUiName(this.colType.getTitle());
      result.setDescription(this.colType.getDescription());
      result.setValueName(getText(config));
      return TeeProblemsUtils.addProblemsForTooltipable(getProblems(config), result);
    }

    @Override
    public @Nullable String getToolTipText(final Object element) {
      // The config is unwrapped first, so TreeNode rows get the same tooltip as plain rows.
      final Object config = getConfig(element);
      return ToolTipableFormatter.getToolTipText(this.getTooltipable(config));
    }

    @Override
    public @Nullable Image getImage(final Object element) {
      // display the more specific decoration configuration, element (if available)
      final Object config = getConfig(element);
      // When no problem exists for this column, the cell gets no decorator image.
      final ITeeGenericProblem p = CollectionsUtils.findFirst(getProblems(config), pr -> true);
      if (p != null) {
        return TeeImages.getDecoratorImage(p.getProblemLevel());
      }

      // no decoration to be applied
      return null;
    }

  }

  /**
   * This class should simply take care of presenting the column table data as a string (what is
   * shown in GUI) and present extra info related to configuration problems. In addition to this, we
   * need also a way to sort the column elements
   *
   */
  public static class SortableColumnLabelProvider extends ColumnLabelProvider {

    /**
     * Package-private constructor: the providers are created inside this package, for example by
     * ColumnType.createLabelProvider.
     */
    SortableColumnLabelProvider() {
    }

    /** Return in the most direct way the config element, which handles the 'element' argument. */
    protected Object getConfig(final Object element) {
      // The default unwraps TreeNode rows; subclasses may override it to reach the config by
      // another route.
      return GridColumnsHelper.getElement(element);
    }

    /** Return a string value used exclusively for the comparison (sorting). */
    public @Nullable String getSortString(final Object element) {
      // By default rows sort by their displayed text. Icon-only columns override this with "0"/"1"
      // strings, because their text is null.
      return getText(getConfig(element));
    }

  }

  /**
   * Checkbox editing of an MPU region's executable flag; the click is handled by the toggleValue
   * hook of ACheckBoxEditingSupport.
   */
  static class ExecutableEditing extends ACheckBoxEditingSupport {

    public ExecutableEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer);
    }

    @Override
    public void toggleValue(final Object element) {
      final MpuMemRegionConfig config = (MpuMemRegionConfig) element;
      // Flips the current value through the controller; the element is cast to MpuMemRegionConfig
      // without unwrapping.
      TeeController.getInstance().setConfigExecutableState(config, !config.isExecutable());
    }

  }

  /**
   * Icon-only column for the executable flag of MPU regions, with problem decoration like the
   * other checkbox columns.
   */
  static class ExecutableLabelProvider extends MemoryColumnLabelProvider {
    public ExecutableLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      return null;
    }

    /**
     * Sorts on "1" for executable and "0" otherwise; other row types get null.
     */
    @Override
    public @Nullable String getSortString(final Object element) {
      if (element instanceof MpuMemRegionConfig) {
        final MpuMemRegionConfig mpuConfig = (MpuMemRegionConfig) element;
        return mpuConfig.isExecutable() ? BigInteger.ONE.toString() : BigInteger.ZERO.toString();
      }
      return null;
    }

    @Override
    public @Nullable Image getImage(final Object element) {
      if (element instanceof MpuMemRegionConfig) {
        final MpuMemRegionConfig mpuConfig = (MpuMemRegionConfig) element;
        return getDecoratedCheckBoxIcon(mpuConfig);
      }

      return null;
    }

    /**
     * Unlike CheckboxLabelProvider, the disabled icon variant is chosen when the region itself is
     * disabled.
     */
    private @Nullable Image getDecoratedCheckBoxIcon(final MpuMemRegionConfig memConfig) {
      final CheckState checked = memConfig.isExecutable() ? CheckState.CHECKED
          : CheckState.UNCHECKED;
      final String iconName = getImageNameFromCheckState(checked, memConfig.isEnabled());
      if (iconName != null) {

        final ITeeGenericProblem highestSeverityProblem = CollectionsUtils
            .findFirst(getProblems(memConfig), x -> true);
        if (highestSeverityProblem != null) {
          final int problemLevel = highestSeverityProblem.getProblemLevel();
          return ToolsImages.getImageWithProblemDecorator(iconName, problemLevel, 0);
        }
        else {
          return ToolsImages.getImage(iconName);
        }
      }
      return null;
    }
  }

  /**
   * Combo assigning an access template to a region, either for the domain of the column or,
   * without a domain, to the region as a whole.
   */
  static class AccessTemplateEditing extends AComboCellEditingSupport {

    @Nullable
    final Supplier<List<TemplateConfig>> accessTemplatesProvider;
    /**
     * Kept so that setValue can read the column's domain index at commit time.
     */
    private ColumnType colType;

    public AccessTemplateEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite,
        final @Nullable Supplier<List<TemplateConfig>> accessTemplatesProvider) {
      super(viewer, colType, composite, getItems(accessTemplatesProvider));
      this.accessTemplatesProvider = accessTemplatesProvider;
      this.colType = colType;
    }

    private static String[] getItems(
        final @Nullable Supplier<List<TemplateConfig>> accessTemplatesProvider) {
      if (accessTemplatesProvider == null) {
        return new String[0];
      }
      final List<TemplateConfig> list = accessTemplatesProvider.get();
      // Items are labelled with SectorDomain.getTemplateLabel, as in AccessTemplateLabelProvider,
      // so the editor opens on the matching entry.
      return list.stream().map(SectorDomain::getTemplateLabel).toArray(String[]::new);
    }

    @Override
    protected void updateComboItems(final InstantSearchCellEditor editor) {
      editor.removeAll();
      Arrays.stream(getItems(this.accessTemplatesProvider)).forEach(editor::add);
    }

    /**
     * The selected template is read from a fresh supplier list. With a domain index the template
     * is set for that domain only; otherwise the two-argument setSlaveTemplate is used. A null
     * supplier or empty list changes nothing.
     */
    @Override
    public void setValue(final Object element, final @Nullable Object value) {
      if (!(value instanceof @NonNull Integer)) {
        assert false;
        return;
      }
      final int index = (int) value;
      if (index < 0) {
        // selection is cancelled
        return;
      }
      if (this.accessTemplatesProvider != null) {
        final List<TemplateConfig> list = this.accessTemplatesProvider.get();
        if (!list.isEmpty()) {
          final Integer domainIdx = this.colType.getDomainIdx();
          if (domainIdx != null) {
            TeeController.getInstance().setSlaveTemplate((IMemRegionConfig) element,
                list.get(index), domainIdx.intValue());
          }
          else {
            TeeController.getInstance().setSlaveTemplate((IMemRegionConfig) element,
                list.get(index));
          }
        }
      }
    }
  }

  static class AccessTemplateLabelProvider extends MemoryColumnLabelProvider {
    public AccessTemplateLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      // The column's domain index decides whether the per-domain template or the region's general
      // template is shown; no template gives null text.
      final Integer domain = this.colType.getDomainIdx();
      final TemplateConfig config = domain != null
          ? ((IMemRegionConfig) element).getTemplateConfig(domain)
          : ((IMemRegionConfig) element).getTemplateConfig();
      return config == null ? null : SectorDomain.getTemplateLabel(config);
    }
  }

  public static class AddressOffsetLabelProvider extends MemoryColumnLabelProvider {
    public AddressOffsetLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      // A relative region is shown as absolute: it is converted to plain region configs, and the
      // start of the first one is shown. When the conversion yields none, the cell is empty.
      final Object tempElement = getConfig(element);
      if (tempElement instanceof RelativeMemRegionConfig) {
        final MemRegionConfig firstOrNull = CollectionsUtils
            .firstOrNull(RegionConfigUtils.convertToMemRegionConfigs(
                (RelativeMemRegionConfig) tempElement, false));
        return firstOrNull != null ? firstOrNull.getStartAddrHex() : null;
      }
      else if (tempElement instanceof IMemRegionConfig) {
        return ((IMemRegionConfig) tempElement).getStartAddrHex();
      }
      return null;
    }
  }

  public static class EndAddressLabelProvider extends MemoryColumnLabelProvider {
    public EndAddressLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      // Same conversion as the start-address column; the end shown is that of the first converted
      // region.
      final Object tempElement = getConfig(element);
      if (tempElement instanceof RelativeMemRegionConfig) {
        final MemRegionConfig firstOrNull = CollectionsUtils
            .firstOrNull(RegionConfigUtils.convertToMemRegionConfigs(
                (RelativeMemRegionConfig) tempElement, false));
        return firstOrNull != null ? firstOrNull.getEndAddrHex() : null;
      }
      else if (tempElement instanceof IMemRegionConfig) {
        return ((IMemRegionConfig) tempElement).getEndAddrHex();
      }
      return null;
    }
  }

  public static class SizeLabelProvider extends MemoryColumnLabelProvider {
    public SizeLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      // The size is shown in hexadecimal and is not converted for relative regions.
      final Object tempElement = this.getConfig(element);
      if (tempElement instanceof IMemRegionConfig) {
        return ((IMemRegionConfig) tempElement).getSizeHex();
      }
      return null;
    }
  }

  public static class SecLevelLabelProvider extends MemoryColumnLabelProvider {
    public SecLevelLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    /**
     * TreeNode rows are unwrapped here. The abbreviation matches the items of the security-level
     * combos, so the editor's start value is one of its own items.
     */
    @Override
    public @Nullable String getText(final Object element) {
      @Nullable
      Object value = element;
      if (value instanceof TreeNode) {
        value = ((TreeNode) value).getValue();
      }
      if (value instanceof ISlaveConfig) {
        final ISlaveConfig slaveConfig = (ISlaveConfig) value;
        return slaveConfig.getSecurityLevel().getAbbreviation();
      }
      return null;
    }
  }

  /**
   * Checkbox editing that flips whether a semaphore is required.
   */
  public static class SemaphoreEditing extends CheckboxEditing<ISemaphoreConfig> {
    public SemaphoreEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, ISemaphoreConfig.class);
    }

    @Override
    protected void checkAction(final ISemaphoreConfig config) {
      TeeController.getInstance().setConfigSemaphoreState(config, !config.isSemaphoreRequired());
    }
  }

  /**
   * Checkbox showing whether a semaphore is required.
   */
  public static class SemaphoreLabelProvider extends CheckboxLabelProvider<ISemaphoreConfig> {
    public SemaphoreLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller, ISemaphoreConfig.class);
    }

    @Override
    protected boolean isChecked(final ISemaphoreConfig config) {
      return config.isSemaphoreRequired();
    }
  }

  /**
   * Combo choosing the shareability of an MPU region from the values currently offered by the
   * supplier.
   */
  static class ShareabilityEditing extends AComboCellEditingSupport {

    /**
     * Read again on each refresh and commit; the order must stay stable between the two for the
     * index to pick the intended value.
     */
    private Supplier<List<Shareability>> availableValues;

    public ShareabilityEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite, final Supplier<List<Shareability>> availableValues) {
      super(viewer, colType, composite, EnumUtils.getNames(toArray(availableValues)));
      this.availableValues = availableValues;
    }

    /**
     * Copies the current supplier list into an array so that EnumUtils and the static combo helper
     * can take it.
     */
    private static Shareability[] toArray(final Supplier<List<Shareability>> availableValues) {
      final List<Shareability> list = availableValues.get();
      return list.toArray(new Shareability[list.size()]);
    }

    @Override
    protected void setValue(final Object element, final @Nullable Object value) {
      if (!(value instanceof Integer)) {
        assert false;
        return;
      }
      final int index = (int) value;
      if (index < 0) {
        // selection is cancelled
        return;
      }
      // The index selects from a fresh array of the supplier's values, in the same order
      // updateComboItems filled the combo.
      TeeController.getInstance().setMemoryRegionShareability((MpuMemRegionConfig) element,
          toArray(this.availableValues)[index]);
    }

    @Override
    protected void updateComboItems(final InstantSearchCellEditor editor) {
      updateComboItems(editor, toArray(this.availableValues));
    }
  }

  static class ShareabilityLabelProvider extends MemoryColumnLabelProvider {
    public ShareabilityLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      return ((MpuMemRegionConfig) element).getShareability().toString();
    }
  }

  /**
   * Combo for an MPU region's access permissions. The offered combinations are derived from the
   * MPU's extended-permission list, and each has a description shown as an item tooltip.
   */
  static class AccessPermissionsEditing extends AComboCellEditingSupport {

    private Supplier<List<MpuExtendedPermissions>> extendedPermissions;

    public AccessPermissionsEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite,
        final Supplier<List<MpuExtendedPermissions>> extendedPermissions) {
      // The supplier is queried twice during construction, once for the names and once for the
      // descriptions, so both must describe the same list.
      super(viewer, colType, composite, EnumUtils.getNames(toPermissions(extendedPermissions)),
          EnumUtils.getDescriptions(toPermissions(extendedPermissions)));
      this.extendedPermissions = extendedPermissions;
    }

    /**
     * Maps the current extended-permission list to the permission-and-privilege combinations
     * through valuesFromExtendedPermissions; this array order is the combo's index order.
     */
    private static MpuAccessPermissionsAndPrivileges[]
        toPermissions(final Supplier<List<MpuExtendedPermissions>> extendedPermissions) {
      final List<MpuExtendedPermissions> extendedPermissionsList = extendedPermissions.get();
      return MpuAccessPermissionsAndPrivileges.valuesFromExtendedPermissions(
          extendedPermissionsList);
    }

    @Override
    protected void setValue(final Object element, final @Nullable Object value) {
      if (!((value instanceof @NonNull Integer))) {
        assert false;
        return;
      }
      final int index = (int) value;
      if (index < 0) {
        // selection is cancelled
        return;
      }
      // The index is resolved against a fresh derivation of the combinations, and the chosen
      // constant holds both the permissions and the privileges stored on the region.
      final MpuAccessPermissionsAndPrivileges permissionsAndPrivileges = toPermissions(
          this.extendedPermissions)[index];
      TeeController.getInstance().setMemoryRegionAccessPermissions((MpuMemRegionConfig) element,
          permissionsAndPrivileges);
    }

    @Override
    protected void updateComboItems(final InstantSearchCellEditor editor) {
      updateComboItems(editor, toPermissions(this.extendedPermissions));
    }

  }

  static class AccessPermissionsLabelProvider extends MemoryColumnLabelProvider {

    public AccessPermissionsLabelProvider(final ColumnType colType,
        final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      return getMpuAccessPermissionsAndPrivileges(element).getName();
    }

    /**
     * The region stores permissions and privileges separately; fromPrivilegesAndPermissions
     * combines them into the single constant whose name and description are displayed.
     */
    private static MpuAccessPermissionsAndPrivileges
        getMpuAccessPermissionsAndPrivileges(final Object element) {
      final MpuMemRegionConfig mpuMemRegionConfig = (MpuMemRegionConfig) element;
      final AccessPermissions accessPermissions = mpuMemRegionConfig.getAccessPermissions();
      final AccessPrivileges accessPrivileges = mpuMemRegionConfig.getAccessPrivileges();
      return MpuAccessPermissionsAndPrivileges.fromPrivilegesAndPermissions(accessPrivileges,
          accessPermissions);
    }

    /**
     * Adds the combined constant's description to the tooltip as the value description.
     */
    @Override
    ToolTipableImplementation getTooltipable(final Object config) {
      final ToolTipableImplementation tooltipable = super.getTooltipable(config);
      tooltipable.setValueDescription(getMpuAccessPermissionsAndPrivileges(config)
          .getDescription());
      return tooltipable;
    }
  }

  /**
   * Combo for the device memory attributes of a memory attribute config, offering the values
   * currently supplied.
   */
  static class DeviceAttributesEditing extends AComboCellEditingSupport {

    private Supplier<List<DeviceMemoryAttributes>> availableValues;

    public DeviceAttributesEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite,
        final Supplier<List<DeviceMemoryAttributes>> availableValues) {
      super(viewer, colType, composite, EnumUtils.getNames(toArray(availableValues)),
          EnumUtils.getDescriptions(toArray(availableValues)));
      this.availableValues = availableValues;
    }

    private static DeviceMemoryAttributes[] toArray(
        final Supplier<List<DeviceMemoryAttributes>> availableValues) {
      final List<DeviceMemoryAttributes> list = availableValues.get();
      return list.toArray(new DeviceMemoryAttributes[list.size()]);
    }

    /**
     * The index selects from a fresh array of the supplier's values, and the result is stored
     * through setDeviceAttributes.
     */
    @Override
    protected void setValue(final Object element, final @Nullable Object value) {
      if (!(value instanceof @NonNull Integer)) {
        assert false;
        return;
      }
      final int index = (int) value;
      if (index < 0) {
        // selection is cancelled
        return;
      }
      TeeController.getInstance().setDeviceAttributes((MemAttrConfig) element,
          toArray(this.availableValues)[index]);
    }

    /**
     * Editability depends only on whether device attributes apply to this config; unlike the base
     * combo check, the item count is not consulted.
     */
    @Override
    protected boolean canEdit(final Object element) {
      return TeeController.isDeviceAttributesApplicable((MemAttrConfig) element);
    }

    @Override
    protected void updateComboItems(final InstantSearchCellEditor editor) {
      updateComboItems(editor, toArray(this.availableValues));
    }
  }

  static class DeviceAttributesLabelProvider extends MemoryColumnLabelProvider {

    public DeviceAttributesLabelProvider(final ColumnType colType,
        final TeeController controller) {
      super(colType, controller);
    }

    /**
     * When device attributes do not apply, the "not applicable" message is shown in the disabled
     * colour instead of a value.
     */
    @Override
    public @Nullable String getText(final Object element) {
      if (TeeController.isDeviceAttributesApplicable((MemAttrConfig) element)) {
        return ((MemAttrConfig) element).getDeviceAttributes()
            .getName();
      }
      else {
        return Messages.get().MasterSlaveGrid_NotApplicable;
      }
    }

    @Override
    public @Nullable Color getForeground(final Object element) {
      if (TeeController.isDeviceAttributesApplicable((MemAttrConfig) element)) {
        return ToolsColors.getStatusFg(getProblemLevel(element));
      }
      else {
        return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
      }
    }

    /**
     * The value description is added only when device attributes apply, because otherwise no
     * attribute value is shown.
     */
    @Override
    ToolTipableImplementation getTooltipable(final Object element) {
      final ToolTipableImplementation tooltipable = super.getTooltipable(element);
      final MemAttrConfig memAttrConfig = (MemAttrConfig) element;
      if (TeeController.isDeviceAttributesApplicable(memAttrConfig)) {
        tooltipable
            .setValueDescription(memAttrConfig.getDeviceAttributes().getDescription());
      }
      return tooltipable;
    }

  }

  /**
   * Combo for the memory type of a memory attribute config. The chosen type also decides which
   * cache-attribute checkboxes apply, via isCacheableApplicable.
   */
  static class MemoryTypeEditing extends AComboCellEditingSupport {

    private Supplier<List<MemoryType>> availableValues;

    public MemoryTypeEditing(final ColumnViewer viewer, final ColumnType colType,
        final Composite composite, final Supplier<List<MemoryType>> availableValues) {
      super(viewer, colType, composite, EnumUtils.getNames(toArray(availableValues)),
          EnumUtils.getDescriptions(toArray(availableValues)));
      this.availableValues = availableValues;
    }

    @SuppressWarnings("null")
    private static MemoryType[] toArray(final Supplier<List<MemoryType>> availableValues) {
      final List<MemoryType> list = availableValues.get();
      return list.toArray(new MemoryType[list.size()]);
    }

    /**
     * The index selects from a fresh array of the supplier's values, and the result is stored
     * through setMemoryType.
     */
    @Override
    protected void setValue(final Object element, final @Nullable Object value) {
      if (!(value instanceof @NonNull Integer)) {
        assert false;
        return;
      }
      final int index = (int) value;
      if (index < 0) {
        // selection is cancelled
        return;
      }
      TeeController.getInstance().setMemoryType((MemAttrConfig) element,
          toArray(this.availableValues)[index]);
    }

    @Override
    protected void updateComboItems(final InstantSearchCellEditor editor) {
      updateComboItems(editor, toArray(this.availableValues));
    }
  }

  static class MemoryTypeLabelProvider extends MemoryColumnLabelProvider {

    public MemoryTypeLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      return ((MemAttrConfig) element).getMemoryType().getName();
    }

  }

  /**
   * Text editing of an MPU region's sub-region disable value, typed as a number.
   */
  static class SubRegionDisableEditing extends ATextCellEditingSupport {

    public SubRegionDisableEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer, colType);
    }

    /**
     * Any parsed number, including zero, is passed to the controller without a range check here;
     * unparsable text changes nothing.
     */
    @Override
    protected void setValue(final Object element, final @Nullable Object value) {
      final BigInteger subRegionsDisable = parseNumber(value);
      if (subRegionsDisable != null) {
        TeeController.getInstance().setSubRegionDisable((MpuMemRegionConfig) element,
            subRegionsDisable);
      }
    }
  }

  static class SubRegionDisableLabelProvider extends MemoryColumnLabelProvider {

    public SubRegionDisableLabelProvider(final ColumnType colType,
        final TeeController controller) {
      super(colType, controller);
    }

    @Override
    public @Nullable String getText(final Object element) {
      // Shows the value through NumberFormatter.formatBinaryWithBinaryPrefix with the argument 1.
      return NumberFormatter
          .formatBinaryWithBinaryPrefix(((MpuMemRegionConfig) element).getSubRegionDisable(), 1);
    }
  }

  /**
   * Checkbox editing of outer cacheability; clicks are ignored unless the memory type allows
   * cacheability.
   */
  static class OuterCacheableEditing extends ACheckBoxEditingSupport {

    public OuterCacheableEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer);
    }

    @Override
    public void toggleValue(final Object element) {
      final MemAttrConfig config = (MemAttrConfig) element;
      if (isCacheableApplicable(config)) {
        TeeController.getInstance().setOuterCacheable(config,
            !requireOuterAttributes(config).isCacheable());
      }
    }
  }

  /**
   * Outer cacheability checkbox, shown only when the memory type allows cacheability.
   */
  static class OuterCacheableLabelProvider extends AMemAttrCheckBoxLabelProvider {

    public OuterCacheableLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    protected boolean getConditionValue(final MemAttrConfig memAttrConfig) {
      return isCacheableApplicable(memAttrConfig);
    }

    @Override
    protected boolean getValue(final MemAttrConfig memAttrConfig) {
      return requireOuterAttributes(memAttrConfig).isCacheable();
    }
  }

  /**
   * Checkbox editing of the outer read-allocation hint; clicks are ignored while the read/write
   * hints do not apply.
   */
  static class OuterReadAllocationEditing extends ACheckBoxEditingSupport {

    public OuterReadAllocationEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer);
    }

    @Override
    public void toggleValue(final Object element) {
      final MemAttrConfig config = (MemAttrConfig) element;
      final MpuSharedAttributes attributes = requireOuterAttributes(config);
      if (isRWHintsApplicable(config, attributes)) {
        TeeController.getInstance()
            .setOuterReadAllocation(config, !attributes.isReadAllocated());
      }
    }
  }

  /**
   * Outer read-allocation checkbox, present only while isRWHintsApplicable holds for the outer
   * attributes.
   */
  static class OuterReadAllocationLabelProvider extends AMemAttrCheckBoxLabelProvider {

    public OuterReadAllocationLabelProvider(final ColumnType colType,
        final TeeController controller) {
      super(colType, controller);
    }

    @Override
    protected boolean getConditionValue(final MemAttrConfig memAttrConfig) {
      return isRWHintsApplicable(memAttrConfig, requireOuterAttributes(memAttrConfig));
    }

    @Override
    protected boolean getValue(final MemAttrConfig memAttrConfig) {
      return requireOuterAttributes(memAttrConfig).isReadAllocated();
    }
  }

  /**
   * Checkbox editing of the outer transient hint; clicks are ignored unless the transient hint
   * applies.
   */
  static class OuterTransientEditing extends ACheckBoxEditingSupport {

    public OuterTransientEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer);
    }

    @Override
    public void toggleValue(final Object element) {
      final MemAttrConfig config = (MemAttrConfig) element;
      final MpuSharedAttributes attributes = requireOuterAttributes(config);
      if (isTHintApplicable(config, attributes)) {
        TeeController.getInstance().setOuterTransient(config, !attributes.isTransient());
      }
    }
  }

  /**
   * Outer transient checkbox, present only when a read or write allocation hint is set on
   * applicable outer attributes.
   */
  static class OuterTransientLabelProvider extends AMemAttrCheckBoxLabelProvider {

    public OuterTransientLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    protected boolean getConditionValue(final MemAttrConfig memAttrConfig) {
      return isTHintApplicable(memAttrConfig, requireOuterAttributes(memAttrConfig));
    }

    @Override
    protected boolean getValue(final MemAttrConfig memAttrConfig) {
      return requireOuterAttributes(memAttrConfig).isTransient();
    }
  }

  /**
   * Checkbox editing of the outer write-allocation hint, guarded by the same condition as read
   * allocation.
   */
  static class OuterWriteAllocationEditing extends ACheckBoxEditingSupport {

    public OuterWriteAllocationEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer);
    }

    @Override
    public void toggleValue(final Object element) {
      final MemAttrConfig config = (MemAttrConfig) element;
      final MpuSharedAttributes attributes = requireOuterAttributes(config);
      if (isRWHintsApplicable(config, attributes)) {
        TeeController.getInstance().setOuterWriteAllocation(config, !attributes.isWriteAllocated());
      }
    }
  }

  /**
   * Outer write-allocation checkbox, present under the same condition as outer read allocation.
   */
  static class OuterWriteAllocationLabelProvider extends AMemAttrCheckBoxLabelProvider {

    public OuterWriteAllocationLabelProvider(final ColumnType colType,
        final TeeController controller) {
      super(colType, controller);
    }

    @Override
    protected boolean getConditionValue(final MemAttrConfig memAttrConfig) {
      return isRWHintsApplicable(memAttrConfig, requireOuterAttributes(memAttrConfig));
    }

    @Override
    protected boolean getValue(final MemAttrConfig memAttrConfig) {
      return requireOuterAttributes(memAttrConfig).isWriteAllocated();
    }
  }

  /**
   * Checkbox editing of the outer write-back hint; clicks are ignored unless the outer attributes
   * are cacheable.
   */
  static class OuterWriteBackEditing extends ACheckBoxEditingSupport {

    public OuterWriteBackEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer);
    }

    @Override
    public void toggleValue(final Object element) {
      final MemAttrConfig config = (MemAttrConfig) element;
      final MpuSharedAttributes attributes = requireOuterAttributes(config);
      if (isBHintApplicable(config, attributes)) {
        TeeController.getInstance().setOuterWriteBack(config, !attributes.isWriteBacked());
      }
    }
  }

  /**
   * Outer write-back checkbox, present only for cacheable outer attributes of normal memory.
   */
  static class OuterWriteBackLabelProvider extends AMemAttrCheckBoxLabelProvider {

    public OuterWriteBackLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    protected boolean getConditionValue(final MemAttrConfig memAttrConfig) {
      return isBHintApplicable(memAttrConfig, requireOuterAttributes(memAttrConfig));
    }

    @Override
    protected boolean getValue(final MemAttrConfig memAttrConfig) {
      return requireOuterAttributes(memAttrConfig).isWriteBacked();
    }
  }

  /**
   * Inner counterpart of outer cacheability editing, guarded by the same memory-type check.
   */
  static class InnerCacheableEditing extends ACheckBoxEditingSupport {

    public InnerCacheableEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer);
    }

    @Override
    public void toggleValue(final Object element) {
      final MemAttrConfig config = (MemAttrConfig) element;
      if (isCacheableApplicable(config)) {
        TeeController.getInstance().setInnerCacheable(config,
            !requireInnerAttributes(config).isCacheable());
      }
    }
  }

  /**
   * Inner cacheability checkbox, shown only when the memory type allows cacheability.
   */
  static class InnerCacheableLabelProvider extends AMemAttrCheckBoxLabelProvider {

    public InnerCacheableLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    protected boolean getConditionValue(final MemAttrConfig memAttrConfig) {
      return isCacheableApplicable(memAttrConfig);
    }

    @Override
    protected boolean getValue(final MemAttrConfig memAttrConfig) {
      return requireInnerAttributes(memAttrConfig).isCacheable();
    }
  }

  /**
   * Checkbox editing of the inner read-allocation hint, guarded by isRWHintsApplicable on the
   * inner attributes.
   */
  static class InnerReadAllocationEditing extends ACheckBoxEditingSupport {

    public InnerReadAllocationEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer);
    }

    @Override
    public void toggleValue(final Object element) {
      final MemAttrConfig config = (MemAttrConfig) element;
      final MpuSharedAttributes attributes = requireInnerAttributes(config);
      if (isRWHintsApplicable(config, attributes)) {
        TeeController.getInstance()
            .setInnerReadAllocation(config, !attributes.isReadAllocated());
      }
    }
  }

  /**
   * Inner read-allocation checkbox, present only while the read/write hints apply to the inner
   * attributes.
   */
  static class InnerReadAllocationLabelProvider extends AMemAttrCheckBoxLabelProvider {

    public InnerReadAllocationLabelProvider(final ColumnType colType,
        final TeeController controller) {
      super(colType, controller);
    }

    @Override
    protected boolean getConditionValue(final MemAttrConfig memAttrConfig) {
      return isRWHintsApplicable(memAttrConfig, requireInnerAttributes(memAttrConfig));
    }

    @Override
    protected boolean getValue(final MemAttrConfig memAttrConfig) {
      return requireInnerAttributes(memAttrConfig).isReadAllocated();
    }
  }

  /**
   * Checkbox editing of the inner transient hint, guarded by isTHintApplicable on the inner
   * attributes.
   */
  static class InnerTransientEditing extends ACheckBoxEditingSupport {

    public InnerTransientEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer);
    }

    @Override
    public void toggleValue(final Object element) {
      final MemAttrConfig config = (MemAttrConfig) element;
      final MpuSharedAttributes attributes = requireInnerAttributes(config);
      if (isTHintApplicable(config, attributes)) {
        TeeController.getInstance().setInnerTransient(config, !attributes.isTransient());
      }
    }
  }

  /**
   * Inner transient checkbox, present only when inner read or write allocation is set.
   */
  static class InnerTransientLabelProvider extends AMemAttrCheckBoxLabelProvider {

    public InnerTransientLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    protected boolean getConditionValue(final MemAttrConfig memAttrConfig) {
      return isTHintApplicable(memAttrConfig, requireInnerAttributes(memAttrConfig));
    }

    @Override
    protected boolean getValue(final MemAttrConfig memAttrConfig) {
      return requireInnerAttributes(memAttrConfig).isTransient();
    }
  }

  /**
   * Checkbox editing of the inner write-allocation hint, guarded like inner read allocation.
   */
  static class InnerWriteAllocationEditing extends ACheckBoxEditingSupport {

    public InnerWriteAllocationEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer);
    }

    @Override
    public void toggleValue(final Object element) {
      final MemAttrConfig config = (MemAttrConfig) element;
      final MpuSharedAttributes attributes = requireInnerAttributes(config);
      if (isRWHintsApplicable(config, attributes)) {
        TeeController.getInstance()
            .setInnerWriteAllocation(config, !attributes.isWriteAllocated());
      }
    }
  }

  /**
   * Inner write-allocation checkbox, present under the same condition as inner read allocation.
   */
  static class InnerWriteAllocationLabelProvider extends AMemAttrCheckBoxLabelProvider {

    public InnerWriteAllocationLabelProvider(final ColumnType colType,
        final TeeController controller) {
      super(colType, controller);
    }

    @Override
    protected boolean getConditionValue(final MemAttrConfig memAttrConfig) {
      return isRWHintsApplicable(memAttrConfig, requireInnerAttributes(memAttrConfig));
    }

    @Override
    protected boolean getValue(final MemAttrConfig memAttrConfig) {
      return requireInnerAttributes(memAttrConfig).isWriteAllocated();
    }
  }

  /**
   * Checkbox editing of the inner write-back hint; clicks are ignored unless the inner attributes
   * are cacheable.
   */
  static class InnerWriteBackEditing extends ACheckBoxEditingSupport {

    public InnerWriteBackEditing(final ColumnViewer viewer, final ColumnType colType) {
      super(viewer);
    }

    @Override
    public void toggleValue(final Object element) {
      final MemAttrConfig config = (MemAttrConfig) element;
      final MpuSharedAttributes attributes = requireInnerAttributes(config);
      if (isBHintApplicable(config, attributes)) {
        TeeController.getInstance().setInnerWriteBack(config, !attributes.isWriteBacked());
      }
    }
  }

  /**
   * Inner write-back checkbox, present only for cacheable inner attributes of normal memory.
   */
  static class InnerWriteBackLabelProvider extends AMemAttrCheckBoxLabelProvider {

    public InnerWriteBackLabelProvider(final ColumnType colType, final TeeController controller) {
      super(colType, controller);
    }

    @Override
    protected boolean getConditionValue(final MemAttrConfig memAttrConfig) {
      return isBHintApplicable(memAttrConfig, requireInnerAttributes(memAttrConfig));
    }

    @Override
    protected boolean getValue(final MemAttrConfig memAttrConfig) {
      return requireInnerAttributes(memAttrConfig).isWriteBacked();
    }
  }

  /**
   * The checks form a chain, each adding one condition to the previous: normal memory, then
   * cacheable, then write-back or allocation hints allowed for write-through, then read or write
   * allocation set. For example, normal cacheable write-through memory on a model without
   * write-through hints shows only the write-back box; the allocation and transient boxes are not
   * applicable.
   */
  static boolean isTHintApplicable(final MemAttrConfig config, final MpuSharedAttributes attributes) {
    if (isRWHintsApplicable(config, attributes)) {
      if (attributes.isReadAllocated() || attributes.isWriteAllocated()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Write-back memory always qualifies; write-through memory qualifies only when the MPU model's
   * attributes enable allocation hints for write-through.
   */
  static boolean isRWHintsApplicable(final MemAttrConfig config, final MpuSharedAttributes attributes) {
    if (isBHintApplicable(config, attributes)) {
      // write-through memory gets allocation hints only if the mpu model allows them
      if (attributes.isWriteBacked()
          || config.getMpuModel().getAttributes().isAllocationHintsEnabledForWriteThrough()) {
        return true;
      }
    }
    return false;
  }

  /**
   * The write-back box appears only on normal memory whose given attribute set is cacheable.
   */
  static boolean isBHintApplicable(final MemAttrConfig config, final MpuSharedAttributes attributes) {
    if (isCacheableApplicable(config)) {
      if (attributes.isCacheable()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only MemoryType.NORMAL supports cache attributes; every other type makes all inner and outer
   * checkboxes not applicable.
   */
  static boolean isCacheableApplicable(final MemAttrConfig config) {
    return MemoryType.NORMAL.equals(config.getMemoryType());
  }

  /**
   * Throws NullPointerException when the config has no inner attribute set, so the cache columns
   * that read attributes require it to be present.
   */
  static MpuSharedAttributes requireInnerAttributes(final MemAttrConfig config) {
    return Objects.requireNonNull(config.getInnerAttributes());
  }

  /**
   * Outer counterpart of requireInnerAttributes, with the same NullPointerException when the outer
   * set is missing.
   */
  static MpuSharedAttributes requireOuterAttributes(final MemAttrConfig config) {
    return Objects.requireNonNull(config.getOuterAttributes());
  }

  /**
   * The declaration order is relied on: AMemAttrCheckBoxLabelProvider sorts by ordinal, so CHECKED
   * is 0, UNCHECKED 1 and NO_CHECKBOX 2, and reordering the constants changes the sort order.
   */
  public enum CheckState {
    CHECKED, UNCHECKED, NO_CHECKBOX
  }

  /**
   * Loads the icon for a state; NO_CHECKBOX gives null, leaving the cell without an image.
   */
  protected static @Nullable Image getImageFromCheckState(final CheckState value,
      final boolean enabled) {
    final String imageName = getImageNameFromCheckState(value, enabled);
    return imageName == null ? null : ToolsImages.getImage(imageName);
  }

  /**
   * Four icon paths, chosen by checked or unchecked and enabled or disabled. NO_CHECKBOX yields
   * null whatever the enabled flag is, and callers treat null as "no icon".
   */
  protected static @Nullable String
      getImageNameFromCheckState(final CheckState value, final boolean enabled) {
    if (value == CheckState.NO_CHECKBOX) {
      return null;
    }
    else {
      if (enabled) {
      if (value == CheckState.CHECKED) {
          return "icons/icons_for_table_viewers/checkbox_checked_left_transparent_pixel.png";
      }
      else {
          return "icons/icons_for_table_viewers/checkbox_unchecked_left_transparent_pixel.png";
      }
      }
      else {
      if (value == CheckState.CHECKED) {
          return "icons/icons_for_table_viewers/checkbox_checked_disabled_left_transparent_pixel.png";
      }
      else {
          return "icons/icons_for_table_viewers/checkbox_unchecked_disabled_left_transparent_pixel.png";
        }
      }
    }
  }

  /**
   * Template for the cache-attribute checkbox columns. Subclasses supply whether the box applies
   * and its value, and the derived check state drives the text, sort order, icon and colour
   * together.
   */
  abstract static class AMemAttrCheckBoxLabelProvider extends MemoryColumnLabelProvider {

    protected AMemAttrCheckBoxLabelProvider(final ColumnType colType,
        final TeeController controller) {
      super(colType, controller);
    }

    /**
     * Flag the checkbox shows; called only after getConditionValue returned true for the same
     * config.
     */
    protected abstract boolean getValue(final MemAttrConfig memAttrConfig);

    /**
     * Whether the checkbox exists for this config; false yields the not-applicable state.
     */
    protected abstract boolean getConditionValue(final MemAttrConfig memAttrConfig);

    /**
     * Text appears only for the not-applicable state, where it replaces the missing icon; boxes
     * that exist are drawn as icons alone.
     */
    @Override
    public @Nullable String getText(final Object element) {
      return getCheckState(element) == CheckState.NO_CHECKBOX
          ? Messages.get().MasterSlaveGrid_NotApplicable
          : null;
    }

    /**
     * Sorting on the ordinal groups checked rows first, then unchecked, then not-applicable rows.
     */
    @Override
    public @Nullable String getSortString(final Object element) {
      // checked 0
      // unchecked 1
      // N/A 2
      return Integer.toString(getCheckState(element).ordinal());
    }

    @Override
    public @Nullable Image getImage(final Object element) {
      // Always uses the enabled icon variant; the not-applicable state yields no image.
      return getImageFromCheckState(getCheckState(element), true);
    }

    @Override
    public @Nullable Color getForeground(final Object element) {
      // the not applicable (N/A) text of the NO_CHECKBOX state is shown in the disabled color
      if (getCheckState(element) == CheckState.NO_CHECKBOX) {
        return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
      }
      else {
        return super.getForeground(element);
      }
    }

    /**
     * Rows that are not MemAttrConfig also count as not applicable. getValue is evaluated only
     * when the condition holds, so the attribute getters run only for applicable boxes.
     */
    private CheckState getCheckState(final Object element) {
      if (element instanceof MemAttrConfig) {
        final MemAttrConfig config = (MemAttrConfig) element;
        if (!getConditionValue(config)) {
          return CheckState.NO_CHECKBOX;
        }
        else {
          return getValue(config) ? CheckState.CHECKED : CheckState.UNCHECKED;
        }
      }
      return CheckState.NO_CHECKBOX;
    }
  }
}
