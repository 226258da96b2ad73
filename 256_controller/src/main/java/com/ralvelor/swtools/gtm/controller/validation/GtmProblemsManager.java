package com.ralvelor.swtools.gtm.controller.validation;

import com.ralvelor.swtools.common.uct.validation.AUctProblemsManager;
import com.ralvelor.swtools.common.utils.NonNull;

import java.util.List;

/**
 * The Class GtmProblemsManager: keeps the problems reported by the GTM tool.
 */
public class GtmProblemsManager extends AUctProblemsManager<@NonNull GtmProblem> {

  /**
   * Check if current problems contain an error.
   *
   * @return true, if there is an ERROR in problems, false otherwise.
   */
  public boolean hasGtmToolErrors() {
    // Returns true at the first stored error; an empty problem list gives false.
    synchronized (problems) {
      for (final GtmProblem problem : problems) {
        if (problem.isError()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Removes exactly the given problems; other problems of the same source and type stay.
   *
   * @param listToRemove the problems to remove
   */
  @Override
  public void removeProblems(final List<@NonNull GtmProblem> listToRemove) {
    super.removeProblems(listToRemove);
  }
}
