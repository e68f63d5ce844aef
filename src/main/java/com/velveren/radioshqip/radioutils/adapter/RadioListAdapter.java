/*
 * Binds a list of Radio objects to RecyclerView rows, each showing a name, a description, a logo
 * loaded through PicassoTrustAll, a listen-count line, a star toggle and an equalizer icon. A tap
 * on a row goes to the OnRadioEvents callback given at construction. A tap on the star goes
 * through the app-wide RadioProvider, whose callbacks rebind the list and send a local
 * "refresh_pref" broadcast. Each bind reads the starred state from the current user's
 * preferred-channel list and the now-playing state from the static PlayerView.kanali and
 * PlayerView.isPlaying, so a change to either shows only after the rows are rebound.
 */
package com.velveren.radioshqip.radioutils.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.velveren.radioshqip.MainApp;
import com.velveren.radioshqip.R;
import com.velveren.radioshqip.radioutils.PicassoTrustAll;
import com.velveren.radioshqip.radioutils.Utils;
import com.velveren.radioshqip.radioutils.model.Radio;
import com.velveren.radioshqip.utils.LollipopUtils;
import com.velveren.radioshqip.utils.RadioProvider;
import com.velveren.radioshqip.view.PlayerView;

import java.util.ArrayList;
import java.util.List;

public class RadioListAdapter extends RecyclerView.Adapter<RadioListAdapter.ViewHolder> {



    /**
     * The constructor replaces this with the caller's own list object, so clear and add change
     * that list directly; neither calls a notify method, so callers must notify the adapter
     * themselves.
     */
    private List<Radio> items = new ArrayList<>();
    private Context mContext;
    private OnRadioEvents mOnRadioEvents;
    private LayoutInflater mLayoutInflater;

    /**
     * Looks up each child view once per inflated row so that later binds of the recycled row skip
     * findViewById.
     */
    public  static  class  ViewHolder extends RecyclerView.ViewHolder {
        private View root;
        AppCompatTextView title,description,degjuar;
        ImageView overlay,logo,but_pref,play_eq;

        public ViewHolder(View itemView) {
            super(itemView);
            root =  itemView;
            overlay = (ImageView) itemView.findViewById(R.id.overlay);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            but_pref = (ImageView) itemView.findViewById(R.id.but_pref);
            play_eq = (ImageView) itemView.findViewById(R.id.play_eq);
            degjuar = (AppCompatTextView) itemView.findViewById(R.id.degjuar);
            title = (AppCompatTextView) itemView.findViewById(R.id.title);
            description = (AppCompatTextView) itemView.findViewById(R.id.description);
        }
        /**
         * These are static, so every holder shares one pair; they are built on the first bind and
         * reused after that.
         */
        private static ColorStateList sColorStatePlaying, sColorStateNotPlaying;

    }

    /**
     * Receives the Radio of a row when the whole row is tapped.
     */
    public interface OnRadioEvents {
        void onClick(Radio elem);
    }

    public RadioListAdapter(Context ctx, OnRadioEvents onRadioEvents, List<Radio> radios) {
        mContext =  ctx;
        mOnRadioEvents =  onRadioEvents;
        items = radios;
        // The inflater is taken from the given context once and reused by every onCreateViewHolder
        // call.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }
    public void add(Radio radio) {
        items.add(radio);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Radio radio = items.get(position);

        holder.title.setText(radio.getEmri());
        holder.description.setText(radio.getPershkrimi());

        if (radio != null) {
            // The views are set back to VISIBLE because a recycled holder may still have them GONE
            // from an earlier bind.
            holder.logo.setVisibility(View.VISIBLE);
            holder.but_pref.setVisibility(View.VISIBLE);
            holder.degjuar.setVisibility(View.VISIBLE);
            // The listener captures this bind's final radio, so a recycled row reports the station
            // it currently shows.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRadioEvents.onClick(radio);
                }
            });
            Utils.log("" +radio.getLogo());
            // Only a logo string longer than 5 characters is loaded. For example, "abc" has length
            // 3, so it takes the else branch and the logo is hidden.
            if (radio.getLogo() != null && radio.getLogo().length() > 5) {
                holder.logo.setVisibility(View.VISIBLE);
                // The blank image is set first so that a recycled row does not show the previous
                // station's logo while Picasso loads; the same blank is used for placeholder and
                // error.
                holder.logo.setImageResource(R.drawable.radio_shqip_img_blank);
                PicassoTrustAll.with(mContext)
                        .load(radio.getLogo())
                        .error(R.drawable.radio_shqip_img_blank)
                        .placeholder(R.drawable.radio_shqip_img_blank)
                        .into(holder.logo);
            } else {
                holder.logo.setImageResource(R.drawable.radio_shqip_img_blank);
                holder.logo.setVisibility(View.GONE);
            }



            try {
                // The line is built as main_degjuar + getDegjuar_new() + main_here. Any exception
                // while building it leaves the text " -1 ".
                holder.degjuar.setText(mContext.getString(R.string.main_degjuar) +radio.getDegjuar_new()  + mContext.getString(R.string.main_here));
            } catch (Exception e) {
                holder.degjuar.setText(" -1 ");
            }

            // The star icon and its click action are chosen from the current preferred state. Each
            // click flips the icon at once, before the provider replies; the callbacks then rebind
            // the row from the real state.
            if (!isPrefered(radio)) {
                holder.but_pref.setBackgroundResource(R.drawable.but_star_off);
                holder.but_pref.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addStar(radio);
                        holder.but_pref.setBackgroundResource(R.drawable.but_star_on);
                    }
                });
            } else {
                holder.but_pref.setBackgroundResource(R.drawable.but_star_on);
                holder.but_pref.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeStar(radio);
                        holder.but_pref.setBackgroundResource(R.drawable.but_star_off);
                    }
                });
            }
        } else {
            holder.logo.setVisibility(View.GONE);
            holder.but_pref.setVisibility(View.GONE);
            holder.degjuar.setVisibility(View.GONE);
        }

        Drawable eq_1, eq;
        // The tint lists are built from color resources only when either shared field is still
        // null, which is only on the first bind.
        if (holder.sColorStateNotPlaying == null || holder.sColorStatePlaying == null) {
            holder.sColorStateNotPlaying = ColorStateList.valueOf(mContext.getResources().getColor(
                    R.color.media_item_icon_not_playing));
            holder.sColorStatePlaying = ColorStateList.valueOf(mContext.getResources().getColor(
                    R.color.media_item_icon_playing));
        }
        // A row counts as the current channel when its objectId equals PlayerView.kanali's,
        // ignoring case. Every other row gets the plain, not-playing icon.
        if (PlayerView.kanali != null && PlayerView.kanali.getObjectId().equalsIgnoreCase(radio.getObjectId())) {

            if (PlayerView.isPlaying) {
                // The cast below requires this drawable to be an AnimationDrawable; start() runs
                // the equalizer animation while playback is on.
                eq =  ActivityCompat.getDrawable(mContext,R.drawable.ic_equalizer_white_36dp);

                holder.play_eq.setImageDrawable(eq);
                LollipopUtils.setImageTintList(holder.play_eq, holder.sColorStatePlaying);
                holder.play_eq.setVisibility(View.VISIBLE);
                ((AnimationDrawable) eq).start();
            } else {
                // The channel is current but paused, so it gets the static equalizer with the
                // not-playing tint.
                eq_1 = ActivityCompat.getDrawable(mContext,R.drawable.ic_equalizer1_white_36dp);

                holder.play_eq.setImageDrawable(eq_1);
                LollipopUtils.setImageTintList(holder.play_eq, holder.sColorStateNotPlaying);
                holder.play_eq.setVisibility(View.VISIBLE);
            }
        } else {
            // If that track wasn't being played, the icon must be conventional (not
            // "now playing").
            holder.play_eq.setImageDrawable(ActivityCompat.getDrawable(mContext,R.drawable.ic_equalizer1_white_36dp));
            LollipopUtils.setImageTintList(holder.play_eq, holder.sColorStateNotPlaying);
            holder.play_eq.setVisibility(View.VISIBLE);
        }




        if (!isPrefered(radio)) {
            holder.but_pref.setBackgroundResource(R.drawable.but_star_off);
            holder.but_pref.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addStar(radio);
                    holder.but_pref.setBackgroundResource(R.drawable.but_star_on);
                }
            });
        } else {
            holder.but_pref.setBackgroundResource(R.drawable.but_star_on);
            holder.but_pref.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeStar(radio);
                    holder.but_pref.setBackgroundResource(R.drawable.but_star_off);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params get resolved.
        View v = mLayoutInflater.inflate(R.layout.row_radio, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Scans the user's preferred list linearly and compares objectIds, ignoring case. It returns
     * false when there is no user or no list.
     */
    public boolean isPrefered(Radio elem) {

        boolean existon = false;

        if (MainApp.getRadioProvider().getUser() != null && MainApp.getRadioProvider().getUser().getPrefKanale() != null)
            for (Radio radio : MainApp.getRadioProvider().getUser().getPrefKanale()) {
                if (radio.getObjectId().equalsIgnoreCase(elem.getObjectId())) {
                    existon = true;
                    break;
                }
            }
        return existon;
    }

    /**
     * On success, the list is rebound so the stars redraw, and "refresh_pref" tells local
     * receivers to reload; an error is shown as a short toast.
     */
    public  void removeStar(Radio elem) {

        MainApp.getRadioProvider().removeStar(mContext, elem, new RadioProvider.RemoveStarEvents() {
            @Override
            public void onRemove() {
                notifyDataSetChanged();
                Intent intent = new Intent("refresh_pref");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unlike removeStar, an error here also rebinds the list, so the star that the click already
     * switched on is redrawn from the real preferred state.
     */
    public void addStar(Radio elem) {

        MainApp.getRadioProvider().addStar(mContext, elem, new RadioProvider.AddStarEvents() {
            @Override
            public void onAdded() {
                notifyDataSetChanged();
                Intent intent = new Intent("refresh_pref");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onError(String error) {
                notifyDataSetChanged();
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
