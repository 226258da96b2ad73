package com.ralvelor.swtools.efuse.controller.validation;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.AUctProblemsManager;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.controller.Messages;
import com.ralvelor.swtools.efuse.controller.utils.EfuseControllerUtils;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseEnumSetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseIntegerSetting;

import java.util.UUID;

/**
 * The Class EfuseProblemsManager.
 */
public class EfuseProblemsManager extends AUctProblemsManager<@NonNull EfuseProblem> {

  /**
   * Check if current problems contain an error.
   *
   * @return true, if there is an ERROR in problems, false otherwise.
   */
  public boolean hasEfuseToolErrors() {
    // Returns true at the first stored error; an empty problem list gives false.
    for(final EfuseProblem problem : problems) {
      if(problem.isError()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Gets the empty field value problem.
   * 
   * @param siblingSetting
   *          the sibling setting
   * @param value
   *          the value
   * @param settingLocation
   *          the setting location
   * @return the empty field value problem
   */
  public @Nullable EfuseProblem getEmptyFieldValueProblem(final EfuseIntegerSetting siblingSetting, final String value,
      final String settingLocation) {
    // Non-empty values give null here; only an empty text field is reported.
    if(value.isEmpty()) {
      // Each call makes a fresh random id, so two problems built for the same field still differ
      // by id.
      final UUID problemId = UUID.randomUUID();
      final String problemLocation = "eFUSE: " + Messages.Msg_EmptyFieldValue;
      // severity 2 is an error
      final EfuseProblem invalidValueProblem =
          new EfuseProblem(2, Messages.Msg_EmptyTextfield, problemLocation, settingLocation,
              Messages.Msg_EmptyTextfield, AUctProblem.Type.EMPTY_VALUE, problemId, siblingSetting);
      // Returns null when the source already has a problem of this type, so repeated validation
      // adds no duplicates.
      if(!hasSourceProblemOfType(invalidValueProblem.getProblemSource(), invalidValueProblem.getType())) {
        return invalidValueProblem;
      }
    }
    return null;
  }

  /**
   * Gets the invalid field value problem.
   * 
   * @param siblingSetting
   *          the sibling setting
   * @param value
   *          the value
   * @param resultStatusMessage
   *          the result status message
   * @param settingLocation
   *          the setting location
   * @return the invalid field value problem
   */
  public @Nullable EfuseProblem getInvalidFieldValueProblem(final EfuseIntegerSetting siblingSetting,
      final String value, final String resultStatusMessage, final String settingLocation) {
    // Both the value and a status message must be non-empty; an empty value is left to
    // getEmptyFieldValueProblem.
    if(!value.isEmpty() && !resultStatusMessage.isEmpty()) {
      final UUID problemId = UUID.randomUUID();
      final String problemLocation = "eFUSE: " + Messages.Msg_FieldValue + " " + value;
      final EfuseProblem invalidValueProblem = new EfuseProblem(2, resultStatusMessage,
          problemLocation, settingLocation, resultStatusMessage, AUctProblem.Type.INVALID_VALUE, problemId,
          siblingSetting);
      if(!hasSourceProblemOfType(invalidValueProblem.getProblemSource(), invalidValueProblem.getType())) {
        return invalidValueProblem;
      }
    }
    return null;
  }

  /**
   * Gets the address limit problem.
   * 
   * @param indexPropToSet
   *          the index prop to set
   * @param siblingSetting
   *          the sibling setting
   * @param settingLocation
   *          the setting location
   * @return the address limit problem
   */
  public @Nullable EfuseProblem getAddressLimitProblem(final EfuseIntegerSetting indexPropToSet,
      final EfuseEnumSetting siblingSetting, final String settingLocation) {
    // The range check uses the value to write, while the location text below shows the current
    // value.
    if(!EfuseControllerUtils.isValueInRange(indexPropToSet.getConstraintsReferences(),
        indexPropToSet.getValueToWrite(), siblingSetting)) {
      final UUID problemId = UUID.randomUUID();
      final String problemLocation = "eFUSE: " + Messages.Msg_FieldValue + " "
          + indexPropToSet.getCurrentValue();
      // The source is the integer setting, not the enum sibling, so the duplicate check is keyed
      // on indexPropToSet.
      final EfuseProblem addressLimitProblem = new EfuseProblem(2, Messages.Msg_AddressLimit,
          problemLocation, settingLocation, Messages.Msg_AddressLimit, AUctProblem.Type.ADDRESS_OUT_OF_RANGE,
          problemId, indexPropToSet);
      if(!hasSourceProblemOfType(addressLimitProblem.getProblemSource(), addressLimitProblem.getType())) {
        return addressLimitProblem;
      }
    }
    return null;
  }
}
