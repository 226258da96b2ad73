/*
 * A readable sequence document: a stream to open and an identifier for messages.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import java.io.IOException;
import java.io.InputStream;

public interface MigrationSource {

  InputStream getInputStream() throws IOException;

  String getUID();
}
