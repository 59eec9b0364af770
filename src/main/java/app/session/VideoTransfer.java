/*
 * Adds to TransferUtility a static check that tells whether a file name points to a video, judged
 * against the stored video config.
 */
package app.session;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.teldarcapital.eventelling.abogadosdemadrid.data.model.VideoConfig;

public class VideoTransfer extends TransferUtility {

	public static boolean isVideoFile(Context context, String fileName) {
		VideoConfig videoConfig = SessionManager.getInstance().getVideoConfig(context);
		// Returns true only if a config is stored and the name contains both ".mp4" and the config
		// URL. With URL "videos/", "videos/a.mp4" gives true and "a.mp4" gives false.
		return videoConfig!=null && fileName.contains(".mp4") && fileName.contains(videoConfig.getUrl());
	}

	protected VideoTransfer() {
		super(null, null);
	}
}
