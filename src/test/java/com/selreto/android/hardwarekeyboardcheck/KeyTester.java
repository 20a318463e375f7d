package com.selreto.android.hardwarekeyboardcheck;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with Robolectric as its host: mvn -q test -Dtest=KeyTester -Dkeys="29 30 31".
 * Each key code in keys reaches KeyboardActivity as a key down then a key up, as from a hardware
 * keyboard; the screen's two text lines are printed and the window is saved as target/key-tester.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyTester {

    @Test
    public void run() throws Exception {
        KeyboardActivity activity = Robolectric.buildActivity(KeyboardActivity.class).setup().get();
        for (String code : System.getProperty("keys", "").trim().split("\\s+")) {
            if (code.isEmpty())
                continue;
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(code)));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, Integer.parseInt(code)));
        }
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(((TextView) activity.findViewById(R.id.key_text_view)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.keyboard_type)).getText());

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/key-tester.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
