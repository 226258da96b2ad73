package com.ralvelor.s32ds.testing;

import com.ralvelor.swtools.expert.processordb.registers.ILazyDocumentProvider;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/** Test helper: the registers files of a folder, its sub-documents read from the same folder. */
public final class FolderDocuments implements ILazyDocumentProvider {

	private final File folder;

	public FolderDocuments(File folder) {
		this.folder = folder;
	}

	/** The file's document, or null when it cannot be read. */
	@Override
	public Document loadDocument(String path) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(folder, path));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public ILazyDocumentProvider getSubDocumentProvider(String path) {
		return this;
	}
}
