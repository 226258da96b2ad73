/*
 * Adds nothing to AreasContainer except a toString that wraps the parent's text in the class name.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

/**
 * A port, i.e., a sub-model.
 */
public class Port extends AreasContainer {

    public Port() {}

    @Override
    public String toString() {
        return String.format("%s [%s]", Port.class.getSimpleName(), super.toString());
    }
}
