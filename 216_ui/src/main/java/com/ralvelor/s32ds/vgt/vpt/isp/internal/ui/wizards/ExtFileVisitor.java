/*
 * Used with Files.walkFileTree: each visited regular file is tested against the pattern, and the
 * package-private files list keeps matches in walk order for the caller to read afterwards.
 */
package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects regular files whose lower-cased name matches the given pattern,
 * keeping only the first file of each name.
 */
class ExtFileVisitor extends SimpleFileVisitor<Path> {

	/**
	 * Lower-cased names already taken, so of A.h and a.h in different folders only the first
	 * visited is kept.
	 */
	private final Set<String> names = new HashSet<>();
	final List<Path> files = new ArrayList<>();
	private final Matcher matcher;

	ExtFileVisitor(String ext) {
		// Matched against lower-cased names, so Main.C is tested as main.c and matches \.c$; find
		// allows a partial match, hence callers anchor with $.
		matcher = Pattern.compile(ext).matcher(""); //$NON-NLS-1$
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
		if (Files.isRegularFile(file)) {
			final String name = file.getFileName().toString().toLowerCase();
			if (matcher.reset(name).find() && !names.contains(name)) {
				names.add(name);
				files.add(file);
			}
		}
		return FileVisitResult.CONTINUE;
	}
}
