package com.ralvelor.swtools.ui.targetcpu.views;

/**
 * The expansion header view: shows a board connector in an {@link com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView}.
 * The connector being drawn is handed to the package drawers as data of the IOView, stored under the keys below.
 */
public class ExpansionHeaderView {
	/** Key of the IOView data holding the connector's storage ({@code StorageConnector}) */
	public static final String DATA_KEY_CONNECTOR_STORAGE = "connector-storage"; //$NON-NLS-1$
	/** Key of the IOView data holding the connector's definition ({@code ConnectorDefinition}) */
	public static final String DATA_KEY_CONNECTOR_DEFINITION = "connector-definition"; //$NON-NLS-1$
}
