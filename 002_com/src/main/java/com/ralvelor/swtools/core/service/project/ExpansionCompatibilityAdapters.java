package com.ralvelor.swtools.core.service.project;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Expansion compatibility adapters definitions manager class. Loads the expansions compatibility adapters definitions
 * from the data directory.
 * 
 */
@NonNullByDefault
public class ExpansionCompatibilityAdapters
{
	/**
	 * Created on the first getAdapters call and reused afterwards, so definition files added to
	 * the directory later are not picked up.
	 */
	@Nullable
	private static ExpansionCompatibilityAdapters expansionCompatibilityAdapters = null;

	private static final Logger LOGGER = LogManager.getLogger(ExpansionCompatibilityAdapters.class);

	/** Name of the subdirectory containing the expansion board definitions */
	public static final String EXPANSION_BOARDS_SUBDIR = "expansion_boards"; //$NON-NLS-1$

	/** Expansion Board definition file extension */
	public static final String BOARD_FILE_EXTENSION = ".xml"; //$NON-NLS-1$

	/** Expansion board definitions directory */
	private File directory;

	/** Expansion board definitions list */
	private List<StorageExpansionBoard> adapters = new ArrayList<StorageExpansionBoard>();

	/**
	 * Constructor
	 * @param swToolsDataDir data directory
	 */
	private ExpansionCompatibilityAdapters(String swToolsDataDir) {
		directory = new File(swToolsDataDir, EXPANSION_BOARDS_SUBDIR);
		adapters = load(directory);
	}

	/**
	 * Loads the expansion board files and creates the expansion board definitions list
	 * @param directoryLoc expansion board definitions directory
	 * @return All expansion board definitions
	 */
	private static List<@NonNull StorageExpansionBoard> load(File directoryLoc) {
		List<@NonNull StorageExpansionBoard> adaptersLoc = new ArrayList<@NonNull StorageExpansionBoard>();

		// Read all expansion board definition files in the directory
		if(directoryLoc.exists()) {
			// The extension is matched without regard to case, so "BOARD.XML" is read too;
			// subdirectories are skipped.
			File[] files = directoryLoc.listFiles(file -> file.isFile() && file.getName().toLowerCase().endsWith(BOARD_FILE_EXTENSION));
			// listFiles returns null on an I/O error, which leaves the list empty, the same as a
			// missing directory.
			if(files != null) {
				for(File definitionFile: files) {
					StorageExpansionBoard board = loadBoard(definitionFile);
					if(board != null) {
						// Boards that are not compatibility adapters are dropped without a log
						// entry.
						if(board.isCompatibilityAdapter()) {
							// Check if the board ID is unique
							if(isBoardUnique(board, adaptersLoc)) {
								// Compatibility adapters must have at least one header
								List<?> headers = board.getExpansionHeaders();
								// An adapter with null or empty headers is logged and left out of
								// the list.
								if(CollectionsUtils.isNullOrEmpty(headers)) {
									LOGGER.severe(MessageFormat.format("Expansion compatibility adapter ''{0}'' has no adapter headers", board.getId())); //$NON-NLS-1$
								} else
									adaptersLoc.add(board);
							}
						}
					} else
						LOGGER.severe("Expansion board could not be loaded: " + definitionFile.getAbsolutePath()); //$NON-NLS-1$
				}
			}
		}

		// Callers share this one unmodifiable list for the lifetime of the instance.
		return CollectionsUtils.unmodifiableList(adaptersLoc);
	}

	/**
	 * Check if the board ID is unique
	 * @param board Board to check
	 * @param boards Board array check to check against
	 * @return <code>true</code> if the board is unique; <code>false</code> otherwise
	 */
	private static boolean isBoardUnique(StorageExpansionBoard board, List<@NonNull StorageExpansionBoard> boards) {
		// IDs are compared exactly and case-sensitively. The earliest file in listFiles order
		// wins, and that order is not fixed by File.listFiles.
		for(StorageExpansionBoard boardTmp: boards) {
			if(boardTmp.getId().equals(board.getId())) {
				LOGGER.warning(MessageFormat.format("There is a compatibility adapter with duplicate ID ''{0}''. Only the first one will be used", boardTmp.getId())); //$NON-NLS-1$
				return false;
			}
		}
		return true;
	}

	/**
	 * Loads and parses a single expansion board file
	 * @param file File to load and parse
	 * @return The loaded model; <code>null</code> if the model could not be loaded
	 */
	@Nullable
	private static StorageExpansionBoard loadBoard(File file) {
		try {
			// Any exception, including a parse error, results in null. The caller then logs the
			// file a second time.
			Serializer serializer = new Persister();
			return serializer.read(StorageExpansionBoard.class, file);
		} catch(Exception ex) {
			LOGGER.severe(MessageFormat.format("Cannot load the {0} file with the Expansion Board {1}", file.getAbsolutePath(), ex.getMessage())); //$NON-NLS-1$
			return null;
		}

	}

	/**
	 * @return The expansion board definitions loaded from the SW tools data directory; an empty list
	 *         will be returned if no expansion board definitions have loaded
	 */
	public static List<@NonNull StorageExpansionBoard> getAdapters() {
		// The field is read once into a local so the null check and the return use the same
		// instance.
		ExpansionCompatibilityAdapters expansionCompatibilityAdaptersLoc = expansionCompatibilityAdapters;
		if(expansionCompatibilityAdaptersLoc == null) {
			expansionCompatibilityAdaptersLoc = new ExpansionCompatibilityAdapters(DataDirectoryUtils.getDataDir());
			expansionCompatibilityAdapters = expansionCompatibilityAdaptersLoc;
		}
		return expansionCompatibilityAdaptersLoc.adapters;
	}
}
