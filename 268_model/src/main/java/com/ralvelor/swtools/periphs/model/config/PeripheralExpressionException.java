/*
 * Extends the library expression exception so that it records the peripheral child contexts in
 * which an expression failed, and every constructor lowers the severity to warning. Callers add
 * contexts in order through addChildContext. getLoggableMessage then builds a report from the
 * inherited description and stack parts, the first child context's component id, and all child
 * contexts. Finally it expands the first $this in that report with the current setting value.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ExpressionException with added support for identifying label of the component (set of components) in which expression error occurred
 * 
 *
 */
public class PeripheralExpressionException extends ExpressionException {
    
    private static final long serialVersionUID = 1L;
    private static final String DOLLAR_THIS = "$this";

    /**
     * The list is mutable and is returned as-is, so callers may change it. The first entry added
     * is the one used to name the component.
     */
    private List<ChildContext> childContexts = new LinkedList<>();
    
    public PeripheralExpressionException(Class<?> originatorClass) {
        super(originatorClass);
        setSeverity(Level.WARNING);
    }

    public PeripheralExpressionException(String description, Class<?> originatorClass) {
        super(description, originatorClass);
        setSeverity(Level.WARNING);
    }

    public PeripheralExpressionException(Throwable innerException, Class<?> originatorClass) {
        super(innerException, originatorClass);
        setSeverity(Level.WARNING);
    }

    public PeripheralExpressionException(String description, Throwable innerException, Class<?> originatorClass) {
        super(description, innerException, originatorClass);
        setSeverity(Level.WARNING);
    }
    
    public boolean addChildContext(ChildContext childContext) {
    	return childContexts.add(childContext);
    }
    
    public List<ChildContext> getChildContexts() {
    	return childContexts;
    }

    /**
     * Replaces $this with current value of processed setting
     * 
     * @param messageBefore
     * @return
     */
    public String replaceDollarThisWithCurrentValue(String messageBefore) {
    	// Uses the inherited contexts, not childContexts. Only the first $this is expanded, and
    	// quoting keeps special characters literal. For example, with a value of 5, "bad $this in
    	// $this" becomes "bad $this: 5 in $this".
    	if(getContexts().size() > 0) {
    		return messageBefore.replaceFirst(Pattern.quote(DOLLAR_THIS), Matcher.quoteReplacement(new StringBuilder(DOLLAR_THIS).append(": "). append(getContexts().get(0).getSettingValue(DOLLAR_THIS)).toString()));
    	}
		return messageBefore;
    }
    
    public @NonNull String getLoggableMessage() {
    
        final StringBuilder buffer = new StringBuilder();
        addCommonDescriptionPart(buffer);

        buffer.append("Component");
        buffer.append(": ");
        String componentName = "Unknown";
        // With no child contexts, or a first context without a component config, the name stays
        // "Unknown".
        if (getChildContexts().size() > 0) {
            ComponentInstanceConfig componentInstanceConfig = getChildContexts().get(0).getComponentInstanceConfig();
            if (componentInstanceConfig != null) {
                componentName = componentInstanceConfig.getComponentId();
            }
        }
        buffer.append(componentName);
        buffer.append("\n");
        
        addCommonStackPart(buffer);

        buffer.append("Child contexts");
        buffer.append(": ");
        buffer.append("\n");
        buffer.append(UtilsText.join(getChildContexts(), "\n\n"));
        
        addCommonFooter(buffer);

        // The $this substitution runs on the already sanitised text.
        final String message = UtilsText.safeString(buffer.toString());
        return replaceDollarThisWithCurrentValue(message);
    }

}
