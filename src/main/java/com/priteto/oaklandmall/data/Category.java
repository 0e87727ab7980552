/*
 * Jackson-mapped holder for four category labels, read from JSON keys such as "tipo de evento" and
 * "tipo de promos" through the annotated getters, with any "order" key ignored. It has the same
 * JSON mapping as CategoriesStore, but it is not one of the classes that DBAdapter or DBHelper map
 * to a table.
 */
package com.priteto.oaklandmall.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties({"order"})
@SuppressWarnings("unused")
class Category {

	private String TipoDeEvento;
	private String TipoDePromos;
	private String TipoDeNivel;
	@JsonIgnoreProperties({"order"})
	private String TipoDeProductos;
	
	

	@JsonProperty("tipo de evento")
	public String getTipoDeEvento() {
		return TipoDeEvento;
	}

	// Unannotated setter; Jackson pairs it with the annotated getter of the same property, so the
	// JSON key "tipo de evento" is written through it.
	public void setTipoDeEvento(String tipoDeEvento) {
		TipoDeEvento = tipoDeEvento;
	}
	@JsonProperty("tipo de promos")
	public String getTipoDePromos() {
		return TipoDePromos;
	}


	public void setTipoDePromos(String tipoDePromos) {
		TipoDePromos = tipoDePromos;
	}
	@JsonProperty("tipo de nivel")
	public String getTipoDeNivel() {
		return TipoDeNivel;
	}

	public void setTipoDeNivel(String tipoDeNivel) {
		TipoDeNivel = tipoDeNivel;
	}
	@JsonProperty("tipo de productos")
	public String getTipoDeProductos() {
		return TipoDeProductos;
	}


	public void setTipoDeProductos(String tipoDeProductos) {
		TipoDeProductos = tipoDeProductos;
	}

	
}
