/*
 * Runs on a background thread and turns one Adjust attribution into a JSON object with short keys.
 * It adds the Google advertising ID when that ID can be read, then posts the JSON to the
 * adjust-data log endpoint. If the post reports an error, UploadCallback stores the JSON under
 * "_pk_ad_data". If building the request throws, the attribution's toString() is stored instead.
 * Either way, AdjustTracker.start2 resends the stored value on the next launch.
 */
package app.attribution;

import android.app.Application;
import android.content.Context;

import com.adjust.sdk.AdjustAttribution;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.api.parse.ApiUrls;
import app.api.parse.RequestParams;
import app.net.RequestUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads Adjust attribution data to the backend.
 */
public class AttributionUploader implements Runnable {

    public final AdjustAttribution attribution;
    public final Application application;


    public AttributionUploader(AdjustTracker adjustTracker, AdjustAttribution attribution, Application application) {

        this.attribution = attribution;
        this.application = application;
    }

    @Override
    public void run() {
        try {


            Map<String, Object> map = new HashMap<>();
            // Any attribution field may be null; Gson's default settings leave null map values out
            // of the JSON instead of writing them as null.
            map.put("tt", attribution.trackerToken);
            map.put("tn", attribution.trackerName);
            map.put("net", attribution.network);
            map.put("cam", attribution.campaign);
            map.put("adg", attribution.adgroup);
            map.put("cre", attribution.creative);
            map.put("cl", attribution.clickLabel);
            map.put("adid", attribution.adid);
            map.put("ct", attribution.costType);
            map.put("ca", attribution.costAmount);
            map.put("cc", attribution.costCurrency);

            try {
                // This call blocks and can throw, for example when Play services are unavailable;
                // a failure only leaves googleAdId out and the upload still goes ahead.
                AdvertisingIdClient.Info advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(application);
                String googleAdId = advertisingInfo.getId();
                map.put("googleAdId", googleAdId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            GsonBuilder gsonBuilder = new GsonBuilder();
            // costAmount is a floating-point value; without this setting Gson throws on NaN or
            // Infinity instead of writing them.
            gsonBuilder.serializeSpecialFloatingPointValues();
            Gson gson = gsonBuilder.create();

            String json = gson.toJson(map);


            RequestParams params = new RequestParams();
            params.addParam("ad_activate_data", json);
            RequestUtils.post(ApiUrls.getRequestUrl(ApiUrls.POST_LOG_ADJUSTDATA), params, new UploadCallback(this, json));


        } catch (Exception e) {

            // This stores the attribution's toString() output, not the JSON map, so the retry in
            // AdjustTracker posts whatever text that produces.
            application.getSharedPreferences("sp__user", Context.MODE_PRIVATE).edit().putString("_pk_ad_data", attribution.toString()).apply();

        }
    }
}
