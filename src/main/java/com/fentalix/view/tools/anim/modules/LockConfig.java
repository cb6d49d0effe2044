/*
 * Reads an unlock-panel skin from a display folder and holds the resulting buttons and colours.
 * The constructor parses cfg.json if present, builds ten key buttons whose labels and images fall
 * back to defaults, four indicator buttons, and three colours; the getters only hand these back.
 * Any read or parse failure leaves an empty JSON object, so every option then takes its fallback.
 */
package com.fentalix.view.tools.anim.modules;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fentalix.screensaver.view.tools.LockButton;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 解锁面板的样式：按键、指示点，以及文字、阴影、轨迹的颜色（0 表示用模块的默认值）
 */
public final class LockConfig {
    private final List<LockButton> keyButtons = new ArrayList<LockButton>();
    private final List<LockButton> indicatorButtons = new ArrayList<LockButton>();
    private int textColor;
    private int shadowColor;
    private int lineColor;

    /**
     * 读取 DIY 编辑器写的皮肤目录 display：cfg.json（btn_text 每个按键一个字，text_color、text_halo_color、nine_track_color），
     * 按键图片 i_nor.png、i_press.png（数字）或 nor.png、press.png（九宫格），指示点 tip_nor.png、tip_press.png；没有的用模块默认
     */
    LockConfig(File display) {
        JSONObject cfg = new JSONObject();
        try (Scanner in = new Scanner(new File(display, "cfg.json"), "utf-8")) {
            // The \A delimiter makes next() return the whole file as one token.
            cfg = new JSONObject(in.useDelimiter("\\A").next());
        } catch (Exception e) {
            // 没有皮肤
        }
        // optString gives an empty string when btn_text is absent, so every key then falls back to
        // its digit label.
        String text = cfg.optString("btn_text");
        Bitmap normal = decode(display, "nor.png"), pressed = decode(display, "press.png");
        // 数字键 i 输入 (i+1)%10
        for (int i = 0; i < 10; i++) {
            // Per-key images i_nor.png and i_press.png win over the shared nor.png and press.png.
            // Labels take character i of btn_text while it lasts: with btn_text "abc", keys 0 to 2
            // show a, b, c and keys 3 to 9 show 4 to 9 and then 0.
            Bitmap keyNormal = decode(display, i + "_nor.png"), keyPressed = decode(display, i + "_press.png");
            keyButtons.add(new LockButton(i < text.length() ? text.substring(i, i + 1) : String.valueOf((i + 1) % 10),
                    keyNormal != null ? keyNormal : normal, keyPressed != null ? keyPressed : pressed));
        }
        for (int i = 0; i < 4; i++) {
            // Each indicator decodes the tip images again, so the four buttons do not share Bitmap
            // objects; a missing file gives null.
            indicatorButtons.add(new LockButton("", decode(display, "tip_nor.png"), decode(display, "tip_press.png")));
        }
        // optInt gives 0 for a missing or non-numeric value, which stands for the module default.
        textColor = cfg.optInt("text_color");
        shadowColor = cfg.optInt("text_halo_color");
        lineColor = cfg.optInt("nine_track_color");
    }

    private static Bitmap decode(File folder, String name) {
        File file = new File(folder, name);
        // A missing file gives null without attempting a decode, and that null drives the image
        // fallback above.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public List<LockButton> getKeyButtons() {
        return keyButtons;
    }

    public List<LockButton> getIndicatorButtons() {
        return indicatorButtons;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getLineColor() {
        return lineColor;
    }
}
