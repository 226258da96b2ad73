/*
 * Turns migration sequence XML into XmlSequence objects, checking each document against a bundled
 * XSD as it is read. getInstance lazily builds one shared parser, whose constructor sets up a JAXB
 * unmarshaller and attaches the schema loaded through the core activator. parse then reads a
 * MigrationSource's stream with that unmarshaller and reports any failure as a CoreException
 * naming the source's UID.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml;

import com.ralvelor.s32ds.cle.runtime.migration.internal.core.Messages;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationCoreActivator;
import com.ralvelor.s32ds.ext.orbit.jaxb.OrbitJAXBContextFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;
import org.xml.sax.SAXException;

public class MigrationXmlParser {

  private final static String SCHEMA_PATH = "resources/schema/sequence.xsd"; //$NON-NLS-1$

  private static MigrationXmlParser INSTANCE = null;

  public static MigrationXmlParser getInstance() throws CoreException {
    // If construction throws, INSTANCE stays null, so a later call tries again.
    if(INSTANCE == null) {
      try {
        INSTANCE = new MigrationXmlParser();
      }
      catch (JAXBException | SAXException | IOException e) {
        throw new CoreException(
            MigrationCoreActivator.getInstance().createError(
                Messages.MigrationXmlParser_cannot_create_migration_xml_parser,
                e));
      }
    }
    return INSTANCE;
  }

  /**
   * Carries the schema, so every unmarshal call also validates its input.
   */
  private final Unmarshaller unmarshaller;

  private MigrationXmlParser() throws JAXBException, SAXException, IOException{

    final JAXBContext jaxbContext = OrbitJAXBContextFactory.createContext(
        XmlSequence.class);

    this.unmarshaller = jaxbContext.createUnmarshaller();

    URL schemaUrl = MigrationCoreActivator.getInstance().getPathUrl(
        SCHEMA_PATH);
    // The schema stream is read fully by newSchema, so closing it after this block is fine.
    try( InputStream is = schemaUrl.openStream() ){
      SchemaFactory factory = SchemaFactory.newInstance(
          XMLConstants.W3C_XML_SCHEMA_NS_URI );
      Schema  schema = factory.newSchema(new StreamSource(is));
      this.unmarshaller.setSchema(schema);
    }

  }

  public XmlSequence parse(MigrationSource migrationSource)
      throws CoreException {

    // JAXB unmarshallers are not thread-safe, so concurrent parses take turns on this shared
    // instance.
    synchronized (this.unmarshaller) {
      // Try-with-resources closes the source stream even when unmarshalling or validation fails.
      try ( InputStream is = migrationSource.getInputStream() ){
      return this.unmarshaller.unmarshal(
          new StreamSource(is), XmlSequence.class).getValue();
    }
    catch (JAXBException | IOException e) {
      // Prefers the linked exception, such as the underlying SAX validation error, because its
      // message is usually more specific than the JAXB wrapper's.
      Throwable cause = e;
      if(e instanceof JAXBException) {
        Throwable tmp = ((JAXBException)e).getLinkedException();
        cause = (tmp != null) ? tmp : cause;
      }
      throw new CoreException(
          MigrationCoreActivator.getInstance().createError(
              NLS.bind(
                  Messages.MigrationXmlParser_cannot_parse_file_0_caused_by_1,
                  migrationSource.getUID(),
                  cause.getMessage()),
              cause));
    }
  }
}
}
