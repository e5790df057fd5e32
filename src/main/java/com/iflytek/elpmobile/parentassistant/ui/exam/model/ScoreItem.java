/*
 * Holder for a named score with a code. The fields start as null, 0 and null until the setters are
 * called, and nothing here checks them.
 */
package com.iflytek.elpmobile.parentassistant.ui.exam.model;

/**
 * 得分信息，包含名称、得分及编码。
 * 
 *
 */
public class ScoreItem {
    private String name;
    private float score;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
    
    public String getCode(){ return code; }
    
    public void setCode( String code ){ this.code = code; }
}
