package com.ralvelor.swtools.periphs.gui.templates.component;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.periphs.controller.ConfigurationComponentUtils;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.controller.PeriphControllerWrapper;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplate;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplateProperties;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * This class creates a dialog that displays all imported component templates and allows manipulation over them (removing,
 * exporting and importing)
 */
public class ComponentTemplateManagerDialog extends Dialog {
	private static final int VIEWER_INITIAL_ROWS_COUNT = 20;

	private static class TreeEntry {
		private String type;
		private String typeId;
		private List<TreeEntry> subEntries = Collections.emptyList();
		private @Nullable ComponentTemplateProperties properties;
		private @Nullable TreeEntry parent;
		private boolean isChecked;

		public TreeEntry(String type, String typeId) {
			this.type = type;
			this.typeId = typeId;
		}

		/**
		 * A child row copies type and type id from its parent, so the Type ID column and the
		 * type-id lookups in updateViewerContent also work for children. Its sub-entry list stays
		 * empty, which makes it a leaf.
		 */
		public TreeEntry(TreeEntry parent, ComponentTemplateProperties properties) {
			this.type = parent.getType();
			this.typeId = parent.getTypeId();
			this.parent = parent;
			this.properties = properties;
		}

		/**
		 * Getter for the TypeID.
		 * @return the component type id
		 */
		public String getTypeId() {
			return this.typeId;
		}

		/**
		 * Getter for the type
		 * @return the type
		 */
		public String getType() {
			return this.type;
		}

		/**
		 * Getter for the sub entries.
		 * @return the subentries list
		 */
		public List<TreeEntry> getSubEntries() {
			// Callers read the children through this list. Changes go through addSubEntries and
			// removeSubEntries.
			return CollectionsUtils.unmodifiableList(this.subEntries);
		}

		/**
		 * Adds a new {@code TreeEntry} objects to the list of the parent entry. Internally, if the {@code List} of this
		 * entry is immutable, a new one is created with size set to the size of the list to be added
		 * @param newEntries the list containing the new entries
		 */
		public void addSubEntries(List<TreeEntry> newEntries) {
			// The initial list is an empty placeholder, so the first call swaps in a growable list
			// sized for the incoming batch. Every later call appends to that same list, which lets
			// prepareEntries add one child at a time.
			if (!(this.subEntries instanceof ArrayList<TreeEntry>)) {
				this.subEntries = new ArrayList<>(newEntries.size());
			}

			this.subEntries.addAll(newEntries);
		}

		/**
		 * Removes from the list of subentries the given entries
		 * @param entries the entries to be removed
		 */
		public void removeSubEntries(List<TreeEntry> entries) {
			this.subEntries.removeAll(entries);
		}

		/**
		 * Getter for the parent
		 * @return the parent {@code TreeEntry} object
		 */
		public @Nullable TreeEntry getParent() {
			return this.parent;
		}

		/**
		 * Getter for the {@code ComponentTemplateProperties} object
		 * @return the {@code ComponentTemplateProperties} object
		 */
		public @Nullable ComponentTemplateProperties getProperties() {
			return this.properties;
		}

		/**
		 * Checks if the entry is selected against import/export/remove
		 * @return true if the entry is selected
		 */
		public boolean isChecked() {
			return this.isChecked;
		}

		/**
		 * Marks or unmarks the entry as selected
		 * @param isChecked the new state of the entry
		 */
		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
	}

	private static final Logger LOGGER = LogManager.getLogger(ComponentTemplateManagerDialog.class);

	/**
	 * These are the top-level component-type rows. The same list object is passed to the viewer as
	 * input at 491, so changes made here show up after a refresh.
	 */
	private ArrayList<TreeEntry> entries = new ArrayList<>();
	@Nullable
	TreeEntry currentlySelectedEntry = null;

	@Nullable
	private TreeViewer viewer;
	@Nullable
	private Button removeSelectedUseCaseButton;
	@Nullable
	private Button exportSelectedUseCaseButton;
	@Nullable
	private Button detailsButton;

	/**
	 * Consturcts the dialog
	 * @param parentShell the parent shell used for this dialog
	 */
	protected ComponentTemplateManagerDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Opens the dialog
	 * @param shell the parent shell used for this dialog
	 */
	public static void open(Shell shell) {
		ComponentTemplateManagerDialog dialog = new ComponentTemplateManagerDialog(shell);
		// Blocking makes open return only after the dialog has closed.
		dialog.setBlockOnOpen(true);

		dialog.open();
	}

	@Override
	protected void configureShell(@SuppressWarnings("null") Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.get().ComponentTemplateManagerDialog_Title);
	}

	/*
	 * Remove the cancel button from dialog
	 */
	@Override
	protected @Nullable Button createButton(@Nullable Composite parent, int id, @Nullable String label, boolean defaultButton) {
		// Only the Cancel button is suppressed, leaving OK to close the dialog. For CANCEL_ID
		// there is no button, so a lookup of it gets null.
		if (id == IDialogConstants.CANCEL_ID) {
			return null;
		}

		return super.createButton(parent, id, label, defaultButton);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);

		Composite contentComposite = new Composite(composite, SWT.NONE);
		GridLayout contentCompositeLayout = new GridLayout(2, false);
		contentComposite.setLayout(contentCompositeLayout);
		contentComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The tree, and therefore the entries, must exist before the buttons. updateButtons below
		// reads the entries to decide whether Export and Remove start enabled.
		createAndPrepareTreeViewer(contentComposite);
		createButtons(composite);

		// Nothing is checked yet at this point, so Export and Remove start disabled.
		updateButtons();

		Button detailsBtn = this.detailsButton;
		if (detailsBtn != null) {
			// No row is selected when the dialog opens, so Details starts disabled.
			detailsBtn.setEnabled(false);
		}

		return composite;
	}

	/**
	 * Handles the details selection.
	 * @param entry the entry that was selected
	 */
	void updateDetailsSelection(TreeEntry entry) {
		this.currentlySelectedEntry = entry;
	}

	/**
	 * Creates the tree viewer that display the use cases to the user
	 * @param contentComposite the composite that holds the viewer
	 */
	private void createAndPrepareTreeViewer(Composite contentComposite) {
		Composite treeComposite = new Composite(contentComposite, SWT.NONE);
		GridLayout treeCompositeLayout = new GridLayout(1, false);
		treeComposite.setLayout(treeCompositeLayout);
		treeComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		PatternFilter patternFilter = new PatternFilter();
		FilteredTree filteredTree = new FilteredTree(treeComposite, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE, patternFilter, true);

		TreeViewer tmpViewer = filteredTree.getViewer();
		// This check runs only when assertions are enabled.
		assert (tmpViewer != null) : "TreeViewer was not created in FilteredTree";
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(tmpViewer);
		TreeViewer treeViewer = tmpViewer;
		this.viewer = treeViewer;
		Tree tree = treeViewer.getTree();
		SWTFactoryProxy.INSTANCE.setTestId(tree, "periphsUseCasesManagerTree");
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The initial height fits 20 rows. For example, an item height of 18 pixels gives a hint
		// of 360 pixels.
		treeData.heightHint = tree.getItemHeight() * VIEWER_INITIAL_ROWS_COUNT;
		tree.setLayoutData(treeData);

		// Double-click acts on the row recorded by the selection listener below. For a
		// component-type row, openDetailsDialog returns without opening anything.
		treeViewer.addDoubleClickListener((@Nullable DoubleClickEvent e) -> openDetailsDialog(treeViewer.getTree().getShell()));

		treeViewer.addSelectionChangedListener((@Nullable SelectionChangedEvent e) -> {
			updateEnabledStateOfDetailsButton();
		});

		// The second argument is the SWT style, not a position. Columns appear in creation order:
		// check, name, description, SDK components, type id.
		TreeViewerColumn checkboxCol = new TreeViewerColumn(treeViewer, 0);
		checkboxCol.getColumn().setText(Messages.get().ComponentTemplateManagerDialog_ViewerColumnSelectHeader);

		checkboxCol.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public @Nullable String getText(Object element) {
				// This column shows only an icon. Component-type rows get no icon because they
				// cannot be checked.
				return null;
			}

			@Override
			public @Nullable Image getImage(Object element) {
				if (!(element instanceof TreeEntry)) {
					return null;
				}

				TreeEntry treeEntry = (TreeEntry) element;
				ComponentTemplateProperties properties = treeEntry.getProperties();
				if (properties == null) {
					return null;
				}

				return ToolsImages.getImage(treeEntry.isChecked() ? "icons/checkbox_checked.png" : "icons/checkbox_unchecked.png");
			}
		});

		// Clicking a check cell works without a real editor. Each time the viewer asks for a cell
		// editor, the checked state flips and null is returned, so no editor ever opens and
		// setValue/getValue are never used for storage.
		checkboxCol.setEditingSupport(new EditingSupport(treeViewer) {
			@Override
			protected void setValue(Object element, @Nullable Object value) {
				// the checked state is toggled in getCellEditor
			}

			@Override
			protected @Nullable Object getValue(Object element) {
				return null;
			}

			@Override
			protected @Nullable CellEditor getCellEditor(Object element) {
				if (element instanceof TreeEntry) {
					TreeEntry treeEntry = (TreeEntry) element;
					// Only template rows (those with properties) can be checked. Component-type
					// rows just get repainted, and collectSelectedUseCases ignores them.
					if (treeEntry.getProperties() != null) {
						treeEntry.setChecked(!treeEntry.isChecked());
						// Export and Remove are enabled only while at least one template is
						// checked, so the buttons must be re-evaluated after every toggle.
						updateButtons();
					}
					treeViewer.update(element, null);
				}
				return null;
			}

			@Override
			protected boolean canEdit(Object element) {
				return true;
			}
		});

		TreeViewerColumn nameCol = new TreeViewerColumn(treeViewer, 0);
		nameCol.getColumn().setText(Messages.get().ComponentTemplateManagerDialog_ViewerColumnNameHeader);

		nameCol.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public @Nullable String getText(Object element) {
				if (!(element instanceof TreeEntry)) {
					return null;
				}

				TreeEntry treeEntry = (TreeEntry) element;
				ComponentTemplateProperties properties = treeEntry.getProperties();
				if (properties == null) {
					// A component-type row shows its type. A template row shows the template name.
					return treeEntry.getType();
				}

				return properties.getName();
			}
		});

		TreeViewerColumn descriptionCol = new TreeViewerColumn(treeViewer, 0);
		descriptionCol.getColumn().setText(Messages.get().ComponentTemplateManagerDialog_ViewerColumnDescriptionHeader);

		descriptionCol.setLabelProvider(new ColumnLabelProvider() {
			private @Nullable String getDescription(Object element) {
				if (!(element instanceof TreeEntry)) {
					return null;
				}

				TreeEntry treeEntry = (TreeEntry) element;
				ComponentTemplateProperties properties = treeEntry.getProperties();
				if (properties != null) {
					return properties.getDescription();
				}

				return null;
			}

			@Override
			public @Nullable String getText(Object element) {
				return getDescription(element);
			}

			@Override
			public @Nullable String getToolTipText(Object element) {
				return getDescription(element);
			}
		});

		TreeViewerColumn sdkComponentsCol = new TreeViewerColumn(treeViewer, 0);
		sdkComponentsCol.getColumn().setText(Messages.get().ComponentTemplateManagerDialog_ViewerColumnSDKComponentHeader);

		sdkComponentsCol.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public @Nullable String getText(Object element) {
				if (!(element instanceof TreeEntry)) {
					return null;
				}

				TreeEntry treeEntry = (TreeEntry) element;
				ComponentTemplateProperties properties = treeEntry.getProperties();
				if (properties != null) {
					return ConfigurationComponentUtils.buildDriverDependencyInfo(true, properties.getSwCompRefs());
				}

				return null;
			}
		});

		TreeViewerColumn typeIDCol = new TreeViewerColumn(treeViewer, 0);
		typeIDCol.getColumn().setText(Messages.get().ComponentTemplateManagerDialog_ViewerColumnTypeIdHeader);

		typeIDCol.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public @Nullable String getText(Object element) {
				if (!(element instanceof TreeEntry)) {
					return null;
				}

				TreeEntry treeEntry = (TreeEntry) element;
				// Both levels show the type id; children inherit it from their parent.
				return treeEntry.getTypeId();
			}
		});

		treeViewer.setContentProvider(new ITreeContentProvider() {

			@Override
			public boolean hasChildren(Object element) {
				if (element instanceof TreeEntry) {
					return !((TreeEntry) element).getSubEntries().isEmpty();
				}

				return false;
			}

			@Override
			public @Nullable Object getParent(Object element) {
				if (element instanceof TreeEntry) {
					return ((TreeEntry) element).getParent();
				}

				return null;
			}

			@Override
			public Object[] getElements(Object inputElement) {
				// The input is the entries list. Anything else yields an empty tree.
				if (inputElement instanceof List<?>) {
					List<?> inputList = (List<?>) inputElement;
					return inputList.toArray(new Object[inputList.size()]);
				}

				return new Object[0];
			}

			@Override
			public Object[] getChildren(Object parentElement) {
				if (parentElement instanceof TreeEntry) {
					List<TreeEntry> subEntries = ((TreeEntry) parentElement).getSubEntries();
					return subEntries.toArray(new TreeEntry[subEntries.size()]);
				}

				return new Object[0];
			}

			@Override
			public void inputChanged(Viewer viewer, @Nullable Object oldInput, @Nullable Object newInput) {
			}

			@Override
			public void dispose() {
			}
		});

		treeViewer.addSelectionChangedListener((@Nullable SelectionChangedEvent e) -> {
			if (e == null) {
				return;
			}

			ISelection selection = e.getSelection();
			// Only the first element is used; the tree was created with SWT.SINGLE, so at most one
			// row is selected.
			if (!(selection instanceof StructuredSelection)) {
				return;
			}

			StructuredSelection structuredSelection = (StructuredSelection) selection;
			Object firstElement = structuredSelection.getFirstElement();
			if (!(firstElement instanceof TreeEntry)) {
				return;
			}

			// The remembered row is what Details and double-click act on.
			updateDetailsSelection((TreeEntry) firstElement);
		});

		ArrayList<TreeEntry> loadedEntries = prepareEntries();
		this.entries = loadedEntries;
		treeViewer.setInput(loadedEntries);

		// Expanding everything before packing lets the column widths account for the child rows
		// too. The tree is collapsed again so the dialog opens showing only component types.
		treeViewer.expandAll();

		for (TreeColumn column : tree.getColumns()) {
			column.pack();
		}

		treeViewer.collapseAll();
	}

	/**
	 * Updates the state of the buttons based on the check-boxes
	 */
	protected void updateButtons() {
		Button exportButton = this.exportSelectedUseCaseButton;
		Button removeButton = this.removeSelectedUseCaseButton;
		List<ComponentTemplateProperties> collectSelectedUseCases = collectSelectedUseCases();
		boolean enabled = !collectSelectedUseCases.isEmpty();

		if (exportButton != null) {
			exportButton.setEnabled(enabled);
		}

		if (removeButton != null) {
			removeButton.setEnabled(enabled);
		}
	}

	/**
	 * Updates the enabled state of the "Details" button depending on the current selected entry.
	 */
	public void updateEnabledStateOfDetailsButton() {
		TreeViewer treeViewer = this.viewer;
		Button detailsBtn = this.detailsButton;

		if (treeViewer == null) {
			return;
		}

		if (detailsBtn == null) {
			return;
		}

		ISelection selection = treeViewer.getSelection();
		if (!(selection instanceof StructuredSelection)) {
			return;
		}

		StructuredSelection selectionStructured = (StructuredSelection) selection;
		Object firstElement = selectionStructured.getFirstElement();
		if (!(firstElement instanceof TreeEntry)) {
			return;
		}

		TreeEntry entry = (TreeEntry) firstElement;
		ComponentTemplateProperties properties = entry.getProperties();
		// Details is enabled only for template rows. A selection that is not a TreeEntry leaves
		// the button as it was.
		detailsBtn.setEnabled(properties != null);
	}

	/**
	 * Prepares a list of wrapper objects over each {@code ComponentTemplateProperties} object that was imported.
	 * @return the new list to be later importer in the dialog
	 */
	private static ArrayList<TreeEntry> prepareEntries() {
		ArrayList<TreeEntry> entries = new ArrayList<>();
		// The outer key is the type id. Each inner map holds the templates of that type.
		Map<String, Map<String, ComponentTemplateProperties>> allTemplateProperties = AvailableComponents.loadAllTemplateProperties(ComponentTemplate.getComponentTemplatesFolder());
		for (Map.Entry<String, Map<String, ComponentTemplateProperties>> entry : allTemplateProperties.entrySet()) {
			String typeId = entry.getKey();
			Collection<ComponentTemplateProperties> propertiesCollection = entry.getValue().values();
			// Types without any templates get no row.
			if (propertiesCollection.isEmpty()) {
				continue;
			}

			// The type name shown for the group is taken from the first template, so all templates
			// under one type id are assumed to share it.
			ComponentTemplateProperties firstTemplate = propertiesCollection.iterator().next();
			TreeEntry componentEntry = new TreeEntry(firstTemplate.getType(), typeId);

			for (ComponentTemplateProperties properties : propertiesCollection) {
				componentEntry.addSubEntries(Arrays.asList(new TreeEntry(componentEntry, properties)));
			}

			entries.add(componentEntry);
		}

		return entries;
	}

	/**
	 * Inspects the list of {@code TreeEntry} objects to determine all the ones
	 * {@code ComponentTemplateProperties} which are still selected in the
	 * {@code TreeViewer}
	 * 
	 * @return a new created list containing only the {@code ComponentTemplateProperties} which are selected in the
	 * {@code TreeViewer}
	 */
	List<ComponentTemplateProperties> collectSelectedUseCases() {
		ArrayList<ComponentTemplateProperties> selectedUseCases = new ArrayList<>();
		// Only second-level rows carry properties. The walk goes exactly two levels deep, matching
		// the tree built in prepareEntries and updateViewerContent.
		for (TreeEntry componentEntry : this.entries) {
			List<TreeEntry> useCaseEntries = componentEntry.getSubEntries();

			for (TreeEntry useCaseEntry : useCaseEntries) {
				ComponentTemplateProperties properties = useCaseEntry.getProperties();
				if (properties != null && useCaseEntry.isChecked()) {
					selectedUseCases.add(properties);
				}
			}
		}

		return selectedUseCases;
	}

	/**
	 * Imports the use cases from the given list of files
	 * 
	 * @param folder the path to the folder containing the fileNames
	 * @param fileNames the list of file names (names) from where the user cases will come from
	 */
	private static List<ComponentTemplateProperties> importTemplatesInternal(String folder, List<String> fileNames) {
		// Templates are imported against the components of the MCU currently held by the
		// controller.
		AvailableComponents availableComponents = Controller.getInstance().getMcu().getAvailableComponents();

		ArrayList<ComponentTemplateProperties> newProperties = new ArrayList<>(fileNames.size());

		for (String fileName : fileNames) {
			File file = new File(folder, fileName);
			// Missing files, directories, unreadable templates and failed imports are skipped
			// without notice. Only successful imports are returned.
			if (!file.exists() || file.isDirectory()) {
				continue;
			}

			ComponentTemplate template = ComponentTemplate.loadTemplateFromFile(file);
			if (template == null) {
				continue;
			}

			ComponentTemplateProperties importTemplate = ComponentTemplate.importTemplate(template, availableComponents);
			if (importTemplate != null) {
				newProperties.add(importTemplate);
			}
		}

		return newProperties;
	}

	/**
	 * Imports the use cases from the given list of files
	 * 
	 * @param folder the path to the folder containing the fileNames
	 * @param fileNames the list of file names (names) from where the user cases will come from
	 */
	public void importUseCases(List<String> fileNames, String folder) {
		List<ComponentTemplateProperties> newProperties = importTemplatesInternal(folder, fileNames);
		// If nothing was imported, the viewer is left untouched.
		if (newProperties.isEmpty()) {
			return;
		}

		updateViewerContent(Collections.emptyList(), newProperties);
	}

	/**
	 * Removes the use cases that are selected in the {@code TreeViewer}. The {@code TreeViewer} is updated after the removal.
	 */
	public void removeSelectedUseCases() {
		boolean approved = MessageDialog.openQuestion(getShell(), Messages.get().ComponentTemplateManagerDialog_ButtonRemoveChecked_ConfirmationTitle,
				Messages.get().ComponentTemplateManagerDialog_ButtonRemoveChecked_ConfirmationMessage);

		if (approved) {
			removedSelectedUseCasesInternal();
		}
	}

	/**
	 * Internal removal of use cases. It is called after the user confirms the selection.
	 */
	private void removedSelectedUseCasesInternal() {
		// Templates are deleted first, and then the same list is used to drop their rows from the
		// viewer.
		List<ComponentTemplateProperties> selectedUseCases = collectSelectedUseCases();
		AvailableComponents availableComponents = Controller.getInstance().getMcu().getAvailableComponents();
		for (ComponentTemplateProperties useCase : selectedUseCases) {
			ComponentTemplate.delete(useCase, availableComponents);
		}

		updateViewerContent(selectedUseCases, Collections.emptyList());
	}

	/**
	 * Exports the use cases from the given list to the destination.
	 * 
	 * @param useCases the list of use cases (their properties) to be exported
	 * @param locationOnDisk the path to the directory on the disk where the use cases will be written
	 */
	private static void exportUseCasesInternal(List<ComponentTemplateProperties> useCases, String locationOnDisk) {
		File exportDirectory = new File(locationOnDisk);
		// Nothing is written unless the destination exists and is a directory.
		if (!exportDirectory.exists()) {
			return;
		}

		if (!exportDirectory.isDirectory()) {
			return;
		}

		for (ComponentTemplateProperties properties : useCases) {
			ComponentTemplate.export(properties, exportDirectory);
		}
	}

	/**
	 * Exports the use cases selected in the viewer from the list or entries to the given destination
	 * 
	 * @param pathToFolder the path to the folder *on the disk* where the use cases will be written
	 */
	public void exportSelectedUseCases(String pathToFolder) {
		List<ComponentTemplateProperties> selectedUseCases = collectSelectedUseCases();
		// With nothing checked, no export is attempted.
		if (selectedUseCases.isEmpty()) {
			return;
		}

		exportUseCasesInternal(selectedUseCases, pathToFolder);
	}

	/**
	 * Opens the details dialog and updates the {@code TreeViewer} after the user may have edited the use case. If the
	 * {@link #currentlySelectedEntry} is null, no dialog is created.
	 * 
	 * @param shell the shell to be used when creating the dialog
	 */
	public void openDetailsDialog(Shell shell) {
		TreeEntry selectedEntry = this.currentlySelectedEntry;
		// This is null until a row has been selected.
		if (selectedEntry == null) {
			return;
		}

		ComponentTemplateProperties properties = selectedEntry.getProperties();
		if (properties == null) {
			LOGGER.severe("[TOOL] The component template properties were null when trying to create component template description dialog");
			return;
		}

		IControllerWrapper controllerWrapper = PeriphControllerWrapper.getInstance();
		String defaultName = properties.getName();

		// Editing replaces the old row with one built from the edited properties. The replacement
		// is appended to the end of its group, and its checked state starts cleared.
		Consumer<ComponentTemplateProperties> updateFunction = (componentTemplateProperties) -> {
			updateViewerContent(Arrays.asList(properties), Arrays.asList(componentTemplateProperties));
		};

		ComponentTemplateDescriptionDialogProvider provider = new ComponentTemplateDescriptionDialogProvider(defaultName, properties.getDescription());
		ComponentTemplateDescriptionDialogUpdateConsumer consumer = new ComponentTemplateDescriptionDialogUpdateConsumer(properties, provider, controllerWrapper,
				updateFunction);

		ComponentTemplateDescriptionDialog.open(shell, provider, consumer);
	}

	private void createButtons(Composite composite) {
		Composite mainButtonsComposite = new Composite(composite, SWT.NONE);
		GridLayout mainButtonsCompositeLayout = new GridLayout(4, false);
		mainButtonsComposite.setLayout(mainButtonsCompositeLayout);
		mainButtonsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Button importUseCaseButton = new Button(mainButtonsComposite, SWT.PUSH);
		SWTFactoryProxy.INSTANCE.setTestId(importUseCaseButton, "periphsImportUseCases");
		importUseCaseButton.setText(Messages.get().ComponentTemplateManagerDialog_ButtonImport);
		importUseCaseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The file dialog allows multiple selection. open returns the path of the first
				// chosen file, and getFileNames returns names relative to that file's folder.
				FileDialog dialog = new FileDialog(getShell(), SWT.MULTI);
				dialog.setText(Messages.get().ComponentTemplateManagerDialog_ButtonImportDialogTitle);
				dialog.setFilterExtensions(new String[] { "*.usecase" });
				String open = dialog.open();
				if (open == null) {
					return;
				}

				List<String> fileNames = Arrays.asList(dialog.getFileNames());
				File firstFile = new File(open);
				String folder = firstFile.getParent();
				// Without a parent folder the names cannot be resolved, so nothing is imported.
				if (folder == null) {
					return;
				}

				importUseCases(fileNames, folder);
			}
		});

		Button removeButton = new Button(mainButtonsComposite, SWT.PUSH);
		this.removeSelectedUseCaseButton = removeButton;
		SWTFactoryProxy.INSTANCE.setTestId(removeButton, "periphsRemoveUseCases");
		removeButton.setText(Messages.get().ComponentTemplateManagerDialog_ButtonRemoveChecked);
		removeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				removeSelectedUseCases();
			}
		});

		Button exportButton = new Button(mainButtonsComposite, SWT.PUSH);
		this.exportSelectedUseCaseButton = exportButton;
		SWTFactoryProxy.INSTANCE.setTestId(exportButton, "periphsExportUseCases");
		exportButton.setText(Messages.get().ComponentTemplateManagerDialog_ButtonExportChecked);
		exportButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Shell shell = getShell();
				if (shell == null) {
					return;
				}

				String pathForExport = SWTFactoryProxy.INSTANCE.openDirectoryDialog(shell, null, null, null);
				// A null path means no directory was chosen, so nothing is exported.
				if (pathForExport == null) {
					return;
				}

				exportSelectedUseCases(pathForExport);
			}
		});

		Button detailsBtn = new Button(mainButtonsComposite, SWT.PUSH);
		this.detailsButton = detailsBtn;
		SWTFactoryProxy.INSTANCE.setTestId(detailsBtn, "periphsDetailsOfUseCase");
		detailsBtn.setText(Messages.get().ComponentTemplateManagerDialog_ButtonDetailsOfSelected);
		detailsBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Shell shell = detailsBtn.getShell();
				openDetailsDialog(shell);
			}
		});
	}

	/**
	 * Updates the entries of the tree viewer by removing and adding the given lists
	 * 
	 * @param propertiesToRemove the ComponentTemplateProperties to be removed from the viewer
	 * @param propertiesToAdd the ComponentTemplateProperties to be added to the viewer
	 */
	public void updateViewerContent(List<ComponentTemplateProperties> propertiesToRemove, List<ComponentTemplateProperties> propertiesToAdd) {
		TreeViewer treeViewer = this.viewer;
		if (treeViewer == null) {
			return;
		}

		for (ComponentTemplateProperties properties : propertiesToRemove) {
			// Each template is matched to its component row by type id, because children inherit
			// the type id of their parent. Removing is done with contains, so any entry whose
			// properties equal one in the list is dropped.
			TreeEntry componentEntry = CollectionsUtils.nullableOptionalGet(this.entries.stream().filter((x) -> x.getTypeId().equals(properties.getTypeId())).findAny());
			if (componentEntry == null) {
				continue;
			}

			// The stream runs over a snapshot of the children, and the actual removal goes through
			// removeSubEntries.
			List<TreeEntry> subEntries = new ArrayList<>(componentEntry.getSubEntries());
			List<TreeEntry> entriesToRemove = subEntries.stream()
					.filter((entry) -> entry.getProperties() != null && propertiesToRemove.contains(entry.getProperties())).collect(CollectorsUtils.toList());
			componentEntry.removeSubEntries(entriesToRemove);
		}

		// A component row left without templates is dropped, so the top level never shows an empty
		// type. This step runs only when something was removed.
		if (!propertiesToRemove.isEmpty()) {
			List<TreeEntry> emptyComponentEntris = this.entries.stream().filter((entry) -> entry.getSubEntries().isEmpty()).collect(CollectorsUtils.toList());
			this.entries.removeAll(emptyComponentEntris);
		}

		for (ComponentTemplateProperties template : propertiesToAdd) {
			// A template whose type id has no row yet gets a new component row at the end of the
			// list. New template rows always start unchecked.
			TreeEntry componentEntry = CollectionsUtils.nullableOptionalGet(this.entries.stream().filter((x) -> x.getTypeId().equals(template.getTypeId())).findAny());
			if (componentEntry == null) {
				componentEntry = new TreeEntry(template.getType(), template.getTypeId());
				this.entries.add(componentEntry);
			}

			TreeEntry newEntry = new TreeEntry(componentEntry, template);
			componentEntry.addSubEntries(Arrays.asList(newEntry));
		}

		treeViewer.refresh();
		updateButtons();
	}

	/*
	 * Allow resizing the dialog
	 */
	@Override
	protected boolean isResizable() {
		return true;
	}
}
