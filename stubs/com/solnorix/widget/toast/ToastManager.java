// Stand-in for the maker's ToastManager: short toasts in the application's context.
package com.solnorix.widget.toast;

import android.widget.Toast;

import com.solnorix.utils.AppContextHolder;

public final class ToastManager {

    private static final ToastManager instance = new ToastManager();

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        return instance;
    }

    public void show(CharSequence text) {
        Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void show(int resId) {
        show(AppContextHolder.getContext().getText(resId));
    }
}
