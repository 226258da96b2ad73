package com.ralvelor.swtools.periphs.gui.wrappers;

import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;

/** Simple class wrapping a component instance config and a
 *  corresponding instance of the controller handling the instance.
 */
public class ComponentInstanceWrapper {
   /**
    * No setters exist, so both fields keep their constructor values for the wrapper's whole
    * lifetime.
    */
   private IComponentInstanceConfig componentInstanceConfig;
   private IControllerWrapper controllerWrapper;

   /**
    * Both arguments are stored without a null check, so either getter returns null if null was
    * passed in.
    */
   public ComponentInstanceWrapper(IComponentInstanceConfig componentInstanceConfig, 
         IControllerWrapper controllerWrapper) {
      this.componentInstanceConfig = componentInstanceConfig;
      this.controllerWrapper = controllerWrapper;
   }

   public IComponentInstanceConfig getComponentInstance() {
      return componentInstanceConfig;
   }

   public IControllerWrapper getControllerWrapper() {
      return controllerWrapper;
   }

}
