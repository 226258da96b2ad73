/*
 * Wraps a file system path as a MigrationSource, so the parser can open it as a stream and name it
 * in error messages. A string argument is converted with Paths.get, and a string that cannot form
 * a path becomes a CoreException.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import com.ralvelor.s32ds.cle.runtime.migration.internal.core.Messages;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationCoreActivator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

public class MigrationPathSource implements MigrationSource {

  private final Path path;

  public MigrationPathSource(String path) throws CoreException {
    try {
      this.path = Paths.get(path);
    }
    catch(InvalidPathException e) {
      // The message carries the raw input string, because no Path could be built from it.
      throw new CoreException(
        MigrationCoreActivator.getInstance().createError(
          NLS.bind(Messages.MigrationPathSource_invalid_path_0,path),e));
    }
  }

  public MigrationPathSource(Path path) {
    if (path == null) {
      throw new IllegalArgumentException();
    }
    this.path = path;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    // Each call opens a fresh stream that the caller must close.
    return Files.newInputStream(path);
  }

  @Override
  public String getUID() {
    return this.path.toString();
  }

}
