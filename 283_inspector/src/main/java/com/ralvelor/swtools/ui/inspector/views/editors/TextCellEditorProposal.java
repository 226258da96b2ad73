/*
 * Text cell editor with auto-completion: a content proposal adapter on the editor's text widget
 * offers suggestions. Accepting one validates the text, commits it and deactivates the editor at
 * once. Listeners keep popupOpen in step with the popup, so focus moving into the popup does not
 * end the edit. A field decoration hints at the shortcut and is shown on activation.
 */
package com.ralvelor.swtools.ui.inspector.views.editors;

import java.text.MessageFormat;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener;
import org.eclipse.jface.fieldassist.IContentProposalListener2;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A text cell editor with content proposals.
 *
 */
public class TextCellEditorProposal extends TextCellEditor {
	
	/** extensions of ContentProposalAdapter who publish the popup-field **/
	static class MyContentProposalAdapter extends ContentProposalAdapter {

		public MyContentProposalAdapter(Control control, IControlContentAdapter controlContentAdapter,
				IContentProposalProvider proposalProvider, KeyStroke keyStroke, char[] autoActivationCharacters) {
			super(control, controlContentAdapter, proposalProvider, keyStroke, autoActivationCharacters);
		}

		/**
		 * These overrides add no behaviour and only delegate to the superclass.
		 */
		@Override
		public void openProposalPopup() {
			super.openProposalPopup();
		}

		@Override
		public void closeProposalPopup() {
			super.closeProposalPopup();
		}
	}
	
	private MyContentProposalAdapter contentProposalAdapter;
	
	/** One of the contentProposal window are open **/
	private boolean popupOpen = false;
	
	private ControlDecoration decoration;

	
	// Usage of content proposals
	public TextCellEditorProposal(Composite parent, IContentProposalProvider proposalProvider)
	{
		super(parent);
		// Neither a key stroke nor auto-activation characters are passed here, unlike the array
		// constructor, which binds Ctrl+Space.
		enableContentProposalAdapter(proposalProvider, null,null);
	}
	
	// Usage of simple content proposals
	public TextCellEditorProposal(Composite parent,String []proposals)
	{
		super(parent);
		
		// A null array leaves the editor without an adapter or decoration, so it acts as a plain
		// text editor. A key parse failure does the same after printing the trace, because the
		// exception is thrown before the adapter is built.
		if (proposals != null)
		{
			try {
				enableContentProposalAdapter(new SimpleContentProposalProvider(proposals),	KeyStroke.getInstance("Ctrl+Space"),	null);	 //$NON-NLS-1$
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
		
	/** Enables auto complete on this cell editor. **/
	private void enableContentProposalAdapter(IContentProposalProvider proposalProvider,KeyStroke keyStroke,char[] autoActivationCharacters) {
		
		// Create the content proposal handler
		contentProposalAdapter = new MyContentProposalAdapter(text, new TextContentAdapter(), proposalProvider,keyStroke, autoActivationCharacters);

		// popupOpen mirrors the popup's visibility and is read by focusLost.
		contentProposalAdapter.addContentProposalListener(new IContentProposalListener2() {

			public void proposalPopupClosed(ContentProposalAdapter adapter) {
				popupOpen = false;
			}

			public void proposalPopupOpened(ContentProposalAdapter adapter) {
				popupOpen = true;
			}
			
		});

		contentProposalAdapter.addContentProposalListener(new IContentProposalListener() {

			public void proposalAccepted(IContentProposal proposal) {
				applyEditorValue(proposal.getContent());
			}

		});
		
		// An accepted proposal replaces the whole text, typed characters filter the popup list,
		// and keys pressed while the popup is open are not passed on to the text.
		contentProposalAdapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		contentProposalAdapter.setFilterStyle(ContentProposalAdapter.FILTER_CHARACTER);

		contentProposalAdapter.setPropagateKeys(false);
		
		decoration = new ControlDecoration(text, SWT.TOP | SWT.LEFT);
        FieldDecorationRegistry registry = FieldDecorationRegistry.getDefault();
        FieldDecoration fieldDecoration = registry.getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL);
        Image fieldImage = fieldDecoration.getImage();
        decoration.setDescriptionText("Use Ctrl+Space for proposals."); //$NON-NLS-1$
        decoration.setImage(fieldImage);
        // The hint icon appears only while the text has focus.
        decoration.setShowOnlyOnFocus(true);
        
        
	}
	
	
	/** Validates and applies the editor value after a proposal was accepted **/
	protected void applyEditorValue(String selectedValue) {
		// The adapter has already written the proposal into the text, so doGetValue returns it.
		// The editor is marked dirty and validated before the apply event fires.
		Object newValue = doGetValue();
		markDirty();
		boolean isValid = isCorrect(newValue);
		setValueValid(isValid);
		
		if (!isValid) {
			// The selected value fills the {0} placeholder of the current error message; the value
			// is still applied when it is invalid.
			setErrorMessage(MessageFormat.format(getErrorMessage(), selectedValue));
		}
		// Closing the popup first lets popupOpen return to false before the editor is deactivated.
		contentProposalAdapter.closeProposalPopup();
		fireApplyEditorValue();
		deactivate();
	}
	
	
	/** Ignores the focus loss while the proposal popup is open **/
	@Override
	protected void focusLost() {
		// Focus moving into an open popup must not end the edit, so the loss is ignored while
		// popupOpen is true.
		if (!popupOpen)
			super.focusLost();
	}

	/** The editor does not depend on an external focus listener. **/
	@Override
	protected boolean dependsOnExternalFocusListener() {
		// Returning false makes the editor install its own focus listener on the text, which
		// routes focus loss through the overridden focusLost.
		return false;
	}
	
	/** Activates the editor and shows the decoration. **/
	@Override
	public void activate() {
		super.activate();
		// decoration is null when the array constructor received no proposals or the key parse
		// failed.
		if (decoration != null) {
			decoration.show();
		}
	}
	
}
