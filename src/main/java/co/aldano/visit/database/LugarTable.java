/*
 * Defines the lugar table of named coordinate points, each optionally tied through the negocio
 * column to a negocio row, with create and upgrade steps run by DatabaseHelper.
 */
package co.aldano.visit.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Sql table definition
 */

public class LugarTable {
	public static final String TABLE_Lugar = "lugar";

	public static final String COLUMN_ID = "_id";
	/**
	 * Coordinates are stored as required text, not numbers, so any numeric use needs a conversion.
	 */
	public static final String COLUMN_LATITUD = "latitud";
	public static final String COLUMN_LONGITUD = "longitud";
	public static final String COLUMN_NOMBRE = "nombre";
	public static final String COLUMN_NEGOCIO = "negocio";

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_Lugar + "(" 
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_LATITUD + " text not null, " 
			+ COLUMN_LONGITUD + " text not null, "
			+ COLUMN_NOMBRE + " text not null, " 
			+ COLUMN_NEGOCIO + " integer, " 
			+ "FOREIGN KEY ("+ COLUMN_NEGOCIO + ") REFERENCES " + NegocioTable.TABLE_Negocio + " (" + NegocioTable.COLUMN_ID + ")"
			+ ");";


	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.w(LugarTable.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// Upgrade ignores the version numbers and rebuilds the table empty, discarding all stored
		// places.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_Lugar);
		onCreate(database);
	}

}
