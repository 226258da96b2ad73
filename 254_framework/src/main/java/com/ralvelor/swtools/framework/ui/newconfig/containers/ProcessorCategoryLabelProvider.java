/*
 * Supplies the display text and tooltips for rows of a processor selection tree, choosing by the
 * runtime type of each element. getText checks types in a fixed order: ProcessorNode entries,
 * templates, processors, component APIs, components and config files, and falls back to the
 * element's string form. Processor and non-plain template labels are built from message patterns,
 * with deprecated and NDA flags decided by SWToolsPlatform against the derivatives given at
 * construction. Tooltips change only for processors that report a frozen API version.
 */
package com.ralvelor.swtools.framework.ui.newconfig.containers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.IConfigComponentApi;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.framework.ui.newconfig.ProcessorNode;
import com.ralvelor.swtools.framework.ui.newconfig.TemplateInfoProxy;
import com.ralvelor.swtools.kex.api.IComponentInfo;
import com.ralvelor.swtools.kex.api.IConfigFileInfo;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Objects;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Processor category label provider.
 *
 */
@NonNullByDefault
public class ProcessorCategoryLabelProvider extends ColumnLabelProvider {

	/**
	 * Derivatives database passed to every deprecation and NDA check; set once in the constructor
	 * and not reassigned here.
	 */
	private ISupportedDerivativesForSwTools derivatives;

	public ProcessorCategoryLabelProvider(ISupportedDerivativesForSwTools derivatives) {
		this.derivatives = derivatives;
	}

	@Override
	public @Nullable String getToolTipText(Object element) {
		// Only a processor with a non-null frozen API version gets the limited-testing tooltip,
		// with that version filled in; every other element gets the superclass tooltip.
		if (element instanceof IProcessorMasterToolInfo) {
			IProcessorMasterToolInfo mcu = (IProcessorMasterToolInfo) element;
			String apiVersion = mcu.getFrozenApiVersion();
			if (apiVersion != null) {
				return MessageFormat.format(Messages.get().ProcessorSelectionContainer_LimitedTesting, apiVersion);
			}
		}
		return super.getToolTipText(element);
	}

	@Override
	public @NonNull String getText(Object element) {
		if (element instanceof ProcessorNode) {
			ProcessorNode node = (ProcessorNode) element;
			return node.getName();
		}
		if (element instanceof ITemplateInfo) {
			ITemplateInfo template = (ITemplateInfo) element;
			// Templates of type ttTemplate show their bare id; every other template type gets the
			// configuration label pattern and may carry a deprecated flag.
			if (template.getTemplateType() == ITemplateInfo.TemplateType.ttTemplate) {
				return template.getId();
			} else {
				String templateLabel = template.getId();
				// TemplateInfoProxy entries are labelled by their relative file name without its
				// extension instead of by id.
				if (element instanceof TemplateInfoProxy) {
					templateLabel = UtilsFile.getFileNameWithoutExtension(template.getRelFileName());
				}
				// Deprecation for a template is looked up by its master tool name and SDK version
				// rather than by the template object.
				if (SWToolsPlatform.isMcuDeprecated(template.getMasterToolName(), template.getSdkVersion(), derivatives)) {
					return MessageFormat.format(Messages.get().ProcessorSelectionContainer_NewConfigurationLabelExtra, templateLabel,
							Messages.get().ProcessorSelectionContainer_Deprecated);
				} else {
					return MessageFormat.format(Messages.get().ProcessorSelectionContainer_NewConfigurationLabel, templateLabel);
				}
			}
		}
		if (element instanceof IProcessorMasterToolInfo) {
			IProcessorMasterToolInfo mcu = (IProcessorMasterToolInfo) element;
			boolean deprecated = SWToolsPlatform.isMcuDeprecated(mcu, derivatives);
			boolean requiresNDA = SWToolsPlatform.isMcuRequiresNDA(mcu, derivatives);
			// Both flags can apply at once; NDA is added before Deprecated and they are joined
			// with a comma into the extra slot of the pattern, so a processor with both shows its
			// id plus the NDA text, a comma, then the Deprecated text.
			if (deprecated || requiresNDA) {
				ArrayList<String> flags = new ArrayList<String>();
				if (requiresNDA)
					flags.add(Messages.get().ProcessorSelectionContainer_NDA);
				if (deprecated)
					flags.add(Messages.get().ProcessorSelectionContainer_Deprecated);
				return MessageFormat.format(Messages.get().ProcessorSelectionContainer_NewConfigurationLabelExtra, mcu.getId(),
						UtilsText.join(flags, ","));
			} else {
				return MessageFormat.format(Messages.get().ProcessorSelectionContainer_NewConfigurationLabel, mcu.getId());
			}
		}
		if (element instanceof IConfigComponentApi) {
			IConfigComponentApi api = (IConfigComponentApi) element;
			return api.getApiVersion();
		}
		if (element instanceof IComponentInfo) {
			IComponentInfo comp = (IComponentInfo) element;
			return comp.getName();
		}
		if (element instanceof IConfigFileInfo) {
			IConfigFileInfo config = (IConfigFileInfo) element;
			return config.getName();
		}
		// A null element is not expected; with assertions enabled this fails, otherwise an empty
		// label keeps the non-null return contract.
		if (Objects.isNull(element)) {
			assert false;
			return ""; //$NON-NLS-1$
		}

		// Any other type is shown by its toString form.
		return Objects.toString(element);
	}

}
