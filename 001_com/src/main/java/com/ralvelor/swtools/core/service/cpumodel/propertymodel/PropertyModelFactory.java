package com.ralvelor.swtools.core.service.cpumodel.propertymodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelFactoryImpl;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;

import java.io.IOException;
import java.io.InputStream;

/**
 * Factory class producing different types of property maps.
 *
 */
public class PropertyModelFactory
{
    /**
     * Method called to set the persisted property model.
     * @param prphModel   - the GlobalContext storing the peripherals model.
     * @param registerConfigurations
     * @param is          - an input stream the property model is loaded from.
     * @param fileName    - the file name (or resource name in case of JAR files)
     * @return a property model which could have been properly initialized.
     */
    @Nullable
    public static IPropertyModel initPeripheralModel(@NonNull IPeripheralsModel prphModel,
        @NonNull RegisterConfigurations registerConfigurations,
        @NonNull InputStream is,
        @NonNull String fileName)
    {
        // Callers get null when loading yields no model or throws an IOException, and must handle
        // it.
        try {
            // load property model as EMF model
            IPropertyConfigurationType propertyModel = RegisterConfigurations.loadPropertyModel(is, fileName);
            
            if (propertyModel == null) {
                return null;
            }
            
            // The model is linked to its register configurations, peripherals model and file name
            // before its assignments and disallows are registered.
            propertyModel.setRegisterConfigurations(registerConfigurations);
            propertyModel.setPeripheralsModel(prphModel);
            propertyModel.setFileName(fileName);
            
            // claim property model assignments and disallows to global register configuration
            registerConfigurations.registerAssignsAndDisallows(propertyModel);
            
            // The debug flag only selects the tracing subclass, which delegates every call to
            // PropertyModel.
            if (ServiceActivator.DEBUG_PROPERTY_MODEL) {
                return new LoggingPropertyModel(prphModel, propertyModel, registerConfigurations);
            }
            else {
                return new PropertyModel(prphModel, propertyModel, registerConfigurations);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Method called in order to initialize an empty property model
     * @param prphModel
     * @param registerConfigurations
     * @return
     */
    @NonNull
    public static IPropertyModel initEmptyPeripheralModel(@NonNull IPeripheralsModel prphModel,
                                                          @NonNull RegisterConfigurations registerConfigurations)
    {
        // create empty property model
        PropertyModelFactoryImpl propModelFact = new PropertyModelFactoryImpl();
        
        // use this factory in order to create EMF model
        IPropertyConfigurationType propertyModel = propModelFact.createPropertyConfigurationType();
        // The three top-level containers are created empty rather than left unset.
        propertyModel.setProperties(propModelFact.createPropertiesType());
        propertyModel.setPeripherals(propModelFact.createPeripheralsType());
        propertyModel.setPartInformation(propModelFact.createPartInformationType());
        
        // Unlike initPeripheralModel, no file name is set and no assignments or disallows are
        // registered with the register configurations.
        propertyModel.setRegisterConfigurations(registerConfigurations);
        propertyModel.setPeripheralsModel(prphModel);

        if (ServiceActivator.DEBUG_PROPERTY_MODEL) {
            return new LoggingPropertyModel(prphModel, propertyModel, registerConfigurations);
        }
        else {
            return new PropertyModel(prphModel, propertyModel, registerConfigurations);
        }
    }
}
