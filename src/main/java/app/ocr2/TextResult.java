package app.ocr2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The text of a picture as the OCR unit answers it: the text lines with their boxes and the text angle.
 */
public class TextResult {
    public int textAngle;
    /** Null when no text was found. */
    public TextRegion[] regions;

    public TextResult() {
    }

    /**
     * Reads the OCR unit's JSON answer, {"angle": 0, "items": [{"text": "...", "polygon": [x0, y0, ..., y3]}]};
     * a missing or unreadable answer gives no regions.
     */
    public TextResult(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject answer = new JSONObject(json);
            textAngle = answer.optInt("angle");
            JSONArray items = answer.optJSONArray("items");
            if (items == null || items.length() == 0) {
                return;
            }
            regions = new TextRegion[items.length()];
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONArray polygon = item.getJSONArray("polygon");
                regions[i] = new TextRegion();
                regions[i].content = item.getString("text");
                regions[i].box = new double[polygon.length()];
                for (int j = 0; j < polygon.length(); j++) {
                    regions[i].box[j] = polygon.getDouble(j);
                }
            }
        } catch (JSONException e) {
            regions = null;
        }
    }

    public String summary() {
        return "angle=" + textAngle + ", regions=" + (regions == null ? 0 : regions.length);
    }
}
