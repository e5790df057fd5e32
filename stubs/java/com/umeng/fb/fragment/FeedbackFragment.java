/*
 * Stand-in for com.umeng.fb.fragment.FeedbackFragment: the feedback page. Stubs have no
 * resources, so the page is built in code: the replies of the conversation in a list, an input
 * and a send button. What is sent is kept by the Conversation and shown again.
 */
package com.umeng.fb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends Fragment {

    private static final String ARG_CONVERSATION_ID = "conversation_id";

    private Conversation conversation;
    private ArrayAdapter<String> adapter;
    private EditText input;

    public static FeedbackFragment newInstance(String conversationId) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONVERSATION_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FeedbackAgent agent = new FeedbackAgent(context);
        String id = getArguments() == null ? null : getArguments().getString(ARG_CONVERSATION_ID);
        conversation = agent.getConversationById(id);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (agent.isWelcomeInfoShown()) {
            TextView welcome = new TextView(context);
            welcome.setText("欢迎提出您的意见和建议，我们会认真阅读。");
            root.addView(welcome);
        }

        ListView list = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(context);
        input.setHint("请输入您的意见或建议");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        root.addView(bar);

        showReplies();
        return root;
    }

    /**
     * Reads the conversation again and shows its replies.
     */
    public void refresh() {
        if (conversation == null || getActivity() == null) {
            return;
        }
        conversation = new FeedbackAgent(getActivity()).getConversationById(conversation.getId());
        showReplies();
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        conversation.addUserReply(text);
        input.setText("");
        showReplies();
        conversation.sync(new SyncListener() {
            @Override
            public void onReceiveDevReply(List<Reply> replies) {
                if (!replies.isEmpty()) {
                    showReplies();
                }
            }

            @Override
            public void onSendUserReply(List<Reply> replies) {
                if (!replies.isEmpty() && isAdded()) {
                    Toast.makeText(getActivity(), "反馈已发送", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showReplies() {
        adapter.clear();
        for (Reply reply : conversation.getReplyList()) {
            adapter.add((reply.isDevReply() ? "客服：" : "我：") + reply.getContent());
        }
    }
}
