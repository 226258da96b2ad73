package com.ralvelor.swtools.mem.validation.model.scenarios;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Node of the scenario model tree. clone takes the new parent, so a copied subtree can be attached
 * to a different model. getParent may return null; in VScenario, getQualifiedName stops there.
 */
public interface IScenarioElement {

	/**
	 * Clones this object and all of it's sub-elements.
	 *
	 * @param _parent clone's parent in the new model
	 * @return the clone (new object)
	 */
	public IScenarioElement clone(IScenarioElement _parent);

	/**
	 * Returns the child elements associated with this scenario.
	 *
	 * @return the child elements
	 */
	public IScenarioElement[] getChildren();

	/**
	 * Returns the scenario's description.
	 *
	 * @return the scenario's description
	 */
	public String getDescription();

	/**
	 * Returns the scenario's unique ID.
	 *
	 * @return the scenario's ID
	 */
	public String getId();

	/**
	 * Returns the scenario's name.
	 *
	 * @return the scenario's name
	 */
	public String getName();

	/**
	 * Returns the scenario's parent element (container).
	 *
	 * @return the parent container
	 */
	public @Nullable
	IScenarioElement getParent();

	/**
	 * Returns the proper hierarchical name for the scenario element
	 *
	 * @return full name
	 */
	public String getQualifiedName();

	/**
	 * Returns the <code>true</code> if is a scenario of type Read_Margins.
	 *
	 * @return <code>true</code> if is a scenario of type Read_Margins, <code>false</code> otherwise
	 */
	public boolean isReadMargins();

	/**
	 * Indicates whether the scenario is selected or not.
	 *
	 * @return <code>true</code> if the scenario is selected, <code>false</code> otherwise
	 */
	public boolean isSelected();

	/**
	 * Indicates whether the scenario is visible or not.
	 *
	 * @return <code>true</code> if the scenario is visible, <code>false</code> otherwise
	 */
	public boolean isVisible();

	/**
	 * Sets a new value for the selected field
	 *
	 * @param selected the new value
	 */
	public void setSelected(boolean selected);
}
