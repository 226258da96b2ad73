package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.text.MessageFormat;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

/**
 * Basic selection listener to support "selection" event over Links that can be SWT links or RWT links. Please note that the
 * Link control can trigger selection events whenever a link is clicked or with TAB/ENTER.
 * 
 * 
 */
public class LinkSelectionAdapter extends SelectionAdapter {

    public static final @NonNull String TARGET_TOP = "_top"; //$NON-NLS-1$
    public static final @NonNull String TARGET_BLANK = "_blank"; //$NON-NLS-1$

    @Override
    public void widgetSelected(SelectionEvent e) {
        // Null or empty text only trips the assertion, which is checked only when assertions are
        // enabled; otherwise the selection is silently ignored.
        if ((e.text != null && !e.text.isEmpty())) {

            // Only lowercase "http:" and "https:" prefixes count as web links. "HTTP:", mailto and
            // plain paths all go to openFileInExternalApp.
            if (e.text.startsWith("http:") || e.text.startsWith("https:")) { //$NON-NLS-1$ //$NON-NLS-2$
                SWTFactoryProxy.INSTANCE.openUrlInExternalBrowser(UtilsText.safeString(e.text));
            } else {
                SWTFactoryProxy.INSTANCE.openFileInExternalApp(UtilsText.safeString(e.text));
            }
        } else {
            assert false : "link is empty"; //$NON-NLS-1$
        }
    }

    public static void installHandler(@NonNull Link link) {
        link.addSelectionListener(new LinkSelectionAdapter());
    }

    public static void setSimpleHrefText(@NonNull Link control, @NonNull String httpLink, @Nullable String linkText) {
        // When linkText is null the URL itself is shown, so the link always has visible text.
        control.setText(MessageFormat.format("<a href=\"{0}\">{1}</a>", //$NON-NLS-1$
                new Object[] { httpLink, linkText != null ? linkText : httpLink }));
    }

    public static void setSimpleHrefTextWithTarget(@NonNull Label control, @NonNull String httpLink, @Nullable String linkText, @Nullable String target) {
        // A null target falls back to TARGET_TOP. Arguments are inserted as given, in the order
        // href, text, target.
        control.setText(MessageFormat.format("<a href=\"{0}\" target=\"{2}\">{1}</a>", //$NON-NLS-1$
                new Object[] { httpLink, linkText != null ? linkText : httpLink, target!=null?target:TARGET_TOP }));
    }
}
