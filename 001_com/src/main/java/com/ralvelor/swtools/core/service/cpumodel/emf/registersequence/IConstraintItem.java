/*
 * Base for constraint items such as IAssert and IConflict. It holds each constraint expression
 * kind as a single-valued reference with its own getter and setter, unlike the list-valued
 * children of IAllOf, IAnyOf and ICount. It adds a conflict level and message. The conflict level
 * can be unset, so isSetConflictLevel separates an explicit level from an absent one.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import org.eclipse.emf.ecore.EObject;

public interface IConstraintItem 
extends EObject
{
    public abstract IOneOf getOneOf();
    public abstract void setOneOf(IOneOf value);

    public abstract IAnyOf getAnyOf();
    public abstract void setAnyOf(IAnyOf value);

    public abstract IAllOf getAllOf();
    public abstract void setAllOf(IAllOf value);

    public abstract ICount getCount();
    public abstract void setCount(ICount value);

    public abstract INot getNot();
    public abstract void setNot(INot value);

    public abstract IImply getImply();
    public abstract void setImply(IImply value);

    public abstract IIsRegisterSet getIsRegisterSet();
    public abstract void setIsRegisterSet(IIsRegisterSet value);

    public abstract IIsConnected getIsConnected();
    public abstract void setIsConnected(IIsConnected value);

    public abstract IIsFunctionalPropertyConfigured getIsFunctionalPropertySet();
    public abstract void setIsFunctionalPropertySet(IIsFunctionalPropertyConfigured value);

    public abstract IIsEnumPropertySet getIsEnumPropertySet();
    public abstract void setIsEnumPropertySet(IIsEnumPropertySet value);

    public abstract IIsNumeralPropertySet getIsNumeralPropertySet();
    public abstract void setIsNumeralPropertySet(IIsNumeralPropertySet value);

	/**
	 * These conflict members repeat the signatures declared in IConstraintExpression, although
	 * this type does not extend it.
	 */
	public ConflictLevel getConflictLevel();

	public void setConflictLevel(ConflictLevel value);

	public void unsetConflictLevel();

	public boolean isSetConflictLevel();

	public String getConflictMessage();

	public void setConflictMessage(String value);

}
