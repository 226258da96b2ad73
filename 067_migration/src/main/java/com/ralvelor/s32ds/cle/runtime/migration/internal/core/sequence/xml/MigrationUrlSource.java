/*
 * Wraps a URL as a MigrationSource. The string constructor turns a malformed URL into a
 * CoreException that names the input, and each getInputStream call opens a new stream.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import com.ralvelor.s32ds.cle.runtime.migration.internal.core.Messages;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationCoreActivator;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

public class MigrationUrlSource implements MigrationSource{

  private final URL url;

  public MigrationUrlSource(String url) throws CoreException {
    try {
      this.url = new URL(url);
    }
    catch(MalformedURLException e) {
      throw new CoreException(
        MigrationCoreActivator.getInstance().createError(
          NLS.bind(Messages.MigrationUrlSource_malformed_url_0,url),e));
    }
  }

  @Override
  public InputStream getInputStream() throws IOException {
    // A new connection stream is opened on every call; MigrationXmlParser.parse closes it through
    // try-with-resources.
    return this.url.openStream();
  }

  @Override
  public String getUID() {
    // This URL text is what appears in parse error messages.
    return this.url.toString();
  }

}
