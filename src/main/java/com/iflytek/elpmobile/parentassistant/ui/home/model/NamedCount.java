/*
 * Mutable pair of a name and an integer count; the no-argument constructor leaves the name null
 * and the count zero.
 */
package com.iflytek.elpmobile.parentassistant.ui.home.model;

public class NamedCount
{
    private String name;
    private int count;

    public NamedCount()
    {

    }

    public NamedCount(String name, int count)
    {
        this.name = name;
        this.count = count;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }
}
