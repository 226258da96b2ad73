package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.common.utils.NonNull;

import java.util.ArrayList;

/**
 * The root element is required so that all actual CONFIG or CLOCK 
 * elements may be organized within a naturally single graph.
 * 
 */
public class Root extends AClockElement {
	
	@NonNull
	public static final String ROOT_ID = "#root#";

    /**
     * Create a new Root element in order to define the model root node
     * 
     * @param registers
     *            The underlying register bit field cache
     */
    public Root(final @NonNull BitFieldsCache registers) {
        
    	// The root has no name, an empty description, and no inputs or constraints.
    	super(registers, ROOT_ID, null, "", new ArrayList<>(), new ArrayList<>(), false,"",false);

    	// The enable condition is the constant true expression, so nothing in the configuration
    	// can disable the root.
    	final EnableSetting nestedRootEnableSetting =
    		new EnableSetting(ROOT_ID, this,
    				new EnableDisableCondition(Expression.EXPRESSION_TRUE, ROOT_ID, true));
    	addNestedSetting(nestedRootEnableSetting);
    	
    	this.modelDevice = new RootModel();
    }

    public static class RootModel extends AClockModelCreationElement {
    
    	public RootModel() {
    		super(ROOT_ID, ENodeType.Root);
    	}
    	
    }
    
	/**
	 * There is no computation node behind the root, so saving and loading do nothing.
	 */
	@Override
	protected void saveToModel(@NonNull IClocksConfig config, boolean lockedOnly) {
		// Does not need to make anything (there is no associated node)
	}
	
	@Override
	public void loadFromModel(@NonNull IClocksConfig config) {
		// Does not need to make anything (there is no associated node)
	}

}
