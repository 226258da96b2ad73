/*
 * Collects SAX validation problems for one file, logging each one with the file name and line at
 * FINE for warnings, INFO for errors and SEVERE for fatal errors. Errors clear the valid flag and
 * fatal errors clear both flags, so after parsing, callers read isValid and isErrorless to tell a
 * schema-invalid document from one the parser could not process.
 */
package com.ralvelor.swtools.clocks.data.parser;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XsdValidationHandler implements ErrorHandler {
	
	@NonNull
	private Logger logger = LogManager.getLogger(XsdValidationHandler.class);
	/**
	 * Both flags start true and are only ever cleared, so each file needs a fresh handler.
	 */
	private boolean valid = true;
	private boolean errorless = true;
	@NonNull
	protected String fileName;
	
	public XsdValidationHandler(@NonNull Logger logger, @NonNull String fileName) {
		super();
		this.logger = logger;
		this.fileName = fileName;
	}

	@Override
	public void warning(SAXParseException e) throws SAXException {
		// The Supplier form builds the message only when FINE is enabled for this logger.
		logger.log(Level.FINE, () -> makeMessage(e));	
	}

	@Override
	public void error(SAXParseException e) throws SAXException {
		logger.log(Level.INFO, () -> makeMessage(e));	
		valid = false;
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		logger.log(Level.SEVERE, () -> makeMessage(e));
		valid = false;
		errorless = false;
	}
	
	public boolean isValid() {
		return valid;
	}

	public boolean isErrorless() {
		return errorless;
	}
	
	/**
	 * Produces text such as [clocks.xml, 42] followed by the parser's message. The line shows as
	 * -1 when the parser cannot supply one.
	 */
	protected @NonNull String makeMessage(SAXParseException e) {
		return "[" + fileName + ", " + e.getLineNumber() + "]"+ " " + e.getMessage();
	}
}
