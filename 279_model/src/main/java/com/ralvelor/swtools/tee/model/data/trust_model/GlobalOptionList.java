/*
 * Maps option value ids to bit-field values as plain decimal integers and back, so "7" and 7
 * correspond in both directions.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

public class GlobalOptionList extends AGlobalOption implements IBitFieldValueStorable {
    public GlobalOptionList() {
    }

    public GlobalOptionList(String id, String peripheralName, String registerName, String bitfieldName) {
        super(id, peripheralName, registerName, bitfieldName);
    }

    @Override
    public int valueIdToBitField(String valueId) {
        // A non-decimal id such as "yes" makes parseInt throw NumberFormatException.
        return Integer.parseInt(valueId);
    }

    @Override
    public String bitFieldToValueId(int value) {
        return Integer.toString(value);
    }
}
