/*
 * Config element holding one settable security level.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;

public interface ISecurityLevelConfig {

    ISecurityLevel getSecurityLevel();

    void setSecurityLevel(ISecurityLevel securityLevel);
}
