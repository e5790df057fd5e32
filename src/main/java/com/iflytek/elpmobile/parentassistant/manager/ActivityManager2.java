/*
 * Tracks open screens, as MessageListener objects, on a stack whose top is the most recently added
 * one, and routes Message objects to them. Screens register with addActivity and leave with
 * removeActivity. Lookups match by exact runtime class, and the finish methods cast entries to
 * Activity, so entries they finish must be Activity instances. Iteration runs from the bottom of
 * the stack, the oldest entry, to the top.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.app.Activity;
import android.os.Message;

import com.iflytek.elpmobile.parentassistant.message.MessageListener;

import java.util.Stack;

public class ActivityManager2 implements IManager {
    private Stack<MessageListener> activityStack = new Stack<>();

    public void addActivity(MessageListener activity) {
        // Removing first keeps each listener at most once, so adding one that is already present
        // moves it to the top.
        removeActivity(activity);
        activityStack.push(activity);
    }

    public void removeActivity(MessageListener activity) {
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
    }

    public MessageListener getTopActivity() {
        MessageListener topActivity = null;
        if (!activityStack.isEmpty()) {
            topActivity = activityStack.peek();
        }

        return topActivity;
    }

    public void finishActivity(Class<?> cls) {
        if (activityStack != null && !activityStack.empty()) {
            // Every entry whose class equals cls is finished, not just the first one; subclasses
            // of cls do not match.
            for (MessageListener activity : activityStack) {
                if (activity.getClass() == cls) {
                    ((Activity) activity).finish();
                }
            }
        }
    }

    public boolean hasActivity(Class<?> cls) {
        boolean ret = false;
        if (activityStack != null && !activityStack.empty()) {
            for (MessageListener activity : activityStack) {
                if (activity.getClass() == cls) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Because the scan starts at the bottom, this returns the oldest entry of that class, or null
     * if there is none.
     */
    public MessageListener findActivity(Class<?> cls) {
        MessageListener result = null;

        if (activityStack != null && !activityStack.empty()) {
            for (MessageListener activity : activityStack) {
                if (activity.getClass() == cls) {
                    result = activity;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * True for an empty stack, or when the single entry has exactly the class cls; any stack with
     * two or more entries gives false.
     */
    public boolean isOnlyActivity(Class<?> cls) {
        boolean ret = false;
        if (activityStack == null || activityStack.empty()) {
            ret = true;
        } else if ((activityStack.size() == 1) && (activityStack.peek().getClass() == cls)) {
            ret = true;
        }

        return ret;
    }

    /**
     * The index counts down from the top. Zero or a negative index gives the top; with three
     * entries, index 1 reads get(3 - 1 - 1) = get(1), the middle one. An index equal to or above
     * the size gives null.
     */
    public MessageListener getActivityAt(int index) {
        MessageListener activity = null;

        if (activityStack != null && !activityStack.empty()) {
            if (index <= 0) {
                activity = getTopActivity();
            } else if (index < activityStack.size()) {
                activity = activityStack.get(activityStack.size() - 1 - index);
            }
        }

        return activity;
    }

    public void finishAll() {
        if (activityStack != null && !activityStack.empty()) {
            for (MessageListener activity : activityStack) {
                ((Activity) activity).finish();
            }
        }
    }

    public void broadcastMessage(Message msg) {
        if (activityStack != null && !activityStack.empty()) {
            for (MessageListener activity : activityStack) {
                if (activity instanceof MessageListener) {
                    activity.onMessage(msg);
                }
            }
        }
    }

    /**
     * Delivers only to the entry findActivity picks; with no match there is no delivery.
     */
    public void sendMessage(Class<?> clazz, Message msg) {
        MessageListener activity = findActivity(clazz);
        if (activity != null) {
            if (activity instanceof MessageListener) {
                activity.onMessage(msg);
            }
        }
    }

    @Override
    public ManagerType getManagerType() {
        return ManagerType.ACTIVITY;
    }
}
