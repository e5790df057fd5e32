/*
 * Serves an ExpandableListView from two parallel lists, where index i of children holds the items
 * of group i. Callers load data with setGroupsAndChildren or appendGroupsAndChildren, and the list
 * then asks for counts, items and views by position. Subclasses create and bind the views.
 * getGroupView and getChildView create a view through newGroupView or newChildView only when no
 * recycled view is given, then bind the item if the position resolves to one. Out-of-range
 * positions yield 0 or null instead of throwing.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine.studyanalysis.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:GroupedExpandableAdapter <br/>
 * Description: 通过包装成组和子的方式提供ExpandableListView的数据适配器
 *
 * @param <G> 分组类型
 * @param <C> 子类型
 */
public abstract class GroupedExpandableAdapter<G, C> extends BaseExpandableListAdapter {
    protected Context context = null;
    private List<G> groups = new ArrayList<>();
    /**
     * Must match groups in length and order, because the same position indexes both lists.
     */
    private List<List<C>> children = new ArrayList<>();

    public GroupedExpandableAdapter(Context context){
        this.context = context;
    }

    /**
     * 设置组列表和每组的子列表
     * @param groups 组列表
     * @param children 每组的子列表
     */
    public void setGroupsAndChildren(List<G> groups,  List<List<C>> children) {
        // Clearing first makes the call a replacement. These methods only change the lists and
        // never call notifyDataSetChanged themselves.
        this.groups.clear();
        this.children.clear();

        this.groups.addAll(groups);
        this.children.addAll(children);
    }

    /**
     * 追加组列表和子列表
     * @param groups 需要追加的组列表
     * @param children 需要追加的组列表对应的子列表
     */
    public void appendGroupsAndChildren(List<G> groups, List<List<C>> children) {
        // Both arguments go onto the ends of the existing lists, so they need equal lengths to
        // keep each group paired with its child list.
        this.groups.addAll(groups);
        this.children.addAll(children);
    }

    /**
     * 获取组列表
     * @return 组列表
     */
    public List<G> getGroups(){
        // Returns the internal list itself, not a copy, so changes made through it alter the
        // adapter's data.
        return groups;
    }

    /**
     * 获取组的子项列表
     * @return 组的子项列表
     */
    public List<List<C>> getChildLists() { return children; }

    public int getGroupCount() {
        return groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        // A group out of range reports 0 children instead of throwing.
        if(groupPosition >= 0 && groupPosition < children.size()){
            return children.get(groupPosition).size();
        } else {
            return 0;
        }
    }

    public Object getGroup(int groupPosition) {
        if(groupPosition >= 0 && groupPosition < groups.size()){
            return groups.get(groupPosition);
        } else {
            return null;
        }
    }

    public C getChild(int groupPosition, int childPosition) {
        // Null is returned when either position is out of range.
        if(groupPosition >= 0 && groupPosition < children.size()){
            if(childPosition >= 0 && childPosition < children.get(groupPosition).size()){
                return children.get(groupPosition).get(childPosition);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public List<C> getChildren(int groupPosition) {
        if(groupPosition >= 0 && groupPosition < children.size()){
            return children.get(groupPosition);
        } else {
            return null;
        }
    }

    /**
     * Ids are plain positions. hasStableIds returns false because the same id can point to another
     * item after the lists change.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups: child 0 of every group has id 0.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        // Null when groupPosition is out of range, and the view is then returned without binding.
        G group = (G) getGroup(groupPosition);

        // A new view is built only when the list hands over no recycled view. A recycled view is
        // rebound with the current item.
        if (convertView == null) {

            convertView = newGroupView(groupPosition);

            if(group != null){
                bindGroupView(groupPosition, isExpanded, convertView, group);
            }

            return convertView;
        } else {
            if (group != null) {
                bindGroupView(groupPosition, isExpanded, convertView, group);
            }
        }



        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        // Child views follow the same create-or-reuse and bind-if-present steps as group views.
        C child = (C) getChild(groupPosition, childPosition);

        if (convertView == null) {
            convertView = newChildView(groupPosition, childPosition);

            if(child != null){
                bindChildView(groupPosition, childPosition, convertView, child);
            }

        } else {
            if (child != null) {
                bindChildView(groupPosition, childPosition, convertView, child);
            }
        }

        return convertView;
    }

    /**
     * Every child is selectable, so child clicks reach the list's child click listener.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 创建Group的视图，用户可以重写此方法实现Group的自定义视图
     * @param groupPosition Group的位置
     */
    protected abstract View newGroupView(int groupPosition);

    /**
     * 创建Child的视图，用户可以重写此方法实现Child的自定义视图
     * @param groupPosition Group的位置
     * @param childPosition Child的位置
     */
    protected abstract View newChildView(int groupPosition, int childPosition);


    /**
     * 为Child绑定数据，用户可以重写此方法实现Child的自定义数据绑定
     *
     * @param groupPosition Group的位置
     * @param childPosition Child的位置
     * @param child 需要绑定的数据
     */
    protected abstract void bindChildView(int groupPosition, int childPosition, View view, C child);

    /**
     * 为Group绑定数据，用户可以重写此方法实现Group的自定义数据绑定
     *
     * @param groudPozition Group的位置
     * @param isExpanded Group是否已经展开
     * @param group 需要绑定的数据
     */
    protected abstract void bindGroupView(int groudPozition, boolean isExpanded, View view, G group);
}
