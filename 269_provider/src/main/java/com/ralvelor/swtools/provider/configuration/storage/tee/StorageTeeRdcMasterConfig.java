/*
 * An RDC master config that binds the generic master base to RdcMasterDomainAssignment. It keeps
 * the domain assignment list as inline "domain_assignment" XML elements, hands the base new
 * instances of that type through getInstanceOfT, and adds the list to equality.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class StorageTeeRdcMasterConfig
		extends AStorageTeeGenericRdcMasterConfig<StorageTeeRdcMasterDomainAssignment> {

	@ElementList(entry = "domain_assignment", type = StorageTeeRdcMasterDomainAssignment.class, inline = true, required = false)
	List<StorageTeeRdcMasterDomainAssignment> assignments = new ArrayList<>();

	public StorageTeeRdcMasterConfig() {
	}

	public StorageTeeRdcMasterConfig(String id, List<StorageTeeRdcMasterDomainAssignment> assignments) {
		super(id);
		this.assignments = assignments;
	}

	@Override
	public List<StorageTeeRdcMasterDomainAssignment> getDomainAssignments() {
		return this.assignments;
	}

	@Override
	public void setDomainAssignments(List<StorageTeeRdcMasterDomainAssignment> assignments) {
		this.assignments = assignments;
	}

	@Override
	protected StorageTeeRdcMasterDomainAssignment getInstanceOfT() {
		// Returns a fresh, empty assignment on each call.
		return new StorageTeeRdcMasterDomainAssignment();
	}

	@Override
	public int hashCode() {
		// Only the list size is hashed, so configs with different assignments of the same length
		// can share a hash; this stays consistent with equals, because equal lists have equal
		// sizes.
		return super.hashCode() + this.assignments.size();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		assert obj != null; // super does not allow obj null values
		if (this.getClass() != obj.getClass())
			return false;
		final StorageTeeRdcMasterConfig other = (StorageTeeRdcMasterConfig) obj;
		return Objects.equals(this.assignments, other.assignments);
	}

	@Override
	public String toString() {
		// Shows at most three assignments and leaves out the base fields.
		return String.format("StorageTeeRdcMasterConfig [assignments=%s]", this.assignments.subList(0, Math.min(this.assignments.size(), 3)));
	}

}
