/*
 * Holds the template list for an access checker and decides whether it comes from a
 * caller-supplied local list or from an optional global provider. getTemplateConfigs serves the
 * global provider's templates, capped by the checker's template count, unless local mode is on and
 * the local list is non-empty. setLocalTemplates stores the list and adjusts each entry's
 * bit-field availability for the MCU and checker. collectProblems validates IDs only in local
 * mode, and reset returns to global mode with an empty list.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GenericRdcConfigurableTemplatesHandler implements IAccessCheckerTemplatesHandler {

	/**
	 * Holds the caller's own list object, so later outside changes to that list show up here.
	 */
	private List<TemplateConfig> localTemplateConfigs = new ArrayList<>();
	protected boolean usingLocalTemplates;
	@Nullable
	protected final ITemplateProvidable globalTemplatesProvider;
	private final AccessChecker accessChecker;
	private final IMcu mcu;

	public GenericRdcConfigurableTemplatesHandler(IMcu mcu, @Nullable ITemplateProvidable globalTemplatesProvider, AccessChecker accessChecker) {
		this.mcu = mcu;
		this.globalTemplatesProvider = globalTemplatesProvider;
		this.accessChecker = accessChecker;
	}

	@Override
	public List<TemplateConfig> getTemplateConfigs() {
		ITemplateProvidable globalTemplatesProviderLoc = globalTemplatesProvider;
		// Global wins even in local mode when the local list is empty; with no provider, the local
		// list is returned whatever the flag says.
		if (globalTemplatesProviderLoc != null && (!usingLocalTemplates || localTemplateConfigs.isEmpty())) {
			List<TemplateConfig> templatesGloabl = globalTemplatesProviderLoc.getTemplateConfigs();
			// Cut to the first getTemplatesNum() entries by firstN, then passed through safeList.
			return CollectionsUtils.safeList(CollectionsUtils.firstN(templatesGloabl, accessChecker.getTemplatesNum()));
		}
		return localTemplateConfigs;
	}

	@Override
	public void setTemplateConfigs(List<TemplateConfig> templates, boolean update) {
	}

	@Override
	public boolean isUsingLocalTemplatesApplicable() {
		// Local templates can always be used, while global ones need a provider.
		return true;
	}

	@Override
	public boolean isUsingGlobalTemplatesApplicable() {
		return globalTemplatesProvider != null;
	}

	@Override
	public boolean isUsingLocalTemplates() {
		return usingLocalTemplates;
	}

	@Override
	public void setUsingLocalTemplates(boolean usingLocalTemplates) {
		this.usingLocalTemplates = usingLocalTemplates;
	}

	@Override
	public void setLocalTemplates(List<TemplateConfig> templateConfigs) {
		localTemplateConfigs = templateConfigs;
		disablePropWhereUnsupported();
	}

	private void disablePropWhereUnsupported() {
		// Runs for every index because the helper gets the whole list, MCU and checker for each
		// entry.
		for (int i = 0; i < localTemplateConfigs.size(); i++) {
			ITemplateProvidable.processTemplateBitFieldAvailability(localTemplateConfigs, i, mcu, accessChecker);
		}
	}

	@Override
	public List<TemplateConfig> getLocalTemplates() {
		return localTemplateConfigs;
	}

	@Override
	public void reset() {
		usingLocalTemplates = false;
		// A new list is made instead of clearing the old one, so a list passed in earlier is left
		// intact.
		localTemplateConfigs = new ArrayList<>();
	}

	@Override
	public Collection<TeeProblemWithResource> collectProblems() {
		Collection<TeeProblemWithResource> problems = new ArrayList<>();

		// Only local templates are checked here.
		if (isUsingLocalTemplates()) {
			problems.addAll(IAccessCheckerTemplatesHandler.checkIdsForCCompliance(localTemplateConfigs));
			problems.addAll(IAccessCheckerTemplatesHandler.checkIdsForDuplicates(localTemplateConfigs));
		}

		return problems;
	}

}
