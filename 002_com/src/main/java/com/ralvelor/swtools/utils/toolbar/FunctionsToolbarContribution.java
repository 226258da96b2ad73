/*
 * Builds a toolbar control made of a label and a searchable list of the tool functions that the
 * content provider of FunctionsToolBarManager supplies, and keeps it in step with the shared
 * configuration. Each refresh goes through update, which first refills the items and then applies
 * the colors, error decoration, selection and tooltip for the working function. A refresh is
 * triggered by a shared configuration change (through updateAsync), by a perspective activation,
 * or by a SharedController event sent by another originator. Picking an entry makes that function
 * the working one and broadcasts an event whose originator is the combo.
 */
package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.controller.shared.SharedController;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tools.IToolFunction;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/**
 * Main combos toolbar contribution class that use for the SwTools products.
 * <p>
 * This contribution is polymorphous class that can be used for any tools job. It use extension points to add
 * {@link IToolFunction} configurations that should be displayed in the toolbar combo.
 * </p>
 * <p>
 * It also listen on {@link ISharedConfiguration} state changing and update itself if necessary
 * </p>
 * 
 */
@SuppressWarnings("boxing")
public class FunctionsToolbarContribution extends WorkbenchWindowControlContribution {

    /**
     * Main combo control
     */
    InstantSearchList combo;

    /**
     * Built once in the constructor, so the same instance is added in createControl and removed on
     * dispose.
     */
    @NonNull
    SharedConfigurationAdapter sharedConfigAdapter;
    /**
     * Kept in a field so that the dispose listener removes the very object that was added to the
     * window.
     */
    @NonNull
    IPerspectiveListener perspectiveListener;
    /**
     * Process-wide configuration; its isEmpty state makes every update path show the "not
     * selected" message instead of functions.
     */
    @NonNull
    final ISharedConfiguration sharedConfigurationSingleton =
        SharedConfigurationFactory.getSharedConfigurationSingleton();

    /**
     * Default constructor. Do the initialization and create all listeners
     */
    public FunctionsToolbarContribution() {
        // Only the listener objects are created here; none is registered until createControl runs.
        sharedConfigAdapter = createSharedConfigAdapter();
        perspectiveListener = createPerspectiveListener();
    }

    @Override
    protected Control createControl(Composite parent) {

        // This is paired with the removal in the parent's dispose listener below; without that
        // removal the singleton would keep calling back into a disposed contribution.
        sharedConfigurationSingleton.addListener(sharedConfigAdapter);

        // This throws NullPointerException when no workbench window is active, so the control can
        // only be built while a window is active.
        IWorkbenchWindow window = Objects.requireNonNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
        window.addPerspectiveListener(perspectiveListener);

        // This unhooks both listeners when the toolbar's parent goes away, which balances the
        // registrations made each time createControl runs.
        parent.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent e) {
                window.removePerspectiveListener(perspectiveListener);
                sharedConfigurationSingleton.removeListener(sharedConfigAdapter);
            }
        });

        // Two-column grid with no margins: the label goes in the first column and the combo fills
        // the second.
        Composite comboComposite = createComboComposite(parent);

        Label functionalGroupLabel = new Label(comboComposite, SWT.WRAP);
        GridData functionLayout = new GridData(SWT.LEFT, SWT.CENTER, false, true);

        functionalGroupLabel.setLayoutData(functionLayout);
        functionalGroupLabel.setText(Messages.get().FunctionsToolbarContribution_FunctionsLabel);

        // The two strings are passed through to InstantSearchList unchanged.
        combo =
            new InstantSearchList(comboComposite, SWT.BORDER, "functions_instant_search_shell",
                "functions_instant_search_tree");

        final GridData comboLayout = new GridData(SWT.FILL, SWT.CENTER, true, true);

        // The horizontal indent leaves room at the left for the decoration that updateComboState
        // places at SWT.LEFT | SWT.TOP.
        int decoratorWidth = ToolsImages.getStatusDecoratorImg(2).getBounds().width;
        comboLayout.horizontalIndent = decoratorWidth;
        // Width is 31 character widths plus the decorator width; for example 217 px of characters
        // and an 8 px image give a hint of 225 px.
        comboLayout.widthHint =
            FontFactory.getWitdhOfCharsInPixels(combo, 31) + decoratorWidth;

        combo.setLayoutData(comboLayout);

        assert combo != null;
        SWTFactoryProxy.INSTANCE.setTestId(combo, "toolbarFunctionCombo"); //$NON-NLS-1$

        // The first fill runs before the listeners are attached, so that filling the combo does
        // not reach the selection handler.
        update();
        addCombosChangeListener();
        addSharedControllerListener();

        return comboComposite;

    }

    private @NonNull SharedConfigurationAdapter createSharedConfigAdapter() {
        return new SharedConfigurationAdapter() {

            @Override
            public void configurationChanged(ISharedConfiguration sharedConfiguration,
                IConfigChangeContext changeContext) {
                // Configuration events may arrive on any thread, so the refresh is marshalled to
                // the UI thread instead of touching widgets here.
                updateAsync();
            }

            @Override
            public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
                @NonNull ConfigChangeReason reason) {
                updateAsync();
            }
        };
    }

    private @NonNull IPerspectiveListener createPerspectiveListener() {
        return new IPerspectiveListener() {

            // Only activation matters; other perspective changes are ignored.
            @Override
            public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
            }

            @Override
            public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
                // This runs directly on the calling thread, without going through updateAsync.
                FunctionsToolbarContribution.this.update();
            }
        };
    }

    private static @NonNull Composite createComboComposite(@NonNull Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, /* equalWidth= */false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        return composite;
    }

    @Override
    public String getId() {
        return "functionToolbarContribution"; //$NON-NLS-1$
    }

    /**
     * The combo will be update on the fly
     */
    @Override
    public boolean isDynamic() {
        // allow update on the fly in local toolbar
        return true;
    }

    /**
     * Update combo state to reflect active configuration state
     */
    void updateComboState() {

        // This works on a local reference to the field for the rest of the method.
        InstantSearchList locCombo = combo;

        if (locCombo.isDisposed()) {
            return;
        }

        // The decoration is created lazily on the first state update and reused later; only its
        // description and image change.
        if (!ControlDecorationUtils.hasDecorator(locCombo)) {
            ControlDecorationUtils.createErrorDecoration(locCombo, SWT.LEFT | SWT.TOP);
        }

        // Without a configuration the combo is forced into the error colors with the "not
        // selected" text, and the method stops before the content provider is consulted.
        if (sharedConfigurationSingleton.isEmpty()) {

            locCombo.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG"));
            locCombo.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));

            ControlDecorationUtils.setDescription(locCombo,
                Messages.get().FunctionsToolbarContribution_McuNotSelected);
            ControlDecorationUtils.updateControlDecoration(locCombo,
                ToolsImages.getStatusDecoratorImg(2));
            // Returning here skips the selection and tooltip, which have no working function to
            // describe.
            return;
        }

        // A null provider leaves the combo in whatever state it last had.
        IToolbarContentProvider contentProvider =
            FunctionsToolBarManager.getInstance().getContentProvider();
        if (contentProvider == null) {
            return;
        }

        IToolFunction activeConfig = contentProvider.getFunctionManager().getWorkingFunction();

        Color fgColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG");
        Color bgColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG");
        String description = null;
        Image image = null;

        // An error takes precedence: when both messages are set, only the error colors and text
        // are shown.
        String errorMsg = activeConfig.getError();
        String warningMsg = activeConfig.getWarning();

        if (errorMsg != null) {
            fgColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG");
            bgColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG");
            description = errorMsg;
            image = ToolsImages.getStatusDecoratorImg(2);
        } else if (warningMsg != null) {
            fgColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.warning_FG");
            description = warningMsg;
            image = ToolsImages.getStatusDecoratorImg(1);
        }

        // With neither message, the description and image are both null, which clears any earlier
        // decoration.
        ControlDecorationUtils.setDescription(locCombo, description);
        ControlDecorationUtils.updateControlDecoration(locCombo, image);

        // The working function is found among the items by name, so this relies on
        // updateComboContent having already loaded the current names.
        locCombo.select(activeConfig.getName());
        locCombo.setForeground(fgColor);
        locCombo.setBackground(bgColor);
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(locCombo, ToolTipableFormatter.getToolTipText(activeConfig));

    }

    /**
     * Update combo to new contents
     */
    public void update() {

        // The field is null until createControl runs, and perspective or controller events can
        // arrive before that or after disposal.
        if ((combo == null) || combo.isDisposed()) {
            return;
        }

        // Content comes first so that the state step can select the working function among the
        // fresh items.
        updateComboContent();
        updateComboState();

        Composite parentComposite = combo.getParent();
        // On macOS the parent is explicitly redrawn after the change.
        if (OSDetect.isMac() && (parentComposite != null)) {
            parentComposite.redraw();
        }
    }

    /**
     * Update combo content to reflect available {@link IToolFunction} configurations for the current shared
     * configuration
     */
    void updateComboContent() {

        // This returns before the empty-configuration branch, so a missing provider leaves even
        // the placeholder item unset.
        IToolbarContentProvider contentProvider =
            FunctionsToolBarManager.getInstance().getContentProvider();
        if (contentProvider == null || combo.isDisposed()) {
            return;
        }

        // A single placeholder entry, hint and tooltip all carry the same message.
        if (sharedConfigurationSingleton.isEmpty()) {
            combo.setItems(new String[] {
                Messages.get().FunctionsToolbarContribution_McuNotSelected });
            combo.setMessage(Messages.get().FunctionsToolbarContribution_McuNotSelected);
            combo.setToolTipText(Messages.get().FunctionsToolbarContribution_McuNotSelected);
            return;
        }

        List<? extends @NonNull IToolFunction> cfgs = contentProvider.getFunctionManager().getFunctions();

        int size = cfgs.size();
        String[] values = new String[size];
        // The status sets and the hint map are keyed by display name, so functions that share a
        // name share one status, and the last one's hint wins.
        HashSet<@NonNull String> errorItems = new HashSet<>();
        HashSet<@NonNull String> warningItems = new HashSet<>();
        HashMap<String, String> hintItems = new HashMap<>();

        // Error beats warning per function, which matches the precedence used in updateComboState.
        for (int i = 0; i < size; i++) {
            String name = cfgs.get(i).getName();
            values[i] = name;
            String error = cfgs.get(i).getError();
            String warning = cfgs.get(i).getWarning();
            if (error != null) {
                errorItems.add(name);
            } else if (warning != null) {
                warningItems.add(name);
            }
            hintItems.put(name, ToolTipableFormatter.getToolTipText(cfgs.get(i)));

        }
        combo.setItems(values);
        Image errorImage = ToolsImages.getStatusIcon(2);
        Image warningImage = ToolsImages.getStatusIcon(1);

        // The lambda captures this refresh's sets, so status icons stay valid until the next
        // updateComboContent replaces the provider; a name in neither set gets no icon.
        combo.setStatusItemProvider(it -> {
            Image img = null;
            if (errorItems.contains(it)) {
                img = errorImage;
            } else if (warningItems.contains(it)) {
                img = warningImage;
            }

            return img;
        });

        // Tooltips are attached after setItems, one per name; a name whose hint is null gets none.
        for (String value : values) {
            assert value != null;
            String hint = hintItems.get(value);
            if (hint != null) {
                combo.addItemToolTip(value, hint);
            }
        }
    }

    private void addCombosChangeListener() {
        // Selection is ignored while no configuration is loaded, because the only item then is the
        // placeholder message.
        combo.addListener(SWT.Selection, (e) -> {
            if (sharedConfigurationSingleton.isEmpty()) {
                return;
            }
            IToolbarContentProvider contentProvider = FunctionsToolBarManager.getInstance().getContentProvider();
            if (contentProvider == null) {
                return;
            }
            Collection<? extends @NonNull IToolFunction> functions =
                contentProvider.getFunctionManager().getFunctions();

            // The function is matched by its exact name against the combo text; if no function has
            // that text, the result is null and nothing changes.
            IToolFunction selectedFunction = (IToolFunction) CollectionsUtils.nullableOptionalGet(
                functions.stream().filter((x) -> x.getName().equals(combo.getText())).findFirst());

            IToolFunction currentFunction = contentProvider.getFunctionManager().getWorkingFunction();

            // Choosing the entry that is already working does nothing, which avoids broadcasting
            // redundant events.
            if ((selectedFunction != null) && (!currentFunction.getName().equals(selectedFunction.getName()))) {
                contentProvider.getFunctionManager().setWorkingFunction(selectedFunction);
                updateComboState();
                // The combo is set as originator so that this contribution's own controller
                // listener does not refresh it again.
                SharedController.getInstance()
                    .handleEvent(new ToolEvent.Builder(1).setOriginator(combo).build());
            }

        });
    }

    private void addSharedControllerListener() {
        IEventListener sharedControllerListener = new IEventListener() {

            @Override
            public void handle(@NonNull ToolEvent event) {
                // Events without an originator are ignored, as are events that this combo sent.
                if ((event.originator != null) && !event.originator.equals(combo)) {
                    FunctionsToolbarContribution.this.update();
                }
            }
        };
        SharedController.getInstance().addListener(-1, sharedControllerListener);
        // The controller outlives the combo, which each toolbar rebuild creates anew.
        combo.addDisposeListener(e -> SharedController.getInstance().removeListener(sharedControllerListener));
    }

    /**
     * It can be called from any thread; the disposal check here only decides whether to schedule,
     * because update checks again when it actually runs.
     */
    void updateAsync() {
        if ((combo != null) && !combo.isDisposed()) {
            Display currentDisplay = combo.getDisplay();
            if (currentDisplay != null) {
                // asyncExec queues the update to run later on the display's UI thread, and this
                // call returns without waiting for it.
                currentDisplay.asyncExec(this::update);
            }
        }
    }

}
