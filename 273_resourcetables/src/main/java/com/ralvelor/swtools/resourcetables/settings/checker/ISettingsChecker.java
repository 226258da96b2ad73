package com.ralvelor.swtools.resourcetables.settings.checker;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.config.IChild;

import java.util.List;

public interface ISettingsChecker {

  /**
   * Checks for setting problems and returns a list of problem descriptions. If no problems were
   * detected null is returned.
   */
  @Nullable List<String> getAdditionalSettingProblems(IChild setting);

  /**
   * Called once the checkers are collected, and again whenever the shared configuration is
   * reloaded.
   */
  void loadAdditionalData();

}
