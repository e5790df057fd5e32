/*
 * Serializable holder for a branch's type code, its display name, a school name and a task id,
 * where the display name is derived from the type code rather than set directly.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

import java.io.Serializable;

public class VacationBranchInfo implements Serializable
{
    private String type = null;
    private String name = null;
    private String schoolname = null;
    private String taskId = null;

    /**
     * Codes WENKE, LIKE and NORMAL map to their Chinese names; any other code leaves name as it
     * was, or null if it was never set, and a null code throws NullPointerException at the first
     * equals.
     */
    public void setBranchType(String type)
    {
        this.type = type;
        if (type.equals("WENKE"))
        {
            this.name = "文科";
        }
        if (type.equals("LIKE"))
        {
            this.name = "理科";
        }
        if (type.equals("NORMAL"))
        {
            this.name = "全学科";
        }
    }

    public void setSchoolName(String schoolName)
    {
        this.schoolname = schoolName;
    }

    public String getSchoolName()
    {
        return this.schoolname;
    }

    public String getBranchType()
    {
        return this.type;
    }

    public String getBranchName()
    {
        return this.name;
    }

    public void SetBranchTaskId(String id)
    {
        this.taskId = id;
    }

    public String getBranchTaskId()
    {
        return this.taskId;
    }
}
