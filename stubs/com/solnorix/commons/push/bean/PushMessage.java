// Stand-in for the maker's push message bean: the fields of one push message.
package com.solnorix.commons.push.bean;

public class PushMessage {

    private long id;
    private String title;
    private String msg;
    private String type;
    private String content;
    private int vc;
    private String vn;
    private boolean upgrade;
    private boolean preRead;
    private boolean inMsgCenter;
    private long ts;
    private long ttl;
    private long interval;
    private int remindCount;
    private boolean important;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVc(int vc) {
        this.vc = vc;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public void setPreRead(boolean preRead) {
        this.preRead = preRead;
    }

    public void setInMsgCenter(boolean inMsgCenter) {
        this.inMsgCenter = inMsgCenter;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }
}
