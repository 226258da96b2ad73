/*
 * Config element holding a settable string label.
 */
package com.ralvelor.swtools.tee.model.config;

public interface ILabeledConfig {

    String getLabel();

    void setLabel(String label);
}
