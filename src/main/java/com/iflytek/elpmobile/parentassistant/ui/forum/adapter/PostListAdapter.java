/*
 * Binds a list of ForumReply posts to rows inflated from post_list_item_view. getView creates or
 * reuses a row with its PostViewHolder and stores that holder in the shared holder field. bindPost
 * then fills the author photo, name, VIP icon and name color, relative time, quoted text with
 * emoji spans, audio and pictures. bindPost and bindAudio read the holder field instead of taking
 * a parameter, so they are correct only right after getView has set it. Binding position 0 also
 * calls the supplied Handler directly with that post's reply time.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumReply;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji.EmojiManager;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.RelativeTimeFormatter;
import com.iflytek.elpmobile.parentassistant.ui.forum.view.PictureLayout;
import com.iflytek.elpmobile.parentassistant.ui.widget.audioview.AudioPlayView;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;
import com.iflytek.elpmobile.parentassistant.utils.media.MediaPlayerHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class PostListAdapter extends BaseAdapter {
    /**
     * Backing list, used by index with no copy. getCount follows its size, so changes to it show
     * up on the next layout pass.
     */
    private List<ForumReply> posts;
    private Context context;
    private DisplayImageOptions imageOptions;
    /**
     * Holder of the row getView is handling now; it is overwritten on each call and read by
     * bindPost and bindAudio.
     */
    private PostViewHolder holder;
    /**
     * Receives message 2002 synchronously from bindPost; it must be non-null once position 0 is
     * bound.
     */
    private Handler handler;

    public PostListAdapter(Context context, List<ForumReply> posts, DisplayImageOptions imageOptions, Handler handler) {
        this.context = context;
        this.posts = posts;
        this.imageOptions = imageOptions;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int i) {
        return getPost(i);
    }

    /**
     * Reads straight from the list, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException from List.get.
     */
    public ForumReply getPost(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across inserts or removals.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row gets its child views looked up once and its holder stored as the row tag. A
        // recycled row gets its holder back from the tag, so both paths leave holder pointing at
        // this row's views.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.post_list_item_view, null);
            holder = new PostViewHolder();
            holder.authorPhoto = (ImageView) convertView.findViewById(R.id.post_author_photo);
            holder.authorName = (TextView) convertView.findViewById(R.id.post_author_name);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip_icon);
            holder.postTime = (TextView) convertView.findViewById(R.id.post_posttime);
            holder.content = (TextView) convertView.findViewById(R.id.post_content);
            holder.pictureLayout = (PictureLayout) convertView.findViewById(R.id.thread_list_item_images);
            holder.audioView = (AudioPlayView) convertView.findViewById(R.id.post_content_audio);
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }
        // Must follow the holder assignment above, because bindPost writes into whatever holder
        // refers to.
        bindPost(i);
        return convertView;
    }

    private void bindPost(int position) {
        ForumReply reply = getPost(position);
        if (reply != null) {
            ImageLoader.getInstance().displayImage(reply.getAvatar(), holder.authorPhoto, imageOptions);
            holder.authorName.setText(reply.getName()+"的家长");

            // Only levels 0, 1 and 2 set an icon and color. Any other level leaves both as the
            // recycled row had them.
            switch (reply.getVipLevel()){
                case 0:
                    holder.vipIcon.setBackgroundResource(R.drawable.icon_vip_grey);
                    holder.authorName.setTextColor(0xff1f607f);
                    break;
                case 1:
                    holder.vipIcon.setBackgroundResource(R.drawable.icon_trial_big);
                    holder.authorName.setTextColor(0xff1cc1a0);
                    break;
                case 2:
                    holder.vipIcon.setBackgroundResource(R.drawable.icon_vip_big);
                    holder.authorName.setTextColor(0xfffe6c00);
                    break;
                default:
                    break;
            }

            // If formatRelativeTime throws NumberFormatException, the trace is printed and the
            // position-0 message below is skipped as well, since it sits in the same try block.
            try {
                holder.postTime.setText(RelativeTimeFormatter.formatRelativeTime(reply.getReplyTime(), reply.getCreateTime()));
                // pass the first post's reply time on to the handler
                if(position==0){
                    Message message=new Message();
                    message.what=2002;
                    message.obj=reply.getReplyTime();
                    // handleMessage is called directly, not sent through the queue, so the
                    // handler's code runs on this thread before getView returns.
                    handler.handleMessage(message);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String content = reply.getContent();
            String quoName=reply.getQuotedName();
            String quoContent="";
            // A reply prefix is built only when a quoted name exists. With no quote, quoContent is
            // the content alone. When sender and
            // quoted sender match, the reply prefix is dropped.
            if(!StringUtils.isEmpty(quoName)){
                // getSenderName must be non-null when a quoted name exists. Example: quoted name
                // "A" with a different sender gives "回复A的家长：", a newline, then the content.
                if(reply.getSenderName().equals(reply.getQuotedSenderName())){
                    quoContent=content;
                }else{
                    quoContent="回复"+quoName+"的家长："+"\n"+content;
                }
            }else{
                quoContent=content;
            }

            holder.content.setText(EmojiManager.getInstance().buildSpannable(context , quoContent));
            // Visibility follows the raw content and not quoContent. An unquoted reply with
            // content therefore shows that content in a visible text view.
            if(StringUtils.isEmpty(content)){
                holder.content.setVisibility(View.GONE);
            }else{
                holder.content.setVisibility(View.VISIBLE);
            }

            bindAudio(reply);


            // Sorts the model's own picture list in place, so its elements must be mutually
            // Comparable and the order change persists in the ForumReply.
            Collections.sort(reply.pictures);
            // The tag holds the last list handed to this layout. An equal list, by List.equals,
            // skips setPictures, so rebinding the same post does not rebuild the images.
            if (holder.pictureLayout.getTag() == null || !holder.pictureLayout.getTag().equals(reply.pictures)) {
                holder.pictureLayout.setTag(reply.pictures);
                holder.pictureLayout.setVisibility(View.GONE);
                holder.pictureLayout.setPictures(reply.pictures);
            }
        }
    }
    private void bindAudio(ForumReply reply) {
        // Hidden first so a recycled row never keeps the previous post's player. It is shown again
        // only when this reply has a non-empty audio URL.
        holder.audioView.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(reply.getAudioUrl())) {
            holder.audioView.setVisibility(View.VISIBLE);
            holder.audioView.setSource(MediaPlayerHandler.PlayType.Uri, reply.getAudioUrl(), reply.getAudioDuration());
            holder.audioView.setAudioUrl(reply.getAudioUrl());
        }
    }


    /**
     * Caches the child views of one row so findViewById runs only when the row is first inflated.
     */
    private static class PostViewHolder {
        ImageView authorPhoto;
        TextView authorName;
        TextView postTime;
        TextView content;
        PictureLayout pictureLayout;
        AudioPlayView audioView;
        ImageView vipIcon;
    }
}
