/*
 * Loads lists of mall data from either a JSON file in the app's assets or a URL, and turns them
 * into typed lists with Jackson. An int code picks the element class: Levels, Promos, Services,
 * Stores or CategoriesStore. Both loaders first parse the text into a JSON array, then
 * re-serialize it with toString and pass that text to an ObjectMapper. Failures are printed and
 * yield an empty list rather than an exception. ReadFromURLDeleteItems instead pulls item_id
 * values out of the fetched text as strings.
 */
package com.priteto.oaklandmall.data;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import us.monoid.web.Resty;

public class JSONReader {

	/**
	 * These are the codes for the clase argument; because they are final fields with constant
	 * initializers, they can serve as switch case labels.
	 */
	final public int TIPO_LEVELS = 1;
	final public int TIPO_PROMOS = 2;
	final public int TIPO_SERVICES = 3;
	final public int TIPO_STORES = 4;
	final public int TIPO_STORESCATEGORIES = 5;
	
	private Context ctx;
	
	public JSONReader(Context ctx){
		this.ctx = ctx;
	}
	
	/**
	 * Opens the file through the asset manager, not external storage. A clase outside 1 to 5
	 * matches no case and returns the empty list. A missing file or a Jackson mapping error does
	 * the same, since both are IOExceptions.
	 */
	public ArrayList	ReadFromSDCard(int clase, String file){
	
		ArrayList _data = new ArrayList();
		try {
		
			JSONArray _json = readJSONArrayFromInputStream(ctx.getAssets().open(file));
			ObjectMapper mapper = new ObjectMapper();
			switch(clase){
				case TIPO_LEVELS:
					_data = mapper.readValue(_json.toString(), new TypeReference<ArrayList<Levels>>(){});
					break;
				case TIPO_PROMOS:
					_data = mapper.readValue(_json.toString(), new TypeReference<ArrayList<Promos>>(){});
					break;
				case TIPO_SERVICES:
					_data = mapper.readValue(_json.toString(), new TypeReference<ArrayList<Services>>(){});
					break;
				case TIPO_STORES:
					_data = mapper.readValue(_json.toString(), new TypeReference<ArrayList<Stores>>(){});
					break;
				case TIPO_STORESCATEGORIES:
					_data = mapper.readValue(_json.toString(), new TypeReference<ArrayList<CategoriesStore>>(){});
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return _data;
	}
	
	/**
	 * Decodes as ISO-8859-1 and adds a newline after every line. Read or parse errors are
	 * printed, and an empty array is returned when the stream can't be read or isn't a JSON array.
	 */
	public JSONArray readJSONArrayFromInputStream(InputStream is) {

		String result = "";
		JSONArray json = new JSONArray();
		
		try{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
			
		try {
			json = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;		
	}
	
	/**
	 * Fetches and parses the URL with Resty, then maps the result the same way ReadFromSDCard
	 * does; network, parse or mapping errors leave the empty list.
	 */
	public ArrayList ReadFromURL(int clase, String URL){
		
		ArrayList _data = new ArrayList();
		Resty client = new Resty();
		try {
			us.monoid.json.JSONArray _json = client.json(URL).array();
			ObjectMapper mapper = new ObjectMapper();
			switch(clase){
				case TIPO_LEVELS:
					_data = mapper.readValue(_json.toString(), new TypeReference<ArrayList<Levels>>(){});
					break;
				case TIPO_PROMOS:
					_data = mapper.readValue(_json.toString(), new TypeReference<ArrayList<Promos>>(){});
					break;
				case TIPO_SERVICES:
					_data = mapper.readValue(_json.toString(), new TypeReference<ArrayList<Services>>(){});
					break;
				case TIPO_STORES:
					_data = mapper.readValue(_json.toString(), new TypeReference<ArrayList<Stores>>(){});
					break;
				case TIPO_STORESCATEGORIES:
					_data = mapper.readValue(_json.toString(), new TypeReference<ArrayList<CategoriesStore>>(){});
					break;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (us.monoid.json.JSONException e) {
			e.printStackTrace();
		}
		
		return _data;
	
		
	}
	
public ArrayList ReadFromURLDeleteItems(String URL){
		
		ArrayList _data = new ArrayList();
		Resty client = new Resty();
		try {
			String jsonString = client.json(URL).array().toString();

			if(jsonString.length() == 0||jsonString == null){
				return _data;
			}
			// Scans the serialized text rather than the parsed objects. Each chunk after
			// "deleted_item" is searched for "item_id", whose value ends at the next ',' or '}'.
			String[] items = jsonString.split("deleted_item");
			
			// The chunk before the first "deleted_item" is scanned too, so an item_id found there
			// is also collected.
			for(int i = 0; i < items.length; i++){
				String temp = items[i];
				if(temp.indexOf("item_id") != -1){
					// it has the item_id
					temp = temp.substring(temp.indexOf("item_id"), temp.length()-1);
					// Takes the text after the first ':' and before the next ',' or '}': from
					// item_id":42,"x":1}} this yields 42, while a quoted id keeps its quotes.
					temp = temp.substring(temp.indexOf(":")+1).split("[,}]")[0];
					_data.add(temp);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (us.monoid.json.JSONException e) {
			e.printStackTrace();
		}
		
		return _data;
	
		
	}

}
