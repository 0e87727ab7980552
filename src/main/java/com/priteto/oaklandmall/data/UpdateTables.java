/*
 * Plain holder pairing a table name with its update date, both kept as unparsed strings.
 */
package com.priteto.oaklandmall.data;

public class UpdateTables {
	
	String		NameTable;
	String 		DateUpdate;
	
	public String getNameTable() {
		return NameTable;
	}
	public void setNameTable(String nameTable) {
		NameTable = nameTable;
	}
	public String getDateUpdate() {
		return DateUpdate;
	}
	public void setDateUpdate(String dateUpdate) {
		DateUpdate = dateUpdate;
	}

	
}
