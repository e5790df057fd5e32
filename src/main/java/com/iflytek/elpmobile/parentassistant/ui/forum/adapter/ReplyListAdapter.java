/*
 * Adapts a list of NewReplysInfo items, each holding a list of ring replies and a ring, into
 * message rows built on message_item_base_view. Rows come in two view types. An item with exactly
 * one ring reply gets message_item_ring_view nested in the row. Any other count gets
 * message_item_nest_view, which also shows the second reply's receiver and content. getView
 * resolves or creates the row, stores its ReplyViewHolder in the shared holder field, and then
 * calls bindItem. bindItem reads that field to fill sender, time, message text with emoji spans
 * and the ring's author and title. Taps on the reply button or reply layout hand the row's current
 * NewReplysInfo to the OnNewReplysListener.
 */
package com.iflytek.elpmobile.parentassistant.ui.forum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.NewReplysInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.RingReplysInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.emoji.EmojiManager;
import com.iflytek.elpmobile.parentassistant.ui.forum.toolbar.post.RelativeTimeFormatter;
import com.iflytek.elpmobile.parentassistant.ui.widget.CircularImage;
import com.iflytek.elpmobile.parentassistant.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 回复消息列表适配器
 */
public class ReplyListAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    /**
     * Typed as Object, but getItemViewType, getView and bindItem cast every element to
     * NewReplysInfo, so any other element type throws ClassCastException. bindItem locks on this
     * list while reading it.
     */
    private List<Object> replies;
    /**
     * Holder of the row getView is handling now. bindItem writes only through this field, so it
     * must run after getView sets it.
     */
    private ReplyViewHolder holder;
    private DisplayImageOptions imageOptions;
    private DropdownFreshView.OnNewReplysListener listener;

    /**
     * Keeps the list and listener by reference and builds one avatar option set for all rows. It
     * caches in memory and on disk, shows R.drawable.icon while loading, for an empty URI and on
     * failure, rounds corners by 10 pixels and decodes as RGB_565.
     */
    public ReplyListAdapter(Context context, List<Object> replies,DropdownFreshView.OnNewReplysListener listener) {
        this.context = context;
        this.replies = replies;
        this.listener=listener;
        //头像图片的加载配置
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.icon)
                .showImageOnFail(R.drawable.icon)
                .cacheOnDisk(true)
                .showStubImage(R.drawable.icon)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return this.replies.size();
    }

    @Override
    public Object getItem(int position) {
        return this.replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Exactly one ring reply maps to type 0 and any other count to type 1. Example: 1 gives 0,
        // while 3 or even 0 gives 1. This keeps recycled rows matched to the nested layout they
        // were built with.
        return ((NewReplysInfo) replies.get(position)).getRingReplys().size() == 1 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, here 0 and 1.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewReplysInfo NewReply=(NewReplysInfo) replies.get(position);
        LayoutInflater inflaterDl = LayoutInflater.from(context);
        // Both nested layouts are inflated on each call, but one is attached only in the creation
        // branch below. On reuse the row keeps the nested view it was built with.
        final View nestReplyView = inflaterDl.inflate(R.layout.message_item_nest_view, null);
        final View ringReplyView = inflaterDl.inflate(R.layout.message_item_ring_view, null);
        //判断是否为第1次执行
        if (convertView == null) {

            // The base layout supplies the sender header and layout_for_add, which receives the
            // nested view chosen below.
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item_base_view, null);
            holder = new ReplyViewHolder();
            holder.ringLayout=(LinearLayout)convertView.findViewById(R.id.layout_for_add);

            holder.avatar=(CircularImage)convertView.findViewById(R.id.thread_list_item_head_portrait);
            holder.vipIcon=(ImageView)convertView.findViewById(R.id.iv_vip_icon);
            holder.name=(TextView)convertView.findViewById(R.id.thread_list_item_user_name);
            holder.time=(TextView)convertView.findViewById(R.id.thread_list_item_send_time);
            holder.messageContent=(TextView)convertView.findViewById(R.id.message_content);
            holder.replyHint=(TextView)convertView.findViewById(R.id.reply_you_txt);

            // The nested layout is chosen by the ring reply count of the item that first creates
            // the row. getItemViewType keeps rows of the two layouts apart, so a recycled row
            // always matches the new item's count. With one ring reply the receiverName,
            // replyContent and receiverVip fields stay null.
            if(NewReply.getRingReplys().size()==1){
                holder.avatar2=(CircularImage)ringReplyView.findViewById(R.id.thread_list_item_head_portrait1);
                holder.name2=(TextView)ringReplyView.findViewById(R.id.thread_list_item_user_name1);
                holder.vipIcon2=(ImageView)ringReplyView.findViewById(R.id.iv_vip_icon);
                holder.content2=(TextView)ringReplyView.findViewById(R.id.thread_content1);
                holder.ringLayout.addView(ringReplyView);
            }else{
                holder.receiverName=(TextView)nestReplyView.findViewById(R.id.receiver_name);
                holder.replyContent=(TextView)nestReplyView.findViewById(R.id.reply_content);
                holder.receiverVip=(ImageView)nestReplyView.findViewById(R.id.iv_vip_icon);

                holder.avatar2=(CircularImage)nestReplyView.findViewById(R.id.thread_list_item_head_portrait2);
                holder.name2=(TextView)nestReplyView.findViewById(R.id.thread_list_item_user_name2);
                holder.vipIcon2=(ImageView)nestReplyView.findViewById(R.id.iv_vip_inner_icon);
                holder.content2=(TextView)nestReplyView.findViewById(R.id.thread_content2);
                holder.ringLayout.addView(nestReplyView);
            }

            // Both branches set the current position and then bind, so a reused row is refilled
            // for its new item.
            holder.position = position;
            convertView.setTag(holder);
            bindItem(position);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
            holder.position = position;
            bindItem(position);
        }
        // Looked up and re-tagged on every call, not only at creation. A click therefore reports
        // the item the row shows now, not the one it was first built for.
        holder.replyButton=(Button) convertView.findViewById(R.id.replybtn);
        holder.replyButton.setOnClickListener(this);
        holder.replyButton.setTag((NewReplysInfo)replies.get(position));
        holder.replyLayout=(LinearLayout)convertView.findViewById(R.id.replylayout);
        holder.replyLayout.setOnClickListener(this);
        holder.replyLayout.setTag((NewReplysInfo)replies.get(position));
        return convertView;
    }

    private void bindItem(int position) {
        // Reads under a lock on the list. A position outside 0..size-1 leaves NewReply null, and
        // nothing is bound.
        NewReplysInfo NewReply = null;
        synchronized (this.replies) {
            if (position >= 0 && position < replies.size()) {
                NewReply = (NewReplysInfo) replies.get(position);
            }
        }
        // An item with no ring replies is skipped entirely. This also keeps the later get(0) and
        // get(1) calls from running on an empty list.
        if (NewReply != null && !NewReply.getRingReplys().isEmpty()) {
            if(NewReply.getRingReplys().size()==1){
                // Sender details come from the first ring reply. An empty name leaves avatar and
                // name as they were, and a hidden sender gets the default avatar and the
                // placeholder name.
                if (!StringUtils.isEmpty(NewReply.getRingReplys().get(0).getName())) {
                    if(NewReply.getRingReplys().get(0).isHidden()){
                        resetAvatar(holder.avatar);
                        holder.name.setText("x同学");
                    }else{
                        loadAvatar(holder.avatar, NewReply.getRingReplys().get(0).getAvatar());
                        holder.name.setText(NewReply.getRingReplys().get(0).getName()+"的家长");
                        // Only levels 0, 1 and 2 set the icon and name color. Other values keep
                        // what the recycled row showed.
                        switch (NewReply.getRingReplys().get(0).getVipLevel()){
                            case 0:
                                holder.vipIcon.setBackgroundResource(R.drawable.icon_vip_grey);
                                holder.name.setTextColor(0xff6680b8);
                                break;
                            case 1:
                                holder.vipIcon.setBackgroundResource(R.drawable.icon_trial_big);
                                holder.name.setTextColor(0xff1cc1a0);
                                break;
                            case 2:
                                holder.vipIcon.setBackgroundResource(R.drawable.icon_vip_big);
                                holder.name.setTextColor(0xfffe6c00);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // A formatting failure is printed and binding goes on with the content below.
                try {
                    holder.time.setText(RelativeTimeFormatter.formatRelativeTime(NewReply.getRingReplys().get(0).getReplyTime(),NewReply.getRingReplys().get(0).getCreateTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Text plus images: one "[图片]" is appended per image and "[语音]" when the audio
                // value is anything but the literal "[]". Example: "hi", two images and audio "[]"
                // give "hi[图片][图片]", then emoji spans are applied.
                if (!StringUtils.isEmpty(NewReply.getRingReplys().get(0).getContent()) && NewReply.getRingReplys().get(0).getImages().size()>0){
                    String content=NewReply.getRingReplys().get(0).getContent();
                    for(int i=0;i<NewReply.getRingReplys().get(0).getImages().size();i++){
                        content+="[图片]";
                    }
                    if(!NewReply.getRingReplys().get(0).getAudio().equals("[]")){
                        content+="[语音]";
                    }
                    SpannableStringBuilder builder=StringUtils.toSpannable(context,content,true);
                    EmojiManager.getInstance().buildSpannableBuilder(context , builder);
                    holder.messageContent.setText(builder);
                    holder.replyHint.setVisibility(View.VISIBLE);
                }else if(!StringUtils.isEmpty(NewReply.getRingReplys().get(0).getContent()) && NewReply.getRingReplys().get(0).getImages().size()==0){
                    String content=NewReply.getRingReplys().get(0).getContent();

                    //收到按赞后处理
                    if(content.equals("赞了你的说说")){
                        SpannableStringBuilder builder=StringUtils.toSpannable(context,content,true);
                        holder.messageContent.setText(builder);
                        holder.replyHint.setVisibility(View.GONE);
                    }else{
                        holder.replyHint.setVisibility(View.VISIBLE);
                        SpannableStringBuilder builder=StringUtils.toSpannable(context,content,true);
                        EmojiManager.getInstance().buildSpannableBuilder(context , builder);
                        if(!NewReply.getRingReplys().get(0).getAudio().equals("[]")){
                            content+="[语音]";
                        }
                        holder.messageContent.setText(builder);
                    }

                }else if(StringUtils.isEmpty(NewReply.getRingReplys().get(0).getContent()) && NewReply.getRingReplys().get(0).getImages().size()>0){
                    holder.replyHint.setVisibility(View.VISIBLE);
                    String content="";
                    for(int i=0;i<NewReply.getRingReplys().get(0).getImages().size();i++){
                        content+="[图片]";
                    }
                    if(!NewReply.getRingReplys().get(0).getAudio().equals("[]")){
                        content+="[语音]";
                    }
                    holder.messageContent.setText(content);
                }else{
                    holder.replyHint.setVisibility(View.VISIBLE);
                    if(!NewReply.getRingReplys().get(0).getAudio().equals("[]")){
                        holder.messageContent.setText("[语音]");
                    }
                }


                // The ring's author fills the nested view. A non-empty, visible name loads its
                // avatar; a hidden one gets the default avatar and placeholder name.
                if (!StringUtils.isEmpty(NewReply.getRing().getName())) {
                    if(!NewReply.getRing().getName().isEmpty() && !NewReply.getRing().isHidden()){
                        loadAvatar(holder.avatar2, NewReply.getRing().getAvatar());
                        // A systemMsg ring shows its bare name with the VIP icon hidden. Other
                        // types get the "的家长" suffix, a visible icon and the level switch.
                        if(NewReply.getRing().getMessageType().equals("systemMsg")){
                            holder.name2.setText(NewReply.getRing().getName());
                            holder.vipIcon2.setVisibility(View.GONE);
                        }else{
                            holder.name2.setText(NewReply.getRing().getName()+"的家长");
                            holder.vipIcon2.setVisibility(View.VISIBLE);
                            switch (NewReply.getRing().getVipLevel()){
                                case 0:
                                    holder.vipIcon2.setBackgroundResource(R.drawable.icon_vip_grey);
                                    holder.name2.setTextColor(0xff6680b8);
                                    break;
                                case 1:
                                    holder.vipIcon2.setBackgroundResource(R.drawable.icon_trial_big);
                                    holder.name2.setTextColor(0xff1cc1a0);
                                    break;
                                case 2:
                                    holder.vipIcon2.setBackgroundResource(R.drawable.icon_vip_big);
                                    holder.name2.setTextColor(0xfffe6c00);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }else{
                        resetAvatar(holder.avatar2);
                        holder.name2.setText("x同学");
                    }
                }
                // The ring title goes through toSpannable without the emoji pass used for reply
                // text.
                String content2=NewReply.getRing().getTitle();
                SpannableStringBuilder builder2=StringUtils.toSpannable(context,content2,true);
                holder.content2.setText(builder2);

            }else{
                // Two or more ring replies: the first reply fills the header and message text as
                // in the single case, and the second reply fills the receiver and reply content.
                if (!StringUtils.isEmpty(NewReply.getRingReplys().get(0).getName())) {

                    if(NewReply.getRingReplys().get(0).isHidden()){
                        resetAvatar(holder.avatar);

                        holder.name.setText("x同学");
                    }else{
                        loadAvatar(holder.avatar, NewReply.getRingReplys().get(0).getAvatar());

                        holder.name.setText(NewReply.getRingReplys().get(0).getName()+"的家长");

                        switch (NewReply.getRingReplys().get(0).getVipLevel()){
                            case 0:
                                holder.vipIcon.setBackgroundResource(R.drawable.icon_vip_grey);
                                holder.name.setTextColor(0xff6680b8);
                                break;
                            case 1:
                                holder.vipIcon.setBackgroundResource(R.drawable.icon_trial_big);
                                holder.name.setTextColor(0xff1cc1a0);
                                break;
                            case 2:
                                holder.vipIcon.setBackgroundResource(R.drawable.icon_vip_big);
                                holder.name.setTextColor(0xfffe6c00);
                                break;
                            default:
                                break;
                        }
                    }
                }
                try {
                    holder.time.setText(RelativeTimeFormatter.formatRelativeTime(NewReply.getRingReplys().get(0).getReplyTime(), NewReply.getRingReplys().get(0).getCreateTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Despite its name, this collects the first reply's message text. Example: content
                // "ok", one image and audio "[]" give "ok[图片]".
                String senderName="";

                if(!StringUtils.isEmpty(NewReply.getRingReplys().get(0).getContent())){
                    senderName=NewReply.getRingReplys().get(0).getContent();
                }
                if(NewReply.getRingReplys().get(0).getImages().size()!=0){
                    for(int p=0;p<NewReply.getRingReplys().get(0).getImages().size();p++){
                        senderName+="[图片]";
                    }
                }

                if(!NewReply.getRingReplys().get(0).getAudio().equals("[]")){
                    senderName+="[语音]";
                }

                // Unlike the single-reply case, this path always applies emoji spans and always
                // shows the reply hint.
                SpannableStringBuilder builder=StringUtils.toSpannable(context,senderName,true);
                holder.replyHint.setVisibility(View.VISIBLE);
                EmojiManager.getInstance().buildSpannableBuilder(context , builder);
                holder.messageContent.setText(builder);

                holder.replyHint.setVisibility(View.VISIBLE);
                // The inner isEmpty branch cannot run after this check, so an empty receiver name
                // leaves the previous text in place.
                if (!StringUtils.isEmpty(NewReply.getRingReplys().get(1).getReceiverName())) {

                    if(NewReply.getRingReplys().get(1).getReceiverName().isEmpty()){
                        holder.receiverName.setText("x同学");
                    }else{
                        // A receiver with this exact name is shown bare with the receiver VIP icon
                        // hidden. Any other receiver gets the suffix and the level switch.
                        if(NewReply.getRingReplys().get(1).getReceiverName().equals("小智")){
                            holder.receiverName.setText(NewReply.getRingReplys().get(1).getReceiverName());
                            holder.receiverVip.setVisibility(View.GONE);
                        }else{
                            holder.receiverName.setText(NewReply.getRingReplys().get(1).getReceiverName()+"的家长");
                            holder.receiverVip.setVisibility(View.VISIBLE);
                            switch (NewReply.getRingReplys().get(1).getVipLevel()){
                                case 0:
                                    holder.receiverVip.setBackgroundResource(R.drawable.icon_vip_grey);
                                    holder.receiverName.setTextColor(0xff6680b8);
                                    break;
                                case 1:
                                    holder.receiverVip.setBackgroundResource(R.drawable.icon_trial_big);
                                    holder.receiverName.setTextColor(0xff1cc1a0);
                                    break;
                                case 2:
                                    holder.receiverVip.setBackgroundResource(R.drawable.icon_vip_big);
                                    holder.receiverName.setTextColor(0xfffe6c00);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }

                // The second reply's text is built the same way: content, then one "[图片]" per
                // image, then "[语音]" unless audio is "[]". Emoji spans apply only when content is
                // non-empty.
                if (!StringUtils.isEmpty(NewReply.getRingReplys().get(1).getContent())) {
                    String content=NewReply.getRingReplys().get(1).getContent();

                    if(NewReply.getRingReplys().get(1).getImages().size()!=0){
                        for(int p=0;p<NewReply.getRingReplys().get(1).getImages().size();p++){
                            content+="[图片]";
                        }
                    }

                    if(!NewReply.getRingReplys().get(1).getAudio().equals("[]")){
                        content+="[语音]";
                    }

                    SpannableStringBuilder builder2=StringUtils.toSpannable(context,content,true);
                    EmojiManager.getInstance().buildSpannableBuilder(context , builder2);
                    holder.replyContent.setText(builder2);
                }else{
                    // No text: only the tags are set, as plain text.
                    String content="";
                    if(NewReply.getRingReplys().get(1).getImages().size()!=0){
                        for(int p=0;p<NewReply.getRingReplys().get(1).getImages().size();p++){
                            content+="[图片]";
                        }
                    }
                    if(!NewReply.getRingReplys().get(1).getAudio().equals("[]")){
                        content+="[语音]";
                    }
                    holder.replyContent.setText(content);
                }


                // Ring author binding here follows the same rules as in the single-reply branch.
                if(!StringUtils.isEmpty(NewReply.getRing().getName())){

                    if(!NewReply.getRing().getName().isEmpty() && !NewReply.getRing().isHidden()){
                        loadAvatar(holder.avatar2, NewReply.getRing().getAvatar());

                        if(NewReply.getRing().getMessageType().equals("systemMsg")){
                            holder.name2.setText(NewReply.getRing().getName());
                            holder.vipIcon2.setVisibility(View.GONE);
                        }else{
                            holder.name2.setText(NewReply.getRing().getName()+"的家长");
                            holder.vipIcon2.setVisibility(View.VISIBLE);
                            switch (NewReply.getRing().getVipLevel()){
                                case 0:
                                    holder.vipIcon2.setBackgroundResource(R.drawable.icon_vip_grey);
                                    holder.name2.setTextColor(0xff6680b8);
                                    break;
                                case 1:
                                    holder.vipIcon2.setBackgroundResource(R.drawable.icon_trial_big);
                                    holder.name2.setTextColor(0xff1cc1a0);
                                    break;
                                case 2:
                                    holder.vipIcon2.setBackgroundResource(R.drawable.icon_vip_big);
                                    holder.name2.setTextColor(0xfffe6c00);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }else{
                        resetAvatar(holder.avatar2);
                        holder.name2.setText("x同学");
                    }
                }
                String content2=NewReply.getRing().getTitle();
                SpannableStringBuilder builder2=StringUtils.toSpannable(context,content2,true);

                holder.content2.setText(builder2);
            }
        }
    }

    /**
     * The tag holds the URL last requested for this view, so a repeat bind of the same URL skips
     * displayImage. A null URL leaves the tag null, so it reloads on every bind.
     */
    private void loadAvatar(ImageView imageView, String avatarUrl) {
        if (imageView.getTag() == null || !imageView.getTag().equals(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, imageView, imageOptions);
            imageView.setTag(avatarUrl);
        }
    }

    /**
     * Marks the view with the tag "default" so repeated hidden binds skip setImageResource. A
     * later loadAvatar sees a different tag and loads the real URL.
     */
    private void resetAvatar(ImageView imageView) {
        if (imageView.getTag() == null || !imageView.getTag().equals("default")) {
            imageView.setImageResource(R.drawable.icon);
            imageView.setTag("default");
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, clicks do nothing. Otherwise the tag set in getView supplies the row's
        // current item.
        if(listener!=null){
            NewReplysInfo replysInfo=(NewReplysInfo)v.getTag();
            listener.onReplysReceived(replysInfo);
        }
    }

    /**
     * Holds the views of one row. The first group comes from the base layout, the second from
     * whichever nested layout was attached, and the receiver fields only from the nested layout
     * for two or more replies.
     */
    private class ReplyViewHolder{

        public LinearLayout ringLayout;

        public ImageView avatar;
        public ImageView vipIcon;
        public TextView name;
        public TextView time;
        public TextView messageContent;
        public TextView replyHint;
        public Button replyButton;
        public LinearLayout replyLayout;


        /**
         * Found in whichever nested layout the row was built with, under different ids per layout.
         */
        public ImageView avatar2;
        public TextView name2;
        public TextView content2;
        public ImageView vipIcon2;

        /**
         * Stay null in rows built for a single ring reply. bindItem reaches them only for items
         * with two or more replies, which getItemViewType routes to the other row type.
         */
        public TextView receiverName;
        public TextView replyContent;
        public ImageView receiverVip;

        /**
         * Updated on every getView call to the row's current position.
         */
        public int position;
    }
}
