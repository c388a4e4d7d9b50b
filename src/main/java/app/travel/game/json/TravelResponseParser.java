/*
 * Static helpers that turn a server JSON envelope into travel-game models. Each one parses the
 * text with org.json, takes its "data" member and hands that to Gson. The list readers build a new
 * Gson on each call and fall back to an empty ArrayList when data is empty or when anything
 * throws. The single-object readers use the gson inherited from ApiResponseParser and return null
 * on failure. getResourceURL instead reads the "resource_url" string inside a "data" object.
 */
package app.travel.game.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.api.parse.ApiResponseParser;
import app.travel.game.model.ComputerVo;
import app.travel.game.model.HistoryItem;
import app.travel.game.model.PassengerEntry;
import app.travel.game.model.TravelConfig;
import app.travel.game.model.TravelLeader;
import app.travel.game.model.TravelSurprise;
import app.travel.game.model.TravelTicket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelResponseParser extends ApiResponseParser {

    /**
     * Has the same body as getCollectionVosList, so both give the same result for the same input.
     */
    public static ArrayList<HistoryItem> getCollectionList(String json) {
        ArrayList<HistoryItem> travelBets;
        try {
            JSONObject object = new JSONObject(json);
            // optString returns an empty string when "data" is absent and the JSON text of the
            // value when it is an array, which is the form Gson reads here.
            String data = object.optString("data");
            if (data != null && data.length() > 0) {
                // The anonymous TypeToken subclass captures ArrayList<HistoryItem>, a generic type
                // that a class literal cannot express, so Gson builds HistoryItem elements.
                travelBets = new Gson().fromJson(data, new TypeToken<ArrayList<HistoryItem>>() {
                }.getType());
            } else {
                travelBets = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            travelBets = new ArrayList<>();
        }
        return travelBets;
    }

    public static ArrayList<HistoryItem> getCollectionVosList(String json) {
        ArrayList<HistoryItem> travelBets;
        try {
            JSONObject object = new JSONObject(json);
            String data = object.optString("data");
            if (data != null && data.length() > 0) {
                travelBets = new Gson().fromJson(data, new TypeToken<ArrayList<HistoryItem>>() {
                }.getType());
            } else {
                travelBets = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            travelBets = new ArrayList<>();
        }
        return travelBets;
    }

    public static ComputerVo getComputerVos(String json) {
        ComputerVo t = null;
        try {
            JSONObject object = new JSONObject(json);
            String data = object.optString("data");
            // There is no empty-data check here. With "data" absent, optString gives an empty
            // string, and Gson returns null for it rather than throwing.
            t = gson.fromJson(data, ComputerVo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String getResourceURL(String json) {
        String jsonString = null;
        try {
            JSONObject obj = new JSONObject(json);
            // optJSONObject returns null when "data" is missing or is not an object. The following
            // call then throws, and the catch leaves the result null.
            JSONObject obj1 = obj.optJSONObject("data");
            // A "data" object without "resource_url" yields an empty string, not null, so callers
            // can tell it apart from a missing or unreadable "data".
            jsonString = obj1.optString("resource_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    public static TravelConfig getTravelConfig(String json) {
        TravelConfig t = null;
        try {
            JSONObject object = new JSONObject(json);
            String data = object.optString("data");
            t = gson.fromJson(data, TravelConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Same shape as getCollectionList, but Gson builds TravelLeader elements.
     */
    public static ArrayList<TravelLeader> getTravelLeaderList(String json) {
        ArrayList<TravelLeader> travelBets;
        try {
            JSONObject object = new JSONObject(json);
            String data = object.optString("data");
            if (data != null && data.length() > 0) {
                travelBets = new Gson().fromJson(data, new TypeToken<ArrayList<TravelLeader>>() {
                }.getType());
            } else {
                travelBets = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            travelBets = new ArrayList<>();
        }
        return travelBets;
    }

    /**
     * Same shape again, building PassengerEntry elements.
     */
    public static ArrayList<PassengerEntry> getTravelPassengerVosList(String json) {
        ArrayList<PassengerEntry> travelBets;
        try {
            JSONObject object = new JSONObject(json);
            String data = object.optString("data");
            if (data != null && data.length() > 0) {
                travelBets = new Gson().fromJson(data, new TypeToken<ArrayList<PassengerEntry>>() {
                }.getType());
            } else {
                travelBets = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            travelBets = new ArrayList<>();
        }
        return travelBets;
    }

    public static TravelSurprise getTravelSurpriseVos(String json) {
        TravelSurprise t = null;
        try {
            JSONObject object = new JSONObject(json);
            String data = object.optString("data");
            t = gson.fromJson(data, TravelSurprise.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static TravelTicket getTravelTicketVos(String json) {
        TravelTicket t = null;
        try {
            JSONObject object = new JSONObject(json);
            String data = object.optString("data");
            // As in getTravelSurpriseVos, only the org.json step is guarded and Gson errors
            // propagate.
            t = gson.fromJson(data, TravelTicket.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return t;
    }
}
