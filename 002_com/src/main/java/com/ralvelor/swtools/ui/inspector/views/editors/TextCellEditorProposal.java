/*
 * Text cell editor that offers content proposals in a popup and, on acceptance, applies the value
 * and ends the edit. A listener keeps popupOpen in step with the popup so that focus moving into
 * it does not end the edit through focusLost. The string-array constructor builds a simple
 * provider bound to Ctrl+Space; the provider constructor passes no key stroke. A decoration shown
 * only on focus marks the field as having proposals.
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

public class TextCellEditorProposal extends TextCellEditor {
	/**
	 * Stays null when the array constructor gets null proposals; decoration is then null too.
	 */
	private MyContentProposalAdapter contentProposalAdapter;
	private boolean popupOpen = false;
	private ControlDecoration decoration;

	public TextCellEditorProposal ( Composite parent, IContentProposalProvider proposalProvider ) {
		super ( parent );
		// Unlike the array constructor, no activation key stroke or auto-activation characters are
		// given.
		enableContentProposalAdapter ( proposalProvider, null, null );
	}
	
	public TextCellEditorProposal ( Composite parent, String[] proposals ) {
		super ( parent );
		if ( proposals != null ) {
			try {
				enableContentProposalAdapter ( new SimpleContentProposalProvider ( proposals ), KeyStroke.getInstance( "Ctrl+Space" ), null );
			} catch ( ParseException e ) {
				// If the key stroke fails to parse, the editor is left without proposals or
				// decoration.
				e.printStackTrace ();
			}
		}
	}

	/**
	 * Both overrides only call super; being public, they let the editor call closeProposalPopup.
	 */
	static class MyContentProposalAdapter extends ContentProposalAdapter {
		public MyContentProposalAdapter ( Control control, IControlContentAdapter controlContentAdapter, IContentProposalProvider proposalProvider, KeyStroke keyStroke, char[] autoActivationCharacters ) {
			super ( control, controlContentAdapter, proposalProvider, keyStroke, autoActivationCharacters );
		}
		
		@Override
		public void openProposalPopup () {
			super.openProposalPopup ();
		}
		
		@Override
		public void closeProposalPopup () {
			super.closeProposalPopup ();
		}
	}
	
	private void enableContentProposalAdapter ( IContentProposalProvider proposalProvider, KeyStroke keyStroke, char[] autoActivationCharacters ) {
		// The adapter wraps the text widget, so this must run after the superclass constructor has
		// created text.
		contentProposalAdapter = new MyContentProposalAdapter ( text, new TextContentAdapter (), proposalProvider, keyStroke, autoActivationCharacters );
		
		contentProposalAdapter.addContentProposalListener ( new IContentProposalListener2() {
			public void proposalPopupClosed ( ContentProposalAdapter adapter ) {
				popupOpen = false;
			}
			
			public void proposalPopupOpened ( ContentProposalAdapter adapter ) {
				popupOpen = true;
			}
		} );
		
		contentProposalAdapter.addContentProposalListener ( new IContentProposalListener() {
			public void proposalAccepted(IContentProposal proposal) {
				TextCellEditorProposal.this.applyEditorValue ( proposal.getContent () );
			}
		} );

		contentProposalAdapter.setProposalAcceptanceStyle ( ContentProposalAdapter.PROPOSAL_REPLACE );
		// Typed characters filter the open popup's list.
		contentProposalAdapter.setFilterStyle ( ContentProposalAdapter.FILTER_CHARACTER );

		// Keys typed while the popup is open stay with the popup instead of reaching the text
		// field.
		contentProposalAdapter.setPropagateKeys ( false );

		// Sets the content description for the given control.
		decoration = new ControlDecoration ( text, SWT.TOP | SWT.LEFT );
		decoration.setDescriptionText ( "Use Ctrl+Space for proposals." );
		// Flags that the content proposal adapter is installed. Use the default
		// proposal adapter image.
		FieldDecoration fieldDecoration = FieldDecorationRegistry
				.getDefault ().getFieldDecoration (
						FieldDecorationRegistry.DEC_CONTENT_PROPOSAL );
		if ( fieldDecoration != null ) {
			Image image = fieldDecoration.getImage ();
			decoration.setImage ( image );
		} else {
			// decoration image for content proposal not found
			assert ( false ) : "Null field decoration for " + FieldDecorationRegistry.DEC_CONTENT_PROPOSAL;
		}
		// hiding/showing decoration depending on focus etc
		decoration.setShowOnlyOnFocus ( true );
	}
	
	protected void applyEditorValue(String selectedValue) {
		// The value is read back from the text widget rather than taken from selectedValue.
		Object newValue = doGetValue();
		
		markDirty();
		boolean isValid = isCorrect(newValue);
		setValueValid(isValid);
		
		if (!isValid) {
			MessageFormat.format(getErrorMessage(),
					selectedValue);
		}
		
		// Closing the popup clears popupOpen through the listener, so later focus loss is handled
		// normally.
		contentProposalAdapter.closeProposalPopup ();
		
		fireApplyEditorValue();
		deactivate();
	}
	
	@Override
	protected void focusLost() {
		// While the popup is open the edit stays active; otherwise the superclass applies and
		// deactivates on focus loss.
		if ( ! popupOpen ) {
			super.focusLost ();
		}
	}

	@Override
	protected boolean dependsOnExternalFocusListener() {
		// False makes the editor rely on its own focus listener on the text to call focusLost.
		return false;
	}

	@Override
	public void activate () {
		super.activate ();
		// decoration is null when no proposals were set up.
		if ( decoration != null ) {
			decoration.show ();
		}
	}
}
