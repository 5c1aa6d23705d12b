package co.aldano.visit.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Content provider over the three tables of DatabaseHelper, one content uri each
 */

public class VisitContentProvider extends ContentProvider {

	/**
	 * The authority is part of each content uri below, so changing it changes every uri the app
	 * and tests use.
	 */
	public static final String AUTHORITY = "co.aldano.visit.provider";

	public static final Uri CONTENT_NEGOCIO_URI = Uri.parse("content://" + AUTHORITY + "/" + NegocioTable.TABLE_Negocio);
	public static final Uri CONTENT_LUGAR_URI = Uri.parse("content://" + AUTHORITY + "/" + LugarTable.TABLE_Lugar);
	public static final Uri CONTENT_IMAGEN_URI = Uri.parse("content://" + AUTHORITY + "/" + ImagenTable.TABLE_Imagen);

	/**
	 * The tables, in the order of the codes the matcher gives their uris
	 */
	private static final String[] TABLES = {NegocioTable.TABLE_Negocio, LugarTable.TABLE_Lugar, ImagenTable.TABLE_Imagen};

	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		for (int i = 0; i < TABLES.length; i++) {
			// Each table's match code is its index in TABLES, so getTable can index TABLES with
			// it. A table added to TABLES gets the next code and its own uri.
			sURIMatcher.addURI(AUTHORITY, TABLES[i], i);
		}
	}

	private DatabaseHelper database;

	@Override
	public boolean onCreate() {
		database = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * The table a content uri stands for; any other uri is refused
	 */
	private String getTable(Uri uri) {
		int match = sURIMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// Only codes 0 to TABLES.length - 1 can get here, because NO_MATCH was refused above.
		return TABLES[match];
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return database.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * @return the uri of the new row, or null when the row was refused (e.g. by a foreign key)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = database.getWritableDatabase().insert(getTable(uri), null, values);
		// SQLiteDatabase.insert gives -1 when the row is not stored. Otherwise the uri is the
		// table uri with the row id appended, as in <table uri>/7.
		return id == -1 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return database.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return database.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
	}
}
