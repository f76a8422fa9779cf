/*
 * One review entry, as loaded into a DataList by GasStationPresenter.loadEvaluates: reviewer name
 * and head image, star level, time, text, labels, images and savePrice.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserEvalualeItem implements Serializable {
    public String name;
    public int starLevel;
    public long createTime;
    public String comments;
    public List<EvalualeLabel> labelList;
    public ArrayList<String> imageList;
    public String headUrl;
    public long savePrice;
}
