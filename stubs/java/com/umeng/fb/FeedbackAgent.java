/*
 * Stand-in for com.umeng.fb.FeedbackAgent: the entry to the feedback service. It keeps the id of
 * the default conversation and the page settings in the app's preferences; the conversations
 * themselves are kept by Conversation in the app's files dir.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;

import java.util.UUID;

public class FeedbackAgent {

    private static final String PREFS = "umeng_feedback";
    private static final String KEY_DEFAULT_CONVERSATION = "default_conversation";
    private static final String KEY_AUDIO = "audio_feedback";
    private static final String KEY_WELCOME = "welcome_info";

    private final Context context;
    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Turns off voice replies; the stand-in's feedback page takes text only, so this keeps the
     * setting.
     */
    public void closeAudioFeedback() {
        prefs.edit().putBoolean(KEY_AUDIO, false).apply();
    }

    /**
     * The feedback page no longer shows the welcome line.
     */
    public void removeWelcomeInfo() {
        prefs.edit().putBoolean(KEY_WELCOME, false).apply();
    }

    public boolean isWelcomeInfoShown() {
        return prefs.getBoolean(KEY_WELCOME, true);
    }

    /**
     * The user's conversation; made on first use and the same one afterwards.
     */
    public Conversation getDefaultConversation() {
        String id = prefs.getString(KEY_DEFAULT_CONVERSATION, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEFAULT_CONVERSATION, id).apply();
        }
        return Conversation.load(context, id);
    }

    /**
     * The conversation with this id; null gives the default conversation.
     */
    public Conversation getConversationById(String id) {
        return id == null ? getDefaultConversation() : Conversation.load(context, id);
    }
}
