/*
 * Shows the current functional group's component instances as tiles grouped by category, with a
 * filter field, an add button and an initialization-order button above the tile viewer.
 * createPartControl builds the widgets, gets the tile data from createTilesData, and connects a
 * selection listener, a label provider and a name filter to the TileViewer. Typing updates
 * filterString and causes a repaint-only refresh, at once under RAP and otherwise through a
 * DelayedExecution. Controller events rebuild the tile data when any of them is a CHANGE event,
 * and validation changes only repaint. The static getTooltipText builds the HTML tooltips, and the
 * validation listener is added at the end of createPartControl and removed in dispose.
 */
package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.tileviewer.ITileLabelProvider;
import com.ralvelor.swtools.common.ui.utils.tileviewer.ITileSelectionListenerData;
import com.ralvelor.swtools.common.ui.utils.tileviewer.TileCategoryData;
import com.ralvelor.swtools.common.ui.utils.tileviewer.TileItemData;
import com.ralvelor.swtools.common.ui.utils.tileviewer.TileViewer;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;
import com.ralvelor.swtools.common.utils.runtime.DelayedExecution;
import com.ralvelor.swtools.common.utils.runtime.IDelayedActionExecutor;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.dialogs.initializationorder.InitializationOrderDialog;
import com.ralvelor.swtools.periphs.gui.dialogs.initializationorder.InitializationOrderDialogProperties;
import com.ralvelor.swtools.periphs.model.config.ComponentConfig;
import com.ralvelor.swtools.periphs.model.data.Categories;
import com.ralvelor.swtools.resourcetables.model.config.ChildValidationHelper;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.data.Category;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.resourcetables.model.validation.ValidationHelper;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.engine.ValidationProblemListenerAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Generic view for components
 */
public class ComponentsView extends APeriphsViewBase {
    
    /**
     * Id of the synthetic catch-all category built by createOtherCategory. categorySelected
     * compares a category's id with it to choose the "no matching category" query instead of the
     * per-category query, so any category whose id equals this value is treated as the catch-all.
     */
    @NonNull
    private static final String CATEGORY_OTHER_ID = "other";
    
    /**
     * Display name of the catch-all category, read once when the class loads and passed through
     * safeString.
     */
    @NonNull
    private static final String CATEGORY_OTHER_UI_NAME = UtilsText.safeString(Messages.get().ComponentsView_CategoryOther_UiName);
    /**
     * Description of the catch-all category, also read once when the class loads; the category
     * tooltip shows it.
     */
    @NonNull
    private static final String CATEGORY_OTHER_DESCRIPTION = UtilsText.safeString(Messages.get().ComponentsView_CategoryOther_Description);

    /**
     * view id
     */
    @NonNull
    public static final String ID = "com.ralvelor.swtools.periphs.gui.view.componentsView";

    /**
     * Assigned in createPartControl, so it stays null until the part control exists.
     */
    @Nullable
    Composite mainComposite;

    /**
     * Current filter text, which the viewer filter reads for every item. The modify listener
     * replaces it only when the new text differs from it.
     */
    @NonNull
    String filterString = "";

    /**
     * Null until createPartControl creates the viewer, which is why every refresh path checks it
     * before use.
     */
    @Nullable
    TileViewer tileViewer;

    /** UI element to enter text to filter components with */
    @Nullable
    private Text filterText;
    
    /**
     * The parameter determining the time how often the refresh of view can be performed 
     * because not every keystroke change can lead to view refresh
     */
    public static final int DELAYED_EXECUTION_TIMEOUT = 1000;
    
    /**
     * Suffix used for copied component
     */
    public static final String SUFFIX_COPY = "_copy";

    /**
     * Repaints the existing tiles when validation problems change, because tile colours, icons and
     * tooltips depend on problem levels. It is registered at the end of createPartControl and
     * unregistered in dispose.
     */
    @NonNull
    private ValidationProblemListenerAdapter validationsListener = new ValidationProblemListenerAdapter() {
        
        @Override public void validationProblemsChanged(Collection<@NonNull IValidationProblem> problems) {
            // Reads the field into a local once, so the null check, the disposed check and the
            // refresh all use the same reference.
            TileViewer tileViewerLoc = tileViewer;
            if (tileViewerLoc != null && !tileViewerLoc.getControl().isDisposed()) {
                tileViewerLoc.refresh();
            }
        };
        
    };

    /**
     * Builds one row holding the filter text and two push buttons, with the tile viewer under it
     * spanning all three columns. The viewer is stored in tileViewer before the event and
     * validation listeners are registered, so their refresh calls can reach it.
     */
    @Override public void createPartControl(final Composite parentComposite) {
        final Composite mainCompositeLoc = mainComposite = createDefaultComposite(parentComposite);
        // Three columns: the filter text grabs the spare width and the two buttons sit at the end
        // of the row.
        mainCompositeLoc.setLayout(new GridLayout(3, false));

        final Text text = new Text(mainCompositeLoc, SWT.BORDER);
        text.setMessage(UtilsText.safeString(com.ralvelor.swtools.utils.Messages.get().RegistersView_TypeFilterText));
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        SWTFactoryProxy.INSTANCE.setTestId(text, "periphsFilterCompsTxt");
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(text, Messages.get().ComponentsView_FilterTooltip);
        this.filterText = text;
        
        final Display display = mainCompositeLoc.getDisplay();
        // The delayed action always does a repaint-only refresh(false). It moves onto the UI
        // thread with asyncExec, and it checks both the display and the composite for disposal
        // first, because the view may be closed by the time the action runs.
        final IDelayedActionExecutor actionExecutor = new DelayedActionExecutorAdapter() {
            @Override public void runAction() {
                if (!display.isDisposed()) {
                    display.asyncExec(() -> {
                        if (!mainCompositeLoc.isDisposed()) {
                            refresh(false);
                        }
                    });
                }
            }
        };
        
        // Every text change calls requestExecution, and the DELAYED_EXECUTION_TIMEOUT of 1000 ms
        // sets how often the filtering refresh can actually run.
        final DelayedExecution delayedExecution = new DelayedExecution("FilteringComponents", actionExecutor, DELAYED_EXECUTION_TIMEOUT);
        final ModifyListener textModifyListener = (final ModifyEvent e) -> {
            // safeString guards against a null widget text, so filterString is never null.
            final String newFilterText = UtilsText.safeString(((Text)e.widget).getText());
            //check if modification is as before - should not happen but just double check it
            if(newFilterText.equals(this.filterString)) {
                return;
            }
            // filterString is updated before the refresh is started, so the viewer filter already
            // sees the new text when it runs.
            this.filterString = newFilterText;
            // Under RAP the viewer refreshes on each change; elsewhere the refresh goes through
            // the delayed execution.
            if (Rap.isActive()) {
                refresh(false);
            } else {
                delayedExecution.requestExecution();
            }
        };
        text.addModifyListener(textModifyListener);

        {
            // The add button opens the general AddComponentDialog with null as its second
            // argument, so no category is preset.
            final Button button = new Button(mainCompositeLoc, SWT.PUSH);
            SWTFactoryProxy.INSTANCE.setTestId(button, "periphsAddCompInstBtn");
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(button, Messages.get().ComponentsView_AddButtonTooltip);
            button.setImage(ToolsImages.getImage("icons/add_circle.png"));
            button.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
            button.addSelectionListener(new SelectionAdapter() {
                @Override public void widgetSelected(final SelectionEvent e) {
                    AddComponentDialog.open(getViewSite(), null, getControllerWrapper());
                }
            });
        }
        
        {
            final Button button = new Button(mainCompositeLoc, SWT.PUSH);
            SWTFactoryProxy.INSTANCE.setTestId(button, "periphsOpenReorderDialog");
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(button, Messages.get().InitializationOrderDialog_OpenDialogButtonTooltip);
            button.setImage(ToolsImages.getImage("icons/reorder.png"));
            button.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false));
            button.addSelectionListener(new SelectionAdapter() {
                @Override public void widgetSelected(final SelectionEvent e) {
                    // The reorder dialog opens only when the site returns a shell; a null shell
                    // does nothing.
                    final Shell shell = getSiteNonNull().getShell();
                    if (shell != null) {
                        InitializationOrderDialog.open(new InitializationOrderDialogProperties(shell, getControllerWrapper()));
                    }
                }
            });
        }

        // The tile data is computed from the controller before the viewer exists and is given to
        // the viewer as its input once the viewer is set up.
        final ArrayList<@NonNull TileCategoryData> tileCategoriesData = createTilesData();

        // Viewer
        final TileViewer tileViewerLoc = new TileViewer(mainCompositeLoc);
        // span(3, 1) places the viewer on its own row under the filter text and the two buttons,
        // filling all the remaining space.
        tileViewerLoc.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).span(3, 1).create());
        tileViewer = tileViewerLoc;
        tileViewerLoc.setSelectionListener(new ITileSelectionListenerData() {
            @Override
            public void itemSelected(final TileItemData selectedItem) {
                // Only instance tiles respond. The instance is looked up again in the Controller
                // by type and UI name, and that result is what the view opens; a null lookup
                // result is logged instead of opening anything.
                final Object data = selectedItem.getData();
                if(data instanceof IComponentInstanceConfig) {
                    final String type = ((IComponentInstanceConfig)data).getType();
                    final String uiName = ((IComponentInstanceConfig)data).getUiName();
                    final IComponentInstanceConfig instance = Controller.getInstance().getComponentInstance(type, uiName);
                    if(instance != null) {
                        getGUIController().openViewOfInstance(getViewSite(), instance, true);
                    } else
                        LOGGER.severe("[TOOL] Cannot open view, because the instance is null");
                }
            }
            
            @Override
            public void categorySelected(final TileCategoryData selectedCategory) {
                // For the catch-all category the dialog lists component types that match no known
                // category, or falls back to the plain add dialog when no categories are loaded.
                // Any other category lists the types registered under its id. Both cases open
                // AddComponentDialog limited to those type ids.
                final Object data = selectedCategory.getData();
                if(data instanceof Category) {
                    final List<@NonNull ConfigurationComponentTypeId> componentsForCategory;
                    final Category category = (Category)data;
                    if(category.getId().equals(CATEGORY_OTHER_ID)) {
                        final Categories categories = getController().getCategories();
                        if(categories == null) {
                            ///default behavior
                            AddComponentDialog.open(getViewSite(), null, getControllerWrapper());
                            return;
                        }

                        final List<@NonNull Category> categoriesList = categories.getCategories();
                        componentsForCategory = getController().getMcu().getAvailableComponents().getConfigCompsTypeIdsWithoutMatchingCategory(categoriesList);
                    } else {
                        componentsForCategory = getController().getMcu().getAvailableComponents().getConfigCompsTypeIdsForCategory(category.getId());
                    }
                    
                    // The properties carry the view site, the functional group id and the
                    // controller wrapper; the list of type ids is set on them before the dialog
                    // opens.
                    final AddComponentDialogProperties properties = new AddComponentDialogProperties(getViewSite(), getController().getFunctionalGroup().getId(), getControllerWrapper(), true, true);
                    properties.setConfigCompsTypeIds(componentsForCategory);
                    
                    AddComponentDialog.open(properties);
                }
            }
            
            @Override public void itemMenuSelected(final TileItemData tileItemData, final List<@NonNull Control> controls) {
                // The menu acts on at most one item: a single-element list when the tile data is
                // an IChild, otherwise an empty list.
                final ComponentMenuCreator.IComponentSelectionProvider selectionProvider = () -> {
                    final Object itemData = tileItemData.getData();

                    if (itemData instanceof IChild)
                        return Arrays.asList((IChild)itemData);
                    return Collections.emptyList();
                };
                
                final ComponentMenuCreator.ComponentMenuOptions menuOptions = new ComponentMenuCreator.ComponentMenuOptions(false);
                final ComponentMenuCreator menuCreator = new ComponentMenuCreator(selectionProvider, menuOptions, getControllerWrapper());
                menuCreator.createMenu(controls, getViewSite(), null);
            }
        });

        // A bold copy of the parent font for category headers. It is disposed together with the
        // parent composite, because SWT fonts made this way must be released explicitly.
        final Font categoryFont = FontFactory.changeStyle(parentComposite.getFont(), SWT.BOLD);
        parentComposite.addDisposeListener(e -> categoryFont.dispose());

        tileViewerLoc.setLabelProvider(new ITileLabelProvider() {
            // Item tiles are labelled with the instance's UI name; data of any other type gets an
            // empty label.
            @Override public String getText(final TileItemData itemData) {
                final Object data = itemData.getData();
                if(data instanceof IComponentInstanceConfig) {
                    return ((IComponentInstanceConfig)data).getUiName();
                }
                return "";
            }
            
            @Override public @Nullable Font getFont(@NonNull final TileItemData tileItemData) {
                return null;
            }

            @Override public String getText(final TileCategoryData categoryData) {
                final Object data = categoryData.getData();
                if(data instanceof Category) {
                    return UtilsText.safeString(((Category) data).getUINameString());
                }
                return "";
            }
        
            @Override public @Nullable Font getFont(@NonNull final TileCategoryData tileCategoryData) {
                return categoryFont;
            }
            
            // The disabled state takes precedence over errors. An enabled instance gets the error
            // background when getError is set or its highest component problem level is 2 or more.
            // For example, an enabled instance at level 1 with no error keeps the normal tile
            // background.
            @Override public Color getBackground(final TileItemData itemData) {
                final Object data = itemData.getData();
                if(data instanceof IComponentInstanceConfig) {
                    final IComponentInstanceConfig instanceConfig = (IComponentInstanceConfig)data;
                    if (!instanceConfig.isEnabled())
                        return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.tile_viewer_item_BG_disabled");
                    
                    final int problemLevel = ValidationHelper.getHighestSeverityComponentValidationProblemLevel(instanceConfig);
                    if (instanceConfig.getError() != null || problemLevel >= 2)
                        return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG");
                }
                return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.tile_viewer_item_BG");
            }
            
            // Uses the same order of checks as getBackground: the shadow system colour when
            // disabled, the error colour for an error or level 2 and above, and otherwise the
            // widget foreground colour.
            @Override public Color getForeground(final TileItemData itemData) {
                final Object data = itemData.getData();
                final Display display = tileViewerLoc.getControl().getDisplay();
                if(data instanceof IComponentInstanceConfig) {
                    final IComponentInstanceConfig instanceConfig = (IComponentInstanceConfig)data;
                    if (!instanceConfig.isEnabled())
                        return display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);

                    final int problemLevel = ValidationHelper.getHighestSeverityComponentValidationProblemLevel(instanceConfig);
                    if (instanceConfig.getError() != null || problemLevel >= 2)
                        return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG");
                }
                return display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
            }
            
            // Icons are chosen by the first rule that holds. First, driver problems at level 2
            // give the error icon. Next, an error or a level of 2 or more gives the error icon, a
            // warning or level 1 gives the warning icon, and info or level 0 gives the info icon.
            // After that, a non-empty comment gives the legend icon, and otherwise there is no
            // icon. For example, level 1 with no error set shows the warning icon.
            @Override public Image getImage(final TileItemData itemData) {
                final Object data = itemData.getData();
                if(data instanceof IComponentInstanceConfig) {
                    final IComponentInstanceConfig instanceConfig = (IComponentInstanceConfig)data;
                    if (!ValidationHelper.getDriverValidationProblems(instanceConfig, 2).isEmpty())
                        return ToolsImages.getStatusIcon(2);
                    
                    // get highest severity of validation problems
                    final int problemLevel = ValidationHelper.getHighestSeverityComponentValidationProblemLevel(instanceConfig);
                    
                    if (instanceConfig.getError() != null || problemLevel >= 2)
                        return ToolsImages.getStatusIcon(2);
                    
                    if (instanceConfig.getWarning() != null || problemLevel == 1)
                        return ToolsImages.getStatusIcon(1);
                    
                    if (instanceConfig.getInfo() != null || problemLevel == 0)
                        return ToolsImages.getStatusIcon(0);  
                    
                    if (!instanceConfig.getComment().isEmpty())
                        return ToolsImages.getImage("icons/legend.png");
                }

                return null;
            }

            // Combines the instance section with its component config's section, separated by two
            // line breaks when a config exists. It returns null when nothing was appended.
            @Override public String getTooltipText(final TileItemData itemData) {
                final StringBuilder result = new StringBuilder();
                final Object data = itemData.getData();
                if(data instanceof IComponentInstanceConfig) {
                    final IComponentInstanceConfig instanceConfig = (IComponentInstanceConfig) data;
                    final IComponentConfig componentConfig = instanceConfig.getChildContext().getComponentConfig();
                    result.append(ComponentsView.getTooltipText(instanceConfig, getController().getCategories()));
                    if (componentConfig != null) {
                        result.append("<br/>"); result.append("<br/>");
                        result.append(ComponentsView.getTooltipText(componentConfig, getController().getCategories()));
                    }
                }
                return result.length() == 0 ? null : result.toString();
            }
            
            // Puts the category's display name into the localized add-button message; non-category
            // data gets an empty string.
            @Override public String getAddButtonTooltipText(@NonNull TileCategoryData tileCategoryData) {
                Object data = tileCategoryData.getData();
                if(data instanceof Category) {
                    final Category category = (Category) data;
                    final String categoryName = UtilsText.safeString(category.getUINameString());
                    return MessageFormat.format(Messages.get().ComponentsView_CategoryAddButtonTooltip, categoryName);
                }
                return "";
            }
            
            @Override
            public String getTooltipText(TileCategoryData tileCategoryData) {
                final Object data = tileCategoryData.getData();
                if(data instanceof Category) {
                    return ((Category)data).getDescription();
                }
                return "";
            }
        });

        // Only instance tiles can pass the filter, and they pass when their UI name contains
        // filterString, ignoring case. Items holding any other data are always hidden.
        tileViewerLoc.setFilter((final TileItemData tileItemData) -> {
            final Object data = tileItemData.getData();
            if (data instanceof IComponentInstanceConfig) {
                return UtilsText.containsIgnoreCase(((IComponentInstanceConfig) data).getUiName(), filterString);
            }
            return false;

        });

        tileViewerLoc.setInput(tileCategoriesData);
        SWTFactoryProxy.INSTANCE.setTestId(tileViewerLoc.getControl(), "periphsCompsTree");

        // A batch of events triggers a full rebuild if any event is of type CHANGE. Otherwise the
        // existing tiles are only repainted.
        registerListener(7, new IEventListener() {
            @Override
            public void handle(@NonNull final Collection<@NonNull ToolEvent> events) {
                final boolean hasChangeEvent = events.stream().anyMatch(e -> e.isType(EventTypes.CHANGE));
                refresh(hasChangeEvent);
            }

            @Override
            public void handle(@NonNull final ToolEvent event) {
                // The single-event case uses the same rule as the batch: a full rebuild only for a
                // CHANGE event.
                refresh(event.isType(EventTypes.CHANGE));
            }
        });
        
        // Registered only after the viewer is in place, so the listener's first refresh can find
        // it.
        ValidationEngineFactory.addListener(validationsListener);
        
    }

    /**
     * Adds one tile category for each known category that has at least one available component
     * type, with that category's instances as items. The catch-all category is added last, and
     * only when displayable types with no matching category remain. When categories are null the
     * list stays empty, so every available type counts as unmatched and can only appear under the
     * catch-all.
     */
    private @NonNull ArrayList<@NonNull TileCategoryData> createTilesData() {
        final ArrayList<@NonNull TileCategoryData> tileCategoriesData = new ArrayList<>();
        
        final Categories categories = getController().getCategories();
        // Starts empty so the unmatched-type and unmatched-instance queries below still get a list
        // when no categories are loaded.
        List<@NonNull Category> categoriesList = new ArrayList<>();
        if(categories != null) {
            categoriesList = categories.getCategories();
            for (final Category category : categoriesList) {
                final List<@NonNull ConfigurationComponentTypeId> configCompsForCategory = getController().getMcu().getAvailableComponents().getConfigCompsTypeIdsForCategory(category.getId());
                // A category with no available component types gets no tile at all, even if the
                // functional group holds instances for it.
                if(!configCompsForCategory.isEmpty()) {
                    final Collection<@NonNull IComponentInstanceConfig> instancesOfCategory = getController().getFunctionalGroup().getInstancesOfCategory(category.getId());
                    final TileCategoryData tileCategoryData = createTileCategoryData(category, instancesOfCategory);
                    tileCategoriesData.add(tileCategoryData);
                }
            }
        }
        
        final List<@NonNull ConfigurationComponentTypeId> configCompsTypeIdsWithoutMatchingCategory = getController().getMcu().getAvailableComponents().getConfigCompsTypeIdsWithoutMatchingCategory(categoriesList);
        // This list is what is tested next, so the catch-all tile depends only on types that are
        // displayable for the current profile.
        AddComponentDialogHelper.filterNonDisplayableComponents(configCompsTypeIdsWithoutMatchingCategory, getController().getProfile());

        if (!configCompsTypeIdsWithoutMatchingCategory.isEmpty()) {
            final Category otherCategory = createOtherCategory();
            final Collection<@NonNull IComponentInstanceConfig> instancesWithoutMatchingCategory = getController().getFunctionalGroup().getInstancesWithoutMatchingCategory(categoriesList);
            final TileCategoryData tileCategoryData = createTileCategoryData(otherCategory, instancesWithoutMatchingCategory);
            tileCategoriesData.add(tileCategoryData);
        }
        
        return tileCategoriesData;
    }
    
    /**
     * Wraps the category in one tile category and adds one item tile per instance, in the
     * collection's iteration order.
     */
    private static @NonNull TileCategoryData createTileCategoryData(@NonNull Category category, @NonNull Collection<@NonNull IComponentInstanceConfig> componentInstanceConfigs) {
        final TileCategoryData tileCategoryData = new TileCategoryData(category);
        for (final IComponentInstanceConfig componentInstanceConfig : componentInstanceConfigs) {
            final TileItemData tileItemData = new TileItemData(componentInstanceConfig);
            tileCategoryData.addChild(tileItemData);
        }
        return tileCategoryData;
    }

    /**
     * Builds the HTML tooltip for an instance or a component config. It gathers the distinct
     * problem descriptions from driver problems and from component problems, merges them into one
     * message, and passes it with the level to createStatus. Instances of type custom_init get
     * only a marked-as-used line. Other instances get a header with name, peripherals and
     * component id, then the description, category, status, validation status and comment. Configs
     * get SDK references, type id and status. It returns null when nothing was written.
     */
    static @Nullable String getTooltipText(@NonNull final IChild child, final Categories categories) {

        int problemLevel = ValidationHelper.getHighestSeverityComponentValidationProblemLevel(child);

        // A set, so a description shared by a driver problem and a component problem is listed
        // once.
        final Set<@NonNull String> depDescs = new HashSet<>();
        final List<@NonNull IValidationProblem> driverProblems = ValidationHelper.getDriverValidationProblems(child, 2);
        if (!driverProblems.isEmpty()) {
            // Any driver problem forces level 2. That raised level is also used for the component
            // problem query and for the status line.
            problemLevel = 2;
            final Set<@NonNull String> depDescsDrivers = driverProblems.stream().map(x -> x.getDependency().getDescription()).collect(CollectorsUtils.toSet());
            depDescs.addAll(depDescsDrivers);
        }
        
        final Set<@NonNull String> depDescsComponent = ValidationHelper.getComponentValidationProblems(child, problemLevel).stream().map(p -> p.getDependency().getDescription()).collect(CollectorsUtils.toSet());
        depDescs.addAll(depDescsComponent);
        
        final String problemMsg = depDescs.isEmpty() ? null : ChildValidationHelper.mergeProblems(depDescs.toArray(new String[depDescs.size()]));
        
        final StringBuilder result = new StringBuilder();
        if (child instanceof IComponentInstanceConfig) {
            final IComponentInstanceConfig instanceConfig = (IComponentInstanceConfig) child;
            // Instances of the custom_init type show only the marked-as-used message for their
            // peripheral, with none of the sections below.
            if(instanceConfig.getType().equals("custom_init")) {
                result.append(MessageFormat.format(Messages.get().ComponentsView_ComponentIsMarkedAsUsed, instanceConfig.getPeripheral()));
            } else {
                result.append("<u>");
                result.append(UtilsText.htmlB(instanceConfig.getUiName()));

                result.append("[");
                String peripheralsString = "";
                final Collection<@NonNull String> peripherals = instanceConfig.getPeripherals();
                final Collection<@NonNull String> erroneousPeripherals = instanceConfig.getErroneousPeripherals();
                // Erroneous peripherals come first and are coloured red, then the remaining ones
                // follow. For example, peripherals A, B, C with B erroneous become a red "B", then
                // ", ", then "A, C".
                if (!erroneousPeripherals.isEmpty()) {
                    final String erroneousPeripheralsText = CollectionsUtils.formatList(erroneousPeripherals, ", ", null);
                    peripheralsString += ToolTipableFormatter.colorize(erroneousPeripheralsText, "red");
                }
                // Erroneous peripherals are removed from the plain list so they are not listed
                // twice.
                peripherals.removeAll(erroneousPeripherals);

                // The separator is added only when both the red part and the plain part have text.
                if (!peripheralsString.isEmpty() && !peripherals.isEmpty()) {
                    peripheralsString += ", ";
                }
                peripheralsString += CollectionsUtils.formatList(peripherals, ", ", null);
                result.append(MessageFormat.format(UtilsText.safeString(Messages.get().ComponentEditor_Peripherals), peripheralsString));

                result.append("; " + Messages.get().ComponentsView_Tooltips_Component + ": " + instanceConfig.getComponent().getId());
                result.append("]</u><br/>");
                result.append(instanceConfig.getDescription());

                String categoryString = "";
                final String categoryIdFinal = UtilsText.safeString(instanceConfig.getComponent().getCategory());
                final IContext contextFinal = instanceConfig.getExpressionContext();
                if (categories != null) {
                    categoryString = categories.getCategoryLabel(categoryIdFinal, contextFinal);
                }
                // The category label is appended in brackets only when it is not null.
                if (categoryString != null) {
                    result.append("[").append(categoryString).append("]");
                }
                result.append("<br/>");

                // The status block appears only for locked or disabled instances, with one line
                // for each state that holds.
                final boolean showStatusSection = instanceConfig.isEditingLocked() || !instanceConfig.isEnabled(); 
                if (showStatusSection) {
                    result.append("<br/>");
                    result.append(UtilsText.htmlB(Messages.get().ComponentsView_Tooltips_Status + ": "));

                    if (instanceConfig.isEditingLocked()) {
                        result.append("<br/>");
                        result.append(Messages.get().ComponentInstance_Locked);
                    }
                    if (!instanceConfig.isEnabled()) {
                        result.append("<br/>");
                        result.append(Messages.get().ComponentsView_Tooltips_Disabled);
                    }
                }

                // The validation status is added only when createStatus returns text.
                final String status = ToolTipableFormatter.createStatus(instanceConfig, problemMsg, problemLevel);
                if (!status.isEmpty()) {
                    result.append("<br/>");
                    result.append(status);
                }

                String comment = instanceConfig.getComment();
                if (!comment.isEmpty()) {
                    result.append("<br/>");
                    result.append(UtilsText.htmlB(Messages.get().ComponentSettingView_CommentLabel));
                    result.append("<br/>");

                    // The comment is shortened with cutOffAfter and a limit of 10, and both CRLF
                    // and LF line breaks become <br/> so they show in the HTML tooltip.
                    comment = UtilsText.safeString(UtilsText.cutOffAfter(comment, 10)).replaceAll("\\r\\n|\\n", "<br/>");
                    result.append(comment);
                }
            }
        }
        // This is a separate check rather than an else, so an object that is both an instance and
        // a config gets both sections.
        if (child instanceof IComponentConfig) {
            final ComponentConfig componentConfig = (ComponentConfig) child;

            final List<SWComponent> components = componentConfig.getComponent().getComponents();
            if (!components.isEmpty()) {
                result.append(UtilsText.htmlB(Messages.get().ComponentsView_Tooltips_SdkReferences + ": "));
                result.append("<br/>");
                for (final SWComponent component : components) {
                    result.append(component.getName() + ": " + component.getVersion());
                    result.append("<br/>");
                }
            }
            
            // The type id is always written for configs, even when there are no SDK references.
            result.append(UtilsText.htmlB(Messages.get().ComponentsView_Tooltips_TypeId + ": "));
            result.append("<br/>");
            result.append(componentConfig.getComponentTypeId());

            final String status = ToolTipableFormatter.createStatus(componentConfig, problemMsg, problemLevel);
            if (!status.isEmpty()) {
                result.append("<br/>");
                result.append(status);
            }
        }

        // Null means no tooltip; otherwise excess line breaks are trimmed from the text.
        return result.length() == 0 ? null : ToolTipableFormatter.trimExcessBreakLine(UtilsText.safeString(result.toString()));
    }

    /**
     * Recreates the tile data and sets it as the input of the viewer
     */
    void refresh() {
        // Rebuilds all tile data from the controller, so added or removed instances and categories
        // appear. The data is computed even when the viewer does not exist, but it is applied only
        // when it does.
        ArrayList<@NonNull TileCategoryData> tileCategoriesData = createTilesData();
        if(tileViewer != null) {
            final TileViewer tileViewerLoc = tileViewer;
            tileViewerLoc.setInput(tileCategoriesData);
        }
    }

    /**
     * Refreshes the view
     * 
     * @param fullRefresh
     *            if true, create full refresh, otherwise just refresh the already rendered content
     */
    void refresh(final boolean fullRefresh) {
        // A full refresh rebuilds the input, while a partial one only repaints the tiles already
        // built, which is enough for filter and validation changes.
        if (fullRefresh) {
            refresh();
        } else if (tileViewer != null) {
            tileViewer.refresh();
        }
    }
    
    /**
     * Builds a new catch-all category from the constants; createTilesData calls it on each rebuild
     * that shows the category.
     */
    public static @NonNull Category createOtherCategory() {
        return new Category(CATEGORY_OTHER_ID, CATEGORY_OTHER_UI_NAME, null, CATEGORY_OTHER_DESCRIPTION);
    }
    
    @Override
    protected void resetView() {
        // Clearing the filter text fires the modify listener, which resets filterString and starts
        // a refresh when the text was not already empty. The direct repaint below then updates the
        // tiles at once.
        super.resetView();
        if(filterText != null)
            filterText.setText("");
        
        if(tileViewer != null) {
            tileViewer.refresh();
        }
    }
    
    @Override
    public void dispose() {
        // The listener is removed before the superclass disposes the view, so the validation
        // engine no longer notifies this view.
        ValidationEngineFactory.removeListener(validationsListener);
        super.dispose();
    }

}
