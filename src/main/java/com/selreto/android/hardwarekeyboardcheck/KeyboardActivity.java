/*
 * Hosts the keyboard test fragment and forwards hardware key presses and releases to it. The
 * fragment is looked up on each resume and dropped on pause, so keys reach it only while the
 * activity is in the foreground. Its handlers return true for every key, so even Back skips the
 * default handling while it is resumed.
 */
package com.selreto.android.hardwarekeyboardcheck;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public class KeyboardActivity extends SingleFragmentActivity {

    private KeyboardFragment mKeyboardFragment;

    @Override
    protected Fragment getFragment() {
        return new KeyboardFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mKeyboardFragment = (KeyboardFragment) findMainFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mKeyboardFragment = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mKeyboardFragment != null && mKeyboardFragment.onKeyDown(keyCode, event))
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mKeyboardFragment != null && mKeyboardFragment.onKeyUp(keyCode, event))
            return true;

        return super.onKeyUp(keyCode, event);
    }
}
