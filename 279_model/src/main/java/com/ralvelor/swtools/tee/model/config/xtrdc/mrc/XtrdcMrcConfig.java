/*
 * Builds the default memory region checker setup of the parent config, then attaches each later
 * slave domain's regions as ghost configs on the same-index regions of the first domain, and
 * checks attributes with an MRC XtrdcChecker.
 */
package com.ralvelor.swtools.tee.model.config.xtrdc.mrc;

import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.trdc.mrc.TrdcMrcConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.XtrdcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;

import java.util.List;

public class XtrdcMrcConfig extends TrdcMrcConfig {
	public XtrdcMrcConfig(IMcu mcu, AccessChecker mrcChecker, ITemplateProvidable globalTemplatesProvider) {
		super(mcu, mrcChecker, globalTemplatesProvider);
	}

	@Override
	public void createDefaultConfig(IMcu mcu, TrustModelExtender trustModelExtender, int domainsCount) {
		super.createDefaultConfig(mcu, trustModelExtender, domainsCount);

		// Without slave domain configs there is no first domain, so get(0) below would throw.
		if (getSlaveDomainConfigs().isEmpty()) {
			return;
		}

		// Region configs of the other domains are attached to the first domain's regions as ghost configs
		List<DisableableMemRegionConfig> firstDomainRegionConfigs =
				getSlaveDomainConfigs().get(0).getMemoryRegionConfigs();
		// Needs at least domainsCount slave configs, and domain 0 needs as many regions as each
		// later domain. Example: three domains of two regions each give each first-domain region
		// two ghosts.
		for (int domainIdx = 1; domainIdx < domainsCount; ++domainIdx) {
			List<DisableableMemRegionConfig> domainRegionConfigs =
					getSlaveDomainConfigs().get(domainIdx).getMemoryRegionConfigs();
			for (int regionIdx = 0; regionIdx < domainRegionConfigs.size(); ++regionIdx) {
				firstDomainRegionConfigs.get(regionIdx).addGhostConfig(domainRegionConfigs.get(regionIdx));
			}
		}
	}

	@Override
	public IAttributeChecker getAttributesChecker() {
		return new XtrdcChecker(CheckerType.MRC);
	}
}
