/*
 * Displays the documentation of one configuration component inside an Eclipse view, using an SWT
 * browser when the HTML viewer is one. init reads the component type from the view's secondary id
 * and closes the view when that component has no documentation. createPartControl builds a header
 * of back, forward and home buttons plus a page selector fed from the component's contents tree.
 * It then wires browser listeners that turn Markdown pages into HTML, send web links to an
 * external browser and keep a back/forward history in visitedPages and currentPageIndex. Static
 * helpers find the open view in the active workbench page, so other code can reload it or jump to
 * a page.
 */
package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.documentation.Contents;
import com.ralvelor.swtools.resourcetables.model.data.documentation.ISectionsProvider;
import com.ralvelor.swtools.resourcetables.model.data.documentation.Section;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.support.markdown.MarkDownSupport;

import java.io.File;
import java.io.IOError;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptContext;
import javax.script.SimpleScriptContext;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eclipse view part for component documentation; one instance exists per component type id, passed
 * as the view's secondary id.
 */
@SuppressWarnings("nls")
public class DocumentationView extends APeriphsViewBase {

    /** Browser type names */
    private static final String BROWSER_TYPE_IE = "ie";
    /**
     * Compared with Browser.getBrowserType() in getProtocol to pick the URL prefix used for local
     * documentation files.
     */
    private static final String BROWSER_TYPE_WEBKIT = "webkit";
    /**
     * Names under which values are bound in the engine scope of the script context given to the
     * menu generator script.
     */
    private static final String MENU_SCRIPT_DEBUG_LOGGER = "debugLogger";
    private static final String MENU_SCRIPT_CURRENT_COMPONENT_DIRECTORY = "currentComponentDirectory";
    private static final String MENU_SCRIPT_CURRENT_PAGE = "currentPage";
    private static final String MENU_SCRIPT_CONTENTS = "contents";
    /**
     * Script-side name of the URL prefix the generator must put in front of links so they pass
     * through the same location handling as other pages.
     */
    private static final String MENU_SCRIPT_DOC_LINK_PREFIX = "DOC_LINK_PREFIX";
	// @formatter:off
	/**
	 * Prefix of "about:" locations
	 */
	@NonNull
	private static final String ABOUT_COLON = "about:";
	// @formatter:on

    private static final int ITEMS_IN_HEADER_COUNT = 10;

    /**
     * Separates a component type from a page in cross-component addresses such as "type::page.md";
     * everything before the first occurrence is the type.
     */
    @NonNull
    public static final String OTHER_COMPONENT_SEPARATOR = "::"; //$NON-NLS-1$

    @NonNull
    private static final String ABOUT_BLANK = "about:blank"; //$NON-NLS-1$

    @NonNull
    static final String FILE_PREFIX = OSDetect.isWindows() ? "file:///" : "file://"; //$NON-NLS-1$ //$NON-NLS-2$
    @NonNull
    static final String HTTP_PREFIX = "http://"; //$NON-NLS-1$
    @NonNull
    static final String HTTPS_PREFIX = "https://"; //$NON-NLS-1$
    /**
     * Custom scheme used for local documentation when the browser type does not need the file
     * scheme; it is stripped again before a Markdown file is read.
     */
    private static final String DOCUMENTATION_PREFIX = "mcuxdoc://"; //$NON-NLS-1$
    @NonNull
    private static final String MARKDOWN_EXTENSION = "md"; //$NON-NLS-1$

    @NonNull
    static final Logger LOGGER = LogManager.getLogger(DocumentationView.class);

    @NonNull
    public static final String ID = "com.ralvelor.swtools.periphs.gui.view.documentationView"; //$NON-NLS-1$

    /**
     * Locations and Markdown addresses with this prefix carry inline data, so they are neither
     * rewritten into file paths nor recorded in the history.
     */
    @NonNull
    private static final String RAW_DATA_PREFIX = "data:";
    @NonNull
    private static final String FILE_SCHEME = "file";

    /**
     * Factory for the HTML viewer; it is an instance field rather than the constant, so it can be
     * replaced for the one view.
     */
    @NonNull
    transient SWTFactoryProxy swtFactory = SWTFactoryProxy.INSTANCE;

    /**
     * Widget created by the factory; it stays null if the factory returns null, and setFocus,
     * reload, goToPage and getProtocol act only when it is set.
     */
    @Nullable
    Composite viewer = null;

    /**
     * Home page of the component, stored with forward slashes; an empty value means no page is
     * loaded at startup.
     */
    @NonNull
    String contentLocation = "";

    /**
     * JSON key whose presence in a page's text makes handleContent treat the page as a pointer to
     * an external document.
     */
    @NonNull
    private static final String HTML_DOC_TAG = "component-doc-link";

    /**
     * Component whose documentation is shown; resolved once in init and null when the secondary id
     * matches no available component.
     */
    @Nullable
    ConfigurationComponentTypeId componentTypeId;

    /**
     * Locations visited, stored as seen after scheme stripping, so Markdown entries hold plain
     * file paths; getHistoryUrl adds the prefix back.
     */
    LinkedList<@NonNull String> visitedPages = new LinkedList<>();
    /**
     * Index in visitedPages of the page now shown; the back and forward buttons move it by one and
     * the location listener resets it after new navigation.
     */
    int currentPageIndex = 0;
    /**
     * Section tree used both for the page selector labels and for the generated HTML menu; null
     * hides the selector and drops the page title.
     */
    @Nullable
    Contents menuContent = null;

    /** Added to the shared configuration in createPartControl, removed in dispose. */
    @Nullable
    private SharedConfigurationAdapter sharedConfigListener;

    /**
     * Runs before createPartControl; it sets componentTypeId, contentLocation and menuContent,
     * which the widgets built later read.
     */
    @Override
    public void init(IViewSite site) throws PartInitException {
        super.init(site);
        // Queued asynchronously, so other documentation views are hidden after this view has
        // finished starting.
        hideOthers();
        // The secondary id given to open() is the component type id; an absent id becomes the
        // empty string.
        String typeId = UtilsText.safeString(site.getSecondaryId());
        AvailableComponents availComps = Controller.getInstance().getMcu().getAvailableComponents();
        ConfigurationComponentTypeId componentType = availComps.getConfigCompTypeId(typeId);
        this.componentTypeId = componentType;
        // When the view is being hidden, contentLocation stays empty and menuContent null, so
        // createPartControl loads no page.
        boolean willBeClosed = updateCurrentView(typeId, availComps, this.componentTypeId);
        if (willBeClosed) {
            return;
        }
        if (componentType == null) {
            return;
        }
        /* Initial content location */
        this.contentLocation = UtilsText.safeString(componentType.getDocumentationLocation()).replace("\\", "/");
        this.menuContent = componentType.getDocumentationMenuContent();
    }

    /**
     * @param typeId type id of the documented component
     * @param availComps available components
     * @param type configuration component type of the documented component
     * @return <code>true</code> if this component will be closed.
     */
    boolean updateCurrentView(@Nullable String typeId, @NonNull AvailableComponents availComps,
            @Nullable ConfigurationComponentTypeId type) {
        // Each failed check queues hideSelf and reports true; the checks run from the cheapest to
        // the one needing a resolved type.
        if (typeId == null) {
            hideSelf();
            return true;
        }
        // With no configuration components on the MCU, nothing can be documented, so the view
        // closes even for a valid id.
        if (availComps.getConfigComps().isEmpty()) {
            hideSelf();
            return true;
        }
        if (type == null) {
            LOGGER.severe(
                    () -> String.format("[TOOL] A '%1s' with typeId '%2s' is missing among available components", //$NON-NLS-1$
                            ConfigurationComponentTypeId.class.getName(), typeId));
            hideSelf();
            return true;
        }
        // A known type without documentation is logged as severe and closes the view in the same
        // way as an unknown type.
        if (!type.isDocumentationPresent()) {
            LOGGER.severe(
                    () -> String.format("[TOOL] No documentation found for '%1s' with typeId '%2s'", //$NON-NLS-1$
                            ConfigurationComponentTypeId.class.getName(), typeId));
            hideSelf();
            return true;
        }
        return false;
    }

    /**
     * Hides this view from the active page of its window; it does nothing when called off the UI
     * thread, because Display.getCurrent() is then null.
     */
    void hideSelf() {
        final Display display = Display.getCurrent();
        if (display != null) {
            // Deferred to the event loop so the view is hidden after the current call (init or a
            // configuration callback) returns; a missing window or page silently cancels it.
            display.asyncExec(() -> {
                IViewSite site = getViewSite();
                assert site != null; // NOPMD
                IWorkbenchWindow workbenchWindow = site.getWorkbenchWindow();
                if (workbenchWindow == null) {
                    return;
                }
                IWorkbenchPage activePage = workbenchWindow.getActivePage();
                if (activePage == null) {
                    return;
                }
                activePage.hideView(this);
            });
        }
    }

    /**
     * Hides every other view with this view's ID in the active page, so at most one documentation
     * view stays visible after this one opens.
     */
    void hideOthers() {
        final Display display = Display.getCurrent();
        if (display != null) {
            display.asyncExec(() -> {
                IViewSite site = getViewSite();
                assert site != null; // NOPMD
                // Unlike hideSelf, a missing window or active page here throws from requireNonNull
                // inside the queued task instead of returning quietly.
                IWorkbenchPage page = Objects
                        .requireNonNull(Objects.requireNonNull(site.getWorkbenchWindow()).getActivePage());
                IViewReference[] views = page.getViewReferences();
                List<IViewReference> otherDocumentationViews =
                        Arrays.asList(views).stream()
                                .filter(x -> x.getId().equals(DocumentationView.ID))
                                .filter(x -> !Objects.equals(x.getView(false), this))
                                .collect(CollectorsUtils.toList());
                otherDocumentationViews
                        .forEach(page::hideView);
            });
        }
    }

    /**
     * Flattens the section tree depth first into selector labels: a top-level "Intro" stays
     * "Intro", a child becomes three spaces, a dash and its name ("   -Clocks"), and a grandchild
     * gets six spaces before the dash.
     */
    private @NonNull List<@NonNull String> getPagesLabels(@Nullable ISectionsProvider sectionsProvider, int indent) {
        if (sectionsProvider == null) {
            return Collections.emptyList();
        }
        List<@NonNull String> result = new ArrayList<>();
        for (Section section : sectionsProvider.getSections()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < indent; i++) {
                builder.append(" ");
                builder.append(" ");
                builder.append(" ");
            }
            if (indent != 0) {
                builder.append("-");
            }
            builder.append(section.getName());
            result.add(builder.toString());
            if (section.hasSubSections()) {
                result.addAll(getPagesLabels(section, indent + 1));
            }
        }
        return result;
    }

    /**
     * Builds the header row and the viewer, then wires navigation only when the viewer is a
     * Browser; the configuration listener is registered in every case and removed in dispose.
     */
    @Override
    public void createPartControl(Composite parent) {
        assert parent != null;
        Composite contentComposite = createDefaultComposite(parent);
        // Ten equal-width columns: the three buttons take one each, the selector five, and the
        // viewer spans all ten on its own row.
        contentComposite.setLayout(new GridLayout(ITEMS_IN_HEADER_COUNT, true));

        final Button backButton = new Button(contentComposite, SWT.PUSH);
        backButton.setImage(ToolsImages.getImage("icons/left.png"));
        backButton.setToolTipText(Messages.get().DocumentationView_Back);
        backButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        SWTFactoryProxy.INSTANCE.setTestId(backButton, "periphsDocumentationViewBackButton");

        final Button forwardButton = new Button(contentComposite, SWT.PUSH);
        forwardButton.setImage(ToolsImages.getImage("icons/right.png"));
        forwardButton.setToolTipText(Messages.get().DocumentationView_Forward);
        forwardButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        SWTFactoryProxy.INSTANCE.setTestId(forwardButton, "periphsDocumentationViewForwardButton");

        final Button indexButton = new Button(contentComposite, SWT.PUSH);
        indexButton.setImage(ToolsImages.getImage("icons/overview.png"));
        indexButton.setToolTipText(Messages.get().DocumentationView_Home);
        indexButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
        SWTFactoryProxy.INSTANCE.setTestId(indexButton, "periphsDocumentationViewHomeButton");

        InstantSearchList pageSelector = new InstantSearchList(contentComposite, SWT.BORDER);
        // Spans half the header width, i.e. 10 / 2 = 5 columns.
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false, ITEMS_IN_HEADER_COUNT / 2, 1);
        pageSelector.setLayoutData(layoutData);
        // Excluding the layout data as well as hiding the widget makes the grid give its cells to
        // nothing instead of leaving an empty gap.
        if (menuContent == null) {
            layoutData.exclude = true;
            pageSelector.setVisible(false);
        }
        List<@NonNull String> pagesLabels = getPagesLabels(menuContent, 0);
        pageSelector.setItems(pagesLabels.toArray(new String[0]));
        // Starts on the first label, which is the first top-level section; an empty tree leaves an
        // empty selection.
        pageSelector.setSelection(pagesLabels.isEmpty() ? "" : pagesLabels.get(0));
        SWTFactoryProxy.INSTANCE.setTestId(pageSelector, "periphsDocumentationViewCombobox");

        // The factory may return null or a composite that is not a Browser; in both cases the view
        // shows no working page.
        final Composite htmlViewer = swtFactory.createHtmlViewer(contentComposite, SWT.NONE);
        if (htmlViewer != null) {
            htmlViewer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, ITEMS_IN_HEADER_COUNT, 1));
            viewer = htmlViewer;
        }
        if (htmlViewer instanceof Browser) {
            final Browser browser = (Browser) htmlViewer;
            pageSelector.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(@NonNull SelectionEvent e) {
                    String selectionName = e.text;
                    // Labels carry indentation and a dash, so a section is matched when its name
                    // is a suffix of the selected label rather than equal to it.
                    Section section =
                            DocumentationViewHelper.findSectionByPredicate(menuContent, x -> selectionName.endsWith(x.getName()));
                    if (section == null) {
                        return;
                    }
                    String sectionFile = section.getFile();
                    ConfigurationComponentTypeId componentType = DocumentationView.this.componentTypeId;
                    if (componentType == null) {
                        return;
                    }
                    browser.setUrl(getPathToPage(sectionFile, componentType));
                }

                // Builds prefix + component folder + "doc" + section file, e.g. the prefix
                // followed by "<component>/doc/clocks.md".
                private String getPathToPage(String sectionFile, ConfigurationComponentTypeId componentType) {
                    return getProtocol() + componentType.getFileLocation()
                            .resolve("doc")
                            .resolve(sectionFile)
                            .toString();
                }
            });
            // Intercepts every navigation: Markdown pages are rendered locally, web links go to
            // the external browser, and other locations load normally and are recorded in the
            // history.
            browser.addLocationListener(new LocationAdapter() {
                @Override
                public void changing(LocationEvent event) {
                    String location = UtilsText.safeString(event.location);
                    // Only Markdown targets are rewritten; the three prefixes are stripped in turn
                    // so whatever scheme the link used leaves a plain file path.
                    if (location.endsWith("." + MARKDOWN_EXTENSION)) {
                        if (location.startsWith(DocumentationView.FILE_PREFIX)) {
                            location = location.substring(DocumentationView.FILE_PREFIX.length());
                        }
                        if (location.startsWith(DocumentationView.DOCUMENTATION_PREFIX)) {
                            location = location.substring(DocumentationView.DOCUMENTATION_PREFIX.length());
                        }
                        if (location.startsWith(DocumentationView.ABOUT_COLON)) {
                            location = location.substring(DocumentationView.ABOUT_COLON.length());
                        }
                        // The page is rendered through setText and the original navigation is
                        // cancelled, so the browser never tries to load the raw Markdown file.
                        handleContent(location);
                        event.doit = false;
                    }
                    // A web link cancels the navigation only when the external browser opens; if
                    // it cannot, the warning is logged and the link loads inside the view.
                    if (location.startsWith(DocumentationView.HTTP_PREFIX)
                            || location.startsWith(DocumentationView.HTTPS_PREFIX)) {
                        try {
                            PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser()
                                    .openURL(new URL(location));
                            event.doit = false;
                            return;
                        } catch (PartInitException | MalformedURLException e) {
                            LOGGER.log(Level.WARNING, "[TOOL] External browser cannot be initializated"); //$NON-NLS-1$
                        }
                    }
                    // Reached for rendered Markdown, unhandled web links and normal loads alike;
                    // it receives the stripped location, so history entries for Markdown have no
                    // scheme.
                    handleHistoryStack(location);
                }

                // Reads the Markdown file from the stripped path, syncs the page selector, and
                // writes a full HTML page with the menu and the component description as its
                // title.
                private void handleContent(@NonNull String location) {
                    ConfigurationComponentTypeId componentType = componentTypeId;
                    if (componentType == null) {
                        return;
                    }
                    File pageFile = new File(location);
                    String pageName = pageFile.getName();
                    updatePageSelector(pageSelector, pageName);
                    String fileContent = UtilsFile.readFileToString(pageFile.getAbsolutePath(), StandardCharsets.UTF_8);
                    String componentDescription = "";
                    if (fileContent != null) {

                        // A page containing the tag is parsed as JSON; when that succeeds the view
                        // opens the linked document externally and hides itself, yet the page is
                        // still rendered here.
                        if (fileContent.contains(HTML_DOC_TAG)) {
                            DocumentationView.this.openDocInBrowser(fileContent,
                                    componentType.getFileLocation().toAbsolutePath().toString());
                        }
                        Description description = componentType.getConfigurationComponent().getDescription();
                        if (description != null) {
                            componentDescription = UtilsText.safeString(
                                    description.getDescription(getController().getProfile().getExpressionContext()));
                        }

                        // The title is the component description evaluated in the profile's
                        // expression context; it is empty when the component has no description.
                        browser.setText(getHtmlContentForBrowser(getMenuHtmlContent(pageName),
                                fileContent, componentDescription));

                    } else {
                        browser.setText("<p>404 File not found</p>");
                    }
                }

                // Keeps visitedPages as a linear history, like a web browser's; blank pages and
                // inline data are never recorded.
                private void handleHistoryStack(@NonNull String location) {
                    if (location.equals(ABOUT_BLANK)) {
                        return;
                    }
                    if (location.startsWith(RAW_DATA_PREFIX)) {
                        // dont track page history for raw data
                        return;
                    }

                    // History rule: currentPageIndex is the index of the current page in
                    // visitedPages. A location equal to the entry at currentPageIndex is ignored as
                    // a repeat.
                    if (visitedPages.size() > currentPageIndex) {
                        String previousPage = visitedPages.get(currentPageIndex);
                        if (previousPage.equals(location)) {
                            return;
                        }
                    }
                    // With history [A, B, C] and index 0, visiting B only advances the index to 1,
                    // so the forward button reproduces the same list; visiting D instead drops B
                    // and C before D is appended.
                    if ((visitedPages.size() - 1) > currentPageIndex) {
                        String nextPage = visitedPages.get(currentPageIndex + 1);
                        if (nextPage.equals(location)) {
                            currentPageIndex++;

                            return;
                        } else {
                            // remove content after curent page
                            ListIterator<@NonNull String> listIterator =
                                    visitedPages.listIterator(currentPageIndex + 1);
                            while (listIterator.hasNext()) {
                                listIterator.next();
                                listIterator.remove();
                            }
                        }
                    }
                    // The new location becomes the last entry and the current one, e.g. [A, B]
                    // with index 1 gives [A, B, D] with index 2, which leaves forward disabled.
                    visitedPages.add(location);
                    currentPageIndex = visitedPages.size() - 1;
                }

                @Override
                public void changed(LocationEvent event) {
                    super.changed(event);
                    // The back button needs a page before the current one.
                    backButton.setEnabled(currentPageIndex > 0);
                    // Forward is enabled only while an entry exists after the current one.
                    forwardButton.setEnabled(visitedPages.size() > (currentPageIndex + 1));
                }
            });

            // The home page is loaded once the listeners are attached, so its location goes
            // through the same rendering and is recorded as the first history entry.
            if (!UtilsText.isEmpty(contentLocation)) {
                browser.setUrl(getProtocol() + contentLocation);
            }

            backButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(@NonNull SelectionEvent e) {
                    // The index is moved before setUrl; when the listener later sees this location
                    // equal to the current entry, it leaves the history unchanged.
                    if (currentPageIndex >= 1) {
                        currentPageIndex--;
                        String page = visitedPages.get(currentPageIndex);
                        browser.setUrl(getHistoryUrl(page));
                    }
                }
            });
            forwardButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(@NonNull SelectionEvent e) {
                    if (visitedPages.size() > (currentPageIndex + 1)) {
                        currentPageIndex++;
                        String page = visitedPages.get(currentPageIndex);
                        browser.setUrl(getHistoryUrl(page));
                    }
                }
            });
            // Home reloads the component's initial page, which is added to the history as a new
            // entry unless it is already the current one.
            indexButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(@NonNull SelectionEvent e) {
                    browser.setUrl(getProtocol() + contentLocation);
                }
            });
        }
        // Reacts to the shared configuration being reloaded by checking again whether this
        // component still has documentation.
        sharedConfigListener = new SharedConfigurationAdapter() {

            @Override
            public void configurationReloaded(ISharedConfiguration sharedConfig, ConfigChangeReason reason) {
                // Without a resolved component the type id is empty and the null type makes
                // updateCurrentView hide the view.
                updateCurrentView(componentTypeId != null ? componentTypeId.getTypeId() : "",
                        Controller.getInstance().getMcu().getAvailableComponents(), componentTypeId);
                // A brand-new configuration always closes the view, whatever updateCurrentView
                // decided.
                switch (reason) {
                case NEW_CONFIG:
                    hideSelf();
                    break;
                default:
                    break;

                }
            }
        };
        // The listener is kept in a field so dispose can remove the same instance from the shared
        // singleton.
        SharedConfigurationFactory.getSharedConfigurationSingleton().addListener(sharedConfigListener);
    }

    /**
     * Unregisters the configuration listener first, so no callback reaches the view while or after
     * it is torn down.
     */
    @Override
    public void dispose() {
        SharedConfigurationAdapter sharedConfigListenerLoc = sharedConfigListener;
        if (sharedConfigListenerLoc != null) {
            SharedConfigurationFactory.getSharedConfigurationSingleton().removeListener(sharedConfigListenerLoc);
        }
        super.dispose();
    }

    /**
     * Converts Markdown into HTML and rewrites each link address: local paths become absolute URLs
     * with the current prefix, while web links and inline data pass through unchanged; with no
     * component the result is empty.
     */
    @SuppressWarnings({ "null" })
    @NonNull
    String markdownToHTML(@Nullable String markdown) {
        ConfigurationComponentTypeId componentType = componentTypeId;
        if (componentType == null) {
            return "";
        }
        // The callback runs once per address found in the Markdown and returns the address to
        // write into the HTML.
        return MarkDownSupport.markDownToHtml(UtilsText.safeString(markdown), address -> {
            if (address.startsWith(RAW_DATA_PREFIX)) {
                return address;
            }
			// An address such as "uart::pins.md" resolves its paths against the uart component;
			// without a separator the view's own component is used.
			ConfigurationComponentTypeId componentTypeIdForDocumentation =
                    getTargetTypeId(address, getControllerWrapper());
            if (componentTypeIdForDocumentation == null) {
                // No other component found should be used, use deault component.
                componentTypeIdForDocumentation = componentType;
            } else {
                // Only the part after the separator is kept, so "uart::img/a.png" continues as
                // "img/a.png".
                int indexOfDoubleColon = address.indexOf(OTHER_COMPONENT_SEPARATOR);
                address = address.substring(indexOfDoubleColon + OTHER_COMPONENT_SEPARATOR.length());
            }

            String typeId = componentTypeIdForDocumentation.getTypeId();
            URI uri;
            try {
                uri = new URI(address);
            } catch (URISyntaxException e) {
                LOGGER.log(Level.SEVERE, String.format("[TOOL] Invalid URI in '%1s' with typeId '%2s': %3s",
                        ConfigurationComponentTypeId.class.getName(),
                        typeId,
                        address), e);
                // An address that cannot be parsed as a URI is logged and written unchanged into
                // the HTML.
                return address;
            }

            String scheme = UtilsText.safeString(uri.getScheme());
            // No scheme or the file scheme means a local path; any other scheme, such as https, is
            // returned untouched.
            if (scheme.isEmpty() || scheme.equals(FILE_SCHEME)) {
                Path filePath = Paths.get(uri.getSchemeSpecificPart());
                if (!filePath.isAbsolute()) {
                    try {
                        // Relative paths resolve against the chosen component's documentation
                        // folder; if this fails, the relative path is kept and still gets the
                        // prefix below.
                        filePath = componentTypeIdForDocumentation.resolveDocumentationPath(filePath)
                                .toAbsolutePath();
                    } catch (IOError e) {
                        LOGGER.log(Level.SEVERE, String.format("[TOOL] Failed to resolve URI in '%1s' with typeId '%2s': %3s",
                                ConfigurationComponentTypeId.class.getName(),
                                typeId,
                                address), e);
                    }
                }
                // The result is the prefix plus a forward-slash path, e.g. "C:\docs\img\a.png"
                // becomes the prefix followed by "C:/docs/img/a.png".
                return getProtocol() + filePath.toString().replace("\\", "/");
            }
            return address;
        });
    }

    /**
     * Finds the component referenced by an address in the form "type::page".
     * @param address address of the page
     * @param wrapper controller wrapper
     * @return the referenced component type, or <code>null</code> if the address references no other component
     */
    public static @Nullable ConfigurationComponentTypeId getTargetTypeId(@NonNull String address,
            @NonNull IControllerWrapper wrapper) {
        // Addresses without the separator return null, which callers take to mean "use the view's
        // own component".
        ConfigurationComponentTypeId targetTypeId = null;
        int indexOfDoubleColon = address.indexOf(OTHER_COMPONENT_SEPARATOR);
        if (indexOfDoubleColon != -1) {
            String type = address.substring(0, indexOfDoubleColon);
            // Components active in the current profile are searched first, so a link follows the
            // version the user configured.
            targetTypeId = (wrapper.getController()).getProfile().getActiveComponents().getComponentTypeIdByType(type);
            if (targetTypeId == null) {
                // search among all available components
                AvailableComponents availableComponents =
                        wrapper.getController().getMcu().getAvailableComponents();
                List<@NonNull ConfigurationComponentTypeId> componentTypeIdsByType =
                        availableComponents.getComponentTypeIdsByType(type);
                if (componentTypeIdsByType.isEmpty()) {
                    LOGGER.log(Level.SEVERE, () -> String
                            .format("[TOOL] Component with type %s is not available on current mcu or does not exist",
                                    type));
                    return null;
                } else {
                    // Among several available versions of the type, the best match chosen by
                    // AvailableComponents is preferred.
                    targetTypeId = availableComponents.getBestMatchingConfigCompType(componentTypeIdsByType);
                    if (targetTypeId == null) {
                        LOGGER.log(Level.WARNING, () -> String
                                .format("[TOOL] No available component with type %s should be used. Using random version for documentation only!",
                                        type));
                        // When no version is preferred, the first one listed is used so the
                        // documentation still opens.
                        targetTypeId = componentTypeIdsByType.get(0);
                    }
                }
            }
        }
        return targetTypeId;
    }

    /**
     * Focus goes to the viewer when one was created; otherwise the call does nothing.
     */
    @Override
    public void setFocus() {
        Composite currentViewer = this.viewer;
        if (currentViewer != null) {
            currentViewer.setFocus();
        }
    }

    /**
     * Re-reads the contents tree and loads the current history entry again, so pages reflect
     * documentation files that changed on disk.
     */
    public void reload() {
        ConfigurationComponentTypeId componentType = this.componentTypeId;
        if (componentType != null) {
            // The selector items are not rebuilt here; only the generated menu and the title
            // condition use the refreshed tree.
            this.menuContent = componentType.getDocumentationMenuContent();
        }
        if (this.viewer instanceof Browser) {
            Browser browser = (Browser) this.viewer;
            try {
                // The current history entry is loaded again. An empty history is caught and logged,
                // and no navigation happens.
                browser.setUrl(getHistoryUrl(visitedPages.get(currentPageIndex)));
            } catch (IndexOutOfBoundsException e) {
                LOGGER.log(Level.WARNING,
                        "[TOOL] Problem in Documentation View occured when reload was issued due to IndexOutOfBoundException"); //$NON-NLS-1$
            }
        }
    }

    /**
     * Opens a page of this component or, with a "type::page" address, of another one; the location
     * resolves under that component's "doc" folder.
     */
    public void goToPage(@NonNull String page) {
        ConfigurationComponentTypeId componentType = this.componentTypeId;
        if (componentType == null) {
            return;
        }
        ConfigurationComponentTypeId targetTypeId = DocumentationView.getTargetTypeId(page, getControllerWrapper());
        if (targetTypeId == null) {
            targetTypeId = componentType;
        } else {
            int indexOfDoubleColon = page.indexOf(OTHER_COMPONENT_SEPARATOR);
            page = page.substring(indexOfDoubleColon + OTHER_COMPONENT_SEPARATOR.length());
        }
        Composite currentViewer = this.viewer;
        if (currentViewer instanceof Browser) {
            Browser browser = (Browser) currentViewer;
            // The resolved path is passed to the browser as is, so the location listener handles
            // it like any other navigation, including Markdown rendering.
            browser.setUrl(targetTypeId
                    .getFileLocation()
                    .resolve("doc")
                    .resolve(page)
                    .toString());
        }
    }

    /**
     * Convenience overload that opens the view in the page owning the given site.
     */
    public static boolean open(@NonNull IViewSite viewSite, @NonNull String typeId, boolean activate) {
        return open(viewSite.getPage(), typeId, activate);
    }

    public static boolean open(@Nullable IWorkbenchPage workbenchPage, @NonNull String typeId, boolean activate) {
        if (workbenchPage != null) {
            try {
                // The type id is the secondary id, so each component type has its own view
                // instance, which init reads back.
                workbenchPage.showView(ID, typeId, activate ? IWorkbenchPage.VIEW_ACTIVATE : IWorkbenchPage.VIEW_VISIBLE);
                return true;
            } catch (PartInitException e) {
                // do nothing
            }
        }
        return false;
    }

    /**
     * Reloads the documentation view of the active page, if one exists; without one nothing
     * happens.
     */
    public static void refresh() {
        DocumentationView instance = getInstance();
        if (instance != null) {
            instance.reload();
        }
    }

    /**
     * Navigates the open view to a page; when no view is open the request is only logged.
     */
    public static void openPage(String page) {
        DocumentationView instance = getInstance();
        if (instance != null) {
            instance.goToPage(page);
        } else {
            LOGGER.log(Level.SEVERE, "[TOOL] The Documentation view is not open now");
        }
    }

    /**
     * Walks the active window's active page and returns the first documentation view found, or
     * null at any missing step.
     */
    private static @Nullable DocumentationView getInstance() {
        IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench == null) {
            return null;
        }
        IWorkbenchWindow activeWorkbenchWindow =
                workbench.getActiveWorkbenchWindow();
        if (activeWorkbenchWindow == null) {
            return null;
        }
        IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
        if (activePage == null) {
            return null;
        }
        IViewReference[] viewReferences = activePage.getViewReferences();
        for (IViewReference reference : viewReferences) {
            if (ID.equals(reference.getId())) {
                // Passing false avoids restoring a view that was never created, so such references
                // are skipped.
                IViewPart view = reference.getView(false);
                if (view instanceof DocumentationView) {
                    return (DocumentationView) view;
                }
            }
        }
        return null;
    }

    /**
     * Treats a page's text as JSON and opens the document named under HTML_DOC_TAG in an external
     * browser, then closes this view.
     */
    void openDocInBrowser(@NonNull String docContent, @NonNull String componentLocation) {

        try {
            // Text that is not valid JSON or lacks the key throws a JSONException, which is logged
            // at info level and leaves the view open.
            JSONObject jsonOb = new JSONObject(docContent);
            String link = jsonOb.get(HTML_DOC_TAG).toString();
            // ${CPU} and ${CPU_FAMILY} are replaced with the current MCU identification and family
            // before the Eclipse string variables are substituted.
            link = link.replace("${CPU}", Controller.getInstance().getMcu().getMcuIdentification().getMcu());
            link = link.replace("${CPU_FAMILY}", Controller.getInstance().getMcu().getFamily());
            // Substitution reports undefined variables as a CoreException, which is caught below.
            link = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(link, true);

            // A relative link is joined to the component folder and normalized, e.g. "/comp" with
            // "../pdf/a.pdf" gives "/pdf/a.pdf".
            if (!Paths.get(link).isAbsolute()) {
                link = Paths.get(componentLocation, link).normalize().toString();
            }
            SWTFactoryProxy.INSTANCE.openUrlInExternalBrowser(UtilsText.safeString(link));
            hideSelf();
        } catch (JSONException | CoreException e) {
            LOGGER.info(e.getMessage());
        }
    }

    /**
     * Asks the system component's generator script for the HTML menu of the current page and
     * returns it, or the empty string when no menu can be made.
     */
    @NonNull
    String getMenuHtmlContent(String currentPageFileName) {
        // Generate HTML menu content based on JavaScript
        Object result = null;
        String menu = "";
        Contents contents = this.menuContent;
        ConfigurationComponentTypeId componentType = this.componentTypeId;
        if (contents == null || componentType == null) {
            return menu;
        }
        // The script sees the contents tree, the current file name, the component folder with
        // forward slashes, the URL prefix and the logger under the names defined above.
        SimpleScriptContext simpleScriptContext = new SimpleScriptContext();
        simpleScriptContext.setAttribute(MENU_SCRIPT_DEBUG_LOGGER, LOGGER, ScriptContext.ENGINE_SCOPE);
        simpleScriptContext.setAttribute(MENU_SCRIPT_DOC_LINK_PREFIX, getProtocol(), ScriptContext.ENGINE_SCOPE);
        simpleScriptContext.setAttribute(MENU_SCRIPT_CONTENTS, contents, ScriptContext.ENGINE_SCOPE);
        simpleScriptContext.setAttribute(MENU_SCRIPT_CURRENT_PAGE, currentPageFileName, ScriptContext.ENGINE_SCOPE);
        simpleScriptContext.setAttribute(MENU_SCRIPT_CURRENT_COMPONENT_DIRECTORY,
                componentType.getFileLocation().toString().replace('\\', '/'), ScriptContext.ENGINE_SCOPE);
        // The generator script belongs to the system component, so without one or without its
        // script the result stays null.
        ConfigurationComponentTypeId systemComponent = getController().getSystemComponent();

        if (systemComponent != null) {
            File generatorFile = systemComponent.getDocumentationMenuGeneratorScript();
            if (generatorFile != null) {
                try {
                    result = JavaScriptHelper.eval(generatorFile,
                            simpleScriptContext,
                            JavaScriptHelper.createJavascriptEngine());
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "[TOOL] Generation of menu content failed. ", e); //$NON-NLS-1$
                }
            }
        }

        // Anything other than a String, including null from a missing script or a failed
        // evaluation, is logged and yields an empty menu.
        if (result instanceof String) {
            menu = (String) result;
        } else {
            LOGGER.log(Level.SEVERE, "[DATA] Result of menu generator is not a string, but : {0}", result); //$NON-NLS-1$
        }
        return menu;
    }

    /**
     * Selects the selector label of the section whose file name equals the page just opened; pages
     * outside the contents tree leave the selection as it is.
     */
    void updatePageSelector(InstantSearchList pageSelector, String fileName) {
        Section currentSection = DocumentationViewHelper.findSectionByPredicate(this.menuContent, x -> x.getFile().equals(fileName));
        if (currentSection == null) {
            return;
        }
        // Labels carry indentation, so the label is matched by a suffix equal to the section name.
        String selection = CollectionsUtils.nullableOptionalGet(pageSelector.getItems()
                .stream()
                .filter(x -> x.endsWith(currentSection.getName()))
                .findAny());
        if (selection != null) {
            pageSelector.select(selection);
        }
    }

    /**
     * Wraps the rendered page in a minimal HTML document with the menu both above and below the
     * content.
     */
    @NonNull
    String getHtmlContentForBrowser(@NonNull String menuHtmlContent, @NonNull String fileMdContent,
            @NonNull String title) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        builder.append("<head>");
        builder.append("</head>");
        builder.append("<body>");
        if (this.menuContent != null) {
            builder.append("<h1>").append(title).append("</h1>");
        }
        // The same menu string is appended twice, so the navigation appears at the top and at the
        // bottom of every page.
        builder.append(menuHtmlContent)
                .append(markdownToHTML(fileMdContent))
                .append(menuHtmlContent);

        builder.append("</body>")
                .append("</html>");
        return builder.toString();
    }

    private String getHistoryUrl(@NonNull String page) {
        // Markdown entries are stored without their scheme; other entries keep it.
        return page.endsWith("." + MARKDOWN_EXTENSION) ? getProtocol() + page : page;
    }

    // IE, and WebKit on Unix systems, use the file protocol;
    // other browsers use the documentation protocol.
    private String getProtocol() {
        // A null browser type, when the viewer is not a Browser, falls through to the
        // documentation prefix.
        String browserType = null;
        if (viewer instanceof Browser) {
            Browser currentViewer = (Browser) viewer;
            browserType = currentViewer.getBrowserType();
        }

        String protocol = DOCUMENTATION_PREFIX;
        // && binds tighter than ||, so the check reads IE || (WebKit && Unix); WebKit on Windows
        // keeps the documentation prefix.
        if (BROWSER_TYPE_IE.equals(browserType)
                || BROWSER_TYPE_WEBKIT.equals(browserType)
                        && OSDetect.isUnix()) {
            protocol = FILE_PREFIX;
        }
        return protocol;
    }
}
