/*
 * Checks one flash entry that is being added or edited, and returns the first problem as an error
 * Status. It returns a warning when the project is "<undefined>", and OK when every check passes.
 * The checks run in a fixed order: project and path not both empty, the project exists, the binary
 * exists and is a file, the path has no spaces, the base address is valid, and the binary is not a
 * duplicate. The path checks use the result of DebuggerUtils.substitute, while the raw input is
 * kept for the warning text. A null elementOnEdit marks a new entry, and binaryPaths holds the
 * paths already in the list.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation;

import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.validation.S32DebuggerFlashProgrammerErrorMessages;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.validation.S32DebuggerFlashProgrammerValidationActivator;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class S32DebuggerFlashElementConfigurationValidator {
  /**
   * Accepts an optional lowercase "0x" followed by 1 to 16 hex digits. Both "0x1A00" and "1A00"
   * match. "0X1A" fails, because X is not a hex digit, and 17 digits also fail.
   */
  private static final Pattern PATTERN_HEX = Pattern.compile("^(0x)??(\\p{XDigit}{1,16})$");
  /**
   * Same as PATTERN_HEX but with no upper limit on the digits. It is used only to tell an address
   * that is too long from one that is malformed.
   */
  private static final Pattern PATTERN_HEX_LONG = Pattern.compile("^(0x)??(\\p{XDigit}{1,})$");

  public static IStatus validate(
      FlashElementConfiguration changedElement,
      FlashElementConfiguration elementOnEdit,
      List<String> binaryPaths) {
    final String projectName = changedElement.getProjectName();
    final String binaryPathInput = changedElement.getBinaryPath();
    // Every check below uses this substituted value. binaryPathInput keeps the text exactly as
    // typed.
    final String binaryPath = DebuggerUtils.substitute(changedElement.getBinaryPath());
    if (projectName.isEmpty() && binaryPath.isEmpty()) {
      return new Status(
          IStatus.ERROR,
          S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
          S32DebuggerFlashProgrammerErrorMessages
              .S32DebuggerFlashElementValidator_specify_project_or_application);
    }
    // "<undefined>" skips the workspace lookup. Any other name must refer to an existing C
    // project.
    if (!"<undefined>".equals(projectName)) {
      final ICProject cProject = CoreModel.getDefault().getCModel().getCProject(projectName);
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
    // An empty path and a path that does not exist both end in the same no_such_binary error in
    // the else branch.
    if (!binaryPath.isEmpty() && Files.exists(Paths.get(binaryPath))) {
      if (Files.isDirectory(Paths.get(binaryPath))) {
        return new Status(
            IStatus.ERROR,
            S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
            S32DebuggerFlashProgrammerErrorMessages
                .S32DebuggerFlashElementValidator_binary_file_expected);
      }
      if(binaryPath.indexOf(' ') != -1) {
        return new Status(
            IStatus.ERROR,
            S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
            NLS.bind(
                S32DebuggerFlashProgrammerErrorMessages
                    .S32DebuggerFlashProgrammerAttributesValidator_binary_contains_spaces,
                binaryPath));
      }
      // The base address is checked only when the flag is set. Otherwise its text is ignored, even
      // if it is malformed.
      if (changedElement.isUseBaseAddress()) {
        if (changedElement.getBaseAddress().isEmpty()) {
          return new Status(
              IStatus.ERROR,
              S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
              S32DebuggerFlashProgrammerErrorMessages
                  .S32DebuggerFlashElementValidator_specify_base_address);
        } else if (!PATTERN_HEX.matcher(changedElement.getBaseAddress()).matches()) {
          // For example, "0x" followed by 17 hex digits fails PATTERN_HEX but matches this
          // pattern, so the error is base_address_too_long. "0xZZ" fails both patterns and gets
          // base_address_has_hex_format.
          if (PATTERN_HEX_LONG.matcher(changedElement.getBaseAddress()).matches()) {
            return new Status(
                IStatus.ERROR,
                S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
                S32DebuggerFlashProgrammerErrorMessages
                    .S32DebuggerFlashElementValidator_base_address_too_long);
          }
          return new Status(
              IStatus.ERROR,
              S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
              S32DebuggerFlashProgrammerErrorMessages
                  .S32DebuggerFlashElementValidator_base_address_has_hex_format);
        }
      }

      // An entry being edited whose raw path is unchanged skips this check, so its own path in
      // binaryPaths does not flag it as a duplicate. The list entries are compared with the
      // substituted path.
      if ((elementOnEdit == null || !elementOnEdit.getBinaryPath().equals(changedElement.getBinaryPath()))) {
        for (String curBinaryPath : binaryPaths) {
          if (curBinaryPath.equals(binaryPath)) {
            // The message names only the last path segment. For "C:/work/app.elf" that is
            // "app.elf".
            String[] pathSegments = new Path(binaryPath).segments();
            return new Status(
                IStatus.ERROR,
                S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
                NLS.bind(
                    S32DebuggerFlashProgrammerErrorMessages
                        .S32DebuggerFlashElementValidator_binary_is_already_added,
                    pathSegments[pathSegments.length - 1]));
          }
        }
      }
      // A binary with no project is allowed but gets a warning. The warning shows the raw input
      // when substitution changed the text, and otherwise just the file name.
      if ("<undefined>".equals(projectName)) {
        if (!binaryPathInput.equals(binaryPath)) {
          return new Status(
              IStatus.WARNING,
              S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
              NLS.bind(
                  S32DebuggerFlashProgrammerErrorMessages
                      .S32DebuggerFlashElementValidator_no_such_project,
                  binaryPathInput));
        } else {
          String[] pathSegments = new Path(binaryPath).segments();
          return new Status(
              IStatus.WARNING,
              S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
              NLS.bind(
                  S32DebuggerFlashProgrammerErrorMessages
                      .S32DebuggerFlashElementValidator_no_such_project,
                  pathSegments[pathSegments.length - 1]));
        }
      }
    } else {
      return new Status(
          IStatus.ERROR,
          S32DebuggerFlashProgrammerValidationActivator.getInstance().getBundleId(),
          S32DebuggerFlashProgrammerErrorMessages.S32DebuggerFlashElementValidator_no_such_binary);
    }
    // Reached only when the project is not "<undefined>" and every earlier check has passed.
    return Status.OK_STATUS;
  }
}
