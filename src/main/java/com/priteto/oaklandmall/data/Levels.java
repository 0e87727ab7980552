/*
 * Level entry deserialized by Jackson, which skips the "tags" and "order" keys. It adds a stores
 * string and keeps TipoNivel in the first Category of its own categories array, which the
 * overridden accessors read and write.
 */
package com.priteto.oaklandmall.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties({"tags","order"})
public class Levels extends Element{

	Integer 	IdJson;
	String 		Name;
	String 		Descripcion;
	String		ThumbUrl;
	String 		ImgUrl;
	String 		FbLink;
	String 		Link;	
	String		Price;
	String 		BeginDate;
	String 		EndDate;
	String 		Stores;
	String		ThumbUrl2;
	String 		ImgUrl2;
	Category[]	categories;
	String		TipoNivel;

	@JsonProperty("stores")
	public String getStores() {
		return Stores;
	}
	public void setStores(String stores) {
		Stores = stores;
	}

	@Override
	public Category[] getCategories() {
		return categories;
	}
	@Override
	public void setCategories(Category[] categories) {
		this.categories = categories;
	}

	// Requires categories to hold at least one entry, or this throws.
	public String getTipoNivel() {
		return categories[0].getTipoDeNivel();
	}
	// Replaces the array with one new Category, so earlier entries are dropped.
	public void setTipoNivel(String TipoNivel) {
		categories = new Category[1];
		categories[0] = new Category();
		categories[0].setTipoDeNivel(TipoNivel);
	}
	
}
