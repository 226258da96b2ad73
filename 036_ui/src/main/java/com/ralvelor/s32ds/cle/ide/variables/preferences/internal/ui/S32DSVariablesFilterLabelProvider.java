/*
 * Joins the texts of several label providers into one string, dropping nulls, so a pattern filter
 * matches against every column at once; for example, name "A" and value "B" give "AB".
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;

class S32DSVariablesFilterLabelProvider extends LabelProvider {

    private final ILabelProvider[] providers;

    public S32DSVariablesFilterLabelProvider(ILabelProvider... providers) {
        this.providers = providers;
    }

    @Override
    public String getText(Object element) {
        return String.join("", Arrays.stream(providers).map(p -> p.getText(element)).filter(Objects::nonNull).collect(Collectors.toList()));
    }

}
