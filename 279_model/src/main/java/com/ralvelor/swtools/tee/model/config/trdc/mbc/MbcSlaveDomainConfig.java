/*
 * Maps MBC per-domain settings to and from storage, but both directions act on the owning slave
 * config rather than on per-domain fields. As a result, domain configs of the same slave read and
 * write the same security level and template.
 */
package com.ralvelor.swtools.tee.model.config.trdc.mbc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeCheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.MbcChecker;

import java.util.logging.Logger;

public class MbcSlaveDomainConfig extends CheckerSlaveDomainConfig {
  private static final Logger LOGGER = LogManager.getLogger(MbcSlaveDomainConfig.class);

  public MbcSlaveDomainConfig(final ISlaveConfig slaveConfig, final int domainIdx) {
    super(slaveConfig, domainIdx);
  }

  @Override
  public void applyToStorage(final StorageTeeCheckerSlaveDomainConfig storage) {
    storage.setSecurity(this.getSlaveConfig().getSecurityLevel().getId());
    final TemplateConfig templateConfig = getSlaveConfig().getTemplateConfig();
    // The template ID is written only when the slave has a template; otherwise the stored template
    // ID is left as it was.
    if (templateConfig != null) {
      storage.setTemplateId(templateConfig.getId());
    }
  }

  @Override
  public void updateFromStorage(final StorageTeeCheckerSlaveDomainConfig storage,
                                final ITemplateProvidable templateProvidable) {
    final MbcChecker checker = new MbcChecker();
    final @Nullable String securityId = storage.getSecurity();
    @Nullable ISecurityLevel state = null;
    if (securityId != null) {
      state = checker.findLevelById(securityId);
    }
    // A missing or unknown security ID falls back to the checker's default level and is logged as
    // severe, so loading continues instead of failing on bad stored data.
    if (state == null) {
      state = checker.getDefaultLevel();
      LOGGER.severe(new StringBuilder().append("Invalid security level given: ")
                                       .append(securityId)
                                       .append(". Using: ")
                                       .append(state)
                                       .append(" instead.")
                                       .toString());
    }
    final ISlaveConfig slaveConfigLoc = this.getSlaveConfig();
    slaveConfigLoc.setSecurityLevel(state);
    @Nullable
    TemplateConfig template = templateProvidable.findTemplateById(storage.getTemplateId());
    // An unknown template ID yields a default template created from that same ID rather than
    // leaving the slave without a template.
    if (template == null) {
      template = TemplateConfig.createDefaultTemplate(storage.getTemplateId());
    }
    slaveConfigLoc.setTemplateConfig(template);
  }
}
