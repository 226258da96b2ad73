/*
 * Resolves XML documents by relative name against one fixed base directory and loads them through
 * a shared cached loader. It also hands out providers rooted at the directory of a named file, so
 * that names used inside that file resolve relative to it.
 */
package com.ralvelor.swtools.core.service.cpu;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.utils.XmlDocumentCachedLoader;
import com.ralvelor.swtools.expert.processordb.registers.ILazyDocumentProvider;

import org.w3c.dom.Document;

class LazyDocumentProvider implements ILazyDocumentProvider {
	@NonNull
	final String baseDir;

	LazyDocumentProvider(final @NonNull String baseDir) {
		this.baseDir = baseDir;
	}

	@Override
	public Document loadDocument(final String relFileName) {
		// The names are joined with no separator added, so baseDir must already end with one.
		return XmlDocumentCachedLoader.loadXmlDocument(baseDir + relFileName);
	}

	@Override
	public ILazyDocumentProvider getSubDocumentProvider(final String relFileName) {
		// The assert requires the directory of baseDir + relFileName, in Windows path format, to lie under
		// baseDir. The same directory reuses this provider.
		final String subBaseDir = SysUtilsReplacement.extractFilePath(UtilsFile.convertToWinPathFormat(baseDir + relFileName));
		assert subBaseDir.startsWith(baseDir);
		if(subBaseDir.equals(baseDir))
			return this;
		
		// Nested calls chain, each provider rooted one level deeper.
		return new LazyDocumentProvider(subBaseDir);
	}
}
