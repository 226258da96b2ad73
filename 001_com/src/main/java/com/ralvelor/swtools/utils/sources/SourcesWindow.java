/*
 * Shows generated source files in a tab folder, one tab per file, with a status strip underneath
 * and a top-right strip holding zoom, export and diff-style controls. Callers push data through
 * setState, or through setContent, setErrorText, setWarningText and setStatus; each tab keeps its
 * viewer in the tab's data under KEY_DATA_VIEWER, and later calls fetch it from there. Out-of-sync
 * state, font size delta and diff style are copied to every existing viewer when they change and
 * to each new viewer when its tab is added. The diff style is static, so all windows share it, and
 * the font size delta is saved to preferences on each change.
 */
package com.ralvelor.swtools.utils.sources;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.IntConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * Window displaying content of the generated sources. Due to size limitations
 * it is divided into tabs, each tab contains content of one generated file.
 */
public class SourcesWindow {

	/**
	 * Enum representing possible diff styles.
	 *
	 */
	@NonNullByDefault
	public enum DiffStyle {

		/**
		 * The diff menu maps a menu item's text back to a constant by comparing it with toString,
		 * so the three labels must differ from one another.
		 */
		NONE, MARGIN_HIGHLIGHTS, FULL_LINE_HIGHLIGHTS;

		@Override
		public String toString() {
			switch (this) {
			case NONE:
				return Messages.get().SourcesWindow_DiffStyle_None;
			case MARGIN_HIGHLIGHTS:
				return Messages.get().SourcesWindow_DiffStyle_LineMarginsHighlighting;
			case FULL_LINE_HIGHLIGHTS:
				return Messages.get().SourcesWindow_DiffStyle_FullLinesHighlighting;
			}
			// Needed only because the switch has no default branch; each listed constant returns
			// inside the switch.
			return "";
		}
	}

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(SourcesWindow.class);
	@Nullable
	private final static URL EXPORT_ICON_URL;

	static {
		// Picks a different export icon path when running under RAP than on the desktop workbench.
		final String urlStr = Rap.isActive()
				? "platform:/plugin/org.eclipse.rap.ui/icons/full/etool16/export_wiz.gif" //$NON-NLS-1$
				: "platform:/plugin/org.eclipse.ui.ide/icons/full/etool16/export_wiz.png"; //$NON-NLS-1$
		URL url = null;
		try {
			url = new URL(urlStr);
		} catch (final MalformedURLException e) {
			LOGGER.log(Level.SEVERE, "Could not create URL to export icon", e); //$NON-NLS-1$
			// With assertions disabled, the URL stays null, and
			// createRightTopCompositeWithExportButton then builds no top-right controls at all.
			assert false;
		}
		EXPORT_ICON_URL = url;
	}

	/** Key for the viewer stored in the custom data of a tab item. */
	private static final String KEY_DATA_VIEWER = SourcesWindow.class.getCanonicalName() + "#sourceViewer"; //$NON-NLS-1$
	/**
	 * Minimum page size given to the export wizard dialog before it opens.
	 */
	@NonNull
	static final Point PAGE_SIZE = new Point(500, 400);

	@NonNull
	private final CTabFolder tabFolder;
	/**
	 * Kept so that tabs added later by addTabItem start with the same out-of-sync flag as the
	 * existing ones.
	 */
	private boolean outOfSync;
	@NonNull
	private final Label lblStatus;
	/**
	 * Shows a warning or error icon and opens the messages dialog; it is visible only while
	 * errorText or warningText is non-empty.
	 */
	@NonNull
	final Button btnErrors;
	@NonNull
	String errorText = ""; //$NON-NLS-1$
	@NonNull
	String warningText = ""; //$NON-NLS-1$
	/**
	 * Null when the export icon URL could not be built.
	 */
	@Nullable
	private final Button exportButton;

	@NonNull
	private ISWToolsSourceViewerFactory sourceViewerFactory;

	/** Integer representing font size change in code viewer. */
	private int fontSizeDelta = KEPreferences.getCodePreviewFontSizeDelta();

	/**
	 * checkFontSizeLimits reports 0 while the absolute delta is at most this value; the buttons
	 * disable only once the delta goes past it, so with 4 the delta can reach 5 or -5.
	 */
	private static final int FONT_SIZE_DELTA_LIMIT = 4;

	@Nullable
	private ToolBar diffOptionsToolBar;

	/**
	 * Static, so every SourcesWindow instance shares one diff style; it starts as margin
	 * highlights.
	 */
	@NonNull
	private static DiffStyle currentDiffStyle = DiffStyle.MARGIN_HIGHLIGHTS;

	/**
	 * SelectionAdapter for diff options. Extend SelectionAdapter to have ToolItem
	 * to behave like dropdown menu.
	 */
	@NonNullByDefault
	private class DropdownSelectionListener extends SelectionAdapter {

		/**
		 * Popup menu owned by the shell of the toolbar holding the dropdown item; add fills it
		 * with one check item per diff style.
		 */
		private Menu menu;
		private SourcesView view;

		public DropdownSelectionListener(ToolItem dropdown, SourcesView view) {
			menu = new Menu(dropdown.getParent().getShell());
			this.view = view;
		}

		public void add(String item) {
			final MenuItem menuItem = new MenuItem(menu, SWT.CHECK);
			menuItem.setText(item);

			// Pre-checks the entry whose label is the current style's label, so the menu opens
			// showing the active style.
			if (item == getCurrentDiffStyle().toString()) {
				menuItem.setSelection(true);
			}

			menuItem.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					// Unchecks every entry before checking the chosen one, which makes the check
					// items act as a single-choice group.
					for (final MenuItem item : menu.getItems()) {
						item.setSelection(false);
					}
					menuItem.setSelection(true);

					// Find the diff style matching the text of the selected menu item
					for (final DiffStyle diffStyle : DiffStyle.values()) {
						if (diffStyle.toString().equals(menuItem.getText())) {
							setCurrentDiffStyle(diffStyle);
						}
					}

					// Pushes the new style to every open tab's viewer; each tab is expected to
					// hold a viewer under KEY_DATA_VIEWER.
					for (final CTabItem tabItem : tabFolder.getItems()) {
						final ISWToolsSourceViewerFactory.ISWToolsSourceViewer viewer = (ISWToolsSourceViewerFactory.ISWToolsSourceViewer) tabItem
								.getData(UtilsText.safeString(KEY_DATA_VIEWER));
						assert viewer != null;
						viewer.switchDiffStyle(getCurrentDiffStyle());
					}

					// Flags the owning view that a diff style change triggered the refresh, then
					// asks it to refresh.
					view.diffStyleSwitch = true;
					view.askForRefresh();
				}
			});
		}

		@Override
		public void widgetSelected(SelectionEvent event) {
			// Opens the menu on any selection of the tool item, placing it just below the item by
			// converting the item's top-left corner to display coordinates and adding its height.
			final ToolItem item = (ToolItem) event.widget;
			final Rectangle rect = item.getBounds();
			final Point pt = item.getParent().toDisplay(new Point(rect.x, rect.y));
			menu.setLocation(pt.x, pt.y + rect.height);
			menu.setVisible(true);
		}
	}

	@NonNull
	ISWToolsSourceViewerFactory getSourceViewerFactory() {
		ISWToolsSourceViewerFactory factory = null;
		// The viewer factory is looked up as a workbench service only when this bundle is present
		// and the workbench is running; in every other case factory stays null and the assertion
		// fires.
		final Bundle bundle = Platform.getBundle("org.eclipse.osgi.services"); //$NON-NLS-1$
		if ((bundle != null) && PlatformUI.isWorkbenchRunning()) {
			factory = PlatformUI.getWorkbench().getService(ISWToolsSourceViewerFactory.class);
		}
		assert factory != null;

		return factory;
	}

	/**
	 * Constructor.
	 *
	 * @param parent Parent composite.
	 */
	public SourcesWindow(@NonNull final Composite parent, @NonNull final SourcesView view) {
		// Single-column grid with no margins, so the tab folder fills the top and the status strip
		// sits below it.
		final GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		parent.setLayout(layout);

		tabFolder = new CTabFolder(parent, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		SWTFactoryProxy.INSTANCE.setTestId(tabFolder, "sourcesWindow"); //$NON-NLS-1$

		sourceViewerFactory = getSourceViewerFactory();

		final Composite compositeStatus = createStatusComposite(parent);
		// btnErrors must be assigned before createStatusLabel runs, because the label's form
		// attachments refer to this field.
		btnErrors = createErrorButton(compositeStatus);
		lblStatus = createStatusLabel(compositeStatus);

		exportButton = createRightTopCompositeWithExportButton(tabFolder, view);
		SWTFactoryProxy.INSTANCE.setTestId(exportButton, "ExportSourcesViewButton"); //$NON-NLS-1$

		// Starts with the error button hidden and the label moved to the left edge;
		// refreshButtonsState shows the button again once a message arrives.
		hideErrorButton();
	}

	private void hideErrorButton() {
		btnErrors.setVisible(false);
		final Object layoutData = lblStatus.getLayoutData();
		assert layoutData instanceof FormData;
		final FormData formData = (FormData) layoutData;
		// Removing the control from the label's left attachment anchors the label to the status
		// composite's left edge instead of to the now hidden button.
		formData.left.control = null;
	}

	private void showErrorButton() {
		btnErrors.setVisible(true);
		final Object layoutData = lblStatus.getLayoutData();
		assert layoutData instanceof FormData;
		final FormData formData = (FormData) layoutData;
		formData.left.control = btnErrors;
	}

	void refreshButtonsState() {
		// Errors take precedence for the icon: the warning icon is used only when errorText is
		// empty and warningText is not.
		if (errorText.isEmpty() && warningText.isEmpty()) {
			hideErrorButton();
		} else {
			final String image = errorText.isEmpty() ? "IMG_OBJS_WARN_TSK" : "IMG_OBJS_ERROR_TSK"; //$NON-NLS-1$ //$NON-NLS-2$
			btnErrors.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(image));
			showErrorButton();
		}
		if (exportButton != null) {
			// Export is possible only when there are no errors and at least one tab is shown.
			exportButton.setEnabled(errorText.isEmpty() && (tabFolder.getItemCount() > 0));
		}
		// Lays out the status composite again so that the label follows the changed left
		// attachment.
		Objects.requireNonNull(btnErrors.getParent()).layout();
	}

	void refreshStatusVisibility() {
		final Composite lblStatusParent = lblStatus.getParent();
		assert lblStatusParent != null;
		final GridData gridData = (GridData) lblStatusParent.getLayoutData();
		assert gridData != null;
		// Drops the whole status strip out of the grid while there is neither message nor status
		// text, then lays out the window's parent so the tab folder takes the freed height.
		if (warningText.isEmpty() && errorText.isEmpty() && lblStatus.getText().isEmpty()) {
			gridData.exclude = true;
		} else {
			gridData.exclude = false;
		}
		Objects.requireNonNull(lblStatusParent.getParent()).layout();
	}

	private Button createRightTopCompositeWithExportButton(@NonNull CTabFolder parent, @NonNull SourcesView view) {
		final URL exportIcon = EXPORT_ICON_URL;
		if (exportIcon == null) {
			// Without an icon URL no top-right composite is built, so zoom, export and diff
			// controls are all absent.
			return null;
		}
		Button btnExport;
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		// Zoom in, Zoom out not supported in RAP
		if (!Rap.isActive()) {
			final Button fontPlusBtn = new Button(composite, SWT.PUSH);
			final Button fontMinusBtn = new Button(composite, SWT.PUSH);

			// Receives the result of checkFontSizeLimits: 1 disables the plus button, -1 disables
			// the minus button, and 0 enables both.
			final IntConsumer updateFontBtn = d -> {
				fontPlusBtn.setEnabled(!(d > 0));
				fontMinusBtn.setEnabled(!(d < 0));
			};

			fontPlusBtn.setData("isDisablingForbidden", Boolean.TRUE); //$NON-NLS-1$
			fontMinusBtn.setData("isDisablingForbidden", Boolean.TRUE); //$NON-NLS-1$

			fontPlusBtn.setToolTipText(Messages.get().SourcesWindow_BtnCodeFontBigger);
			fontPlusBtn.setImage(ToolsImages.getImage("icons/zoom_in.png")); //$NON-NLS-1$
			fontPlusBtn.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					SourcesWindow.this.increaseFontSize(true);
					SourcesWindow.this.checkFontSizeLimits(updateFontBtn);
				}

			});

			fontMinusBtn.setToolTipText(Messages.get().SourcesWindow_BtnCodeFontSmaller);
			fontMinusBtn.setImage(ToolsImages.getImage("icons/zoom_out.png")); //$NON-NLS-1$
			fontMinusBtn.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					SourcesWindow.this.increaseFontSize(false);
					SourcesWindow.this.checkFontSizeLimits(updateFontBtn);
				}

			});
			// Sets the initial enabled state from the delta loaded from preferences.
			checkFontSizeLimits(updateFontBtn);
		}
		btnExport = new Button(composite, SWT.PUSH);
		// Starts disabled; refreshButtonsState enables it once there are tabs and no error.
		btnExport.setEnabled(false);
		btnExport.setToolTipText(Messages.get().AExportSourcesWizard_Title);
		btnExport.setImage(UtilsImage.getImage(exportIcon));
		btnExport.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				final WizardDialog wizard = view.getExportWizardDialog();
				// The view may return no wizard, in which case the click does nothing.
				if (wizard != null) {
					wizard.setMinimumPageSize(PAGE_SIZE);
					wizard.open();
				}
			}
		});

		// The diff style dropdown, like zoom, is created only outside RAP.
		if (!Rap.isActive()) {
			diffOptionsToolBar = new ToolBar(composite, SWT.BORDER | SWT.VERTICAL);
			final ToolItem diffItem = new ToolItem(diffOptionsToolBar, SWT.DROP_DOWN);
			diffItem.setImage(ToolsImages.getImage("icons/code_diff.png")); //$NON-NLS-1$
			diffItem.setToolTipText(Messages.get().SourcesWindow_DiffStyle_ToolbarTooltip);

			final DropdownSelectionListener diffListener = new DropdownSelectionListener(diffItem, view);
			diffListener.add(Messages.get().SourcesWindow_DiffStyle_None);
			diffListener.add(Messages.get().SourcesWindow_DiffStyle_LineMarginsHighlighting);
			diffListener.add(Messages.get().SourcesWindow_DiffStyle_FullLinesHighlighting);

			diffItem.addSelectionListener(diffListener);
		}

		// Places the composite in the tab folder's top-right area, next to the tabs.
		parent.setTopRight(composite, SWT.RIGHT);
		return btnExport;
	}

	private @NonNull Button createErrorButton(@NonNull Composite parent) {
		final Button errorsButton = new Button(parent, SWT.NONE);
		final FormData buttonData = new FormData();
		// Stretches the button over the full height of the status composite, pinned to its left
		// edge.
		buttonData.top = new FormAttachment(0, 0);
		buttonData.bottom = new FormAttachment(100, 0);
		buttonData.left = new FormAttachment(0, 0);
		errorsButton.setLayoutData(buttonData);
		errorsButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				showErrorsWarningsIfPresent();
			}
		});
		SWTFactoryProxy.INSTANCE.setTestId(errorsButton, "sourcesStatusButton"); //$NON-NLS-1$
		return errorsButton;
	}

	/**
	 * Called when user clicks on status message. Opens dialog displaying error and
	 * warning messages if any.
	 */
	protected void showErrorsWarningsIfPresent() {
		// Nothing to show while both messages are empty.
		if (errorText.isEmpty() && warningText.isEmpty()) {
			return;
		}
		String title = Messages.get().SourcesWindow_DialogTitle_Warning;
		String message = ""; //$NON-NLS-1$
		// With both set, for example error "E" and warning "W", the title is the error title and
		// the message is the formatted errors, a blank line, then the formatted warnings; the
		// dialog uses the error icon.
		if (!errorText.isEmpty()) {
			title = Messages.get().SourcesWindow_DialogTitle_Error;
			message = MessageFormat.format(Messages.get().SourcesWindow_Dialog_Errors, errorText);
		}
		if (!warningText.isEmpty()) {
			if (!message.isEmpty()) {
				message += "\n\n"; //$NON-NLS-1$
			}
			message += MessageFormat.format(Messages.get().SourcesWindow_Dialog_Warnings, warningText);
		}
		final boolean isError = !errorText.isEmpty();
		final int style = isError ? MessageDialog.ERROR : MessageDialog.WARNING;
		MessageDialog.open(style, btnErrors.getShell(), title, message, SWT.NONE);
	}

	private @NonNull Label createStatusLabel(@NonNull Composite parent) {
		final Label statusLabel = new Label(parent, SWT.NONE);
		final FormData labelData = new FormData();
		// Centers the label vertically on the error button and places it 5 pixels to its right.
		labelData.top = new FormAttachment(btnErrors, 0, SWT.CENTER);
		labelData.left = new FormAttachment(btnErrors, 5);
		statusLabel.setLayoutData(labelData);
		// Clicking the label opens the same dialog as the error button.
		statusLabel.addListener(SWT.MouseDown, event -> showErrorsWarningsIfPresent());
		SWTFactoryProxy.INSTANCE.setTestId(statusLabel, "sourcesStatus"); //$NON-NLS-1$
		return statusLabel;
	}

	private static @NonNull Composite createStatusComposite(@NonNull Composite parent) {
		final Composite compositeStatus = new Composite(parent, SWT.BORDER);
		compositeStatus.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		compositeStatus.setLayout(new FormLayout());
		return compositeStatus;
	}

	/**
	 * Sets out of sync state. CodeViewers related to the displayed tabs are updated
	 * here.
	 *
	 * @param outOfSync true if content is out of sync
	 */
	public void setSourcesOutOfSync(boolean outOfSync) {
		// Stored first so that tabs created later receive the same flag.
		this.outOfSync = outOfSync;
		for (final CTabItem tabItem : tabFolder.getItems()) {
			final Object viewerData = tabItem.getData(KEY_DATA_VIEWER);
			final ISWToolsSourceViewerFactory.ISWToolsSourceViewer viewer = (ISWToolsSourceViewerFactory.ISWToolsSourceViewer) viewerData;
			assert viewer != null;
			viewer.setOutOfSync(outOfSync);
		}
	}

	/**
	 * Sets sources content.
	 *
	 * @param content       List of file contents to display.
	 * @param resultContent List of previous file contents to compare with.
	 */
	public void setContent(@NonNull Collection<ISourceFile> content,
			@NonNull Collection<ISourceFile> resultContent) {
		// Holds the names of tabs kept and refreshed in the first pass, so the later passes know
		// what to dispose and what to add.
		final Set<String> refreshedItems = new HashSet<>();
		if (tabFolder.isDisposed()) {
			return;
		}
		// refresh existing items:
		for (final CTabItem tabItem : tabFolder.getItems()) {
			final String fileName = tabItem.getText();
			// check if it is new content, if not then dispose the content item
			final ISourceFile file = CollectionsUtils.findAny(content, elm -> elm.getRelFileName().equals(fileName));
			if (file != null) {
				refreshTabItemContent(tabItem, file,
						CollectionsUtils.findAny(resultContent, elm -> elm.getRelFileName().equals(fileName)));
				refreshedItems.add(fileName);
			}
		}

		// Walks a snapshot of the items, so disposing a tab does not disturb the loop.
		final CTabItem[] currentItems = tabFolder.getItems();
		final int currentCount = currentItems.length;
		for (int i = 0; i < currentCount; i++) {
			final CTabItem tabItem = currentItems[i];
			if (!refreshedItems.contains(tabItem.getText())) {
				tabItem.dispose();
			}
		}

		// add new items
		content.stream().filter(elm -> !refreshedItems.contains(elm.getRelFileName())).forEach(file -> {
			final String fileName = file.getRelFileName();
			addTabItem(file.getRelFileName(), file,
					CollectionsUtils.findAny(resultContent, elm -> elm.getRelFileName().equals(fileName)));
		});

		// Select the first item if nothing is selected.
		if (tabFolder.getSelection() == null) {
			final CTabItem[] selectionItems = tabFolder.getItems();
			if (selectionItems.length > 0) {
				tabFolder.setSelection(selectionItems[0]);
			}
		}
	}

	/**
	 * Sets error text.
	 *
	 * @param errorText Unique error message.
	 */
	public void setErrorText(@Nullable String errorText) {
		// A null message is stored through safeString, and the button and strip visibility are
		// recomputed right away.
		this.errorText = UtilsText.safeString(errorText);
		refreshButtonsState();
		refreshStatusVisibility();
	}

	/**
	 * Sets warning text.
	 *
	 * @param warningText Unique warning message.
	 */
	public void setWarningText(@Nullable String warningText) {
		this.warningText = UtilsText.safeString(warningText);
		refreshButtonsState();
		refreshStatusVisibility();
	}

	/**
	 * Sets status text.
	 *
	 * @param statusText Status text message.
	 */
	public void setStatus(@Nullable String statusText) {
		lblStatus.setText(UtilsText.safeString(statusText));
		refreshStatusVisibility();
	}

	/**
	 * Sets state of all components of this window.
	 *
	 * @param content      List of file contents to display.
	 * @param resultContent List of previous file contents to compare with.
	 * @param outOfSync    True if content is out of sync.
	 * @param status       Status text message.
	 * @param error        Unique error message.
	 * @param warning      Unique warning message.
	 */
	public void setState(@NonNull Collection<@NonNull ISourceFile> content,
			@NonNull Collection<@NonNull ISourceFile> resultContent, boolean outOfSync, @Nullable String status,
			@Nullable String error, @Nullable String warning) {
		// Deferring layout and redraw lets all the changes below appear at once instead of one
		// repaint per step.
		tabFolder.setLayoutDeferred(true);
		tabFolder.setRedraw(false);
		// The fields are set directly, not through the setters, so the refresh methods run only
		// once, at the end.
		errorText = UtilsText.safeString(error);
		warningText = UtilsText.safeString(warning);
		lblStatus.setText(UtilsText.safeString(status));
		// Runs before setContent so existing viewers get the flag, while tabs added by setContent
		// read the new field value.
		setSourcesOutOfSync(outOfSync);
		setContent(content, resultContent);
		// Must follow setContent, since enabling export depends on how many tabs remain.
		refreshButtonsState();
		refreshStatusVisibility();
		tabFolder.setRedraw(true);
		tabFolder.setLayoutDeferred(false);
	}

	private void addTabItem(@NonNull String name, @NonNull ISourceFile content, @Nullable ISourceFile oldCont) {
		final CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);

		// The viewer's control is created as a child of the tab folder, which CTabItem.setControl
		// requires.
		final ISWToolsSourceViewerFactory.ISWToolsSourceViewer viewer = sourceViewerFactory.createViewer(tabFolder);
		viewer.setContent(content, oldCont);
		viewer.setOutOfSync(outOfSync);
		if (!Rap.isActive()) {
			// The font delta is applied only outside RAP, matching the absence of zoom buttons
			// there.
			viewer.setFontSizeDelta(getFontSizeDelta());
		}
		// Stores the viewer on the tab so refresh, out-of-sync, font and diff updates can find it
		// later.
		tabItem.setData(KEY_DATA_VIEWER, viewer);
		final Control viewerControl = viewer.getControl();
		tabItem.setControl(viewerControl);
		tabItem.setText(name);
		SWTFactoryProxy.INSTANCE.setTestId(tabItem, "tabName_" + name); //$NON-NLS-1$
		SWTFactoryProxy.INSTANCE.setTestId(viewerControl, "textField_" + name); //$NON-NLS-1$
	}

	private static void refreshTabItemContent(@NonNull CTabItem tabItem, @NonNull ISourceFile file,
			@Nullable ISourceFile diffReffFile) {
		final ISWToolsSourceViewerFactory.ISWToolsSourceViewer viewer = (ISWToolsSourceViewerFactory.ISWToolsSourceViewer) tabItem
				.getData(KEY_DATA_VIEWER);
		assert viewer != null;
		// Replaces the content of the tab's existing viewer, so no widgets are recreated; a null
		// diff reference means there is no previous file to compare with.
		viewer.setContent(file, diffReffFile);
	}

	/**
	 * Sets focus to the tab folder.
	 */
	public void setFocus() {
		tabFolder.setFocus();
	}

	/**
	 * Shows file with given name and selects tab with it in tab folder.
	 *
	 * @param fileName Name of the file to show.
	 */
	public void showFile(@NonNull String fileName, @NonNull ProcessorCore core) {
		// Tries the name with "@" and the core's name first, then the plain name; the loop runs at
		// most two passes and stops early once a tab is selected.
		boolean found = false;
		boolean withCore = true;
		do {
			for (final CTabItem tabItem : tabFolder.getItems()) {
				final String testFileName = fileName + (withCore ? "@" + core.getName() : ""); //$NON-NLS-1$ //$NON-NLS-2$
				if (tabItem.getText().equals(testFileName)) {
					tabFolder.setSelection(tabItem);
					found = true;
					break;
				}
			}
			if (!withCore) {
				break;
			}
			withCore = false;
		} while (!found);

		// Focus moves to the tab folder even when no matching tab was found.
		setFocus();
	}

	void changeFontSizeInTab() {
		for (final CTabItem tabItem : tabFolder.getItems()) {
			final Object viewerData = tabItem.getData(KEY_DATA_VIEWER);
			final ISWToolsSourceViewerFactory.ISWToolsSourceViewer viewer = (ISWToolsSourceViewerFactory.ISWToolsSourceViewer) viewerData;
			// Tabs without a stored viewer are skipped.
			if (viewer != null) {
				viewer.setFontSizeDelta(getFontSizeDelta());
			}
		}
	}

	int getFontSizeDelta() {
		return fontSizeDelta;
	}

	/**
	 * Check if fontSizeDelta is in range {-FONT_SIZE_DELTA_LIMIT, ... , 0, ... ,
	 * FONT_SIZE_DELTA_LIMIT} and return -1,0,1 accordingly.
	 */
	int checkFontSizeLimits(@Nullable IntConsumer updateAction) {

		// Example: a delta of 3 or -4 gives 0, 5 gives 1 and -5 gives -1; when an action is given,
		// it receives the same value that is returned.
		final int result = FONT_SIZE_DELTA_LIMIT >= Math.abs(fontSizeDelta) ? 0
				: FONT_SIZE_DELTA_LIMIT < fontSizeDelta ? 1 : -1;

		if (updateAction != null) {
			updateAction.accept(result);
		}
		return result;
	}

	void increaseFontSize(boolean increase) {
		// The net effect is a change by exactly one, since the prefix operator already updates the
		// field before the assignment stores the same value.
		fontSizeDelta = increase ? ++fontSizeDelta : --fontSizeDelta;
		// Saved at once so that new windows start from the same delta, then applied to every open
		// tab.
		KEPreferences.setCodePreviewFontSizeDelta(fontSizeDelta);
		changeFontSizeInTab();
	}

	/**
	 * Read current diff style to highlight differences between old (not edited)
	 * code and current one.
	 */
	public static @NonNull DiffStyle getCurrentDiffStyle() {
		return currentDiffStyle;
	}

	/**
	 * Set current diff style to highlight differences between old (not edited) code
	 * and current one.
	 */
	public static void setCurrentDiffStyle(@NonNull DiffStyle diffStyle) {
		// Changes only the stored style; open viewers are updated by the diff menu, which calls
		// switchDiffStyle on each tab.
		currentDiffStyle = diffStyle;
	}
}
