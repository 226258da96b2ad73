package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.ui.inspector.IPropertyView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * createControl must run before applyValue, because it captures the display that applyValue needs.
 */
public abstract class AbstractGraphicalPropertyEditor implements IInspectorGraphicalPropertyEditor {

    Display fDisplay;
    IPropertyView fProperty;

    /**
     * Values applied from the UI thread are set one at a time in call order.
     */
    private static final ExecutorService fApplyValueExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Inspector graphical editor applyValue");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Get reference to current property.
     */
    protected final IPropertyView getProperty() {
        return fProperty;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralvelor.swtools.ui.inspector.ui.IInspectorGraphicalPropertyEditor#createControl
     * (org.eclipse.swt.widgets.Composite)
     */
    @Override
    public Control createControl(Composite parent) {
        fDisplay = parent.getDisplay();
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralvelor.swtools.ui.inspector.ui.IInspectorGraphicalPropertyEditor#setInput
     * (com.ralvelor.swtools.ui.inspector.IPropertyView)
     */
    @Override
    public void setInput(IPropertyView property) {
        fProperty = property;
    }

    /**
     * Call this to set value from grapical editor to the property.
     * 
     * @param newValue new value
     */
    public void applyValue(Object newValue) {
        // The value is set off the UI thread. Only the save and refresh are posted back to the
        // display.
        final IPropertyView property = fProperty;
        Runnable thread = new Runnable() {

            @Override
            public void run() {
                // For type 6, and for type 15 when possible values exist, an Integer is an index
                // into the values. Anything else is stored as the value itself.
                if ((property.getPropertyViewType() == 6) && (newValue instanceof Integer)) {
                    property.setValueIndex((Integer)newValue);
                } else if ((property.getPropertyViewType() == 15) && (newValue instanceof Integer)) {
                    if (property.getAllPossibleValues() != null) {
                        property.setValueIndex((Integer)newValue);
                    } else {
                        property.setValue(newValue);
                    }
                } else {
                    property.setValue(newValue);
                }
                
                // saveOldValue and refresh touch UI state, so they run on the display rather than
                // on the worker.
                UIJobHelper.runUIJobSystem(new Runnable() {
                    @Override
                    public void run() {
                        property.saveOldValue();
                        refresh();
                    }
                }, fDisplay);
            }
        };

        // On the UI thread the work goes to the writer thread so setting the value doesn't block the
        // UI. On any other thread it runs inline.
        if (Thread.currentThread().equals(fDisplay.getThread())) {
            fApplyValueExecutor.execute(thread);
        }else {
            thread.run();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.ralvelor.swtools.ui.inspector.ui.IInspectorGraphicalPropertyEditor#dispose
     * ()
     */
    @Override
    public void dispose() {
    }

}
