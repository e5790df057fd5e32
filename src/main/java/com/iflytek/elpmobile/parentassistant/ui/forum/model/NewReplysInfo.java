/*
 * Pairs a RingInfo with its list of replies. Both stay null until set, and serializing this object
 * needs each RingReplysInfo to be serializable too.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一条新回复消息：被回复的帖子和它收到的回复
 */
public class NewReplysInfo implements Serializable {

    private RingInfo ring;
    private List<RingReplysInfo> ringReplys;

    public RingInfo getRing() {
        return ring;
    }

    public void setRing(RingInfo ring) {
        this.ring = ring;
    }

    public List<RingReplysInfo> getRingReplys() {
        return ringReplys;
    }

    public void setRingReplys(List<RingReplysInfo> ringReplys) {
        this.ringReplys = ringReplys;
    }
}
