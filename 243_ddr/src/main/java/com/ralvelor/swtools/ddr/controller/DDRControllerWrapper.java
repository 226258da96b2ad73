/*
 * Pairs the DDR peripheral controller and DDR GUI controller singletons in one wrapper, itself
 * obtained as a singleton through SWTFactoryProxy. Once dispose is called, each later getInstance
 * call throws instead of returning the instance.
 */
package com.ralvelor.swtools.ddr.controller;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.periphs.gui.controller.AControllerWrapper;

public class DDRControllerWrapper extends AControllerWrapper {
    
    private boolean disposed = false;

    private DDRControllerWrapper() {
        super(DDRController.getInstance(), DDRGuiController.getInstance());
    }
    
    public static DDRControllerWrapper getInstance() {
        try {
            final DDRControllerWrapper controllerWrapper = SWTFactoryProxy.INSTANCE.getSingletonInstance(DDRControllerWrapper.class);
            // Disposal does not discard the instance; it only sets this flag, so reuse is refused
            // here.
            if(controllerWrapper.disposed) {
                throw new IllegalStateException("Controller is disposed");
            }
            return controllerWrapper;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot obtain instance of a controller", e);
        }            
    }
    
    public void dispose() {
        this.disposed = true;
    }

}
