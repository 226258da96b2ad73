/*
 * Abstract master base whose subclasses return domain assignments typed as a chosen
 * MasterAssignment subclass.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc;

import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

import java.util.List;

public abstract class AGenericRdcMaster<DAT extends MasterAssignment> extends MasterBase {

    public abstract List<DAT> getDomainAssignments();
}
