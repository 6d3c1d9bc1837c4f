/*
 * Turns a speech dictation result in JSON into plain text by concatenating the top candidate word
 * of each segment.
 */
package com.velravan.goodparking.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞听写结果解析
 */
public class JsonParser {

    /**
     * 听写结果 {"ws":[{"cw":[{"w":"词"}]}, ...]}: 取每段的第一个候选词拼成文字, 解析失败返回 ""
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // A segment with an empty candidate list adds nothing.
                if (items.length() > 0) {
                    ret.append(items.getJSONObject(0).getString("w"));
                }
            }
        } catch (JSONException e) {
            // Text appended before the error is kept, so a malformed later segment yields partial
            // text.
            e.printStackTrace();
        }
        return ret.toString();
    }
}
