package com.ralvelor.swtools.gtm.controller.validation;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.gtm.model.utils.GtmUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmConstraintsTable;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmEnumSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmIntegerSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmValidationRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Validates the integer and enum settings of the GTM tool against the validation rules their
 * constraint references name, and keeps the {@link GtmProblemsManager} in step with the results.
 * It listens to the "value" and "disable" changes of every validated setting of the MCU it was
 * created for, so a setting is validated again each time it changes.
 */
public class GtmValidationHandler implements PropertyChangeListener {

  /** The MCU whose settings are validated */
  private final IGtmMcu gtmMcu;

  /** The manager receiving the problems found */
  private final GtmProblemsManager problemsManager;

  /**
   * Instantiates a new handler and registers it on every integer and enum setting of the MCU.
   *
   * @param gtmMcu the MCU whose settings are validated
   * @param problemsManager the manager receiving the problems found
   */
  public GtmValidationHandler(final IGtmMcu gtmMcu, final GtmProblemsManager problemsManager) {
    this.gtmMcu = gtmMcu;
    this.problemsManager = problemsManager;
    for (final ABaseUIComponentSetting componentSetting : gtmMcu.getAllGuiComponentSettings()) {
      if (componentSetting instanceof GtmIntegerSetting) {
        ((GtmIntegerSetting) componentSetting).addPropertyChangeListener(this);
      } else if (componentSetting instanceof GtmEnumSetting) {
        ((GtmEnumSetting) componentSetting).addPropertyChangeListener(this);
      }
    }
  }

  @Override
  public void propertyChange(final PropertyChangeEvent event) {
    // Both the "value" and the "disable" events change the outcome of the validation.
    final Object source = event.getSource();
    if (source instanceof GtmIntegerSetting) {
      validateIntegerSetting((GtmIntegerSetting) source);
    } else if (source instanceof GtmEnumSetting) {
      validateEnumSetting((GtmEnumSetting) source);
    }
  }

  /**
   * Validates every integer setting of the MCU.
   */
  public void validateAllIntegerSettings() {
    for (final ABaseUIComponentSetting componentSetting : gtmMcu.getAllGuiComponentSettings()) {
      if (componentSetting instanceof GtmIntegerSetting) {
        validateIntegerSetting((GtmIntegerSetting) componentSetting);
      }
    }
  }

  /**
   * Validates every enum setting of the MCU.
   */
  public void validateAllEnumSettings() {
    for (final ABaseUIComponentSetting componentSetting : gtmMcu.getAllGuiComponentSettings()) {
      if (componentSetting instanceof GtmEnumSetting) {
        validateEnumSetting((GtmEnumSetting) componentSetting);
      }
    }
  }

  /**
   * An empty value and a value that is not a number are reported before the validation rules,
   * which are then not evaluated.
   *
   * @param integerSetting the setting to validate
   */
  public void validateIntegerSetting(final GtmIntegerSetting integerSetting) {
    synchronized (integerSetting) {
      final List<GtmProblem> newProblems = new ArrayList<>();
      // Disabled and hidden settings are not part of the configuration, so they report nothing.
      if (!integerSetting.isDisabled() && integerSetting.isVisible()) {
        final String value = integerSetting.getCurrentValue().trim();
        if (value.isEmpty()) {
          newProblems.add(createProblem(2, "Empty value", integerSetting, integerSetting, AUctProblem.Type.EMPTY_VALUE));
        } else if (!NumberFormatValidator.isValidNumerical(value)) {
          newProblems.add(createProblem(2, "Invalid value: " + value, integerSetting, integerSetting,
              AUctProblem.Type.INVALID_VALUE));
        } else {
          newProblems.addAll(getRulesProblems(integerSetting, integerSetting));
        }
      }
      updateProblems(integerSetting, newProblems);
      integerSetting.setValueValid(newProblems.stream().noneMatch(GtmProblem::isError));
    }
  }

  /**
   * @param enumSetting the setting to validate
   */
  public void validateEnumSetting(final GtmEnumSetting enumSetting) {
    synchronized (enumSetting) {
      final List<GtmProblem> newProblems = new ArrayList<>();
      if (!enumSetting.isDisabled() && enumSetting.isVisible()) {
        newProblems.addAll(getRulesProblems(enumSetting, enumSetting));
      }
      updateProblems(enumSetting, newProblems);
      enumSetting.setValueValid(newProblems.stream().noneMatch(GtmProblem::isError));
    }
  }

  /**
   * A rule whose condition does not hold gives one problem, with the rule's severity and text.
   */
  private List<GtmProblem> getRulesProblems(final ABaseUIComponentSetting componentSetting,
      final IProblemSource problemSource) {
    final List<GtmProblem> rulesProblems = new ArrayList<>();
    final GtmConstraintsTable constraints = gtmMcu.getGtmXmlConfig().getConstraints();
    for (final String constraintReference : componentSetting.getConstraintsReferences()) {
      if (constraintReference.isEmpty()) {
        continue;
      }
      final GtmValidationRule validationRule = constraints.getValidationRuleById(constraintReference);
      if (validationRule != null
          && !GtmUtils.getValidationResult(gtmMcu, componentSetting, validationRule.getCondition())) {
        rulesProblems.add(createProblem(getProblemLevel(validationRule.getSeverity()), validationRule.getText(),
            componentSetting, problemSource, AUctProblem.Type.INVALID_CONFIGURATION));
      }
    }
    return rulesProblems;
  }

  /**
   * The problems of the setting that are no longer reported are removed, and only the new ones
   * are added, so a problem already shown keeps its source container.
   */
  private void updateProblems(final IProblemSource problemSource, final List<GtmProblem> newProblems) {
    final List<GtmProblem> staleProblems = new ArrayList<>();
    for (final GtmProblem oldProblem : problemsManager.getProblemListForSource(problemSource)) {
      if (!containsSameProblem(newProblems, oldProblem)) {
        staleProblems.add(oldProblem);
      }
    }
    problemsManager.removeProblems(staleProblems);
    for (final GtmProblem newProblem : newProblems) {
      if (!containsSameProblem(problemsManager.getProblemListForSource(problemSource), newProblem)) {
        problemsManager.addProblem(newProblem);
      }
    }
  }

  /**
   * Problems with random ids never compare equal, so they are matched on type, level and message.
   */
  private static boolean containsSameProblem(final List<GtmProblem> problems, final GtmProblem problem) {
    for (final GtmProblem otherProblem : problems) {
      if (otherProblem.getType().equals(problem.getType())
          && otherProblem.getProblemLevel() == problem.getProblemLevel()
          && otherProblem.getMessage().equals(problem.getMessage())) {
        return true;
      }
    }
    return false;
  }

  private static GtmProblem createProblem(final int severity, final String message,
      final ABaseUIComponentSetting componentSetting, final IProblemSource problemSource, final AUctProblem.Type type) {
    final String problemLocation = "GTM: " + componentSetting.getLabel(); //$NON-NLS-1$
    return new GtmProblem(severity, message, problemLocation, componentSetting.getId(), message, type,
        UUID.randomUUID(), problemSource);
  }

  /**
   * "error" gives an error (2), "warning" a warning (1), anything else an information (0).
   */
  private static int getProblemLevel(final String severity) {
    if ("error".equalsIgnoreCase(severity)) { //$NON-NLS-1$
      return 2;
    }
    if ("warning".equalsIgnoreCase(severity)) { //$NON-NLS-1$
      return 1;
    }
    return 0;
  }
}
