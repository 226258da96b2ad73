package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;

import java.util.function.Function;

/**
 * A generic problem, which can be resolved using resolution action.
 */
public class GenericProblemWithResolution extends GenericProblem implements IProblemResolveHandler
{
  /** Text of the resolution, used as label of the 'Resolve' button */
  private final @NonNull String resolutionLabel;

  /** handler, resolving the problem */
  private final @NonNull Function<@NonNull IBaseProblem, @NonNull Boolean> resolveAction;


  /**
   * @param toolId id of the tool, producing the problem
   * @param level of severity
   * @param message text
   * @param source pointer in the correct format IBaseProblem.createSrcPath
   * @param resource path specification
   * @param tooltip for bold and clear info about the problem
   * @param resolutionLabel text used for 'Resolve' button label
   * @param resolveAction to be executed to resolve this problem. 
   */
  public GenericProblemWithResolution(@NonNull String toolId, int level, @NonNull String message,
          @NonNull String source, @NonNull String resource, @NonNull String tooltip,
          @NonNull String resolutionLabel, 
          @NonNull Function<@NonNull IBaseProblem, @NonNull Boolean> resolveAction)
  {
    super(toolId, level, message, source, resource, tooltip);
    this.resolutionLabel = resolutionLabel;
    this.resolveAction = resolveAction;
  }


  /** 
   *  Resolves the problem using the resolution action.
   * 
   * @param problem reference to the problem, which is resolved.
   * @return true if the problem was resolved.
   * @see com.ralvelor.swtools.validation.engine.IProblemResolveHandler
   */
  @Override
  public boolean resolveProblem(@NonNull IBaseProblem problem)
  {
    // The problem acts as its own resolve handler, so it is only expected to be asked to resolve
    // itself. The assertion checks this only when assertions are enabled.
    assert problem == this;
    // apply the resolution function to the problem parameter
    Boolean result = resolveAction.apply(problem);
    // Unboxing a null result on return would throw a NullPointerException, so the action must
    // never return null.
    assert result != null;
    return result;
  }


  /** Returns resolution label, for problems having their resolution implemented as part of Configuration.
   * 
   * @param problem we should return the resolution for.
   * @return label for resolution UI element
   * @see com.ralvelor.swtools.validation.engine.IProblemResolveHandler
   */
  @Override
  public @NonNull String getResolveProblemLabel(@NonNull IBaseProblem problem)
  {
    assert problem == this;
    return resolutionLabel;
  }


  /** Compare this with another class */
  @Override
  public boolean equals(Object obj)
  {
      if (!super.equals(obj))
          return false;
      // A successful super.equals does not prove obj carries the extra fields; this check guards
      // the cast below.
      if (!(obj instanceof GenericProblemWithResolution))
          return false;
      GenericProblemWithResolution other = (GenericProblemWithResolution) obj;
      if (!resolutionLabel.equals(other.resolutionLabel))
          return false;
      // For a lambda this is reference identity, so problems built with separately created lambdas
      // never compare equal.
      if (!resolveAction.equals(other.resolveAction))
          return false;
      return true;
  }


  /** Compute a hash code for this class */
  @Override
  public int hashCode()
  {
    // Mixes the same three parts that equals compares, e.g. parts hashing to 1, 2 and 3 give
    // 13*(13*1+2)+3 = 198; keep both methods in sync.
    return 13 * (13 * super.hashCode() + resolutionLabel.hashCode()) + resolveAction.hashCode();
  }

}
