/*
 * Shows the global options of the project selected when the view was built, as editable controls,
 * and writes each edit back to that project. createPartControl sets up the base composite and a GC
 * for measuring text, caches a width correction, builds the controls, then listens for shared
 * configuration reloads. recreateOptions throws away the previous scrolled tree and rebuilds it:
 * ungrouped options come first, then one expanded section per group name, and all of them share
 * two column widths measured across every option. Each control's listener updates its option and
 * marks the project dirty and invalidated. dispose removes the listener and releases the GC.
 */
package com.ralvelor.swtools.mux.view.miscellaneous;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ExpandableSection;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.globaloptions.IGlobalOption;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionBool;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionEnum;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionEnumItem;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionString;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptions;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.utils.view.ToolView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;

public class MiscellaneousView extends ToolView {

    public static final String ID = "com.ralvelor.swtools.mux.MiscellaneousView";
    private static final Logger LOGGER = LogManager.getLogger(MiscellaneousView.class);
    /**
     * The project is taken once in the constructor and never reassigned. When it is null no
     * options are shown and edits notify nobody.
     */
    @Nullable
    private ProjectPEclient project = null;

    /**
     * Created in the constructor, added to the shared configuration in createPartControl and
     * removed in dispose.
     */
    @Nullable
    SharedConfigurationAdapter sharedConfigurationAdapter = null;

    /**
     * Root of the option controls currently shown; disposed and replaced on every rebuild.
     */
    @Nullable
    ScrolledComposite scrolledComposite = null;

    /**
     * Stays null until createPartControl runs, so reload callbacks and recreateOptions do nothing
     * before then.
     */
    @Nullable
    Composite defaultComposite = null;

    /**
     * Bound to defaultComposite and used only by calculateWidth; while it is null, every measured
     * width is 0.
     */
    @Nullable
    GC gc = null;

    /**
     * Cached pixel difference between an InstantSearchList and a Text showing the same string,
     * computed on first use by getTextWidthCompensation.
     */
    @Nullable
    Integer textWidthCompensation = null;

    /**
     * Pixel floors for the label column and the value column; the value column is also capped at
     * 400.
     */
    private static final int FISRT_COL_MIN_WIDTH = 80;
    private static final int SECOND_COL_MIN_WIDTH = 60;
    private static final int SECOND_COL_MAX_WIDTH = 400;
    /**
     * Second column width used when any string option is present.
     */
    private static final int STRING_PREFERED_WIDTH_WIDTH = 200;

    public MiscellaneousView(){
        project = (ProjectPEclient) FoldableMUXViewCreator.getInstance().getSelectedProject();
        sharedConfigurationAdapter = new SharedConfigurationAdapter() {
            @Override
            public void configurationReloaded(ISharedConfiguration sharedConfig, ConfigChangeReason reason) {
                // Reloads that arrive before the part control exists are ignored; otherwise the
                // rebuild is posted through UIJobHelper as a UI job instead of running inline.
                if (defaultComposite != null) {
                    UIJobHelper.runUIJobSystem(() -> recreateOptions());
                }
            }

        };
    }

    @Override
    public void createPartControl(Composite parent) {
        // Kept both as a local and in the field, because the later steps read the field.
        final Composite composite = defaultComposite = createDefaultComposite(parent);
        SWTFactoryProxy.INSTANCE.setTestId(defaultComposite, "pinsMiscellaneousView");

        // FillLayout lets the single scrolled composite fill the whole view.
        composite.setLayout(new FillLayout());
        // The GC must exist before recreateOptions, because the column widths are measured through
        // it; without it they would drop to the 80 and 60 floors.
        this.gc = new GC(composite);
        // Called here only to fill the cache. It builds a temporary composite inside
        // defaultComposite, so it has to run after that field is set.
        getTextWidthCompensation();
        recreateOptions();

        // Registered after the first build, so every reload callback rebuilds a view that already
        // exists.
        registerListeners();
    }

    private void recreateOptions() {
        Composite container = this.defaultComposite;
        if (container == null) {
            return;
        }

        // The old tree is disposed before the options are checked, so a project without options
        // leaves the view empty.
        if (this.scrolledComposite != null) {
            this.scrolledComposite.dispose();
        }

        final IGlobalOptions globalOptions = this.project != null ? this.project.getGlobalOptions() : null;
        if (globalOptions == null) {
            return;
        }
        // Create scrolled composite
        final ScrolledComposite scrolled = this.scrolledComposite = new ScrolledComposite(container, SWT.V_SCROLL | SWT.H_SCROLL);
        scrolled.setExpandHorizontal(true);
        scrolled.setExpandVertical(true);
        scrolled.setLayout(new FillLayout());

        Composite mainComposite = new Composite(scrolled, SWT.NONE);
        scrolled.setContent(mainComposite);
        mainComposite.setLayout(createCompositeLayout());

        // Groups the options by group name after passing it through safeString; the key ""
        // collects the ungrouped options, which are laid out directly in the main grid.
        CollectionMap<String, IGlobalOption<?>> optionsMap = CollectionMap.createLinkedHashMapArrayList();
        globalOptions.getOptions().forEach(o -> optionsMap.add(UtilsText.safeString(o.getGroupName()), o));
        String noGroupKey = "";
        // safeCollection covers the case where no option is ungrouped and the map has no entry for
        // that key.
        Collection<IGlobalOption<?>> noGroupOptions = CollectionsUtils.safeCollection(optionsMap.get(noGroupKey));
        // Both widths are computed over all options, not per group, so the columns line up across
        // every section.
        int firstColWidth = calculateFirstColumnWidth(globalOptions);
        int secondColWidth = calculateSecondColumnWidth(globalOptions);
        noGroupOptions.forEach(o -> createOptionControl(mainComposite, o, firstColWidth, secondColWidth));
        // Removing the key stops the ungrouped options from showing up a second time as a section
        // in the loop below.
        optionsMap.remove(noGroupKey);

        for (Map.Entry<String, Collection<IGlobalOption<?>>> entry : optionsMap.entrySet()) {
            final String groupName = entry.getKey();
            final Collection<IGlobalOption<?>> groupOptions = entry.getValue();
            // Each section spans both columns of the main grid and holds its own two-column grid.
            ExpandableSection group = new ExpandableSection(mainComposite, groupName, ExpandableSection.Status.EXPANDED, SWT.BORDER);
            group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
            Composite groupComposite = group.getContent();
            groupComposite.setLayout(createCompositeLayout());
            groupOptions.forEach(o -> {
                createOptionControl(groupComposite, o, firstColWidth, secondColWidth);
                group.layout();
            });
        }

        container.layout();
        // The content's preferred size is the minimum size, so scrollbars appear once the view
        // gets smaller than the content; -1 is SWT.DEFAULT.
        scrolled.setMinSize(scrolled.computeSize(-1, -1));
    }

    /**
     * Label column width is the widest label of a string or enum option, with a floor of 80. For
     * example, labels of 50 and 120 pixels give 120. Boolean options are skipped because a
     * checkbox spans both columns and carries its own text.
     */
    private int calculateFirstColumnWidth(IGlobalOptions globalOptions) {
        final Collection<IGlobalOption<?>> options = globalOptions.getOptions();
        final AtomicInteger maxWidth = new AtomicInteger(FISRT_COL_MIN_WIDTH);

        options.forEach(option -> {
            if (option instanceof IGlobalOptionString || option instanceof IGlobalOptionEnum) {
                maxWidth.set(Math.max(maxWidth.get(), calculateWidth(option.getLabel())));
            }
        });
        return maxWidth.get();
    }

    /**
     * A string option raises the running maximum to at least 200, and enum labels can widen it
     * further in any order. For example, enum label 300 then string gives 300;
     * string then enum label 300 gives 300. The result is capped at 400.
     */
    private int calculateSecondColumnWidth(IGlobalOptions globalOptions) {
        final Collection<IGlobalOption<?>> options = globalOptions.getOptions();
        final AtomicInteger maxWidth = new AtomicInteger(SECOND_COL_MIN_WIDTH);

        options.forEach(option -> {
            if (option instanceof IGlobalOptionString) {
                maxWidth.set(Math.max(maxWidth.get(), STRING_PREFERED_WIDTH_WIDTH));
            } else if (option instanceof IGlobalOptionEnum) {
                ((IGlobalOptionEnum) option).getItems().forEach(item -> {
                    // Item labels are measured in pixels through the GC; createComboBox later adds
                    // a fixed 25 on top of this width.
                    maxWidth.set(Math.max(maxWidth.get(), calculateWidth(item.getLabel())));
                });
            }
        });
        return Math.min(maxWidth.get(), SECOND_COL_MAX_WIDTH);
    }

    /**
     * Measures, once, how much wider an InstantSearchList is than a Text holding the same string.
     * Text fields add this to their width hint so that they line up with combos. Returns 0 without
     * caching when the base composite is missing.
     */
    private int getTextWidthCompensation() {
        Integer width = this.textWidthCompensation;
        if (width == null) {
            Composite container = this.defaultComposite;
            if (container == null) {
                return 0;
            }
            // Temporary probe widgets; they are disposed right after measuring, so they never stay
            // in the view.
            Composite composite = new Composite(container, SWT.NONE);
            composite.setLayout(new GridLayout(2, false));

            String testString = "dummy";
            final Text text = new Text(composite, SWT.NONE);
            text.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
            text.setText(testString);
            int textSize = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;

            int comboSize = 0;
            final InstantSearchList combo = new InstantSearchList(composite, SWT.BORDER);
            combo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
            combo.setItems(new String[] { testString });
            combo.setText(testString);
            // The border width is subtracted on both sides, so the border added to real combos is
            // not counted twice.
            comboSize = combo.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x - 2 * combo.getBorderWidth();

            // For example, a combo of 95 pixels with a border of 2, giving 91, against a text of
            // 40 pixels gives 51.
            this.textWidthCompensation = width = comboSize - textSize;
            composite.dispose();
        }
        assert width != null;
        return width;
    }

    /**
     * Returns the pixel width of the text in the GC's current font. With no GC (before
     * createPartControl or after dispose) it returns 0, so the column minimums apply.
     */
    private int calculateWidth(String text) {
        final GC graphics = this.gc;
        if (graphics != null) {
            return graphics.textExtent(text).x;
        }
        return 0;
    }

    private static Layout createCompositeLayout() {
        return new GridLayout(2, false);
    }

    /**
     * Each option takes exactly two grid cells: a label plus a value control, or one checkbox
     * spanning both. An unknown option type is logged and adds no widgets, so the grid stays
     * aligned.
     */
    private void createOptionControl(Composite parent, IGlobalOption<?> option, int firstColWidth, int secondColWidth) {
        if (option instanceof IGlobalOptionBool) {
            createCheckBox(parent, (IGlobalOptionBool) option);
        } else if (option instanceof IGlobalOptionString) {
            createText(parent, (IGlobalOptionString) option, firstColWidth, secondColWidth);
        } else if (option instanceof IGlobalOptionEnum) {
            createComboBox(parent, (IGlobalOptionEnum) option, firstColWidth, secondColWidth);
        } else {
            LOGGER.severe(MessageFormat.format("Could not create control for global option {0} of {1}", option.getId(), option.getClass()));
        }
    }

    private void createText(Composite parent, final IGlobalOptionString option, int firstColWidth, int secondColWidth) {
        final Label label = new Label(parent, SWT.NONE);
        final GridData labelGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        labelGridData.widthHint = firstColWidth;
        label.setLayoutData(labelGridData);
        SWTFactoryProxy.INSTANCE.setTestId(label, new StringBuilder("pinsMiscellaneousLabel").append(option.getId()).toString());
        label.setText(option.getLabel());
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(label, option.getDescription());

        final Text text = new Text(parent, SWT.BORDER);
        SWTFactoryProxy.INSTANCE.setTestId(text, new StringBuilder("pinsMiscellaneousLabelText").append(option.getId()).toString());

        final GridData textGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        // Unlike combos, text fields are widened by the measured compensation so both kinds of
        // control end up the same width.
        textGridData.widthHint = secondColWidth + getTextWidthCompensation();
        text.setLayoutData(textGridData);

        // The initial value is set before the listener is attached; SWT fires Modify on setText,
        // so the reverse order would write the value back and dirty the project on build.
        text.setText(option.getValue());

        text.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                // Runs on every keystroke, so each character typed marks the project dirty and
                // invalidates it again.
                option.setValue(text.getText());
                MiscellaneousView.this.notifyProject();
            }
        });
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(text, option.getDescription());
    }

    private void createComboBox(Composite parent, final IGlobalOptionEnum option, int firstColWidth, int secondColWidth) {
        final Label label = new Label(parent, SWT.NONE);
        final GridData labelGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        SWTFactoryProxy.INSTANCE.setTestId(label, new StringBuilder("pinsMiscellaneousLabel").append(option.getId()).toString());
        labelGridData.widthHint = firstColWidth;
        label.setLayoutData(labelGridData);
        label.setText(option.getLabel());
        label.setSize(firstColWidth, label.getSize().y);
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(label, option.getDescription());

        final InstantSearchList combo = new InstantSearchList(parent, SWT.BORDER);
        final GridData comboGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        SWTFactoryProxy.INSTANCE.setTestId(combo, new StringBuilder("pinsMiscellaneousLabelCombo").append(option.getId()).toString());
        // A fixed 25 is added here, not the measured compensation used by text fields.
        comboGridData.widthHint = secondColWidth + 25;
        combo.setLayoutData(comboGridData);

        final List<IGlobalOptionEnumItem> items = option.getItems();
        List<String> itemLabels = new ArrayList<>();
        for (IGlobalOptionEnumItem item : items) {
            itemLabels.add(item.getLabel());
        }
        combo.setItems(itemLabels.toArray(new String[] {}));

        String initialText = "";
        final String initialId = option.getValue();
        // The option value is compared with item ids to find the label to show. The last matching
        // item wins, and no match leaves the combo text blank. Each item's description is also
        // registered as a per-item tooltip.
        for (IGlobalOptionEnumItem item : option.getItems()) {
            if (initialId.equals(item.getId())) {
                initialText = item.getLabel();
            }
            combo.addItemToolTip(item.getLabel(), item.getDescription());
        }
        combo.setText(initialText);

        combo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The new value is set from the selected label text, not from an item id, through
                // setValueWithLabel.
                option.setValueWithLabel(UtilsText.safeString(e.text));
                MiscellaneousView.this.notifyProject();
            }
        });

        SWTFactoryProxy.INSTANCE.setHtmlTooltip(combo, option.getDescription());
    }

    private void createCheckBox(Composite parent, final IGlobalOptionBool option) {
        final Button checkBox = new Button(parent, SWT.CHECK);

        // The checkbox spans both grid columns and shows the option label as its own text.
        final GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
        checkBox.setLayoutData(gridData);

        SWTFactoryProxy.INSTANCE.setTestId(checkBox, new StringBuilder("pinsMiscellaneousLabelCheckbox").append(option.getId()).toString());

        // The stored value is applied before the listener is attached, so building the view does
        // not notify the project.
        checkBox.setSelection(option.getValue());
        checkBox.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                option.setValue(checkBox.getSelection());
                MiscellaneousView.this.notifyProject();
            }
        });

        checkBox.setText(option.getLabel());
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(checkBox, option.getDescription());
    }

    /**
     * Marks the current project dirty and calls invalidate(true); does nothing when the view has
     * no project.
     */
    private void notifyProject() {
        ProjectPEclient currentProject = project;
        if (currentProject != null) {
            currentProject.setDirty();
            currentProject.invalidate(true);
        }
    }

    /**
     * The same shared configuration singleton is used here and in unregisterListeners, so the
     * adapter that is added is the one that gets removed.
     */
    private void registerListeners() {
        final SharedConfigurationAdapter adapter = this.sharedConfigurationAdapter;
        if (adapter != null) {
            final ISharedConfiguration sharedConfiguration = SWToolsPlatform.getSharedConfigurationSingleton();
            sharedConfiguration.addListener(adapter);
        }
    }

    private void unregisterListeners() {
        final SharedConfigurationAdapter adapter = this.sharedConfigurationAdapter;
        if (adapter != null) {
            final ISharedConfiguration sharedConfiguration = SWToolsPlatform.getSharedConfigurationSingleton();
            sharedConfiguration.removeListener(adapter);
        }
    }

    /**
     * The listener is removed first so a later reload cannot schedule a rebuild of a disposed
     * view. The field is cleared so any later width measurement returns 0 instead of using a
     * disposed GC.
     */
    @Override
    public void dispose() {
        unregisterListeners();
        final GC graphics = this.gc;
        if (graphics != null) {
            graphics.dispose();
            this.gc = null;
        }
        super.dispose();
    }

}
