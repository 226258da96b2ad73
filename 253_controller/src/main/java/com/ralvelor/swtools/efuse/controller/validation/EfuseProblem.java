package com.ralvelor.swtools.efuse.controller.validation;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;
import java.util.UUID;

/**
 * The Class EfuseProblem.
 */
public class EfuseProblem extends AUctProblem {

  /**
   * Instantiates a new eFUSE problem.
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
  public EfuseProblem(final int severity, final String problemMessage, final String location, final String resourceName,
      final String problemTooltip, final AUctProblem.Type problemType, final UUID problemId,
      final IProblemSource problemSource) {
    // The tool name goes first, and the superclass takes source, id and type in a different order
    // than this constructor's parameters.
    super("eFUSE", severity, problemMessage, location, resourceName, problemTooltip, problemSource, problemId,
        problemType);
  }

  public @Nullable String getTargetToolId() {
    return "eFUSE";
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(final @Nullable Object anotherObject) {
    // Objects that are not eFUSE problems fall back to the superclass comparison.
    if(anotherObject instanceof EfuseProblem) {
      if(Objects.equals(id, ((EfuseProblem) anotherObject).getId()) && super.equals(anotherObject)) {
        return true;
      }
      return false;
    }
    else {
      return super.equals(anotherObject);
    }
  }

  @Override
  public int hashCode() {
    // Combines the superclass hash with the problem level, type, id and source, using the usual
    // multiplier 31.
    int result = super.hashCode();
    result = 31 * result + super.getProblemLevel();
    result = 31 * result + Objects.hash(type, id, source);
    return result;
  }

}
