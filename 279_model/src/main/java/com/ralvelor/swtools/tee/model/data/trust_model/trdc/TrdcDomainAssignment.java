package com.ralvelor.swtools.tee.model.data.trust_model.trdc;

import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterDomainAssignment;

import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * TRDC Domain Assignment part. It holds the lock, enable, domain id input, select and bypass and
 * the secure and privileged attributes of MasterDomainAssignment, and is its own type so that
 * configs can tell TRDC assignments apart.
 */
@Root(name = "domain_assignment", strict = false)
@Order(elements = { "lock", "enable", "id_input", "id_select", "id_bypass", "secure_attribute",
        "privileged_attribute" })
public class TrdcDomainAssignment extends MasterDomainAssignment {

    public TrdcDomainAssignment() {
        // fields are read from XML
    }
}
