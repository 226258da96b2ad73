package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ExpandEvent;
import org.eclipse.swt.events.ExpandListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

/**
 * Section with a header (an expand indicator and a title) and a content composite below it. Clicking the header
 * expands or collapses the content, unless the section is {@link Status#ALWAYS_EXPANDED}. Callers fill
 * {@link #getContent()} (and set its layout); the header has a {@link GridLayout} to which further controls can be
 * added.
 */
public class ExpandableSection extends Composite {

    /**
     * Initial state of the section.
     */
    public enum Status {
        /** Content shown, can be collapsed */
        EXPANDED,
        /** Content hidden, can be expanded */
        COLLAPSED,
        /** Content always shown; the header has no expand indicator */
        ALWAYS_EXPANDED
    }

    /** Indicator of an expanded section */
    private static final String EXPANDED_INDICATOR = "\u25BC"; //$NON-NLS-1$
    /** Indicator of a collapsed section */
    private static final String COLLAPSED_INDICATOR = "\u25B6"; //$NON-NLS-1$

    /** Header with the indicator and the title */
    private final @NonNull Composite header;
    /** Expand indicator, null for a section that is always expanded */
    private final @Nullable Label indicator;
    /** Title */
    private final @NonNull Label title;
    /** Content */
    private final @NonNull Composite content;
    /** Whether the section can be collapsed */
    private final boolean collapsible;
    /** Whether the section is expanded */
    private boolean expanded;
    /** Whether the content may be shown; the content is shown when this is set and the section is expanded */
    private boolean contentVisible = true;
    /** Listeners notified when the section expands or collapses */
    private final @NonNull List<ExpandListener> expandListeners = new CopyOnWriteArrayList<>();

    /**
     * @param parent parent composite
     * @param text title of the section
     * @param status initial state
     */
    public ExpandableSection(final @NonNull Composite parent, final @NonNull String text, final @NonNull Status status) {
        this(parent, text, status, SWT.NONE);
    }

    /**
     * @param parent parent composite
     * @param text title of the section
     * @param status initial state
     * @param style style of the section composite (e.g. SWT.BORDER)
     */
    public ExpandableSection(final @NonNull Composite parent, final @NonNull String text, final @NonNull Status status,
            final int style) {
        super(parent, style);
        collapsible = status != Status.ALWAYS_EXPANDED;
        expanded = status != Status.COLLAPSED;

        final GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        setLayout(layout);

        header = new Composite(this, SWT.NONE);
        header.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        header.setLayout(new GridLayout(2, false));
        if (collapsible) {
            final Label indicatorLoc = new Label(header, SWT.NONE);
            indicatorLoc.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
            indicator = indicatorLoc;
        } else {
            indicator = null;
        }
        title = new Label(header, SWT.NONE);
        title.setText(text);
        title.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, collapsible ? 1 : 2, 1));

        content = new Composite(this, SWT.NONE);
        content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        if (collapsible) {
            final MouseAdapter toggleListener = new MouseAdapter() {
                @Override
                public void mouseUp(final MouseEvent e) {
                    if (e.button == 1) {
                        setExpanded(!expanded);
                    }
                }
            };
            header.addMouseListener(toggleListener);
            title.addMouseListener(toggleListener);
            final Label indicatorLoc = indicator;
            if (indicatorLoc != null) {
                indicatorLoc.addMouseListener(toggleListener);
            }
        }
        updateContentVisibility();
    }

    /**
     * @return the composite to fill with the content of the section
     */
    public @NonNull Composite getContent() {
        return content;
    }

    /**
     * @return the header of the section (indicator and title); controls added to it are placed after the title
     */
    public @NonNull Composite getHeader() {
        return header;
    }

    /**
     * @return the title of the section
     */
    public @NonNull String getText() {
        return title.getText();
    }

    /**
     * @param text new title of the section
     */
    public void setText(final @NonNull String text) {
        title.setText(text);
    }

    /**
     * @return whether the content is shown
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Shows or hides the content; the expand listeners are notified when the state changes. A section that is
     * always expanded stays expanded.
     * @param expand whether to show the content
     */
    public void setExpanded(final boolean expand) {
        checkWidget();
        if (!collapsible || (expanded == expand)) {
            return;
        }
        expanded = expand;
        updateContentVisibility();
        requestLayout();
        final Event event = new Event();
        event.widget = this;
        event.display = getDisplay();
        final ExpandEvent expandEvent = new ExpandEvent(event);
        for (final ExpandListener listener : expandListeners) {
            if (expand) {
                listener.itemExpanded(expandEvent);
            } else {
                listener.itemCollapsed(expandEvent);
            }
        }
    }

    /**
     * Shows or hides the content independently of the expanded state: hidden content stays hidden even when the
     * section is expanded.
     * @param visible whether the content may be shown
     */
    public void setContentVisible(final boolean visible) {
        checkWidget();
        contentVisible = visible;
        updateContentVisibility();
        requestLayout();
    }

    /**
     * @param listener listener notified when the section expands or collapses; the event's widget is this section
     */
    public void addExpandListener(final @NonNull ExpandListener listener) {
        checkWidget();
        expandListeners.add(listener);
    }

    /**
     * The background is also applied to the header (with its indicator and title).
     */
    @Override
    public void setBackground(final @Nullable Color color) {
        super.setBackground(color);
        header.setBackground(color);
        for (final Control child : header.getChildren()) {
            if (child instanceof Label) {
                child.setBackground(color);
            }
        }
    }

    /**
     * The tooltip is also shown over the header.
     */
    @Override
    public void setToolTipText(final @Nullable String string) {
        super.setToolTipText(string);
        header.setToolTipText(string);
        title.setToolTipText(string);
    }

    /**
     * Shows the indicator and the content according to the expanded state and the content visibility.
     */
    private void updateContentVisibility() {
        final Label indicatorLoc = indicator;
        if (indicatorLoc != null) {
            indicatorLoc.setText(expanded ? EXPANDED_INDICATOR : COLLAPSED_INDICATOR);
        }
        final boolean shown = expanded && contentVisible;
        final Object layoutData = content.getLayoutData();
        if (layoutData instanceof GridData) {
            ((GridData) layoutData).exclude = !shown;
        }
        content.setVisible(shown);
    }
}
