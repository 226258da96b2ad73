/*
 * A resizable dialog that lists the pins of an expansion header and lets a single left click on a
 * row's checkbox icon link or unlink that header pin to one processor pin. createDialogArea fills
 * a FilteredTable from createTableInput, and the column label providers look up the stored
 * connector pin for each row to choose its icon, colour, name and tooltip. A click changes the
 * link through ProjectPE.setExpansionHeaderProcessorPin, then rechecks, marks dirty and
 * invalidates the project, and refreshes only that row. All connection state is read back from the
 * stored connector pin's processor coordinates and compared with this dialog's processor pin.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.ui.utils.tables.FilteredTable;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.IConnectorPin;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderPin;
import com.ralvelor.swtools.core.expansionheaders.definition.ConnectorDefinition;
import com.ralvelor.swtools.core.expansionheaders.definition.PinoutConnectorPinDefinition;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog that allows user to manage connected_by/connects_to relation between processor pin and Expansion Header pins
 *
 */
@NonNullByDefault
public class PinToExpansionHeaderDialog extends Dialog {
	public static final long serialVersionUID = 8749431050007063278L;

	/**
	 * Preferred table height in pixels; more rows than fit are reached by scrolling.
	 */
	private static final int HEIGHT_HINT = 300;

	private transient ExpansionHeader expansionHeader;
	private transient ICpuPin processorPin;
	/**
	 * Read from the processor pin in the constructor. Every write and hint path acts only when it
	 * is a ProjectPE, so for any other project type, or null, clicks change nothing.
	 */
	@Nullable
	private transient IPEProject project;

	/**
	 * Set in createDialogArea and null before that, which is why update checks it before
	 * refreshing a row.
	 */
	@Nullable
	private FilteredTable filteredTable;

	/**
	 * Constructor.
	 * 
	 * @param parentShell
	 * @param header
	 * @param pin
	 */
	public PinToExpansionHeaderDialog(Shell parentShell, ExpansionHeader header, ICpuPin pin) {
		super(parentShell);

		this.expansionHeader = header;
		this.processorPin = pin;
		this.project = pin.getProject();

	}

	@Override
	protected void configureShell(Shell shell) {

		super.configureShell(shell);

		// The window title carries the processor pin's coordinates, the same value later compared
		// against stored header pins.
		shell.setText(MessageFormat.format(Messages.get().PinToExpansionHeaderDialog_WindowTitle, processorPin.getCoords()));

	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite mainComp = (Composite) super.createDialogArea(parent);
		mainComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		mainComp.setLayout(new GridLayout(1, false));

		Label processorPinNameLabel = new Label(mainComp, SWT.NONE);
		processorPinNameLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		processorPinNameLabel
				.setText(MessageFormat.format(Messages.get().PinToExpansionHeaderDialog_ProcessorPinNameLabel, processorPin.getCoords(), expansionHeader.getName()));

		// Kept in the field so update can reach the viewer later; the local copy avoids repeated
		// nullable checks here.
		FilteredTable tableLoc = filteredTable = new FilteredTable(mainComp, SWT.NONE);
		createMouseListener(tableLoc);
		tableLoc.getTable().setLinesVisible(true);
		tableLoc.getTable().setHeaderVisible(true);
		tableLoc.getTable().setLayout(new GridLayout());

		GridDataFactory.fillDefaults().grab(true, true).hint(SWT.DEFAULT, HEIGHT_HINT).applyTo(tableLoc);

		// Columns and their label providers must exist before setInput, otherwise the rows would
		// render without per-column text and icons.
		createTableColumns(tableLoc.getTableViewer());

		tableLoc.setInput(createTableInput());

		Shell shell = mainComp.getShell();
		// Taken after the content is filled, so the user cannot shrink the resizable shell below
		// its initial preferred size.
		shell.setMinimumSize(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		return mainComp;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Builds two columns: the connector pin id with a state icon, and the pin name, which can be
	 * edited only on rows linked to this processor pin.
	 */
	private void createTableColumns(TableViewer tableViewer) {
		TableViewerColumn connectorPinColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		connectorPinColumn.getColumn().setText(Messages.get().PinToExpansionHeaderDialog_ConnectorPinLabel);
		connectorPinColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			@Nullable
			public String getText(Object element) {
				if (element instanceof ExpansionHeaderPin) {
					ExpansionHeaderPin headerPin = (ExpansionHeaderPin) element;
					String connectorId = headerPin.getConnectorName();
					int connectorPinId = headerPin.getPinId();
					// For example, connector "J1" and pin 5 give "J1[5]".
					return String.format("%s[%s]", connectorId, String.valueOf(connectorPinId)); //$NON-NLS-1$
				}
				return super.getText(element);
			}

			@Override
			@Nullable
			public String getToolTipText(Object element) {
				if (element instanceof ExpansionHeaderPin) {
					return getHeaderPinToolTipText((ExpansionHeaderPin) element);
				}

				return super.getToolTipText(element);
			}

			@Override
			@Nullable
			public Image getImage(Object element) {
				if (element instanceof ExpansionHeaderPin) {
					ExpansionHeaderPin pin = (ExpansionHeaderPin) element;
					// The two checks exclude each other, because both need a stored pin and
					// compare its coordinates in opposite ways. A pin with no stored entry falls
					// through to the plain unchecked icon.
					if (isPinConnectedElsewhere(pin)) {
						return ToolsImages.getImage("icons/icons_for_table_viewers/checkbox_unchecked_disabled_left_transparent_pixel.png"); //$NON-NLS-1$
					} else if (isPinConnectedToProcessorPin(pin)) {
						return ToolsImages.getImage("icons/icons_for_table_viewers/checkbox_checked_left_transparent_pixel.png"); //$NON-NLS-1$
					} else {
						return ToolsImages.getImage("icons/icons_for_table_viewers/checkbox_unchecked_left_transparent_pixel.png"); //$NON-NLS-1$
					}
				} else {
					return super.getImage(element);
				}
			}

			@Override
			@Nullable
			public Color getForeground(Object element) {
				if (element instanceof ExpansionHeaderPin) {
					ExpansionHeaderPin pin = (ExpansionHeaderPin) element;
					if (isPinConnectedElsewhere(pin)) {
						return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG"); //$NON-NLS-1$
					}
				}
				return super.getForeground(element);
			}
		});
		connectorPinColumn.getColumn().pack();

		TableViewerColumn pinNameColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		pinNameColumn.getColumn().setText(Messages.get().PinToExpansionHeaderDialog_ConnectorPinName);
		pinNameColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			@Nullable
			public String getText(Object element) {
				if (element instanceof ExpansionHeaderPin) {
					ExpansionHeaderPin headerPin = (ExpansionHeaderPin) element;
					@Nullable
					StorageConnectorPin storagePin = getStorageConnectorPin(headerPin);
					// A non-empty stored name wins; otherwise the name comes from the header
					// definition, which may be null if no definition matches.
					if (storagePin != null && !storagePin.getName().isEmpty()) {
						return storagePin.getName();
					} else {
						return getDefinitionHeaderPinName(headerPin);
					}
				}
				return super.getText(element);
			}

			@Override
			@Nullable
			public String getToolTipText(Object element) {
				if (element instanceof ExpansionHeaderPin) {
					return getHeaderPinToolTipText((ExpansionHeaderPin) element);
				}

				return super.getToolTipText(element);
			}

			@Override
			@Nullable
			public Color getForeground(Object element) {
				if (element instanceof ExpansionHeaderPin) {
					ExpansionHeaderPin pin = (ExpansionHeaderPin) element;
					if (isPinConnectedElsewhere(pin)) {
						return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG"); //$NON-NLS-1$
					}
				}
				return super.getForeground(element);
			}
		});
		// Renaming is limited to rows linked to this processor pin, the same test that shows the
		// checked icon.
		pinNameColumn.setEditingSupport(new ExpansionHeaderPinNameEdititngSupport(tableViewer, processorPin.getProject()) {
			@Override
			protected boolean canEdit(Object element) {
				if (element instanceof ExpansionHeaderPin) {
					return isPinConnectedToProcessorPin((ExpansionHeaderPin) element);
				}
				return super.canEdit(element);
			}
		});
	}

	private void createMouseListener(FilteredTable table) {
		table.addTableMouseListener(new MouseAdapter() {

			@Override
			public void mouseUp(@Nullable MouseEvent me) {
				MouseEvent e = me;
				if (e == null)
					return;
				Point pt = new Point(e.x, e.y);
				TableItem item = ((Table) e.widget).getItem(pt);
				if (item == null)
					return;
				// Only the primary button toggles a link.
				if (e.button != 1)
					return;
				// Ignores the second click of a double click, so a double click toggles once, not
				// twice.
				if (e.count > 1)
					return;

				// allow selecting only when mouse-click hit the bullet image:
				Image image = ToolsImages.getImage("icons/unrouted_pins.png"); //$NON-NLS-1$
				// The hit zone starts at the left edge of column 0 and is as wide as this image.
				// For example, with rect.x 4 and width 16, only x from 4 to 20 toggles. If the
				// image is missing, only x equal to rect.x counts.
				int imageWidth = image == null ? 0 : image.getBounds().width;
				Rectangle rect = item.getBounds(0);
				if (e.x > rect.x + imageWidth || e.x < rect.x)
					return;

				Object source = item.getData();
				if (source instanceof ExpansionHeaderPin) {
					ExpansionHeaderPin pin = (ExpansionHeaderPin) source;
					// Pins held by another processor pin or by external signals cannot be toggled
					// from here.
					if (PinToExpansionHeaderDialog.this.isPinConnectedElsewhere(pin)) {
						return;
					}

					if (PinToExpansionHeaderDialog.this.isPinConnectedToProcessorPin(pin)) {
						disconnectPin(pin);
					} else {
						connectPin(pin);
					}

					// After the change, the project is rechecked, marked dirty and invalidated so
					// other views pick up the new link.
					IPEProject projectLoc = PinToExpansionHeaderDialog.this.project;
					if (projectLoc instanceof ProjectPE) {
						projectLoc.checkProject();
						projectLoc.setDirty();
						((ProjectPE) projectLoc).invalidate(true);
					}

					// Only the clicked row is refreshed, since a toggle changes the state of that
					// header pin alone.
					PinToExpansionHeaderDialog.this.update(pin);
				}
			}

		});
	}

	/**
	 * Update view.
	 */
	private void update(ExpansionHeaderPin headerPin) {
		if (filteredTable != null) {

			final TableViewer viewer = filteredTable.getTableViewer();

			// Runs on the table's display, and the row update is skipped if the table has already
			// been disposed when the job executes.
			UIJobHelper.runUIJobSystem(() -> {
				if (!viewer.getTable().isDisposed())
					viewer.update(headerPin, null);
				PeripheralsPinsUtils.highlight(viewer.getSelection(), null);
			}, viewer.getTable().getDisplay());

		}
	}

	/**
	 * Passing null for the processor pin id, coordinates and name clears the stored link for this
	 * header pin.
	 */
	private void disconnectPin(ExpansionHeaderPin headerPin) {
		IPEProject projectLoc = project;
		if (projectLoc instanceof ProjectPE) {
			((ProjectPE) projectLoc).setExpansionHeaderProcessorPin(expansionHeader.getFullName(), headerPin.getConnectorName(), headerPin.getPinId(), null, null, null);
		}
	}

	/**
	 * Stores the processor pin's id and coordinates together with the definition name of the
	 * header pin, which may be null.
	 */
	private void connectPin(ExpansionHeaderPin headerPin) {
		IPEProject projectLoc = project;
		if (projectLoc instanceof ProjectPE) {
			((ProjectPE) projectLoc).setExpansionHeaderProcessorPin(expansionHeader.getFullName(), headerPin.getConnectorName(), headerPin.getPinId(), processorPin.getId(),
					processorPin.getCoords(), getDefinitionHeaderPinName(headerPin));
		}
	}

	@Nullable
	private String getDefinitionHeaderPinName(ExpansionHeaderPin headerPin) {
		// Looks the pin up by connector name and pin id and returns null when the header has no
		// matching definition.
		PinoutConnectorPinDefinition pinDefinition = expansionHeader.getPinoutConnectorPinDefinition(headerPin.getConnectorName(), headerPin.getPinId());
		if (pinDefinition != null) {
			return pinDefinition.getName();
		}
		return null;
	}

	@Nullable
	private StorageConnectorPin getStorageConnectorPin(ExpansionHeaderPin headerPin) {
		// Unlike the definition lookup, this uses the connector id. A null result means nothing is
		// stored for the pin, and the connection predicates then treat it as free.
		return expansionHeader.getConnectorPin(headerPin.getConnector().getId(), headerPin.getPinId());
	}

	private String getHeaderPinToolTipText(ExpansionHeaderPin headerPin) {
		StringBuilder tooltipBuilder = new StringBuilder();
		@Nullable
		StorageConnectorPin storagePin = getStorageConnectorPin(headerPin);

		// A stored pin whose coordinates differ from this processor pin, including null
		// coordinates, gets a warning prefix. Null coordinates mean the pin is held by external
		// signals, not by another processor pin.
		if (Objects.nonNull(storagePin) && !processorPin.getCoords().equals(storagePin.getProcPinCoords())) {
			String alreadyConnectedMessage;
			if (storagePin.getProcPinCoords() == null) {
				alreadyConnectedMessage = MessageFormat.format(Messages.get().PinToExpansionHeaderDialog_HeaderPinAlreadyConnectedToExternalSignals,
						storagePin.getExternalSignalTypes());
			} else {
				alreadyConnectedMessage = MessageFormat.format(Messages.get().PinToExpansionHeaderDialog_HeaderPinAlreadyConnectedToProcessorPin, storagePin.getProcPinCoords());
			}
			// Under RAP the message is converted to RAP's HTML form before it is joined with the
			// HTML line breaks.
			alreadyConnectedMessage = Rap.isActive() ? HtmlStyledText.convertToRapHtmlFormat(alreadyConnectedMessage) : alreadyConnectedMessage;
			// Two breaks separate the warning from the extended hint that follows.
			tooltipBuilder.append(alreadyConnectedMessage).append("<br/>").append("<br/>");
		}

		return tooltipBuilder.append(getHeaderPinExtendedHint(headerPin)).toString();
	}

	private String getHeaderPinExtendedHint(ExpansionHeaderPin headerPin) {
		if (project instanceof ProjectPE) {
			ProjectPE projLoc = (ProjectPE) project;

			ConnectedExpansionBoard expBoard = projLoc.getConnectedExpansionBoard(expansionHeader.getFullName());
			List<IConnectorPin> pins = projLoc.getConnectorPins(expansionHeader, expBoard, headerPin.getConnector().getId());

			// Takes the first connector pin whose id matches. The result is an empty string when
			// there is no match or the project is not a ProjectPE.
			Optional<IConnectorPin> pin = pins.stream().filter(p -> p.getConnectorPinId() == headerPin.getPinId()).findFirst();
			if (pin.isPresent()) {
				return UtilsText.safeString(pin.get().getExtendedHint());
			}
		}
		return ""; //$NON-NLS-1$
	}

	private boolean isPinConnectedToProcessorPin(ExpansionHeaderPin headerPin) {
		@Nullable
		StorageConnectorPin pin = getStorageConnectorPin(headerPin);
		// True only if a stored pin exists and its coordinates equal this processor pin's. A pin
		// with no stored entry reads as unconnected.
		if (Objects.nonNull(pin) && processorPin.getCoords().equals(pin.getProcPinCoords())) {
			return true;
		}
		return false;
	}

	private boolean isPinConnectedElsewhere(ExpansionHeaderPin headerPin) {
		// disable pin if it's used by non null value that does not represent shared pin of <processorPin>
		@Nullable
		StorageConnectorPin pin = getStorageConnectorPin(headerPin);
		// For example, a stored pin with coordinates "A2" is disabled for a dialog opened on "B1",
		// and so is one with null coordinates. A pin with no stored entry is not disabled.
		if (Objects.nonNull(pin) && !processorPin.getCoords().equals(pin.getProcPinCoords())) {
			return true;
		}
		return false;
	}

	private List<ExpansionHeaderPin> createTableInput() {
		List<ExpansionHeaderPin> result = new ArrayList<>();

		// Pins from all connectors are gathered first and then sorted together by the comparator,
		// so connector order in the definition does not fix row order.
		for (ConnectorDefinition connector : expansionHeader.getHeaderDefinition().getConnectors()) {
			result.addAll(getExpansionHeaderPins(connector));
		}

		result.sort(new ExpansionHeaderPinComaparator());
		return result;
	}

	private List<ExpansionHeaderPin> getExpansionHeaderPins(ConnectorDefinition connectorDef) {
		// A defined connector with no stored counterpart adds no rows.
		StorageConnector connector = expansionHeader.getConnector(connectorDef.getId());
		if (connector == null) {
			return new ArrayList<>();
		}

		Map<Integer, String> pinNames = new HashMap<>();
		// Maps each stored pin id to its name; if an id repeats, the later name wins.
		connector.getPins().forEach(e -> pinNames.put(e.getId(), e.getName()));

		List<ExpansionHeaderPin> headerPins = new ArrayList<>();
		// Pins are numbered from 1 to the defined count, and ids with no stored pin get a null
		// name. For example, a count of 3 with stored pins 1 and 3 gives three rows, and pin 2 has
		// no name.
		for (int i = 1; i <= connectorDef.getNumOfPins(); i++) {
			headerPins.add(new ExpansionHeaderPin(expansionHeader, connector, i, pinNames.get(i)));
		}

		return headerPins;
	}
}
