/*
 * Detects RAM memories whose regions mix secure and non-secure settings. Only
 * RelativeMemRegionConfig instances are kept, and they are grouped by their memory id. A group
 * yields one problem when its id matches the RAM pattern and its members disagree on the SECURE
 * attribute. That problem has priority 1 and type SECURITY_MISMATCH, and it is attached to the
 * group's first config.
 */
package com.ralvelor.swtools.tee.model.region.validation;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class MpcRamValidator implements IRegionsValidator {

  /**
   * [.]RAM[.] <br>
   * [.]RAM <br>
   * RAM[.]
   */
  static Pattern pattern = Pattern.compile("(^.?RAM.*)|(.*RAM$)");

  @Override
  public Collection<TeeMemoryProblem> validate(Collection<? extends ISlaveConfig> slaveConfigs) {
    List<TeeMemoryProblem> problems = new ArrayList<>();
    // Other config types are filtered out before grouping, so the cast in the classifier cannot
    // fail. groupingBy builds a HashMap, so problems come out in map order rather than input
    // order.
    Map<String, List<ISlaveConfig>> groupedConfigs = slaveConfigs.stream()
                                                                 .filter(RelativeMemRegionConfig.class::isInstance)
                                                                 .collect(Collectors.groupingBy(
                                                                     (ISlaveConfig config1) -> (
                                                                         (RelativeMemRegionConfig) config1).getMemory()
                                                                                                           .getId()));

    for (Map.Entry<String, List<ISlaveConfig>> config : groupedConfigs.entrySet()) {
      String memoryId = config.getKey();
      List<ISlaveConfig> configurations = config.getValue();
      // The name pattern is tested first, so the security scan runs only for RAM-named memories.
      if (pattern.matcher(memoryId).find() && hasDifferentSecurity(configurations)) {
        problems.add(new TeeMemoryProblem((RelativeMemRegionConfig) configurations.get(0), 1,
                                          TeeGenericProblem.TeeProblemType.SECURITY_MISMATCH,
                                          Messages.get().MpcRamValidator_ProblemWithSideChannelAttack));
      }
    }
    return problems;
  }

  /**
   * Compares each config's SECURE flag with the first config's flag and returns true at the first
   * difference. A group of one gives false. groupingBy never makes empty groups, so there is
   * always a first element.
   */
  private static boolean hasDifferentSecurity(List<ISlaveConfig> configs) {
    boolean firstSecurity = CollectionsUtils.first(configs).getSecurityLevel().hasAttribute(Attribute.SECURE);
    for (int i = 1; i < configs.size(); i++) {
      if (configs.get(i).getSecurityLevel().hasAttribute(Attribute.SECURE) != firstSecurity) {
        return true;
      }
    }
    return false;
  }
}
