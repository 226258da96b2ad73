package com.ralvelor.swtools.tee.model.data.checker;

/** Enumeration containing the possible reasons a config might be missing for a {@link IAttributeChecker} */
public enum MissingConfigReason {

    /** Security transaction attributes are not handled by the checker */
    NOT_HANDLED,
    /** Config could be handled but it wasn't created */
    HANDLED_NO_CONFIG_CREATED,
}
