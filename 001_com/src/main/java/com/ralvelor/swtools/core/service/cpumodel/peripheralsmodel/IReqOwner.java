package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.service.Messages;

import java.util.Collection;

/**
 * Interface represents owner of requirements to be added to a register setting or model element. <br>
 * 
 */
public interface IReqOwner {

    /** 
     * Perform refreshing the object. 
     * <br>Make sure that your implementation won't cause infinite recursive calls, with sees {@link IRefresher}.
     */
    void refresh();

    /**
     * Return get the component owning this
     * 
     * @return the component owning this
     */
    @Nullable IComponent getComponent();

    /**
     * Get init type of PinsRoutingModel that is appropriate for this note
     * 
     * @return
     */
    public int getPinsModelInitType();

    /**
     * Check relationship between this owner and the given <i>otherOwner</i>.
     * @param otherOwner {@link IReqOwner} to be checked vs. this one
     * @return {@code true} if the given <i>otherOwner</i> and {@code this} represent related owners 
     */
    public boolean isOwnerRelated(@NonNull IReqOwner otherOwner);

    /**
     * Check relationship between this owner and the given <i>otherOwner</i>.
     * @param otherOwner {@link IReqOwner} to be checked vs. this one
     * @param forceBootInitRelation if {@code true}, this owner is taken as called from init boot,
     *        so owners of different dynamically initialized components are related as soon as
     *        the other one is called from init boot
     * @return {@code true} if the given <i>otherOwner</i> and {@code this} represent related owners 
     */
    public default boolean isOwnerRelated(@NonNull IReqOwner otherOwner, boolean forceBootInitRelation) {
        if (!forceBootInitRelation) {
            return isOwnerRelated(otherOwner);
        }
        IComponent thisComp = getComponent();
        IComponent otherComp = otherOwner.getComponent();
        if (thisComp == null || otherComp == null || thisComp.equals(otherComp)) {
            return true;
        }
        if (getPinsModelInitType() == 0 && otherOwner.getPinsModelInitType() == 0) {
            return true;
        }
        return otherComp.isCalledFromInitBoot();
    }
    
    /**
     * Check relationship between this owner and <b>any</b> of the owners in
     * given <i>otherOwners</i> collection.
     * @param otherOwners {@link Collection} of {@link IReqOwner}'s to be checked vs. this one
     * @return {@code true} if <b>any</b> of the owners in given collection 
     *         <i>otherOwner</i> is in relationship with the {@code this} 
     *         owner 
     */
    public boolean isOwnerRelated(@NonNull Collection<IReqOwner> otherOwners);
    
    /**
     * If true the note of pin routing should be ignored if there is dynamic conflict. This is usually used when the user is unable to model pin routing conflict during peripherals models initialization. E.g. when some requirements are set to microprocessor.
     * 
     * @return Return true or false
     */
    public boolean isPinRoutingDynamicConflictIgnored();
    
    /**
     * IConfig.AUTO_OWNER asserts false here and in every method except toString, so callers must
     * pass a real owner.
     */
    public @NonNull String getIdSymbol();
    
    /**
     * Returns the text for owner. 
     * In particular for pin or peripheral item assignments which use PeripheralSignalConfig it gives "returns the text of the peripheral signal" of owner of port pin assignment.
     * 
     * @return String with owner's text.
     */
    public @NonNull String getText();
    
    /**
     * Returns if the value of the owner item should be automatically taken.
     * <br>
     * If the value should be taken automatically, then the owner <i>can</i> (but it NOT necessarily <i>must</i> in some special cases) have a value, which represents the assignment of the owner requiring an other automatic value. <br>
     * Automatic owner means, that the user is not able to modify one or more parts of the hierarchy, and the only user can do is to view the assigned values (model elements), which 
     * are used as value for the automatic owner.<br>
     * In case of a signal or a peripheral, the following are considered as part of the hierarchy:
     * <li>Pin parent package (note that signals are managed also by pins) continuing recursively if pin parent is another pins package<br>
     * Example where automatic=true: Clock config uses packages for some rows. When the user changes value in this row it changes also pin state or visibility. To show its requirements, but avoid assignment to the pins the owner of the package assignment such that it is automatic is ignored by the assignment search in pins controller and when the value of this automatic owner is then used to determine value of the item, the return value is NOT the package but a default value.  
     * 
     * @return true if the item should be automatic, false otherwise.
     */
    public boolean isAutomaticValueRequested();

    /**
     * Returns the reference to the owner.
     * More information can be used when ambiguous conflict found.
     * Different for every different owner.
     */
    public @NonNull String getItemReferenceStr();

    /**
     * Returns the name of the UI item component, pin item or notes owner.
     * This should be a human readable name, i.e. it shouldn't e.g. include ":" characters etc.
     * 
     * @return String with owner's name.
     */
    public @NonNull String getItemName();
    
    /**
     * Returns the name or reference to of the UI item component, pin item or notes owner
     * @param preferItemName if true, preferably, the name is returned, or reference is returned
     * @return 
     */
    public @NonNull String getItemNameReference(boolean preferItemName);

    /**
     * Gets if this is an forced (required) state for property model the note related to property model should be visible and available
     * @return true if the visibility for property team should be forced (required) 
     */
    public boolean isPropertyModelForcedStateAssigned();
	
	public @NonNull Messages getMessages();
}
