/*
 * Serializable model of one subject in an exam report: subject code, name and paper id.
 * parsePreReportSubjects turns a JSON array into these objects and sorts them with compareTo,
 * which orders them by subject code as plain strings.
 */
package com.iflytek.elpmobile.parentassistant.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学科信息：学科编码、名称和试卷id；按学科编码排序
 */
public class SubjectInfo implements Serializable, Comparable<SubjectInfo> {

    private static final long serialVersionUID = 1L;

    /** 学科编码 */
    private String id;

    /** 学科名称 */
    private String name;

    /** 试卷id */
    private String paperId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    @Override
    public int compareTo(SubjectInfo another) {
        // A null code is treated as an empty string, so such subjects sort first instead of
        // causing a NullPointerException. The comparison is lexicographic: for example, 01A comes
        // before 02, and 13 comes before 5.
        String a = id == null ? "" : id;
        String b = another.id == null ? "" : another.id;
        return a.compareTo(b);
    }

    /**
     * 解析备考报告的学科列表：[{"subjectCode","subjectName","topicSetId"}...]，解析失败时为null
     */
    public static List<SubjectInfo> parsePreReportSubjects(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<SubjectInfo> list = new ArrayList<SubjectInfo>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                SubjectInfo info = new SubjectInfo();
                // Missing keys become empty strings instead of failing the parse.
                info.setId(obj.optString("subjectCode", ""));
                info.setName(obj.optString("subjectName", ""));
                info.setPaperId(obj.optString("topicSetId", ""));
                list.add(info);
            }
            Collections.sort(list);
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
