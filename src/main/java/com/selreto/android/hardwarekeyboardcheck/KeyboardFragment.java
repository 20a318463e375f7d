/*
 * Displays the key layout, the last key code pressed or released, and the keyboard kind that the
 * device configuration reports. onCreateView loads the layout model from assets and hands it to
 * the custom view. The hosting activity then calls onKeyDown and onKeyUp, which update the label
 * and the view. The options menu opens feedback or help, or clears the marks on keys already
 * tested.
 */
package com.selreto.android.hardwarekeyboardcheck;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selreto.android.hardwarekeyboardcheck.model.Keyboard;
import com.selreto.android.hardwarekeyboardcheck.views.KeyboardView;

public class KeyboardFragment extends Fragment {

    private KeyboardView mKeyboardView;
    private TextView mKeyCodeTextView;
    private TextView mKeyboardType;
    /**
     * Set by a Back press and cleared 500 ms later by a posted task; a second Back while it is
     * still set closes the activity.
     */
    private boolean mBackPressed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without this call the fragment's menu callbacks are never made and its items do not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.keyboard_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                return true;
            case R.id.menu_item_help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                return true;
            case R.id.menu_item_reset:
                mKeyboardView.resetState();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_keyboard, container, false);

        mKeyCodeTextView = fragView.findViewById(R.id.key_text_view);
        mKeyboardType = fragView.findViewById(R.id.keyboard_type);
        mKeyboardView = fragView.findViewById(R.id.custom_keyboard);

        Keyboard keyboard = new Keyboard(getActivity().getApplicationContext());
        mKeyboardView.setKeyboard(keyboard);

        updateKeyboardType();

        return fragView;
    }

    /**
     * Always returns true, so no key, Back included, reaches the activity's default handling. Keys
     * that the view does not show change only the label.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        mKeyCodeTextView.setText("Pressed: " + keyCode);

        mKeyboardView.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Example: Back at 0 ms shows the toast and sets the flag, and Back again at 300 ms
            // finds it set and finishes. By 600 ms the reset has run, so the next Back shows the
            // toast again. The toast also appears on the press that finishes.
            if (mBackPressed)
                getActivity().finish();

            Toast.makeText(getActivity(), R.string.back_toast, Toast.LENGTH_SHORT).show();

            // The Handler uses the calling thread's looper, the main thread for key events, so the
            // reset runs on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBackPressed = false;
                }
            }, 500);

            mBackPressed = true;
        }

        return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        mKeyCodeTextView.setText("Released: " + keyCode);

        mKeyboardView.onKeyUp(keyCode, event);

        return true;
    }

    private void updateKeyboardType() {
        int text;

        // Values other than 12-key and QWERTY, such as no keys or undefined, fall back to the
        // unknown text.
        switch (getResources().getConfiguration().keyboard) {
            case Configuration.KEYBOARD_12KEY:
                text = R.string.keyboard_12keys;
                break;
            case Configuration.KEYBOARD_QWERTY:
                text = R.string.keyboard_qwerty;
                break;
            default:
                text = R.string.keyboard_unknown;
                break;
        }

        mKeyboardType.setText(text);
    }
}
