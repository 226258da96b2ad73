/*
 * Wraps an SWT Label so that text set through setText has each ampersand doubled, which SWT shows
 * as a literal ampersand instead of a mnemonic marker. getTextNonEscaped collapses the doubled
 * ampersands back into single ones.
 */
package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A label that automatically escapes (= and unescapes) ampersand (&).
 */
public class LabelAmpersand extends Label {

    /** @see org.eclipse.swt.widgets.Label#Label(org.eclipse.swt.widgets.Composite, int) */
    public LabelAmpersand(final @NonNull Composite parent, final int style) {
        super(parent, style);
    }

    @NonNull
    private final static String AMPERSAND = "&"; //$NON-NLS-1$

    @NonNull
    private final static String AMPERSAND_REPLACEMENT = "&&"; //$NON-NLS-1$

    /** @see org.eclipse.swt.widgets.Label#setText(java.lang.String) */
    @Override
    public void setText(@Nullable String string) {
        // Doubles each ampersand, so "Save & Exit" becomes "Save && Exit". Null is passed through
        // without replacing.
        super.setText(string == null ? null : string.replaceAll(AMPERSAND, AMPERSAND_REPLACEMENT));
    }

    /**
     * The empty override lets this Label subclass be constructed, since SWT's default check
     * rejects subclasses.
     */
    @Override
    protected void checkSubclass() {
        // Remove subclass check
    }

    @Nullable
    public String getTextNonEscaped() {
        // Reverses setText by turning each "&&" pair into "&": "a&b" is stored as "a&&b" and
        // returned as "a&b".
        return super.getText().replaceAll(AMPERSAND_REPLACEMENT, AMPERSAND);
    }
}
