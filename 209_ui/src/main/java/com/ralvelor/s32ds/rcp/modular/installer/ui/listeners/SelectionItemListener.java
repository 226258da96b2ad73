/*
 * Tracks whether one wizard item composite is selected and paints that state onto the composite
 * and its whole child tree. A mouse press on an unselected item calls setSelection, which first
 * runs deselectItemNotification so the owner can clear other items, then updates the flag and
 * colours, and finally runs selectedItemNotification. Key handling is left to subclasses through
 * the KeyListener methods, while setSelectItem and getSelectItem drive and read the buttons nested
 * inside an item.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.listeners;

import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Listener implementation for the selection of a wizard item used from {@link SelectionManager}. The source
 * listener shall be added to the items of the set source composites.
 */
public abstract class SelectionItemListener implements MouseListener, KeyListener {
	
	private Composite itemComposite;
	/**
	 * Starts as FALSE and is unboxed in mouseDown, so it must never be set to null.
	 */
	private Boolean selected = Boolean.FALSE;
	
	public SelectionItemListener(Composite itemComposite) {
		super();
		this.itemComposite = itemComposite;
	}

	@Override
	public void mouseUp(MouseEvent e) {
		//Nothing to do here
	}

	@Override
	public void mouseDown(MouseEvent e) {
		// Only an unselected item reacts, so pressing the selected item again does not re-run the
		// notifications or repaint.
		if(!selected)
			setSelection(!selected);
	}
	
	public void deselectItem() {
		// Clears only the flag and colours and sends no notification, so it can be called from
		// another item's deselectItemNotification without recursing.
		selected = false;
	    if(itemComposite != null && !itemComposite.isDisposed())
	    	removeBackgroundHighlight(itemComposite);
	}
	
	public void setSelection(Boolean isSelect) {
		// Runs before the flag changes so the owner clears the other items first; which items it
		// touches is up to the subclass.
		deselectItemNotification();
		
		selected = isSelect;
		
	    if(selected)
	    	setBackgroundHighlight(itemComposite);
	    else
	    	removeBackgroundHighlight(itemComposite);
	    
	    // Runs after the colours change, so the receiver already sees the new state.
	    selectedItemNotification();
	}
	
	public Boolean isSelected() {
		return selected;
	}
	
	public Composite getComposite() {
		return itemComposite;
	}
	
	@Override
	public void mouseDoubleClick(MouseEvent e) {
		//Nothing to do here
	}
	
	/** Deselect the previous selected composite item */
	public abstract void deselectItemNotification();
	
	/** Notify that the current item is selected */
	public abstract void selectedItemNotification();
	
	/**
	 * Recurses depth-first, resetting background and text colour of every control in the tree;
	 * disposed controls are skipped but their children are still visited.
	 */
	private void removeBackgroundHighlight(Control item) {
		if(item != null && !item.isDisposed()) {
			item.setBackground(MIWizardUtil.CLR_BG_DESELECT);
			item.setForeground(MIWizardUtil.CLR_ITEM_NAME);
		}
		if(item instanceof Composite) {
			for(Control iter : ((Composite) item).getChildren()) {
				removeBackgroundHighlight(iter);
			}
		}
	}
	
	private void setBackgroundHighlight(Control item) {
		if(item != null && !item.isDisposed())
			item.setBackground(MIWizardUtil.CLR_BG_SELECTED);
		if(item instanceof Composite)
			for(Control iter : ((Composite) item).getChildren()) {
				setBackgroundHighlight(iter);
				// Each child asks for focus in tree order, after its own subtree is highlighted.
				iter.setFocus();
			}
	}
	
	/**
	 * Sets every Button in the tree to value and fires SWT.Selection with the given event so their
	 * selection listeners run as if clicked; other controls are passed over.
	 */
	public void setSelectItem(Control item, boolean value, Event event) {
		if(item != null && !item.isDisposed()) {
			if((item instanceof Button)) {
				Button button = (Button) item;
				button.setSelection(value);
				button.notifyListeners(SWT.Selection, event);
			}else if((item instanceof Composite)) {
				for(Control iter : ((Composite) item).getChildren()) {
					setSelectItem(iter, value, event);
				}
			}
		}
	}
	
	/**
	 * Follows only the first child at each level, e.g. a composite whose first child is a Label
	 * returns false even if a later child is a checked Button.
	 */
	public boolean getSelectItem(Control item) {
		if(item != null && !item.isDisposed()) {
			if((item instanceof Button)) {
				Button button = (Button) item;
				return button.getSelection();
			}else if(item instanceof Composite) {
				Control [] children = ((Composite) item).getChildren();
				if(children.length == 0)
					return false;
				else {
					return getSelectItem(children[0]);
				}
			}
		}
		return false;
	}
}
