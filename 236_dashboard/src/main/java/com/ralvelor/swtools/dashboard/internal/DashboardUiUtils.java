/*
 * Builds the SWT widgets and layouts of the dashboard: grid layouts and layout data for groups,
 * name/value rows, link-styled labels, push buttons, and tool items for file status and problems,
 * plus lazily built HTML tooltips. Most helpers expect the parent to use a GridLayout and read its
 * numColumns so a new widget spans a whole row, or add cells in name/value pairs. Clicks are wired
 * through selection or mouse listeners that run a supplied Runnable, and endModalAndRun can run an
 * end-modal action before that Runnable. It also checks the shared configuration against the
 * product of the active perspective to build an error message when that product is disabled or
 * lacks processor support. All methods are static, and the class keeps only constants.
 */
package com.ralvelor.swtools.dashboard.internal;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.swt.ITooltipProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ExpandableSection;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.dashboard.Messages;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.toolchainproject.IGeneratedFilesStatusProvider;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.IToolFunction;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.validation.engine.FilteredProblems;
import com.ralvelor.swtools.validation.utils.ProblemsViewIcons;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

/**
 * This class contains few helper functions for building UI.
 */
public final class DashboardUiUtils {
    /**
     * Left margin in pixels applied by twoColumnGridLayout.
     */
    private static final int TOP_LAYOUT_MARGIN = 10;

    private static final int TOP_LAYOUT_NUM_COLUMNS = 2;

    /**
     * Multiplier used for border width on both sides of a button image and for doubling grid
     * spacing in createTopLevelGridLayout.
     */
    private static final int DOUBLE = 2;

    /**
     * Vertical gap in pixels between stacked sections in createGroupOfExpandableSections;
     * package-visible so other dashboard classes can match it.
     */
    static final int DASHBOARD_SPACING_2_PIXELS = 2;

    private DashboardUiUtils() {

    }

    /**
     * Two columns of unequal width with a 10-pixel left margin; createTopLevelGroup pairs it with
     * topGroupGridData.
     */
    static GridLayout twoColumnGridLayout() {
        final GridLayout result = new GridLayout(TOP_LAYOUT_NUM_COLUMNS, false);
        result.marginLeft = TOP_LAYOUT_MARGIN;
        return result;
    }

    /**
     * Fills its cell horizontally and grabs extra width but not extra height, anchored at the top
     * of a single cell.
     */
    static GridData topGroupGridData() {
        return new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
    }

    /**
     * With a null endModalAction the same action instance is returned unchanged; otherwise a new
     * Runnable runs endModalAction first and then action.
     */
    static @NonNull Runnable endModalAndRun(@Nullable final Runnable endModalAction, final @NonNull Runnable action) {
        if (endModalAction != null) {
            return () -> {
                endModalAction.run();
                action.run();
            };
        }
        else {
            return action;
        }
    }

    /**
     * Returns product of the current perspective if it is disabled or does not support the selected processor
     * 
     * @param outIsProcessorSupported out value: true if product is configured to support currently selected processor
     */
    private static @Nullable SwToolsProduct getDisabledProductInCurrentPerspective(
        final @NonNull AtomicBoolean outIsProcessorSupported) {
        // Reset up front so every early return below leaves the out value false.
        outIsProcessorSupported.set(false);
        final ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        // An empty shared configuration reports no disabled product.
        if (sharedConfig.isEmpty()) {
            return null;
        }
        final String perspectiveId = PerspectivesHelper.getActivePerspectiveId();
        // No active perspective, or no product registered for it, also means no disabled product.
        final SwToolsProduct product = (perspectiveId != null) ? SwToolsProductConfiguration.getRegisteredProductForPerspective(
            perspectiveId)
                                                               : null;
        if (product == null) {
            return null;
        }
        // Both the stored tool settings and the tool itself are looked up by the product ID; a
        // missing tool counts as an unsupported processor.
        final StorageTool toolsSection = sharedConfig.getTools().getTool(product.getProductId());
        final ITool tool = Tools.getTool(product.getProductId());
        outIsProcessorSupported.set((tool != null) && tool.isProcessorSupported(sharedConfig));

        // Disabled means the stored section exists and is switched off, or the processor is
        // unsupported; a missing section alone does not disable. Example: section enabled but tool
        // null gives supported false, so the product is returned.
        final boolean isToolDisabled = ((toolsSection != null) && !toolsSection.isEnabled()) || !outIsProcessorSupported.get();
        return isToolDisabled ? product : null;
    }

    /**
     * Returns error message for the product disabled in the current perspective, or null if there is none.
     */
    public static @Nullable String getDisabledProductErrorMessage() {
        // Acts as a second return value; the callee overwrites the initial false.
        final AtomicBoolean isProcessorSupported = new AtomicBoolean(false);
        final SwToolsProduct product = getDisabledProductInCurrentPerspective(/* out */isProcessorSupported);
        if (product == null) {
            return null;
        }
        // Supported processor means the product is only switched off in the configuration, so the
        // supported variant is used; otherwise the unsupported variant. Both are formatted with
        // the product name.
        return isProcessorSupported.get()
            ? String.format(Messages.get().Dashboard_ErrorCurrentToolIsDisabledSupported, product.getProductName())
            : String.format(Messages.get().Dashboard_ErrorCurrentToolIsDisabledUnsupported, product.getProductName());
    }

    /**
     * Key for a section: if the parent's data is an ITool, tool ID, a dot and the section text,
     * e.g. ID "x" and text "General" give "x.General"; otherwise the text through
     * UtilsText.safeString; an empty string when there is no parent.
     */
    static @NonNull String getExpandItemId(final @NonNull ExpandableSection item) {
        final Composite parent = item.getParent();
        if (parent == null) {
            return ""; // $NON-NLS-1$
        }
        final Object barData = parent.getData();
        return (barData instanceof ITool) ? (((ITool) barData).getToolId() + '.' + item.getText())
            : UtilsText.safeString(item.getText());
    }

    /**
     * Wrapping label without layout data; the caller must set it.
     */
    static Label addLabel(final @NonNull Composite parent) {
        return new Label(parent, SWT.WRAP);
    }

    /**
     * A read-only Text instead of a Label, so the value can be selected and copied.
     */
    static Text createValueLabel(final @NonNull Composite parent) {
        return new Text(parent, SWT.WRAP | SWT.READ_ONLY);
    }

    /**
     * Adds label spanning single row of parent 's grid
     */
    static @NonNull Control addSingleRowLabelToGrid(final @NonNull Composite parent, final String text) {
        // Checked only with assertions enabled; without a GridLayout the cast below throws
        // ClassCastException.
        assert parent.getLayout() instanceof GridLayout;
        final Label lbl = new Label(parent, SWT.NONE);
        lbl.setText(text);
        // horizontalSpan equals the parent's column count, so the label takes one full row; in a
        // 2-column grid the span is 2.
        lbl.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, ((GridLayout) parent.getLayout()).numColumns, 1));
        return lbl;
    }

    /**
     * Adds wrapped label spanning single row of parent 's grid
     */
    static @NonNull Control addWrappedLabelToGrid(final @NonNull Composite parent, final String text) {
        assert parent.getLayout() instanceof GridLayout;
        final Label lbl = new Label(parent, SWT.WRAP);
        lbl.setText(text);
        // Unlike addSingleRowLabelToGrid, it also fills and grabs vertical space so wrapped text
        // can grow taller.
        lbl.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, true, ((GridLayout) parent.getLayout()).numColumns, 1));
        return lbl;
    }

    /**
     * Nested composite that spans a full row of the parent grid and has its own cols-column grid
     * with zero margins, so its contents line up with the parent's edges. The parent must use a
     * GridLayout.
     */
    static @NonNull Composite addGroupAsRowToGrid(final @NonNull Composite parent, final int cols) {
        final GridLayout parGridLayout = (GridLayout) parent.getLayout();
        final Composite result = new Composite(parent, SWT.NONE);
        result.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, parGridLayout.numColumns, 1));
        final GridLayout newGridLayout = new GridLayout(cols, false);
        newGridLayout.marginHeight = 0;
        newGridLayout.marginWidth = 0;
        result.setLayout(newGridLayout);
        return result;
    }

    static @NonNull Label createNameLabel(final @NonNull Composite parent, final @Nullable String name) {
        assert (parent.getLayout() instanceof GridLayout);
        final Label nameLbl = new Label(parent, SWT.LEAD);
        // Leading space, name and colon; right-aligned in a one-column cell so the colon sits next
        // to the value column.
        nameLbl.setText(" " + name + ":"); //$NON-NLS-1$ $NON-NLS-2$
        nameLbl.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        return nameLbl;
    }

    /**
     * Adds two cells, name label then value text, so in a two-column grid it fills one row. Both
     * cells get the same "name: value" HTML tooltip; the value control is returned.
     */
    static @NonNull Control addNameValueToGrid(
        final @NonNull Composite parent,
        final @Nullable String name,
        final @NonNull String value) {
        assert (parent.getLayout() instanceof GridLayout);
        final Label nameLbl = createNameLabel(parent, name);
        final Text valLbl = createValueLabel(parent);
        valLbl.setText(value);
        // The value cell fills and grabs horizontal space, taking the width the name label leaves.
        valLbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(nameLbl, name + ": " + value); //$NON-NLS-1$
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(valLbl, name + ": " + value); //$NON-NLS-1$
        return valLbl;
    }

    static void addNameValueToGridIfNonEmpty(
        final @NonNull Composite parent,
        final @Nullable String name,
        final @Nullable String value) {
        // A null or empty value adds neither cell, so the row is omitted and the name/value pairs
        // stay aligned.
        if ((value == null) || value.isEmpty()) {
            return;
        }
        addNameValueToGrid(parent, name, value);
    }

    static @NonNull Control addNameUrlToGrid(
        final @NonNull Composite parent,
        final @Nullable String name,
        final @Nullable String linkText,
        final @NonNull String linkValue) {
        assert (parent.getLayout() instanceof GridLayout);
        final Label nameLbl = createNameLabel(parent, name);
        // Without linkText the URL itself is shown; the click always opens linkValue, not the
        // shown text.
        final String text = linkText != null ? linkText : linkValue;
        final Control link = addLinkToCell(parent, text, () -> SWTFactoryProxy.INSTANCE.openUrlInExternalBrowser(linkValue));
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(nameLbl, name + ": " + text); //$NON-NLS-1$
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(link, name + ": " + text); //$NON-NLS-1$
        return link;
    }

    /**
     * CLabel styled as a hyperlink with link foreground, widget background and hand cursor. On
     * mouse-up it runs run, or when run is null opens the text as a file in an external
     * application.
     */
    static @NonNull Control addLinkToCell(final @NonNull Composite parent, final @NonNull String text, final @Nullable Runnable run) {
        final CLabel link = new CLabel(parent, SWT.NONE);
        link.setText(text);
        // Fills its cell both ways but grabs only extra width; span defaults to one cell.
        link.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        link.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        link.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND));
        link.setCursor(parent.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
        link.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseUp(final MouseEvent event) {
                if (run != null) {
                    run.run();
                }
                else {
                    // With no action the link text itself is treated as the file to open.
                    SWTFactoryProxy.INSTANCE.openFileInExternalApp(UtilsText.safeString(text));
                }
            }
        });
        return link;
    }

    static @NonNull Button addButtonToCell(
        final @NonNull Composite parent,
        final @Nullable String iconImg,
        final @NonNull String text,
        final @NonNull Runnable run) {
        // Created with SWT.PUSH, so the button acts as a plain push button.
        final Button btn = new Button(parent, SWT.PUSH);
        btn.setText(text);

        // An image name that cannot be found trips the assertion when enabled; otherwise the
        // button keeps just its text.
        if (iconImg != null) {
            final Image img = ToolsImages.getImage(iconImg);
            if (img == null) {
                assert false : "image not found: " + iconImg; //$NON-NLS-1$
            }
            else {
                btn.setImage(img);
                // Size is the image plus the border on both sides; a 16x16 image with border width
                // 1 gives 18x18.
                btn.setSize(btn.getBorderWidth() * DOUBLE + img.getImageData().width,
                    btn.getBorderWidth() * DOUBLE + img.getImageData().height);
            }
        }
        // Right-aligned without grabbing space, so the button stays at its natural size at the
        // right of its cell.
        btn.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        btn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                run.run();
            }
        });
        return btn;
    }

    /**
     * Top-anchored composite that fills horizontally and lays out its children in the two-column
     * grid with the left margin.
     */
    static @NonNull Composite createTopLevelGroup(final @NonNull Composite parent) {
        final Composite result = new Composite(parent, SWT.NONE);
        result.setLayoutData(DashboardUiUtils.topGroupGridData());
        result.setLayout(DashboardUiUtils.twoColumnGridLayout());
        return result;
    }

    /**
     * Equal-width columns with SWT's default horizontal and vertical spacing doubled, e.g. 5
     * becomes 10 pixels.
     */
    static @NonNull GridLayout createTopLevelGridLayout(final int cols) {
        final GridLayout gridLayout = new GridLayout(cols, true /* equalWidth */);
        gridLayout.horizontalSpacing *= DOUBLE;
        gridLayout.verticalSpacing *= DOUBLE;
        return gridLayout;
    }

    /**
     * The provider builds its text on every call, so it reflects the current settings: function
     * tooltip, a blank line, the bold settings header with a colon, a line break, then the
     * settings summary.
     */
    static @NonNull ITooltipProvider getHtmlTooltipableForFunction(final @NonNull IToolFunction function) {
        return () -> {
            final StringBuilder result = new StringBuilder(ToolTipableFormatter.getToolTipText(function));
            result.append("<br/>");
            result.append("<br/>");
            result.append(UtilsText.htmlB(Messages.get().Dashboard_FuncGroupSettingsHeaderForTooltip));
            result.append(": ");
            result.append("<br/>");
            result.append(function.getSettingsSummary());
            return result.toString();
        };
    }

    /**
     * Switches to the perspective of the given tool.
     */
    static void switchPerspective(final @NonNull ITool tool) {
        // Every tool passed here is expected to have a registered product; with assertions off a
        // null product fails on the next line.
        final SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(tool.getToolId());
        assert (product != null);
        PerspectivesHelper.switchPerspective(product.getPerspectiveID());
    }

    /**
     * Assigns the action to be run when the given button or tool item is selected.
     */
    public static void assignActionToWidget(final @NonNull Widget widget, final @NonNull Runnable action) {
        // One adapter serves both supported widget types.
        final SelectionAdapter actionAdapter = new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent event) {
                action.run();
            }
        };
        // Only Button and ToolItem get the listener; any other widget gets nothing, and the
        // assertion fires when enabled.
        if (widget instanceof Button) {
            ((Button) widget).addSelectionListener(actionAdapter);
        }
        else if (widget instanceof ToolItem) {
            ((ToolItem) widget).addSelectionListener(actionAdapter);
        }
        else {
            assert false : "widget type not supported"; //$NON-NLS-1$
        }
    }

    /**
     * Creates a flat toolbar holding one push item. The item's image, disabled image and enabled
     * state, and the toolbar tooltip, come from the file status and the disable reason. The item
     * is enabled only when no reason remains.
     */
    static @NonNull ToolItem createFileStatusButton(
        final @NonNull Composite fileNameGrp,
        IGeneratedFilesStatusProvider.@Nullable GeneratedFileStatus fileStatus,
        @Nullable String whyDisabled) {
        final ToolBar toolbar = new ToolBar(fileNameGrp, SWT.FLAT | SWT.HORIZONTAL);
        final ToolItem fileStsBtn = new ToolItem(toolbar, SWT.PUSH);
        // a known reason for disabling overrides the detected status
        if (whyDisabled != null) {
            fileStatus = null;
        }
        // Defaults apply when the status is null, including when a given reason has cleared it.
        String fileStsImage = "icons/updateProjectCode_Disabled.png"; //$NON-NLS-1$
        String fileStsDsbldImage = "icons/updateProjectCode_Blocked.png"; //$NON-NLS-1$
        if (fileStatus != null) {
            // let check status first
            switch (fileStatus.statusInfo) {
                case NOT_EXIST:
                    fileStsImage = "icons/updateProjectCode.png";
                    fileStsDsbldImage = "icons/updateProjectCode_Blocked.png";
                    break;
                case MODIFIED:
                    fileStsImage = "icons/updateProjectCode_Dirty.png";
                    fileStsDsbldImage = "icons/updateProjectCode_Blocked.png";
                    break;
                case DELETE:
                    fileStsImage = "icons/updateProjectCode_Delete.png";
                    fileStsDsbldImage = "icons/updateProjectCode_Delete.png";
                    break;
                case UP_TO_DATE:
                    // An up-to-date file sets a reason, so the item ends up disabled with that
                    // message as its tooltip.
                    whyDisabled = Messages.get().Dashboard_TooltipUpdPrjCode_FileUpToDate;
                    fileStsImage = "icons/updateProjectCode_Updated.png";
                    fileStsDsbldImage = "icons/updateProjectCode_Updated.png";
                    break;
                case USER_TEMPLATE:
                    fileStsImage = "icons/userTemplateProjectCode.png";
                    fileStsDsbldImage = "icons/userTemplateProjectCode.png";
                    break;
                default:
                    assert false;
                    fileStsImage = "icons/updateProjectCode.png";
                    fileStsDsbldImage = "icons/updateProjectCode_Blocked.png";
            }
        }
        else {
            // An undetected status with no given reason gets the not-detected message, which also
            // disables the item.
            if (whyDisabled == null) {
                whyDisabled = Messages.get().Dashboard_TooltipUpdPrjCode_StsNotDetected;
            }
        }
        // Example: MODIFIED and no reason gives an enabled item, the dirty image and the default
        // tooltip; UP_TO_DATE gives a disabled item, the updated image and the up-to-date tooltip.
        fileStsBtn.setEnabled(whyDisabled == null);
        fileStsBtn.setImage(ToolsImages.getImage(fileStsImage));
        fileStsBtn.setDisabledImage(ToolsImages.getImage(fileStsDsbldImage));
        // The tooltip goes on the toolbar, showing the disable reason when there is one, otherwise
        // the default text.
        if (whyDisabled != null) {
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(toolbar, whyDisabled);
        }
        else {
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(toolbar, Messages.get().Dashboard_TooltipUpdPrjCode_Default);
        }
        return fileStsBtn;
    }

    /**
     * Single-column container for expandable sections. The general-info row grabs space both ways;
     * other rows fill horizontally at natural height, anchored at the top. It copies the parent's
     * background.
     */
    static @NonNull Composite createGroupOfExpandableSections(final @NonNull Composite parent, final boolean generalInfoRow) {
        final Composite result = new Composite(parent, SWT.NONE);
        if (generalInfoRow) {
            result.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        }
        else {
            result.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
        }
        // fillDefaults gives one column; margins and horizontal spacing are zero and vertical
        // spacing is 2 pixels.
        result.setLayout(GridLayoutFactory.fillDefaults().extendedMargins(0, 0, 0, 0).margins(0, 0).spacing(0, DASHBOARD_SPACING_2_PIXELS).create());
        result.setBackground(parent.getBackground());
        return result;
    }

    static @Nullable Control createProblemsButtonIfNeeded(
        final FilteredProblems problems,
        final @NonNull Composite parent,
        final @Nullable Runnable selectProblemSource,
        final @Nullable Runnable endModalAction,
        final @Nullable ITool toolToSwitch) {
        // A null description means there are no problems to show, so no button is created and null
        // is returned.
        final String tooltip = problems.getProblemsDescription();
        if (tooltip == null) {
            return null;
        }
        final ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.HORIZONTAL);
        final ToolItem prblmBtn = new ToolItem(toolBar, SWT.PUSH);
        // The icon reflects the highest severity level among the problems.
        prblmBtn.setImage(ProblemsViewIcons.getIcon(problems.getHighestLevel()));
        // On click: the end-modal action first if given, then the perspective switch, the source
        // selection, and last the problems view, so the view opens in the perspective that is
        // active after the switch.
        DashboardUiUtils.assignActionToWidget(prblmBtn, endModalAndRun(endModalAction, () -> {
            if (toolToSwitch != null) {
                switchPerspective(toolToSwitch);
            }
            if (selectProblemSource != null) {
                selectProblemSource.run();
            }
            PerspectivesHelper.showView("com.ralvelor.swtools.validation.problems.view");
        }));
        // The problems description becomes the toolbar tooltip; the toolbar, not the item, is
        // returned for the caller to lay out.
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(toolBar, tooltip);
        return toolBar;
    }

}
