/*
 * Model object that adds one unsettable attribute, a list of Direction values, to the inherited
 * signal-reference object. The typed accessors keep the value and a separate set flag. The
 * reflective eGet, eSet, eUnset and eIsSet methods send feature id 3 to those accessors and pass
 * every other id to the superclass. Listeners get a notification only when eNotificationRequired()
 * is true.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.AllPeripheralSignalRefsImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>All Peripheral Signal Refs Type</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AllPeripheralSignalRefsTypeImpl#getDirections <em>Directions</em>}</li>
 * </ul>
 * </p>
 */
public class AllPeripheralSignalRefsTypeImpl extends AllPeripheralSignalRefsImpl implements IAllPeripheralSignalRefsType {
	/**
	 * The default value of the '{@link #getDirections() <em>Directions</em>}' attribute list.
	 * @see #getDirections()
	 */
	protected static final List<Direction> DIRECTIONS_EDEFAULT = (List<Direction>)IPinsModelFactory.eINSTANCE.createFromString(IPinsModelPackage.eINSTANCE.getDirections(), "unspecified");

	/**
	 * The cached value of the '{@link #getDirections() <em>Directions</em>}' attribute list.
	 * @see #getDirections()
	 */
	protected List<Direction> directions = DIRECTIONS_EDEFAULT;

	/**
	 * This is true if the Directions attribute list has been set.
	 */
	protected boolean directionsESet;

	protected AllPeripheralSignalRefsTypeImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		// Gives EMF's reflective API the EClass that describes instances of this class.
		return IRegisterSequencePackage.Literals.ALL_PERIPHERAL_SIGNAL_REFS_TYPE;
	}

	@Override
	public List<Direction> getDirections()
	{
		// Returns the field reference itself; until the first set, and after any unset, this is
		// the shared static default list.
		return directions;
	}

	@Override
	public void setDirections(List<Direction> newDirections)
	{
		List<Direction> oldDirections = directions;
		directions = newDirections;
		boolean oldDirectionsESet = directionsESet;
		// A set always marks the attribute as set, even when the new list is null or equal to the
		// default.
		directionsESet = true;
		// The last argument is true only when this call changes the set state: the first set after
		// construction passes true, and a second set passes false.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldDirections, directions, !oldDirectionsESet));
	}

	@Override
	public void unsetDirections()
	{
		List<Direction> oldDirections = directions;
		boolean oldDirectionsESet = directionsESet;
		// Unset puts the shared default reference back and clears the flag; the notification
		// reports that default as the new value.
		directions = DIRECTIONS_EDEFAULT;
		directionsESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 3, oldDirections, DIRECTIONS_EDEFAULT, oldDirectionsESet));
	}

	@Override
	public boolean isSetDirections()
	{
		// Reads the flag rather than comparing with the default, so a list equal to the default
		// still counts as set after setDirections.
		return directionsESet;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		// Id 3 is also the feature id in the notifications above, so all of these places must
		// change together.
		switch (featureID)
		{
			case 3:
				return getDirections();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case 3:
				setDirections((List<Direction>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case 3:
				unsetDirections();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case 3:
				return isSetDirections();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (directions: ");
		// When the flag is false this prints "<unset>", not the default list.
		if (directionsESet) result.append(directions); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //AllPeripheralSignalRefsTypeImpl
