/*
 * Holds a session's three values as public fields with getters and setters;
 * BaseHttpTask.appendSessionParams reads sid and st from it to build a query string.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.auth;

import java.io.Serializable;

public class ResultSessionModel implements Serializable {

    public String st;

    public long sid;

    public String tk;

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }
}
