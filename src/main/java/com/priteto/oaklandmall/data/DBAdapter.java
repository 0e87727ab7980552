/*
 * Maps the mall's content objects to and from SQLite tables, and uses an integer type code to
 * choose the table, the columns and the model class. Writes go through buildFromObject, which
 * copies an object's getters into ContentValues. Reads go through getCursorFromdb and
 * getObjectFromCursor, which use reflection to call a setter named after each declared String,
 * Integer or Bitmap field. Column names therefore equal field names, the same rule DBHelper
 * follows when it creates the tables. open() must run before the first data call, because the
 * other methods call database.isOpen() and only reopen a handle that exists but is closed. A
 * separate update table keeps one timestamp per type code.
 */
package com.priteto.oaklandmall.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DBAdapter {

	/**
	 * Type codes taken by every method below; each switch maps a code to a table name, a key list,
	 * a model class and an update-table label. A code outside 1 to 6 matches no case and gives an
	 * empty table name, null keys or empty values.
	 */
	final public int TIPO_LEVELS = 1;
	final public int TIPO_PROMOS = 2;
	final public int TIPO_SERVICES = 3;
	final public int TIPO_STORES = 4;
	final public int TIPO_STORESCATEGORIES = 5;
	final public int TIPO_UPDATETABLE = 6;

	/**
	 * Created once in the constructor; database is only assigned by open().
	 */
	private DBHelper dbHelper;
	private SQLiteDatabase database;

	public DBAdapter(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * Closes the handle and then the helper; any exception, including one from a handle that was
	 * never opened, is swallowed, so close() passes nothing on.
	 */
	public void close() {
		try {
			if (database.isOpen())
				database.close();
			if (dbHelper != null) {
				dbHelper.close();
			}
		} catch (Exception e) {	}
	}

	/**
	 * Tries a writable handle first and falls back to a read-only one. Writes against a read-only
	 * handle then fail inside the callers' try blocks and return -1 or false. If both attempts
	 * fail, only a log line is written and database keeps its previous value.
	 */
	public synchronized void open() throws SQLException {
		try {
			database = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			try {
				Log.e("error", "DB abierta RO " + ex.getMessage());
				database = dbHelper.getReadableDatabase();
			} catch (SQLiteException ex1) {
				Log.e("error", "Imposible abrir la base de datos " + ex1.getMessage());
			}
		}
	}

	/**
	 * Returns the new row id, or -1 when the insert fails: SQLiteDatabase.insert returns -1 on its
	 * own errors, and the catch covers anything else. The object is converted before the try, so
	 * an object of the wrong class for tipo raises ClassCastException to the caller.
	 */
	public synchronized long insertTableBD(Object obj, int tipo) {
		ContentValues newElement = buildFromObject(obj, tipo);
		String tableToInsert = getTabletoInsert(tipo);
		if (!database.isOpen())
			this.open();
		long rowId = -1;
		try {
			rowId = database.insert(tableToInsert, null, newElement);
			Log.d("rowId", String.valueOf(rowId));

		} catch (Exception e) {
			Log.e("InsertErrorDBApder", e.toString());
		}
		Log.d("return", String.valueOf(rowId));
		return rowId;
	}

	/**
	 * Overwrites the rows matched by whereClause with every value built from obj, and returns true
	 * only when at least one row changed. A null whereClause updates every row, and no match or
	 * any exception gives false. No argument array is passed, so values must be written into the
	 * clause literally.
	 */
	public synchronized boolean updateTableDB(Object obj, int tipo, String whereClause) {
		ContentValues updateObject = this.buildFromObject(obj, tipo);
		String tableToInsert = getTabletoInsert(tipo);
		if (!database.isOpen())
			this.open();
		boolean result;
		try {
			if (database.update(tableToInsert, updateObject, whereClause, null) > 0)
				result = true;
			else
				result = false;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Reads every matching row into a list of model objects of the class for tipo, in the order
	 * given by Order. An empty result, or a failed query that yields the zero-row placeholder
	 * cursor, returns an empty list rather than null; the cursor is closed on both paths.
	 */
	public synchronized ArrayList<Object> selectTableDB(int tipo, String whereClause,
			String Order) {
		ArrayList<Object> listObjects = new ArrayList<Object>();
		Cursor CursorObjects = this.getCursorFromdb(tipo, whereClause, Order);
		if (CursorObjects.getCount() > 0) {

			// Each row is reached by absolute position through moveToPosition inside
			// getObjectFromCursor, not by stepping with moveToNext.
			for (int i = 0; i < CursorObjects.getCount(); i++) {
				listObjects.add(this.getFromCursor(CursorObjects, i, tipo));
			}
			CursorObjects.close();
			return listObjects;
		} else {
			CursorObjects.close();
			return listObjects;

		}
	}

	/**
	 * Selects only the columns that getkeysTable derives from the model's fields. If the table
	 * lacks one of them the query throws, the error is logged and the placeholder below is
	 * returned.
	 */
	public synchronized Cursor getCursorFromdb(int tipo, String whereClause,
			String Order) {
		String tableToInsert = getTabletoInsert(tipo);
		String[] keys = this.getkeysTable(tipo);
		if (!database.isOpen())
			this.open();
		// Zero-row placeholder with one unnamed column, so callers still get a cursor they can
		// count and close when the query throws.
		Cursor data = new MatrixCursor(new String[] { "" });
		try {
			data = database.query(tableToInsert, keys, whereClause,
					null, null, null, Order);

		} catch (Exception e) {
			Log.e("ErrorIngetElements", e.toString());
		}
		return data;
	}

	/**
	 * Wrapper that reorders the arguments for getObjectFromCursor.
	 */
	public synchronized Object getFromCursor(Cursor cursor, int index, int tipo) {
		return this.getObjectFromCursor(cursor, tipo, index);
	}

	/**
	 * Deletes the rows matched by whereClause and returns true only if at least one was removed; a
	 * null clause deletes every row, and any exception returns false.
	 */
	public synchronized boolean removeFromTableDB(int tipo, String whereClause) {
		String tableToInsert = getTabletoInsert(tipo);
		if (!database.isOpen())
			this.open();
		boolean result;
		try {
			if (database.delete(tableToInsert, whereClause,
					null) > 0)
				result = true;
			else
				result = false;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Resolves the SQL table name from DBHelper for a type code; an unknown code returns an empty
	 * string.
	 */
	public String getTabletoInsert(int tipo) {
		String tableToInsert = "";
		switch (tipo) {
		case TIPO_LEVELS:
			tableToInsert = DBHelper.TABLE_LEVELS;
			break;
		case TIPO_PROMOS:
			tableToInsert = DBHelper.TABLE_PROMOS;
			break;
		case TIPO_SERVICES:
			tableToInsert = DBHelper.TABLE_SERVICES;
			break;
		case TIPO_STORES:
			tableToInsert = DBHelper.TABLE_STORES;
			break;
		case TIPO_STORESCATEGORIES:
			tableToInsert = DBHelper.TABLE_STORESCATEGORIES;
			break;
		case TIPO_UPDATETABLE:
			tableToInsert = DBHelper.TABLE_UPDATETABLE;
			break;
		}
		return tableToInsert;
	}

	/**
	 * Column list for queries, built by getKeysFromClass. For TIPO_STORESCATEGORIES the four
	 * String fields of CategoriesStore give four columns. An unknown code returns null, which
	 * query treats as all columns.
	 */
	public String[] getkeysTable(int tipo) {
		String[] arraykeys = null;
		switch (tipo) {
		case TIPO_LEVELS:
			arraykeys = getKeysFromClass(Levels.class);
			break;
		case TIPO_PROMOS:
			arraykeys = getKeysFromClass(Promos.class);
			break;
		case TIPO_SERVICES:
			arraykeys = getKeysFromClass(Services.class);
			break;
		case TIPO_STORES:
			arraykeys = getKeysFromClass(Stores.class);
			break;
		case TIPO_STORESCATEGORIES:
			arraykeys = getKeysFromClass(CategoriesStore.class);
			break;
		case TIPO_UPDATETABLE:
			arraykeys = getKeysFromClass(UpdateTables.class);
			break;
		}
		return arraykeys;
	}

	/**
	 * Copies an object's getters into ContentValues keyed by column name. Each key must equal a
	 * field name of the model class, because DBHelper names the columns after fields. For example,
	 * the CategoriesStore keys TipoEvento, TipoPromo, TipoProductos and TipoNivel are exactly its
	 * field names. The cast throws ClassCastException when obj does not match tipo.
	 */
	private ContentValues buildFromObject(Object obj, int tipo) {
		ContentValues newElement = new ContentValues();
		switch (tipo) {
		case TIPO_LEVELS:
			Levels level = (Levels) obj;
			newElement.put("IdJson", level.getIdJson());
			newElement.put("Name", level.getName());
			newElement.put("Descripcion",
					level.getDescripcion());
			newElement.put("ThumbUrl", level.getThumbUrl());
			newElement.put("ImgUrl", level.getImgUrl());
			newElement.put("FbLink", level.getFbLink());
			newElement.put("Link", level.getLink());
			newElement.put("Price", level.getPrice());
			newElement.put("BeginDate", level.getBeginDate());
			newElement.put("EndDate", level.getEndDate());
			newElement.put("ThumbUrl2", level.getThumbUrl2());
			newElement.put("ImgUrl2", level.getImgUrl2());
			newElement.put("TipoNivel", level.getTipoNivel());
			break;

		case TIPO_PROMOS:
			Promos ObjectPromo = (Promos) obj;
			newElement.put("IdJson", ObjectPromo.getIdJson());
			newElement.put("Name", ObjectPromo.getName());
			newElement.put("Descripcion",
					ObjectPromo.getDescripcion());
			newElement.put("ThumbUrl", ObjectPromo.getThumbUrl());
			newElement.put("ImgUrl", ObjectPromo.getImgUrl());
			newElement.put("FbLink", ObjectPromo.getFbLink());
			newElement.put("Link", ObjectPromo.getLink());
			newElement.put("Price", ObjectPromo.getPrice());
			newElement.put("BeginDate", ObjectPromo.getBeginDate());
			newElement.put("EndDate", ObjectPromo.getEndDate());
			newElement.put("ThumbUrl2", ObjectPromo.getThumbUrl2());
			newElement.put("ImgUrl2", ObjectPromo.getImgUrl2());
			newElement.put("TipoPromos", ObjectPromo.getTipoPromos());
			break;

		case TIPO_SERVICES:
			Services ObjectServices = (Services) obj;
			newElement.put("IdJson", ObjectServices.getIdJson());
			newElement.put("Name", ObjectServices.getName());
			newElement.put("Descripcion",
					ObjectServices.getDescripcion());
			newElement.put("ThumbUrl", ObjectServices.getThumbUrl());
			newElement.put("ImgUrl", ObjectServices.getImgUrl());
			newElement.put("FbLink", ObjectServices.getFbLink());
			newElement.put("Link", ObjectServices.getLink());
			newElement.put("Price", ObjectServices.getPrice());
			newElement.put("BeginDate", ObjectServices.getBeginDate());
			newElement.put("EndDate", ObjectServices.getEndDate());
			newElement.put("ThumbUrl2", ObjectServices.getThumbUrl2());
			newElement.put("ImgUrl2", ObjectServices.getImgUrl2());
			newElement.put("TipoEvento", ObjectServices.getTipoEvento());
			break;

		case TIPO_STORES:
			Stores StoresObject = (Stores) obj;
			newElement.put("IdJson", StoresObject.getIdJson());
			newElement.put("Name", StoresObject.getName());
			newElement.put("Descripcion",
					StoresObject.getDescripcion());
			newElement.put("ThumbUrl", StoresObject.getThumbUrl());
			newElement.put("ImgUrl", StoresObject.getImgUrl());
			newElement.put("FbLink", StoresObject.getFbLink());
			newElement.put("Link", StoresObject.getLink());
			newElement.put("Price", StoresObject.getPrice());
			newElement.put("BeginDate", StoresObject.getBeginDate());
			newElement.put("EndDate", StoresObject.getEndDate());
			newElement.put("ThumbUrl2", StoresObject.getThumbUrl2());
			newElement.put("ImgUrl2", StoresObject.getImgUrl2());
			newElement.put("Level", StoresObject.getLevel());
			newElement.put("Location", StoresObject.getLocation());
			newElement.put("Phone", StoresObject.getPhone());
			newElement.put("TipoDeProductos",
					StoresObject.getTipoDeProductos());
			newElement.put("Favoritos",
					StoresObject.getFavoritos());
			newElement.put("Channel",
					StoresObject.getChannel());
			break;
		case TIPO_STORESCATEGORIES:
			CategoriesStore StoresCategoriesObject = (CategoriesStore) obj;
			newElement.put("TipoEvento", StoresCategoriesObject.getTipoEvento());
			newElement.put("TipoPromo", StoresCategoriesObject.getTipoPromo());
			newElement.put("TipoProductos", StoresCategoriesObject.getTipoProductos());
			newElement.put("TipoNivel", StoresCategoriesObject.getTipoNivel());
			break;
		case TIPO_UPDATETABLE:
			UpdateTables UpdateObject = (UpdateTables) obj;
			newElement.put("NameTable", UpdateObject.getNameTable());
			newElement.put("DateUpdate", UpdateObject.getDateUpdate());
			break;
		}
		return newElement;
	}

	/**
	 * Builds one model object from the row at index, or returns null when the cursor cannot move
	 * there, for example past the last row. For each declared field of type String, Integer or
	 * Bitmap, it reads the column of the same name and passes the value to the public setter named
	 * "set" plus the field name. For CategoriesStore, field TipoNivel is read from column
	 * TipoNivel and given to setTipoNivel.
	 */
	public synchronized Object getObjectFromCursor(Cursor cursor, int type,
			int index) {
		Object o = null;
		if (cursor.moveToPosition(index)) {

			Class<?> cl = this.getClass();
			switch (type) {
			case TIPO_LEVELS:
				cl = Levels.class;
				o = new Levels();
				break;
			case TIPO_PROMOS:
				cl = Promos.class;
				o = new Promos();
				break;
			case TIPO_SERVICES:
				cl = Services.class;
				o = new Services();
				break;
			case TIPO_STORES:
				cl = Stores.class;
				o = new Stores();
				break;
			case TIPO_STORESCATEGORIES:
				cl = CategoriesStore.class;
				o = new CategoriesStore();
				break;
			case TIPO_UPDATETABLE:
				cl = UpdateTables.class;
				o = new UpdateTables();
				break;
			}
			// getDeclaredFields includes private fields. A field with no matching public setter
			// raises NoSuchMethodException, which the catch below swallows, leaving that field at
			// its initial value.
			Field[] fields = cl.getDeclaredFields();
			for (Field f : fields) {
				try {
					String fieldName = f.getName();
					if (f.getType().equals(String.class)) {
						String value = cursor.getString(cursor
								.getColumnIndex(fieldName));
						Method method = o.getClass().getMethod(
								"set" + fieldName, String.class);
						method.invoke(o, value);
					} else if (f.getType().equals(Integer.class)) {
						Integer value = cursor.getInt(cursor
								.getColumnIndex(fieldName));
						Method method = o.getClass().getMethod(
								"set" + fieldName, Integer.class);
						method.invoke(o, value);
					} else if (f.getType().equals(Bitmap.class)) {
						try {
							byte[] imgBytes = cursor.getBlob(cursor
									.getColumnIndex(fieldName));
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPurgeable = true;
							options.inInputShareable = true;
							Bitmap value = BitmapFactory.decodeByteArray(
									imgBytes, 0, imgBytes.length, options);
							Method method = o.getClass().getMethod(
									"set" + fieldName, Bitmap.class);
							method.invoke(o, value);
						} catch (Exception e) {

						}
					}
				} catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | IllegalStateException | InvocationTargetException e) {
				}
			}

			return o;
		}
		return o;
	}

	/**
	 * Collects the names of declared String, Bitmap and Integer fields, the same types
	 * DBHelper.getSqlQueryText turns into columns, so query columns line up with the created
	 * table. For CategoriesStore the result holds TipoEvento, TipoPromo, TipoProductos and
	 * TipoNivel.
	 */
	public String[] getKeysFromClass(Class<?> cl) {
		ArrayList<String> keys = new ArrayList<String>();
		Field[] fields = cl.getDeclaredFields();
		for (Field f : fields) {
			if (f.getType().equals(String.class)
					|| f.getType().equals(Bitmap.class)
					|| f.getType().equals(Integer.class))
				keys.add(f.getName());
		}
		return keys.toArray(new String[keys.size()]);
	}

	/**
	 * Records d as the last update time for tipo, keeping one row per label: an existing row with
	 * the same NameTable is overwritten, and otherwise a new one is inserted. The key is the label
	 * from getNameTableUpdate, not the SQL table name, so TIPO_STORES is kept under StoresTable.
	 * Insert and update errors are ignored, and the cursor is closed afterwards.
	 */
	public synchronized void setLastUpdated(Date d, int tipo) {
		// Must match the pattern in getLastUpdated, or stored values can no longer be parsed back;
		// Z writes the zone offset, so the stored instant does not depend on the device time zone.
		SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy'T'HH:mm:ssZ");
		String str_date = format.format(d);

		ContentValues newElement = new ContentValues();
		String table = getNameTableUpdate(tipo);
		newElement.put("NameTable", table);
		newElement.put("DateUpdate", str_date);
		if (!database.isOpen())
			this.open();
		Cursor data = database.query(DBHelper.TABLE_UPDATETABLE, null,
				"NameTable = '" + table + "'", null, null, null, "");
		try {
			if (data.moveToFirst())
				database.update(DBHelper.TABLE_UPDATETABLE, newElement,
						"NameTable = '" + table + "'", null);
			else
				database.insert(DBHelper.TABLE_UPDATETABLE, null, newElement);
		} catch (Exception e) {
			// Error en la BD
		}
		data.close();
	}

	/**
	 * Returns the time stored by setLastUpdated for tipo, or null when no row exists for its label
	 * or the stored text does not parse.
	 */
	public synchronized Date getLastUpdated(int tipo) {
		Date last_updated = null;
		String table = getNameTableUpdate(tipo);
		if (!database.isOpen())
			this.open();
		Cursor data = database.query(DBHelper.TABLE_UPDATETABLE,
				new String[] { "DateUpdate" }, "NameTable = '" + table + "'",
				null, null, null, "");
		if (data.moveToFirst()) {
			String str_last_updated = data.getString(data
					.getColumnIndex("DateUpdate"));
			SimpleDateFormat format = new SimpleDateFormat(
					"ddMMyyyy'T'HH:mm:ssZ");
			try {
				last_updated = format.parse(str_last_updated);
			} catch (Exception e) {
			}
		}
		data.close();
		return last_updated;
	}

	/**
	 * These labels differ from the SQL names in getTabletoInsert and are used only as NameTable
	 * keys in the update table.
	 */
	public String getNameTableUpdate(int tipo) {
		String table = "";
		switch (tipo) {
		case TIPO_LEVELS:
			table = "LevelsTable";
			break;
		case TIPO_PROMOS:
			table = "PromosTable";
			break;
		case TIPO_SERVICES:
			table = "ServicesTable";
			break;
		case TIPO_STORES:
			table = "StoresTable";
			break;
		case TIPO_STORESCATEGORIES:
			table = "CategoriesTable";
			break;
		case TIPO_UPDATETABLE:
			table = "UpdateTable";
			break;

		}
		return table;
	}
}
