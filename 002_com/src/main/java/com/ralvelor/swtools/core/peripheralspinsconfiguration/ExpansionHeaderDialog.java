/*
 * Creates a new expansion header in the project, or edits an existing one. The dialog area has a
 * name field, a read-only type combo that is disabled when editing, a lock check box that is
 * hidden for new headers, and a scrolled group of connector text fields that is rebuilt each time
 * the selected type changes. Every edit to the name or a connector field runs validateValues,
 * which colours the fields and enables or disables OK. On OK, if anything differs, an undo point
 * is created. The dialog then builds a new header from the fields or updates the edited one, and
 * marks the project dirty and invalid.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderDefinitions;
import com.ralvelor.swtools.core.expansionheaders.definition.ConnectorDefinition;
import com.ralvelor.swtools.core.expansionheaders.definition.ExpansionHeaderDefinition;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for Expansion header creation and editing.
 *
 */
@NonNullByDefault
public class ExpansionHeaderDialog extends Dialog {

	protected static final long serialVersionUID = 1L;
	/** reference back to the Project */
	private transient ProjectPE project;
	/** The header being edited, <code>null</code> for new header dialog */
	private transient @Nullable ExpansionHeader header;
	/** Text field with header name */
	private @Nullable Text headerNameText;
	/** Combo with header types */
	private @Nullable CCombo headerTypesCombo;
	/** Connector text fields by a connector ID */
	private Map<String, Text> connectorTexts = new HashMap<>();
	/**
	 * Minimum height of the connectors group, so it stays usable even when a header type has few
	 * connectors.
	 */
	private static final int CONNECTORS_GROUP_HEIGHT_HINT = 150;

	/**
	 * Stays null until createContents fetches it; before that, validateValues colours the fields
	 * but cannot enable or disable OK.
	 */
	private @Nullable Button okButton;

	/**
	 * Set only when OK creates a header; it stays null when an existing header is edited or the
	 * dialog is cancelled.
	 */
	private transient @Nullable ExpansionHeader newHeader;
	/**
	 * Working lock state, driven by the check box and read by okPressed and isHeaderModified.
	 */
	private boolean headerLocked;

	/**
	 * Constructor
	 *
	 * @param shell   the parent shell
	 * @param project associated project root
	 * @param header  header to be edited, <code>null</code> if new header is
	 *                being created
	 */
	public ExpansionHeaderDialog(Shell shell, ProjectPE project, @Nullable ExpansionHeader header) {
		super(shell);
		this.project = project;
		this.header = header;
		// Starting from the edited header's own state means an untouched check box does not count
		// as a change; a new header starts unlocked and its check box is hidden, so the value
		// stays false.
		this.headerLocked = (header == null) ? false : header.isLocked();
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(Shell)
	 */
	@Override
	protected void configureShell(final Shell newShell) {
		super.configureShell(newShell);
		ExpansionHeader existing = header;
		String title = (existing != null)
				? MessageFormat.format(Messages.get().ExpansionHeaderDialog_EditHeader, existing.getName())
				: Messages.get().ExpansionHeaderDialog_AddNewHeader;

		newShell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		ExpansionHeader existing = header;
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		composite.setLayout(new GridLayout(2, false));

		// Name of the Header section
		Label headerNameLabel = new Label(composite, SWT.NONE);
		headerNameLabel.setText(Messages.get().ExpansionHeaderDialog_HeaderName);
		headerNameLabel.setToolTipText(Messages.get().ExpansionHeaderDialog_HeaderNameTooltip);

		// Kept both in the field, for validation and OK, and in a local, for the listener setup
		// below.
		Text nameText = headerNameText = new Text(composite, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(nameText, "pinsExpansionHeaderNameText");
		nameText.setTextLimit(128);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(nameText);
		nameText.setText((existing != null) ? existing.getName() : ""); //$NON-NLS-1$
		nameText.setToolTipText(Messages.get().ExpansionHeaderDialog_HeaderNameTooltip);
		nameText.addModifyListener(e -> validateValues());

		// Header type section
		Label headerDefLabel = new Label(composite, SWT.NONE);
		headerDefLabel.setText(Messages.get().ExpansionHeaderDialog_HeaderType);
		headerDefLabel.setToolTipText(Messages.get().ExpansionHeaderDialog_HeaderTypeTooltip);

		Composite headerDefsComposite = new Composite(composite, SWT.BORDER);
		headerDefsComposite.setLayout(new FillLayout());
		CCombo typesCombo = headerTypesCombo = new CCombo(headerDefsComposite, SWT.READ_ONLY);
		SWTFactoryProxy.INSTANCE.setTestId(typesCombo, "pinsExpansionHeaderTypeCombo");
		GridDataFactory.fillDefaults().grab(true, false).applyTo(headerDefsComposite);

		List<@NonNull String> defNames = ExpansionHeaderDefinitions.getHeaders().stream()
				.map(ExpansionHeaderDefinition::getLabel).collect(Collectors.toList());
		typesCombo.setItems(CollectionsUtils.toArray(defNames, String.class));
        // Combo items are built in the same order as ExpansionHeaderDefinitions.getHeaders(), so
        // the index of the edited header's definition selects its label; a new header defaults to
        // the first definition.
        int index = (existing != null) ? ExpansionHeaderDefinitions.getHeaders().indexOf(existing.getHeaderDefinition()) : 0;
        typesCombo.select(index);
        typesCombo.setToolTipText(Messages.get().ExpansionHeaderDialog_HeaderTypeTooltip);
        // The type cannot change during editing; updateHeader asserts that the label still
        // matches.
        typesCombo.setEnabled(existing == null);



		// Lock header check box
		Button lockCheckBox = new Button(composite, SWT.SHADOW_NONE | SWT.CHECK);
		SWTFactoryProxy.INSTANCE.setTestId(lockCheckBox, "pinsExpansionHeaderLock");
		lockCheckBox.setText(Messages.get().ExpansionHeaderDialog_LockPinConnectionsAndLabels);
		lockCheckBox.addListener(SWT.Selection, e -> setHeaderLocked(lockCheckBox.getSelection()));
		// For a new header the box stays hidden and unselected, so headerLocked stays false.
		if (existing == null) {
			lockCheckBox.setVisible(false);
		}

		// Connectors grouping section (grows when dialog size changes)
		Group connectorsGrp = new Group(composite, SWT.NONE);
		connectorsGrp.setText(Messages.get().ExpansionHeaderDialog_ConnectorsMapping);
		connectorsGrp.setToolTipText(Messages.get().ExpansionHeaderDialog_ConnectorsGroupTooltip);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 2;
		connectorsGrp.setLayout(layout);
		GridDataFactory.fillDefaults().grab(true, true).span(2, 1).minSize(SWT.DEFAULT, CONNECTORS_GROUP_HEIGHT_HINT)
				.applyTo(connectorsGrp);

		ScrolledComposite grpScroll = new ScrolledComposite(connectorsGrp, SWT.V_SCROLL);
		grpScroll.setLayout(new GridLayout(1, false));
		GridDataFactory.fillDefaults().grab(true, true).applyTo(grpScroll);
		Composite grpContent = new Composite(grpScroll, SWT.NONE);
		grpContent.setLayout(new GridLayout(2, false));
		GridDataFactory.fillDefaults().grab(true, true).applyTo(grpContent);
		grpScroll.setContent(grpContent);
		grpScroll.setExpandHorizontal(true);
		grpScroll.setExpandVertical(true);
		// Initial scroll size for an empty content area; it is recomputed after each rebuild of
		// the connector rows.
		grpScroll.setMinSize(grpContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// Connector sections
		typesCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				String selectedType = typesCombo.getText();
				// Takes the first definition whose label equals the combo text; if none matches,
				// the current rows are left untouched.
				ExpansionHeaderDefinition definition = CollectionsUtils.findFirst(ExpansionHeaderDefinitions.getHeaders(),
						d -> d.getLabel().equals(selectedType));
				if (definition != null) {
					// The old type's label and text rows must be disposed first, or they would
					// stay next to the rows of the new type.
					for (Control child : grpContent.getChildren()) {
						child.dispose();
					}
					createConnectorsArea(grpContent, definition);
					// Without recomputing, the scrolled area would keep the old size and could
					// hide or clip the new rows.
					grpScroll.setMinSize(grpContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
					validateValues();
				}
			}
		});
		// Programmatic select does not send selection events, so the listener is fired by hand to
		// build the rows for the initial type.
		typesCombo.notifyListeners(SWT.Selection, new Event());
		if (existing != null) {
			lockCheckBox.setSelection(existing.isLocked());
			// Fired by hand so setHeaderLocked disables the connector texts; this only works
			// because the rows were built just above.
			lockCheckBox.notifyListeners(SWT.Selection, new Event());
		}

		// Relayout the header type composite asynchronously on Mac
		if (OSDetect.isMac()) {
			// Schedules a later layout of the type combo's container on Mac.
			headerDefsComposite.getDisplay().asyncExec(headerDefsComposite::layout);
		}

		return composite;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		// The OK button only exists after super.createContents, so this first validation is what
		// sets its initial enabled state.
		okButton = getButton(IDialogConstants.OK_ID);
		validateValues();
		final Shell shell = control.getShell();
		// The minimum size equals the preferred size, so resizing can never shrink the dialog
		// below its content.
		shell.setMinimumSize(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return control;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Adds one label and text row per connector of the definition and records each text by
	 * connector ID. The edited header's names are restored only when its definition equals this
	 * one; otherwise the fields start empty.
	 */
	void createConnectorsArea(Composite grpContent, ExpansionHeaderDefinition headerDefinition) {
		ExpansionHeader existing = header;
		// The caller has already disposed the old widgets, so stale entries would point at
		// disposed Texts.
		connectorTexts.clear(); // Delete old texts IDs
		List<ConnectorDefinition> connectors = headerDefinition.getConnectors();
		for (ConnectorDefinition connector : connectors) {
			Label connIdLabel = new Label(grpContent, SWT.NONE);
			connIdLabel.setText(MessageFormat.format(Messages.get().ExpansionHeaderDialog_ConnectorId, connector.getId()));
			String tooltip = MessageFormat.format(Messages.get().ExpansionHeaderDialog_ConnectorTooltip, connector.getId());
			connIdLabel.setToolTipText(tooltip);

			Text connNameText = new Text(grpContent, SWT.BORDER);
			connNameText.setTextLimit(128);
			GridDataFactory.fillDefaults().grab(true, false).applyTo(connNameText);

			if (existing != null && existing.getHeaderDefinition().equals(headerDefinition)) {
				// Restore values from the edited header
				String name = existing.getConnectorNameById(connector.getId());
				connNameText.setText(name);
			}
			connNameText.setToolTipText(tooltip);
			connNameText.addModifyListener(e -> validateValues());
			// Two connectors with the same ID would share one entry, and the later text replaces
			// the earlier one.
			connectorTexts.put(connector.getId(), connNameText);
			grpContent.layout();
		}
	}

	@Override
	protected void okPressed() {
		ExpansionHeader existing = header;
		// A new header always counts as modified. An unchanged edit skips the undo point and dirty
		// marking, but the dialog still closes below.
		boolean isModified = existing == null || isHeaderModified(existing);
		if (isModified) {
			Text nameText = headerNameText;
			CCombo typesCombo = headerTypesCombo;
			if (nameText != null && typesCombo != null) {
				String label = (existing != null) ? Messages.get().ExpansionHeaderDialog_EditExpansionHeader
						: Messages.get().ExpansionHeaderDialog_AddNewHeader;
				// The undo point is taken before any header or project change, so undo restores
				// the state from before this dialog.
				project.createUndoPoint(UtilsText.safeString(label));
				if (existing == null) {
					// Create new header
					ExpansionHeader created = this.newHeader = createNewHeader();
					created.setDefinedByUser(true);
					created.setLocked(headerLocked);
					project.setExpansionHeader(created);
					project.invalidate(true);
					project.setDirty();
				} else {
					updateHeader(existing);
					existing.setDefinedByUser(true);
					project.invalidate(true);
					project.setDirty();
				}
			}
		}
		// Closes the dialog whether or not anything was written.
		super.okPressed();
	}

	public @Nullable ExpansionHeader getNewHeader() {
		return newHeader;
	}

	/**
	 * Writes every connector text into the header, renames it through the project when the name
	 * differs, refreshes the connected board header names, and applies the lock state. The result
	 * ORs together the change flags from the connector and rename calls.
	 */
	private boolean updateHeader(ExpansionHeader existing) {
		boolean result = false;
		Text nameText = Objects.requireNonNull(headerNameText);
		CCombo typesCombo = Objects.requireNonNull(headerTypesCombo);
		assert (existing.getHeaderDefinition().getLabel().equals(typesCombo.getText())); // should not be modified
		for (Entry<String, Text> connector : this.connectorTexts.entrySet()) {
			result |= existing.setConnectorName(connector.getKey(),
					UtilsText.safeString(connector.getValue().getText()));
		}
		if (!existing.getName().equals(nameText.getText())) {
			result |= project.renameExpansionHeader(existing.getName(), nameText.getText());
			// Runs only after a rename, so board references follow the new header name.
			project.updateConnectedBoardHeaderNames();
		}
		existing.setLocked(this.headerLocked);
		return result;
	}

	/**
	 * Builds storage from the definition ID, the typed name and one connector per text field.
	 * Connectors are sorted by ID as strings, so IDs "J2", "J10" and "J1" end up as J1, J10, J2.
	 */
	private ExpansionHeader createNewHeader() {
		Text nameText = Objects.requireNonNull(headerNameText);
		CCombo typesCombo = Objects.requireNonNull(headerTypesCombo);
		String headerLabel = UtilsText.safeString(typesCombo.getText());
		String headerName = UtilsText.safeString(nameText.getText());
		// Throws if no definition has the combo's label.
		ExpansionHeaderDefinition definition = Objects.requireNonNull(CollectionsUtils.findFirst(
				ExpansionHeaderDefinitions.getHeaders(), d -> d.getLabel().equals(headerLabel)));
		StorageExpansionHeader storage = new StorageExpansionHeader(definition.getId(), headerName);
		// Create connectors
		ArrayList<StorageConnector> connectors = new ArrayList<StorageConnector>();
		for (Entry<String, Text> connector : connectorTexts.entrySet()) {
			StorageConnector connStorage = new StorageConnector(connector.getKey(),
					UtilsText.safeString(connector.getValue().getText()));
			connectors.add(connStorage);
		}
		connectors.sort(Comparator.comparing(StorageConnector::getId));
		storage.setConnectors(connectors);
		return new ExpansionHeader(storage, definition);
	}

	/**
	 * Returns false when the widgets were never created. Otherwise it compares name, type label
	 * and lock state (XOR is true when the two lock flags differ). Connector names are checked
	 * only if those all match, and a connector with no text field counts as modified.
	 */
	private boolean isHeaderModified(ExpansionHeader existing) {
		Text nameText = headerNameText;
		CCombo typesCombo = headerTypesCombo;
		if (nameText == null || typesCombo == null) {
			return false;
		}
		boolean isModified = false;
		isModified |= !existing.getName().equals(nameText.getText());
		isModified |= !existing.getHeaderDefinition().getLabel().equals(typesCombo.getText());
		isModified |= (existing.isLocked() ^ headerLocked);
		if (!isModified) {
			for (StorageConnector connector : existing.getConnectors()) {
				Text connName = this.connectorTexts.get(connector.getId());
				isModified |= (connName == null || !connector.getName().equals(connName.getText()));
			}
		}
		return isModified;
	}

	/**
	 * Verifies data of dialog (e.g. blank input, duplicated name input...)
	 */
	void validateValues() {
		boolean isValid = true;
		Text nameText = this.headerNameText;
		if (nameText != null) {
			boolean isCorrect = isNameValid(UtilsText.safeString(nameText.getText()));
			if (isCorrect) {
				nameText.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_list_BG"));
			} else {
				isValid = false;
				nameText.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
			}
		}
		for (Text connectorText : this.connectorTexts.values()) {
			String connName = UtilsText.safeString(connectorText.getText());
			if (!connName.trim().isEmpty() &&
				CollectionsUtils.findAny(connectorTexts.values(), t -> connName.equals(t.getText()) && !t.equals(connectorText)) == null) {
				connectorText.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_list_BG"));
			} else {
				isValid = false;
				connectorText.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
			}
		}
		Button button = okButton;
		if (button != null) {
			button.setEnabled(isValid);
		}
	}

	/**
	 * The edited header is excluded, so keeping its current name stays valid. The match is exact
	 * and case-sensitive, and a whitespace-only name is rejected.
	 */
	boolean isNameValid(String headerName) {
		if (CollectionsUtils.findAny(project.getExpansionHeaders(),
				h -> h.getName().equals(headerName) && !h.equals(header)) == null &&
			!headerName.trim().isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Enables or disables only the connector texts that exist at the time of the call; rows built
	 * later start enabled.
	 */
	public void setHeaderLocked(boolean locked) {
		this.headerLocked = locked;
		for (Text connName : this.connectorTexts.values()) {
			connName.setEnabled(!locked);
		}
	}

}
