package com.ralvelor.swtools.kex.sql;

import com.ralvelor.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Scanner;
import java.util.regex.Pattern;

/** Class to interpret ~/.pgpass file (postgres) 
 * getPass() looks for the entry, which matches all
 * parameters that are passed to it
 * Fields stored as "*" in the file match any value
 */
public class PgPassReader {

	/**
	 * One line of the file. Any field may be "*" to match any value.
	 */
	class PgPassEntry {
		@Nullable String hostname;
		@Nullable String port;
		@Nullable String database;
		@Nullable String username;
		@Nullable String password;

		@Override
		public String toString() {
			return "PgPassEntry [hostname=" + hostname + ", port=" + port + ", database=" + database + ", username="
					+ username + ", password=" + password + "]";
		}
		
	}
	
	/**
	 * Kept in file order. getPass returns the first match, so earlier lines take precedence.
	 */
	Collection<PgPassEntry> passwords = new ArrayList<>();

	public PgPassReader() {

		// A file that cannot be opened is only printed. The list then stays empty and getPass
		// always returns null.
		try {
			readPgPass();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readPgPass() throws IOException {
		File pgpass = new File(System.getProperty("user.home") + File.separator + ".pgpass");
		if (pgpass.exists()) {
			try (Scanner scanner = new Scanner(pgpass)) {
	
				// Blank lines and lines starting with '#' are skipped. Every other line holds five
				// colon-separated fields: host, port, database, user, password.
				final Pattern fieldDelimiter = Pattern.compile(":");
				while (scanner.hasNextLine()) {
					final String line = scanner.nextLine();
					if (line.trim().isEmpty() || line.startsWith("#")) {
						continue;
					}
					final String[] fields = fieldDelimiter.split(line, -1);
					final PgPassEntry e = new PgPassEntry();
					e.hostname = fields[0];
					e.port = fields[1];
					e.database = fields[2];
					e.username = fields[3];
					e.password = fields[4];
					passwords.add(e);
				}
			}
		}
	}

	/**
	 * Arguments must be non-null. Comparison is exact and case-sensitive; null means no entry
	 * matched.
	 */
	public @Nullable String getPass(String host, String port, String user, String db) {
		for(PgPassEntry entry:passwords) {
			if (matches(host, entry.hostname) && matches(port, entry.port) && matches(user, entry.username)
					&& matches(db, entry.database)) {
				return entry.password;
			}
		}
		return null;
	}
	
	private static boolean matches(String userValue, @Nullable String pgValue) {
		return userValue.equals(pgValue) || "*".equals(pgValue);
	}
}
