/*
 * Keeps a list of wizard item composites in the order they were registered, and lets at most the
 * keyboard and mouse move a single selection among them. One SelectionItemListener, built by
 * createListener, is attached to each item and its child controls. The listener's key handling
 * moves the selection up or down in map order and scrolls the ScrolledComposite by the item's
 * height. Subclasses decide what highlightPackage and selectNextComposite do. setComposite must be
 * called before any keyboard navigation or setFirstSelection, because both use the composite's
 * vertical bar.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.listeners;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Manage the selection of the wizard items.
 */
public abstract class SelectionManager {
	
	/**
	 * A LinkedHashMap keeps registration order, which defines which item is "first" and the order
	 * that up/down navigation follows.
	 */
	Map<Composite, SelectionItemListener> mapListeners = new LinkedHashMap<>();
	
	private ScrolledComposite composite;
	
	public abstract void highlightPackage();
	
	public abstract void selectNextComposite();
	
	/**
	 * The item and every control in childs share one listener, so a click or key on any child acts
	 * on the whole item.
	 */
	public void addSelectionItem(Composite item, List<Control> childs) {
		SelectionItemListener listener = createListener(item);
		item.addMouseListener(listener);
		item.addKeyListener(listener);
		
		mapListeners.put(item, listener);
		
		for(Control iter : childs) {
			iter.addMouseListener(listener);
			iter.addKeyListener(listener);
		}
	}
	
	/**
	 * Returns the first selected item in registration order, or null when nothing is selected or
	 * the map is empty.
	 */
	public Composite getSelection() {
		for(SelectionItemListener iter : mapListeners.values()) {
			if(iter.isSelected())
				return iter.getComposite();
		}
		return null;
	}
	
	public void setFisrtItemSelected() {
		if(mapListeners.values().iterator().hasNext()) {
			SelectionItemListener listener = mapListeners.values().iterator().next();
			listener.setSelection(Boolean.TRUE);
		}
	}
	
	/**
	 * A composite that was never registered, including null, falls back to selecting the first
	 * item.
	 */
	public void setItemSelected(Composite toSelect) {
		if(mapListeners.containsKey(toSelect))
			mapListeners.get(toSelect).setSelection(Boolean.TRUE);
		else
			setFisrtItemSelected();
	}
	
	public void removeListeners(Composite item) {
		SelectionItemListener listener = mapListeners.get(item);
		if(listener != null) {
			for(Control child : item.getChildren())
				if(child != null && !child.isDisposed())
					child.removeMouseListener(listener);
			item.removeMouseListener(listener);
		}
	}
	
 	/**
 	 * Detaches listeners only from composites that are not disposed, then empties the map in every
 	 * case, so later lookups see no items.
 	 */
 	public void removeListeners() {
		for(Composite cmps : mapListeners.keySet()) {
			if(cmps != null && !cmps.isDisposed()) {
				SelectionItemListener listener = mapListeners.get(cmps);
				for(Control child : cmps.getChildren()) {
					if(child != null && !child.isDisposed()) {
						child.removeMouseListener(listener);
						child.removeKeyListener(listener);
					}
				}
				cmps.removeMouseListener(listener);
				cmps.removeKeyListener(listener);
			}
		}
		mapListeners.clear();
	}
	
	private SelectionItemListener createListener(Composite item) {
		SelectionItemListener listener = 
				new SelectionItemListener(item) {
					
					@Override
					public void deselectItemNotification() {
						// Clears the selection on every registered item except this listener's own
						// composite.
						for(Composite iter : mapListeners.keySet()) {
							if(!iter.equals(item))
								mapListeners.get(iter).deselectItem();
						}
					}
					
					@Override
					public void selectedItemNotification() {
						highlightPackage();
					}

					@Override
					public void keyPressed(KeyEvent e) {
						if(e.keyCode == SWT.ARROW_DOWN) {
							setNextSelection();
						}
						else if(e.keyCode == SWT.ARROW_UP) {
							setPreviousSelection();
						}
						else if (e.keyCode == SWT.TAB){
							// TAB moves to the next item. When nothing is selected or the last
							// item is selected, control passes to the subclass through
							// selectNextComposite.
							if (!setNextSelection()) {
								selectNextComposite();
							}
						}
						/* Space toggles the buttons of the selected item */
						else if (e.keyCode == SWT.SPACE) {
							// On each selected listener, flips the value getSelectItem reports for
							// this listener's item. It passes a synthesized Selection event whose
							// widget is the key's source.
							for (Map.Entry<Composite, SelectionItemListener> iter : mapListeners.entrySet()) {
								SelectionItemListener value = iter.getValue();
								if (value.isSelected()) {
									Event event = new Event();
									event.type = SWT.Selection;
									event.widget = e.widget;
									value.setSelectItem(item, !value.getSelectItem(item), event);
								}
							}	
						}
					}

					@Override
					public void keyReleased(KeyEvent e) {
						// Nothing to do here
					}
			};
		return listener;
	}
	
	/**
	 * When an item follows the selected one, scrolls down by that next item's height and selects
	 * it. For example, the bar moves from 120 to 160 for a next item 40 pixels tall. Returns false
	 * when nothing is selected or the last item is selected.
	 */
	private boolean setNextSelection() {
		for(Iterator<SelectionItemListener> iterator = mapListeners.values().iterator(); iterator.hasNext();) {
			SelectionItemListener iter = iterator.next();
			if(iter.isSelected() && iterator.hasNext()) {
				SelectionItemListener selectedComposit = iterator.next();
				composite.getVerticalBar().setSelection(composite.getVerticalBar().getSelection() + selectedComposit.getComposite().getSize().y);
				notifyScrollBar();
				selectedComposit.setSelection(true);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Selects the first item with the bar at the top. The loop body runs at most once, and an
	 * empty map does nothing.
	 */
	public void setFirstSelection() {
		
		for(Iterator<SelectionItemListener> iterator = mapListeners.values().iterator(); iterator.hasNext();) {
			SelectionItemListener next = iterator.next();
			int first = 0;
			composite.getVerticalBar().setSelection(first);
			notifyScrollBar();
			next.setSelection(true);
			return;
		}
	}
	
	/**
	 * Walks adjacent pairs. When the later item of a pair is selected, scrolls up by the earlier
	 * item's height and selects that earlier item. Nothing happens if the first item is selected
	 * or none is.
	 */
	private void setPreviousSelection() {
		for(Iterator<SelectionItemListener> iterator = mapListeners.values().iterator(); iterator.hasNext();) {
			SelectionItemListener previous = iterator.next();
			while(iterator.hasNext()) {
				SelectionItemListener next = iterator.next();
				if(next.isSelected()) {
					composite.getVerticalBar().setSelection(composite.getVerticalBar().getSelection() - previous.getComposite().getSize().y);
					notifyScrollBar();
					previous.setSelection(true);
					return;
				}else
					previous = next;
			}
		}	
	}
	
	/**
	 * Setting the bar's selection in code does not fire its Selection listeners, so the first
	 * listener is called directly with an empty event to make the content follow.
	 */
	private void notifyScrollBar() {
		Listener[] listeners = composite.getVerticalBar().getListeners(SWT.Selection);
		if(listeners != null && listeners[0] != null) {
			listeners[0].handleEvent(new Event());
		}
	}
	
	public void setComposite(ScrolledComposite composite) {
		this.composite = composite;
	}
}
