package com.ralvelor.swtools.framework.wizards.processordata;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.expert.processordb.ConfigComponentApi;
import com.ralvelor.swtools.expert.processordb.IConfigComponentApi;
import com.ralvelor.swtools.expert.processordb.IConfigComponentInfo;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.framework.ui.newconfig.ProcessorMergeHelper;
import com.ralvelor.swtools.framework.ui.newconfig.ProcessorNode;
import com.ralvelor.swtools.framework.ui.newconfig.ProcessorProvider;
import com.ralvelor.swtools.framework.ui.newconfig.ProductSupportsProcessor;
import com.ralvelor.swtools.framework.ui.newconfig.containers.ProcessorSelectionContainer;
import com.ralvelor.swtools.kex.api.IConfigFileInfo;
import com.ralvelor.swtools.provider.processors.OnlineDataInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/**
 * Class with common data used by export & import wizards
 *
 */
public class ExportImportProcessorDataUtils {

	/**
	 * Archive extensions
	 */
	public static final String ZIP_EXTENSIONS[] = { "*.zip" }; //$NON-NLS-1$
	/**
	 * Default archive name
	 */
	public static final String DEFAULT_ARCHIVE_NAME = "exported_data.zip"; //$NON-NLS-1$

	/**
	 * A new merge helper is built on every query, reading the current supported derivatives each
	 * time.
	 */
	private static ProductSupportsProcessor getProductSupportsProcessorProvider() {
		return mcu -> {
			ProcessorMergeHelper helper = new ProcessorMergeHelper(
					SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools(), new OnlineDataInfo());
			return helper.isProcessorForProduct(mcu);
		};
	}

	/**
	 * Create tree and prepare content to be able to switch between processors and
	 * boards/kits
	 *
	 * @param parent       parent to put into
	 * @param initialInput initial input of the viewer
	 * @return created viewer
	 */
	public static CheckboxTreeViewer createTreeWithProcessorData(Composite parent, @Nullable ISupportedDerivativesForSwTools initialInput) {
		CheckboxTreeViewer viewer = new CheckboxTreeViewer(parent);
		Tree tree = viewer.getTree();
		GridDataFactory.fillDefaults().grab(true, true).applyTo(tree);

		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(viewer);
		
		tree.setToolTipText(""); //$NON-NLS-1$
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		ProcessorProvider processorProvider = new ProcessorProvider(new OnlineDataInfo(), p -> true, b -> true, b -> false,
				null, getProductSupportsProcessorProvider(), true, true, true);
		viewer.setContentProvider(processorProvider);
		ProcessorSelectionContainer.createNameColumn(viewer,
				SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools());
		ProcessorSelectionContainer.createSdkVersionColumn(viewer);

		// The tree opens expanded two levels deep.
		viewer.setAutoExpandLevel(2);
		// With no input the tree stays empty until the caller sets one.
		if (initialInput != null) {
			viewer.setInput(initialInput);
		}
		return viewer;
	}

	/**
	 * Return list of selected items which we are able to process
	 *
	 * @param viewer viewer to get selection from
	 * @return list of selected elements
	 */
	public static Object[] getSelection(CheckboxTreeViewer viewer) {
		// The result may be empty. Nulls, folder nodes and old-style API entries are dropped, so
		// only exportable data remains.
		return Arrays.stream(viewer.getCheckedElements()).filter(Objects::nonNull)
				// boards folder and devices folder is not user data
				.filter(o -> !(o instanceof ProcessorNode))
				// old style configurations
				.filter(o -> !(o instanceof IConfigComponentApi))
				.toArray();

	}

	/**
	 * Convert items selected in the UI into set of ITemplateInfo, IProcessorMasterToolInfo,
	 * IConfigComponentInfo and IConfigFileInfo objects
	 *
	 * @param selection   list of user selected items
	 * @param derivatives derivatives to use
	 * @return collection of ITemplateInfo, IProcessorMasterToolInfo, IConfigComponentInfo and IConfigFileInfo objects
	 */
	public static Collection<?> convertSelectionToSWToolsData(Object[] selection, ISupportedDerivativesForSwTools derivatives) {
		ArrayList<Object> dataToExport = new ArrayList<>();
		for (Object obj : selection) {
			if (obj instanceof ITemplateInfo) {
				ITemplateInfo template = (ITemplateInfo) obj;
				// A board or kit is replaced by every info with the same ID from the derivatives.
				// This may add several entries, or none if nothing matches.
				switch (template.getTemplateType()) {
				case ttBoard:
					derivatives.getAllBoardsInfos().stream().filter(b -> template.getId().equals(b.getId()))
							.forEach(dataToExport::add);
					break;
				case ttKit:
					derivatives.getAllKitsInfos().stream().filter(k -> template.getId().equals(k.getId()))
							.forEach(dataToExport::add);
					break;
				// Other template types are not expected here; with assertions off they are skipped
				// without any entry.
				default:
					assert false : "unsupported type"; 
					break;
				}
			} else if (obj instanceof IProcessorMasterToolInfo) {
				// A processor may expand to several infos, one per derivative, with the SDK
				// version compared ignoring case.
				IProcessorMasterToolInfo info = (IProcessorMasterToolInfo) obj;
				// collect all related (multiple derivatives)
				derivatives.getProcessorMasterToolInfos(info.getId())
						// but only for expected SDK Version
						.filter(p -> p.getSdkVersion().equalsIgnoreCase(info.getSdkVersion()))
						.forEach(dataToExport::add);
			} else if (obj instanceof IConfigComponentInfo) {
				IConfigComponentInfo comp = (IConfigComponentInfo) obj;
				dataToExport.add(comp);
			} else if (obj instanceof IConfigFileInfo) {
				IConfigFileInfo config = (IConfigFileInfo) obj;
				dataToExport.add(config);
			} else {
				// Unknown objects are dropped when assertions are off.
				assert false : "Unsupported object to export: " + Objects.toString(obj); //$NON-NLS-1$
			}
		}
		return dataToExport;
	}

	/**
	 * Create API objects based on provided list of all APIs and new API which need
	 * to be just components
	 * 
	 * @param apis        available APIs
	 * @param components  components to be in API
	 * @return list of API but with limited set of components only
	 */
	public static Collection<IConfigComponentApi> organizeComponentsByApi(Collection<IConfigComponentApi> apis,
			Collection<IConfigComponentInfo> components) {
		// Yields one API per input API, in the same order, even when none of its components are
		// kept. For example, an API with [A, B, C] and components {B, D} becomes the same version
		// with [B]. Matching uses equals().
		ArrayList<IConfigComponentApi> result = new ArrayList<>();
		for (IConfigComponentApi api : apis) {
			ArrayList<IConfigComponentInfo> intersect = new ArrayList<>(api.getComponents());
			intersect.retainAll(components);
			result.add(new ConfigComponentApi(api.getApiVersion(), intersect));
		}
		return result;
	}
}
