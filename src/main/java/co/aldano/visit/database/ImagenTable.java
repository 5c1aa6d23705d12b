/*
 * Defines the imagen table, which stores one required text value per row linked by the negocio
 * column to a row of the negocio table, and supplies the create and destructive upgrade steps
 * DatabaseHelper calls.
 */
package co.aldano.visit.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Sql table definition
 */

public class ImagenTable {
	public static final String TABLE_Imagen = "imagen";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_IMAGEN = "imagen";
	/**
	 * Nullable integer holding a negocio _id; with foreign keys on, a non-null value must match an
	 * existing negocio row.
	 */
	public static final String COLUMN_NEGOCIO = "negocio";

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_Imagen + "(" 
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_IMAGEN + " text not null, "
			+ COLUMN_NEGOCIO + " integer, " 
			+ "FOREIGN KEY ("+ COLUMN_NEGOCIO + ") REFERENCES " + NegocioTable.TABLE_Negocio + " (" + NegocioTable.COLUMN_ID + ")"
			+ ");";
	
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.w(ImagenTable.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_Imagen);
		onCreate(database);
	}

}
