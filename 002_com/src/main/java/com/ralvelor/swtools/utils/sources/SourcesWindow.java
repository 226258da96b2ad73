/*
 * Shows generated source files as tabs of source viewers in a CTabFolder, with a status bar for
 * errors and warnings, a code-out-of-sync warning bar, and a top-right strip holding a file-name
 * filter and a toolbar for find, font zoom, export, diff style and tab sorting. The owning
 * SourcesView pushes each new state through setState, which stores the texts, sorts the files,
 * then calls setContent to reuse, dispose or add tabs before refreshing buttons and bars. Each tab
 * keeps its viewer and relative file path as widget data, and setContent and the toolbar handlers
 * rely on both. Toolbar menus call back into the view (refresh, askForRefresh) to rebuild content,
 * while diff style and font size delta are persisted in a shared preference storage.
 */
package com.ralvelor.swtools.utils.sources;

import static com.ralvelor.swtools.common.utils.text.UtilsText.safeString;

import com.ralvelor.swtools.codemanager.GeneratedCodeStatus;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.sources.ISWToolsSourceViewerFactory.ISWToolsSourceViewer;
import com.ralvelor.swtools.utils.storage.StorageHelper;
import com.ralvelor.swtools.utils.text.TextBoxHelper;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.view.ToolView;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.IntConsumer;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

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
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * CTabFolder with source viewers.
 */
public class SourcesWindow {
	/**
	 * Shared by all instances and by the static initializer that builds the export icon URL.
	 */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(SourcesWindow.class);

	/**
	 * Tab ordering choices for the sort dropdown; NONE has no comparator, so sortSources keeps the
	 * caller's order and addNewTabElements appends new tabs.
	 */
	@NonNullByDefault
	public static enum SourcesSorting {
		/**
		 * The label is held as a Supplier so the localized text is fetched from Messages each time
		 * it is shown rather than fixed when the enum is loaded.
		 */
		NONE(() -> Messages.get().SourcesWindow_SortSources_None, null),
		/**
		 * Compares only the file name with extension, case-insensitively, so "src/B.c" sorts after
		 * "lib/a.c" regardless of directory.
		 */
		SORT_ALPHABETICALLY_ASCENDING(() -> Messages.get().SourcesWindow_SortSources_Alphabetically_Ascending,
				new Comparator<ISourceFile>() {
					@Override
					public int compare(ISourceFile o1, ISourceFile o2) {
						return UtilsFile.getFileNameWithExtension(o1.getRelFileName())
								.compareToIgnoreCase(UtilsFile.getFileNameWithExtension(o2.getRelFileName()));
					}
				}),

		/**
		 * Same key as ascending with the operands swapped, giving the reverse order.
		 */
		SORT_ALPHABETICALLY_DESCENDING(() -> Messages.get().SourcesWindow_SortSources_Alphabetically_Descending,
				new Comparator<ISourceFile>() {
					@Override
					public int compare(ISourceFile o1, ISourceFile o2) {
						return UtilsFile.getFileNameWithExtension(o2.getRelFileName())
								.compareToIgnoreCase(UtilsFile.getFileNameWithExtension(o1.getRelFileName()));
					}
				});

		private Supplier<String> sourcesSortingStr;
		@Nullable
		private final Comparator<ISourceFile> comparator;

		/**
		 * The localized label, which the sort menu's test ids are built from.
		 */
		@Override
		public String toString() {
			return sourcesSortingStr.get();
		}

		private SourcesSorting(Supplier<String> sourcesSortingStr, @Nullable Comparator<ISourceFile> comparator) {
			this.sourcesSortingStr = sourcesSortingStr;
			this.comparator = comparator;
		}

		/**
		 * Used both as the menu item text and to find the item to check in
		 * setSelectionForCurrentOption, so two options with the same label would be
		 * indistinguishable there.
		 */
		public String getSortingTypeString() {
			return this.sourcesSortingStr.get();
		}

		/**
		 * Null for NONE, which sortSources and addNewTabElements use as the signal not to reorder.
		 */
		public @Nullable Comparator<ISourceFile> getComparator() {
			return comparator;
		}
	}

	/**
	 * How differences between a file and its comparison file are shown; the chosen value is static
	 * and persisted, so it is shared by all windows.
	 */
	@NonNullByDefault
	public static enum DiffStyle {
		NONE,
		MARGIN_HIGHLIGHTS,
		FULL_LINE_HIGHLIGHTS,
		;

		/**
		 * The localized text doubles as the key in the diff-style menu: items are labelled with it
		 * and a click maps the item text back to the constant by comparing these strings.
		 */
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
			// Not reached for any declared constant, because every case above returns.
			return "";
		}
	}

	/**
	 * Null only if the URL cannot be built; then no toolbar is created at all, not just the export
	 * button.
	 */
	@Nullable
	private static final URL EXPORT_ICON_URL;
	static {
		// RAP and the desktop IDE bundle the export wizard icon under different plug-ins and file
		// types, so the URL depends on the runtime.
		final String urlStr = Rap.isActive() ? "platform:/plugin/org.eclipse.rap.ui/icons/full/etool16/export_wiz.gif"
				: "platform:/plugin/org.eclipse.ui.ide/icons/full/etool16/export_wiz.png";
		URL url = null;
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e) {
			LOGGER.log(Level.SEVERE, "Could not create URL to export icon", e);
			// Fails only with assertions enabled; otherwise the field stays null and the toolbar
			// is skipped.
			assert false;
		}
		EXPORT_ICON_URL = url;
	}
	/**
	 * Widget data key under which each CTabItem stores its ISWToolsSourceViewer; every loop over
	 * the tabs that talks to a viewer reads it.
	 */
	@NonNull
	protected static final String KEY_DATA_VIEWER = SourcesWindow.class.getCanonicalName() + "#sourceViewer";
	/**
	 * Widget data key for the relative path of the file a tab shows; setContent matches incoming
	 * files to existing tabs by this path, not by the tab text.
	 */
	@NonNull
	private static final String KEY_DATA_FILE_PATH = SourcesWindow.class.getCanonicalName() + "#filePath";

	/**
	 * Minimum page size applied to the export wizard before opening it.
	 */
	@NonNull
	static final Point PAGE_SIZE = new Point(500, 400);

	/**
	 * Holds one tab per displayed file; its top-right area carries the filter and toolbar
	 * composite.
	 */
	@NonNull
	protected final CTabFolder tabFolder;
	/**
	 * Last value given to setSourcesOutOfSync, kept so tabs created later in addTabItem get the
	 * same flag.
	 */
	private boolean outOfSync;
	/**
	 * When true, refreshButtonsState keeps export disabled whatever the error text or tab count.
	 */
	private boolean shouldDisableExportBtn = false;
	/**
	 * Placed in the status composite's FormLayout to the right of btnErrors, or at the left edge
	 * when that button is hidden.
	 */
	@NonNull
	private final Label lblStatus;
	/**
	 * Lives in its own composite below the status bar; refreshSyncVisibility shows or excludes
	 * that composite.
	 */
	private Link codeOutOfSyncLink;
	/**
	 * Shows a warning or error icon and opens the message dialog; visible only while errorText or
	 * warningText is non-empty.
	 */
	@NonNull
	final Button btnErrors;
	/**
	 * Empty means no error; a non-empty value disables export, picks the error icon and makes the
	 * dialog an error dialog.
	 */
	@NonNull
	String errorText = ""; //$NON-NLS-1$
	@NonNull
	String warningText = ""; //$NON-NLS-1$
	/**
	 * The export ToolItem, or null when the export icon URL could not be built.
	 */
	@Nullable
	private final ToolItem exportButton;
	/**
	 * Obtained once from the workbench service in the constructor and used to create a viewer for
	 * every new tab.
	 */
	@NonNull
	private ISWToolsSourceViewerFactory sourceViewerFactory;
	/**
	 * Static, so the stored font delta and diff style are shared across windows.
	 */
	@NonNull
	private static final StorageHelper PREFERENCE_STORAGE = new StorageHelper(4);
	@NonNull
	private static final String PREFERENCE_STORAGE_CODE_PREVIEW_FONT_SIZE_DELTA = "codePreviewFontSizeDelta";
	/**
	 * Read once per window at construction with default 0 and written back on every zoom click.
	 */
	private int fontSizeDelta = PREFERENCE_STORAGE.loadInt(PREFERENCE_STORAGE_CODE_PREVIEW_FONT_SIZE_DELTA, 0);
	/**
	 * checkFontSizeLimits only reports a limit once the delta exceeds this, so with one step per
	 * click the delta ranges from -5 to 5.
	 */
	private static final int FONT_SIZE_DELTA_LIMIT = 4;

	/**
	 * Lazily filled from preferences by getCurrentDiffStyle; null only until the first read or
	 * write.
	 */
	@Nullable
	private static DiffStyle currentDiffStyle;
	@NonNull
	private static final String PREFERENCE_STORAGE_CODE_PREVIEW_DIFF_STYLE = "codePreviewDiffStyle";

	private static final int CODE_OUT_OF_SYNC_COL_NUMBER = 2;

	/**
	 * Starts at NONE, matching the menu item that SortSourcesDropdownSelectionListener checks
	 * initially.
	 */
	@NonNull
	private SourcesSorting sortingType = SourcesSorting.NONE;

	/**
	 * Drives the diff-style dropdown: holds a pop-up menu of check items and shows it below the
	 * tool item when clicked.
	 */
	@NonNullByDefault
	private class DropdownSelectionListener extends SelectionAdapter {
		protected Menu menu;
		protected SourcesView view;

		public DropdownSelectionListener(SourcesView view) {
			this.menu = new Menu(tabFolder);
			this.view = view;
		}

		/**
		 * Adds one check item; the item whose text equals the current style's label starts
		 * checked, so the menu reflects the persisted choice.
		 */
		public void add(String item) {
			MenuItem menuItem = new MenuItem(menu, SWT.CHECK);
			menuItem.setText(item);

			if (item.equals(getCurrentDiffStyle().toString())) {
				menuItem.setSelection(true);
			}

			SWTFactoryProxy.INSTANCE.setTestId(menuItem, "sourcesDiffStyle_" + item);

			menuItem.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					// Check items do not behave like radio items here, so all are cleared before
					// the clicked one is checked.
					for (final MenuItem locMenuItem : menu.getItems()) {
						locMenuItem.setSelection(false);
					}
					menuItem.setSelection(true);

					// Maps the clicked text back to a constant through DiffStyle.toString; if no
					// label matches, the style stays unchanged.
					for (final DiffStyle diffStyle : DiffStyle.values()) {
						if (diffStyle.toString().equals(menuItem.getText())) {
							setCurrentDiffStyle(diffStyle);
						}
					}

					// Applies the new style to every existing tab at once; new tabs pick it up in
					// addTabItem.
					for (final CTabItem tabItem : tabFolder.getItems()) {
						ISWToolsSourceViewer viewer = (ISWToolsSourceViewer) tabItem.getData(safeString(KEY_DATA_VIEWER));
						assert viewer != null;
						viewer.switchDiffStyle(getCurrentDiffStyle());
					}
					// Flags the view before asking it to refresh, so the view can tell a style
					// switch from other refreshes.
					view.diffStyleSwitch = true;
					view.askForRefresh();
				}
			});
		}

		/**
		 * Runs for clicks on both the arrow and the button part of the drop-down item; both open
		 * the menu.
		 */
		@Override
		public void widgetSelected(SelectionEvent event) {
			ToolItem item = (ToolItem) event.widget;
			Rectangle rect = item.getBounds();
			ToolBar itemParent = item.getParent();
			if (itemParent != null) {
				Point pt = itemParent.toDisplay(new Point(rect.x, rect.y));
				// Converts the item's toolbar-relative top-left to display coordinates and places
				// the menu just below the item.
				menu.setLocation(pt.x, pt.y + rect.height);
				menu.setVisible(true);
			}
		}
	}

	/**
	 * Drives the sort dropdown; picking a different order rebuilds all tabs through the view.
	 */
	@NonNullByDefault
	private class SortSourcesDropdownSelectionListener extends SelectionAdapter {
		protected Menu menu;
		protected SourcesView view;

		public SortSourcesDropdownSelectionListener(SourcesView view) {
			this.menu = new Menu(tabFolder);
			this.view = view;
		}

		/**
		 * Adds one check item for a sorting option and wires its click handler.
		 */
		public void add(SourcesSorting item) {
			MenuItem menuItem = new MenuItem(menu, SWT.CHECK);
			menuItem.setText(item.getSortingTypeString());

			SWTFactoryProxy.INSTANCE.setTestId(menuItem, "sourcesSorting_" + item);

			menuItem.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					setSelectionForCurrentOption(item);
					// Matched tabs keep their position in setContent, so all tabs are disposed to
					// let the refresh recreate them in the new order; reselecting the current
					// option does nothing.
					if (sortingType != item) {
						// tabFolder disposing
						for (final CTabItem tabItem : tabFolder.getItems()) {
							tabItem.dispose();
						}
						sortingType = item;
						view.refresh();
					}
				}
			});

			// Only NONE starts checked, in line with the initial sortingType.
			if (item.equals(SourcesSorting.NONE)) {
				menuItem.setSelection(true);
			}
		}

		/**
		 * Unchecks every item and then checks the one whose label equals the option's label, so
		 * exactly one item stays checked when labels are distinct.
		 */
		private void setSelectionForCurrentOption(SourcesSorting sourceSortingType) {
			final String sortingTypeStr = sourceSortingType.getSortingTypeString();
			MenuItem selectedItem = null;

			for (final MenuItem menuItem : menu.getItems()) {
				menuItem.setSelection(false);
				if (menuItem.getText().equals(sortingTypeStr)) {
					selectedItem = menuItem;
				}
			}
			if (selectedItem != null) {
				selectedItem.setSelection(true);
			}
		}

		/**
		 * Same placement logic as the diff-style dropdown, guarded by a type check before the
		 * cast.
		 */
		@Override
		public void widgetSelected(SelectionEvent event) {
			if (event.widget instanceof ToolItem) {
				ToolItem item = (ToolItem) event.widget;
				Rectangle rect = item.getBounds();
				ToolBar itemParent = item.getParent();
				if (itemParent != null) {
					Point pt = itemParent.toDisplay(new Point(rect.x, rect.y));
					menu.setLocation(pt.x, pt.y + rect.height);
					menu.setVisible(true);
				}
			}
		}
	}

	/**
	 * Returns a sorted copy when the current option has a comparator; otherwise returns the given
	 * collection itself, not a copy.
	 */
	private @NonNull Collection<ISourceFile> sortSources(@NonNull Collection<ISourceFile> content) {
		List<ISourceFile> list = new ArrayList<>(content);
		// setState sorts before setContent so getInsertIndex can place new tabs by scanning
		// forward from the previous insert position.
		if (sortingType.getComparator() != null) {
			Collections.sort(list, sortingType.getComparator());
		} else {
			return content;
		}
		return list;
	}

	/**
	 * Looks up the viewer factory as a workbench service; it is found only when the OSGi services
	 * bundle is present and the workbench is running.
	 */
	static final @NonNull ISWToolsSourceViewerFactory getSourceViewerFactory() {
		ISWToolsSourceViewerFactory factory = null;
		final Bundle bundle = Platform.getBundle("org.eclipse.osgi.services");
		if ((bundle != null) && PlatformUI.isWorkbenchRunning()) {
			factory = PlatformUI.getWorkbench().getService(ISWToolsSourceViewerFactory.class);
		}
		// With assertions off a null factory is returned, and the first createViewer call in
		// addTabItem would then throw.
		assert factory != null;
		return factory;
	}

	/**
	 * Constructor.
	 * 
	 * @param parent the parent Composite
	 * @param view   the sources view
	 */
	public SourcesWindow(@NonNull Composite parent, @NonNull SourcesView view) {
		// The parent stacks three rows in one column: the tab folder, the status bar and the
		// out-of-sync bar.
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		parent.setLayout(layout);

		// Takes all extra space, while the two bars below keep their preferred height.
		tabFolder = new CTabFolder(parent, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		SWTFactoryProxy.INSTANCE.setTestId(tabFolder, "sourcesWindow");

		sourceViewerFactory = getSourceViewerFactory();

		// Order matters: createStatusLabel attaches its layout data to the btnErrors field, so the
		// button must exist first.
		Composite compositeStatus = createStatusComposite(parent);
		btnErrors = createErrorButton(compositeStatus);
		lblStatus = createStatusLabel(compositeStatus);

		// Created after the status bar so it sits below it in the parent's single-column grid.
		Composite compositeSync = createCodeOutOfSyncWarningComposite(parent);
		codeOutOfSyncLink = createCodeSyncWarning(compositeSync);

		// The right composite's three columns hold, in creation order, the filter text, the
		// case-sensitivity check box and the toolbar; absent controls let later ones move left.
		Composite rightComposite = createRightComposite(tabFolder);
		filterText = createFilterText(rightComposite, view);
		filterCaseSensitiveBtn = createFilterCaseSensitiveButton(rightComposite, view);
		exportButton = createRightTopCompositeWithExportButton(rightComposite, view);
		// Places the filter and toolbar strip in the tab folder's header, to the right of the
		// tabs.
		tabFolder.setTopRight(rightComposite);

		// Both message texts start empty, so the error button starts hidden and the status label
		// starts at the left edge.
		hideErrorButton();
	}

	/**
	 * Any edit of the filter text asks the view to refresh; the filter itself is read later, in
	 * setContent.
	 */
	private static void updateFilterTextHandler(@NonNull SourcesView view) {
		view.refresh();
	}

	/**
	 * Empty when no filter box exists, which makes setContent skip filtering.
	 */
	private String getFilterTextValue() {
		if (filterText != null) {
			return filterText.getText();
		}
		return "";
	}

	/**
	 * A null value or an absent filter box leaves the box untouched.
	 */
	public void setFilterTextValue(String filterText) {
		if (filterText != null && this.filterText != null) {
			this.filterText.setText(filterText);
		}
	}

	/**
	 * Hides the button and detaches the label's left edge from it; with no control the attachment
	 * falls back to its 0% position plus the 5-pixel offset, placing the label at the composite's
	 * left edge.
	 */
	private void hideErrorButton() {
		btnErrors.setVisible(false);
		Object layoutData = lblStatus.getLayoutData();
		assert layoutData instanceof FormData;
		FormData formData = (FormData) layoutData;
		// The change takes effect on the next layout of the status composite, which
		// refreshButtonsState triggers.
		formData.left.control = null;
	}

	/**
	 * Reverse of hideErrorButton: the label's left edge is attached again 5 pixels after the
	 * button.
	 */
	private void showErrorButton() {
		btnErrors.setVisible(true);
		Object layoutData = lblStatus.getLayoutData();
		assert layoutData instanceof FormData;
		FormData formData = (FormData) layoutData;
		formData.left.control = btnErrors;
	}

	/**
	 * Refresh buttons according their enabling status
	 */
	protected void refreshButtonsState() {
		// Copied to a local so the null check and use work on the same reference.
		ToolItem exportBtn = exportButton;
		if (errorText.isEmpty() && warningText.isEmpty()) {
			hideErrorButton();
		} else {
			// An error takes precedence: the warning icon is used only when errorText is empty and
			// warningText is not.
			String image = errorText.isEmpty() ? "IMG_OBJS_WARN_TSK" : "IMG_OBJS_ERROR_TSK";
			btnErrors.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(image));
			showErrorButton();
		}
		if (exportBtn != null) {
			if (shouldDisableExportBtn) {
				exportBtn.setEnabled(false);
			} else {
				// Warnings alone do not block export; for example errorText "" with two tabs
				// enables it, while any error or an empty tab folder disables it.
				exportBtn.setEnabled(errorText.isEmpty() && tabFolder.getItemCount() > 0);
			}
		}
		// Re-lays out the status composite so the moved left attachment of the label is applied.
		Objects.requireNonNull(btnErrors.getParent()).layout();
	}

	/**
	 * Refresh visibility status.
	 */
	void refreshStatusVisibility() {
		// Shows the status composite only when there is a warning, an error or a status text.
		final Composite lblStatusParent = lblStatus.getParent();
		assert lblStatusParent != null;
		final GridData gridData = (GridData) lblStatusParent.getLayoutData();
		assert gridData != null;
		// Example: no error, no warning and status "" hides the bar; a status text alone keeps it
		// visible.
		final boolean notVisible = warningText.isEmpty() && errorText.isEmpty() && lblStatus.getText().isEmpty();
		lblStatusParent.setVisible(!notVisible);
		if (notVisible) {
			// Exclusion removes the hidden composite from the grid so it leaves no empty row;
			// setVisible alone would keep its space.
			gridData.exclude = true;
		} else {
			gridData.exclude = false;
		}
		// Lays out the window's parent so the tab folder grows into the freed row.
		Objects.requireNonNull(lblStatusParent.getParent()).layout();
	}

	/**
	 * Refresh visibility sync warning.
	 */
	void refreshSyncVisibility() {
		// Same show-and-exclude pattern as refreshStatusVisibility, driven by the shared generated
		// code status instead of local texts.
		final Composite labelSyncParent = codeOutOfSyncLink.getParent();
		assert labelSyncParent != null;
		final GridData gridData = (GridData) labelSyncParent.getLayoutData();
		assert gridData != null;
		boolean isCodeOutOfSync = GeneratedCodeStatus.getInstance().isOutOfSync();
		boolean shouldUpdateCode = GeneratedCodeStatus.getInstance().shouldForceUpdateCode();
		// The warning shows only when code is out of sync and no forced update is pending; with a
		// forced update the bar is hidden and setState also clears the viewers' out-of-sync flag.
		labelSyncParent.setVisible(!shouldUpdateCode && isCodeOutOfSync);
		if (!shouldUpdateCode && isCodeOutOfSync) {
			gridData.exclude = false;
		} else {
			gridData.exclude = true;
		}
		Objects.requireNonNull(labelSyncParent.getParent()).layout();
	}

	/**
	 * Create Right top composite.
	 * 
	 * @param parent the container to attach with
	 * @param view   the sources view
	 * @return the created export button, or {@code null} if the export icon is not available
	 */
	private ToolItem createRightTopCompositeWithExportButton(@NonNull final Composite parent,
			@NonNull final SourcesView view) {
		// Without the export icon no toolbar is built, so the find, zoom, diff and sort buttons
		// are also missing and the filter controls stand alone.
		URL exportIcon = EXPORT_ICON_URL;
		if (exportIcon == null) {
			return null;
		}
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.HORIZONTAL);

		// Not available in RAP
		if (!Rap.isActive()) {
			// Find, zoom, diff style and sorting are created only outside RAP; under RAP the
			// toolbar holds just the export button.
			createFindButton(toolBar);

			final ToolItem fontPlusBtn = new ToolItem(toolBar, SWT.PUSH);
			final ToolItem fontMinusBtn = new ToolItem(toolBar, SWT.PUSH);
			// Receives the result of checkFontSizeLimits: 1 (too large) disables zoom in, -1 (too
			// small) disables zoom out, 0 enables both.
			final IntConsumer updateFontBtn = d -> {
				fontPlusBtn.setEnabled(d <= 0);
				fontMinusBtn.setEnabled(d >= 0);
			};

			// Keeps these buttons outside ToolView's global enabling, so their state follows only
			// the font limits.
			ToolView.disableGlobalControlOfEnabledFlag(fontPlusBtn);
			ToolView.disableGlobalControlOfEnabledFlag(fontMinusBtn);

			fontPlusBtn.setToolTipText(Messages.get().SourcesWindow_BtnCodeFontBigger);
			fontPlusBtn.setImage(ToolsImages.getImage("icons/zoom_in.png"));
			SWTFactoryProxy.INSTANCE.setTestId(fontPlusBtn, "sourcesFontZoomIn");
			fontPlusBtn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Changes and persists the delta, updates all tabs, then re-evaluates the
					// limits; from delta 4 one click gives 5, result 1, and zoom in is disabled.
					increaseFontSize(true);
					checkFontSizeLimits(updateFontBtn);
				}
			});

			fontMinusBtn.setToolTipText(Messages.get().SourcesWindow_BtnCodeFontSmaller);
			fontMinusBtn.setImage(ToolsImages.getImage("icons/zoom_out.png"));
			SWTFactoryProxy.INSTANCE.setTestId(fontMinusBtn, "sourcesFontZoomOut");
			fontMinusBtn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					increaseFontSize(false);
					checkFontSizeLimits(updateFontBtn);
				}
			});

			// Set the initial state of the font buttons
			checkFontSizeLimits(updateFontBtn);
		}

		// Starts disabled; refreshButtonsState enables it once tabs exist and there is no error.
		ToolItem btnExport = new ToolItem(toolBar, SWT.PUSH);
		btnExport.setEnabled(false);
		btnExport.setToolTipText(Messages.get().AExportSourcesWizard_Title);
		btnExport.setImage(UtilsImage.getImage(exportIcon));
		SWTFactoryProxy.INSTANCE.setTestId(btnExport, "ExportSourcesViewButton");
		btnExport.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The view may return no wizard, in which case the click does nothing.
				final WizardDialog wizard = view.getExportWizardDialog();
				if (wizard != null) {
					wizard.setMinimumPageSize(PAGE_SIZE);
					wizard.open();
				}
			}
		});

		// Not available in RAP
		if (!Rap.isActive()) {
			// A drop-down item whose menu sets the diff style for all tabs.
			final ToolItem diffItem = new ToolItem(toolBar, SWT.DROP_DOWN);
			diffItem.setImage(ToolsImages.getImage("icons/code_diff.png"));
			diffItem.setToolTipText(Messages.get().SourcesWindow_DiffStyle_ToolbarTooltip);
			// Items are added in enum order, labelled with the localized style names the listener
			// maps back.
			final DropdownSelectionListener diffListener = new DropdownSelectionListener(view);
			diffListener.add(DiffStyle.NONE.toString());
			diffListener.add(DiffStyle.MARGIN_HIGHLIGHTS.toString());
			diffListener.add(DiffStyle.FULL_LINE_HIGHLIGHTS.toString());
			diffItem.addSelectionListener(diffListener);
		}

		// Not available in RAP
		if (!Rap.isActive()) {
			// A drop-down item whose menu changes the tab order.
			final ToolItem sortingSorucesItem = new ToolItem(toolBar, SWT.DROP_DOWN);
			sortingSorucesItem.setImage(ToolsImages.getImage("icons/reorder.png"));
			sortingSorucesItem.setToolTipText(Messages.get().SourcesWindow_SortSources_ToolbarTooltip);
			final SortSourcesDropdownSelectionListener sourceSortListener = new SortSourcesDropdownSelectionListener(
					view);
			// Added in enum order; NONE is checked initially.
			sourceSortListener.add(SourcesSorting.NONE);
			sourceSortListener.add(SourcesSorting.SORT_ALPHABETICALLY_ASCENDING);
			sourceSortListener.add(SourcesSorting.SORT_ALPHABETICALLY_DESCENDING);
			sortingSorucesItem.addSelectionListener(sourceSortListener);
		}

		// Returned so the constructor can keep it as exportButton for enabling in
		// refreshButtonsState.
		return btnExport;
	}

	/**
	 * Create find button
	 * 
	 * @param toolBar the tool bar to add the button to
	 */
	private void createFindButton(@NonNull final ToolBar toolBar) {
		// Opens the find dialog of the selected tab's viewer; also kept outside ToolView's global
		// enabling.
		ToolItem searchBtn = new ToolItem(toolBar, SWT.PUSH);
		ToolView.disableGlobalControlOfEnabledFlag(searchBtn);
		searchBtn.setToolTipText(Messages.get().SourcesWindow_BtnFind);
		searchBtn.setImage(ToolsImages.getImage("icons/search.png"));
		SWTFactoryProxy.INSTANCE.setTestId(searchBtn, "sourcesFindText");
		searchBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				openFindDialog();
			}
		});
	}

	/**
	 * Open find dialog of main viewer
	 */
	protected void openFindDialog() {
		// Does nothing when no tab is selected, for example when there are no files.
		CTabItem selection = tabFolder.getSelection();
		if (selection != null) {
			// A selected tab without a viewer is logged and ignored.
			ISWToolsSourceViewer viewer = (ISWToolsSourceViewer) selection.getData(KEY_DATA_VIEWER);
			if (viewer != null) {
				viewer.openFindDialog();
			} else {
				LOGGER.log(Level.SEVERE, "Cannot get source viewer");
			}
		}
	}

	/**
	 * Create the errors button.
	 * 
	 * @param parent the container to attach
	 * @return the created button
	 */
	private @NonNull Button createErrorButton(@NonNull Composite parent) {
		// Stretched to the full height of the status composite and pinned to its left edge.
		Button errorsButton = new Button(parent, SWT.NONE);
		final FormData buttonData = new FormData();
		buttonData.top = new FormAttachment(0, 0);
		buttonData.bottom = new FormAttachment(100, 0);
		buttonData.left = new FormAttachment(0, 0);
		errorsButton.setLayoutData(buttonData);
		errorsButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same action as clicking the status label.
				showErrorsWarningsIfPresent();
			}
		});
		SWTFactoryProxy.INSTANCE.setTestId(errorsButton, "sourcesStatusButton");
		return errorsButton;
	}

	/**
	 * Show errors or warnings (using dialog) if present.
	 */
	protected void showErrorsWarningsIfPresent() {
		// Returns without a dialog when there is nothing to report, so a click on an empty status
		// label is harmless.
		if (errorText.isEmpty() && warningText.isEmpty()) {
			return;
		}

		String title = Messages.get().SourcesWindow_DialogTitle_Warning;
		String message = "";
		// Errors come first and turn the title to the error title.
		if (!errorText.isEmpty()) {
			title = Messages.get().SourcesWindow_DialogTitle_Error;
			message = MessageFormat.format(Messages.get().SourcesWindow_Dialog_Errors, errorText);
		}
		// Warnings are appended after a blank line when errors exist; for example error "E" and
		// warning "W" give the errors message, "\n\n", then the warnings message.
		if (!warningText.isEmpty()) {
			if (!message.isEmpty()) {
				message += "\n\n";
			}
			message += MessageFormat.format(Messages.get().SourcesWindow_Dialog_Warnings, warningText);
		}

		// The dialog type matches the title: error when any error text exists, warning otherwise.
		boolean isError = !errorText.isEmpty();
		int style = isError ? MessageDialog.ERROR : MessageDialog.WARNING;
		MessageDialog.open(style, btnErrors.getShell(), title, message, SWT.NONE);
	}

	/**
	 * Create the status label.
	 * 
	 * @param parent the container to attach
	 * @return the created label
	 */
	private @NonNull Label createStatusLabel(@NonNull Composite parent) {
		// Its layout data reference btnErrors, so it must be created after the error button.
		Label statusLabel = new Label(parent, SWT.NONE);
		final FormData labelData = new FormData();
		// Vertically centered on the error button, even while the button is hidden.
		labelData.top = new FormAttachment(btnErrors, 0, SWT.CENTER);
		labelData.left = new FormAttachment(btnErrors, 5);
		statusLabel.setLayoutData(labelData);
		// A click on the status text opens the same dialog as the button.
		statusLabel.addListener(SWT.MouseDown, event -> showErrorsWarningsIfPresent());
		SWTFactoryProxy.INSTANCE.setTestId(statusLabel, "sourcesStatus");
		return statusLabel;
	}

	/**
	 * Create the code sync warning link.
	 * 
	 * @param parent the container to attach
	 * @return the created link
	 */
	private static @NonNull Link createCodeSyncWarning(@NonNull Composite parent) {
		// The parent's two-column grid gets the warning icon in the first column and the link in
		// the second.
		final Label labelWarningIcon = new Label(parent, SWT.NONE);
		labelWarningIcon.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_WARN_TSK));
		labelWarningIcon.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false));

		final GridData syncLinkData = new GridData(SWT.LEFT, SWT.FILL, true, false);
		final Link link = new Link(parent, SWT.NONE);
		link.setLayoutData(syncLinkData);
		link.setText(Messages.get().SourcesWindow_CodeOutOfSync);
		SWTFactoryProxy.INSTANCE.setTestId(link, "soruces_warning_code_out_of_sync");
		// Clicking the link regenerates code for the tools and then marks the code status as in
		// sync.
		link.addListener(SWT.Selection, e -> {
			Tools.generateCodeForTools();
			GeneratedCodeStatus.getInstance().setCodeStatus(false);
		});
		return link;
	}

	/**
	 * Null unless the filter controls are created; filled in the constructor.
	 */
	private @Nullable Text filterText;
	/**
	 * Null under the same conditions as filterText; when null, filterSourceFiles treats filtering
	 * as case-insensitive.
	 */
	private final @Nullable Button filterCaseSensitiveBtn;
	/**
	 * Passed to addTabItem to append instead of inserting at a position.
	 */
	private static final int INVALID_INSERT_INDEX = -1;
	/**
	 * One column each for the filter text, the case-sensitivity box and the toolbar.
	 */
	private static final int RIGHT_COMPOSITE_NR_OF_COLS = 3;

	/**
	 * Create filter text for SourcesView
	 * 
	 * @param parent the container to attach to
	 * @param view   the sources view
	 * @return the filter text, or {@code null} if it is not available
	 */
	private static @Nullable Text createFilterText(@NonNull Composite parent, @NonNull final SourcesView view) {
		// Filter controls exist only outside RAP and only for the product that isUctProduct
		// reports.
		if (!Rap.isActive() && SwToolsProduct.isUctProduct()) {
			Text filterText = new Text(parent, SWT.BORDER | SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
			SWTFactoryProxy.INSTANCE.setTestId(filterText, "sourcesSorting_filterTextId");
			filterText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			filterText.setMessage(Messages.get().SourcesWindow_Filter_TextboxMessage);
			filterText.setToolTipText(Messages.get().SourcesWindow_Filter_TextboxTooltip);
			// Every change to the text triggers a view refresh through updateFilterTextHandler.
			TextBoxHelper.attachModifyListeners(filterText, s -> updateFilterTextHandler(view));
			return filterText;
		} else {
			return null;
		}
	}

	/**
	 * Create filter case sensitivity button
	 * 
	 * @param parent the container to attach to
	 * @param view   the sources view
	 * @return the case sensitivity check box, or {@code null} if it is not available
	 */
	private static @Nullable Button createFilterCaseSensitiveButton(@NonNull Composite parent,
			@NonNull final SourcesView view) {
		// Created under the same condition as the filter text, so both are present or both are
		// null.
		if (!Rap.isActive() && SwToolsProduct.isUctProduct()) {
			Button caseSensitiveBtn = new Button(parent, SWT.CHECK);
			SWTFactoryProxy.INSTANCE.setTestId(caseSensitiveBtn, "sourcesSorting_filterCaseSensitiveId");
			caseSensitiveBtn.setToolTipText(Messages.get().SourcesWindow_Filter_CaseSensitiveTooltip);
			// Toggling case sensitivity re-runs the filter through a view refresh.
			caseSensitiveBtn.addListener(SWT.Selection, e -> view.refresh());
			return caseSensitiveBtn;
		} else {
			return null;
		}
	}

	/**
	 * Create right composite in SourcesView
	 * 
	 * @param parent the container to attach to
	 * @return right composite
	 */
	private static @NonNull Composite createRightComposite(@NonNull Composite parent) {
		// Hosts the filter and toolbar in the tab folder's top-right area.
		Composite rightComposite = new Composite(parent, SWT.NONE);
		final GridLayout rightCompositeLayout = new GridLayout(RIGHT_COMPOSITE_NR_OF_COLS, false);
		rightCompositeLayout.marginWidth = 0;
		// One pixel of vertical margin, no horizontal margin.
		rightCompositeLayout.marginHeight = 1;
		rightComposite.setLayout(rightCompositeLayout);
		rightComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		return rightComposite;
	}

	/**
	 * Create composite for code status in SourcesView
	 * 
	 * @param parent the container to attach to
	 * @return composite for code status
	 */
	private static @NonNull Composite createStatusComposite(@NonNull Composite parent) {
		// A FormLayout lets the status label be placed relative to the error button.
		Composite compositeStatus = new Composite(parent, SWT.BORDER);
		compositeStatus.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		compositeStatus.setLayout(new FormLayout());
		return compositeStatus;
	}

	/**
	 * Set if the sources are out of sync.
	 * 
	 * @param outOfSync if the sources are out of sync
	 */
	public void setSourcesOutOfSync(boolean outOfSync) {
		// Stored so tabs created later get the flag, then pushed to every existing viewer.
		this.outOfSync = outOfSync;
		for (final CTabItem tabItem : tabFolder.getItems()) {
			ISWToolsSourceViewer viewer = (ISWToolsSourceViewer) tabItem.getData(KEY_DATA_VIEWER);
			assert viewer != null;
			viewer.setOutOfSync(outOfSync);
		}
	}

	/**
	 * Set content
	 * 
	 * @param content       current sources
	 * @param resultContent sources to compare with
	 */
	public void setContent(@NonNull Collection<ISourceFile> content,
			@NonNull Collection<ISourceFile> resultContent) {
		// Guards against updates arriving after the widget has been disposed.
		if (tabFolder.isDisposed()) {
			return;
		}

		// Copy, so filtering and removeIf below never change the caller's collection.
		content = new ArrayList<ISourceFile>(content);

		// Filtering runs only for a non-empty filter text.
		if (!getFilterTextValue().isEmpty()) {
			content = filterSourceFiles(content);
		}

		// Files with no bytes get no tab; an existing tab for such a file is disposed below
		// because it is not matched.
		content.removeIf(file -> file.getBytes().length <= 0);
		final Set<String> refreshedItems = new HashSet<>();
		final Set<CTabItem> refreshedTabs = new HashSet<>();

		// Tabs are matched by the relative path of the file they show, so files with the same name
		// in different directories keep their own tabs. Matched tabs are refreshed in place and
		// keep their position.
		for (final CTabItem tabItem : tabFolder.getItems()) {
			final Object tabPath = tabItem.getData(KEY_DATA_FILE_PATH);
			// Only the first match is used; if two files share a relative path, the other one gets
			// a new tab in addNewTabElements.
			final ISourceFile file = CollectionsUtils.findAny(content, elm -> elm.getRelFileName().equals(tabPath));
			if (file != null) {
				final String filePath = file.getRelFileName();
				// The comparison file is looked up by the same relative path and may be null, in
				// which case the viewer gets no diff reference.
				refreshTabItemContent(tabItem, file, CollectionsUtils.findAny(resultContent, elm -> elm.getRelFileName().equals(filePath)));
				refreshedItems.add(filePath);
				refreshedTabs.add(tabItem);
			}
		}

		// Runs as a separate pass so tabs are not disposed while the first loop is still matching
		// against the live item array.
		for (final CTabItem tabItem : tabFolder.getItems()) {
			if (!refreshedTabs.contains(tabItem)) {
				tabItem.dispose();
			}
		}

		// Files whose paths were refreshed above are skipped; the rest get new tabs.
		addNewTabElements(content, resultContent, refreshedItems);
		// Keeps a tab selected after the previous selection was disposed or when all tabs are new.
		if (tabFolder.getSelection() == null) {
			CTabItem[] items = tabFolder.getItems();
			if (items.length > 0) {
				tabFolder.setSelection(items[0]);
			}
		}
	}

	/**
	 * Keeps files whose name with extension either fully matches the filter as a regex or contains
	 * it as plain text.
	 */
	public Collection<ISourceFile> filterSourceFiles(@NonNull Collection<ISourceFile> content) {
		String filterRegex = getFilterTextValue();
		boolean caseSensitiveFilter = false;
		if (filterCaseSensitiveBtn != null) {
			caseSensitiveFilter = filterCaseSensitiveBtn.getSelection();
		}
		// Case-insensitive mode lowercases both the filter and each file name before matching.
		if (!caseSensitiveFilter) {
			filterRegex = filterRegex.toLowerCase();
		}
		// Null means the filter is not a valid regex; then only the substring test applies.
		Pattern pattern = null;
		try {
			pattern = Pattern.compile(filterRegex);
		} catch (PatternSyntaxException e) {
			// A bad pattern is logged at warning level and does not stop filtering.
			LOGGER.log(Level.WARNING, e.getMessage(), e);
		}

		ArrayList<ISourceFile> filteredList = new ArrayList<ISourceFile>();
		for (ISourceFile file : content) {
			String fileName = UtilsFile.getFileNameWithExtension(file.getRelFileName());
			if (!caseSensitiveFilter) {
				fileName = fileName.toLowerCase();
			}
			// Example: filter "Main" in case-insensitive mode and file "src/Main.c" give "main"
			// and "main.c"; the regex does not match the whole name but the substring test keeps
			// the file.
			if ((pattern != null && pattern.matcher(fileName).matches()) || fileName.contains(filterRegex)) {
				filteredList.add(file);
			}
		}
		return filteredList;
	}

	/**
	 * Adds tabs for files not in refreshedItems, in collection order.
	 */
	public void addNewTabElements(@NonNull Collection<ISourceFile> content,
			@NonNull Collection<ISourceFile> resultContent, Set<String> refreshedItems) {
		// Carries the last insert position between files, so with sorted content each search
		// starts where the previous one ended.
		int index = 0;
		for (final ISourceFile file : content) {
			if (!refreshedItems.contains(file.getRelFileName())) {
				final String filePath = file.getRelFileName();
				String fileNameWithExtension = UtilsFile.getFileNameWithExtension(filePath);
				// The first tab in an empty folder is always appended.
				if (tabFolder.getItemCount() == 0) {
					addTabItem(fileNameWithExtension, file, CollectionsUtils.findAny(resultContent, elm -> {
						return elm.getRelFileName().equals(filePath);
					}), -1);
				} else {
					// With sorting on, finds the position in the existing tabs where the new name
					// keeps the order.
					if (!this.sortingType.equals(SourcesSorting.NONE)) {
						index = getInsertIndex(index, fileNameWithExtension);
					} else {
						// With no sorting, new tabs are appended after the existing ones.
						index = INVALID_INSERT_INDEX;
					}
					addTabItem(fileNameWithExtension, file, CollectionsUtils.findAny(resultContent, elm -> {
						return elm.getRelFileName().equals(filePath);
					}), index);
				}
			}
		}

	}

	/**
	 * Scans forward from lastIndex past tabs whose text should come before the name: for ascending
	 * while the name compares greater, for descending while it compares less; for any other option
	 * the condition stays true, so it returns the tab count.
	 */
	private int getInsertIndex(int lastIndex, String fileNameWithExtension) {
		int nextIndex;
		// Example, ascending, tabs "a.c" and "d.c", name "b.c" from 0: "b.c" is greater than
		// "a.c", so the index becomes 1; it is not greater than "d.c", so 1 is returned and "b.c"
		// lands between them.
		for (nextIndex = lastIndex; nextIndex < tabFolder.getItems().length
				&& (this.sortingType.equals(SourcesSorting.SORT_ALPHABETICALLY_ASCENDING)
						? (fileNameWithExtension.compareToIgnoreCase(tabFolder.getItems()[nextIndex].getText()) > 0)
						: !this.sortingType.equals(SourcesSorting.SORT_ALPHABETICALLY_DESCENDING)
								|| (fileNameWithExtension.compareToIgnoreCase(tabFolder.getItems()[nextIndex].getText())
										< 0)); nextIndex++) {
		}
		return nextIndex;
	}

	/**
	 * Set error text.
	 * 
	 * @param errorText current error text
	 */
	public void setErrorText(@Nullable String errorText) {
		// Null becomes an empty string, so "no error" is always represented by an empty text.
		this.errorText = safeString(errorText);
		refreshButtonsState();
		refreshStatusVisibility();
	}

	/**
	 * Set warning text.
	 * 
	 * @param warningText current warning text
	 */
	public void setWarningText(@Nullable String warningText) {
		// Same handling as setErrorText, for warnings.
		this.warningText = safeString(warningText);
		refreshButtonsState();
		refreshStatusVisibility();
	}

	/**
	 * Set status text.
	 * 
	 * @param statusText current status text
	 */
	public void setStatus(@Nullable String statusText) {
		// Only the status bar is affected; the buttons do not depend on the status text.
		this.lblStatus.setText(safeString(statusText));
		refreshStatusVisibility();
	}

	/**
	 * Set current state.
	 * 
	 * @param content              Viewed content
	 * @param resultContent        Result content (fused includes)
	 * @param outOfSync            true if the sources are out of sync
	 * @param shouldDisableExportBtn true if export button needs to be disabled
	 * @param status               Current status
	 * @param error                Current error
	 * @param warning              Current warning
	 */
	public void setState(@NonNull Collection<@NonNull ISourceFile> content,
			@NonNull Collection<@NonNull ISourceFile> resultContent, boolean outOfSync,
			boolean shouldDisableExportBtn, @Nullable String status, @Nullable String error,
			@Nullable String warning) {
		// Layout and redraw are suspended while many tabs may be disposed and created, and
		// restored at the end in reverse order.
		tabFolder.setLayoutDeferred(true);
		tabFolder.setRedraw(false);
		this.errorText = safeString(error);
		this.warningText = safeString(warning);
		this.shouldDisableExportBtn = shouldDisableExportBtn;
		this.lblStatus.setText(safeString(status));
		// A pending forced code update overrides the out-of-sync flag passed in.
		boolean shouldUpdateCode = GeneratedCodeStatus.getInstance().shouldForceUpdateCode();
		setSourcesOutOfSync(!shouldUpdateCode && outOfSync);
		// Sorting happens before setContent so getInsertIndex sees files in order.
		setContent(sortSources(content), resultContent);
		// Runs after setContent because export enabling depends on the resulting tab count.
		refreshButtonsState();
		refreshStatusVisibility();
		refreshSyncVisibility();
		// Redraw and layout are re-enabled only after all refreshes, so the update appears at
		// once.
		tabFolder.setRedraw(true);
		tabFolder.setLayoutDeferred(false);
	}

	/**
	 * Add a tab item.
	 * 
	 * @param name    name to show
	 * @param content current content
	 * @param oldCont content to compare with, may be {@code null}
	 * @param index   position of the new tab, or {@code -1} to append it
	 */
	private void addTabItem(@NonNull String name, @NonNull ISourceFile content, @Nullable ISourceFile oldCont,
			int index) {
		// Index -1 appends; any other value is passed to CTabItem as the insert position.
		@SuppressWarnings("PMD.CloseResource")
		CTabItem tabItem = null;
		if (index != INVALID_INSERT_INDEX) {
			tabItem = new CTabItem(tabFolder, SWT.NONE, index);
		} else {
			tabItem = new CTabItem(tabFolder, SWT.NONE);
		}
		// Each tab gets its own viewer, created as a child of the tab folder and then set as the
		// tab's control.
		ISWToolsSourceViewer viewer = sourceViewerFactory.createViewer(tabFolder);
		viewer.setContent(content, oldCont);
		viewer.setOutOfSync(this.outOfSync);
		if (!Rap.isActive()) {
			// Font delta and diff style are applied only outside RAP, where the zoom and diff
			// controls exist.
			viewer.setFontSizeDelta(getFontSizeDelta());
			viewer.switchDiffStyle(getCurrentDiffStyle());
		}
		// These two data entries are what setContent, the menus and the find button read back
		// later.
		tabItem.setData(KEY_DATA_VIEWER, viewer);
		// The relative path, not the displayed name, identifies the tab for later content updates.
		tabItem.setData(KEY_DATA_FILE_PATH, content.getRelFileName());
		Control viewerControl = viewer.getControl();
		tabItem.setControl(viewerControl);
		tabItem.setText(name);
		SWTFactoryProxy.INSTANCE.setTestId(tabItem, "tabName_"+name);
		SWTFactoryProxy.INSTANCE.setTestId(viewerControl, "textField_"+name);
	}

	/**
	 * Only content and diff reference change; font size, diff style and out-of-sync flag keep the
	 * values the viewer already has.
	 */
	private static void refreshTabItemContent(@NonNull CTabItem tabItem, @NonNull ISourceFile file, @Nullable ISourceFile diffReffFile) {
		ISWToolsSourceViewer viewer = (ISWToolsSourceViewer) tabItem.getData(KEY_DATA_VIEWER);
		assert viewer != null;
		// A null diffReffFile passes no comparison file to the viewer.
		viewer.setContent(file, diffReffFile);
	}

	/**
	 * Set focus.
	 */
	public void setFocus() {
		tabFolder.setFocus();
	}

	/**
	 * Show the module or core file from a tab.
	 * 
	 * @param fileName file name to show.
	 * @param core     the core (in case of core file)
	 */
	public void showFile(@NonNull String fileName, @NonNull ProcessorCore core) {
		// Tries the name with the core suffix first and then the plain name; for "main.c" on core
		// "c0" it looks for "main.c@c0", then "main.c".
		boolean withCore = true;
		boolean found = false;
		do {
			for (final CTabItem tabItem : tabFolder.getItems()) {
				// The suffix is "@" followed by the core name, matching tab texts of core-specific
				// files.
				String testFileName = fileName + (withCore ? "@" + core.getName() : "");
				if (tabItem.getText().equals(testFileName)) {
					tabFolder.setSelection(tabItem);
					found = true;
					break;
				}
			}
			// The second pass without the core is the last, so the loop runs at most twice even
			// when nothing is found.
			if (!withCore) {
				break;
			}
			withCore = false;
		} while (!found);
		// Focus moves to the tab folder whether or not a tab was found.
		setFocus();
	}

	/**
	 * Method to change the font size in SourcesView
	 */
	void changeFontSizeInTab() {
		// Tabs without a viewer are skipped.
		for (final CTabItem tabItem : tabFolder.getItems()) {
			final ISWToolsSourceViewer viewer = (ISWToolsSourceViewer) tabItem.getData(KEY_DATA_VIEWER);
			if (viewer != null) {
				viewer.setFontSizeDelta(getFontSizeDelta());
				// The diff style is re-applied together with the font delta.
				viewer.switchDiffStyle(getCurrentDiffStyle());
			}
		}
	}

	/**
	 * Get the font size delta.
	 * 
	 * @return the font size delta
	 */
	int getFontSizeDelta() {
		// The stored step count, not a font size; viewers add it to their own base size.
		return fontSizeDelta;
	}

	/**
	 * Method to check the limits and disable/enable buttons
	 */
	int checkFontSizeLimits(@Nullable IntConsumer updateAction) {
		final int result;
		// Example: delta 3 gives 0, delta 5 gives 1, delta -5 gives -1.
		if (FONT_SIZE_DELTA_LIMIT >= Math.abs(fontSizeDelta)) {
			result = 0;
		} else if (FONT_SIZE_DELTA_LIMIT < fontSizeDelta) {
			// Only reached when the absolute delta exceeds the limit, so a positive delta means
			// too large.
			result = 1;
		} else {
			result = -1;
		}
		if (updateAction != null) {
			updateAction.accept(result);
		}
		return result;
	}

	/**
	 * Increase font size.
	 * 
	 * @param increase if {@code true} increase the size, {@code false} decreases
	 */
	void increaseFontSize(boolean increase) {
		// There is no bound check here; the buttons are disabled by checkFontSizeLimits after the
		// step.
		if (increase) {
			++fontSizeDelta;
		} else {
			--fontSizeDelta;
		}
		// Persisted right away so new windows start with the same delta, then applied to every
		// open tab.
		PREFERENCE_STORAGE.saveInt(PREFERENCE_STORAGE_CODE_PREVIEW_FONT_SIZE_DELTA, fontSizeDelta);
		changeFontSizeInTab();
	}

	/**
	 * Get current diff style.
	 * 
	 * @return current diff style.
	 */
	public static @NonNull DiffStyle getCurrentDiffStyle() {
		// Reads the shared cache first; preferences are read only when nothing is cached yet.
		DiffStyle diffStyle = currentDiffStyle;
		if (diffStyle == null) {
			try {
				// The preference holds the constant's name; when it is missing, MARGIN_HIGHLIGHTS
				// is the default.
				diffStyle = DiffStyle.valueOf(PREFERENCE_STORAGE.loadString(PREFERENCE_STORAGE_CODE_PREVIEW_DIFF_STYLE,
						DiffStyle.MARGIN_HIGHLIGHTS.name()));
			} catch (IllegalArgumentException e) {
				// An unknown stored name falls back to MARGIN_HIGHLIGHTS instead of failing.
				LOGGER.log(Level.CONFIG, e.getMessage(), e);
				diffStyle = DiffStyle.MARGIN_HIGHLIGHTS;
			}
			// Cached so later calls from all windows skip the preference lookup.
			currentDiffStyle = diffStyle;
		}
		return diffStyle;
	}

	/**
	 * Set current diff style.
	 * 
	 * @param diffStyle the diff style
	 */
	public static void setCurrentDiffStyle(@NonNull DiffStyle diffStyle) {
		// Updates the shared cache and stores the constant's name, the form getCurrentDiffStyle
		// reads back.
		currentDiffStyle = diffStyle;
		PREFERENCE_STORAGE.saveString(PREFERENCE_STORAGE_CODE_PREVIEW_DIFF_STYLE, diffStyle.name());
	}

	/**
	 * Create composite for warning related to code out of sync
	 * 
	 * @param parent the container to attach to
	 * @return composite for warning related to code out of sync
	 */
	private static @NonNull Composite createCodeOutOfSyncWarningComposite(@NonNull Composite parent) {
		// Holds the out-of-sync warning; refreshSyncVisibility shows or excludes it through its
		// GridData.
		Composite compositeWarningCodeOutOfSync = new Composite(parent, SWT.BORDER);
		compositeWarningCodeOutOfSync.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Two columns: the warning icon and the link.
		compositeWarningCodeOutOfSync.setLayout(new GridLayout(2, false));
		return compositeWarningCodeOutOfSync;
	}

	/**
	 * Get the export button. May be {@code null}.
	 * 
	 * @return the export button, may be {@code null}
	 */
	public @Nullable ToolItem getExportButton() {
		// Null when the export icon URL could not be built, in which case no toolbar exists.
		return exportButton;
	}
	/**
	 * Un-set checkbox for Filter Case Sensitive button.
	 */
	public void unsetFilterCaseSensitiveBtn() {
		// A programmatic setSelection sends no Selection event, so this does not trigger a view
		// refresh by itself.
		if (this.filterCaseSensitiveBtn != null) {
			this.filterCaseSensitiveBtn.setSelection(false);
		}
	}

}
