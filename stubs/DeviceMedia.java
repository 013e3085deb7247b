/*
 * Stand-in for the device's media framework, which Robolectric does not have:
 * - Robolectric's MediaPlayer plays nothing and knows a sound's length only when it is told; a
 *   device learns it from the stream. When the app hands the player one of the sounds that the
 *   stand-in web service's data names, this reads it through the web service, on the app's own
 *   thread as a device would, and tells the player its length.
 * - Android hands a file:// URI that an app that targets an SDK below 30 gives the camera to the
 *   media store's scanner (MediaStore.scanFile), and passes on the URI that it answers. This scanner
 *   indexes nothing and answers with the file's own URI.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.net.URL;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.xml.parsers.DocumentBuilderFactory;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.w3c.dom.NodeList;

public class DeviceMedia {

	public static void install(String dataFile) throws Exception {
		Robolectric.setupContentProvider(Scanner.class, MediaStore.AUTHORITY);
		NodeList sounds = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(dataFile)).getElementsByTagName("sound");
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			for (int i = 0; i < sounds.getLength(); i++) {
				String url = sounds.item(i).getTextContent();
				if (DataSource.toDataSource(url).equals(source)) {
					return new ShadowMediaPlayer.MediaInfo(lengthMs(url), 0);
				}
			}
			return null;
		});
	}

	private static int lengthMs(String url) {
		try {
			AudioFileFormat format = AudioSystem.getAudioFileFormat(new URL(url));
			return (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + url, e);
		}
	}

	public static class Scanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The platform's media provider answers queries with a cursor over indexed media; this
			// stub always gives null.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The platform's media provider adds a row and gives its content URI; this stub stores
			// nothing and gives null.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
