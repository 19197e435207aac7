/*
 * Builds the app's folder paths, Hospital/Media, Audio, Video and Reports, under the external
 * storage root. The get methods only compose a File path and touch nothing on disk. The create
 * methods also make the folder and any missing parents, and return null if that fails.
 * makeDirectory treats a path that already exists as success.
 */
package laundry.splash.com.citihospital.utility;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class UtilityFile {

	private static final String TAG = "Utility";

	public static File getMediaPath() {
			String Directory = UtilityFile.getRootDir() + File.separator
					+ "Hospital";
			File Media_mounted = new File(Directory, "Media");
			return Media_mounted;
	}

	public static File getAudioPath() {
			String Directory = UtilityFile.getRootDir() + File.separator
					+ "Hospital";
			File audio_mounted = new File(Directory, "Audio");
			return audio_mounted;
	}
	public static File getVideoPath() {
			String Directory = UtilityFile.getRootDir() + File.separator
					+ "Hospital";
			File video_mounted = new File(Directory, "Video");
			return video_mounted;
	}
	public static File getReportPath() {
			String Directory = UtilityFile.getRootDir() + File.separator
					+ "Hospital";
			File reports_mounted = new File(Directory, "Reports");
			return reports_mounted;
	}

	public static File getRootDir() {
		// getExternalStorageDirectory returns the shared external storage root, and writing there
		// needs storage permission on the device.
		File root_dir = Environment.getExternalStorageDirectory();
		return root_dir;
	}

	public static File createMediaDir() {
		String path;

		path = UtilityFile.getRootDir() + File.separator + "Hospital";
		File imgfile = new File(path, "Media");
		if (!makeDirectory(imgfile)) {
			return null;
		}
		return imgfile;
	}
	public static File createReportsDir() {
		String path;

		path = UtilityFile.getRootDir() + File.separator + "Hospital";
		File imgfile = new File(path, "Reports");
		if (!makeDirectory(imgfile)) {
			return null;
		}
		return imgfile;
	}

	public static File createAudio() {
		String path;

		path = UtilityFile.getRootDir() + File.separator + "Hospital";
		File audiofile = new File(path, "Audio");
		if (!makeDirectory(audiofile)) {
			return null;
		}
		return audiofile;
	}

	public static File createVideo() {
		String path;

		path = UtilityFile.getRootDir() + File.separator + "Hospital";
		File videoFile = new File(path, "Video");
		if (!makeDirectory(videoFile)) {
			return null;
		}
		return videoFile;
	}
	/**
	 * Returns true when the path already exists, even if it is a plain file, or when mkdirs
	 * succeeds; otherwise it logs and returns false.
	 */
	public static boolean makeDirectory(File file) {
		if (!file.exists()) {
			if (!file.mkdirs()) {
				Log.d(TAG, "failed to create directory");
				return false;
			}
		}
		return true;
	}

}
