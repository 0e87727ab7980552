/*
 * Holds four category labels that Jackson reads from keys such as "tipo de nivel". DBAdapter
 * stores it as one row of the storescategories table, where each field name is also the column
 * name. Fields start as the text "null", so a key missing from the JSON is stored as that
 * four-letter string rather than as SQL NULL.
 */
package com.priteto.oaklandmall.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties({"order"})
public class CategoriesStore {

//	atributos
String TipoEvento = "null";
String TipoPromo = "null";
String TipoProductos = "null";
String TipoNivel = "null";

//constructores
CategoriesStore() {}


//gets y sets
@JsonProperty("tipo de evento")
public String getTipoEvento() {
	return TipoEvento;
}

// DBAdapter finds this setter by putting "set" in front of the field name TipoEvento, so renaming
// the field or the setter alone leaves that column unread.
public void setTipoEvento(String tipoEvento) {
	TipoEvento = tipoEvento;
}
@JsonProperty("tipo de promos")
public String getTipoPromo() {
	return TipoPromo;
}

public void setTipoPromo(String tipoPromo) {
	TipoPromo = tipoPromo;
}
@JsonProperty("tipo de productos")
public String getTipoProductos() {
	return TipoProductos;
}

public void setTipoProductos(String tipoProductos) {
	TipoProductos = tipoProductos;
}
@JsonProperty("tipo de nivel")
public String getTipoNivel() {
	return TipoNivel;
}

public void setTipoNivel(String tipoNivel) {
	TipoNivel = tipoNivel;
}




}
