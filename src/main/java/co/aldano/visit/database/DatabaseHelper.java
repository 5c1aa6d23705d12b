/*
 * Opens the app's SQLite file, delegating creation and upgrade of the negocio, lugar and imagen
 * tables to their table classes and enabling foreign key enforcement on writable connections.
 */
package co.aldano.visit.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Sql Database management
 */

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "visit.db";
	/**
	 * Raising this makes onUpgrade drop and recreate every table, losing stored rows.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		if (!database.isReadOnly()) {
			// Enable foreign key constraints

			database.execSQL("PRAGMA foreign_keys=ON;");
		}
		// negocio comes first as the table the others reference.
		NegocioTable.onCreate(database);
		LugarTable.onCreate(database);
		ImagenTable.onCreate(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		if (!database.isReadOnly()) {
			// Enable foreign key constraints

			database.execSQL("PRAGMA foreign_keys=ON;");
		}
		NegocioTable.onUpgrade(database, oldVersion, newVersion);
		LugarTable.onUpgrade(database, oldVersion, newVersion);
		ImagenTable.onUpgrade(database, oldVersion, newVersion);

	}

	public void truncateTables(SQLiteDatabase db) {
		// Tables referencing negocio are dropped before it; onCreate then rebuilds all three
		// empty.
		db.execSQL("DROP TABLE IF EXISTS " + ImagenTable.TABLE_Imagen);
		db.execSQL("DROP TABLE IF EXISTS " + LugarTable.TABLE_Lugar);
		db.execSQL("DROP TABLE IF EXISTS " + NegocioTable.TABLE_Negocio);
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if (!db.isReadOnly()) {
			// Enable foreign key constraints
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

}
