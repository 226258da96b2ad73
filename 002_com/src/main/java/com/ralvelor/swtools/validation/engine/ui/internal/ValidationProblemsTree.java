/*
 * Shows validation problems and generic tool problems in a filterable, sortable JFace tree.
 * Problems reported by the validation engine are collected in problemList. Each change rebuilds
 * mergedProblemList through the menu helper while holding the problemList lock, and
 * mergedProblemList is the viewer input. createPartControl must run first: it builds the filtered
 * tree and columns, sets the initial input, attaches the popup menu and registers this object as
 * an engine listener and double-click listener. Engine callbacks replace one kind of problem and
 * schedule the merge and refresh on the control's display, and disposing the tree unregisters
 * everything and empties both lists.
 */
package com.ralvelor.swtools.validation.engine.ui.internal;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.tables.InvertableTableSorter;
import com.ralvelor.swtools.common.ui.utils.tables.TableSortSelectionListener;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.INamedTool;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.storage.StorageHelper;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IProblemOpenProvider;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblemListener;
import com.ralvelor.swtools.validation.engine.IValidationProblemsView;
import com.ralvelor.swtools.validation.engine.ProblemUtils;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.engine.ValidationProblemsUtils;
import com.ralvelor.swtools.validation.engine.internal.IMultiValidationProblem;
import com.ralvelor.swtools.validation.utils.ValidationProblemsMenuHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class ValidationProblemsTree implements IValidationProblemListener, IValidationProblemsView {

	/**
	 * Stays null until createPartControl calls setViewer, and getViewer asserts it is set, so
	 * every method that reaches getViewer must run after createPartControl.
	 */
	private @Nullable TreeViewer fViewer;
	/**
	 * Set in createPartControl; until then clearFilter does nothing.
	 */
	private @Nullable FilteredTree fFilteredTree;

	/** The original problems list */
	private ArrayList<IBaseProblem> problemList = new ArrayList<>();

	/**
	 * Problem list after merging multiple problems to one
	 */
	ArrayList<IBaseProblem> mergedProblemList = new ArrayList<>();

	/**
	 * Shared by the popup menu listener and the static getToolFromDependencySource.
	 */
	final static Logger LOGGER = LogManager.getLogger(ValidationProblemsTree.class);

	/**
	 * indicates that only problems related to the current tool should be shown
	 */
	boolean showOnlyCurrentTool;

	/**
	 * Kept in a field so that uninstallListeners removes the same listener object that
	 * installListeners added.
	 */
	private IDoubleClickListener doubleClickListener = this::openProblemOnDoubleClick;

	/**
	 * Holds the column widths under keys built from STORAGE_TREE_COLUMN_PREFIX plus the column
	 * index.
	 */
	StorageHelper storageHelper = new StorageHelper(4);

	/**
	 * Key example: the third column is stored as "ProblemTreeColumnWidth_2".
	 */
	private static final String STORAGE_TREE_COLUMN_PREFIX = "ProblemTreeColumnWidth_";
	/** pattern for searching the text of "&lt;" tag to replace it back to '<' */
	private static final Pattern LT_TAG_PATTERN = Pattern.compile("&lt;");
	/** pattern for searching the text of "&gt;" tag to replace it back to '>' */
	private static final Pattern GT_TAG_PATTERN = Pattern.compile("&gt;");

	/**
	 * Rebuilds mergedProblemList from problemList under the problemList lock, so both lists are
	 * only changed while holding that one lock. The viewer shows the result on its next refresh.
	 */
	private void mergeProblems() {
		synchronized (problemList) {
			ValidationProblemsMenuHelper.mergeProblems(problemList, mergedProblemList);
		}
	}

	/**
	 * Creates the content of the table and must be called by creating view
	 * 
	 * @param parent
	 *            container
	 * @param menuMgr
	 *            menu manager used for pop-up menu
	 * @return tree control
	 */
	public Control createPartControl(Composite parent, final MenuManager menuMgr) {
		// An inner class, so the filter reads this instance's showOnlyCurrentTool each time it
		// checks an element.
		PatternFilter filter = new ProblemPatternFilter();
		filter.setPattern("org.eclipse.ui.keys.optimization.false");
		// With a leading wildcard, typed text may match anywhere inside a word, not only at its
		// start.
		filter.setIncludeLeadingWildcard(true);

		FilteredTree filteredTree = new FilteredTree(parent,
				SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, filter, true);
		filteredTree.setInitialText(Messages.get().RegistersView_TypeFilterText);
		TreeViewer viewer = filteredTree.getViewer();

		// The viewer's tree carries the test ids, the lines and the header, and it is the control
		// that is returned.
		final Tree tree = viewer.getTree();
		assert tree != null;
		SWTFactoryProxy.INSTANCE.setTestId(tree, "ProblemsViewTable");
		SWTFactoryProxy.INSTANCE.setTestId(filteredTree.getFilterControl(), "ProblemsViewFilterText");

		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);

		// Columns get their label providers and sorters before the content provider and input are
		// set, so the first rows are already labelled and sorted.
		createColumns(viewer);

		viewer.setContentProvider(new ProblemContentProvider());
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(viewer);

		// Must come before setInitialInput and installListeners, because both go through
		// getViewer.
		setViewer(viewer);
		fFilteredTree = filteredTree;
		setInitialInput();
		createPopupMenu(tree, menuMgr);
		installListeners();
		// Disposal triggers the cleanup, so the engine stops calling this object and the problem
		// lists are released.
		tree.addListener(SWT.Dispose, e->treeDisposed());
		return tree;
	}

	/**
	 * Unregisters first, so that no engine callback refills the lists after they are cleared.
	 */
	private void treeDisposed() {
		uninstallListeners();
		synchronized (problemList) {
			problemList.clear();
			mergedProblemList.clear();
		}
	}

	/**
	 * Installs all required listeners (at least the listener updating view)
	 */
	private void installListeners() {
		// From here on the engine calls toolProblemsChanged and validationProblemsChanged.
		ValidationEngineFactory.addListener(this);
		getViewer().addDoubleClickListener(doubleClickListener);
	}

	/**
	 * Uninstalls all required listeners
	 */
	private void uninstallListeners() {
		ValidationEngineFactory.removeListener(this);
		getViewer().removeDoubleClickListener(doubleClickListener);

	}

	/**
	 * Set initial problems
	 */
	protected void setInitialInput() {
		// Loads both engine collections, merges them and hands the merged list to the viewer as
		// its input. Later merges change that same list object, so a refresh is enough and
		// setInput is not called again.
		synchronized (problemList) {
			problemList.addAll(ValidationEngineFactory.getProblemsCollection());
			problemList.addAll(ValidationEngineFactory.getValidationProblemsCollection());
			mergeProblems();
			getViewer().setInput(mergedProblemList);
		}
	}

	/**
	 * Creates all columns in table.
	 * 
	 * @param viewer
	 *            table viewer
	 */
	protected void createColumns(TreeViewer viewer) {
		// colIndex starts at -1 and is incremented at the top of the loop, so the first column
		// gets index 0. The index also forms the storage key, so reordering getColumnFields makes
		// the saved widths apply to other columns.
		boolean firstColumn = true;
		int colIndex = -1;
		for(ColumnField field : getColumnFields()) {
			++colIndex;
			TreeViewerColumn column = new TreeViewerColumn(viewer, SWT.NONE);
			column.getColumn().setResizable(true);
			column.getColumn().setMoveable(true);
			column.getColumn().setText(field.label);
			column.getColumn().setToolTipText(field.tooltip);
			// actually set column width from storage
			column.getColumn().setWidth(Math.max(8,
					storageHelper.loadInt(STORAGE_TREE_COLUMN_PREFIX + String.valueOf(colIndex), field.showStatusImage ? 100 : 200)));
			// The width read just above is the stored value, or 100 for the image column and 200
			// for the others, with a minimum of 8: a stored 3 becomes 8. Each resize stores the
			// new width under the same key, so the next createColumns restores it.
			final int locColIndex = colIndex;  // required for setting lambda function
			column.getColumn().addListener(SWT.Resize, e->storageHelper.saveInt(STORAGE_TREE_COLUMN_PREFIX + String.valueOf(locColIndex),
					((TreeColumn)e.widget).getWidth()));
			
			// One provider per column; it captures that column's ColumnField and chooses the text
			// function by problem kind.
			final ColumnLabelProvider labelProvider = new ColumnLabelProvider() {


				@Override
				public @Nullable String getText(final Object element) {
					// Elements that are neither kind of problem fall back to the default text.
					if(element instanceof IGenericProblem) {
						// Only generic problem texts have escaped "&lt;" and "&gt;" turned back
						// into brackets; validation texts are shown as returned.
						return replaceXMLtags(field.providerGeneral.apply((IGenericProblem)element));
					} else if(element instanceof IValidationProblem) {
						return field.providerValidation.apply((IValidationProblem)element);
					}
					return super.getText(element);
				}

				@Override
				public @Nullable String getToolTipText(final Object element) {
					// Builds an HTML tooltip whose lines are joined with "<br/>", which the
					// tooltip support enabled in createPartControl renders. When a quick fix
					// exists, a note line is added, with a break only if text came before it. An
					// empty result falls back to the default tooltip.
					StringBuilder tooltip = new StringBuilder();
					if(element instanceof IBaseProblem) {
						final IBaseProblem problem = (IBaseProblem)element;
						ProblemUtils.problemToText(problem, tooltip, "<br/>");
						if (ValidationProblemsMenuHelper.hasProblemQuickFix(problem)) {
							if (tooltip.length() > 0) {
								tooltip.append("<br/>");
							}
							tooltip.append(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_QuickFixAvailableTooltip);
						}
					}
					return tooltip.length() == 0 ? super.getToolTipText(element) : tooltip.toString();
				}

				@Override
				public @Nullable Image getImage(final Object element) {
					// Only the column flagged showStatusImage draws an icon. The quick-assist icon
					// takes the place of the status icon when a quick fix exists, and both are
					// chosen by problem level.
					if(!field.showStatusImage || !(element instanceof IBaseProblem)) {
						return super.getImage(element);
					}
					IBaseProblem problem = (IBaseProblem) element;
					if (ValidationProblemsMenuHelper.hasProblemQuickFix(problem)) {
						return ToolsImages.getQuickAssistIcon(problem.getProblemLevel());
					}
					return ToolsImages.getStatusIcon((problem).getProblemLevel());
				}
				
				@SuppressWarnings("null")
				@Override
				public @Nullable Point getToolTipShift(final Object object) {
					// The tooltip is drawn 10 pixels to the right of the cursor and one tree row
					// below it.
					return new Point(10, viewer.getTree().getItemHeight());
				}
			};
			column.setLabelProvider(labelProvider);
			// Each column gets its own sorter. The first column starts in SWT.DOWN direction and
			// the others in SWT.UP.
			final TableSortSelectionListener<TreeViewer, TreeColumn> tableSorter = new TableSortSelectionListener<>(viewer,
					column.getColumn(), new InvertableTableSorter() {

				@Override
				public int compare(final @Nullable Viewer columnViewer, final @Nullable Object e1, final @Nullable Object e2) {
					// Null elements sort before all others.
					if(e1 == null && e2 == null) {
						return 0;
					}
					if(e1 == null) {
						return -1;
					}
					if(e2 == null) {
						return 1;
					}
					if((e1 instanceof IBaseProblem) && (e2 instanceof IBaseProblem)) {
						// Columns are recognised by comparing their label with the message text.
						// The level column compares the numeric levels: levels 2 and 1 give 1, so
						// level 2 comes after level 1.
						if(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnLevel).equals(field.label)) {
							return ((IBaseProblem)e1).getProblemLevel() - ((IBaseProblem)e2).getProblemLevel();
						} else {
							// The other columns compare the text the label provider shows, so
							// generic problem texts are compared after their tags are replaced.
							String str1 = UtilsText.safeString(labelProvider.getText(e1));
							String str2 = UtilsText.safeString(labelProvider.getText(e2));
							if(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnResource).equals(field.label)) {
								// The resource column uses the signal-name comparison, and all
								// other columns use case-insensitive text order.
								return ComparatorHelpers.compareSignalNames(str1, str2);
							} else {
								return str1.compareToIgnoreCase(str2);
							}
						}
					} else {
						assert false : "Sorting non problems elements?";
					}
					return 0;
				}
			}, firstColumn ? SWT.DOWN : SWT.UP);

			column.getColumn().addSelectionListener(tableSorter);

			if(firstColumn) {
				// Makes the first column the initial sort column.
				tableSorter.chooseColumnForSorting();
			}
			firstColumn = false;
		}
	}

	/**
	 * Describes one column: the header label, the tooltip, whether it shows the status icon, and
	 * one text function for each problem kind.
	 */
	static class ColumnField {

		public ColumnField(String label, String tooltip, boolean showStatusImage, Function<IValidationProblem, String> providerValidation,
				Function<IGenericProblem, String> providerGeneral) {
			this.label = label;
			this.tooltip = tooltip;
			this.providerValidation = providerValidation;
			this.providerGeneral = providerGeneral;
			this.showStatusImage = showStatusImage;
		}

		/**
		 * Columns built with this constructor show no icon.
		 */
		public ColumnField(String label, String tooltip, Function<IValidationProblem, String> providerValidation, Function<IGenericProblem, String> providerGeneral) {
			this(label, tooltip, false, providerValidation, providerGeneral);
		}

		String label;
		String tooltip;
		Function<IValidationProblem, String> providerValidation;
		Function<IGenericProblem, String> providerGeneral;
		boolean showStatusImage;
	}

	/**
	 * Builds a new array, with fresh message lookups, on each call. createColumns calls it once,
	 * and the filter calls it for every element it checks. The array order sets the column order
	 * and the storage index for each width. Only the level column shows an icon.
	 */
	static ColumnField[] getColumnFields() {
		return new ColumnField[] {
				new ColumnField(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnLevel),
						UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnLevelTooltip),
						true,
						item -> ValidationProblemsUtils.levelToText(item.getProblemLevel()),
						item -> ValidationProblemsUtils.levelToText(item.getProblemLevel())),
				new ColumnField(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnResource),
						UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnResourceTooltip),
						item -> item.getDependency().getResourceId(), item -> item.getResource()),
				new ColumnField(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnIssue),
						UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnIssueTooltip),
						item -> ValidationProblemsUtils.expandValidationDescription(item), item -> item.getMessage()),
				new ColumnField(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnOrigin),
						UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnOriginTooltip),
						item -> item.getDependency().getSource(), item -> item.getSource()),
				new ColumnField(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnTarget),
						UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnTargetTooltip), item -> {
					// A merged problem has more than one configuration, so it shows "[...]" and
					// the text becomes the tool name, ": " and "[...]". Generic problems get an
					// empty target.
					final String configName = item instanceof IMultiValidationProblem ? "[...]" : item.getConfiguration().getConfigurationName();
					return item.getTool().getName() + ": " + configName;
				}, item -> ""),
				new ColumnField(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnType),
						UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnTypeTooltip),
				        item -> UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ProblemTypeValidation),
				        item -> UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ProblemTypeTool))
		};
	}

	public Control getTree() {
		Control control = getViewer().getTree();
		assert control != null;
		return control;
	}

	// layer functions

	/**
	 * Adds a new problem to the table
	 * 
	 * @param problem
	 *            added problem
	 */
	public void addProblem(final IBaseProblem problem) {
		// Duplicates are not checked. The merge runs under the lock, and the refresh runs after
		// the lock is released.
		synchronized (problemList) {
			problemList.add(problem);
			mergeProblems();
		}
		refreshView();
	}

	public void addProblems(final Collection<? extends IBaseProblem> problems) {
		// An empty collection changes nothing, so neither the merge nor the refresh runs.
		if(problems.isEmpty()) {
			return;
		}
		synchronized (problemList) {
			problemList.addAll(problems);
			mergeProblems();
		}
		refreshView();
	}

	/**
	 * Clears the content of problems table
	 */
	public void clear() {

		// After disposal the call is ignored, so the lists are not touched once treeDisposed has
		// run.
		if(getViewer().getControl().isDisposed()) {
			return;
		}
		synchronized (problemList) {
			problemList.clear();
			mergeProblems();
		}
		getViewer().refresh();
	}

	/**
	 * Gets an unmodifiable view of the current problem list
	 * 
	 * @return problem list
	 */
	public Collection<IBaseProblem> getProblemList() {
		synchronized (problemList) {
			return CollectionsUtils.unmodifiableCollection(problemList);
		}
	}

	/**
	 * Replaces the escaped "&lt;" and "&gt;" texts back with '<' and '>'.
	 * 
	 * @param message
	 *            source text potentially containing xml tags, which were transformed to text
	 * @return text with back replaced xml tags
	 */
	public static String replaceXMLtags(final String message) {
		// E.g. "a &lt;b&gt;" becomes "a <b>".
		String result = LT_TAG_PATTERN.matcher(message).replaceAll("<");
		result = GT_TAG_PATTERN.matcher(result).replaceAll(">");
		return result;
	}

	protected void createPopupMenu(Tree tree, final MenuManager menuMgr) {

		menuMgr.addMenuListener(manager -> {
			// Runs each time the menu is about to show. Entries are added only for exactly one
			// selected row, whose item data is the problem element the viewer stored there.
			TreeItem[] selection = tree.getSelection();
			if(selection.length == 1) {
				Object data = selection[0].getData();
				if(data == null) {
					assert false;
					LOGGER.warning("No data for the selection item");
					return;
				}
				IBaseProblem problem = (IBaseProblem)data;
				ValidationProblemsMenuHelper.createPopupMenu(problem, menuMgr, showOnlyCurrentTool);
			}
		});

		// The context menu is created once, and its contents are filled by the listener above.
		Menu menu = menuMgr.createContextMenu(tree);
		tree.setMenu(menu);
	}

	/**
	 * Updates the current problem list in case the updated problems are from a listener
	 * 
	 * @param problems
	 *            updated tool problems
	 */
	@Override
	public void toolProblemsChanged(Collection<IBaseProblem> problems) {
		// Ignores calls after disposal, since getDisplay on a disposed control is not usable.
		if(getViewer().getControl().isDisposed()) {
			return;
		}
		boolean changed = false;
		synchronized (problemList) {
			// Returns without any change when problemList has the same size as the given
			// collection and contains all of its problems.
			if(problemList.size() == problems.size() && problemList.containsAll(problems)) {
				return;
			}
			// Replaces every non-validation problem with the given ones. changed is true if
			// anything was removed or added, and the addAll runs even when changed is already
			// true.
			changed = problemList.removeIf(p -> !(p instanceof IValidationProblem));
			changed = problemList.addAll(problems) || changed;
		}
		if(changed) {
			// The control's display is handed over so the merge and refresh are tied to that
			// display's UI thread even when this listener is called from another thread.
			UIJobHelper.runNowOrInJob(() -> {
				// mergeProblems takes the lock itself, so the job does not need to hold it.
				mergeProblems();
				refreshView();
			}, "UI refresh", getViewer().getControl().getDisplay());
		}
	}

	@Override
	public void validationProblemsChanged(Collection<IValidationProblem> problems) {
		if(getViewer().getControl().isDisposed()) {
			return;
		}
		boolean changed = false;
		synchronized (problemList) {
			// Replaces all validation problems without an equality shortcut. Identical input still
			// triggers a merge and refresh when the list is not empty; when there were none before
			// and none arrive, changed stays false and nothing is refreshed.
			changed = problemList.removeIf(p -> p instanceof IValidationProblem);
			changed = problemList.addAll(problems) || changed;
		}		
		if(changed) {
			UIJobHelper.runNowOrInJob(() -> {
				mergeProblems();
				refreshView();
			}, "UI refresh", getViewer().getControl().getDisplay());
		}
	}

	/**
	 * Sets the indication that only problems related to the current tool should be shown
	 * 
	 * @param value
	 *            <code>true</code> if only problems related to the current tool should be shown
	 */
	@Override
	public void setShowOnlyCurrentTool(boolean value) {
		// Refreshes only on a real change; the filter reads the flag again during the refresh.
		if(showOnlyCurrentTool != value) {
			showOnlyCurrentTool = value;
			refreshView();
		}
	}

	/**
	 * @return the showOnlyCurrentTool
	 * @see #showOnlyCurrentTool
	 */
	@Override
	public boolean isShowOnlyCurrentTool() {
		return showOnlyCurrentTool;
	}

	/**
	 * Default refresh of the view causing complete rebuild of the view
	 */
	@Override
	public void refreshView() {
		final TreeViewer viewer = getViewer();
		// Refreshing a disposed viewer is skipped, which keeps late callbacks and add calls
		// harmless.
		if (!viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}

	class ProblemPatternFilter extends PatternFilter {
		@Override
		protected boolean isLeafMatch(Viewer viewer, Object element) {
			if(element != null) {
				// Problems are hidden by tool only when RAP is active or only the current tool
				// should be shown. Otherwise every problem reaches the text match below.
				if(Rap.isActive() || showOnlyCurrentTool) {
					// hide all problems related to tools and functionality, we don't care about
					if(element instanceof IGenericProblem) {
						IGenericProblem problem = (IGenericProblem) element;
						if(!ValidationProblemsMenuHelper.isToolAllowedInProblems(problem.getToolId(), showOnlyCurrentTool)) {
							return false;
						}
					} else if(element instanceof IValidationProblem) {
						IValidationProblem problem = (IValidationProblem) element;
						INamedTool toolWithConflict = problem.getTool();
						// filter also problems related to tools we don't use / don't care about, checking both the conflicting tool
						// and the tool from the dependency source
						String source = getToolFromDependencySource(problem.getDependency().getSource());
						// A validation problem is hidden only when neither the conflicting tool
						// nor the tool named in the dependency source is allowed. Either one being
						// allowed keeps it.
						if(!ValidationProblemsMenuHelper.isToolAllowedInProblems(toolWithConflict.getName(), showOnlyCurrentTool) &&
								!ValidationProblemsMenuHelper.isToolAllowedInProblems(source, showOnlyCurrentTool)) {
							return false;
						}
					}

				}

				// Matches against the texts of all columns joined with spaces, for example "A" and
				// "B" give "A B". Generic texts have their tags replaced as in the label provider,
				// so the filter matches what the user sees.
				final ColumnField[] columns = getColumnFields();
				String words = Arrays.stream(columns).map(x -> {
					if(element instanceof IGenericProblem) {
						return replaceXMLtags(x.providerGeneral.apply((IGenericProblem)element));
					} else if(element instanceof IValidationProblem) {
						return x.providerValidation.apply((IValidationProblem)element);
					}
					return "";
				}).collect(Collectors.joining(" "));
				if(!words.isEmpty()) {
					return wordMatches(words);
				}
			}
			assert element != null;
			return super.isLeafMatch(viewer, element);
		}
	}

	/**
	 * extract tool name from the dependency source. The dependency source should be composed from the tool name and the
	 * configuration name, however this is not always the case.
	 * 
	 * @implNote here we expect the composition {@code tool SEP config} and we return the {@code tool} name part
	 */
	static String getToolFromDependencySource(final String source) {
		// ':' is searched first, so "a.b:c" gives "a.b". "Tool:Cfg" gives "Tool", "Tool.Cfg" gives
		// "Tool" with a warning, and a source with no separator is returned whole. "Tool: Cfg"
		// still gives "Tool" but logs a severe message.
		int separatorIndex = source.indexOf(':');
		if(separatorIndex == -1) {
			separatorIndex = source.indexOf('.');
			if(separatorIndex == -1) {
				LOGGER.fine("source of the dependency does not contain ':' as a separator between the tool and configuration name:" + source);
				return source;
			} else {
				LOGGER
						.warning("source of the dependency contains '.' instead ':' as a separator between the tool and configuration name:" + source);
			}
		}
		if(source.contains(": ")) {
			LOGGER.severe("source of the dependency contains ' ' after the ':' separator between the tool and configuration name:" + source);
		}
		return source.substring(0, separatorIndex);
	}

	/**
	 * Propagate the double-click event to the appropriate {@link IProblemOpenHandler}
	 * 
	 * @param event
	 *            double-click event, may be <code>null</code>
	 */
	void openProblemOnDoubleClick(@Nullable DoubleClickEvent event) {
		if(event == null) {
			return;
		}
		final ISelection selection = event.getSelection();
		if(selection instanceof IStructuredSelection) {
			IStructuredSelection strSel = (IStructuredSelection) selection;
			// With several rows selected, only the first one is opened.
			final Object elem = strSel.getFirstElement();
			if(elem instanceof IBaseProblem) {
				IBaseProblem problem = (IBaseProblem) elem;
				openProblem(problem);
			}
		}
	}

	/**
	 * A merged problem is expanded into its member problems, while the openers come from the
	 * problem as passed in. For each member in turn, each provider's first applicable handler is
	 * tried, and the first handler found opens its problem and ends the method with true. So at
	 * most one problem is opened, and false means no handler applied.
	 */
	boolean openProblem(final IBaseProblem problem) {
		Collection<IBaseProblem> problemInList = new ArrayList<>();
		if(problem instanceof IMultiValidationProblem) {
			IMultiValidationProblem proxy = (IMultiValidationProblem) problem;
			problemInList.addAll(Arrays.asList(proxy.getProblems()));
		} else {
			problemInList.add(problem);
		}
		Collection<IProblemOpenProvider> openers = ValidationProblemsMenuHelper.getProblemOpeners(problem);

		for(IBaseProblem prob : problemInList) {
			for(IProblemOpenProvider resolver : openers) {
				Collection<IProblemOpenHandler> handlers = resolver.getOpenHandlers(prob);
				IProblemOpenHandler openHandler = CollectionsUtils.findFirst(handlers,
						x -> ValidationProblemsMenuHelper.isOpenHandlerApplicable(x, showOnlyCurrentTool));
				if(openHandler != null) {
					openHandler.openProblem(prob);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void clearFilter() {
		// Clearing the filter text removes the typed filter pattern.
		if(fFilteredTree != null) {
			fFilteredTree.getFilterControl().setText("");
		}
	}

	public TreeViewer getViewer() {
		// Fails the assertion when called before createPartControl.
		assert fViewer != null;
		return fViewer;
	}

	protected void setViewer(final TreeViewer viewer) {
		this.fViewer = viewer;
	}
}
