package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Holds a plain label and an optional label expression for a setting or item.
 */
public class UiName implements IUIName {

    public UiName(@Nullable String uiName, @Nullable String uiNameExpr) {
        super();

        this.uiName = uiName;
        // A null expression leaves uiNameExpr unset.
        if (uiNameExpr != null) {
            setUINameExprString(uiNameExpr);
        }
    }

    /**
     * @see com.ralvelor.swtools.resourcetables.model.data.setting.IUIName#getUINameExprString()
     */
    @Override
    @Attribute(name = "label_expr", required = false)
    public @Nullable String getUINameExprString() {
        return Expression.formatOutput(this.uiNameExpr, FormatOptions.DEFAULT);
    }

    /**
     * @param newName the uiNameExpr to set
     */
    @Attribute(name = "label_expr", required = false)
    private void setUINameExprString(String newName) {
        // An empty string leaves any earlier expression in place.
        if (!newName.isEmpty()) {
            this.uiNameExpr = Expression.tryCreate(newName);
        }
    }

    /**
     * @see com.ralvelor.swtools.resourcetables.model.data.setting.IUIName#getUINameString()
     */
    @Override
    public @Nullable String getUINameString() {
        return this.uiName;
    }

    /**
     * @param uiName the uiName to set
     */
    public void setUINameString(@Nullable String uiName) {
        this.uiName = uiName;
    }

    /**
     * The name of the setting which is displayed to the user (typically in
     * the UI).
     * <p>
     * The order for resolving the UI name is as follows:
     * <ol>
     * <li>UI name from attribute "label_expr"
     * <li>UI name from attribute "label"
     * <li>empty string
     * </ol>
     */
    @Override
    public String getUIName(IContext context) {
        // When both are set, the expression wins over the plain label.
        if (this.uiNameExpr != null) {
            return this.uiNameExpr.resolve(context).getString();
        } else {
            return UtilsText.safeString(this.uiName);
        }
    }

    /**
     * The plain UI name, used when no UI name expression is set.
     */
    @Attribute(name = "label", required = false)
    private @Nullable String uiName;

    /**
     * The UI name as expression
     */
    private @Nullable Expression uiNameExpr;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Objects.hashCode(this.uiName);
        result = prime * result + Objects.hashCode(this.uiNameExpr);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Subclasses never compare equal to a plain UiName, and the reverse also holds.
        if (getClass() != obj.getClass()) { // compare exact class
            return false;
        }
        UiName other = (UiName) obj;
        if (!Objects.equals(this.uiName, other.uiName)) {
            return false;
        }
        if (!Objects.equals(this.uiNameExpr, other.uiNameExpr)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "label" + "=" + UtilsText.safeString(this.getUINameString()) //$NON-NLS-1$
                + ", " //$NON-NLS-1$
                + "label_expr" + "=" + UtilsText.safeString(this.getUINameExprString()); //$NON-NLS-1$
    }

}
