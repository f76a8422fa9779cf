/*
 * One shared Observable through which callers tell registered observers that data changed;
 * notifyChanged calls setChanged first because Observable's notifyObservers does nothing unless
 * the changed flag is set.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager;

import java.util.Observable;

/**
 * Description: 数据更新通知器.
 *
 */
public final class DataChangeNotifier extends Observable {
    private static DataChangeNotifier instance = new DataChangeNotifier();

    private DataChangeNotifier() {
    }

    public static DataChangeNotifier getInstance() {
        return instance;
    }

    /**
     * 通知更新
     */
    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
