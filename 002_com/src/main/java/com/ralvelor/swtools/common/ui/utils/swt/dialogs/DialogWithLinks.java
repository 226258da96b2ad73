package com.ralvelor.swtools.common.ui.utils.swt.dialogs;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.LinkSelectionAdapter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/**
 * The Class DialogWithLinks.
 */
public class DialogWithLinks extends MessageDialog {

	/** The links. */
	@Nullable
	private Map<@NonNull String, @NonNull String> links;


	private boolean useHtmlHref = false;
	
	/**
	 * Instantiates a new dialog with links.
	 *
	 * @param parent           the parent
	 * @param dialogTitle            the title
	 * @param message          the message
	 * @param links            the links
	 * @param style           the style
	 */
	public DialogWithLinks(@Nullable Shell parent, @Nullable String dialogTitle, @Nullable String message, @Nullable Map<@NonNull String, @NonNull String> links, int style) {
		// With no icon and image kind 0, the dialog shows no message image; the single OK button
		// at index 0 is also the default.
		super(parent, dialogTitle, null, // accept the default window icon
				message, 
				0,
				new String[] { JFaceResources.getString("ok") }, // ok is the only button //$NON-NLS-1$
				0); // ok is the default
		
		// Any other bits from the caller are dropped, and the kept bit is only added to the
		// default shell style, never clearing it.
		style = style & 0x10000000; // only this style bit is taken over from the caller
		
		this.setShellStyle(this.getShellStyle() | style);
		
		this.links = links;
	}
	
	
	/**
	 * Instantiates a new dialog with links.
	 *
	 * @param parent the parent
	 * @param dialogTitle the dialog title
	 * @param message the message
	 * @param links the links
	 * @param style the style
	 * @param useHtmlHref whether links are rendered as HTML markup labels when running in RAP
	 */
	public DialogWithLinks(@Nullable Shell parent, @Nullable String dialogTitle, @Nullable String message, @Nullable Map<@NonNull String, @NonNull String> links, int style, boolean useHtmlHref) {
		this(parent, dialogTitle, message, links, style);
		
		this.useHtmlHref = useHtmlHref;
	}
	

	/**
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.MessageDialog#createCustomArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createCustomArea(Composite parent) {
		
		Map<@NonNull String, @NonNull String> locLinks = this.links;
		// A null or empty map falls back to the standard area, so no empty composite is added.
		if (locLinks == null || locLinks.isEmpty()) {
			return super.createCustomArea(parent);
		}
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().applyTo(composite);

		LinkSelectionAdapter linkSelectionAdapter = new LinkSelectionAdapter();
		
		Control linkPath;
		// One widget per entry, stacked in the map's iteration order; all links share one
		// selection adapter.
		for (Map.Entry<String, String> link : locLinks.entrySet()) {
			
			if (Rap.isActive() && useHtmlHref) {
				// RAP renders markup only when the flag is set right after the widget is created
				// and before any text; the value is escaped to HTML first.
				linkPath = new Label(composite, SWT.WRAP);
				((Label)linkPath).setData("org.eclipse.rap.rwt.markupEnabled", Boolean.TRUE); //$NON-NLS-1$
				LinkSelectionAdapter.setSimpleHrefTextWithTarget((Label)linkPath, 
						UtilsText.safeString(UtilsText.text2Html(link.getValue().toString())), link.getKey(), "_top"); //$NON-NLS-1$
			}
			else {
				linkPath = new Link(composite, SWT.WRAP);
				LinkSelectionAdapter.setSimpleHrefText((Link)linkPath, link.getValue().toString(), link.getKey());
				((Link)linkPath).addSelectionListener(linkSelectionAdapter);

			}
			
		}
		return composite;
	}

}
