/*
 * Lists File objects in a RecyclerView. Each row shows the file's name, its size and its
 * last-modified time. The adapter uses the list passed to its constructor, which is also the
 * public regjistrime field, so a caller that changes that list must notify the adapter. A tap or
 * long press on a row passes that row's File to the OnRegjistrimeEvents callback.
 */
package com.velveren.radioshqip.radioutils.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velveren.radioshqip.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder>  {

    private OnRegjistrimeEvents mOnRegjistrimeEvents;
    private LayoutInflater inflater = null;
    private Context mContext;
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    public ArrayList<File> regjistrime = new ArrayList<>();


    public FileListAdapter(Context context, ArrayList<File> regj, OnRegjistrimeEvents onRegjistrimeEvents) {
        this.mContext = context;
        this.regjistrime = regj;
        this.mOnRegjistrimeEvents = onRegjistrimeEvents;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getItemCount() {
        return regjistrime.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final File elem = regjistrime.get(position);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's listener captures its own File, so a rebound holder reports the file
                // it now shows.
                mOnRegjistrimeEvents.onClick(elem);
            }
        });
        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnRegjistrimeEvents.onLongClick(elem);
                // Returning false leaves the long press unconsumed, so other long-press handling
                // on the view can still run.
                return false;
            }
        });

        String titulli = elem.getName();
        // A name like "My%20Show.mp3" is shown as "My Show.mp3"; no other escapes are decoded.
        titulli = titulli.replace("%20", " ");
        holder.post_title.setText(titulli);
        // File.length gives the size in bytes, shown as a raw number after the label.
        holder.post_text.setText(mContext.getString(R.string.regjistruara_madhesia) + " " + elem.length());

        // The trailing "S" prints milliseconds without padding.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.S");

        holder.post_pershkrimi.setText(mContext.getString(R.string.regjistruara_dataregjistrimit) + " " + dateFormatter.format(elem.lastModified()));
        // The duration view in row_file is always hidden for these rows.
        holder.post_time.setVisibility(View.GONE);
    }

    public FileListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.row_file, viewGroup, false);
        return new FileListAdapter.ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView post_text;
        TextView post_title;
        TextView post_pershkrimi;
        TextView post_time;
        View root;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            post_title = (TextView) itemView.findViewById(R.id.post_titulli);
            post_text = (TextView) itemView.findViewById(R.id.post_teksti);
            post_pershkrimi = (TextView) itemView.findViewById(R.id.post_pershkrimi);
            post_time = (TextView) itemView.findViewById(R.id.zgjatja);
        }
    }

    /**
     * Tells the host which file a row stands for; the adapter does no file work itself.
     */
    public interface OnRegjistrimeEvents {
        void onClick(File elem);

        void onLongClick(File elem);
    }
}
