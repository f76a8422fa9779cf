/*
 * A numeric keyboard view that builds the entered code as a string of at most six characters and
 * reports every change through InputCallback, with a flag that is true only at exactly six. Key
 * events arrive through the listener set in init. Holding delete starts a repeating delete after
 * one second, and releasing any key stops it. init also prepares a slide-in and a slide-out
 * animation.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.widget.password;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.solnorix.phantom.plugin.gasstation.enterprise.R;

public class PasswordKeyboard extends KeyboardView {
    public interface InputCallback {
        void onInputChanged(String input, boolean validInput);
    }

    private Animation showAnimation;
    private Animation hideAnimation;

    private InputCallback callback;

    public PasswordKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public PasswordKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        Keyboard keyboard = new Keyboard(context, R.xml.pay_pwd_keyboard);
        setKeyboard(keyboard);
        setEnabled(true);
        setPreviewEnabled(false);
        setOnKeyboardActionListener(new OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
                // pressed is read by deleteRepeater; because of the one-second delay, a short tap
                // on delete removes only one character, through onKey.
                pressed = true;
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    postDelayed(deleteRepeater, 1000);
                }
            }

            @Override
            public void onRelease(int primaryCode) {
                pressed = false;
                // Runs on every key release, so a pending or repeating delete is always cancelled
                // when the finger lifts.
                removeCallbacks(deleteRepeater);
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                switch (primaryCode) {
                    case Keyboard.KEYCODE_DELETE:
                        deleteLast();
                        break;

                    case Keyboard.KEYCODE_CANCEL:
                        break;

                    default:
                        // The key code is appended as its decimal text: a code of 7 adds "7",
                        // while a code of 12 would add two characters. Input beyond six characters
                        // is ignored and triggers no callback.
                        if (password.length() < 6) {
                            password += String.valueOf(primaryCode);
                            notifyInputChanged();
                        }
                        break;
                }
            }

            @Override
            public void onText(CharSequence charSequence) {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {

            }
        });

        // Moves the view from one full height below its place up into it over 200 ms; the hide
        // animation does the reverse.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        showAnimation.setDuration(200);

        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        hideAnimation.setDuration(200);
    }


    private void deleteLast() {
        if (password.length() > 0) {
            password = password.substring(0, password.length() - 1);
            notifyInputChanged();
        }
    }

    private void notifyInputChanged() {
        if (callback != null) {
            callback.onInputChanged(password, password.length() == 6);
        }
    }


    /**
     * These fields are initialised before any constructor body runs, so password is already ""
     * when init and the listener use it.
     */
    private String password = "";
    private boolean pressed = false;

    public void clear() {
        password = "";
        notifyInputChanged();
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }


    // keeps deleting while the delete key is held down
    private final Runnable deleteRepeater = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once the key is held and nothing is left to delete; otherwise
            // deletes one character and repeats every 100 ms until onRelease removes the callback.
            if (pressed && password.length() == 0) {
                return;
            }
            deleteLast();
            postDelayed(deleteRepeater, 100);
        }
    };
}
