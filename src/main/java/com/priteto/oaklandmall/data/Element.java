/*
 * Holds one catalog entry that Jackson maps to and from JSON, each annotated getter binding a
 * field to a snake_case key such as "thumb_url" or "begin_date". Instances are filled either
 * through the full constructor or through the no-arg constructor plus setters, which is how
 * Jackson builds them. The product type is not a field of its own: it lives in the first element
 * of the categories array.
 */
package com.priteto.oaklandmall.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Element {
	
	/**
	 * An object built by the no-arg constructor keeps these defaults of -1 and empty strings for
	 * any key missing from the JSON.
	 */
	Integer 					IdJson= -1;
	String 						Name = "";
	String 						Descripcion = "";
	String						ThumbUrl = "";
	String 						ImgUrl = "";
	String 						FbLink = "";
	String 						Link = "";
	String						Price = "";
	String 						BeginDate = "";
	String 						EndDate = "";
	String						ThumbUrl2 = "";
	String 						ImgUrl2 = "";
	/**
	 * Stays null until setCategories or setTipoDeProductos runs, because neither constructor
	 * assigns it.
	 */
	Category[]					categories; 


	public Element(Integer IdJson, String Name, String Descripcion, String ThumbUrl,
			String ImgUrl, String FbLink, String Link, String Price,
			String BeginDate, String EndDate, String ThumbUrl2,
			String ImgUrl2) {
		super();
		this.IdJson = IdJson;
		this.Name = Name;
		this.Descripcion = Descripcion;
		this.ThumbUrl = ThumbUrl;
		this.ImgUrl = ImgUrl;
		this.FbLink = FbLink;
		this.Link = Link;
		this.Price = Price;
		this.BeginDate = BeginDate;
		this.EndDate = EndDate;
		this.ThumbUrl2 = ThumbUrl2;
		this.ImgUrl2 = ImgUrl2;
	}
	
	/**
	 * Jackson uses this constructor to create an instance before calling the setters.
	 */
	public Element(){
		
	}
	
	@JsonProperty("id")
	public Integer getIdJson() {
		return IdJson;
	}
	public void setIdJson(Integer idJson) {
		IdJson = idJson;
	}

	@JsonProperty("name")
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
	@JsonProperty("descripcion")
	public String getDescripcion() {
		return Descripcion;
	}
	public void setDescripcion(String Descripcion) {
		this.Descripcion = Descripcion;
	}

	@JsonProperty("thumb_url")
	public String getThumbUrl() {
		return ThumbUrl;
	}
	public void setThumbUrl(String ThumbUrl) {
		this.ThumbUrl = ThumbUrl;
	}
	
	@JsonProperty("img_url")
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String ImgUrl) {
		this.ImgUrl = ImgUrl;
	}
	
	@JsonProperty("fb_link")
	public String getFbLink() {
		return FbLink;
	}
	public void setFbLink(String FbLink) {
		this.FbLink = FbLink;
	}

	@JsonProperty("link")
	public String getLink() {
		return Link;
	}
	public void setLink(String Link) {
		this.Link = Link;
	}
	
	@JsonProperty("price")
	public String getPrice() {
		return Price;
	}
	public void setPrice(String Price) {
		this.Price = Price;
	}
	
	@JsonProperty("begin_date")
	public String getBeginDate() {
		return BeginDate;
	}
	public void setBeginDate(String BeginDate) {
		this.BeginDate = BeginDate;
	}
	
	@JsonProperty("end_date")
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String EndDate) {
		this.EndDate = EndDate;
	}

	@JsonProperty("thumb2_url")
	public String getThumbUrl2() {
		return ThumbUrl2;
	}
	public void setThumbUrl2(String ThumbUrl2) {
		this.ThumbUrl2 = ThumbUrl2;
	}

	@JsonProperty("img2_url")
	public String getImgUrl2() {
		return ImgUrl2;
	}
	public void setImgUrl2(String ImgUrl2) {
		this.ImgUrl2 = ImgUrl2;
	}

	/**
	 * Needs categories to be non-null with at least one entry; otherwise this throws a
	 * NullPointerException or an ArrayIndexOutOfBoundsException.
	 */
	public String getTipoDeProductos() {
		return categories[0].getTipoDeProductos();
	}

	/**
	 * Replaces the whole categories array with a single new Category, so any categories set
	 * earlier are dropped.
	 */
	public void setTipoDeProductos(String TipoDeProductos) {
		categories = new Category[1];
		categories[0] = new Category();
		categories[0].setTipoDeProductos(TipoDeProductos);
	}
	public Category[] getCategories() {
		return categories;
	}
	public void setCategories(Category[] categories) {
		this.categories = categories;
	}

	
}
