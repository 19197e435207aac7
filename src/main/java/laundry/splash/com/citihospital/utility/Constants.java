/*
 * Shared names and codes for the app: six folder or label strings and sixteen integer codes. The
 * codes are the multiples of ten from 10 through 160, each used once, so any two of them can be
 * told apart when compared.
 */
package laundry.splash.com.citihospital.utility;

public class Constants {
	public static final String REPORTS_DIR = "Reports";

	public static final String IMAGE_CAPTURE_DIR = "Media";

	public static final String AUDIO_PATH = "Audio";

	public static final String VIDEO = "Video";

	public static final String IPD = "IPD";
	
	public static final String HOME = "Hospital";

	/**
	 * A new code must not equal an existing one; continuing the pattern, the next free value is
	 * 170.
	 */
	public static final int AUDIO_CODE = 10;

	public static final int VIDEO_CODE = 20;

	public static final int REPORT_CODE = 30;

	public static final int APPOINTMENT_CODE = 40;

	public static final int CHECKUP = 50;

	public static final int OPERATION = 60;

	public static final int IVFLUID =70;

	public static final int DAILYTREATMENT =80;
	
	public static final int TPR = 90;

	public static final int IOCHART = 100;
	
	public static final int BASICINFO = 110;
	
	public static final int DAILYREPORT = 120;
	
	public static final int EDITIMAGE = 130;
	
	public static final int ADDNOTES = 140;
	
	public static final int ADDINVES = 150;
	
	public static final int DISCHARGE = 160;
}
