/*
 * Builds a property editor row that puts an optional name label, a composite holding a
 * subclass-made edit control, and an optional extra-text label into the parent grid. createControl
 * must run before bindValues, because binding reads the editControl, composite and extraTextLabel
 * fields it sets. bindValues watches the model's automatic-value flag and shows the edit control
 * in italics while it is on. addPreviousValueSupport keeps savedValue as the last value seen on
 * focus loss and puts it back on Escape. createPopupMenu attaches a context menu that is rebuilt
 * on each opening from the editor's hook, the automatic toggle and the cut/copy/paste hooks.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPeripheralItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.ChangeEvent;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

/** Base editor with editbox, all editors that use editbox should extend this editor in order to allow
 * 	save multiple value on the editing session 	*/
public abstract class BaseEditBoxGraphicalEditor extends AbstractSWTPropertyEditor<@Nullable Composite> {

	/**
	 * On Windows this is 20, or 30 when Rap.isActive() is true; on every other platform it is 30.
	 */
	protected static final int BUTTON_SIZE = OSDetect.isWindows() ? (Rap.isActive() ? 30 : 20) : 30;

	/**
	 * Stays null when showNoLabel() is true; otherwise it sits in the parent beside the composite,
	 * or inside the composite when the label goes above the value.
	 */
	Control itemNameLabel;

	Control editControl;

	/**
	 * Value that Escape restores; set when support is added and refreshed each time the watched
	 * control loses focus.
	 */
	protected String savedValue = null;

	Composite composite  = null;

	/**
	 * Column count of the composite's GridLayout; the label-above case spans the label and edit
	 * control across both columns.
	 */
	int columns = 2; // editor requires at least 2 places;

	protected final int COMPOSITE_WIDTH_SYNC = 12;

	@Override
	public Composite createControl(final Composite parent) {

		// With a wrapped parent layout the composite fills the cell horizontally; otherwise it
		// keeps default alignment.
		GridDataFactory compositGridData = GridDataFactory.swtDefaults().indent(0, 0);
        if (isParentWrappedLayout()) {
	        compositGridData = compositGridData
	                .align(SWT.FILL, SWT.CENTER)
	                .grab(true, false);
        }
        
		// A side label takes its own parent cell; with no label, or a label above, the composite
		// spans both cells instead.
		if(!showNoLabel() && ! isLabelAboveValue()) {
		    itemNameLabel = createPropertyLabel(parent);
		    enableTooltip(itemNameLabel);
		} else {
		    compositGridData = compositGridData.span(2, 1).indent(0, 0);
		}

		composite = new Composite(parent, SWT.NONE);
		compositGridData.applyTo(composite);
		
		// The label is created inside the composite and spans both columns, so it forms a row
		// above the edit control.
		if(!showNoLabel() && isLabelAboveValue()) {
		    itemNameLabel = createPropertyLabel(composite);
		    GridDataFactory.swtDefaults().align(SWT.CENTER, SWT.CENTER).span(2, 1).applyTo(itemNameLabel);
		}

		editControl = createEditControl(composite);
		// Existing GridData is changed in place so the subclass's other layout settings survive;
		// any other layout data is replaced by a centered two-column GridData.
		if(isLabelAboveValue() && editControl != null) {
		    Object layoutData = editControl.getLayoutData();
		    if(layoutData instanceof GridData) {
		        GridData gd = (GridData) layoutData;
		        gd.horizontalSpan = 2;
		        gd.horizontalAlignment = SWT.CENTER;
		    } else {
		        GridDataFactory.swtDefaults().span(2, 1).align(SWT.CENTER, SWT.CENTER).applyTo(editControl);
		    }
		}
		

		// The layout is set after the children exist; each child's GridData decides its placement
		// in the columns.
		GridLayout compositeLayout = new GridLayout(columns, false);
		compositeLayout.marginHeight = 1;
		compositeLayout.marginWidth = 5; // Control borders extend outside of Composite. This margin avoid clipping the border.
		composite.setLayout(compositeLayout);

		// The label is top-aligned and pushed down by half the height difference so it lines up
		// with the edit control's middle, e.g. a 24 px control and a 16 px label give an indent of
		// (24-16)/2 = 4; with no edit control a fixed 4 is used.
		if (SWTRenderer.isMorePropertyColumnsEnabled()) {
			if (itemNameLabel != null && SWTRenderer.isMorePropertyColumnsEnabled()) {
				GridDataFactory.swtDefaults()
				        .align(SWT.BEGINNING, SWT.TOP)
				        .indent(0, editControl != null ? (editControl.computeSize(SWT.DEFAULT, SWT.DEFAULT).y - itemNameLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).y) / 2 : 4)
				        .applyTo(itemNameLabel);
			}
			
			// Extra text goes under the edit control inside the composite, across both columns,
			// with a width hint from getTextWidth().
			extraTextLabel = createPropertyExtraTextLabel(composite);
			if(extraTextLabel != null) {
			    GridDataFactory.swtDefaults()
			        .grab(true, false)
			        .hint(getTextWidth(), SWT.DEFAULT)
			        .span(2, 1)
			        .indent(10, 0)
			        .applyTo(extraTextLabel);
			}
			
			// Empty label that fills one more cell of the parent row.
			new Label(parent, SWT.NONE); // advanced placeholder
		} else {
		    // For text below, empty labels take the leading parent cells and the wrapper spans the
		    // rest, so both cases fill four cells: 1+1+2 with a name label, 1+3 without.
		    if(computeExtraTextPosition() == Types.ItemDisplayExtraText.DISPLAY_BELOW) {
		        new Label(parent, SWT.NONE); // advanced placeholder
		        if(!showNoLabel()) {
		            new Label(parent, SWT.NONE); // skip name label
		        }
		        Composite labelWrapper = new Composite(parent, SWT.NONE);
		        labelWrapper.setLayout(new GridLayout());
		        GridDataFactory.swtDefaults()
		            .indent(10, 0)
		            .span( showNoLabel() ? 3 : 2, 1)
		            .grab(true, false)
		            .applyTo(labelWrapper);
		        extraTextLabel = createPropertyExtraTextLabel(labelWrapper);
		        GridDataFactory.swtDefaults()
		        .grab(true, false)
		        .applyTo(extraTextLabel);
		    } else {
		        // no composite requested here
		        extraTextLabel = createPropertyExtraTextLabel(parent); // set null if no text to display
		    }
		}

		enableTooltip(composite);
		enableTooltip(editControl);

		// Returns null; the created widgets stay reachable through the fields and
		// getEditControl().
		return null;
	}

	/**
	 * Subclasses create their control inside the given composite; it may be null, and any GridData
	 * it sets is adjusted when the label is above the value.
	 */
	protected abstract Control createEditControl(Composite parent);

	@Override
	public void bindValues() {
		// The detail-text binding is skipped when no extra-text label was made or it has already
		// been disposed.
		super.bindValues();

		if (extraTextLabel != null && !extraTextLabel.isDisposed())
			bindDetailText(extraTextLabel, dataBindingContext);

		// Observes the automatic-value flag stored under this property's symbol on its owning
		// component.
		final IObservableValue<Boolean> labelModelAutomatic = PExProperties.automaticValue(property.getSymbol()).observe(property.getCompOwner());

		IValueChangeListener<Boolean> valueChangeListener = new IValueChangeListener<Boolean>() {

            @Override
            public void handleValueChange(ValueChangeEvent<? extends Boolean> event) {
                Object value = event.getObservableValue().getValue();
                // Values that are not Boolean, such as null, are ignored, and the decoration is
                // refreshed only when both property and decoration exist.
                if(value instanceof Boolean) {
                    Boolean autoOn = (Boolean) value;
                    highlightAutomaticValue(autoOn);
                    if(property != null && propertyInformDecoration != null) {
                        configurePropertyInformDecoration(property, propertyInformDecoration);
                    }
                }
            }
        };

        // Subclasses that keep their control elsewhere can expose it through getEditControl(); its
        // disposal detaches the listener and disposes the observable.
        Control controlForDisposeEvent = editControl != null ? editControl : (Control) getEditControl();
		if(controlForDisposeEvent != null) {
		    controlForDisposeEvent.addDisposeListener(new DisposeListener() {

                @Override
                public void widgetDisposed(DisposeEvent e) {
                    labelModelAutomatic.removeValueChangeListener(valueChangeListener);
                    labelModelAutomatic.dispose();
                }
            });
		}
        labelModelAutomatic.addValueChangeListener(valueChangeListener);		
		// Applies the current state once, because the listener only reacts to later changes.
		highlightAutomaticValue(property.isAutomaticValueAssigned());
	}

    /**
     * Subclasses return true to omit the name label; the composite then spans both columns.
     */
    protected boolean showNoLabel() {
        return false;
    }

	@Override
	protected void highlightAutomaticValue(Boolean autoOn) {
		if(editControl == null || editControl.isDisposed())
			return;

		// A null font puts the control back to its default font; when automatic, the italic font
		// is fetched from the JFace registry under a key built from the current font's toString().
		Font font = null;
		if(autoOn) {
			font = JFaceResources.getFontRegistry().getItalic(editControl.getFont().toString());
		}

		changeFontForWidgetWithAutomatic(editControl, font);
	}

	/**
	 * Recurses through every descendant so composite edit controls change font as one.
	 */
	protected void changeFontForWidgetWithAutomatic(Control control, Font font) {
		control.setFont(font);
		if(control instanceof Composite) {
			for(Control child : ((Composite)control).getChildren()) {
				changeFontForWidgetWithAutomatic(child, font);
			}
		}
	}

	/**
	 * Same recursion as the font version; a null color restores each widget's default foreground.
	 */
	protected void changeForegroundForWidgetWithAutomatic(Control control, Color color) {
		control.setForeground(color);
		if(control instanceof Composite) {
			for(Control child : ((Composite)control).getChildren()) {
				changeForegroundForWidgetWithAutomatic(child, color);
			}
		}
	}

	/**
	 * The first saved value is the auto-selected text when automatic, else the UI text; only Text,
	 * CCombo, Combo and InstantSearchList get listeners, other controls only set this initial
	 * value.
	 */
	protected void addPreviousValueSupport(Control control){
	    if (property.isAutomaticValueAssigned())
            savedValue = property.getAutoSelectedText();
        else
            savedValue = property.getUI_Text();
		if (control instanceof Text) {
			final Text text = (Text) control;
			text.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					savedValue = text.getText();
				}
			});
			text.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					// Escape restores the saved text and puts the caret at its end.
					if (e.character == SWT.ESC) {
						text.setText(savedValue);
						text.setSelection(text.getText().length());
					}
				}
			});
		} else if (control instanceof CCombo) {
			final CCombo combo = (CCombo) control;
			combo.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					savedValue = combo.getText();
				}
			});
			combo.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.character == SWT.ESC) {
						combo.setText(savedValue);
						// The point is a selection range, so a collapsed range places the caret,
						// e.g. "abc" gives (3,3).
						int position= combo.getText().length();
						combo.setSelection(new Point(position, position));
					}
				}
			});
		} else if (control instanceof Combo) {
			final Combo combo = (Combo) control;
			combo.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					savedValue = combo.getText();
				}
			});
			combo.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.character == SWT.ESC) {
						combo.setText(savedValue);
						int position= combo.getText().length();
						combo.setSelection(new Point(position, position));
					}
				}
			});
		}else if (control instanceof InstantSearchList){
            final InstantSearchList searchCombo = ((InstantSearchList)control);
            searchCombo.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    savedValue = searchCombo.getText();
                }
            });
            // This list handles Escape as a traversal and restores by selecting the saved value
            // rather than setting text.
            searchCombo.addTraverseListener(new TraverseListener() {

                @Override
                public void keyTraversed(TraverseEvent e) {
                    if(e.detail == SWT.TRAVERSE_ESCAPE) {
                        searchCombo.setSelection(savedValue);
                    }
                }
            });
		}
	}

	@Override
	public Object getEditControl() {
		return editControl;
	}

	@Override
    public int computeEditorMinWidth() {
        // Sum of the parts: 6 plus label, composite (which holds the edit control) and right-side
        // extra text capped at 40, e.g. 80 + 120 + 60 gives 6+80+120+40 = 246.
        int width = 6;//some initial shift
        if(itemNameLabel != null) {
            width += itemNameLabel.computeSize(-1, -1).x;
        }
        if(composite != null) {
            width += composite.computeSize(-1, -1).x;
        }//edit control is child of composite
        if(extraTextLabel != null && computeExtraTextPosition() == Types.ItemDisplayExtraText.DISPLAY_RIGHT) {
            width += Math.min(extraTextLabel.computeSize(-1, -1).x, 40);
        }
        return width;
    }

	/**
	 * Enablement binds to the text if given, else to the combo; only a text field gets dimming.
	 */
	protected void bindEnablemenWithDimming(Text text, Control combo) {
        Binding editable = bindEnablement(text!=null?text:combo, dataBindingContext);
        if(text!=null) {
    		final IObservable obserbeEnablement = editable.getModel();
    		final IChangeListener dimmingListener = new IChangeListener() {
                @Override
                public void handleChange(ChangeEvent event){
                    // responsible for dimming the text field when read only state occurs
                    boolean editable = true;
                    // The new value is read by parsing its string form; other event sources leave
                    // editable true, which restores the normal color.
                    if (event.getSource() instanceof IObservableValue) {
                        editable = Boolean.parseBoolean(((IObservableValue<?>)event.getSource()).getValue().toString());
                    }
                    text.setForeground(editable?null:(text.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW)));
                }
            };
            // Sets the starting color, grey when the item is disabled or read-only, since the
            // listener only fires on change.
            text.setForeground(property.isItemEnabled()&&!property.isReadOnly()?null:(text.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW)));
    	    obserbeEnablement.addChangeListener(dimmingListener);
    	    // Detaches from the model when the text goes away so later changes do not touch a
    	    // disposed widget.
    	    text.addDisposeListener(new DisposeListener() {
                @Override
                public void widgetDisposed(DisposeEvent e){
                    obserbeEnablement.removeChangeListener(dimmingListener);
                }
            });
        }
	}

    // Supports cut/copy/paste with right mouse click
    protected boolean isSupportedCutCopyPaste() {
        // Default is no cut/copy/paste; subclasses return true to add these menu entries.
        return false;
    }

    // Override isSupportedCutCopyPaste() in subclasses that work as desired. Override isSupportedCutCopyPaste(Control control) in other cases
    protected boolean isSupportedCutCopyPaste(@NonNull Control control) {
        // Per-control variant that defaults to the editor-wide answer.
        return isSupportedCutCopyPaste();
    }

    protected boolean isCutEnabled() {
        return false;
    }

    protected void cut() {
        // Subclasses reporting cut support must override this; the default only trips an assertion
        // when assertions are on.
        assert false : "Cut is not supported";
    }

    protected boolean isCopyEnabled() {
        return false;
    }

    protected void copy() {
        // Must be overridden alongside copy support; the default only trips an assertion when
        // assertions are on.
        assert false : "Copy is not supported";
    }

    protected boolean isPasteEnabled() {
        return false;
    }

    protected void paste() {
        // Must be overridden alongside paste support; the default only trips an assertion when
        // assertions are on.
        assert false : "Paste is not supported";
    }

	protected void createPopupMenu(final Control control) {
		if(control == null) {
            return;
        }

		// Clearing on every show lets labels and enablement reflect the property's state at the
		// moment the menu opens.
		final MenuManager popupMenu = new MenuManager();
		popupMenu.setRemoveAllWhenShown(true);
		popupMenu.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				addPopupMenuItemFromEditor(manager);

				manager.add(new Separator());

				IPEProject project = property.getProject();
				if(project != null && property != null && property.isAutomaticValueAssignable()) {
					Action actionAutomatic = new Action() {
						@Override
						public void run() {
							// Flips the automatic flag through a temporary observable disposed
							// straight away, only when checkButtonChangeAutomatic allows it.
							if(checkButtonChangeAutomatic(property)) {
								IObservableValue modelAutomatic = PExProperties.automaticValue(property.getSymbol()).observe(property.getCompOwner());
								modelAutomatic.setValue(!property.isAutomaticValueAssigned());
								modelAutomatic.dispose();
							}
						}
					};
					// Label and tooltip describe the toggle from the current state, so they swap
					// after each change.
					actionAutomatic.setText(property.isAutomaticValueAssigned() ? "Disable Automatic" : "Enable Automatic");
					actionAutomatic.setEnabled(property.isItemEnabled());
					actionAutomatic.setToolTipText(property.isAutomaticValueAssigned() ? Messages.get().AbstractSWTPropertyEditor_Automatic_OFF_Tooltip : Messages.get().AbstractSWTPropertyEditor_Automatic_ON_Tooltip);
					manager.add(actionAutomatic);
				}
				manager.add(new Separator());

				if (isSupportedCutCopyPaste(control)) {
                    // Actions use the standard edit command ids; enablement is read from the hooks
                    // each time the menu opens.
                    IAction actionCut = ActionAnalyticsBuilder.action(() -> cut())
                            .text(Messages.get().RadixGraphicalEditor_Cut)
                            .id("org.eclipse.ui.edit.cut") //$NON-NLS-1$
                            .build();
                    actionCut.setEnabled(isCutEnabled());
                    manager.add(actionCut);

                    IAction actionCopy = ActionAnalyticsBuilder.action(() -> copy())
                            .text(Messages.get().RadixGraphicalEditor_Copy)
                            .id("org.eclipse.ui.edit.copy") //$NON-NLS-1$
                            .build();
                    actionCopy.setEnabled(isCopyEnabled());
                    manager.add(actionCopy);

                    IAction actionPaste = ActionAnalyticsBuilder.action(() -> paste())
                            .text(Messages.get().RadixGraphicalEditor_Paste)
                            .id("org.eclipse.ui.edit.paste")  //$NON-NLS-1$
                            .build();
                    actionPaste.setEnabled(isPasteEnabled());
                    manager.add(actionPaste);
                }
			}
		});

		// test that some action can be displayed:
		MenuManager itemCount = new MenuManager();
		// Dry run on a throwaway manager to find whether the editor adds items; a menu is attached
		// only if something could appear, and peripheral items always get one.
		addPopupMenuItemFromEditor(itemCount);
		if(!itemCount.isEmpty() || property.isAutomaticValueAssignable() || isSupportedCutCopyPaste(control) || property instanceof IPEInspectorPeripheralItem) {
			Menu menu = popupMenu.createContextMenu(control);
			control.setMenu(menu);
		}
	}

	/**
	 * Hook for subclasses to add their own entries; the default adds nothing, leaving only the
	 * automatic and cut/copy/paste items.
	 */
	protected void addPopupMenuItemFromEditor(IMenuManager manager) {
		// for overriding from editor
	}
}
