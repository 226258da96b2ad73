/*
 * Read-only view of one reference: driver name, version, match string, required flag and
 * revisions.
 */
package com.ralvelor.swtools.kex.api;

import java.util.List;

public interface IComponentReference {

    String getDriverName();

    String getDriverVersion();

    String getDriverMatch();

    boolean isDriverRequired();

    List<String> getRevisions();
}
