/*
 * Defines the negocio table, the parent that lugar and imagen reference by _id, holding one
 * business per row with its text details, featured flag and position, coupon id and update time.
 * DatabaseHelper runs its create step, and its upgrade step drops and recreates the table.
 */
package co.aldano.visit.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Sql table definition
 */

public class NegocioTable {

	public static final String TABLE_Negocio = "negocio";

	/**
	 * The _id name matches the column the other tables' foreign keys point to.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NOMBRE = "nombre";
	public static final String COLUMN_CATEGORIA = "categoria";
	public static final String COLUMN_FAVORITO = "favorito";
	public static final String COLUMN_FEATURED = "featured";
	public static final String COLUMN_FEATURED_POS = "featuredPos";
	public static final String COLUMN_DESCRIPCION = "descripcion";
	public static final String COLUMN_DIRECCION = "direccion";
	public static final String COLUMN_HORARIOS = "horarios";
	public static final String COLUMN_IMAGENP = "imagenPrincipal";
	public static final String COLUMN_TELEFONO = "telefono";
	public static final String COLUMN_WEB = "web";
	public static final String COLUMN_IDCUPON = "idCupon";
	/**
	 * Stored as text, the same type Sync uses for its updatedAt value.
	 */
	public static final String COLUMN_UPDATED_AT = "updatedAt";

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_Negocio + "(" 
			+ COLUMN_ID + " integer primary key, "
			+ COLUMN_CATEGORIA + " text, "
			+ COLUMN_DESCRIPCION + " text, " 
			+ COLUMN_DIRECCION + " text, "
			+ COLUMN_FAVORITO + " text, " 
			+ COLUMN_FEATURED + " int, " 
			+ COLUMN_FEATURED_POS + " integer, " 
			+ COLUMN_HORARIOS + " text, "
			+ COLUMN_IMAGENP + " text, " 
			+ COLUMN_NOMBRE + " text, " 
			+ COLUMN_TELEFONO + " text, "
			+ COLUMN_WEB + " text, " 
			+ COLUMN_IDCUPON + " integer, " 
			+ COLUMN_UPDATED_AT + " text"
			+ "); ";

	/**
	 * The created _id column is a plain integer primary key, without autoincrement, so inserts may
	 * set it explicitly.
	 */
	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.w(NegocioTable.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_Negocio);
		onCreate(db);
	}
}
