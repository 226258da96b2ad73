-- The tables of 009's server-side classes on PostgreSQL (psql -f schema.sql): a tool session's
-- preferences and blobs (SessionSQLBackend), the analytics sessions and user actions
-- (SqlAnalytics; a session's id comes first, as the generated key it reads back), and the mapping
-- of a web SDK version to the tools' data version (McuSelector).
CREATE TABLE IF NOT EXISTS session_data (
    tool_id INTEGER NOT NULL,
    user_id TEXT NOT NULL,
    key TEXT NOT NULL,
    value TEXT,
    session_index INTEGER,
    session_uuid TEXT NOT NULL
);
CREATE TABLE IF NOT EXISTS session_blobs (
    blob_id SERIAL PRIMARY KEY,
    tool_id INTEGER NOT NULL,
    user_id TEXT NOT NULL,
    key TEXT NOT NULL,
    data BYTEA,
    session_index INTEGER,
    session_uuid TEXT NOT NULL,
    modtime TIMESTAMP NOT NULL DEFAULT NOW()
);
CREATE TABLE IF NOT EXISTS sessions (
    id SERIAL PRIMARY KEY,
    session_id TEXT NOT NULL,
    user_id TEXT,
    user_agent TEXT,
    referer TEXT,
    ip TEXT,
    node TEXT
);
CREATE TABLE IF NOT EXISTS user_actions (
    id SERIAL PRIMARY KEY,
    tool_id INTEGER,
    project_uuid TEXT,
    session_id INTEGER,
    action TEXT,
    action_data TEXT,
    action_target TEXT
);
CREATE TABLE IF NOT EXISTS sdk_mapping (
    mongo TEXT PRIMARY KEY,
    tools TEXT NOT NULL
);
