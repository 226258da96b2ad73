/*
 * Holds one conditional rule for a UI component, read from XML attributes: the component id, the
 * state to apply, a condition expression and an optional value to write. Getters expose the
 * condition either as text or split into OR and AND terms by UctUtils.
 * existsOrConditionWithFieldId walks those terms to tell whether a given field takes part in the
 * condition.
 */
package com.ralvelor.swtools.common.uct.xml.settings;

import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.utils.UctXmlSettingsUtils;

import java.util.List;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;

public class AComponentStateSetting
{

    @Attribute(name = "id", required = true)
    private String id;

    @Attribute(name = "state", required = true)
    private boolean state;

    // expression with condition
    @Attribute(name = "condition", required = true)
    private String condition;

    @Attribute(name = "value_to_write", required = false)
    private String valueToWrite;

    public AComponentStateSetting(String id, boolean state, String condition, String valueToWrite)
    {
        super();
        this.state = false;
        this.id = id;
        this.state = state;
        this.condition = condition;
        this.valueToWrite = valueToWrite;
    }

    /**
     * Leaves every string empty rather than null, as the package's non-null default expects, until
     * the XML attributes are filled in.
     */
    public AComponentStateSetting()
    {
        super();
        this.id = "";
        this.state = false;
        this.condition = "";
        this.valueToWrite = "";
    }

    public String getId()
    {
        return id;
    }

    public boolean getState()
    {
        return state;
    }

    public String getCondition()
    {
        return condition;
    }

    /**
     * The conversion of the stored text to a number is left to UctUtils; getValueToWriteAsString
     * gives the raw text.
     */
    public long getValueToWrite()
    {
        return UctUtils.getLongValueFromString(valueToWrite);
    }

    public List<String> getAllOrConditions()
    {
        return UctUtils.getAllOrConditions(condition);
    }

    public List<String> getAllAndConditions()
    {
        return UctUtils.getAllAndConditions(condition);
    }

    public String getValueToWriteAsString()
    {
        return valueToWrite;
    }

    /**
     * return true if there is @condFieldId in collection of OR conditions otherwise return false
     * 
     * @param condFieldId
     *            id of condition field
     */
    public boolean existsOrConditionWithFieldId(String condFieldId)
    {
        // Scans each OR term and returns true at the first one that names the field.
        for (String conditionLoc : this.getAllOrConditions())
        {
            Matcher parenthesisGroupMatcher = UctUtils.PARENTHESIS_GROUP_REGEX.matcher(conditionLoc);
            // groupCount is fixed by the pattern, so this branch really depends on whether a
            // parenthesised group is found. The group's inner text is then split into AND terms,
            // and each term is checked.
            if (parenthesisGroupMatcher.find() && parenthesisGroupMatcher.groupCount() == 1)
            {
                String exprString = parenthesisGroupMatcher.group(1);
                if (exprString != null)
                {
                    List<String> allAndConditions = UctUtils.getAllAndConditions(exprString);
                    for (String andCondition : allAndConditions)
                    {
                        String fieldId = UctXmlSettingsUtils.getConditionField(andCondition);
                        if (fieldId != null && fieldId.equals(condFieldId))
                        {
                            return true;
                        }
                    }
                }
            }
            else
            {
                // A term without a parenthesised group is treated as a single condition; a null
                // field id never matches.
                String fieldId = UctXmlSettingsUtils.getConditionField(conditionLoc);
                if (fieldId != null && fieldId.equals(condFieldId))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
