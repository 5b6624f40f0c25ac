/*
 * Holds a JSONObject of key-value pairs used as a request body, assembled through the nested
 * Builder. A Builder constructor takes the first pair, chained putKeyValue calls add more, and
 * build hands over the builder's object. The request keeps a reference to that same JSONObject, so
 * puts on the builder after build also change the built request.
 */
package pridalix.com.idacoach.FCMServices;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPServerRequest {

    /**
     * The whole body of the request. setKvJSON replaces it outright, and the builder's object is
     * no longer referenced afterwards.
     */
    private JSONObject kvJSON;

    private HTTPServerRequest(Builder builder){
        kvJSON = builder.kvJSON;
    }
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
     * JSONObject.put overwrites an existing key, so a repeated key keeps its last value. For
     * example, putKeyValue("os","a").putKeyValue("os","b") yields {"os":"b"}.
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
         * A raw ArrayList is copied element by element into a JSONArray before it is stored.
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
         * Each element is put as-is, in list order. For example, a list of "a" and 1 becomes
         * ["a",1], and a null list becomes an empty array [] rather than being left out.
         */
        private JSONArray convertArrayListIntoJSONArray(ArrayList value){
            JSONArray jArray = new JSONArray();

            if (value != null) {
                for (int i = 0; i < value.size(); i++) {
                    jArray.put(value.get(i));
                }
            }

            return jArray;
        }

        /**
         * Builds with no validation, so a request holds at least the pair given to the
         * constructor.
         */
        public HTTPServerRequest build(){
            return new HTTPServerRequest(this);
        }
    }
}
