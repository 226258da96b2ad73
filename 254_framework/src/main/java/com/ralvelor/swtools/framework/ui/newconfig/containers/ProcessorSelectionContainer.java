/*
 * Builds and runs the processor page of the new-configuration wizard. The page has a filtered tree
 * of processors, boards, kits and user templates, a name field, and package, core and SDK version
 * combos. A selection in the tree runs processorSelectionChanged, which fills the observable
 * selection values and the sdkVersions, packages and cores lists. The combos are two-way bound to
 * those values through ctx, and applySdkToSelection reloads cores and packages when another SDK
 * version is picked. setSwitchingProcessor must be called before createControls, because building
 * the tree, its preselection and the name field all read that flag. The public static column and
 * status helpers take all their data as parameters and query the local derivative database and
 * OnlineDataInfo.
 */
package com.ralvelor.swtools.framework.ui.newconfig.containers;

import static com.ralvelor.swtools.common.ui.utils.swt.GraphUtils.textExtent;
import static com.ralvelor.swtools.common.utils.lang.CollectionsUtils.findFirst;
import static com.ralvelor.swtools.common.utils.lang.CollectionsUtils.nullableOptionalGet;
import static com.ralvelor.swtools.common.utils.text.UtilsText.isEmpty;
import static com.ralvelor.swtools.common.utils.text.UtilsText.join;
import static com.ralvelor.swtools.common.utils.text.UtilsText.safeString;
import static com.ralvelor.swtools.expert.processordb.ITemplateInfo.TemplateType.ttTemplate;
import static com.ralvelor.swtools.provider.processors.KExProcessorsProvider.isBoardUpdateAvailable;
import static com.ralvelor.swtools.provider.processors.KExProcessorsProvider.isKitUpdateAvailable;
import static com.ralvelor.swtools.provider.processors.KExProcessorsProvider.isProcessorUpdateAvailable;
import static com.ralvelor.swtools.utils.ConfigurationUtils.loadConfigurationFromFile;
import static java.util.Objects.isNull;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.ColumnCenteredImagePainter;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IConfigComponentApi;
import com.ralvelor.swtools.expert.processordb.IConfigComponentInfo;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISWToolsDataFilterInfo;
import com.ralvelor.swtools.expert.processordb.ISWToolsDataSdkInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedToolsByProcessor;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.framework.ui.newconfig.NewConfigWizard;
import com.ralvelor.swtools.framework.ui.newconfig.ProcessorMergeHelper;
import com.ralvelor.swtools.framework.ui.newconfig.ProcessorNode;
import com.ralvelor.swtools.framework.ui.newconfig.ProcessorProvider;
import com.ralvelor.swtools.framework.ui.newconfig.TemplateInfoProxy;
import com.ralvelor.swtools.kex.api.IBaseInfo;
import com.ralvelor.swtools.kex.api.IConfigFileInfo;
import com.ralvelor.swtools.kex.api.IProcessorInfo;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.processors.ISWToolsBoardInfo;
import com.ralvelor.swtools.provider.processors.ISWToolsKitInfo;
import com.ralvelor.swtools.provider.processors.ISWToolsProcessorInfo;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.processors.OnlineDataInfo;
import com.ralvelor.swtools.utils.command.SelectPackageDialog;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.io.File;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Container for processor selection in New configuration wizard
 *
 */
public class ProcessorSelectionContainer implements IProcessorSelectionContainer {
    /**
     * Width hint in pixels applied to each of the package, core and SDK version combo panels.
     */
    private static final int COMBO_WIDTH_HINT = 280;

    /**
     * Package designation used when no package is defined
     */
    @NonNull
    private static final String DEFAULT_PACKAGE = "<default>";

    /**
     * Logger for this class
     */
    @NonNull
    static final Logger LOGGER = LogManager.getLogger(ProcessorSelectionContainer.class);

    /**
     * Minimal number of rows visible in the processor tree
     */
    private static final int MIN_VISIBLE_ROWS = 14;

    /**
     * Id of the selected processor, or an empty string when nothing is selected; a board, kit or
     * template selection stores the template's master tool name here. Keeping it non-null matters
     * because processorSelectionChanged calls equals on the previous value.
     */
    @NonNull
    WritableValue<String> selectedMcu = new WritableValue<>("", String.class);
    /**
     * Board id while a board template row is selected, otherwise empty.
     */
    @NonNull
    WritableValue<String> selectedBoard = new WritableValue<>("", String.class);
    /**
     * Kit id while a kit template row is selected, otherwise empty.
     */
    @NonNull
    WritableValue<String> selectedKit = new WritableValue<>("", String.class);
    /**
     * Relative file name of the selected template variant; processor selections reset it to empty.
     */
    @NonNull
    WritableValue<String> selectedMexVariant = new WritableValue<>("", String.class);
    /**
     * Id of the selected user template, set only from a template row of type ttTemplate.
     */
    @NonNull
    WritableValue<String> selectedTemplate = new WritableValue<>("", String.class);
    /**
     * Model side of the configuration name text. processorSelectionChanged overwrites it with the
     * new selection's id only while it still equals the id of the previous selection.
     */
    @NonNull
    WritableValue<String> configurationName = new WritableValue<>("", String.class);
    /**
     * The chosen entry of sdkVersions, an ISWToolsDataSdkInfo bound to the SDK version combo; null
     * when the selection offers no version.
     */
    @NonNull
    WritableValue<Object> sdkVersion = new WritableValue<>(null, ISWToolsDataSdkInfo.class);
    /**
     * SDK entries offered for the current tree selection, sorted by version string; the SDK combo
     * uses this list as its input.
     */
    IObservableList<Object> sdkVersions = Properties.selfList(ISWToolsProcessorInfo.class)
        .observe(new ArrayList<Object>());

    /**
     * The selected package
     */
    @NonNull
    WritableValue<PackageTriplet> selectedPackage = new WritableValue<>(null, PackageTriplet.class);

    /**
     * List of available packages
     */
    IObservableList<Object> packages = Properties.selfList(PackageTriplet.class)
        .observe(new ArrayList<>());

    /**
     * Selected core
     */
    @NonNull
    final WritableValue<ProcessorCore> selectedCore = new WritableValue<>(null, ProcessorCore.class);

    /**
     * List of available cores
     */
    @NonNull
    IObservableList<ProcessorCore> cores = Properties.<ProcessorCore>selfList(ProcessorCore.class)
        .observe(new ArrayList<ProcessorCore>());

    /**
     * List of supported derivatives for SWTools
     */
    @NonNull
    final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
        .getSupportedDerivativesForSwTools();

    /**
     * Binds the name text, the three combos and their enablement to the observable values of this
     * container.
     */
    DataBindingContext ctx = new DataBindingContext();

    /**
     * Online data management
     */
    @NonNull
    final OnlineDataInfo onlineDataInfo = new OnlineDataInfo();

    /**
     * Switching processor flag
     * 
     * @see #isSwitchingProcessor()
     */
    boolean switchingProcessor = false;
    /**
     * Callback that will be triggered if new can be starte
     * 
     * @see #fireFinishDialog()
     */
    @NonNull
    private Consumer<@NonNull Boolean> canFinishCallback;

    /**
     * Callback that will be used to trigger new dialog start from
     * 
     * @see #fireFinishDialog()
     */
    @NonNull
    private Consumer<@NonNull Boolean> doFinishCallback;

    /**
     * Filtered tree for processor selection
     */
    FilteredTree processorFT;

    /**
     * Label showing the search info
     */
    Label searchLabel;

    /**
     * If true new configurations can be created from templates <br>
     * <b>false</b> if not
     */
    private boolean createFromTemplateAllowed = true;

    /**
     * Array of characters which are invalid for naming a resource
     */
    private static final char INVALID_RESOURCE_CHARACTERS[] = { '\\', '/', ':', '*', '?', '"', '<', '>', '|',
            '@' };// $NON-NLS-1$

    /**
     * Message indicating that a template has an unsupported type
     */
    @NonNull
    private static final String UNSUPPORTED_TEMPLATE_TYPE = "unsupported template type";


    /**
     * Lower-cased text that sdkVersionFilter searches for inside SDK names; it is changed through
     * setSdkVersionFilter and read at every test of the predicate.
     */
    @NonNull
    private String sdkVersionNameFilterText = "";

    /**
     * Predicate for filtering processors by sdk version name
     */
    private Predicate<@NonNull ISWToolsDataSdkInfo> sdkVersionFilter = d -> d.getSdkName()
        .toLowerCase()
        .contains(sdkVersionNameFilterText);

    /**
     * Constructor
     * 
     * @param canFinishCallback
     * @param doFinishCallback
     */
    public ProcessorSelectionContainer(@NonNull Consumer<@NonNull Boolean> canFinishCallback,
            @NonNull Consumer<@NonNull Boolean> doFinishCallback) {
        // Puts every string selection into the nothing-selected state. The isEmpty checks and the
        // name-follow logic in processorSelectionChanged compare against this state.
        configurationName.setValue("");
        selectedMcu.setValue("");
        selectedBoard.setValue("");
        selectedKit.setValue("");
        selectedMexVariant.setValue("");
        selectedTemplate.setValue("");
        this.canFinishCallback = canFinishCallback;
        this.doFinishCallback = doFinishCallback;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.framework.ui.newconfig.containers.IProcessorSelectionContainer#getConfigurationName()
     */
    @Override
    public @Nullable String getConfigurationName() {
        return configurationName.getValue();
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.framework.ui.newconfig.containers.IProcessorSelectionContainer#getSelectedMcu()
     */
    @Override
    public @Nullable String getSelectedMcu() {
        return selectedMcu.getValue();
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.framework.ui.newconfig.containers.IProcessorSelectionContainer#getSelectedBoard()
     */
    @Override
    public @Nullable String getSelectedBoard() {
        return selectedBoard.getValue();
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.framework.ui.newconfig.containers.IProcessorSelectionContainer#getSelectedKit()
     */
    @Override
    public @Nullable String getSelectedKit() {
        return selectedKit.getValue();
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.framework.ui.newconfig.containers.IProcessorSelectionContainer#getSelectedMexVariant()
     */
    @Override
    public @Nullable String getSelectedMexVariant() {
        return selectedMexVariant.getValue();
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.framework.ui.newconfig.containers.IProcessorSelectionContainer#getSelectedPackage()
     */
    @Override
    public @Nullable String getSelectedPackage() {
        // Returns the package part name, the first element of the selected triplet. The <default>
        // placeholder that getPackagesForProcessor adds for an online processor without packages
        // is reported as null, like no selection.
        PackageTriplet triplet = selectedPackage.getValue();
        String value = triplet != null ? triplet.getFirst() : null;
        return DEFAULT_PACKAGE.equals(value) ? null : value;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.framework.ui.newconfig.containers.IProcessorSelectionContainer#getSelectedCore()
     */
    @Override
    public @Nullable ProcessorCore getSelectedCore() {
        ProcessorCore core = selectedCore.getValue();
        // CORE_NOT_SELECTED is the sentinel kept at the head of cores; callers see it as null, the
        // same as an unset value.
        return core == ProcessorCore.CORE_NOT_SELECTED ? null : core;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.framework.ui.newconfig.containers.IProcessorSelectionContainer#getSelectedTemplate()
     */
    @Override
    public @Nullable String getSelectedTemplate() {
        return selectedTemplate.getValue();
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.framework.ui.newconfig.containers.IProcessorSelectionContainer#getSelectedSdkVersion()
     */
    @Override
    public @Nullable Object getSelectedSdkVersion() {
        return sdkVersion.getValue();
    }

    /**
     * Set switching mode for container. Just before use
     * 
     * @param value
     */
    public void setSwitchingProcessor(boolean value) {
        // Read while building the tree, the preselection and the name field, so it must be set
        // before createControls to affect them.
        switchingProcessor = value;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.framework.ui.newconfig.containers.IProcessorSelectionContainer#isSwitchingProcessor()
     */
    @Override
    public boolean isSwitchingProcessor() {
        return switchingProcessor;
    }

    /**
     * Create the wizard.
     * 
     * @param container
     */
    public void createControls(@NonNull Composite container) {
        // Order matters: createSearchPart may already run processorSelectionChanged for a
        // preselected processor, and createNamePart then puts the previous configuration's name
        // into the text when switching.
        createSearchPart(container);
        createNamePart(container);
        createPackageCodeSdkVersionPart(container);

        // asyncExec postpones the layout until the running event is over, so it sees the fully
        // created controls.
        if (OSDetect.isMac()) {
            // re-layout asynchronously on Mac
            container.getDisplay().asyncExec(container::layout);
        }

    }

    /**
     * Creation of search controls
     * 
     * @param container
     */
    private void createSearchPart(@Nullable Composite container) {

        searchLabel = new Label(container, SWT.NONE);
        GridDataFactory.swtDefaults().grab(true, false).applyTo(searchLabel);

        // setIncludeLeadingWildcard lets the typed text match anywhere inside a word, not only at
        // its start; ProcessorPatternFilter then decides which rows stay visible.
        ProcessorPatternFilter filter = new ProcessorPatternFilter();
        filter.setPattern("org.eclipse.ui.keys.optimization.false");
        filter.setIncludeLeadingWildcard(true);
        processorFT = new FilteredTree(container, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, filter, true);
        TreeViewer processorTV = processorFT.getViewer();
        Tree processorTree = processorTV.getTree();

        processorFT.setFocus();
        // Test ids let automated UI tests find the filter text and the tree.
        SWTFactoryProxy.INSTANCE.setTestId(processorFT.getFilterControl(), "NewConfigurationFilterText");
        SWTFactoryProxy.INSTANCE.setTestId(processorTree, "NewConfigurationTree");

        // Online processor data is fetched once here unless the development property turns data
        // updates off. The provider, the product columns and the status column all read this same
        // onlineDataInfo.
        if (!SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
            onlineDataInfo.refresh();
        }

        // Every processor and board passes the two always-true predicates. Templates go through
        // isTemplateVisible and SDK entries through sdkVersionFilter, which reads
        // sdkVersionNameFilterText at each call, so setSdkVersionFilter needs only a refresh.
        ProcessorProvider processorProvider = new ProcessorProvider(onlineDataInfo, p -> true, b -> true,
                this::isTemplateVisible, sdkVersionFilter, null, false, false, false);
        // In switching mode, board entries are not included in the tree.
        processorProvider.setIsBoardIncluded(!switchingProcessor);
        processorTV.setContentProvider(processorProvider);
        createColumns(processorTV);
        assert derivatives != null;
        processorTV.setInput(derivatives);
        // Each selection event of the tree runs the whole model update in
        // processorSelectionChanged.
        processorTree.addListener(SWT.Selection, event -> processorSelectionChanged(processorTree));

        // Switching mode starts from the processor of the current shared configuration by
        // selecting it in the tree.
        if (switchingProcessor) {
            ICommonConfig sharedCommonConfig = SWToolsPlatform.getSharedConfigurationSingleton().getCommonConfig();

            String selMcu = safeString(sharedCommonConfig.getMcu()); // the old processor
            String selSdkVersion = safeString(sharedCommonConfig.getSdkVersion()); // the old sdk version
            String selSeries = safeString(derivatives.getSeries(selMcu, selSdkVersion)); // the old processor's family
            ProcessorMergeHelper mergeHelper = new ProcessorMergeHelper(derivatives, onlineDataInfo);
            // The reduce keeps the first element that is an ISWToolsProcessorInfo, and the last
            // element if none is. For infos [web A, proc B, proc C] the result is B; for [web A,
            // web C] it is C.
            IProcessorMasterToolInfo processorInfo = nullableOptionalGet(
                    mergeHelper.getMasterToolInfos(selMcu)
                            .reduce((i, j) -> i instanceof ISWToolsProcessorInfo ? i : j)); // the old processor's info

            // The tree path follows the provider's hierarchy: the processors root node, then the
            // series node, then the processor info. The true argument scrolls the selection into
            // view.
            processorTV.setSelection(new TreeSelection(new TreePath(new Object[] {
                    new ProcessorNode(safeString(Messages.get().ProcessorProvider_ProcessorsNode)),
                    new ProcessorNode(selSeries), processorInfo })), true);
            processorTV.getTree()
                    .showSelection();

            // A programmatic setSelection sends no SWT.Selection event, so the handler is called
            // by hand. selectedMcu is set first, so the handler sees this MCU as the previous one.
            selectedMcu.setValue(selMcu);
            processorSelectionChanged(processorTree);
            // This runs after the handler has picked a default core, so the core of the previous
            // configuration takes priority over that default.
            if (sharedCommonConfig.getSelectedCore() != null) {
                selectedCore.doSetValue(sharedCommonConfig.getSelectedCore());
            }
        }

        // A double-click toggles the row's expansion. For a finishable row it also finishes the
        // wizard at once.
        processorTree.addListener(SWT.MouseDoubleClick, e -> {
            TreeItem item = processorTree.getItem(new Point(e.x, e.y));
            if ((item != null) && (item.getItemCount() >= 0)) {
                Object data = item.getData();
                processorTV.setExpandedState(data, !processorTV.getExpandedState(data));
            }
            if (item != null) {
                Object data = item.getData();
                // Templates with more than one variant never finish the wizard on double-click.
                boolean isTemplateWithMoreMexFiles = (data instanceof ITemplateInfo)
                        && (((ITemplateInfo) data).getTemplateVariants()
                                .size() > 1);
                // The Selection event of the first click has already set the model. A non-empty
                // MCU, board, kit or template therefore means a finishable row was hit.
                if (!isTemplateWithMoreMexFiles && (!isEmpty(selectedMcu.getValue())
                        || !isEmpty(selectedBoard.getValue()) || !isEmpty(selectedKit.getValue())
                        || !isEmpty(selectedTemplate.getValue()))) {
                    fireFinishDialog();
                }
            }
        });

        GridData treeData = new GridData();
        treeData.grabExcessHorizontalSpace = true;
        treeData.grabExcessVerticalSpace = true;
        treeData.horizontalAlignment = GridData.FILL;
        treeData.verticalAlignment = GridData.FILL;
        // Reserves room for MIN_VISIBLE_ROWS rows; for example, 18-pixel items give 18 * 14 = 252
        // pixels. When the item height is not yet known, a fixed 224 is used.
        treeData.heightHint = processorTree.getItemHeight() > 0 ? (processorTree.getItemHeight() * MIN_VISIBLE_ROWS)
                : 224;
        processorTree.setLayoutData(treeData);
        setSearchTitle();
        // When neither online nor local data has any processor, an error dialog is posted
        // asynchronously so it opens after the page is shown. The message text depends on the
        // product.
        if (onlineDataInfo.getOnlineProcessors()
                .isEmpty()
                && !derivatives.getAllProcessorMasterToolInfos()
                        .findAny()
                        .isPresent()) {
            String message = SwToolsProduct.isUctProduct() ? Messages.get().NewConfigDialog_NoDataAvailable
                    : Messages.get().NewConfigDialog_OfflineModeNoData;
            processorTree.getDisplay()
                    .asyncExec(() -> MessageDialog
                            .openError(processorTree.getShell(), Messages.get().NewConfigDialog_ErrorDialogTitle,
                            message));
        }
    }

    /**
     * Selection changed in processor tree
     * 
     * @param processorTree the processor tree
     */
    private void processorSelectionChanged(@NonNull Tree processorTree) {
        /**
         * Handler allowing finish only id processor is selected
         */
        TreeItem[] selection = processorTree.getSelection();
        // An empty selection leaves the model unchanged.
        if (selection.length < 1) {
            return;
        }
        // The previous values are kept so the end of the method can tell whether the configuration
        // name still follows the selection.
        Object prevSelectedMcu = selectedMcu.getValue();
        Object prevSelectedBoard = selectedBoard.getValue();
        Object prevSelectedKit = selectedKit.getValue();
        Object prevSelectedTemplate = selectedTemplate.getValue();
        ProcessorCore prevCore = getSelectedCore();
        Object selectionData = selection[0].getData();
        // Accepted rows are any leaf that is not a grouping ProcessorNode, and, when templates are
        // allowed, any template row even if it has children. Any other row, such as a series node,
        // clears the model.
        if (((selection[0].getItemCount() == 0) && (!(selectionData instanceof ProcessorNode)))
                || (createFromTemplateAllowed && (selectionData instanceof ITemplateInfo))) {
            String selText = "";
            if (selectionData instanceof IProcessorMasterToolInfo) {
                selText = ((IProcessorMasterToolInfo) selectionData).getId();
            }
            String mcu = selText;

            // The lists are rebuilt from scratch. cores always starts with the CORE_NOT_SELECTED
            // sentinel, so the core combo has an entry even when no cores load.
            sdkVersions.clear();
            packages.clear();

            cores.clear();
            cores.add(ProcessorCore.CORE_NOT_SELECTED);

            ProcessorMergeHelper mergeHelper = new ProcessorMergeHelper(derivatives, onlineDataInfo);

            // Template branch: the MCU comes from the template's master tool, and the template
            // type decides which one of board, kit or template id is set.
            if (selectionData instanceof ITemplateInfo) {
                ITemplateInfo templInfo = (ITemplateInfo) selectionData;
                mcu = templInfo.getMasterToolName();
                selectedBoard.setValue("");
                selectedKit.setValue("");
                selectedMexVariant.setValue(templInfo.getRelFileName());
                switch (templInfo.getTemplateType()) {
                case ttBoard:
                    selectedBoard.setValue(templInfo.getId());
                    break;
                case ttKit:
                    selectedKit.setValue(templInfo.getId());
                    break;
                case ttTemplate:
                    selectedTemplate.setValue(templInfo.getId());
                    break;
                default:
                    assert (false);
                }
                // For boards and kits the merge helper maps SDK versions to template infos. A user
                // template instead gets a one-entry map built from its own saved configuration.
                @NonNull
                Map<String, ITemplateInfo> sdkMap = mergeHelper.getSdkBoardMap(templInfo.getId(),
                        templInfo.getTemplateType());
                // getSdkMapForTemplate replaces the helper's map for user templates; an unreadable
                // template gives an empty map and no SDK versions.
                if (ttTemplate == templInfo.getTemplateType()) {
                    // get the map here
                    sdkMap = getSdkMapForTemplate(templInfo);
                }
                ArrayList<ISWToolsDataSdkInfo> sortedSdks = new ArrayList<>(sdkMap.values());
                // Sorting compares version strings case-insensitively and character by character,
                // so "10" comes before "9".
                sortedSdks.sort((s1, s2) -> s1.getSdkVersion()
                        .compareToIgnoreCase(s2.getSdkVersion()));
                sdkVersions.addAll(sortedSdks);
            } else if (selectionData instanceof IProcessorMasterToolInfo) {
                selectedMexVariant.setValue("");
                selectedBoard.setValue("");
                selectedKit.setValue("");
                Map<String, IProcessorMasterToolInfo> sdkMap = mergeHelper.getSdkProcessorMap(mcu);
                Collection<IProcessorMasterToolInfo> sdks = sdkMap.values();
                String series = ((IProcessorMasterToolInfo) selectionData).getSeries();
                sdks = sdkMap.values()
                        .stream()
                        .filter(s1 -> series.equals(s1.getSeries()))
                        .collect(Collectors.toList());
                ArrayList<ISWToolsDataSdkInfo> sortedSdks = new ArrayList<>(sdks);
                sortedSdks.sort((s1, s2) -> s1.getSdkVersion()
                        .compareToIgnoreCase(s2.getSdkVersion()));
                sdkVersions.addAll(sortedSdks);
            } else {
                assert false : "Unsupported object: " + selectionData;
            }

            // The MCU is set only after the branch so that templates store their master tool name
            // here.
            selectedMcu.setValue(mcu);

            // Selecting SDK version
            Object res = findFirst(sdkVersions,
                    v -> (v instanceof ISWToolsDataSdkInfo) && sdkVersionFilter.test((ISWToolsDataSdkInfo) v));
            // The first version whose name passes the SDK name filter is preferred. Otherwise the
            // first listed version is used, and null when the list is empty.
            if (res != null) {
                sdkVersion.setValue(res);
            } else {
                sdkVersion.setValue(null);
                sdkVersions.stream()
                        .findFirst()
                        .ifPresent(s -> sdkVersion.setValue(s));
            }

            // applySdkToSelection loads cores and packages only when there is more than one
            // version. With a single version, the steps below load them.
            int sdkIndex = sdkVersions.indexOf(sdkVersion.getValue());
            if (sdkIndex >= 0) {
                applySdkToSelection(sdkIndex);
            }

            // Templates get no processor packages. For processors the list may already have been
            // filled by applySdkToSelection, in which case it is kept.
            if (!(selectionData instanceof ITemplateInfo) && packages.isEmpty()) {
                // Get all packages for mcu
                packages.addAll(getPackagesForProcessor(mcu, getSelectedSdk()));
            }

            // A placeholder with an empty package name and a default flag of true keeps the
            // package combo non-empty, so the default-package selection below always finds an
            // entry.
            if (packages.isEmpty()) { // packages will be empty (eg: user template)
                packages.add(new PackageTriplet(selectedMcu.getValue()
                        .toString(), Objects.toString(sdkVersion.getValue(), ""),
                        "", "", Boolean.TRUE, Boolean.FALSE, Boolean.FALSE));
            }
            // select the default package
            packages.stream()
                    .filter(p -> ((PackageTriplet) p).getThird()
                            .booleanValue())
                    .findFirst()
                    .ifPresent(s -> selectedPackage.setValue((PackageTriplet) s));

            // The cast holds because sdkVersions only receives ISWToolsDataSdkInfo entries from
            // the branches above.
            ISWToolsDataSdkInfo selSdk = (ISWToolsDataSdkInfo) sdkVersion.getValue();

            // Cores are looked up only when a version is known. Otherwise the list stays at the
            // sentinel alone.
            if (selSdk != null) {
                // Load cores for new selected MCU (registry & web-service logic)
                loadCoresBySdkVersion(mcu, selSdk);
            }
            // select the default core if available
            ProcessorCore newCore = SWToolsPlatform.findCoreOrGetMasterCore(cores, prevCore);
            selectedCore.setValue(newCore != null ? newCore : ProcessorCore.CORE_NOT_SELECTED);
            // The selection can now be finished. The name field's Modify listener recomputes this
            // whenever the name text changes.
            canFinishCallback.accept(Boolean.TRUE);
        } else {
            clearSelection();
        }
        // The name follows the selection only while the user has not typed their own. For example,
        // with previous MCU "X" and name "X", clicking board "B" makes the name "B", while a typed
        // name "mine" is kept. The priority is board, kit, template, then MCU.
        if ((prevSelectedBoard.equals(configurationName.getValue()))
                || (prevSelectedMcu.equals(configurationName.getValue()))
                || (prevSelectedKit.equals(configurationName.getValue()))
                || (prevSelectedTemplate.equals(configurationName.getValue()))) {
            if (!isEmpty(selectedBoard.getValue())) {
                configurationName.setValue(selectedBoard.getValue());
            } else if (!isEmpty(selectedKit.getValue())) {
                configurationName.setValue(selectedKit.getValue());
            } else if (!isEmpty(selectedTemplate.getValue())) {
                configurationName.setValue(selectedTemplate.getValue());
            } else {
                configurationName.setValue(selectedMcu.getValue());
            }
        }
    }

    /**
     * Get cores for provided SDK version.
     * 
     * @param mcu the processor name
     * @param selectedSdk the selected SDK
     */
    private void loadCoresBySdkVersion(@NonNull String mcu, @NonNull ISWToolsDataSdkInfo selectedSdk) {
        // Local core info is tried first. The web is queried only when local info is missing and a
        // download is possible.
        SWToolsPlatform.CoresInfoLoader coresInfo = SWToolsPlatform.getCoresInfo(mcu, selectedSdk.getSdkVersion(),
                derivatives);
        if ((coresInfo == null) && (NewConfigWizard.isDownloadOrUpdatePossible())) {
            Object o = null;
            if (selectedSdk instanceof ISWToolsProcessorInfo) {
                o = ((ISWToolsProcessorInfo) selectedSdk).getProcessorInfo();
            } else if (selectedSdk instanceof ISWToolsBoardInfo) {
                o = ((ISWToolsBoardInfo) selectedSdk).getBoardInfo();
            } else if (selectedSdk instanceof ISWToolsKitInfo) {
                o = ((ISWToolsKitInfo) selectedSdk).getKitInfo();
            }
            // The REST API version comes from the processor, board or kit info behind the SDK
            // entry when there is one, and from the general data version otherwise.
            String apiVersion = (o != null) ? KExProcessorsProvider.getRestApiForInfo((IBaseInfo) o,
                    selectedSdk.getSdkVersion()) : KExProcessorsProvider.getRestApiDataVersion();
                    coresInfo = SWToolsPlatform.getCoresInfoFromWeb(mcu, selectedSdk.getSdkVersion(), apiVersion);
        }
        // cores is replaced only by a non-empty list that differs from it, so a failed lookup
        // keeps the current entries, including the sentinel.
        if ((coresInfo != null) && (!coresInfo.cores.isEmpty()) && (!coresInfo.cores.equals(cores))) {
            cores.clear();
            cores.addAll(coresInfo.cores);
        }
    }

    /**
     * Create columns for tree of filtered processors list
     *
     * @param treeViewer the treeviewer
     */
    protected void createColumns(@NonNull TreeViewer treeViewer) {
        Tree tree = treeViewer.getTree();
        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(treeViewer);
        tree.setToolTipText("");
        tree.setHeaderVisible(true);
        tree.setLinesVisible(true);

        // The columns are created in this order: name first, then one per product, then status.
        // Each product painter records its column index at the time it is created.
        createNameColumn(treeViewer, derivatives); // column No1
        createProductColumns(treeViewer, derivatives, onlineDataInfo, this::getSelectedSdk, false); // the rest
        createStatusColumn(treeViewer, derivatives, onlineDataInfo); // status column
    }

    /**
     * Create name column for tree processors selection
     * 
     * @param treeViewer the treeViewer
     * @param derivatives supported derivatives for swtools
     */
    public static void createNameColumn(@NonNull TreeViewer treeViewer,
            @NonNull ISupportedDerivativesForSwTools derivatives) {
        // The name column is 300 pixels wide and gets its labels from
        // ProcessorCategoryLabelProvider.
        TreeViewerColumn firstColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
        TreeColumn firstCol = firstColumn.getColumn();
        firstCol.setWidth(300);
        firstCol.setText(Messages.get().NewConfigDialog_Search);
        firstColumn.setLabelProvider(new ProcessorCategoryLabelProvider(derivatives));
    }

    /**
     * Create products columns for tree processors selection
     * 
     * @param treeViewer the treeViewer
     * @param derivatives supported derivatives for swtools
     * @param onlineDataInfo online data for processors
     * @param selectedSdkSupplier the supplier of the sdk version of the processor
     * @param isSdkOfItemStatusRelevant if true the information if some SwTool is contained by SDK is visible only
     *            for row containing selected sdk<br>
     *            <b>false</b> if not
     */
    public static void createProductColumns(@NonNull TreeViewer treeViewer,
            @NonNull ISupportedDerivativesForSwTools derivatives,
            @NonNull OnlineDataInfo onlineDataInfo, @Nullable Supplier<String> selectedSdkSupplier,
            boolean isSdkOfItemStatusRelevant) {
        Tree tree = treeViewer.getTree();

        // Creates one icon column per registered product, in the sorted product order; headless
        // products get no column.
        for (SwToolsProduct product : SwToolsProductConfiguration.getRegisteredProductsSorted()) {
            if (product.isHeadless()) {
                continue;
            }
            TreeViewerColumn viewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
            TreeColumn column = viewerColumn.getColumn();

            // The index is taken once, right after the column is created, and handed to the
            // painter.
            int index = tree.indexOf(column);
            // The painter's callback chooses the icon for each row. Null means no icon, as for
            // user templates, grouping nodes and rows without an MCU.
            ColumnCenteredImagePainter<TreeItem> listener = new ColumnCenteredImagePainter<>(index, item -> {
                Object element = item.getData();
                String mcu = null;
                String sdkVersion = null;
                if (element instanceof ITemplateInfo) {
                    ITemplateInfo template = (ITemplateInfo) element;
                    switch (template.getTemplateType()) {
                    case ttBoard:
                    case ttKit:
                        mcu = template.getMasterToolName();
                        sdkVersion = template.getSdkVersion();
                        break;
                    case ttTemplate:
                        return null; // no status icon for user templates
                    default:
                        break;

                    }
                } else if (element instanceof IProcessorMasterToolInfo) {
                    mcu = ((IProcessorMasterToolInfo) element).getId();
                    sdkVersion = ((IProcessorMasterToolInfo) element).getSdkVersion();
                }
                if (mcu != null) {
                    String mcuFinal = mcu;
                    // Online web data takes priority over local data for any MCU it lists.
                    Optional<IProcessorInfo> proc = onlineDataInfo.getOnlineProcessorsWeb()
                            .stream()
                            .filter(p1 -> Objects.equals(mcuFinal, p1.getName()))
                            .findFirst();
                    // For an MCU listed online, the check mark shows when any attribute key
                    // sdk.<segment>.tools.<lower-case product id> has the value "true". For a
                    // product id "Pins", the key sdk.25.tools.pins matches, but sdk.2.5.tools.pins
                    // cannot, because the middle segment excludes dots.
                    if (proc.isPresent()) {
                        IProcessorInfo p = proc.get();
                        // Match sdk.X.tools.SWTOOLSPRODUCTNAME
                        Pattern patt = Pattern
                                .compile("sdk\\.[^.]+\\.tools\\." + product.getProductId().toLowerCase(Locale.ENGLISH));
                        for (String k : p.getAttributeKeys()) {
                            Matcher m = patt.matcher(k);
                            if (m.matches()) {
                                if (Boolean.parseBoolean(p.getAttribute(k))) {
                                    return ToolsImages.getImage("icons/check_simple.png");
                                }
                            }
                        }
                        // An MCU that is listed online but has no true tool key gets the cross,
                        // and local data is not consulted.
                        return ToolsImages.getImage("icons/remove_cross_simple.png");
                    }
                    // Otherwise local data decides. The version checked is the container's
                    // selected SDK for the selected row, else the row's own version when
                    // isSdkOfItemStatusRelevant is true, else none.
                    String locSdkVersion = null;
                    if (isSelectedItem(tree, item) && selectedSdkSupplier != null) {
                        locSdkVersion = selectedSdkSupplier.get();
                    }
                    if (locSdkVersion == null && isSdkOfItemStatusRelevant) {
                        locSdkVersion = sdkVersion;
                    }

                    List<@NonNull IProcessorMasterToolInfo> allMcuInfos = derivatives.getProcessorMasterToolInfos(mcu)
                            .collect(Collectors.toList());
                    allMcuInfos.sort((s1, s2) -> s1.getSdkVersion()
                            .compareToIgnoreCase(s2.getSdkVersion()));

                    Optional<@NonNull IProcessorMasterToolInfo> info2 = null;
                    // Without a version, or when that version has no local entry, the lowest
                    // sorted SDK entry is checked. An MCU with no local entry at all gets the
                    // cross.
                    if (locSdkVersion == null) {
                        info2 = allMcuInfos.stream()
                                .findFirst();
                    } else {
                        String sdkVersionFinal = locSdkVersion;
                        info2 = allMcuInfos.stream()
                                .filter(i -> sdkVersionFinal.equals(i.getSdkVersion()))
                                .findFirst();
                        if (!info2.isPresent()) {
                            info2 = allMcuInfos.stream()
                                    .findFirst();
                        }
                    }
                    if (info2.isPresent()
                            && SupportedToolsByProcessor.isToolSuported(info2.get(), product.getProductId())) {
                        return ToolsImages.getImage("icons/check_simple.png");
                    } else {
                        return ToolsImages.getImage("icons/remove_cross_simple.png");
                    }

                }

                return null;

            });

            // Owner drawing in SWT uses the EraseItem, MeasureItem and PaintItem events, and all
            // three go to the same painter.
            tree.addListener(SWT.EraseItem, listener);
            tree.addListener(SWT.MeasureItem, listener);
            tree.addListener(SWT.PaintItem, listener);

            column.setText(product.getProductName());
            column.setToolTipText(product.getProductDescription());
            viewerColumn.setLabelProvider(new ColumnLabelProvider());

            // pack sizes the column to its content. A zero result is replaced by the header text
            // width plus 16 pixels.
            column.pack();
            if (column.getWidth() == 0) {
                // Packing left the column width zero, compute it from the header text
                Point size = textExtent(tree, column.getText());

                column.setWidth(size.x + 16);
            }

        }
    }

    /**
     * Create status column for tree processors selection
     * 
     * @param treeViewer the treeViewer
     * @param derivatives supported derivatives for swtools
     * @param onlineDataInfo online data for processors
     */
    public static void createStatusColumn(@NonNull TreeViewer treeViewer,
            @NonNull ISupportedDerivativesForSwTools derivatives, @NonNull OnlineDataInfo onlineDataInfo) {
        TreeViewerColumn viewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
        TreeColumn column = viewerColumn.getColumn();

        column.setText(Messages.get().ProcessorProvider_StatusColumn);
        column.setWidth(100);
        // Rows show one of three states: cached locally, cached with an update available online,
        // or available online only. Grouping ProcessorNode rows show no text, and the tooltips
        // follow the same rules.
        viewerColumn.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                if (element instanceof ProcessorNode) {
                    return null;
                }

                if (isElementAvailableOffline(element, derivatives)) {
                    return (isUpdateAvailable(element, derivatives, onlineDataInfo)
                            ? Messages.get().ProcessorProvider_StatusColumnUpdateAvailable
                            : Messages.get().ProcessorProvider_StatusColumnCached);
                } else {
                    return Messages.get().ProcessorProvider_StatusColumnOnline;
                }
            }

            @Override
            public String getToolTipText(Object element) {
                if (element instanceof ProcessorNode) {
                    return null;
                }

                if (isElementAvailableOffline(element, derivatives)) {
                    return (isUpdateAvailable(element, derivatives, onlineDataInfo)
                            ? Messages.get().ProcessorProvider_StatusColumnUpdateAvailableTooltip
                            : Messages.get().ProcessorProvider_StatusColumnCachedTooltip);
                } else {
                    return Messages.get().ProcessorProvider_StatusColumnOnlineTooltip;
                }
            }
        });
    }

    /**
     * Create SDK version column for tree processors selection
     * 
     * @param viewer the treeViewer
     */
    public static void createSdkVersionColumn(@NonNull TreeViewer viewer) {
        TreeViewerColumn sdkVersionColumn = new TreeViewerColumn(viewer, SWT.NONE);
        TreeColumn sdkVerColumn = sdkVersionColumn.getColumn();

        sdkVerColumn.setText(Messages.get().DataManager_ColumnSdkVersion);

        // SDK entries show their SDK name, grouping and component API rows show an empty string,
        // and any other element gets null.
        sdkVersionColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public @Nullable String getText(Object element) {
                if (element instanceof ISWToolsDataSdkInfo) {
                    return ((ISWToolsDataSdkInfo) element).getSdkName();
                } else if (element instanceof ProcessorNode || element instanceof IConfigComponentApi) {
                    return "";
                }
                return null;
            }
        });

        sdkVerColumn.pack();
    }

    /**
     * Check if element is available offline
     * 
     * @param element the element
     * @return <b>true</b> if yes<br>
     *         <b>false</b> if not
     */
    public static boolean isElementAvailableOffline(Object element,
            @NonNull ISupportedDerivativesForSwTools derivatives) {
        // Checks whether the local derivative database holds the element for the same SDK version.
        // Boards and kits are looked up by id and version, and user templates always count.
        if ((element instanceof ITemplateInfo) && (element instanceof ITemplateInfo)) {
            // The user templates are always available
            ITemplateInfo template = (ITemplateInfo) element;
            switch (template.getTemplateType()) {
            case ttBoard:
                return derivatives.getBoardById(template.getId(), template.getSdkVersion()) != null;
            case ttKit:
                return derivatives.getKitById(template.getId(), template.getSdkVersion()) != null;
            case ttTemplate:
                return true;
            default:
                assert false : UNSUPPORTED_TEMPLATE_TYPE;
            }
        } else if ((element instanceof IProcessorMasterToolInfo) && (element instanceof IProcessorMasterToolInfo)) {
            IProcessorMasterToolInfo info = (IProcessorMasterToolInfo) element;
            return derivatives.getProcessorMasterToolInfo(info.getId(), info.getSdkVersion()) != null;
        } else if ((element instanceof IConfigComponentInfo) && (element instanceof IConfigComponentInfo)) {
            IConfigComponentInfo info = (IConfigComponentInfo) element;
            // The component's API level is derived from its directory by guessComponentApi before
            // the lookup.
            return derivatives.getComponentById(info.getName(), info.getSdkVersion(),
                    guessComponentApi(info, derivatives)) != null;
        } else if ((element instanceof IConfigFileInfo) && (element instanceof IConfigFileInfo)) {
            IConfigFileInfo info = (IConfigFileInfo) element;
            return derivatives.getConfigFileByName(info.getName()) != null;
        } else {
            assert false : "isElementAvailableOffline - Unsupported object " + Objects.toString(element);
        }
        // Reached for unsupported types, or an unknown template type when assertions are off;
        // these count as not available.
        return false;
    }

    /**
     * Get the version of offline element
     * 
     * @param element the element
     * @return the version of offline element<br>
     *         <b>null</b> if version is not available
     */
    public static @Nullable String getOfflineElementVersion(Object element,
            @NonNull ISupportedDerivativesForSwTools derivatives) {
        if ((element instanceof ITemplateInfo) && (element instanceof ITemplateInfo)) {
            ITemplateInfo template = (ITemplateInfo) element;
            switch (template.getTemplateType()) {
            case ttBoard: {
                ITemplateInfo brd = derivatives.getBoardById(template.getId(), template.getSdkVersion());
                return brd != null ? brd.getVersion() : null;
            }
            case ttKit: {
                ITemplateInfo kit = derivatives.getKitById(template.getId(), template.getSdkVersion());
                return kit != null ? kit.getVersion() : null;

            }
            case ttTemplate:
                return null;
            default:
                assert false : UNSUPPORTED_TEMPLATE_TYPE;
            }
        } else if ((element instanceof IProcessorMasterToolInfo) && (element instanceof IProcessorMasterToolInfo)) {
            IProcessorMasterToolInfo info = (IProcessorMasterToolInfo) element;
            // For processors, the version of the first local entry with the same id is returned,
            // whatever the element's SDK version. If there is no entry, the method falls through
            // to null.
            Optional<@NonNull String> opt = derivatives.getProcessorMasterToolInfos(info.getId())
                    .map(IProcessorMasterToolInfo::getVersion)
                    .findFirst();
            if (opt.isPresent()) {
                return opt.get();
            }
        } else if ((element instanceof IConfigComponentInfo) && (element instanceof IConfigComponentInfo)) {
            IConfigComponentInfo info = (IConfigComponentInfo) element;
            IConfigComponentInfo comp = derivatives.getComponentById(info.getName(), info.getSdkVersion(),
                    guessComponentApi(info, derivatives));
            return comp != null ? comp.getVersion() : null;
        } else if ((element instanceof IConfigFileInfo) && (element instanceof IConfigFileInfo)) {
            IConfigFileInfo info = (IConfigFileInfo) element;
            IConfigFileInfo config = derivatives.getConfigFileByName(info.getName());
            return config != null ? config.getVersion() : null;
        } else {
            assert false : "Unsupported type: " + Objects.toString(element);
        }
        return null;
    }

    /**
     * Try to guess API version according to path
     * 
     * @param info configuration component info
     * @return guessed API from path
     */
    private static @NonNull String guessComponentApi(IConfigComponentInfo info,
            @NonNull ISupportedDerivativesForSwTools derivatives) {
        File dir = info.getComponentDir();
        Path path = dir.toPath();
        // For a component dir x/legacy_data/API2/p/q/r, the count is 6, name 1 (cnt - 5) is
        // legacy_data, so API2 (cnt - 4) is returned. Any other path gets the base API version.
        int cnt = path.getNameCount();
        if (cnt > 5) {
            if ("legacy_data".equals(path.getName(cnt - 5)
                    .toString())) {
                return path.getName(cnt - 4)
                        .toString();
            }
        }
        return derivatives.getBaseApiVersion();
    }

    /**
     * Check if update for element is available
     * 
     * @param element the element
     * @param derivatives
     * @param onlineDataInfo
     * @return <b>true</b> if update is available<br>
     *         <b>false</b> if not
     */
    public static boolean isUpdateAvailable(@Nullable Object element,
            @NonNull ISupportedDerivativesForSwTools derivatives, @NonNull OnlineDataInfo onlineDataInfo) {
        if (element instanceof ITemplateInfo) {
            ITemplateInfo template = (ITemplateInfo) element;
            switch (template.getTemplateType()) {
            case ttBoard:
                // Boards and kits report an update only when a local copy exists for that SDK and
                // the online web list offers a newer one. User templates never report an update.
                if (Objects.nonNull(derivatives.getBoardById(template.getId(), template.getSdkVersion()))
                        && isBoardUpdateAvailable(template.getId(), template.getSdkVersion(),
                                onlineDataInfo.getOnlineBoardsWeb())) {
                    return true;
                }
                return false;
            case ttKit:
                if (Objects.nonNull(derivatives.getKitById(template.getId(), template.getSdkVersion()))
                        && isKitUpdateAvailable(template.getId(), template.getSdkVersion(),
                                onlineDataInfo.getOnlineKitsWeb())) {
                    return true;
                }
                return false;
            case ttTemplate:
                return false;
            default:
                assert false : "unsupported template type";
            }
        } else if (element instanceof IProcessorMasterToolInfo) {
            IProcessorMasterToolInfo info = (IProcessorMasterToolInfo) element;
            // A processor row reports an update when any local SDK entry with its id has one
            // online, not only the entry for its own SDK.
            return derivatives.getProcessorMasterToolInfos(info.getId())
                    .anyMatch(p -> isProcessorUpdateAvailable(p.getId(), p.getSdkVersion(),
                            onlineDataInfo.getOnlineProcessorsWeb()));
        }
        return false;
    }

    /**
     * Get map for template
     * 
     * @param template the selected template
     * @return map
     */
    private static @NonNull Map<String, ITemplateInfo> getSdkMapForTemplate(@NonNull ITemplateInfo template) {
        HashMap<String, ITemplateInfo> result = new HashMap<>();
        // Reads the template's saved configuration to learn which SDK version it was made with.
        ISharedConfiguration config = getTemplateMexConfig(template);
        if (config != null) {
            String sdk = config.getCommonConfig()
                    .getSdkVersion();
            // An empty SDK version leaves the map empty, so the caller offers no SDK version for
            // the template.
            if (!isEmpty(sdk)) {
                String sdkName = safeString(
                        SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools()
                                .getSdkName(sdk));
                // TemplateInfoProxy presents the template as an SDK entry for that version, keyed
                // by version like the board and kit maps.
                result.put(sdk, new TemplateInfoProxy(template, sdk, sdkName));
            }
        } else {
            LOGGER.warning("Cannot read MEX template " + template.getRelFileName());
        }
        return result;
    }

    /**
     * Get list of software package type information for specified processor
     * 
     * @param mcu the processor name
     * @param version software package version for specified processor
     * @return list of available packages
     */
    private @NonNull Collection<@NonNull PackageTriplet> getPackagesForProcessor(@NonNull String mcu,
            @Nullable String version) {
        ArrayList<@NonNull PackageTriplet> result = new ArrayList<>();
        if (version == null) { // no version, no packages
            return result;
        }

        // Local data comes first: when the processor is known for this version, packages come from
        // SelectPackageDialog's map of UI text to part number. Otherwise the online attributes are
        // parsed.
        IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu, version);
        if (info == null) {
            // process data from online

            // Obtain all available package gathering IProcessorInfo attribute keys in following pattern
            // sdk.version.package.partNumber whereas
            // - version is processor version,
            // - partNumber is specific part number.
            Matcher m = Pattern.compile("^sdk\\." + version + "\\.package\\.[^.]+$")
                    .matcher("");
            // Only the first online processor with this name that declares a default package for
            // the version is used. Keys like sdk.<version>.package.<part> match, while the
            // matching .label keys do not, because the last segment may not contain a dot. Keys
            // are sorted so the combo order is stable.
            onlineDataInfo.getOnlineProcessorsWeb()
                    .stream()
                    .filter(p -> mcu.equals(p.getName()))
                    .filter(p -> Objects
                            .nonNull(p.getAttribute("sdk." + version + ".default.package")))
                    .findFirst()
                    .ifPresent(
                            p -> p.getAttributeKeys().stream()
                                    .filter(a -> m.reset(a).matches())
                                    .sorted(String::compareTo)
                                    .forEach(a -> {
                                        String packageName = safeString(p.getAttribute(a));
                                        // Without a label, the part number is shown as it is; with
                                        // a label, the package message formats both.
                                        String packageUiName = p.getAttribute(a + ".label");
                                        if (packageUiName == null) {
                                            packageUiName = packageName;
                                        } else {
                                            packageUiName = MessageFormat
                                                    .format(com.ralvelor.swtools.utils.Messages
                                                            .get().SelectPackageDialog_package, packageName,
                                                            packageUiName);
                                        }
                                        // The default flag is true when the key's value equals the
                                        // sdk.<version>.default.package value. The NDA and
                                        // deprecated flags come from the packagex attributes, and
                                        // a missing attribute reads as false through
                                        // Boolean.valueOf.
                                        result.add(new PackageTriplet(mcu,
                                                version,
                                                packageName,
                                                packageUiName,
                                                safeString(p.getAttribute(a))
                                                        .equals(p.getAttribute(
                                                                "sdk." + version + ".default.package")),
                                                Boolean.valueOf(p.getAttribute("sdk." + version + ".packagex."
                                                        + packageName + ".requiresNDA")),
                                                Boolean.valueOf(p.getAttribute("sdk." + version + ".packagex."
                                                        + packageName + ".deprecated"))));
                                    }));
            // A single package without a default flag is promoted to default, so the selection
            // code always finds one. The copy keeps the package name and UI text from the old
            // triplet's first two elements.
            if (result.size() == 1) {
                PackageTriplet tr = result.get(0);
                if (!tr.getThird()
                        .booleanValue()) {
                    LOGGER.warning("Online processor does not contain default package defined");
                    result.set(0, new PackageTriplet(mcu, version, tr.getFirst(), tr.getSecond(), Boolean.TRUE,
                            tr.isRequireNDA(), tr.isDeprecated()));
                }
            }
            // With no package at all, a <default> placeholder is returned, which
            // getSelectedPackage reports as null.
            if (result.isEmpty()) {
                LOGGER.warning("Online processor does not contain any package defined");
                result.add(new PackageTriplet(mcu, version, DEFAULT_PACKAGE, DEFAULT_PACKAGE, Boolean.TRUE,
                        Boolean.FALSE, Boolean.FALSE));
            }

        } else {
            // An entry is the default when its part number equals the processor's default part
            // number. The NDA and deprecated flags come from the platform for that part and
            // version.
            result.addAll(SelectPackageDialog.getAvailablePackagesMap(derivatives, info)
                    .entrySet()
                    .stream()
                    .map(map -> new PackageTriplet(mcu, version, map.getValue(), map.getKey(),
                            info.getDefaultPartNumber()
                                    .equals(map.getValue()),
                            SWToolsPlatform.isPartRequiresNDA(mcu, version, map.getValue(), derivatives),
                            SWToolsPlatform.isPartDeprecated(mcu, version, map.getValue(), derivatives)))
                    .collect(CollectorsUtils.toList()));
        }
        return result;
    }

    /**
     * Clear selction
     */
    private void clearSelection() {
        // Returns to the nothing-selected state and tells the wizard it cannot finish.
        // selectedCore becomes null while cores holds only the sentinel, and getSelectedCore
        // reports null for both.
        selectedMcu.setValue("");
        selectedBoard.setValue("");
        selectedKit.setValue("");
        selectedTemplate.setValue("");
        sdkVersion.setValue(null);
        sdkVersions.clear();
        selectedPackage.setValue(null);
        packages.clear();
        cores.clear();
        cores.add(ProcessorCore.CORE_NOT_SELECTED);
        selectedCore.setValue(null);
        canFinishCallback.accept(Boolean.FALSE);
    }

    /**
     * Finish dialog
     */
    private void fireFinishDialog() {
        // Asks the wizard to finish. The selection values must already be set, as the double-click
        // handler ensures.
        doFinishCallback.accept(Boolean.TRUE);
    }

    /**
     * Create sdk version selection part of UI
     * 
     * @param container parent of components
     */
    private void createSdkVersionSelectionPart(Composite container) {
        ProcessorMergeHelper helper = new ProcessorMergeHelper(derivatives, onlineDataInfo);
        // The combo is left out only when the hide property is set and the merged data knows
        // exactly one SDK. The third column then stays empty, and sdkVersion is set only by
        // processorSelectionChanged.
        if (!isVersionComboVisibleForOneOption() && (helper.getAllSdks()
                .size() == 1)) { // only one version:
                                 // Don't even create the combo box for versions
            return;
        }

        Label sdkLabel = new Label(container, SWT.NONE);
        sdkLabel.setText(Messages.get().NewConfigDialog_SelectVersionCombo);

        Composite sdkVersionComposite = new Composite(container, SWT.BORDER);
        sdkVersionComposite.setLayout(new FillLayout());
        CCombo sdkVersionCombo = new CCombo(sdkVersionComposite, SWT.READ_ONLY);
        // Redrawing the tree on change lets the product icon columns re-evaluate, because their
        // painter reads getSelectedSdk for the selected row.
        sdkVersionCombo.addListener(SWT.Modify, e -> processorFT.getViewer().getTree().redraw());
        // Picking a version in the combo rebuilds cores and packages for that version.
        sdkVersionCombo
                .addListener(SWT.Selection, e -> applySdkToSelection(sdkVersionCombo.getSelectionIndex()));

        fixCComboBackGround(sdkVersionCombo);
        ComboViewer cv = new ComboViewer(sdkVersionCombo);
        cv.setContentProvider(new ObservableListContentProvider());
        // SDK entries show their SDK name; anything else uses the default label.
        cv.setLabelProvider(new LabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof ISWToolsDataSdkInfo) {
                    return ((ISWToolsDataSdkInfo) element).getSdkName();
                } else {
                    return super.getText(element);
                }
            }
        });
        cv.setInput(sdkVersions);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.TOP).grab(true, false).hint(COMBO_WIDTH_HINT, -1)
                .applyTo(sdkVersionComposite);

        SWTFactoryProxy.INSTANCE.setTestId(sdkVersionCombo, "NewConfigurationSDK");

        // The binding works both ways: a setValue on sdkVersion in processorSelectionChanged also
        // moves the combo selection.
        IObservableValue<Object> targetCombo = ViewerProperties.singleSelection()
                .observe(cv);
        ctx.bindValue(targetCombo, sdkVersion);
    }

    /**
     * Apply the values of element on specified index as actual projects
     * 
     * @param selectedIndex the index of element to apply
     */
    private void applySdkToSelection(int selectedIndex) {
        // Does nothing for zero or one version. With several versions, the index must point into
        // sdkVersions, which the combo's selection index does because the combo shows that list.
        if (sdkVersions.size() > 1) {
            ISWToolsDataSdkInfo currentSdkVersion = (ISWToolsDataSdkInfo) sdkVersions.get(selectedIndex);
            if (currentSdkVersion != null) {
                sdkVersion.setValue(currentSdkVersion);
                String mcu = safeString(selectedMcu.getValue());
                loadCoresBySdkVersion(mcu, currentSdkVersion);
                // select different core if needed
                ProcessorCore newCore = SWToolsPlatform.findCoreOrGetMasterCore(cores, null);
                selectedCore.setValue(newCore != null ? newCore : ProcessorCore.CORE_NOT_SELECTED);

                // Refresh packages
                Collection<@NonNull PackageTriplet> newPackages = getPackagesForProcessor(mcu,
                        currentSdkVersion.getSdkVersion());
                // Packages are replaced only when the new list differs, so an unchanged list keeps
                // the user's package choice. PackageTriplet.equals compares all seven values.
                if (!packages.equals(newPackages)) {
                    packages.clear();
                    packages.addAll(newPackages);
                    if (packages.isEmpty()) {
                        // The same empty-name default placeholder as in processorSelectionChanged
                        // keeps the combo selectable.
                        packages.add(new PackageTriplet(selectedMcu.getValue()
                                .toString(), sdkVersion.getValue()
                                        .toString(),
                                "", "", Boolean.TRUE, Boolean.FALSE, Boolean.FALSE));
                    }
                    // select the default package
                    packages.stream()
                            .filter(p -> ((PackageTriplet) p).getThird()
                                    .booleanValue())
                            .findFirst()
                            .ifPresent(s -> selectedPackage.setValue((PackageTriplet) s));
                }
                // An SDK entry backed by a template carries its own file, so the MEX variant
                // follows the chosen version.
                if (currentSdkVersion instanceof ITemplateInfo) {
                    selectedMexVariant.setValue(((ITemplateInfo) currentSdkVersion).getRelFileName());
                }
            }
        }
    }

    /**
     * Create the name of configuration part
     * 
     * @param container parent of part
     */
    private void createNamePart(@NonNull Composite container) {
        Label name = new Label(container, SWT.NONE);
        name.setText(Messages.get().NewConfigDialog_ConfigName);

        GridData dataFirstName = new GridData();
        dataFirstName.grabExcessHorizontalSpace = true;
        dataFirstName.horizontalAlignment = GridData.FILL;
        dataFirstName.verticalAlignment = GridData.FILL;

        Text configName = new Text(container, SWT.BORDER);
        configName.setLayoutData(dataFirstName);
        SWTFactoryProxy.INSTANCE.setTestId(configName, "NewConfigurationNameText");

        IObservableValue<?> target = WidgetProperties.text(SWT.Modify)
                .observe(configName);
        // Typing in the field updates configurationName, and setting configurationName updates the
        // text.
        ctx.bindValue(target, configurationName);
        // Finishing is allowed only with a non-empty name and at least one selected MCU, board,
        // kit or template. The check runs on every text change, including changes that arrive
        // through the binding.
        configName.addListener(SWT.Modify, event -> {
            Object mcuValue = selectedMcu.getValue();
            Object boardValue = selectedBoard.getValue();
            Object kitValue = selectedKit.getValue();
            Object templValue = selectedTemplate.getValue();
            boolean isBoardSelected = (!isEmpty((String) boardValue)) && (boardValue != null);
            boolean isMcuSelected = (!isEmpty((String) mcuValue)) && (mcuValue != null);
            boolean isKitSelected = (!isEmpty((String) kitValue)) && (kitValue != null);
            boolean isTemplateSelected = (!isEmpty((String) templValue)) && (templValue != null);

            canFinishCallback.accept(
                    (!configName.getText()
                            .isEmpty())
                            && (isBoardSelected || isMcuSelected || isKitSelected
                                    || isTemplateSelected));
        });

        // Verify rejects the whole insertion if it contains any forbidden character: typing "*" or
        // pasting "a/b" inserts nothing.
        configName.addListener(SWT.Verify, event -> {
            for (int i = 0; i < INVALID_RESOURCE_CHARACTERS.length; i++) {
                if (event.text.indexOf(INVALID_RESOURCE_CHARACTERS[i]) >= 0) {
                    event.doit = false;
                    break;
                }
            }
        });
        // setText fires Modify, so the binding copies the old name into configurationName and the
        // finish state is recomputed.
        if (switchingProcessor) {
            String previousConfigName = safeString(SWToolsPlatform.getSharedConfigurationSingleton()
                    .getCommonConfig()
                    .getName());
            configName.setText(previousConfigName);
        }
    }

    /**
     * Create package part
     * 
     * @param container the parent container
     */
    private void createPackagePart(@Nullable Composite container) {
        Label packagesLabel = new Label(container, SWT.NONE);
        packagesLabel.setText(com.ralvelor.swtools.utils.Messages.get().SelectPackageDialog_SelectProcessorPackage);
        Composite packagesComposite = new Composite(Objects.requireNonNull(container), SWT.BORDER);
        packagesComposite.setLayout(new FillLayout());
        CCombo packagesCombo = new CCombo(packagesComposite, SWT.READ_ONLY);
        fixCComboBackGround(packagesCombo);
        ComboViewer cv = new ComboViewer(packagesCombo);
        cv.setContentProvider(new ObservableListContentProvider());
        cv.setLabelProvider(new LabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof PackageTriplet) {
                    // Packages show their UI text. When the NDA or deprecated flag is set, the
                    // matching messages are appended in parentheses, separated by a comma, e.g.
                    // "UI text (nda,deprecated)".
                    PackageTriplet triplet = (PackageTriplet) element;
                    // Add information for NDA requirement and deprecated
                    if (!triplet.isRequireNDA()
                            .booleanValue() && !triplet.isDeprecated()
                                    .booleanValue()) {
                        return triplet.getSecond();
                    } else {
                        ArrayList<@NonNull String> flags = new ArrayList<>();
                        if (triplet.isRequireNDA()
                                .booleanValue()) {
                            flags.add(Messages.get().ProcessorSelectionContainer_NDA);
                        }
                        if (triplet.isDeprecated()
                                .booleanValue()) {
                            flags.add(Messages.get().ProcessorSelectionContainer_Deprecated);
                        }
                        return triplet.getSecond() + " (" + join(flags, ",") + ")";
                    }
                } else {
                    return Objects.toString(element);
                }
            }
        });
        cv.setInput(packages);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.TOP).grab(true, false).hint(COMBO_WIDTH_HINT, -1)
                .applyTo(packagesComposite);

        SWTFactoryProxy.INSTANCE.setTestId(packagesCombo, "NewConfigurationPackage");

        IObservableValue<Object> targetCombo = ViewerProperties.singleSelection()
                .observe(cv);
        // The binding works both ways, so the default package chosen in code also appears selected
        // in the combo.
        ctx.bindValue(targetCombo, selectedPackage);

        // Enable logic
        IObservableValue<?> targetComboEnablement = WidgetProperties.enabled()
                .observe(packagesCombo);
        // ComputedValue re-evaluates when the observables read by these getters change. The
        // package combo and its label are enabled only for a plain processor selection, not for
        // boards or kits.
        IObservableValue<Boolean> modelEnablement = ComputedValue
                .create(() -> !isEmpty(getSelectedMcu()) && isEmpty(getSelectedBoard())
                        && isEmpty(getSelectedKit()));
        ctx.bindValue(targetComboEnablement, modelEnablement);
        IObservableValue<?> targetLabelEnablement = WidgetProperties.enabled()
                .observe(packagesLabel);
        ctx.bindValue(targetLabelEnablement, modelEnablement);
    }

    /**
     * Create core selection part
     * 
     * @param container
     */
    private void createCoreSelectionPart(@NonNull Composite container) {
        Label selCoreLabel = new Label(container, SWT.NONE);
        selCoreLabel.setText(Messages.get().NewConfigDialog_SelectCore_Label);
        Composite coresComposite = new Composite(container, SWT.BORDER);
        coresComposite.setLayout(new FillLayout());
        CCombo coresCombo = new CCombo(coresComposite, SWT.READ_ONLY);
        fixCComboBackGround(coresCombo);
        SWTFactoryProxy.INSTANCE.setTestId(coresCombo, "NewConfigurationCore");

        ComboViewer cv = new ComboViewer(coresCombo);
        cv.setContentProvider(new ObservableListContentProvider());
        cv.setLabelProvider(new LabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof ProcessorCore) {
                    return ((ProcessorCore) element).getName();
                } else {
                    return Objects.toString(element);
                }
            }
        });
        cv.setInput(cores);
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.TOP).grab(true, false).hint(COMBO_WIDTH_HINT, -1)
                .applyTo(coresComposite);

        IObservableValue<Object> targetCombo = ViewerProperties.singleSelection()
                .observe(cv);
        ctx.bindValue(targetCombo, selectedCore);

        // Enable logic
        IObservableValue<?> targetComboEnablement = WidgetProperties.enabled()
                .observe(coresCombo);
        // The core combo is enabled when a processor, board or kit is selected. Template rows also
        // enable it when their master tool name is non-empty, because it is stored as the MCU.
        IObservableValue<Boolean> modelEnablement = ComputedValue
                .create(() -> !isEmpty(getSelectedMcu()) || !isEmpty(getSelectedBoard())
                        || !isEmpty(getSelectedKit()));
        ctx.bindValue(targetComboEnablement, modelEnablement);
        IObservableValue<?> targetLabelEnablement = WidgetProperties.enabled()
                .observe(selCoreLabel);
        ctx.bindValue(targetLabelEnablement, modelEnablement);

    }

    /**
     * Gives the read-only CCombo the system list background colour.
     */
    private static void fixCComboBackGround(@NonNull Composite combo) {
        combo.setBackground(combo.getDisplay()
                .getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    }

    /**
     * Create combos for package, core and SDK version
     * 
     * @param container the parent container
     */
    private void createPackageCodeSdkVersionPart(@NonNull Composite container) {
        // Build order: select processor -> package -> core -> version
        Composite panel = new Composite(container, SWT.NONE);
        // The panel has three equal-width columns 15 pixels apart, holding package, core and SDK
        // version from left to right.
        panel.setLayout(GridLayoutFactory.fillDefaults().numColumns(3).equalWidth(true).margins(0, 0).spacing(15, 3)
                .create());
        panel.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
        // First column
        Composite firstCol = new Composite(panel, SWT.NONE);
        firstCol.setLayout(GridLayoutFactory.swtDefaults().margins(0, 0).create());
        firstCol.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        createPackagePart(firstCol);
        // Second column
        Composite secondCol = new Composite(panel, SWT.NONE);
        secondCol.setLayout(GridLayoutFactory.swtDefaults().margins(0, 0).create());
        secondCol.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        createCoreSelectionPart(secondCol);
        // Third column
        Composite thirdCol = new Composite(panel, SWT.NONE);
        thirdCol.setLayout(GridLayoutFactory.swtDefaults().margins(0, 0).create());
        thirdCol.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        createSdkVersionSelectionPart(thirdCol);
    }

    /**
     * Check if the sdk version combo is shown even when only one sdk version is available
     * 
     * @return <b>true</b> if the sdk version combo is visible for one option<br>
     *         <b>false</b> if not
     */
    boolean isVersionComboVisibleForOneOption() {
        // Returns true unless the property com.ralvelor.swtools.framework.hide.sdk.version is set
        // to true.
        return !SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.framework.hide.sdk.version");
    }

    /**
     * Allows to filter user templates form new config dialog
     * 
     * @param template process too be verified for visibility
     * @return <b>true</b> if the user template provided is visible<br>
     *         <b>false</b> if not
     */
    public boolean isTemplateVisible(@NonNull ITemplateInfo template) {
        // For every template type the result equals createFromTemplateAllowed.
        if (!createFromTemplateAllowed) {
            return false;
        }
        if (template.getTemplateType() != ITemplateInfo.TemplateType.ttTemplate) {
            return createFromTemplateAllowed;
        }
        return true;
    }

    /*
     * Load the configuration of a user template
     * param template the template to get configuration information
     * @return configuration of the template, null if it cannot be loaded
     */
    private static @Nullable ISharedConfiguration getTemplateMexConfig(@NonNull ITemplateInfo template) {
        assert template.getTemplateType() == ttTemplate : "allowed only for user templates";
        // The template file is looked up in the user templates directory under the template's
        // relative name.
        File preSetMex = new File(
                SupportedDerivativesForSwTools.getUserTemplatesDir() + File.separator + template.getRelFileName());
        return loadConfigurationFromFile(preSetMex);
    }

    /**
     * Check if item in tree is the selected item
     * 
     * @param tree the tree
     * @param item the item to compare to selected one
     * @return <b>true</b> if item is currently selected item<br>
     *         <b>false</b> if not
     */
    private static boolean isSelectedItem(Tree tree, TreeItem item) {
        TreeItem[] selection = tree.getSelection();
        if (selection.length > 0) {
            Object data = selection[0].getData();
            // Only processor master tool rows can match. Two rows count as the same item when id,
            // default part number, SDK version and family all agree, so the same MCU under another
            // SDK is a different row.
            if (data instanceof IProcessorMasterToolInfo && item.getData() instanceof IProcessorMasterToolInfo) {
                IProcessorMasterToolInfo selInfoElement = (IProcessorMasterToolInfo) data;
                IProcessorMasterToolInfo infoElement = (IProcessorMasterToolInfo) item.getData();

                if (selInfoElement != null && infoElement != null) {
                    if (selInfoElement.getId()
                            .equals(infoElement.getId())
                            && selInfoElement.getDefaultPartNumber()
                                    .equals(infoElement.getDefaultPartNumber())
                            && selInfoElement.getSdkVersion()
                                    .equals(infoElement.getSdkVersion())
                            && selInfoElement.getFamily()
                                    .equals(infoElement.getFamily())) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Allow or disallow user template usage
     * 
     * @param value the value of flag<br>
     *            <b>true</b> if user templates are visible<br>
     *            <b>false</b> if not
     */
    public void setCreateFromTemplateAllowed(boolean value) {
        createFromTemplateAllowed = value;
    }

    /**
     * Create an immutable copy of selection
     * 
     * @return immutable copy
     */
    public @NonNull IProcessorSelectionContainer getImmutableSelection() {

        // The values are read once here, so later clicks in the tree do not change the returned
        // object. isSwitchingProcessor and getOnlineDataInfo are the exceptions and still read the
        // live container.
        String mcuValue = getSelectedMcu();
        String boardValue = getSelectedBoard();
        String kitValue = getSelectedKit();
        String templateValue = getSelectedTemplate();
        String configurationNameValue = getConfigurationName();
        Object sdkVal = getSelectedSdkVersion();
        String sdk = getSelectedSdk();
        String selPackage = getSelectedPackage();
        ProcessorCore selCore = getSelectedCore();
        String selectedMexVariant = getSelectedMexVariant();

        return new IProcessorSelectionContainer() {

            @Override
            public boolean isSwitchingProcessor() {
                return ProcessorSelectionContainer.this.switchingProcessor;
            }

            @Override
            public @Nullable String getSelectedTemplate() {
                return templateValue;
            }

            @Override
            public @Nullable Object getSelectedSdkVersion() {
                return sdkVal;
            }

            @Override
            public @Nullable String getSelectedSdk() {
                return sdk;
            }

            @Override
            public @Nullable String getSelectedMcu() {
                return mcuValue;
            }

            @Override
            public @Nullable String getSelectedKit() {
                return kitValue;
            }

            @Override
            public @Nullable String getSelectedBoard() {
                return boardValue;
            }

            @Override
            public @Nullable String getConfigurationName() {
                return configurationNameValue;
            }

            @Override
            public @Nullable String getSelectedPackage() {
                return selPackage;
            }

            @Override
            public @Nullable ProcessorCore getSelectedCore() {
                return selCore;
            }

            @Override
            public @NonNull OnlineDataInfo getOnlineDataInfo() {
                return ProcessorSelectionContainer.this.onlineDataInfo;
            }

            @Override
            public @Nullable String getSelectedMexVariant() {
                return selectedMexVariant;
            }
        };
    }

    @Override
    public @Nullable String getSelectedSdk() {
        Object sdkVal = getSelectedSdkVersion();
        // Returns the plain version string of the chosen SDK entry. It returns null when nothing
        // is chosen or the value is not an SDK entry.
        if (sdkVal instanceof ISWToolsDataSdkInfo) {
            ISWToolsDataSdkInfo sdkInfo = (ISWToolsDataSdkInfo) sdkVal;
            return sdkInfo.getSdkVersion();
        }
        return null;
    }

    /**
     * Get the tree control
     * 
     * @return the tree control
     */
    public @NonNull FilteredTree getTree() {
        // processorFT exists only after createControls has run.
        assert processorFT != null;
        return processorFT;
    }

    /**
     * Set search header in correspondence to actual switching configuration
     */
    public void setSearchTitle() {
        String text;
        if (switchingProcessor) {
            text = Messages.get().NewConfigDialog_SearchForSwitch;
        } else {
            text = Messages.get().NewConfigDialog_Search;
        }
        // Requires createSearchPart to have created searchLabel.
        searchLabel.setText(text);
    }

    @Override
    public OnlineDataInfo getOnlineDataInfo() {
        return onlineDataInfo;
    }

    public void setSdkVersionFilter(String sdkVersionName) {
        // Lower-casing here and in sdkVersionFilter makes the match case-insensitive, so "abc"
        // matches an SDK named "SDK ABC". The argument must not be null.
        this.sdkVersionNameFilterText = sdkVersionName.toLowerCase();
        if (processorFT != null) {
            // The provider applies the filter again on refresh; UIJobHelper is given the tree's
            // display to run the refresh.
            UIJobHelper.runNowOrInJob(() -> processorFT.getViewer()
                    .refresh(), "Update Processor tree", processorFT.getDisplay());
        }
    }

    /**
     * Filter for pattern of processors
     */
    static class ProcessorPatternFilter extends PatternFilter {
        /*
         * This method checks if the node is end node in tree (has no children)
         * @param viewer eclipse viewer interface
         * @param element eclipse element
         * @return {@code true} is this is end node in tree
         *          <br> {@code false} if not
         */
        protected boolean isEndLeaf(@NonNull Viewer viewer, @NonNull Object element) {
            // Asks the viewer's tree content provider for the children; a null or empty array
            // counts as a leaf.
            Object[] children = ((ITreeContentProvider) ((AbstractTreeViewer) viewer).getContentProvider())
                    .getChildren(element);
            if (isNull(children) || (children.length == 0)) {
                return true;
            }
            return false;
        }

        /**
         * ProcessorNode rows group entries, such as the processors root and the series nodes, and
         * never count as finishable values.
         */
        protected boolean isNodeNotForFinish(Object element) {
            return element instanceof ProcessorNode;
        }

        /*
         * @see org.eclipse.ui.dialogs.PatternFilter#isLeafMatch(org.eclipse.jface.viewers.Viewer,
         * java.lang.Object)
         */
        @Override
        protected boolean isLeafMatch(Viewer viewer, Object element) {
            assert viewer != null;
            assert element != null;

            // Avoid to select family or group as final value into wizard
            if ((!isEndLeaf(viewer, element)) || (isNodeNotForFinish(element))) {
                // Inner nodes and grouping nodes use the default text match on their label.
                return super.isLeafMatch(viewer, element);
            }

            if (!(element instanceof ISWToolsDataFilterInfo)) {
                return super.isLeafMatch(viewer, element);
            }
            // A leaf that carries keywords matches when isAnyKeyWordMatch finds one that the
            // default match accepts. A processor can therefore be found by terms other than its
            // label.
            return ((ISWToolsDataFilterInfo) element).isAnyKeyWordMatch(w -> super.isLeafMatch(viewer, w));
        }

    }

    /**
     * Triplet to store selected package information
     * 
     * @extends Triplet first element is package type<br>
     * second element is ui text of package<br>
     * third element is default package
     */
    @NonNullByDefault
    static class PackageTriplet extends Triplet<@NonNull String, @NonNull String, @NonNull Boolean> {

        private String sdkVersion;

        private String mcu;

        private Boolean requireNDA;

        private Boolean deprecated;

        /**
         * Constructor
         * 
         * @param mcu
         * @param sdkVersion
         * @param aPackage part
         * @param uiText ui value
         * @param defaultPackage default (selected part)
         * @param requiresNDA
         * @param deprecated
         */
        public PackageTriplet(String mcu, String sdkVersion, String aPackage, String uiText, Boolean defaultPackage,
                Boolean requiresNDA, Boolean deprecated) {
            // First element is the package part name, second the UI text, third the default flag.
            // mcu, SDK version and the NDA and deprecated flags are kept beside them.
            super(aPackage, uiText, defaultPackage);
            this.mcu = mcu;
            this.sdkVersion = sdkVersion;
            this.requireNDA = requiresNDA;
            this.deprecated = deprecated;
        }

        /**
         * Get selected sdk version
         * 
         * @return
         */
        public String getSdkVersion() {
            return this.sdkVersion;
        }

        /**
         * Get selected mcu
         * 
         * @return
         */
        public String getMcu() {
            return this.mcu;
        }

        /**
         * Get require NDA flag for processor package
         * 
         * @return
         */
        public Boolean isRequireNDA() {
            return this.requireNDA;
        }

        /**
         * Get deprecated flag for processor package
         * 
         * @return
         */
        public Boolean isDeprecated() {
            return this.deprecated;
        }

        @Override
        public int hashCode() {
            // Computed as 31 * Triplet hash + Objects.hash of the four extra fields, so triplets
            // that are equal under equals also hash the same.
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result
                    + Objects.hash(this.deprecated, this.mcu, this.requireNDA, this.sdkVersion);
            return result;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            // Equal only when Triplet's own equality holds and mcu, SDK version and both flags
            // match. The packages.equals check in applySdkToSelection relies on this.
            if (!super.equals(obj)) {
                return false;
            }
            if (!(obj instanceof PackageTriplet)) {
                return false;
            }
            PackageTriplet other = (PackageTriplet) obj;
            if (Objects.equals(this.deprecated, other.deprecated) && Objects.equals(this.mcu, other.mcu)
                    && Objects.equals(this.requireNDA, other.requireNDA)
                    && Objects.equals(this.sdkVersion, other.sdkVersion)) {
                return true;
            }
            return false;
        }

    }

}
