/*
 * Describes a named template of one TemplateType that owns a list of TemplateFile entries and an
 * optional default file. Each TemplateFile holds parsed segments and fills them with parameter
 * values. It also compares its recorded timestamp with the on-disk modification time of its path
 * to tell whether the file changed.
 */
package com.ralvelor.swtools.mem.validation.codgen;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Messages;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

public class Template {
	public static enum TemplateType {
		CONFIG_INIT("init"), //$NON-NLS-1$
		TEST_SCRIPTS("scripts"), //$NON-NLS-1$
		USER_TEST_SCRIPTS("user_scripts"); //$NON-NLS-1$
		
		public final String dir;
		private TemplateType(String _dir) {
			this.dir = _dir;
		}
	}
	
	public static class TemplateFile {
	    private static final Logger LOGGER = LogManager.getLogger(TemplateFile.class);

		private String templateId;
		private @Nullable String path;
		private CgenManager.CgenSegment[] segments = new CgenManager.CgenSegment[0];
		private long timestamp;
		
		public TemplateFile(String _templateId, @Nullable String _path) {
			this.templateId = _templateId;
			this.path = _path;
			// The timestamp starts at construction time, so wasModified reports edits made after
			// this object was created until setTimestamp moves it.
			this.timestamp = System.currentTimeMillis();
		}
		
		/**
		 * LINE_SEP and TEXT segments are copied literally, and every other segment is looked up by
		 * its value in params; a key missing from params appends the text "null".
		 */
		public String fill(Map<String, String> params) {
			StringBuilder buff = new StringBuilder();
			for (CgenManager.CgenSegment segment: this.segments)
				buff.append(segment.getType() == CgenManager.CgenSegment.CgenSegmentType.LINE_SEP
						|| segment.getType() == CgenManager.CgenSegment.CgenSegmentType.TEXT ?
						segment.getValue() : params.get(segment.value));
			return buff.toString();
		}
		
		/**
		 * Returns 0 for a null path, and File.lastModified also yields 0 when the file does not
		 * exist.
		 */
		public long getModifiedTimestamp() {
			if (this.path != null)
				return new File(this.path).lastModified();
			else
				LOGGER.severe(Messages.NullPathDefaultTimestamp);
			return 0;
		}
		
		public @Nullable String getPath() {
			return this.path;
		}
		
		public CgenManager.CgenSegment[] getSegments() {
			return this.segments.clone();
		}

		public String getTemplateId() {
			return this.templateId;
		}
		
		public void setId(String _id) {
			this.templateId = _id;
		}
		
		public void setPath(String newPath) {
			this.path = newPath;
		}
		
		public void setSegments(CgenManager.CgenSegment[] _segments) {
			this.segments = _segments.clone();
		}
		
		public void setTimestamp(long _timestamp) {
			this.timestamp = _timestamp;
		}
		
		@Override
		public String toString() {
			return String.format(Messages.Template_0, this.templateId);
		}
		
		/**
		 * True only when the file on disk is newer than the recorded timestamp; for example a
		 * timestamp of 1000 and a file time of 1500 give -500, so the result is true.
		 */
		public boolean wasModified() {
			if (this.timestamp - this.getModifiedTimestamp() < 0)
				return true;
			return false;
		}
		
	}
	
	protected String id;
	protected TemplateType type;
	protected @Nullable TemplateFile defaultFile;
	protected TemplateFile[] files;
	private boolean exclusive = true;
	private boolean allowEmpty = false;
	
	public Template(String _id, TemplateType _type, @Nullable TemplateFile _defaultFile, TemplateFile[] _files,  
			boolean _exclusive, boolean _allowEmpty) {
		super();
		this.id = _id;
		this.type = _type;
		this.defaultFile = _defaultFile;
		// Only the array is copied; the TemplateFile objects are shared with the caller.
		this.files = _files.clone();
		this.exclusive = _exclusive;
		this.allowEmpty = _allowEmpty;
	}
	
	public boolean allowEmpty() {
		return this.allowEmpty;
	}
	
	public @Nullable TemplateFile getDefaultFile() {
		return this.defaultFile;
	}
	
	/**
	 * Returns the first file in the list, or null when the list is empty.
	 */
	public @Nullable TemplateFile getFile() {
		return this.files.length > 0 ? this.files[0] : null;
	}
	
	public TemplateFile[] getFiles() {
		return this.files.clone();
	}
	
	public String getId() {
		return this.id;
	}
	
	public TemplateType getType() {
		return this.type;
	}
	
	public boolean isExclusive() {
		return this.exclusive;
	}
	
	public void setId(String _id) {
		this.id = _id;
	}

}
