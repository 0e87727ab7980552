/*
 * Store entry deserialized by Jackson, which skips the "tags" and "order" keys. It adds the
 * channel, level, location and phone keys plus Favoritos. It has no categories override, so the
 * inherited product type accessors use Element's array.
 */
package com.priteto.oaklandmall.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties({"tags","order"})
public class Stores extends Element{

	Integer 	IdJson;
	String 		id;
	String 		Name;
	String 		Descripcion;
	String		ThumbUrl;
	String 		ImgUrl;
	String 		FbLink;
	String 		Link;	
	String		Price;
	String 		BeginDate;
	String 		EndDate;
	String		ThumbUrl2;
	String 		ImgUrl2;
	String		TipoDeProductos;
	String 		Channel;
	Integer		Favoritos;
	// Level, Location and Phone start empty, so an unset one reads as an empty string; Channel and
	// Favoritos start null.
	String 		Level = "";
	String 		Location = "";
	String 		Phone = "";
		

	@JsonProperty("channel")
	public String getChannel() {
		return Channel;
	}

	public void setChannel(String channel) {
		Channel = channel;
	}

	// With no annotation, Jackson binds this to the default key "favoritos".
	public Integer getFavoritos() {
		return Favoritos;
	}
	public void setFavoritos(Integer favoritos) {
		Favoritos = favoritos;
	}
	
	@JsonProperty("level")
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	
	@JsonProperty("location")
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	
	@JsonProperty("phone")
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	

}
