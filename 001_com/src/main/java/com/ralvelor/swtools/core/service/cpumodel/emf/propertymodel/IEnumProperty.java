package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * This is a representation of <code>enumProperty</code>.
 * It is applied for model in usage only by propertymodel
 */
public interface IEnumProperty extends IModeledProperty{

	public FeatureMap getGroup();

	/**
	 * Returns the states for a <code>property</code>.
	 * 
	 * @return <code>EList<StateType></code>
	 * @see IStateType
	 */
	public EList<IStateType> getState();
	/**
	 * Returns IEnumStateType entries, a list separate from the IStateType list returned by
	 * getState.
	 */
	public EList<IEnumStateType> getEnumStates();

	/**
	 * The default is held as a String, unlike the double default on INumeralProperty.
	 */
	public String getDefault();

	public void setDefault(String newDefault);


	/**
	 * Get the state for a <code>property</code> identified by the id (given as parameter).
	 * Returns <code>null</code> if property is not equipped with this state.
	 * 
	 * @param stateId
	 *            the <code>ID</code> of the state.
	 * @return a state identified by <code>stateId</code>.
	 * @see #getId()
	 */
	@Nullable
	public IStateType getStateId(String stateId);
	
	
	/**
	 * Returns the list of all active states in this property
	 * Some returned states could not be shown depending on Show/DontShow strategy.
	 * These states must be omitted in Gui display
	 * This list always contains one instance of default state, given as first element of the list
	 * 
	 * @return ordering is  <tt>defaultState, derivate1, derivate2,... </tt> as found in model
	 */
	public List<IStateType> getActivedStatesDefaultFirst();
	/**
	 * newState must not be null.
	 */
	public void check(@NonNull IStateType newState);

}
