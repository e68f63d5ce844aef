/*
 * Shows chat messages from a Firebase query as list rows. A message whose author equals the
 * current username, ignoring case, gets the right-side layout, and all others get the left-side
 * one. getView does all the binding from the inherited models list, so populateView is left empty.
 * Each row carries a Boolean tag under ikona_mbaj that records its side, and a recycled row on the
 * wrong side is inflated again. Avatars come from the Graph picture URL, and tapping another
 * author's avatar opens their Facebook profile.
 */
package com.velveren.radioshqip.radioutils.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velveren.radioshqip.R;
import com.velveren.radioshqip.radioutils.FirebaseListAdapter;
import com.velveren.radioshqip.radioutils.PicassoTrustAll;
import com.velveren.radioshqip.radioutils.Utils;
import com.velveren.radioshqip.radioutils.model.ChatMsg;
import com.firebase.client.Query;

public class ChatAdapter extends FirebaseListAdapter<ChatMsg> {

    private Activity context;
    private String username;
    private String fb_id;

    /**
     * The left-side layout goes to the superclass. fb_id is the current user's own id and is used
     * for the avatar on that user's messages.
     */
    public ChatAdapter(Query ref, Activity context, String username, String fb_id) {
        super(ref, ChatMsg.class, R.layout.row_pergjigje_majtas, context);
        this.context = context;
        this.username = username;
        this.fb_id = fb_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ChatMsg chat = models.get(position);
        RowHolder holder;
        if(convertView==null){
            if(chat !=null&& chat.getAuthor()!=null && chat.getAuthor().equalsIgnoreCase(username)){
                convertView  = LayoutInflater.from(context).inflate(R.layout.row_pergjigje_djathtas, viewGroup, false);
                // The keyed tag records the side; the holder uses the plain tag, so the two do not
                // overwrite each other.
                convertView.setTag(R.id.ikona_mbaj, true);
            }else{
                convertView  = LayoutInflater.from(context).inflate(R.layout.row_pergjigje_majtas, viewGroup, false);
                convertView.setTag(R.id.ikona_mbaj, false);
            }
            holder = new RowHolder();
            holder.ikona_txt = (ImageView) convertView.findViewById(R.id.ikona_txt);
            holder.kur_txt = (TextView) convertView.findViewById(R.id.kur_txt);
            holder.txt = (TextView) convertView.findViewById(R.id.txt);
            holder.kush_txt = (TextView) convertView.findViewById(R.id.kush_txt);
            convertView.setTag(holder);
        }else{
            holder = (RowHolder) convertView.getTag();
            // Reads the side tag set when this row was inflated.
            boolean isRightView = (Boolean)convertView.getTag(R.id.ikona_mbaj);
            // Re-inflate when the recycled row layout does not match the message side
            if(chat ==null|| chat.getAuthor()==null || chat.getAuthor().equalsIgnoreCase(username) != isRightView){
                // A null chat or null author always makes the row inflate again, and this check
                // then sends it to the left layout.
                if(chat !=null&& chat.getAuthor()!=null && chat.getAuthor().equalsIgnoreCase(username)){
                    convertView  = LayoutInflater.from(context).inflate(R.layout.row_pergjigje_djathtas, viewGroup, false);
                    convertView.setTag(R.id.ikona_mbaj, true);
                }else{
                    convertView  = LayoutInflater.from(context).inflate(R.layout.row_pergjigje_majtas, viewGroup, false);
                    convertView.setTag(R.id.ikona_mbaj, false);
                }
                holder = new RowHolder();
                holder.ikona_txt = (ImageView) convertView.findViewById(R.id.ikona_txt);
                holder.kur_txt = (TextView) convertView.findViewById(R.id.kur_txt);
                holder.txt = (TextView) convertView.findViewById(R.id.txt);
                holder.kush_txt = (TextView) convertView.findViewById(R.id.kush_txt);
                convertView.setTag(holder);
            }
        }

        // The user's own messages use this.fb_id rather than the id stored on the message.
        if(chat !=null&& chat.getAuthor()!=null && chat.getAuthor().equalsIgnoreCase(username)){
            PicassoTrustAll.with(context).load("http://graph.facebook.com/"+this.fb_id+"/picture?type=square").error(R.drawable.no_picture_user).placeholder(R.drawable.no_picture_user).into(holder.ikona_txt);
        }else{
            PicassoTrustAll.with(context).load("http://graph.facebook.com/"+chat.getFacebook_id()+"/picture?type=square").error(R.drawable.no_picture_user).placeholder(R.drawable.no_picture_user).into(holder.ikona_txt);
            // Only left rows get this listener. A right row never holds an old left-row listener,
            // because a row on the wrong side is inflated fresh.
            holder.ikona_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the message has no Facebook id, tapping the avatar does nothing.
                    if(chat.getFacebook_id()!=null){
                        Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"+chat.getFacebook_id()));
                        Utils.log("fb hap:"+"https://www.facebook.com/"+chat.getFacebook_id());
                        context.startActivity(fb);
                    }

                }
            });
        }

        SpannableString spannable= new SpannableString(chat.getMessage());
        // Emoticons are applied inside the spannable before it is shown.
        Utils.emotifySpannable(spannable);

        holder.txt.setText(spannable);
        holder.txt.setVisibility(View.VISIBLE);

        holder.kur_txt.setText(Utils.formatData(chat.getKur()));
        holder.kush_txt.setText(chat.getAuthor());

        holder.txt.setClickable(true);
        // LinkMovementMethod makes the link spans in the message respond to taps.
        holder.txt.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }

    @Override
    protected void populateView(View v, ChatMsg model) {}

    /**
     * Keeps the four child views found at inflation so they are not looked up again on reuse.
     */
    static class RowHolder{
        TextView kush_txt;
        TextView txt;
        TextView kur_txt;
        ImageView ikona_txt;

    }
}
