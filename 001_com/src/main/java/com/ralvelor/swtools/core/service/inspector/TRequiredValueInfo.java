package com.ralvelor.swtools.core.service.inspector;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the values that owner components require from an item.
 */
public class TRequiredValueInfo extends
TObject
{


	/** Record of one owner of a requirement. */
	public static class RequirmentOwnerInfo
	{
		/**
		 * A null item means the requirement is not tied to one item of the owner component.
		 */
		public RequirmentOwnerInfo(int compNumb, @Nullable TInspItem item, String value, String reason, boolean requiredToLinkedCompFrom3rdParty) {
			ownerCompNumb = compNumb;
			this.requiredToLinkedCompFrom3rdParty = requiredToLinkedCompFrom3rdParty;
			updateOwnerInfo(item, value, reason);
		}

		/**
		 * Update owner info with fields from parameters
		 * 
		 * @param item
		 * @param value	requested value
		 * @param reason
		 */
		public void updateOwnerInfo(@Nullable TInspItem item, String value, String reason) {
			this.ownerItem = item;
			this.required_Value = value;
			this.reasonDescription = reason;
		}

		int ownerCompNumb;	// number of the component requiring the value
		@Nullable
		private TInspItem ownerItem;		// The owner item in component ownerCompNumb
		String required_Value;				// The required value
		private String reasonDescription;	// Reason of overruling this item by this component
		boolean requiredToLinkedCompFrom3rdParty;	// if true, the requirement comes from a linked 3rd party component

		/**
		 * @return number of the component requiring the value
		 */
		public int getOwnerCompId() {
			return ownerCompNumb;
		}

		/**
		 * @return Related item in ownerCompId from which the value is required.
		 * 			May be null.
		 */
		public @Nullable TInspItem getOwnerItem() {
			return ownerItem;
		}

		/**
		 * @return  The required value.
		 */
		public String getRequiredValue() {
			return required_Value;
		}

		/**
		 * @return Reason of overruling this item by this component
		 */
		public String getReasonDescription() {
			return reasonDescription;
		}

		@Override
		public String toString() {
			return required_Value + "= from component " + String.valueOf(ownerCompNumb) + 
					(requiredToLinkedCompFrom3rdParty ? "/from 3rd party" : "") + 
					", " + this.reasonDescription;
		}
	}

	@NonNull
	public String originalValue = "";
	boolean wasReadOnly;
	@NonNull
	String requiredValue = "";


	/**
	 * In insertion order. Duplicates are kept, so one component may have several records. Set to
	 * null by Destroy, after which no method may be used.
	 */
	List<RequirmentOwnerInfo> owners;

	@Override
	public void _init()
	{
		// Guarded so repeated init calls do nothing.
		if (_init_called) return;
		super._init();
	}

	public TRequiredValueInfo()
	{
		_init();
		owners = new ArrayList<>();
	}



	/**
	 * Adds a requirement of an owner component for a certain value of this item.
	 * 
	 * @param compNumb number of the owner component
	 * @param item given component item in owner component
	 * @param reqValue required value of this owner's item
	 * @param reasonDescr description, why this value is required
	 * @param requiredToLinkedCompFrom3rdParty true when this component is located in some another 3rd party project and is linked to this
	 * 			project. 
	 */
	public void addOwnerRequirement(int compNumb, @Nullable TInspItem item,
			String reqValue, String reasonDescr, boolean requiredToLinkedCompFrom3rdParty)
	{
		// Always appends; a component's earlier records are neither merged nor replaced.
		owners.add(new RequirmentOwnerInfo(compNumb, item, reqValue, reasonDescr, requiredToLinkedCompFrom3rdParty));
	}


	/**
	 * Determines, if this item contains any requirement.
	 * 
	 * @return true, when contains any requirement, from any owner.
	 */
	public boolean containsAnyRequirement()
	{
		return (owners.size() > 0);
	}


	/**
	 * Finds the first requirement of given component, or any 3rd party requirement if allowed.
	 * 
	 * @param compUrn number of some owner
	 * @param include3rdPartyReqs also accept requirements from linked 3rd party components
	 * @return the owner's required item info record, or null if none matches
	 */
	public @Nullable RequirmentOwnerInfo findOwnerRequirements(int compUrn, boolean include3rdPartyReqs)
	{
		// Returns the first match in insertion order. With include3rdPartyReqs any 3rd-party
		// record matches, whatever its component number.
		for (var ownerRequire : owners)
			if ((ownerRequire.ownerCompNumb == compUrn) ||
					(include3rdPartyReqs && ownerRequire.requiredToLinkedCompFrom3rdParty))
				return ownerRequire;

		return null;
	}


	/**
	 * Finds the requirement of given component.
	 * 
	 * @param compUrn number of some owner
	 * @param reqToLinkedCompFrom3RdParty if owner component is from same project or from 3rd party.
	 * @return the owner's required item info record, or null, if this item not required from given owner component of type isFrom3rdParty
	 */
	public @Nullable RequirmentOwnerInfo findOwnerRequirement(int compUrn, boolean reqToLinkedCompFrom3RdParty)
	{
		// Both the component number and the 3rd-party flag must match.
		for (var ownerRequire : owners)
			if ((ownerRequire.ownerCompNumb == compUrn) &&
					(ownerRequire.requiredToLinkedCompFrom3rdParty == reqToLinkedCompFrom3RdParty))
				return ownerRequire;

		return null;
	}


	/**
	 * Returns the value required by all owners.
	 * 
	 * @return the common required value, or null if there is none or owners require different values
	 */
	public @Nullable String getRequiredValue()
	{
		String reqValue = null;

		// Example: "A","A" gives "A"; "A","B" gives null; no owners gives null.
		for (var ownerRequire : owners)
			if (reqValue == null)
				reqValue = ownerRequire.required_Value;
			else if (! reqValue.equals(ownerRequire.required_Value))
				return null;

		return reqValue;
	}


	/**
	 * @return whether the item was read-only
	 */
	public boolean getWasReadOnly() {
		return wasReadOnly;
	}

	@Override
	public void Destroy()
	{
		owners.clear();owners = null;
		super.Destroy();
	}
}
