/*
 * Creates and upgrades the app's SQLite file through SQLiteOpenHelper, deriving most table schemas
 * from the model classes by reflection. onCreate asks getSqlQueryText for a column list for each
 * class, wraps it in CREATE TABLE and runs the six reflected tables plus a fixed info table.
 * onUpgrade drops all seven tables and rebuilds them. DBAdapter relies on the same rule, that a
 * field name equals a column name, when it reads and writes rows, and it refers to the tables
 * through the name constants here.
 */
package com.priteto.oaklandmall.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import java.lang.reflect.Field;

class DBHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "dboaklandmall.db";
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which
         * erases all stored rows.
         */
        private static final int DATABASE_VERSION = 1;

        static final String TABLE_LEVELS = "levels";
        static final String TABLE_INFO = "info";
        static final String TABLE_PROMOS = "promos";
        static final String TABLE_SERVICES = "services";
        static final String TABLE_STORES = "stores";
        static final String TABLE_STORESCATEGORIES = "storescategories";
        static final String TABLE_UPDATETABLE = "updatetable";

        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * A versionDB above the version stored in the file also triggers onUpgrade; a lower one is
         * rejected by SQLiteOpenHelper's default onDowngrade.
         */
        public DBHelper(Context context, int versionDB) {
            super(context, DATABASE_NAME, null, versionDB);
        }

        // creacion de tablas
        @Override
        public void onCreate(SQLiteDatabase database) {

            // Runs when the database file is first created; each string returned here ends with a
            // trailing comma that the next step trims.
            String all_fields_levels = DBHelper.this.getSqlQueryText(Levels.class);
            String all_fields_promos = DBHelper.this.getSqlQueryText(Promos.class);
            String all_fields_services = DBHelper.this.getSqlQueryText(Services.class);
            String all_fields_stores = DBHelper.this.getSqlQueryText(Stores.class);
            String all_fields_storescategories = DBHelper.this.getSqlQueryText(CategoriesStore.class);
            String all_fields_updatetable = DBHelper.this.getSqlQueryText(UpdateTables.class);

            // substring drops that final comma; for example, CategoriesStore yields "CREATE TABLE
            // storescategories (TipoEvento text,TipoPromo text,TipoProductos text,TipoNivel
            // text)". A class with no String, Integer or Bitmap field gives an empty string, and
            // substring(0, -1) then throws.
            all_fields_levels = "CREATE TABLE " + TABLE_LEVELS + " ("
                    + all_fields_levels.substring(0, all_fields_levels.length() - 1) + ")";
            all_fields_promos = "CREATE TABLE " + TABLE_PROMOS + " ("
                    + all_fields_promos.substring(0, all_fields_promos.length() - 1) + ")";
            all_fields_services = "CREATE TABLE " + TABLE_SERVICES + " ("
                    + all_fields_services.substring(0, all_fields_services.length() - 1) + ")";
            all_fields_stores = "CREATE TABLE " + TABLE_STORES + " ("
                    + all_fields_stores.substring(0, all_fields_stores.length() - 1) + ")";
            all_fields_storescategories = "CREATE TABLE " + TABLE_STORESCATEGORIES + " ("
                    + all_fields_storescategories.substring(0, all_fields_storescategories.length() - 1) + ")";
            all_fields_updatetable = "CREATE TABLE " + TABLE_UPDATETABLE + " ("
                    + all_fields_updatetable.substring(0, all_fields_updatetable.length() - 1) + ")";

            // The info table has a fixed schema not taken from any class, and DBAdapter has no
            // type code for it.
            String all_fields_info = "CREATE TABLE " + TABLE_INFO
                    + " (id integer primary key, last_updated text, "
                    + "check_count integer, "
                    + "agencia integer, " + "producto integer, "
                    + "promocion integer, " + "carrera integer)";

            database.execSQL(all_fields_levels);
            database.execSQL(all_fields_promos);
            database.execSQL(all_fields_services);
            database.execSQL(all_fields_stores);
            database.execSQL(all_fields_info);
            database.execSQL(all_fields_storescategories);
            database.execSQL(all_fields_updatetable);

            Log.d("se han creado las tablas", "se han creado las tablas");
        }

        //método para que lea  través de una clase ya establecida los atributos
        // para darle estructura a la tabla
        public String getSqlQueryText(Class<?> clase) {
            // Maps each declared field to a column definition by its Java type: Bitmap to blob,
            // Integer to integer and String to text. Fields of any other type, such as a primitive
            // int, get no column. A String field named id becomes an integer primary key followed
            // by an extra "type integer" column.
            String query = "";
            Field[] fields = clase.getDeclaredFields();
            for (Field f : fields) {
                try {
                    String fieldName = f.getName();
                    if (f.getType().equals(Bitmap.class)) {
                        query += fieldName + " blob,";
                    } else if (f.getType().equals(Integer.class)) {
                        query += fieldName + " integer,";
                    } else if (f.getType().equals(String.class)) {
                        if (fieldName.equals("id")) {
                            query += "id integer primary key, type integer,";
                        } else query += fieldName + " text,";
                    }
                } catch (SecurityException | IllegalArgumentException e) {

                }
            }
            return query;
        }
        //método para aumentar la version, destruye la tabla y la crea nuevamente
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(DBHelper.class.getName(), "Upgrading database from version "
                    + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            // No generated schema declares foreign keys, so the order of the drops does not
            // matter, and IF EXISTS lets the upgrade run even when a table is absent.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SERVICES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_STORES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVELS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_INFO);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_STORESCATEGORIES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROMOS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPDATETABLE);
            onCreate(db);
        }
    }
