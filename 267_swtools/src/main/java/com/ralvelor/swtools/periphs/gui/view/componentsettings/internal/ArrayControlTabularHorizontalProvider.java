/*
 * Builds the row model for the transposed array table. The constructor reads the model layout of a
 * single array element by creating temporary element configs and removing them again; from these
 * it gets the row names and the rows marked permanently hidden. It then transposes each element's
 * flattened settings into one list per row. The rows are emitted in a fixed order: a state row, an
 * optional indices row, then every non-hidden setting row. The constructor steps must run in
 * order, because later steps read the fields that earlier ones set.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.resourcetables.model.OptionsHelper;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IRoot;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ArrayControlTabularHorizontalProvider {

	/**
	 * Id and name given to the temporary element config used to detect hidden rows.
	 */
	private static final String FAKE_ARRAY_ITEM_ID = "0"; //$NON-NLS-1$

	@NonNull
	public static final String INDICES_HEADER_IDENTIFIER = "#indices#"; //$NON-NLS-1$

	@NonNull
	public static final String STATE_HEADER_IDENTIFIER = "#state#"; //$NON-NLS-1$

	@NonNull
	List<@NonNull List<@NonNull IChild>> transformedChildren = new ArrayList<>();

	@NonNull
	List<@NonNull IChildControl> children;

	@NonNull
	List<@NonNull List<@NonNull IChild>> flattenedChildren = new ArrayList<>();

	@NonNull
	ArrayConfig arrayConfig;

	@NonNull
	static final String MENU_HEADER_TITLE = ""; //$NON-NLS-1$

	@NonNull
	List<@NonNull String> displayedHeaderNames;

	@NonNull
	private List<@NonNull Integer> ignoredRows;

	@NonNull
	List<@NonNull TabularHorizontalItem> horizontalItems;

	protected ArrayControlTabularHorizontalProvider(@NonNull ArrayConfig arrayConfig, @NonNull List<@NonNull IChildControl> children) {
		this.arrayConfig = arrayConfig;
		this.children = children;

		// Get the rows which are not visible
		ignoredRows = getSkippedRows();

		// Get the header names
		displayedHeaderNames = getHeaders();

		// Get the children arranged in rows according to the headers
		transformedChildren = getFilledChildren();
		this.horizontalItems = fillHorizontalItems();
	}

	private static @NonNull List<@NonNull List<@NonNull IChild>> createTransformedChildrenList(int rowCount) {
		@NonNull
		List<@NonNull List<@NonNull IChild>> transformedChildrenEmpty = new ArrayList<>();
		for (int i = 0; i < rowCount; i++) {
			transformedChildrenEmpty.add(new ArrayList<>());
		}
		return transformedChildrenEmpty;
	}

	private @NonNull List<@NonNull TabularHorizontalItem> fillHorizontalItems() {
		@NonNull List<@NonNull TabularHorizontalItem> horizontalItemsLoc = new ArrayList<>();
		@NonNull List<@NonNull String> headerNames = getHeaders();

		// Number of rows, without the trailing menu header
		int rowCount = headerNames.size() - 1;

		// Dummy row to display the status
		horizontalItemsLoc.add(new TabularHorizontalItem(STATE_HEADER_IDENTIFIER, children.stream().map(x -> x.getChild()).collect(CollectorsUtils.toList())));

		if (shouldShowIndices()) {
			// Dummy row to display the indices/UiNames
			horizontalItemsLoc.add(new TabularHorizontalItem(INDICES_HEADER_IDENTIFIER, children.stream().map(x -> x.getChild()).collect(CollectorsUtils.toList())));
		}

		for (int row = 0; row < rowCount; row++) {
			// Row indices here match the flattened positions used by getSkippedRows, so a hidden
			// setting drops its whole row.
			if (!ignoredRows.contains(row)) {
				horizontalItemsLoc.add(new TabularHorizontalItem(headerNames.get(row), transformedChildren.get(row)));
			}
		}

		return horizontalItemsLoc;
	}

	/**
	 * @return true if the indices of the array should be shown
	 */
	protected boolean shouldShowIndices() {
		// Indices are shown unless the array both has the option and has it set.
		return !arrayConfig.isOptionAvailable("UI_ARRAY_INDICES_HIDDEN") || !arrayConfig.isOptionSet("UI_ARRAY_INDICES_HIDDEN"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public @NonNull List<@NonNull TabularHorizontalItem> getHorizontalItems() {
		return horizontalItems;
	}

	private @NonNull List<@NonNull List<@NonNull IChild>> getFlattenedChildren() {

		@NonNull
		List<@NonNull List<@NonNull IChild>> flattenChildren = new ArrayList<>();
		for (IChildControl childControl : children) {
			flattenChildren.add(AArrayControlTabular.getSettingsFlat(childControl.getChild()));
		}
		return flattenChildren;

	}

	@NonNull
	List<@NonNull String> getHeaders() {
		
		IRoot root = arrayConfig.getChildContext().getRoot();
		
		// Get headers from model
		@NonNull
		ISettingConfig childForHeaderLabels = root.getConfigFactory().createSettingConfig("", "", arrayConfig.getModelData().getReferenceType(), arrayConfig.getChildContext(), root.getMcu()); //$NON-NLS-1$ //$NON-NLS-2$
		childForHeaderLabels.delayedInitAfterCreation();
		
		@NonNull
		List<@NonNull String> originalHeaderNames = new ArrayList<>();
		for (IChild originalHeader :  AArrayControlTabular.getSettingsFlat(childForHeaderLabels)) {
			
			ControlOptions controlOptions = new ControlOptions(originalHeader);
			String originalHeaderName = originalHeader.getUiName();
			if(controlOptions.isLabelHidden()) {
				originalHeaderName = MENU_HEADER_TITLE;
			}
				
			originalHeaderNames.add(originalHeaderName);
		}
	
		// Adds one trailing entry, which is why callers use size() - 1 as the row count.
		originalHeaderNames.add(MENU_HEADER_TITLE);	
		arrayConfig.remove(childForHeaderLabels);
		return originalHeaderNames;
	}

	@NonNull
	List<@NonNull Integer> getSkippedRows() {
		
		IRoot root = arrayConfig.getChildContext().getRoot();

		// get settings of a fake item from model
		@NonNull
		ISettingConfig childForHeaderLabels = root.getConfigFactory().createSettingConfig(FAKE_ARRAY_ITEM_ID, FAKE_ARRAY_ITEM_ID,
				arrayConfig.getModelData().getReferenceType(), arrayConfig.getChildContext(), root.getMcu());
		childForHeaderLabels.delayedInitAfterCreation();
		List<@NonNull IChild> settingsFlat = AArrayControlTabular.getSettingsFlat(childForHeaderLabels);
		@NonNull
		List<@NonNull Integer> skippedRows = new ArrayList<>();
		
		for (int i = 0; i < settingsFlat.size(); i++) {
			IChild originalHeader = settingsFlat.get(i);
			
			// Only an option value that parses to TRUE hides the row; a missing or false value
			// keeps it.
			if (Objects.equals(OptionsHelper.parseBoolean(originalHeader.getOptionValue("UI_NOT_VISIBLE_PERMANENT")), Boolean.TRUE)) { //$NON-NLS-1$
				skippedRows.add(i);
			}
		}
		arrayConfig.remove(childForHeaderLabels);
		return skippedRows;
	}

	private @NonNull List<@NonNull List<@NonNull IChild>> getFilledChildren() {
		// Number of rows, without the trailing menu header
		int rowCount = displayedHeaderNames.size() - 1;

		@NonNull
		List<@NonNull List<@NonNull IChild>> transformedChildrenLoc = createTransformedChildrenList(rowCount);

		flattenedChildren = getFlattenedChildren();

		if (!flattenedChildren.isEmpty()) {

			for (int row = 0; row < rowCount; row++) {
				for (int col = 0; col < children.size(); col++) {
					// Each element must flatten to at least rowCount settings, or get(row) throws.
					transformedChildrenLoc.get(row).add(flattenedChildren.get(col).get(row));
				}
			}
			return transformedChildrenLoc;
		}		
		return transformedChildrenLoc;
	}

	protected @NonNull List<@NonNull List<@NonNull IChild>> getChildren() {
		return transformedChildren;
	}
}
