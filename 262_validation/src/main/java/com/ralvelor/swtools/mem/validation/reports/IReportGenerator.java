/*
 * Describes how validation tables are written out as reports: a generator turns an array of tables
 * plus a ReportData settings object into a file and reports success as a boolean. ReportType lists
 * the output formats with file-dialog filter data, and AutoReportMode lists the repeat units for
 * automatic reports, each with a display name and two int bounds. AutoReportData adds the repeat
 * settings and, through getConcreteFilePath, can stamp the current time into the target file name,
 * so each call for an automatic report yields a fresh path.
 */
package com.ralvelor.swtools.mem.validation.reports;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;

import java.util.Calendar;

public interface IReportGenerator {
	
	public enum AutoReportMode {
		SCRIPT(UtilsText.safeString(Messages.IReportGenerator_0), 10, 1000),
		SECOND(UtilsText.safeString(Messages.IReportGenerator_1), 60, 1000),
		MINUTE(UtilsText.safeString(Messages.IReportGenerator_2), 1, 1000),
		HOUR(UtilsText.safeString(Messages.IReportGenerator_3), 1,24);
		
		private String uiName;
		private int min;
		private int max;
		
		/**
		 * Names come out in declaration order, so index i matches AutoReportMode.values()[i], e.g.
		 * index 3 is HOUR.
		 */
		public static String[] getUiNames(){
			String[] uiNames = new String[AutoReportMode.values().length];
			int i = 0;
			for (AutoReportMode value : values()){
				uiNames[i++] = value.uiName();
			}
			return uiNames;
		}
		
		private AutoReportMode(String _uiName, int _min, int _max){
			uiName = _uiName;
			min = _min;
			max = _max;
		}
		
		public int max(){
			return max;
		}
		
		public int min(){
			return min;
		}
		
		public String uiName(){
			return uiName;
		}
	}

	/**
	 * filterExt may hold several ';'-separated patterns (HTML has two), while defaultExt is always
	 * a single extension with its leading dot.
	 */
	public enum ReportType{
		HTML("*.html;*.htm",".html","HTML web page"),
		CSV("*.csv", ".csv","CSV file"),
		EXCEL("*.xlsx", ".xlsx","Excel spreadsheet"),
		JPG("*.jpg",".jpg", "JPEG image"),
		PNG("*.png",".png", "PNG image"),
		LOG("*.log",".log","LOG file");
		
		public final String filterExt;
		public final String defaultExt;
		public final String filterName;
		
		private ReportType(String _filterExt, String _defaultExt, String _filterName){
			filterExt = _filterExt;
			defaultExt = _defaultExt;
			filterName = _filterName;
		}
		
		/**
		 * Like getExtensions, this follows declaration order, so the two arrays are parallel:
		 * index 2 gives "Excel spreadsheet" and "*.xlsx".
		 */
		public static String[] getExtensionNames(){
			String[] extensionNames = new String[ReportType.values().length];
			int i = 0;
			for (ReportType value : values()){
				extensionNames[i++] = value.filterName;
			}
			return extensionNames;
		}
		
		public static String[] getExtensions(){
			String[] extensions = new String[ReportType.values().length];
			int i = 0;
			for (ReportType value : values()){
				extensions[i++] = value.filterExt;
			}
			return extensions;
		}
	}
	
	/**
	 * Declared inside an interface, so it is implicitly public and static and can be created
	 * without a generator instance.
	 */
	public class ReportData{
		
		public static final boolean DEFAULT_ENABLED = false;
		public static final String DEFAULT_PATH = "";
		public static final int DEFAULT_AUTO_REPORT_REPETITION = 10;
		public static final AutoReportMode DEFAULT_AUTO_REPORT_MODE = AutoReportMode.MINUTE;
		public static final ReportType DEFAULT_REPORT_TYPE = ReportType.JPG;
        public static final boolean DEFAULT_ADD_INIT_CONFIGS = true;
        public static final boolean DEFAULT_ADD_DETAILED_CELL_RESULTS = true;
        public static final boolean DEFAULT_ADD_UPDATED_REGS = true;
        public static final boolean DEFAULT_ADD_ERR_CAPT_REGS = true;
		
		public boolean enabled = DEFAULT_ENABLED;
		private ReportType reportType;
		/**
		 * Protected so the subclass can read and copy the raw path, bypassing the overridable
		 * getter.
		 */
		protected String filePath;
		public boolean addInitConfigs = DEFAULT_ADD_INIT_CONFIGS;
		public boolean addDetailedCellResults = DEFAULT_ADD_DETAILED_CELL_RESULTS;
		public boolean addUpdatedRegs = DEFAULT_ADD_UPDATED_REGS;
		public boolean addErrCaptRegs = DEFAULT_ADD_ERR_CAPT_REGS;
		
		public ReportData(){
			enabled = DEFAULT_ENABLED;
			filePath = DEFAULT_PATH;
			reportType = DEFAULT_REPORT_TYPE;
			addInitConfigs = DEFAULT_ADD_INIT_CONFIGS;
			addDetailedCellResults = DEFAULT_ADD_DETAILED_CELL_RESULTS; 
			addUpdatedRegs = DEFAULT_ADD_UPDATED_REGS;
			addErrCaptRegs = DEFAULT_ADD_ERR_CAPT_REGS;
		}
		
		public void setReportType(ReportType reportType){
			this.reportType = reportType;
		}
		
		public ReportType getReportType(){
			return reportType;
		}
		
		
		/**
		 * The getter below returns this value unchanged here; AutoReportData overrides the getter,
		 * so callers holding a ReportData may get a timestamped variant.
		 */
		public void setConcreteFilePath(String filePath){
			this.filePath = filePath;
		}
		
		public String getConcreteFilePath(){
			return filePath;
		}
	}
	
	public class AutoReportData extends ReportData{
		public static final boolean DEFAULT_USE_TIMESTAMP_SUFFIX = true;
		
		public AutoReportMode autoReportMode = DEFAULT_AUTO_REPORT_MODE;
		public int autoReportRepetition = DEFAULT_AUTO_REPORT_REPETITION;
		public boolean timestampSuffix = DEFAULT_USE_TIMESTAMP_SUFFIX;
		
		/**
		 * Takes every setting of the given data, the file path as set (without a timestamp).
		 */
		public void copyFrom(AutoReportData other){
			enabled = other.enabled;
			// reportType is private to ReportData, so it is copied through the setter and getter.
			setReportType(other.getReportType());
			filePath = other.filePath;
			addInitConfigs = other.addInitConfigs;
			addDetailedCellResults = other.addDetailedCellResults;
			addUpdatedRegs = other.addUpdatedRegs;
			addErrCaptRegs = other.addErrCaptRegs;
			autoReportMode = other.autoReportMode;
			autoReportRepetition = other.autoReportRepetition;
			timestampSuffix = other.timestampSuffix;
		}
		
		/**
		 * The extension starts at the last '.' of the file name; a name without one gets the
		 * timestamp at its end. Each call reads the clock, so two calls return different paths.
		 */
		@Override
		public String getConcreteFilePath(){
			if (!timestampSuffix){
				return filePath;
			}

			// Insert a zero-padded "_yyyy_MM_dd_HH_mm_ss_SSS" timestamp before the file extension
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int min = cal.get(Calendar.MINUTE);
			int sec = cal.get(Calendar.SECOND);
			int ms = cal.get(Calendar.MILLISECOND);
			int dot = filePath.lastIndexOf('.');
			// A dot that is missing or that sits in a directory part is ignored: for "a.b/report",
			// the dot at index 1 is not after the '/' at index 3, so the stamp goes at the end;
			// with no dot and no separator both sides are -1.
			if (dot <= Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'))){
				dot = filePath.length();
			}
			String newFilePath = filePath.substring(0, dot);

			newFilePath += "_" + year;
			// Each field is padded to two digits, e.g. month 3 gives "_03" and 11 gives "_11"; the
			// mixed String/Integer branches are both turned into text by concatenation.
			newFilePath += "_" + (month < 10 ? "0" + month : new Integer(month));
			newFilePath += "_" + (day < 10 ? "0" + day : new Integer(day));
			newFilePath += "_" + (hour < 10 ? "0" + hour : new Integer(hour));
			newFilePath += "_" + (min < 10 ? "0" + min : new Integer(min));
			newFilePath += "_" + (sec < 10 ? "0" + sec : new Integer(sec));
			// Milliseconds are padded to three digits: 7 gives "_007", 45 gives "_045" and 123
			// stays "_123".
			newFilePath += "_" + (ms < 100 ? ms < 10 ? "00" + ms : "0" + ms : new Integer(ms));
			// Appends the extension including its dot, or nothing when dot was set to the path
			// length.
			newFilePath += filePath.substring(dot, filePath.length());
			
			return newFilePath;
		}
	}
	
	public ReportType getReportType();
	
	/**
	 * Returns false when no report could be written; implementations decide which tables and which
	 * ReportData fields they use.
	 */
	public boolean generateReport(VTable[] tables, ReportData reportData);


}
