package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Container for bit field assignments. One "BitFieldAssign" presents one
 * assignment for a bit field.
 */
public class BitFieldAssign {
  @NonNull
  protected static final Logger LOGGER = LogManager.getLogger(BitFieldAssign.class);

  // -----------------------------------------------------------------------------------------------
  // --- Internal class attributes
  // -----------------------------------------------------------------------------------------------

  @NonNull
  private String bitFieldID;
  @NonNull
  private List<@NonNull Expression> conditions = new ArrayList<>();
  @NonNull
  private List<@NonNull Expression> valueExpressions = new ArrayList<>();
  @Nullable
  private Expression maskExpression;

  // -----------------------------------------------------------------------------------------------
  // --- Class construction
  // -----------------------------------------------------------------------------------------------

  /**
   * Constructor of bit field assign.
   * 
   * @param bitFieldID
   *          bit field's ID this assign is for
   */
  public BitFieldAssign(@NonNull String bitFieldID) {
    this.bitFieldID = bitFieldID;
  }

  // -----------------------------------------------------------------------------------------------
  // --- Public class interface
  // -----------------------------------------------------------------------------------------------

  /**
   * Adds assignment to bit field, with condition (when) and bit field mask. condition for the assignment to be performed,
   * value expression to be assigned to the bit field when condition is true and an optional mask to be used. Note: Only
   * one mask per bit field!
   * 
   * @param condition
   *          condition for the assignment to take place
   * @param valueExpression
   *          value expression to assign when the condition is true
   * @param mask
   *          Optional mask to be used.
   */
  public void addAssign(@NonNull Expression condition, @NonNull Expression valueExpression, @Nullable Expression mask) {
    // Conditions and values are parallel lists: index i of one belongs to index i of the other, so
    // both are always appended together.
    this.valueExpressions.add(valueExpression);
    this.conditions.add(condition);
    // A non-null mask replaces the stored one, so the last one given wins; a null mask keeps an earlier one.
    if (mask != null) {
      this.maskExpression = mask;
    }
  }

  /**
   * Getter for bitFieldID.
   * 
   * @return the bitFieldID
   */
  public String getBitFieldID() {
    return this.bitFieldID;
  }

  /**
   * Getter for conditions.
   * 
   * @return the conditions
   */
  public @NonNull List<@NonNull Expression> getConditions() {
    // Returns the internal list; adding or removing here without the same change to the value list
    // breaks the index pairing.
    return this.conditions;
  }

  /**
   * Getter for valueExpressions.
   * 
   * @return the valueExpressions
   */
  public @NonNull List<@NonNull Expression> getValueExpressions() {
    return this.valueExpressions;
  }

  /**
   * Getter for maskExpression.
   * 
   * @return the maskExpression
   */
  public @Nullable Expression getMaskExpression() {
    return this.maskExpression;
  }

  /**
   * Gets active assign. Assign that is currently selected according to the current settings in the config.
   * 
   * @param config
   *          configuration to use
   * @return active assign
   */
  public @Nullable Expression getActiveExpression(@NonNull IClocksConfig config) {
    List<Expression> results = new ArrayList<Expression>();
    // Evaluates every condition rather than stopping at the first match, so that more than one
    // true condition can be detected.
    for (int i = 0; i < this.conditions.size(); i++) {
      if (this.conditions.get(i).resolve(config).getBoolean()) {
        results.add(this.valueExpressions.get(i));
      }
    }
    // Also null when no assign was ever added.
    if (results.isEmpty()) {
      return null;
    }
    // Overlap is only logged; the value added first still wins.
    if (results.size() > 1) {
      LOGGER.severe(
          () -> "[DATA] Multiple when-conditions in bitfield assigns were evaluated as true for the same bitfield. This means there is an error in data! Bitfield: "
              + this.bitFieldID);
    }
    // if there are more true conditions, take just first value
    return results.get(0);
  }

}
