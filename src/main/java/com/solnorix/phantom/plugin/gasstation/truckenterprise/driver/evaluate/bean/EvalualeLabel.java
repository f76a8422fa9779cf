/*
 * Serializable label record with an id, a star level, a tag and a name, plus the constant
 * LABLE_GOOD set to 1.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.driver.evaluate.bean;

import java.io.Serializable;

public class EvalualeLabel implements Serializable {
    public static final int LABLE_GOOD = 1; //好评

    public int id;
    public int starLevel;
    public int tag;
    public String name;
}
