/*
 * Holds one advert of the server's list, reading each field from the JSON object by name.
 */
package com.priravan.anzhipostersdk.data;

import org.json.JSONObject;

/**
 * One advert of the server's list. Text fields that the server leaves out or sends as null read
 * "null", as the display and click code expects.
 */
public class AdvertInfo {
    public int id;
    public int template;
    public int clickType;
    public String title;
    public String content;
    public String link;
    public String backupLink;
    public String iconUrl;
    public String backgroundUrl;

    public AdvertInfo(JSONObject json) {
        // optInt gives 0 for a key that is missing or not a number, so id, template and clickType
        // default to 0.
        id = json.optInt("id");
        template = json.optInt("template");
        clickType = json.optInt("clickType");
        title = json.optString("title", "null");
        content = json.optString("content", "null");
        link = json.optString("link", "null");
        backupLink = json.optString("backupLink", "null");
        iconUrl = json.optString("iconUrl", "null");
        backgroundUrl = json.optString("backgroundUrl", "null");
    }
}
