/*
 * Loads a keyboard layout from the asset keyboard1.json. It reads the template width, height, text
 * size and button radius, plus a list of keys, each with a key code, a label and a rectangle in
 * the same template units. The constructor does all the parsing once, and the getters then hand
 * the values to the view, which scales them to screen pixels.
 */
package com.selreto.android.hardwarekeyboardcheck.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Keyboard {
    private List<Key> mKeys;
    private String mLang;
    private int mWidth;
    private int mHeight;
    private int mTextSize;
    private int mButtonRadius;

    public Keyboard(Context context) {
        try {
            InputStream is = context.getAssets().open("keyboard1.json");
            // The asset is read with one call into a buffer sized by available(), then decoded as
            // UTF-8 before JSON parsing.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String strJSON = new String(buffer, "UTF-8");
            JSONObject obj = new JSONObject(strJSON);

            mLang = obj.getString("lang");
            mWidth = obj.getInt("width");
            mHeight = obj.getInt("height");
            mTextSize = obj.getInt("textSize");
            mButtonRadius = obj.getInt("buttonRadius");

            JSONArray keysArray = obj.getJSONArray("keys");
            mKeys = new ArrayList<>();

            for (int i = 0; i < keysArray.length(); i++) {
                JSONObject currKey = keysArray.getJSONObject(i);
                mKeys.add(new Key(currKey.getInt("keycode"), currKey.getString("name"), currKey.getInt("x"), currKey.getInt("y"), currKey.getInt("width"), currKey.getInt("height")));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public List<Key> getKeys() {
        return mKeys;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public int getButtonRadius() {
        return mButtonRadius;
    }

    public class Key {
        public final int mKeyCode;
        public final String mText;
        public final int mX;
        public final int mY;
        public final int mWidth;
        public final int mHeight;

        public Key(int keyCode, String text, int x, int y, int width, int height) {
            mKeyCode = keyCode;
            mText = text;
            mX = x;
            mY = y;
            mWidth = width;
            mHeight = height;
        }
    }
}
