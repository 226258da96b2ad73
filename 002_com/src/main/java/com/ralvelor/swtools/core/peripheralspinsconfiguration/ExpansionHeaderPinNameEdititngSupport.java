/*
 * Lets a table of ExpansionHeaderPin rows edit pin names through a single text cell editor.
 * getValue shows the stored pin name, or the pin definition's default name when no stored pin
 * matches. setValue writes only to an existing stored pin whose name changed, through ProjectPE.
 * After writing, it checks the project, marks it dirty, invalidates it and refreshes the edited
 * row.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderPin;
import com.ralvelor.swtools.core.expansionheaders.definition.PinoutConnectorPinDefinition;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;

import java.util.logging.Logger;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

/**
 * Allows user to edit expansion header pin name. 
 */
@NonNullByDefault
public class ExpansionHeaderPinNameEdititngSupport extends EditingSupport {
	private static final Logger LOGGER = LogManager.getLogger(ExpansionHeaderPinNameEdititngSupport.class);
	
	private CellEditor editor;
	private TableViewer tableViewer;
	private @Nullable IPEProject project;
	
	public ExpansionHeaderPinNameEdititngSupport(TableViewer tableViewer, @Nullable IPEProject project) {
		super(tableViewer);
		editor = new TextCellEditor(tableViewer.getTable());
		this.tableViewer = tableViewer;
		this.project = project;
	}
	
	@Override
	protected @Nullable CellEditor getCellEditor(Object element) {
		return editor;
	}
	
	@Override
	protected boolean canEdit(Object element) {
		// Every row is editable, even one whose stored pin is missing; setValue then logs the
		// problem and drops the edit.
		return true;
	}

	@Override
	protected @Nullable Object getValue(Object element) {
		if (element instanceof ExpansionHeaderPin) {
			ExpansionHeaderPin headerPin = (ExpansionHeaderPin) element;
			@Nullable StorageConnectorPin storagePin = getStorageConnectorPin(headerPin);
			if (storagePin != null) {
				return storagePin.getName();
			} else {
				// If not user-defined take the default one
				PinoutConnectorPinDefinition pinDefinition = headerPin.getExpansionHeader()
						.getPinoutConnectorPinDefinition(headerPin.getConnectorName(), headerPin.getPinId());
				if (pinDefinition != null) {
					return pinDefinition.getName();
				}
			}
		}
		// Reached for non-pin elements, or when neither a stored pin nor a definition exists.
		return null;
	}


	@Override
	protected void setValue(Object element, @Nullable Object userValue) {
		if (element instanceof ExpansionHeaderPin) {
			ExpansionHeaderPin headerPin = (ExpansionHeaderPin) element;
			@Nullable StorageConnectorPin storagePin = getStorageConnectorPin(headerPin);
			if (storagePin == null) {
				// Without a stored pin there is nothing to update, so the edit is logged and
				// dropped.
				LOGGER.severe(() -> String.format("Storage for pin %s[%s] was not found!", headerPin.getConnectorName(),
						String.valueOf(headerPin.getPinId())));
				return;
			}
			String oldValue = storagePin.getName();
			// A null value becomes the string "null".
			String newValue = String.valueOf(userValue);
			if (oldValue.equals(newValue)) {
				return; // Nothing has changed - skip
			}
			IPEProject currentProject = this.project;
			// For other IPEProject types, or a null project, nothing is written, but the row is
			// still refreshed below.
			if (currentProject instanceof ProjectPE) {
				ProjectPE projectPE = (ProjectPE)currentProject;
				projectPE.setExpansionHeaderProcessorPin(headerPin.getExpansionHeader().getFullName(), headerPin.getConnectorName(),
						headerPin.getPinId(), storagePin.getProcPinId(), storagePin.getProcPinCoords(), newValue);
				currentProject.checkProject();
				projectPE.setDirty();
				projectPE.invalidate(true);
			}
			tableViewer.update(element, null); // force update
		}
	}
	
	/**
	 * Linear search of the pin's connector for the first stored pin whose ID equals the pin ID;
	 * returns null when none matches.
	 */
	private static @Nullable StorageConnectorPin getStorageConnectorPin(ExpansionHeaderPin pin) {
		StorageConnector connector = pin.getConnector();
		for (StorageConnectorPin connectorPin : connector.getPins()) {
			if (pin.getPinId() == connectorPin.getId()) {
				return connectorPin;
			}
		}
		return null;
	}

}
