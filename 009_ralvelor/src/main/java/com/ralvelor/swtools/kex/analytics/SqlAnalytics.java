/*
 * Records sessions and user actions in a SQL database reached through a DataSource, then notifies
 * listeners. logSessionStart maps the caller's session string to a numeric row id in the sessions
 * table, either reusing an existing row or inserting one, and keeps it in sqlSessionId. Each later
 * logUserAction inserts a user_actions row tagged with that id, so actions logged before a
 * successful logSessionStart carry -1. In the shown SQL only the hash of the user id is written,
 * and SQL failures are logged rather than thrown.
 */
package com.ralvelor.swtools.kex.analytics;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.utils.MiscUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class SqlAnalytics extends AbstractAnalytics {

    @NonNull
    private final DataSource dataSource;
    @NonNull
    private final String userId;
    @NonNull
    private final String userIdHash;
    @NonNull
    private String sessionId;
    /**
     * Numeric id of the row in the sessions table; it stays -1 until logSessionStart finds or
     * creates a row, and every user_actions insert writes it.
     */
    private int sqlSessionId = -1;
    /**
     * Canonical host name of this machine, or "unknown" if it can't be resolved; stored in the
     * node column of new session rows.
     */
    private String nodeHostName;
    private int toolId;

    static Logger LOGGER = Logger.getLogger(SqlAnalytics.class.getName());

    /**
     * Each byte becomes hex with no padding, so 0x0a gives "a" and 0xff gives "ff", and the length
     * of the result varies with the digest; changing the format would change the user_id values
     * written to sessions.
     */
    private static @NonNull String byteArrayToHexStringLegacy(byte @NonNull [] data) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            sb.append(Integer.toHexString(0xff & data[i]));
        }
        return MiscUtils.safeString(sb.toString());
    }

    /**
     * Hashes the string's default-charset bytes with SHA-256 and hex-encodes the digest; if
     * SHA-256 is unavailable, it logs a warning and falls back to the decimal String.hashCode.
     */
    private static @NonNull String computeHashLegacy(@NonNull String pass) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(pass.getBytes());
            byte[] digest = md.digest();
            assert(digest!=null);
            return byteArrayToHexStringLegacy(digest);
        } catch (NoSuchAlgorithmException e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
            return MiscUtils.safeString(String.valueOf(pass.hashCode()));
        }
    }

    public SqlAnalytics(@NonNull DataSource dataSource, @NonNull String userId, @NonNull String sessionId, int toolId) {
        this.dataSource = dataSource;
        this.sessionId = sessionId;
        this.userId = userId;
        // The hash is computed once here and is what logSessionStart writes as user_id.
        this.userIdHash = computeHashLegacy(userId);
        this.toolId = toolId;

        try {
            nodeHostName = InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
            nodeHostName = "unknown";
        }
    }
    
    @Override
    public String getUserName() {
        return userId;
    }
    
    protected @NonNull String getUserIdHash() {
        return userIdHash;
    }
    
    protected @NonNull DataSource getDataSource() {
        return dataSource;
    }
    
    @Override
    public void logUserAction(@NonNull String projectId, @NonNull String action, @Nullable String actionData, @Nullable String actionTarget) {
        // Uses the tool id given to the constructor.
        logUserAction(toolId, projectId, action, actionData, actionTarget);
    }

    @Override
    public void logUserAction(int tool, String projectId, String action, String actionData, String actionTarget) {
            
        // A connection is borrowed for each call and closed by try-with-resources; a failed insert
        // is logged at SEVERE, and listeners are still notified.
        try (Connection conn = dataSource.getConnection(); PreparedStatement ps = conn.prepareStatement("INSERT INTO user_actions (tool_id, project_uuid, session_id, action, action_data, action_target) VALUES (?, ?, ?, ?, ?, ?)")) {
            ps.setInt(1, tool);
            ps.setString(2, projectId);
            // Links the action to the session row; the value is -1 if logSessionStart has not yet
            // succeeded.
            ps.setInt(3, sqlSessionId);
            ps.setString(4, action);
            ps.setString(5, actionData);
            ps.setString(6, actionTarget);
            ps.executeUpdate();
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        
        assert(projectId != null);
        assert(action != null);
        // Call listeners
        fireUserActionEvent(projectId, action, actionData, actionTarget);
    }
    
    @Override
    public String toString() {
        return "Analytics [userId=" + userId + "]";
    }

    @Override
    public void logSessionStart(String agent, String referer, String ip) {
        try (Connection conn = dataSource.getConnection()) {
            int session_Id = -1;
            
            // Looks for an existing row with this session string first, so calling logSessionStart
            // again reuses the same id instead of inserting a duplicate.
            try (PreparedStatement psSessions = conn.prepareStatement("SELECT id FROM sessions WHERE session_id = ?")) {
                psSessions.setString(1, sessionId);
                try(ResultSet res = psSessions.executeQuery()) {
                    if (res.next()) {
                        session_Id = res.getInt(1);
                    }
                }
            }
            
            // -1 means no row was found, so one is inserted and the generated key is read back; if
            // the driver returns no key, the id stays -1.
            if (session_Id==-1) {
                try (PreparedStatement ps = conn.prepareStatement("INSERT INTO sessions (session_id, user_id, user_agent, referer, ip, node) VALUES (?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS);) {
                    ps.setString(1, sessionId);
                    ps.setString(2, userIdHash);
                    ps.setString(3, agent);
                    ps.setString(4, referer);
                    ps.setString(5, ip);
                    ps.setString(6, nodeHostName);
                    ps.executeUpdate();
                    try(ResultSet genKeys = ps.getGeneratedKeys()) {
                        if (genKeys.next()) {
                            session_Id = genKeys.getInt(1);
                        }
                    }
                }
            }
            // Only reached when no SQLException occurs; after a failure, sqlSessionId keeps its
            // previous value.
            sqlSessionId = session_Id;
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    @Override
    public void logSessionStop() {
        // Records the end as a "session_end" action through the inherited three-argument
        // logUserAction; no session row is updated.
        logUserAction("session_end", "session_end", null);
    }

}
