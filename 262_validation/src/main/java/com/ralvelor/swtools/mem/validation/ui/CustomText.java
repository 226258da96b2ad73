package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/****************** CustomText ****************
 * This class provides a custom text widget,
 * which can be used to convert meaningful values
 * to bytes
 ***********************************************/
public class CustomText extends Composite {

    // control		
    private Text text; // used to display the text
    @Nullable
    private ToolBar toolBar;
    @Nullable
    private ToolItem toolItem; // used to display all labels for bytes, KB, MB
    @Nullable
    Menu radixMenu = null;

    // control style
    private int buttonStyle = SWT.NONE;

    // settings
    private transient EnableEnumeration bases = new EnableEnumeration(new String[] {Messages.UnitKB, Messages.UnitMB, Messages.UnitGB}, Messages.UnitKB);
    
    @Nullable
    private Listener oldVerifier = null; // if an old verifier is present, save it here
    
    //predefined converters
    @Nullable
    private transient ByteConverter t2mConv;
    @Nullable
    private transient ByteConverter m2tConv;
    @Nullable
    private transient ByteConverter textConv;
  
    // custom ID, used to identify the custom text
    private int id = 0;
    
    
    
    /**
     * Create a new custom text widget
     * 
     * The standard SWT style can be used here.
     *
     * @param parent the parent composite.
     * @param style the style bits
     */
    public CustomText(Composite parent, int style) {
        // Two columns: the text takes the spare width and the toolbar keeps its own size. No tool
        // item exists until addController calls createButton.
        super(parent, style);
        
        // set layout
        GridLayout gridLayout = new GridLayout(2, false);
        // Zero margins keep the text and toolbar flush with the edges of this composite.
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        setLayout(gridLayout);

        // create text
        text = new Text(this, SWT.BORDER);
        text.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));

        // create toolbar
        toolBar = new ToolBar(this, SWT.FLAT | SWT.RIGHT);
        toolBar.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false, 1, 1));
        
        // create tool item
        toolItem = null;
    }
    

    /**
     * Create a new custom text widget
     * 
     * The standard SWT style can be used here.
     *
     * @param parent the parent composite.
     * @param style the style bits
     * @param withToolbar flag indicating the presence or not of the toolbar
     */
    public CustomText(Composite parent, int style, boolean withToolbar) {
        // Same layout as the two-argument constructor, except the toolbar is optional. Without it
        // addController builds no button and only installs the verifier through setState.
        super(parent, style);
        
        // set layout
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        setLayout(gridLayout);

        // create text
        text = new Text(this, SWT.BORDER);
        text.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));

        // create toolbar
        if (withToolbar) {
            toolBar = new ToolBar(this, SWT.FLAT | SWT.RIGHT);
            toolBar.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false, 1, 1));
        } else {
            toolBar = null;
        }
        
        // create tool item
        toolItem = null;
    }    

    
    /**
     * Adds a controller to the widget, which sets the available bases and
     * creates the button used to switch between them.
     * 
     * This function can only be called from the SWT-thread.
     */
    public void addController(EnableEnumeration basesEnum) {
        // set new settings
        bases = basesEnum;
        // drop a menu built for the previous bases
        if (radixMenu != null) {
            radixMenu.dispose();
            radixMenu = null;
        }
        
        // init converters
        t2mConv = new ByteConverter();
        // Each call replaces the converters, so converter state from a previous controller is
        // dropped.
        m2tConv = new ByteConverter();
        textConv = new ByteConverter();

        // add toolitems
        ToolItem prevItem = toolItem;
        if (toolBar == null) { // no toolbar, show only text
        	setState();
        	return;
        } else if (bases.getEnabledValues().length <= 1) { // only one item for conversion, show it in a button
        	// A push button has no arrow, so every press takes the cycling branch of the listener
        	// below.
        	createButton(SWT.PUSH);
        } else { // more than one items for conversion, show them in a button with a menu on dropdown
        	createButton(SWT.DROP_DOWN);        	
        	
        }
        // This must follow createButton so the new tool item gets its label and tooltip.
        setState();

        // add listeners
        if (toolItem != null && toolItem != prevItem) {
	        toolItem.addSelectionListener(new SelectionListener() {
				
				public void widgetSelected(SelectionEvent e) {
					if (e.detail == SWT.ARROW) {
						// The menu is built on the first arrow press and then reused until
						// addController sets new bases, so it lists the values enabled at that moment.
						if (radixMenu == null) {
							createMenu();
						}
						// createMenu always assigns radixMenu before it can return early, so with
						// one enabled value this shows an empty menu.
						if (radixMenu != null) radixMenu.setVisible(true);
					} else {
						// switch to the other scale
						switchState();
						// convert value in field
						convert();
					}
				}
				
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
        }
    }


	/**
	 * An empty override lifts SWT's check that rejects subclasses of its widgets.
	 */
	@Override
	protected void checkSubclass() {
	}


	/**
     * Converts the value, currently displayed in the text widget, to its corresponding 
     * byte value and displays the result.
     * 
     * This function has to be called, whenever the value of the label is changed.
     * 
     * This function can only be called from the SWT-thread.
     */
    public void convert() {
        // get the new base of the original text
    	String newBase = bases.getCurrentValue();
        
        // convert text to the old base
        if (textConv != null && newBase != null) {
            // convert
        	String newVal = (String) textConv.convert(text.getText());
            // The bases are reset afterwards to map the current base to bytes; the next
            // switchState overwrites them with old to new.
            assert newVal != null;
            text.setText(newVal);
            
            // set the new basis
            textConv.setBases(newBase, Messages.UnitB);
        }
    }


	/**
     * Switches to a desired base and converts the text.
     * If the base is already the one desired, then no action will be taken.
     * 
     * This function can only be called from the SWT-thread.
     * 
	 * @return Returns true if the new base is different from the current one and the conversion was executed,
	 * 	false otherwise
	 */
	public boolean switchState(String newBase) {
		// get the collection of conversions
		String oldBase = bases.getCurrentValue();
		
		// if same base, do nothing and return
		if (oldBase != null && oldBase.equals(newBase)) {
			// Returning false lets the menu handler skip convert, so picking the current base
			// leaves the text unchanged.
			return false;
		}
		
		// switch to the new base
        bases.setCurrentValue(newBase);
		
		// set base of text converter
        if (textConv != null && oldBase != null) {
            // Sets old to new so the convert that follows rescales the value. With no previous
            // base, the converter keeps its earlier bases.
            textConv.setBases(oldBase, newBase);	
        }
		
        // update button
        setState();
        
        return true;
	}

    
	/** Sets the next state in the widget collection
     * 
     * This function can only be called from the SWT-thread.
     */
    public void switchState() {
		// switch to the new base
		String oldBase = bases.getCurrentValue();
        // The bases are read before and after the step so the converter can map old to new.
        bases.nextValue();
        String newBase = bases.getCurrentValue();
		
		// set base of text converter
        if (oldBase != null && newBase != null) {
        	// This runs before the equality check, so a step that lands on the same base still
        	// sets the converter to old to old.
        	if (textConv != null) textConv.setBases(oldBase, newBase);
        	
        	// Returning here skips setState, so the label and verifier stay as they are.
        	if (oldBase.equals(newBase)) return; // early exit when no change
        }
		
        // update button
        setState();
    }
	
    
    /**
     * Sets the label of the button according to the current state
     * (i.e. Bytes, KB, MB...).
     * 
     * This function can only be called from the SWT-thread.
     */
    public void setState() {
    	// get the current value
        String val = bases.getCurrentValue();
        // With no current base nothing changes, and the previous verifier stays installed.
        if (val == null) return;
        
        // update the button with the current basis
        if (toolItem != null) {
            toolItem.setText(val.toUpperCase());
        }
        
        // update the verifier with the current value
        Listener newVerifier = new NumberVerifier(val);
        // The previous verifier is removed first, so only one NumberVerifier is ever registered on
        // the text.
        if (oldVerifier != null) {
            text.removeListener(SWT.Verify, oldVerifier);
        }
        text.addListener(SWT.Verify, newVerifier);
        oldVerifier = newVerifier;
        
        // update converters with new radix
        if (t2mConv != null) t2mConv.setBases(val, Messages.UnitKB);
        // For example, with base MB, t2mConv maps MB to KB and m2tConv maps KB to MB.
        if (m2tConv != null) m2tConv.setBases(Messages.UnitKB, val);        
        
        // update tooltips according to the current state
        ToolItem toolItemLoc = toolItem;
        
        // Tooltips are set only when a button exists. An unrecognised base also overwrites the
        // user's text with the error marker.
        if (toolBar != null && toolItemLoc != null) {
			if (val.equals(Messages.UnitKB)) {
		        toolItemLoc.setToolTipText(Messages.TooltipKB);
		    } else if (val.equals(Messages.UnitMB)) {
		        toolItemLoc.setToolTipText(Messages.TooltipMB);
		    } else if (val.equals(Messages.UnitGB)) {
		        toolItemLoc.setToolTipText(Messages.TooltipGB);
		    } else {
		        // show an error
		        text.setText(Messages.Err);
		        toolItemLoc.setToolTipText(String.format(Messages.TooltipRadixErr, val));
		    }
		}
        
        // update layout
        this.layout();
    }



	/** 
	 * Creates the menu when the user wants to select the basis of the text.
	 */
	void createMenu() {
		// create menu
		radixMenu = new Menu(text.getParent());
		
		String[] basesNames = bases.getEnabledValues();

		// radixMenu is already assigned, so with one value it stays an empty menu.
		if (basesNames.length <= 1) return;
		
		for (int i = 0; i < basesNames.length; i++) {
			MenuItem menuItem = new MenuItem(radixMenu, SWT.NONE);
			menuItem.setText(basesNames[i].toUpperCase());
			// Each item's listener keeps its own copy of the base name.
			final String baseName = basesNames[i];
			menuItem.addSelectionListener(new SelectionListener() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (switchState(baseName)) convert();
				}
				
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
			
		}
		
	}


	/**
     * Hides the button next to the text field.
     * 
     * This function can only be called from the SWT-thread.
     */
    public void hideButton() {
    	// The toolbar stays in the grid, and GridLayout keeps space for invisible controls.
    	if (toolBar != null) toolBar.setVisible(false);
    }

    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        
        // Children are set explicitly so their own getEnabled matches this composite.
        text.setEnabled(enabled);
        if (toolBar != null) toolBar.setEnabled(enabled);
    }


	/**
	 * Sets the current ID of the custom text element
	 * 
	 * @param nID The ID to be set
	 */
	public void setID(int nID) {
		this.id = nID;
	}
	
	
    /**
     * Creates the tool item of the toolbar with the given style,
     * replacing an existing one of a different style.
     * 
     * @param style the SWT style of the tool item
     * @return the button.
     */
    public ToolItem createButton(int style) {
		ToolItem toolItemLoc = toolItem;
		// The same style returns the existing item. Any other style disposes it, and the listeners
		// added to it go with it.
		if (toolItemLoc != null) {
	        // if the button has the same style, no need to recreate it
	        if (buttonStyle == style) return toolItemLoc;
	        
			// dispose old button   
			toolItemLoc.dispose();
		
			// create a new one
			toolItemLoc = new ToolItem(toolBar, style);
			toolItem = toolItemLoc;
			buttonStyle = style;
	    } else {
	    	// toolBar must be non-null here; addController calls this only when a toolbar exists.
	    	toolItem = new ToolItem(toolBar, style);
	    	buttonStyle = style;
            return toolItem;
		}
		
        return toolItemLoc;
    }
	
    
    /**
     * Getters and setters
     */

    /** Returns this widget's text */
    public Text getText() {
        return text;
    }
    
    /** Returns this widget's button. May be null much of the time. */
    public @Nullable ToolItem getButton() {
        // This stays null until addController runs on a widget with a toolbar.
        return toolItem;
    }


	/** @return the ID of the current:Custom Text */
	public int getID() {
		return id;
	}

	/** @return the pop up menu associated with the button */
	@Nullable
	public Menu getMenu() {
		return radixMenu;
	}

	/** Returns the current state of the Custom Text. */
	public @Nullable String getState() {
		return bases.getCurrentValue();
	}

	/** Set the text of the text field */
	public void setText(String newText) {
		text.setText(newText);
	}
}
