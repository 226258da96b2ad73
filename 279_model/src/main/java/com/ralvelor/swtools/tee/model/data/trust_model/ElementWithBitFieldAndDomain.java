package com.ralvelor.swtools.tee.model.data.trust_model;

/**
 * Bit-field element that stands once per domain: the register and bit-field it names are resolved
 * for the domain index set on the resolver (see BitFieldResolver#setDomainIdx), so one element
 * yields one bit-field per domain.
 */
public class ElementWithBitFieldAndDomain extends ElementWithBitField {

    // SimpleXML
    public ElementWithBitFieldAndDomain() {
        super();
    }
}
