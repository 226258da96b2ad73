package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.utils.Messages;

/**
 * Objects of this class are used to give a reason, why specific action has blocked.
 * <br>When NULL is returned by the {@link #getReasonBlockingUpdateProjectCode(ISharedConfiguration)} method, that specific action can be enabled.
 * But when object is returned (and not null), then that action should be disabled and {@link #getDescription()} used as reason.
 */
public class UpdateCodeBlocker {

  /**
   * Never null. A null description passed in is turned into a non-null string by safeString.
   */
  @NonNull public final String description;
  /** Indicates, if the problem is regarding the selected target core in the configuration. */
  public final boolean          isConfigurationProblem;

  /**
   * Package-private. Outside this package, instances come only from
   * getReasonBlockingUpdateProjectCode.
   */
  UpdateCodeBlocker(@Nullable String description, boolean isConfigurationProblem) {
    this.description = UtilsText.safeString(description);
    this.isConfigurationProblem = isConfigurationProblem;
  }

  /**
   * @return description of error/blocking problem.
   */
  public @NonNull String getDescription() {
    return description;
  }

  /**
   * Check if update is possible and return it's reason, if there is something that blocks/denies it.
   * Current blockers can be:<br>
   * - configuration is empty,<br>
   * - does not have configuration saved,<br>
   * - does not have toolchain project detected,<br>
   * - does not have target core selected,<br>
   * - selected core in the configuration does not match core in the code project.
   *
   * @param sharedConfig - to be checked/error found in
   *
   * @return NULL if update is possible, or object describing reason, why it is blocked
   */
  public static @Nullable UpdateCodeBlocker getReasonBlockingUpdateProjectCode(@NonNull ISharedConfiguration sharedConfig) {
    // get reason why can't be updated, if exists.
    // but -> first -> check if configuration is empty/none
    if (sharedConfig.isEmpty()) {
      // The checks run in a fixed order and the first failure is returned. An empty configuration
      // is reported even if it is also unsaved. The first three blockers are not configuration
      // problems.
      return new UpdateCodeBlocker(Messages.get().UpdPrjCode_ActionTooltip_NoConfiguration, false);
    }
    // second -> check, if configuration is saved to disk
    final String mexDir = sharedConfig.getLocationOnDisk();
    // A null or empty location means the configuration was never saved. This path is also needed
    // for the next message.
    if ((mexDir == null) || mexDir.isEmpty()) {
      return new UpdateCodeBlocker(Messages.get().UpdPrjCode_ActionTooltip_ConfigNotSaved, false);
    }
    // third -> check if toolchain project is detected and accessible
    final IToolchainProjectWithSdk toolchainPrj = sharedConfig.getToolchainProject();
    // A missing, inaccessible or undetected project all give the same blocker.
    if ((toolchainPrj == null) || !toolchainPrj.isProjectAccessible() || !toolchainPrj.wasProjectDetected()) {
      // The configuration file path is appended to the message.
      final String errDesc =
          Messages.get().UpdPrjCode_ActionTooltip_NoToolchainProject + UtilsFile.getFilePath(mexDir);
      return new UpdateCodeBlocker(errDesc, false);
    }
    // fourth -> check if target core is selected
    final ProcessorCore selCore = sharedConfig.getCommonConfig().getSelectedCore();
    // Core problems are flagged as configuration problems, because the fix is in the selected
    // core.
    if (selCore == null) {
      return new UpdateCodeBlocker(Messages.get().UpdPrjCode_ActionTooltip_CoreNotSelected, true);
    }
    // fifth -> check if target core and code core match
    if ((toolchainPrj.getCoreId() != null) && !selCore.getID().equals(toolchainPrj.getCoreId())) {
      return new UpdateCodeBlocker(Messages.get().UpdPrjCode_ActionTooltip_CoresNotMatch, true);
    }

    // seems everything is ok
    return null;
  }

}
