/*
 * Latches a flag on any notification from the DataChangeNotifier it registers with in its
 * constructor; callers poll isChanged and reset it with clearChanged.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage;

import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.DataChangeNotifier;

import java.util.Observable;
import java.util.Observer;

/**
 * 用于监听数据是否发生变动
 */
public class ChangeObserver implements Observer {

    private boolean changed;


    public ChangeObserver(DataChangeNotifier dataChangeNotifier) {
        dataChangeNotifier.addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any notification counts; the Observable and argument are ignored.
        changed = true;
    }

    public void clearChanged() {
        changed = false;
    }

    public boolean isChanged() {
        return changed;
    }
}
