/*
 * Wraps a JSONObject of key-value pairs that serves as an HTTP request body, filled in by the
 * nested Builder. The first pair comes from a Builder constructor, and further pairs come from
 * chained putKeyValue calls. build passes the builder's own JSONObject to the request by
 * reference, not as a copy.
 */
package pridalix.com.idacoach.HTTPConnection;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPServerRequest {

	private JSONObject kvJSON;
	
	private HTTPServerRequest(Builder builder){
		kvJSON = builder.kvJSON;
	}
	
	/**
	 * Logs the body as compact JSON text.
	 */
	public void logClassInfo(){
		Log.d("HTTPServerRequest", kvJSON.toString());
	}
	
	public JSONObject getKvJSON() {
		return kvJSON;
	}
	public void setKvJSON(JSONObject kvJSON) {
		this.kvJSON = kvJSON;
	}

	
	/**
	 * Each put goes into one shared JSONObject. Reusing a builder after build therefore changes
	 * every request already built from it.
	 */
	public static class Builder{
		private JSONObject kvJSON = new JSONObject();
		
		public Builder(String key, String value) throws JSONException{
			kvJSON.put(key, value);
		}
		public Builder(String key, int value) throws JSONException {
			kvJSON.put(key, value);
		}
		public Builder(String key, long value) throws JSONException {
			kvJSON.put(key, value);
		}
		public Builder(String key, JSONArray value) throws JSONException {
			kvJSON.put(key, value);
		}
		public Builder(String key, boolean value) throws JSONException {
			kvJSON.put(key, value);
		}
		/**
		 * The list is turned into a JSONArray first, and a null list is stored as [].
		 */
		public Builder(String key, ArrayList value) throws JSONException {
			kvJSON.put(key, convertArrayListIntoJSONArray(value));
		}
		public Builder putKeyValue(String key, String value) throws JSONException {
			kvJSON.put(key, value);
			return this;
		}
		public Builder putKeyValue(String key, int value) throws JSONException {
			kvJSON.put(key, value);
			return this;
		}
		public Builder putKeyValue(String key, long value) throws JSONException {
			kvJSON.put(key, value);
			return this;
		}
		public Builder putKeyValue(String key, JSONArray value) throws JSONException {
			kvJSON.put(key, value);
			return this;
		}
		public Builder putKeyValue(String key, boolean value) throws JSONException {
			kvJSON.put(key, value);
			return this;
		}
		public Builder putKeyValue(String key, ArrayList value) throws JSONException {
			kvJSON.put(key, convertArrayListIntoJSONArray(value));
			return this;
		}
		
		/**
		 * Keeps list order. For example, a list of 2 and true becomes [2,true].
		 */
		private JSONArray convertArrayListIntoJSONArray(ArrayList value){
			JSONArray jArray = new JSONArray();
			
			if (value != null) { 
			   for (int i=0;i<value.size();i++){ 
				   jArray.put(value.get(i));
			   } 
			}
			
			return jArray;
		}
		
		public HTTPServerRequest build(){
			return new HTTPServerRequest(this);
		}
	}
}
