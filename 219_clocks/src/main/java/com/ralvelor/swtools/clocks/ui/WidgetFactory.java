/*
 * Static helpers that build SWT containers and labels from a fixed layout recipe, plus setters
 * that copy one pixel value into several layout fields at once. The createComposite overloads all
 * end in the six-argument version, each one filling in a single default: margins on, one column,
 * and FILL alignment on both axes. Every composite and sash created here asks its parent for extra
 * space in both directions, so the parent is expected to use a GridLayout. Both title variants go
 * through one builder that can set a background and then makes the font bold.
 */
package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class WidgetFactory {

    /**
     * Columns are not forced to equal width. The margin flags can only remove margins, so passing
     * true keeps GridLayout's own default margins.
     */
    public static @NonNull Composite createComposite(@NonNull final Composite parent,
            final int horizontalAlignment, final int verticalAlignment, final int columns,
            final boolean marginHorizontal, final boolean marginVertical) {
        final Composite composite = new Composite(parent, SWT.NULL);
        final GridLayout layout = new GridLayout(columns, false);
        // GridLayout adds marginWidth to marginLeft and marginRight, so all three are zeroed to
        // leave no horizontal gap at all.
        if (!marginHorizontal) {
            layout.marginWidth = 0;
            layout.marginRight = 0;
            layout.marginLeft = 0;
        }
        if (!marginVertical) {
            layout.marginHeight = 0;
            layout.marginBottom = 0;
            layout.marginTop = 0;
        }
        composite.setLayout(layout);
        // Both grab flags are true, so the composite takes any extra space its parent's grid
        // offers; this GridData only has an effect when the parent uses a GridLayout.
        composite.setLayoutData(new GridData(horizontalAlignment, verticalAlignment, true, true));
        return composite;
    }

    public static @NonNull Composite createComposite(@NonNull final Composite parent,
            final int horizontalAlignment, final int verticalAlignment, final int columns,
            final boolean margin) {
        // One flag drives both axes, so false gives a composite that sits flush against its parent
        // on every side.
        return createComposite(parent, horizontalAlignment, verticalAlignment, columns, margin,
                margin);
    }

    public static @NonNull Composite createComposite(@NonNull final Composite parent,
            final int horizontalAlignment, final int verticalAlignment, final int columns) {
        return createComposite(parent, horizontalAlignment, verticalAlignment, columns, true);
    }

    public static @NonNull Composite createComposite(@NonNull final Composite parent,
            final int horizontalAlignment, final int verticalAlignment, boolean margin) {
        // Leaving out the column count gives one column; for example, createComposite(p, FILL,
        // FILL) ends as createComposite(p, FILL, FILL, 1, true, true).
        return createComposite(parent, horizontalAlignment, verticalAlignment, 1, margin);
    }

    public static @NonNull Composite createComposite(@NonNull final Composite parent,
            final int horizontalAlignment, final int verticalAlignment) {
        return createComposite(parent, horizontalAlignment, verticalAlignment, 1);
    }

    public static @NonNull Composite createComposite(@NonNull final Composite parent, boolean margin) {
        return createComposite(parent, GridData.FILL, GridData.FILL, margin);
    }

    public static @NonNull Composite createComposite(@NonNull final Composite parent) {
        return createComposite(parent, GridData.FILL, GridData.FILL);
    }

    public static @NonNull SashForm createHorizontalSash(@NonNull final Composite parent) {
        final SashForm sash = new SashForm(parent, SWT.HORIZONTAL);
        sash.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        return sash;
    }

    public static @NonNull SashForm createVerticalSash(@NonNull final Composite parent) {
        final SashForm sash = new SashForm(parent, SWT.VERTICAL);
        sash.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        return sash;
    }

    /**
     * Create a title label
     */
    public static @NonNull Label createTitle(@NonNull final Composite composite,
            @NonNull final String title, @Nullable final Color backgroundColor) {
        // SWT.WRAP lets a long title break across lines when the label is narrower than its text.
        final Label label = new Label(composite, SWT.WRAP);
        label.setText(title);
        // A null color leaves the platform's default background unchanged.
        if (backgroundColor != null) {
            label.setBackground(backgroundColor);
        }
        FontFactory.changeStyle(label, SWT.BOLD);
        return label;
    }

    /**
     * creates a label meant to be used as a title
     *
     * @return the new widget
     */
    public static @NonNull Label createTitle(@NonNull final Composite composite,
            @NonNull final String title) {
        // The background is read from the shared colour registry by key, so changing that entry
        // restyles every title made through this overload.
        return createTitle(composite, title,
                ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.group_title_BG"));
    }

    /**
     * Create a title label without any background color
     */
    public static @NonNull Label createTitleNoBackgroundColor(@NonNull final Composite composite,
            @NonNull final String title) {
        return createTitle(composite, title, null);
    }

    /**
     * Only the general margins are set; marginLeft, marginTop and the other per-side values keep
     * what they had and are still added on top.
     */
    public static void setMargin(@NonNull GridLayout layout, int margin) {
        layout.marginHeight = margin;
        layout.marginWidth = margin;
    }

    public static void setSpacing(@NonNull GridLayout layout, int spacing) {
        layout.verticalSpacing = spacing;
        layout.horizontalSpacing = spacing;
    }

    public static void setMarginAndSpacing(@NonNull GridLayout layout, int value) {
        setMargin(layout, value);
        setSpacing(layout, value);
    }

    /**
     * The per-side and general margins are both set, and RowLayout adds them together, so a value
     * of 5 gives 10 pixels on each side.
     */
    public static void setMargin(@NonNull RowLayout layout, int margin) {
        layout.marginTop = margin;
        layout.marginRight = margin;
        layout.marginLeft = margin;
        layout.marginBottom = margin;
        layout.marginHeight = margin;
        layout.marginWidth = margin;
    }

    private WidgetFactory() {
        // static only
    }
}
