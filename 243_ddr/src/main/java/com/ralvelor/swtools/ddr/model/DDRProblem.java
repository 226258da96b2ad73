/*
 * A validation problem tied to one field of one DDR component instance. The base problem receives
 * the field's UI name and the instance name. Opening it brings up the DDR tool when the DDR
 * perspective is not active. It then fires event code 16 with the field id and instance, so that
 * listeners can select the affected peripheral. Equality and hashing combine the base problem's
 * identity with the field and the instance.
 */
package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.periphs.model.config.ComponentInstanceConfig;
import com.ralvelor.swtools.periphs.model.config.IChild;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;

import java.util.Objects;

import org.eclipse.ui.IPerspectiveDescriptor;

public class DDRProblem extends GenericProblem implements IProblemOpenHandler
{
    
    //~ Instance Fields
    //-------------------------------------------------------------------------
    
    private final IChild field;
    
    private final ComponentInstanceConfig instance;
    
    //~ Methods
    //-------------------------------------------------------------------------
    
    public ComponentInstanceConfig getInstance()
    {
        return instance;
    }
    
    //~ Constructors
    //-------------------------------------------------------------------------
    
    public DDRProblem(String toolId, int level, String message,
        String tooltip, IChild field, ComponentInstanceConfig instance)
    {
        // The field and the instance must be non-null, since their names are read before the
        // fields are set.
        super(toolId, level, message,  field.getUiName(), instance.getName(),tooltip);
        this.field = field;
        this.instance = instance;
    }
    
    public @Nullable IChild getField()
    {
        return field;
    }
    
    public void openProblem(IBaseProblem problem)
    {
        // Throws NullPointerException when no perspective is active.
        IPerspectiveDescriptor perspective = Objects.requireNonNull(PerspectivesHelper.getActivePerspective());
        
        // open the DDR tool if its perspective is not active
        if (!perspective.getId().equalsIgnoreCase("com.ralvelor.swtools.ddr.perspective"))
        {
            openTool("DDR");
        }
        
        // Uses the field's id, not its UI name, so that listeners can locate the exact setting
        // within the instance.
        CollectionsUtils.Pair<String, ComponentInstanceConfig> problemData =
            new CollectionsUtils.Pair<String, ComponentInstanceConfig>(field.getId(), instance);
        
        // select the peripheral that contains the problem
        DDRController.getInstance().fireListeners(
            new ToolEvent.Builder(16).setOriginator(this).setObject(problemData).build());
    }
    
    public @Nullable String getTargetToolId()
    {
        return "DDR";
    }
    
    @Override
    public boolean equals(@Nullable Object obj)
    {
        // Any object that is not a DDRProblem is unequal. Otherwise both the base equality and the
        // field and instance must match.
        if (obj instanceof DDRProblem)
        {
            DDRProblem problem = (DDRProblem) obj;
            boolean returnable = field.equals(problem.getField()) && instance.equals(problem.getInstance());
            if (super.equals(obj) && returnable)
            {
                return true;
            }
            return false;
        }
        return false;
    }
    
    @Override
    public int hashCode()
    {
        // Adds the base hash to a hash of field and instance, the same values that equals
        // compares.
        return super.hashCode() + Objects.hash(field, instance);
    }
    
}
