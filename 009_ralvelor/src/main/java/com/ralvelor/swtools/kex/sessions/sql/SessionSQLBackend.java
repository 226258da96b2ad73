/*
 * Stores one session's key/value preferences and binary blobs in the SQL tables session_data and
 * session_blobs, reached through a DataSource. Every statement is filtered by the tool id, user id
 * and session UUID given to the constructor. Each method opens its own connection and closes it
 * before returning, so calls share no open database state and need no set order. SQL failures are
 * logged rather than thrown, and the read methods then return empty properties, an empty list,
 * null or the caller's default.
 */
package com.ralvelor.swtools.kex.sessions.sql;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.kex.sessions.ISessionStorage;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * This class is used to store session data (such as preferences and blobs) into a database
 *
 */
public class SessionSQLBackend implements ISessionStorage {

	@NonNull
	private DataSource dataSource;
	@NonNull
	private String userId;
	private int toolId;
	/**
	 * Written into each inserted row but never used in a WHERE clause, so rows are found by tool,
	 * user and UUID alone; the constructor always replaces the initial 1.
	 */
	private int sessionIndex = 1;
	@NonNull
	private String sessionUUID;

	Logger LOGGER = Logger.getLogger(SessionSQLBackend.class.getName());

	public SessionSQLBackend(@NonNull final DataSource dataSource, final int toolId, final int sessionIndex, @NonNull final String sessionUUID, @NonNull final String userId) {
		this.dataSource = dataSource;
		this.userId = userId;
		this.toolId = toolId;
		this.sessionIndex = sessionIndex;
		this.sessionUUID = sessionUUID;
	}

	@Override
	public int getSessionIndex() {
		return sessionIndex;
	}

	@Override
	public String getSessionUUID() {
		return sessionUUID;
	}

	/**
	 * Replaces the session's whole preference set: every existing row for this tool, user and UUID
	 * is deleted, then each string property is batch-inserted. For example, writing {a=1} over
	 * stored {a=0, b=2} leaves only a=1.
	 */
	@Override
	public void writePreferences(final Properties properties) {
		Connection connection = null;
		try {
			connection = dataSource.getConnection();
			// Auto-commit is turned off so the delete and the inserts become visible together at
			// the commit below, and readers never see the emptied table in between.
			connection.setAutoCommit(false);
			try (PreparedStatement st1 = connection.prepareStatement("DELETE FROM session_data WHERE tool_id = ? AND user_id = ? AND session_uuid = ?");) {
				st1.setInt(1, toolId);
				st1.setString(2, userId);
				st1.setString(3, sessionUUID);
				st1.execute();
			}

			// stringPropertyNames also includes string keys from the Properties' defaults, and
			// getProperty below resolves them the same way, so defaults are persisted as ordinary
			// rows.
			final Set<String> keys = properties.stringPropertyNames();
			// With no properties the batch is skipped, and the commit then leaves the session with
			// no preference rows at all.
			if (!keys.isEmpty()) {
				try (PreparedStatement st2 = connection
						.prepareStatement("INSERT INTO session_data (tool_id, user_id, key, value, session_index, session_uuid) VALUES (?, ?, ?, ?, ?, ?)");) {
					for (final String key : keys) {
						st2.setInt(1, toolId);
						st2.setString(2, userId);
						st2.setString(3, key);
						st2.setString(4, properties.getProperty(key));
						st2.setInt(5, sessionIndex);
						st2.setString(6, sessionUUID);
						st2.addBatch();
					}

					st2.executeBatch();
				}
			}
			connection.commit();
		} catch (final SQLException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (final SQLException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}

	}

	@Override
	public Properties readPreferences() {
		final Properties prefs = new Properties();
		Connection connection = null;
		try {
			connection = dataSource.getConnection();
			try (PreparedStatement st1 = connection.prepareStatement("SELECT key, value FROM session_data WHERE tool_id = ? AND user_id = ? AND session_uuid = ?");) {
				st1.setInt(1, toolId);
				st1.setString(2, userId);
				st1.setString(3, sessionUUID);

				try (final ResultSet rs = st1.executeQuery()) {
					while (rs.next()) {
						final String key = rs.getString(1);
						// A row with a null key cannot go into Properties, so it is logged and
						// skipped instead of stopping the read.
						if (key != null) {
							prefs.setProperty(key, rs.getString(2));
						} else {
							LOGGER.log(Level.SEVERE, "Null key in session_data for user {0}", userId);
						}
					}
				}
			}

		} catch (final SQLException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (final SQLException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}

		return prefs;
	}

	@Override
	public void writePreference(final String key, final String value) {
		Connection connection = null;
		try {
			connection = dataSource.getConnection();
			connection.setAutoCommit(false);
			try (PreparedStatement st1 = connection
					.prepareStatement("DELETE FROM session_data WHERE tool_id = ? AND user_id = ? AND key = ? AND session_uuid = ?");) {
				st1.setInt(1, toolId);
				st1.setString(2, userId);
				st1.setString(3, key);
				st1.setString(4, sessionUUID);
				st1.execute();
			}

			try (PreparedStatement st2 = connection
					.prepareStatement("INSERT INTO session_data (tool_id, user_id, key, value, session_index, session_uuid) VALUES (?, ?, ?, ?, ?, ?)");) {
				st2.setInt(1, toolId);
				st2.setString(2, userId);
				st2.setString(3, key);
				st2.setString(4, value);
				st2.setInt(5, sessionIndex);
				st2.setString(6, sessionUUID);
				st2.execute();
			}

			connection.commit();
		} catch (final SQLException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (final SQLException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}

	}

	@Override
	public String readPreference(final String key, final String defaultValue) {
		Connection connection = null;
		String resultValue = null;

		try {
			connection = dataSource.getConnection();
			try {
				final PreparedStatement st1 = connection
						.prepareStatement("SELECT value FROM session_data WHERE tool_id = ? AND user_id = ? AND key = ? AND session_uuid = ? LIMIT 1");
				st1.setInt(1, toolId);
				st1.setString(2, userId);
				st1.setString(3, key);
				st1.setString(4, sessionUUID);

				final ResultSet rs = st1.executeQuery();

				if (rs.next()) {
					resultValue = rs.getString(1);
				}

				rs.close();
				st1.close();
			} finally {
				connection.close();
			}
		} catch (final SQLException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return resultValue == null ? defaultValue : resultValue;
	}

	@Override
	public void writeBlobData(final String key, final InputStream stream) {
		LOGGER.fine(MessageFormat.format("Storing blob to key {0} for sessionUUID {1}", key, sessionUUID));

		Connection connection = null;
		try {
			connection = dataSource.getConnection();
			connection.setAutoCommit(false);
			final PreparedStatement st1 = connection
					.prepareStatement("SELECT blob_id FROM session_blobs WHERE tool_id = ? AND user_id = ? AND key = ? AND session_uuid = ?");
			st1.setInt(1, toolId);
			st1.setString(2, userId);
			st1.setString(3, key);
			st1.setString(4, sessionUUID);

			final ResultSet rs = st1.executeQuery();

			// The result set is only needed to learn whether a row exists, so it is closed right
			// away before the update or insert runs.
			final boolean exists = rs.next();
			rs.close();

			if (exists) {
				try (PreparedStatement st2 = connection
						.prepareStatement("UPDATE session_blobs SET data = ?, modtime=NOW() WHERE tool_id = ? AND user_id = ? AND key = ? AND session_uuid = ?");) {
					// The driver reads the caller's stream when the statement executes. This
					// method does not close the stream, so the caller still owns it.
					st2.setBinaryStream(1, stream);
					st2.setInt(2, toolId);
					st2.setString(3, userId);
					st2.setString(4, key);
					st2.setString(5, sessionUUID);
					st2.execute();
				}

			} else {
				try (PreparedStatement st2 = connection
						.prepareStatement("INSERT INTO session_blobs (tool_id, user_id, key, data, session_index, session_uuid) VALUES (?, ?, ?, ?, ?, ?)");) {
					st2.setInt(1, toolId);
					st2.setString(2, userId);
					st2.setString(3, key);
					st2.setBinaryStream(4, stream);
					st2.setInt(5, sessionIndex);
					st2.setString(6, sessionUUID);
					st2.execute();
				}
			}
			st1.close();
			connection.commit();
		} catch (final SQLException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (final SQLException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}
	}

	@Override
	public void deleteBlobData(final String key) {
		Connection connection = null;
		try {
			connection = dataSource.getConnection();
			try (PreparedStatement st1 = connection
					.prepareStatement("DELETE FROM session_blobs WHERE tool_id = ? AND user_id = ? AND key = ? AND session_uuid = ?");) {
				st1.setInt(1, toolId);
				st1.setString(2, userId);
				st1.setString(3, key);
				st1.setString(4, sessionUUID);
				st1.execute();
			}
		} catch (final SQLException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (final SQLException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}

	}

	@Override
	public Collection<String> listBlobKeys() {
		Connection connection = null;
		final ArrayList<String> result = new ArrayList<>();

		try {
			connection = dataSource.getConnection();
			try (PreparedStatement st1 = connection.prepareStatement("SELECT key FROM session_blobs WHERE tool_id = ? AND user_id = ? AND session_uuid = ?");) {
				st1.setInt(1, toolId);
				st1.setString(2, userId);
				st1.setString(3, sessionUUID);

				try (final ResultSet rs = st1.executeQuery()) {
					while (rs.next()) {
						result.add(rs.getString(1));
					}
				}
			}
		} catch (final SQLException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (final SQLException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}

		assert result != null;
		return result;
	}

	@Override
	public InputStream readBlobData(final String key) {
		Connection connection = null;
		InputStream result = null;

		try {
			connection = dataSource.getConnection();
			try (PreparedStatement st1 = connection
					.prepareStatement("SELECT data FROM session_blobs WHERE tool_id = ? AND user_id = ? AND session_uuid = ? AND key = ?");) {
				st1.setInt(1, toolId);
				st1.setString(2, userId);
				st1.setString(3, sessionUUID);
				st1.setString(4, key);

				try (final ResultSet rs = st1.executeQuery()) {
					if (rs.next()) {
						final byte[] data = rs.getBytes(1);
						result = data == null ? null : new ByteArrayInputStream(data);
					}
				}
			}
		} catch (final SQLException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (final SQLException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}

		return result;
	}

}

/* EOF */
