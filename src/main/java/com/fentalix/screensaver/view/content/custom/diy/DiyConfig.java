/*
 * Holds a password skin's editable look and persists it as one JSON object. save writes the ten
 * picture paths, the key characters as one string, three colours and, if set, the outline fields.
 * load reads the same keys back, starting from defaults, so a missing file gives the defaults.
 */
package com.fentalix.screensaver.view.content.custom.diy;

import com.fentalix.screensaver.controler.content.editor.parts.PartOutLine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 密码锁皮肤的编辑状态（mode 0 九宫格，1 数字键）：每个键的图片、键上的字、颜色、轮廓，
 * 存在皮肤目录的 diy_config.json 中
 */
public final class DiyConfig {
    /**
     * The file name shared by save and load, resolved inside the skin directory.
     */
    static final String FILE = "diy_config.json";

    /**
     * The chosen outline part; null means none, and save then omits the "outline" key.
     */
    PartOutLine outline;
    /**
     * One slot per key, ten in all; a null slot is saved as an empty string and loaded back as
     * null.
     */
    String[] picturePaths = new String[10];
    /**
     * The key labels in key order; load replaces the array with one of whatever length was saved.
     */
    char[] buttonChars = "1234567890".toCharArray();
    /**
     * These colour defaults stay unless a saved file supplies values.
     */
    int textColor = 0x88ffffff;
    int textHaloColor = 0x88ffffff;
    int nineTrackColor = 0x882890a2;

    DiyConfig(int mode) {
    }

    public int getTrackColor() {
        return nineTrackColor;
    }

    public char[] getChars() {
        return buttonChars;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getHaloColor() {
        return textHaloColor;
    }

    void save(DiyResourceManager manager) {
        try {
            JSONObject json = new JSONObject();
            JSONArray pictures = new JSONArray();
            // Empty strings stand for null, so the JSON array always holds exactly ten entries.
            for (String path : picturePaths) {
                pictures.put(path == null ? "" : path);
            }
            json.put("pictures", pictures);
            json.put("chars", new String(buttonChars));
            json.put("text_color", textColor);
            json.put("text_halo_color", textHaloColor);
            json.put("nine_track_color", nineTrackColor);
            if (outline != null) {
                JSONObject part = new JSONObject();
                part.put("id", outline.getId());
                part.put("path", outline.getResourcePath());
                part.put("input", outline.getInputImage());
                part.put("uninput", outline.getUnInputImage());
                part.put("normal", outline.getPictureNormal());
                part.put("press", outline.getPicturePress());
                part.put("mask", outline.getShowPictureMask());
                part.put("outline_mask", outline.getPictureOutLineMask());
                json.put("outline", part);
            }
            // Overwrites any earlier file in the manager's DIY directory. Any failure, such as a
            // missing directory, is only printed.
            FileWriter writer = new FileWriter(new File(manager.getDiyDirectory(), FILE));
            writer.write(json.toString());
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读皮肤目录中保存的编辑状态，没有时是默认的皮肤
     */
    static DiyConfig load(String cacheFolder, int mode) {
        // Defaults are built first, so every early return or caught failure still returns a usable
        // config.
        DiyConfig config = new DiyConfig(mode);
        // String.valueOf keeps the File constructor from receiving null; the null folder is then
        // caught by the check below.
        File file = new File(String.valueOf(cacheFolder), FILE);
        if (cacheFolder == null || !file.exists()) {
            return config;
        }
        try {
            // The whole file goes into one buffer sized by its length.
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(data);
            in.close();
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            JSONArray pictures = json.getJSONArray("pictures");
            // At most ten entries are taken, e.g. a saved array of 4 fills slots 0 to 3 and leaves
            // 4 to 9 null.
            for (int i = 0; i < pictures.length() && i < 10; i++) {
                String path = pictures.getString(i);
                config.picturePaths[i] = path.length() == 0 ? null : path;
            }
            // getString and getInt throw when a key is missing, which ends loading there. Fields
            // read before it keep their loaded values, and later ones keep their defaults.
            config.buttonChars = json.getString("chars").toCharArray();
            config.textColor = json.getInt("text_color");
            config.textHaloColor = json.getInt("text_halo_color");
            config.nineTrackColor = json.getInt("nine_track_color");
            // optJSONObject gives null when there is no outline, leaving config.outline null.
            JSONObject part = json.optJSONObject("outline");
            if (part != null) {
                PartOutLine outline = new PartOutLine();
                outline.setId(part.optString("id"));
                outline.setResourcePath(part.optString("path"));
                // A null fallback keeps absent images null, while id and path above fall back to
                // the empty string.
                outline.setInputImage(part.optString("input", null));
                outline.setUnInputImage(part.optString("uninput", null));
                outline.setPictureNormal(part.optString("normal", null));
                outline.setPicturePress(part.optString("press", null));
                outline.setShowPictureMask(part.optString("mask", null));
                outline.setPictureOutLineMask(part.optString("outline_mask", null));
                config.outline = outline;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return config;
    }
}
