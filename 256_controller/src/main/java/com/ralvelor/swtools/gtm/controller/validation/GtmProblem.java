package com.ralvelor.swtools.gtm.controller.validation;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;
import java.util.UUID;

/**
 * The Class GtmProblem: a problem of a GTM setting, reported by the GTM tool.
 */
public class GtmProblem extends AUctProblem {

  /**
   * Instantiates a new GTM problem.
   *
   * @param severity
   *          the severity
   * @param problemMessage
   *          the problem message
   * @param location
   *          the location
   * @param resourceName
   *          the resource name
   * @param problemTooltip
   *          the problem tooltip
   * @param problemType
   *          the problem type
   * @param problemId
   *          the problem id
   * @param problemSource
   *          the problem source
   */
  public GtmProblem(final int severity, final String problemMessage, final String location, final String resourceName,
      final String problemTooltip, final AUctProblem.Type problemType, final UUID problemId,
      final IProblemSource problemSource) {
    super("GTM", severity, problemMessage, location, resourceName, problemTooltip, problemSource, problemId,
        problemType);
  }

  @Override
  public @Nullable String getTargetToolId() {
    return "GTM";
  }

  @Override
  public boolean equals(final @Nullable Object anotherObject) {
    // Two GTM problems are equal when they have the same id and equal problem data.
    if(anotherObject instanceof GtmProblem) {
      return Objects.equals(id, ((GtmProblem) anotherObject).getId()) && super.equals(anotherObject);
    }
    return super.equals(anotherObject);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + super.getProblemLevel();
    result = 31 * result + Objects.hash(type, id, source);
    return result;
  }
}
