package com.ralvelor.swtools.core.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.zip.ZipUtils;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.core.BeanLoader;
import com.ralvelor.swtools.core.Messages2;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.PECoreActivator;
import com.ralvelor.swtools.core.repositories.IComponentReference;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * Caches component header XML documents under a per-repository directory. Loose .xml files are
 * periodically packed into headers.db.zip, and component archives found in the repository are
 * extracted into the cache.
 */
public class ComponentHeaderCacheProvider {
	
	@NonNull
	private static final String TOUCH_EXT = ".touch";

	@NonNull
	private static final String HEADER_DB_ZIP = "headers.db.zip";

	/**
	 * This is the number of loose .xml files needed before an existing archive is rebuilt. When no
	 * archive exists yet, a single file is enough to create one.
	 */
	private static final int FRAGMENTATION = 32;
	
	@NonNull
	private BeanLoader beanLoader;
	@NonNull
	String repositoryBaseDirectory;
	private SAXBuilder builder;
	ZipFile headersZip;

	/**
	 * Constructor 
	 * @param beanLoader component loader who will be used
	 * @param repositoryBaseDir directory for components repository which can contain cache archive
	 */
	public ComponentHeaderCacheProvider(@NonNull BeanLoader beanLoader, @NonNull String repositoryBaseDir) {
		this.beanLoader = beanLoader;
		this.repositoryBaseDirectory = repositoryBaseDir;
		builder = new SAXBuilder();
		// Reusing the parser makes the builder stateful, so every build call below is wrapped in
		// synchronized(builder).
		builder.setReuseParser(true);
		readArchive();
	}

	/** reads cache headers database
	 */
	private void readArchive() {
		File archive = new File(getHeaderCacheDir() + File.separator + HEADER_DB_ZIP);
		try {
			// This runs before the archive is opened, so loose files are merged into it first. The
			// archive is only opened if it exists afterwards.
			buildZipArchive(archive.getAbsolutePath(), archive.exists() ? FRAGMENTATION : 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if( archive.exists()) {
			try {
				headersZip = new ZipFile(archive, ZipFile.OPEN_READ);
			} catch (ZipException e) {
				PECoreActivator.logError(e);
			} catch (IOException e) {
				PECoreActivator.logError(e);
			}
		} 
	}

	/** Gets full cache path for current repository, which can change depending on platform and repository directory
	 * @return path of cache directory
	 */
	public @NonNull String getCacheBaseDir() {
		// The cache directory is keyed by the hex hash code of the repository path, so different
		// repository directories get separate caches.
		return PEConfiguration.getApplicationDataForAllUsers() +
				File.separator + "NXP Configuration Tools" + File.separator + "KExCache" + File.separator
						+ Integer.toHexString(repositoryBaseDirectory.hashCode()); //$NON-NLS-1$
	}
	
	/**
	 *  Gets full cache path for current repository to headers directory, which can change depending on platform and repository directory
	 * @return path of cache/headers directory
	 */
	public @NonNull String getHeaderCacheDir() {
		return getCacheBaseDir() + File.separator + "componentscache"; //$NON-NLS-1$
	}

	/**
	 * Loads component header document either from cache, or from the original component zip file.
	 * 
	 * @param compRef
	 *            reference on component to be loaded
	 * @param documentType
	 *            type of the header document to be loaded
	 * @return JDOM component header document
	 */
	public Document loadComponentHeaderDocumentCached(IComponentReference compRef, int documentType) {
		final String componentRelPath = BeanLoader.getBeanXmlDocumentPath(compRef.getName(), documentType);
		final File f = new File(getHeaderCacheDir() + File.separator + compRef.getName() + ".xml");  //$NON-NLS-1$
		Document doc = null;
		// This is the modification time of the component inside its package. It is compared with
		// the cache copies below.
		final long lastModifiedPackage = PEApi.getPEApplicationNonNull().fileAge(componentRelPath);

		final long lastModifiedCache = f.lastModified();
		// File.lastModified returns 0 for a missing file, so the nonzero check rejects an absent
		// cache file. A parse failure on this path returns null without trying the archive or the
		// bean loader.
		if( lastModifiedCache == lastModifiedPackage && lastModifiedCache != 0 ) {
			// fetch from separate file in cache directory
			try {
				synchronized(builder) {
					// the builder reuses its parser, so access to it is serialized
					doc = builder.build(f);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// try to load from archive in cache
			ZipEntry archiveEntry = getHeaderEntry(compRef.getName());
			// Zip entry times have two-second resolution, so the package time is rounded down
			// before comparing. For example, 1234567 ms becomes 1234000 ms.
			if( archiveEntry != null && lastModifiedPackage / 2000 * 2000 == archiveEntry.getTime() ) {
				// modification time is compared rounded down to two seconds
				try {
					synchronized(builder) {
						InputStream input = headersZip.getInputStream(archiveEntry);
						try {
							// the builder reuses its parser, so access to it is serialized
							doc = builder.build(input);
						} finally {
							input.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The component package is the last fallback. A null result is only printed, and null
			// is returned.
			if( doc == null )
				doc = beanLoader.loadBeanHeaderDoc(compRef, documentType);
			if( doc == null ) 
				System.out.println(Messages2.BeanManager_FailedLoadComponent + compRef);
		}
		return doc;
	}
	
	/** Get component header zip entry describing the component
	 * @param bean component name
	 * @return entry with header document
	 */
	private @Nullable ZipEntry getHeaderEntry(String bean) {
		// This returns null until an archive has been opened, and while fillHeaderCacheFirstRun is
		// replacing it.
		if( headersZip == null )
			return null;
		return headersZip.getEntry(bean + ".xml");
	}

	/** Builds the zip archive from already extracted files. The archive contains only successfully extracted file.
	 * If the cache directory doesn't point to valid directory, nothing is happens
	 * @throws IOException 
	 * 
	 */
	private void buildZipArchive(String targetFileName, int minimalXmlFiles) throws IOException {
		File cacheDir = new File(getHeaderCacheDir());

		FileFilter xmlFilter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.getName().endsWith(".xml");
			}
		};
		
		File files[] = cacheDir.listFiles(xmlFilter);
		// A null listing covers a missing cache directory.
		if( files == null || files.length < minimalXmlFiles )
			return;		// only build the archive when there are enough files in the directory
		
		File fTarget = new File(targetFileName);
		File ftargetOld = new File(targetFileName + ".1");
		// The old archive is renamed and extracted so its entries join the loose files. The new
		// archive then holds both old and new headers.
		if( fTarget.exists() && fTarget.renameTo(ftargetOld) ) {
			try (ZipInputStream zipInput = new ZipInputStream(new BufferedInputStream(new FileInputStream(ftargetOld)))) {
				ZipUtils.extractZipFlat(zipInput, cacheDir, false);
			} 
			if( !ftargetOld.delete() )
				ftargetOld.deleteOnExit();
				
			// The directory is listed again so the files extracted from the old archive are
			// included.
			files = cacheDir.listFiles(xmlFilter);
			if( files == null )
				return;
		}
		
		try (ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetFileName)))) {
			ZipUtils.putFilesToZipFlat(zip, files);
		} 
		// Loose files are removed once they are packed, and later lookups read them from the
		// archive.
		for( File f : files ) {
			if( !f.delete() )
				f.deleteOnExit();
		}
	}

	/**
	 * Activates automated generating of  the cache headers archive,
	 * which speeds up following access to the header files
	 */
	public void fillHeaderCacheFirstRun() {
		File cacheFiles[] = getLayoutCacheArchives();
		if( cacheFiles.length == 0 ) 
			return;
		// A single repository archive is copied as the header database as-is. Emptying cacheFiles
		// skips the extraction loop below.
		if( cacheFiles.length == 1 ) {
			// There is only one archive, replace archive file without extraction
			try {
				UtilsFile.copyFile(cacheFiles[0], new File(getHeaderCacheDir() + File.separator + HEADER_DB_ZIP), false);

				File fTouch = new File(getHeaderCacheDir() + File.separator + cacheFiles[0].getName() + TOUCH_EXT);
				try {
					fTouch.createNewFile();
				} catch (IOException ioe) {
					PECoreActivator.logError(ioe);
				}
		
				cacheFiles = new File[0]; // disable next processing
			} catch (IOException e) {
				PECoreActivator.logError(e);
				e.printStackTrace();
			}
		} 
		File cacheDir = new File(getHeaderCacheDir());

		cacheDir.mkdirs();
		if( !cacheDir.exists() )
			return;

		// A touch file marks a repository archive as processed. It is created before extraction,
		// so an archive is handled once even if extracting it fails.
		for( File zipF : cacheFiles ) { 
			File fTouch = new File(getHeaderCacheDir() + File.separator + zipF.getName() + TOUCH_EXT);
			if( fTouch.exists() )
				continue;
			try {
				fTouch.createNewFile();
			} catch (IOException ioe) {
				PECoreActivator.logError(ioe);
			}

			try (InputStream zipContent = new FileInputStream(zipF) ) {
				try (ZipInputStream zip = new ZipInputStream(zipContent)) {
					ZipUtils.extractZipFlat(zip, cacheDir, false);
				} 
			} catch (FileNotFoundException ex) {
				PECoreActivator.logError(ex);
			} catch (IOException e) {} // error should not be reported to user
		}
		
		try {
			// The field is cleared before closing, so getHeaderEntry returns null instead of using
			// the closed archive. readArchive then repacks and reopens it.
			if( headersZip != null ) {
				ZipFile headersZipCopy = headersZip;
				headersZip = null;
				headersZipCopy.close();
			}
			readArchive();
		} catch (IOException e) {
			PECoreActivator.logError(e);
		}
	}

	/** Collects header cache zip archives in the repository directory
	 * @return array of archives
	 */
	private @NonNull File @NonNull [] getLayoutCacheArchives() {
		File zipArchivesDir = new File(repositoryBaseDirectory);
		@NonNull File cacheFiles[] = zipArchivesDir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				// The prefix match ignores case, but the ".zip" suffix must be lower case.
				if( file.getName().toLowerCase().startsWith("componentscache") && file.getName().endsWith(".zip"))
					return true;
				return false;
			}
		});
		return cacheFiles == null ? new File[0] : cacheFiles;
	}

	/** @return {@code true} if there are any new cache archives 
	 */
	public boolean isNewCacheDetected() {
		File cacheFiles[] = getLayoutCacheArchives();
		// A repository archive without a matching touch file has not yet been processed by
		// fillHeaderCacheFirstRun.
		for( File zipF : cacheFiles ) { 
			File fTouch = new File(getHeaderCacheDir() + File.separator + zipF.getName() + TOUCH_EXT);
			if( !fTouch.exists() )
				return true;
		}
		return false;
	}
}
