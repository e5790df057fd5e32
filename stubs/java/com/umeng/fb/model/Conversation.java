/*
 * Stand-in for com.umeng.fb.model.Conversation: a feedback conversation. There is no feedback
 * server: the conversation is kept in the app's files dir (umeng_fb/<id>.json), so what the user
 * sent is shown again later. No developer answers here, so a sync only receives developer replies
 * already stored and not yet handed out.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private static final String TAG = "FbConversation";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File file;
    private final String id;
    private final List<Reply> replies = new ArrayList<Reply>();

    private Conversation(Context context, String id) {
        this.id = id;
        this.file = new File(new File(context.getFilesDir(), "umeng_fb"), id + ".json");
    }

    /**
     * Reads the conversation with this id from the files dir; an unknown id gives an empty one.
     */
    public static Conversation load(Context context, String id) {
        Conversation conversation = new Conversation(context, id);
        conversation.read();
        return conversation;
    }

    public String getId() {
        return id;
    }

    public synchronized List<Reply> getReplyList() {
        return new ArrayList<Reply>(replies);
    }

    /**
     * Adds what the user wrote; it is sent on the next sync.
     */
    public synchronized void addUserReply(String content) {
        replies.add(new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis(), false));
        save();
    }

    /**
     * Sends the user replies not sent yet and hands out the developer replies not handed out yet;
     * the listener is called on the main thread.
     */
    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<Reply>();
        final List<Reply> received = new ArrayList<Reply>();
        synchronized (this) {
            for (Reply reply : replies) {
                if (!reply.synced) {
                    reply.synced = true;
                    (reply.isDevReply() ? received : sent).add(reply);
                }
            }
            save();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(received);
            }
        });
    }

    private void read() {
        if (!file.exists()) {
            return;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                JSONArray array = new JSONArray(new String(bytes, 0, read, UTF8));
                for (int i = 0; i < array.length(); i++) {
                    replies.add(Reply.fromJson(array.getJSONObject(i)));
                }
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "read " + file + ": " + e);
        }
    }

    private void save() {
        try {
            JSONArray array = new JSONArray();
            for (Reply reply : replies) {
                array.put(reply.toJson());
            }
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(array.toString().getBytes(UTF8));
            } finally {
                out.close();
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "save " + file + ": " + e);
        }
    }
}
