/*
 * Holds one validation stage: a name, a visibility flag, an optional property=value condition, and
 * a tree of scenario elements whose leaves are scenarios. Queries flatten that tree recursively
 * into all, selected or visible scenarios. The copy constructor clones the tree and also fills
 * scenarioMap. It links scenario types to scenarios by name, after checking each scenario's
 * visible condition against the current configuration. Stages built with the other constructor
 * leave that map empty, so getScenario returns null for them.
 */
package com.ralvelor.swtools.mem.validation.model.scenarios;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * VStage is an element containing a list of scenarios.
 *
 */
public class VStage {
	
	public enum StageType {
		VALIDATION				        ("Validation"),
		MARGINS							("Margins"),
		UBOOT							("U-Boot"),
		DIAGS							("Diags"),
	    SHMOO                           ("Shmoo");


		/**
		 * Display label that isShmooType compares with the stage name.
		 */
		public final String name;
		
		StageType(final String _name) {
			this.name = _name;
		}
		
		public String getName() {
			return name;
		}
	}
	
	private String          name;
	private boolean         visible;
	/**
	 * Null when no condition was given or when the text did not split into exactly two parts.
	 */
	private CollectionsUtils.@Nullable Pair<String, String> visibleCondition;
	private IScenarioElement scenarios[];
	/**
	 * Filled only by the copy constructor; the EnumMap keeps at most one scenario per type.
	 */
	private Map<VScenario.ScenarioType, VScenario> scenarioMap = new EnumMap<>(VScenario.ScenarioType.class);
	
	/** Create a new copy of the source stage object*/ 
	public VStage(VStage proto) {
		this.name = proto.name;
		this.visible = proto.visible;
		this.visibleCondition = proto.visibleCondition;
		this.scenarios = new IScenarioElement[proto.scenarios.length];
		for(int i=0; i< this.scenarios.length; i++) {
			this.scenarios[i] = proto.scenarios[i].clone(proto.scenarios[i]);
		}
		
		List<VScenario> scenList = new ArrayList<>();
		// An explicit stack flattens the group tree without recursion. Popping reverses the order,
		// so scenarios are not collected in document order.
		Stack<IScenarioElement> stack = new Stack<>();
		for (IScenarioElement scen : this.scenarios) {
			stack.push(scen);
		}
		while(!stack.isEmpty()) {
			IScenarioElement elem = stack.pop();
			if(elem instanceof VScenarioGroup) {
				for(IScenarioElement child: ((VScenarioGroup) elem).children) {
					stack.push(child);
				}
			}
			else if(elem instanceof VScenario){
				scenList.add((VScenario) elem);
			}
		}
		// map each scenario type to a scenario of the same name whose visible condition holds
		for(VScenario scen: scenList) {
			for(VScenario.ScenarioType type : VScenario.ScenarioType.values()) {
				// A scenario matches a type only through exact, case-sensitive name equality. When
				// several scenarios match the same type, the one processed last replaces the
				// earlier ones.
				if(type.name.equals(scen.getName())) {
					CollectionsUtils.Pair<String, String> condition = scen.getVisibleCondition();
					if(condition != null) {
						// If the scenario has a condition but there is no config controller, or
						// the property value differs, the scenario is left out of the map.
						IConfigProvider configController = ValidationContext.getInstance().getConfigController();
						if (configController != null) {
							String propertyValue = configController.getPropertyEnumId(condition.getFirst());
							if(propertyValue != null && propertyValue.equals(condition.getSecond())) {
								scenarioMap.put(type, scen);
							}
						}
					}
					else {
							scenarioMap.put(type, scen);
					}
				}
			}
		}
	}

	/**
	 * Creates a visible stage.
	 *
	 * @param _name the name of the stage
	 * @param _scenarios the list of scenarios in this stage
	 * @param visibleCondition the visibility condition in the form "property=value", or null
	 */
	public VStage(String _name, IScenarioElement[] _scenarios, @Nullable String visibleCondition) {
		this.name = _name;
		this.visible = true;
		this.setVisibleCondition(visibleCondition);
		this.scenarios = _scenarios.clone();
	}
	
	/**
	 * Extract the selected scenarios in the current stage.
	 *
	 * @return the list of selected scenarios
	 */
	public VScenario[] extractSelectedScenarios() {
		List<VScenario> selScenList = new ArrayList<>();
		for (IScenarioElement elem : this.scenarios) {
			gatherSelectedScenarios(elem, selScenList);
		}
		return selScenList.toArray(new VScenario[selScenList.size()]);
	}
	
	/**
	 * Walks the whole tree depth-first, so selected scenarios inside nested groups come out in
	 * document order; the groups' own selection flags are not consulted.
	 */
	private void gatherSelectedScenarios(IScenarioElement elem, List<VScenario> scenarios) {
		if(elem instanceof VScenario) {
			VScenario vscenario = (VScenario) elem;
			if(vscenario.isSelected()) {
				scenarios.add((VScenario) elem);
			}
		}
		if (elem instanceof VScenarioGroup) {
			for(IScenarioElement child: elem.getChildren()) {
				gatherSelectedScenarios(child, scenarios);
			}
				
		}
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	public @Nullable VScenario getScenario(VScenario.ScenarioType type) {
		return scenarioMap.get(type);
	}

	/**
	 * Returns a list of scenario elements 
	 *	including the group elements.
	 */
    public IScenarioElement[] getScenarioElements() {
        return this.scenarios.clone();
    }
    
	/**
	 * Returns an array of scenarios in the current stage
	 * excluding the group elements.
	 */
	public VScenario[] getScenarios() {
		return this.getScenarios(false);
	}
	
	public VScenario[] getScenarios(boolean onlyVisibleOnes) {
		List<VScenario> sList = new ArrayList<>();
		for (IScenarioElement scenElem : this.scenarios) {
			if (scenElem instanceof VScenario) {
				if ((!onlyVisibleOnes) || ((VScenario) scenElem).isVisible())
					sList.add((VScenario) scenElem);
			} else if (scenElem instanceof VScenarioGroup) {
				// When onlyVisibleOnes is set, a group with no visible scenario beneath it is
				// skipped whole, without the recursive walk.
				if ((!onlyVisibleOnes) || ((VScenarioGroup) scenElem).isVisible()) {
					VScenario[] scens = getScenarios((VScenarioGroup)scenElem, onlyVisibleOnes);
					for (VScenario scen : scens) {
						sList.add(scen);
					}
				}
			}
		}
		return sList.toArray(new VScenario[sList.size()]);
	}

	/**
	 * Applies the same rules as the public overload to one group's children.
	 */
	private VScenario[] getScenarios(VScenarioGroup parent, boolean onlyVisibleOnes) {
		List<VScenario> sList = new ArrayList<>();
		for (IScenarioElement scenElem : parent.getChildren()) 
		{
			if (scenElem instanceof VScenario) {
				if ((!onlyVisibleOnes) || ((VScenario) scenElem).isVisible())
					sList.add((VScenario) scenElem);
			} else if (scenElem instanceof VScenarioGroup) {
				if ((!onlyVisibleOnes) || ((VScenarioGroup) scenElem).isVisible()) {
					VScenario[] scens = getScenarios((VScenarioGroup)scenElem, onlyVisibleOnes);
					for (VScenario scen : scens) {
						sList.add(scen);
					}
				}
			}
		}
		return sList.toArray(new VScenario[sList.size()]);
	
	}

	public IScenarioElement[] getVisibleScenarioElements() {
		List<IScenarioElement> sList = new ArrayList<>();
		for (IScenarioElement elem : this.scenarios) {
			// Checks only top-level elements; a group counts as visible when any scenario below it
			// is visible.
			if (elem.isVisible())
				sList.add(elem);
		}
		return sList.toArray(new IScenarioElement[sList.size()]);
	}

	/**
	 * Returns an array of visible scenarios in the current stage
	 * excluding the group elements.
	 */
	public VScenario[] getVisibleScenarios() {
		return this.getScenarios(true);
	}
	
	
	/**
	 * Return true if the stage is visible
	 */
	public boolean isVisible() {
		return this.visible;
	}

    /**
     * Returns false as soon as any scenario in the subtree has this script selected in its script
     * configs. The == check compares references, so an equal but distinct script object does not
     * count.
     */
    private boolean safeToDelete(IScenarioElement elem, VScript script) {
        boolean safeToDelete = true;
        if (elem instanceof VScenario) {
            VScenario scenario = (VScenario)elem;
            for (VScriptConfig sc : scenario.getScriptsConfig()) {
                if (sc.getScript() == script && sc.isSelected())
                    return false;
            }
        }
        if (elem instanceof VScenarioGroup) {
            for (IScenarioElement child : elem.getChildren()) {
                safeToDelete = safeToDelete && safeToDelete(child, script);
                if (!safeToDelete)
                    break;
            }
            return safeToDelete;
        }
        return safeToDelete;
    }

    /**
     * Returns true if no scenario of this stage has the given script selected.
     *
     * @param script
     * @return
     */
    public boolean safeToDelete(VScript script) {
        boolean safeToDelete = true;
        for (IScenarioElement elem : this.scenarios) {
            safeToDelete = safeToDelete && safeToDelete(elem, script);
            if (!safeToDelete)
                return safeToDelete;
        }
        return safeToDelete;
    }

	/**
	 * Sets stage visible or hidden according to the passed flag state.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setVisibleCondition(@Nullable String visibleCond) {
		this.visibleCondition = null;
		if(visibleCond != null) {
			// For example, key=value gives the pair (key, value). a=b=c splits into three parts
			// and leaves the condition null, and so does a=, because split drops the trailing
			// empty part.
			String[] visibleCondArray = visibleCond.split("=");
			if (visibleCondArray == null || visibleCondArray.length != 2)
				return;
			this.visibleCondition = new CollectionsUtils.Pair<String, String>(visibleCondArray[0], visibleCondArray[1]);
		}
	}
	
	public CollectionsUtils.@Nullable Pair<String, String> getVisibleCondition() {
		return visibleCondition;
	}
	
	public boolean isShmooType() {
        // Compares the stage name exactly with the Shmoo label, so case matters.
        return this.name.equals(StageType.SHMOO.getName()); 
	}
}
