/*
 * Validates a flash programmer launch configuration in two parts. The device and connection
 * settings go to a held S32DebuggerAttributesValidator, but only once a flash name and type are
 * chosen. The list of binaries is checked through three maps that share a binary id as their key.
 * validateFlashParameters runs both parts, keeps only the ERROR statuses, and joins their messages
 * under the LaunchSequence_wrong_attributes header into one error Status.
 * validateMainTabParameters simply forwards to validateProjectParameters.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation;

import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.validation.S32DebuggerFlashProgrammerErrorMessages;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.validation.S32DebuggerFlashProgrammerValidationActivator;
import com.ralvelor.s32ds.debug.ide.s32debugger.validation.S32DebuggerAttributesValidator;
import com.ralvelor.s32ds.debug.ide.s32debugger.validation.S32DebuggerParams;
import com.ralvelor.s32ds.debug.ide.validation.ErrorMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class S32DebuggerFlashProgrammerAttributesValidator {

  public S32DebuggerFlashProgrammerAttributesValidator() {}

  /**
   * Reads from the same delegate instance that validateDebuggerParameters uses.
   */
  public String getVirtualIP() {
    return s32DebuggerAttributesValidator.getDebuggerConnectionString();
  }

  /**
   * Although this field is declared after getVirtualIP, it is initialized during construction, so
   * it is set before any method can run.
   */
  private S32DebuggerAttributesValidator s32DebuggerAttributesValidator =
      new S32DebuggerAttributesValidator();

  public List<IStatus> validateDebuggerParameters(
      S32DebuggerFlashProgrammerParams flashProgrammerParams, boolean checkForLaunch) {
    String flashType = flashProgrammerParams.getFlashType();
    String flashName = flashProgrammerParams.getFlashName();
    // Both flashName and flashType must be non-empty. Otherwise the method returns a single
    // select_device error and never calls the delegate.
    if (!flashName.isEmpty() && !flashType.isEmpty()) {
      S32DebuggerParams s32DebuggerParams = flashProgrammerParams.getS32DebuggerParams();
      // Clears the core id on the object returned by getS32DebuggerParams, so the delegate
      // validates that object with no core id.
      s32DebuggerParams.setDeviceCoreId(null);
      return s32DebuggerAttributesValidator.validateDebuggerParameters(
          s32DebuggerParams, checkForLaunch);
    } else {
      List<IStatus> error = new ArrayList<IStatus>(1);
      error.add(
          new Status(
              IStatus.ERROR,
              S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
              S32DebuggerFlashProgrammerErrorMessages
                  .S32DebuggerFlashProgrammerAttributesValidator_select_device));
      return error;
    }
  }

  public IStatus validateProjectParameters(S32DebuggerFlashProgrammerParams flashProgrammerParams) {
    // The keys of idToBinaryMap drive the loop. An id that has no entry in binaryIdIsEnabledMap
    // gets null there, which does not equal "enabled", so that binary is skipped.
    Map<String, String> idToBinaryMap = flashProgrammerParams.getIdToBinaryMap();
    Map<String, String> binaryIdIsEnabledMap = flashProgrammerParams.getBinaryIdIsEnabledMap();
    Map<String, String> binaryIdToProjectNameMap =
        flashProgrammerParams.getBinaryIdToProjectNameMap();

    IStatus status;
    boolean allDisbled = true;
    for (String binaryId : idToBinaryMap.keySet()) {
      // Only the exact value "enabled" counts. Entries with any other value are not checked at
      // all.
      if ("enabled".equals(binaryIdIsEnabledMap.get(binaryId))) {
        String projectName = binaryIdToProjectNameMap.get(binaryId);
        if (!"<undefined>".equals(projectName)) {
          ICProject cProject = CoreModel.getDefault().getCModel().getCProject(projectName);
          if (cProject == null || !cProject.exists()) {
            return new Status(
                IStatus.ERROR,
                S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
                NLS.bind(
                    S32DebuggerFlashProgrammerErrorMessages
                        .S32DebuggerFlashProgrammerAttributesValidator_project_not_exist,
                    projectName));
          }
        }
        String binaryPath = idToBinaryMap.get(binaryId);

        // A null result reports the raw path. A resolved path that does not exist reports only the
        // file name.
        final String absoluteBinaryPath =
            DebuggerUtils.getAbsoluteBinaryPathByProjectName(projectName, binaryPath);
        if (absoluteBinaryPath == null) {
          return new Status(
              IStatus.ERROR,
              S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
              NLS.bind(
                  S32DebuggerFlashProgrammerErrorMessages
                      .S32DebuggerFlashProgrammerAttributesValidator_binary_not_exist,
                  binaryPath));
        }
        File binary = new File(absoluteBinaryPath);
        if (!binary.exists()) {
          return new Status(
              IStatus.ERROR,
              S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
              NLS.bind(
                  S32DebuggerFlashProgrammerErrorMessages
                      .S32DebuggerFlashProgrammerAttributesValidator_binary_not_exist,
                  binary.getName()));
        }
        // The loop returns at the first enabled entry that fails, so a false value here means at
        // least one enabled entry exists and every enabled entry passed.
        if (allDisbled) {
          allDisbled = false;
        }
      }
    }
    // With no entries the error is no_applications. If entries exist but none is enabled, it is
    // select_at_least_one_application. For example, one valid enabled binary plus one disabled
    // binary gives OK.
    if (allDisbled) {
      if (idToBinaryMap.isEmpty()) {
        status =
            new Status(
                IStatus.ERROR,
                S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
                S32DebuggerFlashProgrammerErrorMessages.S32DebuggerFlashProgrammerAttributesValidator_no_applications);
      } else {
        status =
            new Status(
                IStatus.ERROR,
                S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
                S32DebuggerFlashProgrammerErrorMessages.S32DebuggerFlashProgrammerAttributesValidator_select_at_least_one_application);
      }
    } else {
      status = Status.OK_STATUS;
    }
    return status;
  }

  public IStatus validateMainTabParameters(S32DebuggerFlashProgrammerParams mainParams) {
    return validateProjectParameters(mainParams);
  }

  public IStatus validateFlashParameters(
      S32DebuggerFlashProgrammerParams flashProgrammerParams, boolean checkForLaunch) {
    List<IStatus> errors = new ArrayList<IStatus>();
    // The debugger part may add several statuses, while the project part adds exactly one, because
    // validateProjectParameters stops at its first failure.
    errors.addAll(validateDebuggerParameters(flashProgrammerParams, checkForLaunch));
    errors.add(validateMainTabParameters(flashProgrammerParams));

    // Warnings and OK statuses are dropped, so a warning alone never blocks the launch.
    Collection<IStatus> errorStatuses =
        errors
            .stream()
            .filter(status -> status.getSeverity() == IStatus.ERROR)
            .collect(Collectors.toList());
    if (!errorStatuses.isEmpty()) {
      // The result is the header followed by each message on its own line. For example, two errors
      // A and B give "header\nA\nB".
      StringBuilder builder =
          new StringBuilder(ErrorMessages.LaunchSequence_wrong_attributes);
      errorStatuses.forEach(
          status -> {
            builder.append("\n");
            builder.append(status.getMessage());
          });
      return new Status(
          IStatus.ERROR,
          S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
          builder.toString());
    } else {
      return Status.OK_STATUS;
    }
  }
}
