/*
 * Binds itself to its view when constructed and records every task started through runTask, so
 * detach can cancel them all and drop the view reference.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.base;

import java.util.ArrayList;
import java.util.List;

public class BasePresenter<T extends BaseView> {
    private List<BaseHttpTask> tasks;
    protected  T           view;

    protected BasePresenter(T view) {
        this.view = view;
        view.setPresenter(this);
    }

    protected void addTask(BaseHttpTask task) {
        if(tasks == null) {
            tasks = new ArrayList<>();
        }
        tasks.add(task);
    }

    public void detach() {
        if (tasks != null) {
            for (BaseHttpTask task : tasks) {
                task.cancel();
            }
            tasks.clear();
        }
        this.view   = null;
    }

    protected void runTask(BaseHttpTask task) {
        // execute runs before the task is recorded, so detach cancels it even though it is already
        // running.
        task.execute();
        addTask(task);
    }
}
