/*
 * Shows the current user's favourite radios in a RecyclerView, each row having a name, a logo
 * loaded through PicassoTrustAll and a star icon. The list is read from MainApp's radio provider
 * once, in the constructor. When there is no user or no favourites, the adapter stays empty.
 * Tapping the logo calls onClick and tapping the star calls onStarPress, each with that row's
 * Radio.
 */
package com.velveren.radioshqip.radioutils.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velveren.radioshqip.MainApp;
import com.velveren.radioshqip.R;
import com.velveren.radioshqip.radioutils.PicassoTrustAll;
import com.velveren.radioshqip.radioutils.Utils;
import com.velveren.radioshqip.radioutils.model.Radio;
import com.velveren.radioshqip.radioutils.ui.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class PreferuaraAdapter extends RecyclerView.Adapter<PreferuaraAdapter.ViewHolder> {

    private OnPrefEvents mOnPrefEvents;
    /**
     * Static, so every instance shares one inflater, and each new adapter replaces it with one
     * from its own context.
     */
    private static LayoutInflater inflater = null;
    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 when loadData finds no favourites.
     */
    private List<Radio> items = new ArrayList<>();

    public interface OnPrefEvents{
          void onClick(Radio elem);
          void onStarPress(Radio elem);
    }

    public PreferuaraAdapter(Context context,OnPrefEvents onPrefEvents) {
        mContext = context;
        this.mOnPrefEvents = onPrefEvents;
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadData();
    }

    private void loadData() {
       // A missing user, a null list or an empty list all leave items as the empty default.
       if(MainApp.getRadioProvider().getUser() !=null
               && MainApp.getRadioProvider().getUser().getPrefKanale() !=null
               && MainApp.getRadioProvider().getUser().getPrefKanale().size()>0){
           items =  MainApp.getRadioProvider().getUser().getPrefKanale();
           notifyDataSetChanged();
       }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Radio elem = items.get(position);
        holder.emri.setText(elem.getEmri());
        holder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnPrefEvents.onClick( elem);
            }
        });
        holder.star_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnPrefEvents.onStarPress( elem);
            }
        });
        Utils.log(elem.getLogo());
        // A logo string of five characters or fewer counts as no logo, so "" or "abc" shows only
        // the blank image.
        if (elem.getLogo() != null && elem.getLogo().length() > 5) {
            // The blank image is set before loading so a reused row does not show the previous
            // radio's logo while the new one loads.
            holder.logo.setImageResource(R.drawable.radio_shqip_img_blank);
            PicassoTrustAll.with(mContext).load(elem.getLogo()).error(R.drawable.radio_shqip_img_blank).placeholder(R.drawable.radio_shqip_img_blank).into(holder.logo);
            holder.logo.setVisibility(View.VISIBLE);
        } else {
            holder.logo.setImageResource(R.drawable.radio_shqip_img_blank);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.row_pref, viewGroup, false);
        // Each row is drawn at 90% opacity.
        itemView.setAlpha(0.9f);
        return new ViewHolder(itemView);
    }

    /**
     * Caches the views of a row_pref item so each bind does not have to look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        SmartImageView logo;
        ImageView star_icon;
        AppCompatTextView emri;
        LinearLayout emri_container;

        public ViewHolder(View itemView) {
            super(itemView);
            logo = (SmartImageView) itemView.findViewById(R.id.logo);
            star_icon = (ImageView) itemView.findViewById(R.id.star_icon);
            emri = (AppCompatTextView) itemView.findViewById(R.id.emri);
            emri_container = (LinearLayout) itemView.findViewById(R.id.emri_container);
        }
    }
}
