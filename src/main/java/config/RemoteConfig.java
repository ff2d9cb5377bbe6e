package config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote config: version codes that drive the update prompts, their messages and the new
 * features list.
 */
public class RemoteConfig {
    public int featuresVersion;
    public int forceUpdateVersion;
    public int newVersionCode;
    public String message;
    public String secondaryMessage;
    public List<String> features = new ArrayList<>();

    /**
     * Null when the JSON lacks one of the three version codes; a value of the wrong type throws.
     */
    public static RemoteConfig parse(JSONObject json) throws JSONException {
        if (!json.has("featuresVersion") || !json.has("forceUpdateVersion") || !json.has("newVersionCode")) {
            return null;
        }
        RemoteConfig config = new RemoteConfig();
        config.featuresVersion = json.getInt("featuresVersion");
        config.forceUpdateVersion = json.getInt("forceUpdateVersion");
        config.newVersionCode = json.getInt("newVersionCode");
        config.message = json.optString("message");
        config.secondaryMessage = json.optString("secondaryMessage");
        JSONArray features = json.optJSONArray("features");
        for (int i = 0; features != null && i < features.length(); i++) {
            config.features.add(features.getString(i));
        }
        return config;
    }
}
