/*
 * Shared column label providers for the variables tree, one per column, each turning a group or
 * variable into display text; only the name provider also supplies an icon. Groups get text only
 * in the name column. The other providers return null for groups, which
 * S32DSVariablesFilterLabelProvider drops, so group filtering matches on the name alone.
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class S32DSVariablesLabelProviders {

    public static final ColumnLabelProvider NAME_LABEL_PROVIDER = ColumnLabelProvider.createTextImageProvider(o -> {
        if (o instanceof S32DSVariable) {
            return wrapNull(((S32DSVariable) o).getName());
        } else if (o instanceof S32DSVariablesGroup) {
            return wrapNull(((S32DSVariablesGroup) o).getName());
        } else {
            return null;
        }
    }, o -> {
        if (o instanceof S32DSVariable) {
            // Icons come from the activator by key; variables and groups use different keys.
            return S32DSVariablesUiPreferencesActivator.getInstance().getImage("ICON_VARIABLE");
        } else if (o instanceof S32DSVariablesGroup) {
            return S32DSVariablesUiPreferencesActivator.getInstance().getImage("ICON_GROUP");
        } else {
            return null;
        }
    });

    public static final ColumnLabelProvider VALUE_LABEL_PROVIDER = ColumnLabelProvider.createTextProvider(o -> {
        if (o instanceof S32DSVariable) {
            return wrapNull(((S32DSVariable) o).getValue());
        } else {
            return null;
        }
    });

    public static final ColumnLabelProvider DESCRIPTION_LABEL_PROVIDER = ColumnLabelProvider.createTextProvider(o -> {
        if (o instanceof S32DSVariable) {
            return wrapNull(((S32DSVariable) o).getDescription());
        } else {
            return null;
        }
    });

    public static final ColumnLabelProvider CONTRIBUTED_BY_LABEL_PROVIDER = ColumnLabelProvider.createTextProvider(o -> {
        if (o instanceof S32DSVariable) {
            return wrapNull(((S32DSVariable) o).getContributor());
        } else {
            return null;
        }
    });

    /**
     * Turns null into an empty string, because SWT text widgets reject null text.
     */
    public static String wrapNull(String value) {
        return value == null ? "" : value;
    }

}
