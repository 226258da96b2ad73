package com.ralvelor.swtools.periphs.gui.view.debug;

import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.gui.controller.APeriphGUIController;

import org.eclipse.swt.widgets.Composite;

/**
 * Interface of for an content registered in the <code>com.ralvelor.swtools.peripherals.gui.view.debug_view.implementation</code>
 * extension point that is used in {@link DebugView}.
 */
public interface IDebugViewContent {
    /**
     * Set GUI controller of Peripherals, this method is called exactly once before creation of the GUI.
     * @param guiController The GUI controller to be used
     */
    void setGuiController(APeriphGUIController guiController);

    /**
     * Set controller of Peripherals, this method is called exactly once before creation of the GUI.
     * @param controller The periphs controller to be used
     */
    void setController(APeriphController controller);


    /**
     * Method that is called to dispose of all resources once the GUI is disposed.
     */
    void dispose();


    /**
     * Creates the GUI for the Debug view (or its part) using the {@code parentComposite} as a parent composite.
     * the call of this method is preceded by call of {@link #setGuiController(APeriphGUIController)}
     * and {@link #setController(APeriphController)}.
     * @param parentComposite The parent composite to be used to create the composite with GUI
     */
    void createGui(Composite parentComposite);
}
