package com.ralvelor.swtools.gtm.gui.utils;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class for all types of actions that are used in gtm
 */
public abstract class AGtmAction {
  private Pattern actionPattern;
  @Nullable
  protected Matcher actionMatcher = null;

  /**
   * Base constructor where the pattern is created
   * 
   * @param actionPattern
   */
  protected AGtmAction(Pattern actionPattern) {
    this.actionPattern = actionPattern;
  }

  /**
   * Sub-classes must implement this method to perform the desired action
   */
  public abstract void doAction();

  /**
   * Verifies if the action matches the pattern
   * 
   * @param action
   * @return true if the pattern has two groups and a match is found in the action
   */
  public boolean isActionMatching(String action) {
    // The matcher is kept in the field so a subclass's doAction can read group 2 after a
    // successful call here.
    actionMatcher = actionPattern.matcher(action);

    Matcher auxiliaryActionMatcher = actionMatcher;
    if (auxiliaryActionMatcher != null) {
      // Exactly two groups are required. find matches anywhere in the string, so a partial match
      // is enough and it sets the matcher state.
      if (auxiliaryActionMatcher.groupCount() == 2 && auxiliaryActionMatcher.find()) {
        return true;
      } else {
        return false;
      }
    }

    return false;
  }
}
