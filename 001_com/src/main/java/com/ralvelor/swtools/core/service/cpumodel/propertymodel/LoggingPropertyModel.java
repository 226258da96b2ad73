/*
 * Traces calls into the property model by printing them to standard output and then delegating
 * each one unchanged to PropertyModel. Only the four requirement-changing operations are
 * overridden: setting a state, asking whether registers are automatic, removing one owner's
 * requirements and removing all requirements; every other call goes straight to the superclass
 * without output. PropertyModelFactory creates this class instead of PropertyModel when
 * ServiceActivator.DEBUG_PROPERTY_MODEL is set, so results are identical and only console output
 * differs.
 */
package com.ralvelor.swtools.core.service.cpumodel.propertymodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;

/*
 * This class allows to trace/log calls made to the PropertyModel. 
 */
public class LoggingPropertyModel extends PropertyModel {

    /**
     * Holds no state of its own; all three arguments are passed straight to PropertyModel, so
     * construction behaves exactly like the plain model.
     */
    public LoggingPropertyModel(IPeripheralsModel prphsModel,
                                @NonNull IPropertyConfigurationType propertyModel,
                                @NonNull RegisterConfigurations registerConfigurations)
    {
        super(prphsModel, propertyModel, registerConfigurations);
    }

    @Override
    public boolean setStateForPropertyModel(IReqOwner ownerItem,
                                            String featureId,
                                            Object state,
                                            boolean dynamicInit,
                                            String cfgStrategy)
    {
        // The %s conversions print null arguments as "null" and other objects through their
        // toString, so the owner text depends on IReqOwner's toString. The line is printed before
        // delegating, so it appears even if the superclass call throws.
        System.out.println(String.format("setStateForPropertyModel(%s, %s, %s, %s, %s)", 
            ownerItem, 
            featureId, 
            state, 
            dynamicInit, 
            cfgStrategy));
        // Returns the superclass result untouched, so callers see the same success flag as with
        // PropertyModel.
        return super.setStateForPropertyModel(ownerItem, featureId, state, dynamicInit, cfgStrategy);
    }

    @Override
    public boolean registersAutomaticForPropertyModel(IReqOwner ownerItem,
                                                      String featureId,
                                                      String cfgStrategy)
    {
        System.out.println(String.format("registersAutomaticForPropertyModel(%s, %s, %s)", 
            ownerItem, 
            featureId, 
            cfgStrategy));
        return super.registersAutomaticForPropertyModel(ownerItem, featureId, cfgStrategy);
    }

    @Override
    public void removeRequirementForPropertyModel(IReqOwner ownerItem) {
        // Logged before removal, so the printed owner is the one whose requirements are about to
        // be dropped.
        System.out.println(String.format("removeRequirementForPropertyModel(%s)", ownerItem));
        super.removeRequirementForPropertyModel(ownerItem);
    }

    @Override
    public void removeAllPropertyModelRequirements() {
        System.out.println("removeAllPropertyModelRequirements()");
        super.removeAllPropertyModelRequirements();
    }
}
