/*
 * Holds one shared validator behind a singleton; setValidator must run before getValidator, which
 * throws IllegalStateException while unset, and a second set also throws.
 */
package com.ralvelor.s32ds.gte.apuprogram.validation;

public class Apex2ProgramModelValidatorProvider {
    public final static Apex2ProgramModelValidatorProvider INSTANCE = new Apex2ProgramModelValidatorProvider();

    private Apex2ProgramModelValidator validator;

    public Apex2ProgramModelValidator getValidator() {
        if (this.validator == null) {
            throw new IllegalStateException("Validator is null");
        }
        return this.validator;
    }

    public void setValidator(final Apex2ProgramModelValidator validator) {
        // A null argument leaves the slot empty, so a later call may still set it.
        if (this.validator != null) {
            throw new IllegalStateException("Validator alredy set");
        }

        this.validator = validator;
    }
}
