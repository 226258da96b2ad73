package com.ralvelor.swtools.gtm.model.utils;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.TextSetting;
import com.ralvelor.swtools.common.uct.utils.CustomMap;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.time.TimeUnit;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmTextSetting;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.UnaryOperator;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Resolves the getValue, getValueOut and getInputResolution functions in setting expressions to
 * numbers. Most failures are logged or turned into 0 rather than thrown.
 */
public class GtmExpressions
{
  /**
   * Regex pattern for finding another variable/parameter value in expression
   */
  public static final Pattern GET_DEPENDENCY_EXPR_REGEX           = Pattern.compile("(getValue|getValueOut)\\((.+?)\\)", Pattern.DOTALL);

  /**
   * Regex pattern for searching the GTM clock frequency
   */
  public static final Pattern GET_INPUT_RESOLUTION_EXPR_REGEX     = Pattern.compile("(getInputResolution)\\((.*)\\)", Pattern.MULTILINE);

  /**
   * Regex pattern for searching for a numeric value in a string
   */
  public static final Pattern NUMBER_REGEX                        = Pattern.compile(".*\\d.*");

  /**
   * Regex pattern for finding value and optionally applying an operation to it.
   */
  public static final Pattern GET_VALUE_EXPR_REGEX                = Pattern.compile("((getValue)\\((.*)\\))(>>|<<|&|\\|)?(.*[0-9])?", Pattern.MULTILINE);

  /**
   * Regex pattern for finding only single value
   */
  public static final Pattern GET_VALUE_SHORT_EXPR_REGEX          = Pattern.compile("((getValue)\\(([^\\)]*)\\))", Pattern.MULTILINE);

  /**
   * Pattern for obtaining specific channel information from a parameter name.
   */
  public static final Pattern GET_CHANNEL_INFO                    = Pattern.compile("^([a-z]{1,4})(\\d{1,2})?.*?[^_0-9]*(\\d{1,2})");

  /**
   * Regular expression for simple mathematical operations.
   */
  public static final String  MATH_OPERATIONS_REGEX               = "[-+*/\\[\\]]";

  /**
   * Regular expression pattern for finding functions' parameter in value expression.
   */
  public static final String  GET_FUNCTION_PARTIAL_REGEX          = "\\s*\\(\\s*([^)]+)\\s*\\)";

  private static final Logger LOGGER                              = LogManager.getLogger(GtmExpressions.class);

  /**
   * A reference to the javascript engine
   */
  private static ScriptEngine scriptEngine = JavaScriptHelper.createJavascriptEngine();

  /**
   * Get the value represented in the provided expression value.
   *
   * @param selectedMcu      the current selected mcu.
   * @param expression       the expression to be evaluated.
   *
   * @return the long representation of the value determined from the expression.
   */
  public static long getLongValueFromExpression(IGtmMcu selectedMcu, String expression)
  {
    // Stays 0 when nothing matches or the id names no known setting.
    long value = 0;

    // Parse the provided value expression for finding the searched resource.
    Matcher valueMatcher = GET_VALUE_EXPR_REGEX.matcher(expression);
    // The pattern always has five groups, so the count check fails only if the pattern changes.
    // For example, "getValue(x)>>4" gives id "x" in group 3, ">>" in group 4 and "4" in group 5.
    if (valueMatcher.find() && valueMatcher.groupCount() == 5)
    {
      // Obtain the referenced component id, then the optional operator and its right operand.
      String componentId = valueMatcher.group(3);

      if (componentId != null)
      {
        ABaseUIComponentSetting componentSetting = GtmUtils.getUIComponentSettingById(selectedMcu, componentId);
        if (componentSetting != null)
        {
          String operator = valueMatcher.group(4);
          String rightOperand = valueMatcher.group(5);

          if (operator == null || rightOperand == null)
          {
            // An operator with no trailing digit, as in "getValue(x)>>", leaves group 5 null and
            // yields the plain value.
            value = componentSetting.getValueToWrite();
          }
          else
          {
            switch (operator)
            {
            case ">>":
              // Long.decode reads "0x" or "#" as hex and a leading 0 as octal, so ">>010" shifts
              // by 8. An unparsable operand throws NumberFormatException out of this method.
              value = componentSetting.getValueToWrite() >> Long.decode(rightOperand);
              break;

            case "<<":
              value = componentSetting.getValueToWrite() << Long.decode(rightOperand);
              break;

            case "&":
              value = componentSetting.getValueToWrite() & Long.decode(rightOperand);
              break;

            case "|":
              value = componentSetting.getValueToWrite() | Long.decode(rightOperand);
              break;

            default:
              // Group 4 can only hold the four operators above, so this branch runs only if the
              // pattern gains another alternative.
              value = componentSetting.getValueToWrite();
              break;
            }
          }
        }
      }
    }

    return value;
  }

  /**
   * Get the constraint value of represented in the provided expression value.
   *
   * @param selectedMcu      the current selected mcu.
   * @param valueExpr       the expression to be evaluated.
   *
   * @return the constraint value as a number.
   */
  public static long getConstraintValueFromExpression(IGtmMcu selectedMcu, String valueExpr) {
    // All users of the shared engine lock on it, so no two evaluations run on it at once.
    synchronized (scriptEngine) {
      long value = 0L;
      Matcher valueMatcher = GET_VALUE_EXPR_REGEX.matcher(valueExpr);

      // Any getValue(...) in the expression sends it to getLongValueFromExpression, so the engine
      // never evaluates it and only the four shift and bitwise operators are applied.
      if (valueMatcher.find() && valueMatcher.groupCount() > 0) {
        return getLongValueFromExpression(selectedMcu, valueExpr);
      }

      try
      {
        String valueResult = String.valueOf(scriptEngine.eval(valueExpr));
        if(NumberFormatValidator.isValidDecimal(valueResult))
        {
          // A fractional result makes parseLong throw, and the catch below then leaves 0.
          value = Long.parseLong(valueResult);
        }
      }
      catch (ScriptException | NumberFormatException e)
      {
        // Script and number errors are only logged, and the caller receives 0.
        LOGGER.log(Level.SEVERE, e.getMessage());
      }
      return value;
    }
  }

  /**
   * Get the value represented in the provided expression value.
   *
   * @param selectedMcu
   *          the current selected mcu.
   * @param expression
   *          the expression to be evaluated.
   *
   * @return the double representation of the value determined from the expression.
   */
  public static double getDoubleValueFromExpression(IGtmMcu selectedMcu, String expression)
  {
    double value = 0;

    // Parse the provided value expression for finding the searched resource.
    Matcher valueMatcher = GET_VALUE_EXPR_REGEX.matcher(expression);
    if(valueMatcher.find() && valueMatcher.groupCount() >= 3)
    {
      // Obtain the searched resource unique identification.
      String componentId = valueMatcher.group(3);
      if (componentId != null)
      {
        ABaseUIComponentSetting componentSetting = GtmUtils.getUIComponentSettingById(selectedMcu, componentId);

        // Text settings hold their value as text; other settings provide the value to be written.
        if (componentSetting instanceof TextSetting)
        {
          // Hex text such as "0x10" gives 16.0. Other non-empty text must parse as a double or
          // NumberFormatException escapes. Empty text and an unknown id leave 0.
          if (NumberFormatValidator.isValidHexadecimal(componentSetting.getCurrentValue()))
          {
            value = Long.decode(componentSetting.getCurrentValue()).doubleValue();
          }
          else if (!componentSetting.getCurrentValue().isEmpty())
          {
            value = Double.parseDouble(componentSetting.getCurrentValue());
          }
        }
        else if (componentSetting != null)
        {
          value = Long.decode(String.valueOf(componentSetting.getValueToWrite())).doubleValue();
        }
      }
    }

    return value;
  }


  /**
   * Get the value represented as String in the provided expression value.
   *
   * @param selectedMcu
   *          the current selected mcu.
   * @param componentSetting 
   *          expression of the item to be evaluated.
   *
   * @return the String representation of the value determined from the expression.
   */
  @Deprecated
  public static String getStringValueFromExpression(IGtmMcu selectedMcu, ABaseUIComponentSetting componentSetting)
  {
    String valueInStringFormat = "0";
    // Obtain the expression and parse it to determine all the registers/parameters required for performing the calculations
    String expression = componentSetting.getValueExpression();
    // Split the expression in the corresponding components: parameters, numbers, operators, etc.
    String[] expressionComponents = expression.split("[\\-\\+\\*\\/\\[\\]]");

    // The list of expression components and their current representative values represented as a Map object.
    CustomMap<String,Double> expressionComponentsValues = new CustomMap<>();

    // Use a new object for formatting only double expression, in order to display the value with maximum 2 decimals.
    DecimalFormat numberFormat = new DecimalFormat("#.00");

    double currentValue = 0;


    // Traverse all the expression components and determine the numerical ones used directly and the others which are parameters.
    for (int i = 0; i < expressionComponents.length; i++)
    {
      String expressionComponent =  expressionComponents[i];

      // Empty and numeric pieces stay literal in the expression and get no entry.
      if (!expressionComponent.isEmpty() && !NumberFormatValidator.isValidNumerical(expressionComponent))
      {
        // Search for the frequency, i.e. resolution, of the GTM input module clock
        Matcher valueMatcher = GET_INPUT_RESOLUTION_EXPR_REGEX.matcher(expressionComponent);

        if (valueMatcher.find() && valueMatcher.groupCount() == 2)
        {
          String parameterId = valueMatcher.group(2);

          if (parameterId != null)
          {
            switch(parameterId)
            {
            case GtmXmlConstants.RESOLUTION_PARAMETER_IN_FREQUENCY:
              // Get the GTM input frequency value
              currentValue = GtmUtils.getGtmInputClockFreq();
              break;

            case GtmXmlConstants.RESOLUTION_PARAMETER_IN_PERIOD:
              // Get the GTM input period by converting its frequency to time.
              currentValue = UctUtils.getFreqToTimeConversion(GtmUtils.getGtmInputClockFreq(), TimeUnit.NANO_SECOND);
              break;

            default:
              currentValue = 0;
              break;
            }
          }
          // Entries are keyed by the piece's own text, so a repeated piece is resolved once and
          // replaced everywhere.
          expressionComponentsValues.put(expressionComponent, currentValue);
        }
        else
        {
          // Get the value from the parameter or register relevant to this expression.
          if(!componentSetting.isDisabled() && componentSetting.isVisible())
          {
            currentValue = getDoubleValueFromExpression(selectedMcu, expressionComponent);
          }
          else
          {
            currentValue = 0;
          }
          expressionComponentsValues.put(expressionComponent, currentValue);
        }
      }
    }

    // With a single piece nothing is evaluated and currentValue keeps that piece's value, so
    // "getValue(a)" yields a's value directly.
    if (expressionComponents.length > 1)
    {
      String numericalExpression = expression;

      // For each parameter/register being part of the expression, replace it with the locally determined value.
      for(Map.Entry<String, Double> expressionComponentVal:expressionComponentsValues.entrySet())
      {
        // This is plain text replacement: "getValue(a)*2" with a = 3 becomes "3.0*2".
        numericalExpression = numericalExpression.replace(expressionComponentVal.getKey(), Double.toString(expressionComponentVal.getValue()));
      }

      // A fresh engine is created per call, separate from the shared one, so no lock is taken. If
      // no "JavaScript" engine is registered, currentValue keeps the last piece's value.
      ScriptEngineManager mgr = new ScriptEngineManager();
      ScriptEngine engine = mgr.getEngineByName("JavaScript");

      if(engine!= null)
      {
        try
        {
          // Evaluate the numerical expression using the local engine.
          currentValue =  Double.parseDouble(engine.eval(numericalExpression).toString());

          // Division by zero yields an infinity, which is shown as 0.
          if (currentValue == Double.POSITIVE_INFINITY || currentValue == Double.NEGATIVE_INFINITY)
          {
            currentValue = 0;
          }
        }
        catch (ScriptException |NumberFormatException |ArithmeticException e)
        {
          currentValue = 0;
          LOGGER.log(Level.SEVERE, e.getMessage());
        }
      }
    }

    // Set the formatted current value for this component.
    componentSetting.setCurrentValue(UtilsText.safeString(numberFormat.format(currentValue)));

    // Reparses the stored text with the same format, so the scaled value uses the two-decimal rounding.
    double roundedValue = currentValue;
    try
    {
      roundedValue = numberFormat.parse(componentSetting.getCurrentValue()).doubleValue();
    }
    catch (ParseException e)
    {
      LOGGER.log(Level.SEVERE, e.getMessage());
    }

    // The value displayed for this is expected to be something scaled as Hz rather than an "unreadable" number.
    if (componentSetting.getId().contains(GtmXmlConstants.FREQUENCY))
    {
      valueInStringFormat = UctUtils.getFreqAutoScaleConversion(roundedValue);
    }
    else if (componentSetting.getId().contains(GtmXmlConstants.PERIOD))
    {
      valueInStringFormat = UctUtils.getPeriodAutoScaleConversion(roundedValue);
    }

    return valueInStringFormat;
  }

  /**
   * Resolves an input expression containing getValue functions.
   *
   * @param selectedMcu      the current selected mcu.
   * @param componentId      the component ID
   *
   * @return the String representation of the value determined from the expression.
   */
  private static String resolveGetValueExpr(IGtmMcu selectedMcu, String componentId)
  {
    ABaseUIComponentSetting refComponentSetting = GtmUtils.getUIComponentSettingById(selectedMcu, componentId);

    if (refComponentSetting instanceof TextSetting)
    {
      if (NumberFormatValidator.isValidHexadecimal(refComponentSetting.getCurrentValue()))
      {
        // Hex text is turned into decimal digits so the script engine gets a plain number, e.g.
        // "0x1F" becomes "31".
        return Long.decode(refComponentSetting.getCurrentValue()).toString();
      }
      else if (!refComponentSetting.getCurrentValue().isEmpty())
      {
        // Non-hex text is inserted into the expression verbatim.
        return refComponentSetting.getCurrentValue();
      }
    }
    else if (refComponentSetting != null)
    {
      return Long.decode(String.valueOf(refComponentSetting.getValueToWrite())).toString();
    }

    // Reached for an unknown id and for a text setting with empty text.
    return  "0";
  }

  /**
   * Resolves an input expression containing getValueOut functions.
   *
   * @param selectedMcu    the current selected mcu.
   * @param componentId      the component ID
   *
   * @return the String representation of the value determined from the expression.
   */
  private static String resolveGetValueOutExpr(IGtmMcu selectedMcu, String componentId)
  {
    ABaseUIComponentSetting refComponentSetting = GtmUtils.getUIComponentSettingById(selectedMcu, componentId);

    // Only GtmTextSetting carries an output value. Any other setting, an unknown id or empty
    // output text gives "0".
    if (refComponentSetting instanceof GtmTextSetting)
    {
      GtmTextSetting refGtmComponentSetting = (GtmTextSetting)refComponentSetting;

      if (NumberFormatValidator.isValidHexadecimal(refGtmComponentSetting.getCurrentValueOut()))
      {
        return Long.decode(refGtmComponentSetting.getCurrentValueOut()).toString();
      }
      else if (!refGtmComponentSetting.getCurrentValueOut().isEmpty())
      {
        return refGtmComponentSetting.getCurrentValueOut();
      }
    }

    return  "0";
  }

  /**
   * Resolves an input expression containing getInputResolution functions.
   *
   * @param resolutionParamType    the type of resolution to be obtained
   *
   * @return the String representation of the value determined from the expression.
   */
  private static String resolveGetInputResolutionExpr(String resolutionParamType)
  {
    double currentValue = 0;

    // Only the two resolution names are recognised, and a blank or other argument gives "0.0".
    if(!resolutionParamType.isBlank())
    {
      switch(resolutionParamType)
      {
      case GtmXmlConstants.RESOLUTION_PARAMETER_IN_FREQUENCY:
        // Get the GTM input frequency value
        currentValue = GtmUtils.getGtmInputClockFreq();
        break;

      case GtmXmlConstants.RESOLUTION_PARAMETER_IN_PERIOD:
        // Get the GTM input period by converting its frequency to time.
        currentValue = UctUtils.getFreqToTimeConversion(GtmUtils.getGtmInputClockFreq(), TimeUnit.NANO_SECOND);
        break;

      default:
        currentValue = 0;
        break;
      }
    }

    String valueInStringFormat = Double.toString(currentValue);

    return valueInStringFormat != null ? valueInStringFormat : "0";
  }

  /**
   * Evaluates functions in an expression and returns the new expression with the resolved string representation of value instead of the expression.
   *
   * @param selectedMcu    the current selected mcu.
   * @param expression     the expression string in which to evaluate functions
   *
   * @return the String representation of the expression with all the functions resolved.
   */
  public static String processFunctions(IGtmMcu selectedMcu, String expression)
  {
    // HashMap iteration order is unspecified, so the three functions are resolved in no fixed
    // order, and each pass rewrites the whole expression. "getValue" followed by "(" does not
    // match inside "getValueOut(", so the passes do not overlap.
    Map<String, Object> parseExpressionFunctions = new HashMap<>();

    parseExpressionFunctions.put(GtmConstants.GET_VALUE, (BiFunction<IGtmMcu, String, String>)GtmExpressions::resolveGetValueExpr);
    parseExpressionFunctions.put(GtmConstants.GET_INPUT_RESOLUTION, (UnaryOperator<String>)GtmExpressions::resolveGetInputResolutionExpr);
    parseExpressionFunctions.put(GtmConstants.GET_VALUE_OUT, (BiFunction<IGtmMcu, String, String>)GtmExpressions::resolveGetValueOutExpr);

    for(Map.Entry<String, Object> expressionFunction: parseExpressionFunctions.entrySet())
    {
      // Function names are used as regex text and hold no metacharacters. The argument cannot
      // contain ")", and trailing spaces before it stay in the argument: "getValue( a )" passes "a
      // ".
      Pattern pattern = Pattern.compile(expressionFunction.getKey() + GET_FUNCTION_PARTIAL_REGEX);
      Matcher matcher = pattern.matcher(expression);
      StringBuffer sb = new StringBuffer();

      while (matcher.find())
      {
        String componentId = matcher.group(1);
        Object fn = expressionFunction.getValue();

        if(componentId!=null)
        {

          // UnaryOperator entries get only the argument, while BiFunction entries also get the
          // MCU.
          if(fn instanceof UnaryOperator)
          {
            @SuppressWarnings("rawtypes")
            UnaryOperator function = (UnaryOperator)fn;
            // appendReplacement treats "$" and "\" in the replacement text as group references and
            // escapes.
            matcher.appendReplacement(sb, (String)function.apply(componentId));
          }
          else if (fn instanceof BiFunction)
          {
            @SuppressWarnings("rawtypes")
            BiFunction biFunction = (BiFunction)fn;
            matcher.appendReplacement(sb, (String)biFunction.apply(selectedMcu, componentId));
          }
        }
      }
      // Copies the text after the last match, so with no match the expression passes through
      // unchanged.
      matcher.appendTail(sb);
      // Transform the input string by replacing the matched functions by their relevant evaluated string
      expression = sb.toString();
    }

    return expression;
  }

  /**
   * Returns the result of an expression. If the expression is not valid, it default to zero.
   *
   * @param selectedMcu       the current selected mcu
   * @param expression        expression of the item to be evaluated.
   * @return the double value determined from the expression.
   */
  public static double getDoubleExpressionResult(IGtmMcu selectedMcu, String expression)
  {
    // The lock also covers processFunctions, so resolution and evaluation run as one step per
    // caller.
    synchronized (scriptEngine) {
      double expressionValue = 0;

      if(!expression.isBlank())
      {
        // For example, "getValue(a)/2" with a holding "0x10" becomes "16/2" before evaluation.
        String numericalExpression = processFunctions(selectedMcu, expression);

        try
        {
          // Use Java ScriptEngine to evaluate numerical expression
          Object resultObject = scriptEngine.eval(numericalExpression);

          // A null result leaves 0.
          if(resultObject!=null)
          {
            // A non-numeric result such as "true" throws NumberFormatException and is caught below
            // as 0.
            expressionValue = Double.parseDouble(resultObject.toString());

            // Overriding Infinity and NaN results
            if (expressionValue == Double.POSITIVE_INFINITY || expressionValue == Double.NEGATIVE_INFINITY || Double.isNaN(expressionValue))
            {
              expressionValue = 0;
            }
          }
        }
        catch (ScriptException |NumberFormatException |ArithmeticException e)
        {
          expressionValue = 0;
          LOGGER.log(Level.SEVERE, e.getMessage());
        }
      }

      return expressionValue;
    }
  }

  /**
   * Evaluates value expression and converts the result to String depending on its current value and the name of the component.
   *
   * @param selectedMcu       the selected MCU.
   * @param componentSetting  the GtmTextSetting object.
   *
   * @return the String representation of the expression value.
   */
  public static String evaluateValueExpr(IGtmMcu selectedMcu, GtmTextSetting componentSetting)
  {
    String valueInStringFormat = "0";
    double currentValue = 0;

    // Use a new object for formatting only double expression, in order to display the value with maximum 2 decimals.
    DecimalFormat numberFormat = new DecimalFormat("#.00");

    // Obtain the expression and parse it to determine all the registers/parameters required for performing the calculations
    String expression = componentSetting.getValueExpression();

    // Get the value from the parameter or register relevant to this expression.
    if(!componentSetting.isDisabled() && componentSetting.isVisible())
    {
      currentValue = getDoubleExpressionResult(selectedMcu, expression);
    }

    // Set the formatted current value for this component.
    componentSetting.setCurrentValue(UtilsText.safeString(numberFormat.format(currentValue)));

    // The value displayed for this is expected to be something scaled as Hz rather than an "unreadable" number.
    if (componentSetting.getId().contains(GtmXmlConstants.FREQUENCY))
    {
      valueInStringFormat = UctUtils.getFreqAutoScaleConversion(currentValue);
    }
    else if (componentSetting.getId().contains(GtmXmlConstants.PERIOD))
    {
      valueInStringFormat = UctUtils.getPeriodAutoScaleConversion(currentValue);
    }

    return valueInStringFormat;
  }

  /**
   * Evaluates value OUT expressions and converts the result to String depending on its current value and the name of the component.
   *
   * @param selectedMcu       the selected MCU.
   * @param componentSetting  the GtmTextSetting object.
   *
   * @return the String representation of the expressions' value.
   */
  public static String evaluateValueExprOut(IGtmMcu selectedMcu, GtmTextSetting componentSetting)
  {
    String valueInStringFormat = "0";
    double currentValue = 0;

    // Use a new object for formatting only double expression, in order to display the value with maximum 2 decimals.
    DecimalFormat numberFormat = new DecimalFormat("#.00");

    // Obtain the expression and parse it to determine all the registers/parameters required for performing the calculations
    String expression = componentSetting.getValueExpressionOut();

    // Get the value from the parameter or register relevant to this expression.
    if(!componentSetting.isDisabled() && componentSetting.isVisible())
    {
      // This is the same gate as in evaluateValueExpr, so disabled or hidden components show an
      // output of 0.
      currentValue = getDoubleExpressionResult(selectedMcu, expression);
    }

    // Set the formatted current output value for this component.
    componentSetting.setCurrentValueOut(UtilsText.safeString(numberFormat.format(currentValue)));

    // The value displayed for this is expected to be something scaled as Hz rather than an "unreadable" number.
    if (componentSetting.getId().contains(GtmXmlConstants.FREQUENCY))
    {
      valueInStringFormat = UctUtils.getFreqAutoScaleConversion(currentValue);
    }
    else if (componentSetting.getId().contains(GtmXmlConstants.PERIOD))
    {
      valueInStringFormat = UctUtils.getPeriodAutoScaleConversion(currentValue);
    }

    return valueInStringFormat;
  }

  /**
   * Checks whether the value expression of the component references the GTM input frequency or period.
   *
   * @param selectedMcu       the selected MCU.
   * @param componentSetting  the component whose value expression is checked.
   *
   * @return true if the GTM input resolution is used in the expression.
   */
  public static boolean hasGtmInputResolutionInExpression(IGtmMcu selectedMcu, ABaseUIComponentSetting componentSetting)
  {
    // Obtain the expression and parse it to determine all the registers/parameters required for performing the calculations
    String expression = componentSetting.getValueExpression();
    // Split the expression in the corresponding components: parameters, numbers, operators, etc.
    String[] expressionComponents = expression.split("[\\-\\+\\*\\/\\[\\]]");

    // Traverse all the expression components and determine the numerical ones used directly and the others which are parameters.
    for (int i = 0; i < expressionComponents.length; i++)
    {
      String expressionComponent =  expressionComponents[i];

      if (!expressionComponent.isEmpty() && !NumberFormatValidator.isValidNumerical(expressionComponent))
      {
        // Search for the frequency, i.e. resolution, of the GTM input module clock
        Matcher valueMatcher = GET_INPUT_RESOLUTION_EXPR_REGEX.matcher(expressionComponent);

        // Group 2 runs to the last ")" in the piece, so the argument must equal a resolution name
        // exactly, with no spaces. The names use underscores, so the split above leaves them
        // intact.
        if (valueMatcher.find() && valueMatcher.groupCount() == 2)
        {
          String parameterId = valueMatcher.group(2);

          if (parameterId != null && (parameterId.equals(GtmXmlConstants.RESOLUTION_PARAMETER_IN_FREQUENCY) || parameterId.equals(GtmXmlConstants.RESOLUTION_PARAMETER_IN_PERIOD)))
          {
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * Collects the component ids referenced by getValue and getValueOut functions in the provided expression.
   *
   * @param expression the expression in which components ids are searched
   *
   * @return the dependency tags as a list of string
   */
  public static ArrayList<String> getDependenciesFromExpression(String expression)
  {
    ArrayList<String> dependencyTags = new ArrayList<>();

    Matcher matcher = GET_DEPENDENCY_EXPR_REGEX.matcher(expression);

    // The lazy group stops at the first ")", and DOTALL lets an argument span lines. Duplicates
    // keep their order: "getValue(a)+getValueOut(b)+getValue(a)" gives [a, b, a].
    while (matcher.find())
    {
      String matchedDependency = matcher.group(2);

      if(matchedDependency!=null)
      {
        dependencyTags.add(matchedDependency);
      }
    }
    return dependencyTags;
  }
}
