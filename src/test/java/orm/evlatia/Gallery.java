package orm.evlatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's gallery (its media store) for the tests: a pick answers with a real PNG file of 12
 * pixels a side, and a picture that the app saves to it is kept in {@link #saved}.
 */
public class Gallery extends ContentProvider {
	/**
	 * The uri every insert answers with; open registers an output stream for it, so what the app
	 * writes there lands in saved.
	 */
	static final Uri SAVED = Uri.parse("content://media/external/images/media/7");
	static File picture;
	static ByteArrayOutputStream saved;

	static void open() throws Exception {
		// A real file on disk, since query hands the app a file path rather than a stream.
		picture = File.createTempFile("picked", ".png");
		picture.deleteOnExit();
		Files.write(picture.toPath(), png(12));
		// Under the media store's authority, so the app's own media queries and inserts reach this
		// provider.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// Each open puts a new, empty buffer in saved.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(SAVED, saved = new ByteArrayOutputStream());
	}

	/** Taps the view that opens the gallery and answers the pick with the gallery's picture. */
	static void pick(Activity screen, View button) throws Exception {
		// The picture must exist before the result arrives, since query reads its path.
		open();
		AppDriver.click(button);
		// Any media uri works here: query ignores the uri and always returns the one picture.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		AppDriver.settle();
	}

	/** A small real PNG picture. */
	static byte[] png(int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	public boolean onCreate() {
		return true;
	}

	/**
	 * One row whose data column is the picture's path, whatever is asked; open must have run
	 * first.
	 */
	public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { picture.getPath() });
		return cursor;
	}

	public Uri insert(Uri uri, ContentValues values) {
		return SAVED;
	}

	/**
	 * Reports one row changed, while delete reports none.
	 */
	public int update(Uri uri, ContentValues values, String where, String[] args) {
		return 1;
	}

	public int delete(Uri uri, String where, String[] args) {
		return 0;
	}

	public String getType(Uri uri) {
		return "image/png";
	}
}
