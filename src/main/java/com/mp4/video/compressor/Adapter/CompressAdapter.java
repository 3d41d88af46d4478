/*
 * Shows a list of video files as RecyclerView rows and can delete a listed file from storage. The
 * caller passes in the video list and the selection list, and the adapter keeps those same list
 * objects, so any change the caller makes to them appears on the next bind. Each row holder looks
 * up its views once. onBindViewHolder then fills them from the model at that position. remove
 * deletes the file behind an entry and drops the entry only when the delete succeeds.
 */
package com.mp4.video.compressor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mp4.video.compressor.Model.CompressModel;
import com.mp4.video.compressor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Binds CompressModel entries to vdo_lst_item rows. A row shows the check icon when its position
 * is in selectedPositions.
 */
public class CompressAdapter extends RecyclerView.Adapter<CompressAdapter.CompressList> {
    public ArrayList<CompressModel> arrayList = new ArrayList<>();
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    String targetPath;
    private Context context;

    /**
     * Keeps the given lists by reference, replacing the empty defaults declared on the fields.
     */
    public CompressAdapter(ArrayList<CompressModel> videos, ArrayList<Integer> selectedItems, Context con) {
        arrayList = videos;
        this.context = con;
        selectedPositions = selectedItems;
    }

    @Override
    public CompressList onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.vdo_lst_item, null);
        return new CompressList(view);
    }

    @Override
    public void onBindViewHolder(CompressList compressList, int pos) {
        try {
            // The date is split on slashes and its first two parts are shown swapped, so
            // "05/Jan/2020" becomes "Jan 05". A null date throws here, before anything is bound. A
            // date with no slash throws while the date text is built, after the name is set, so
            // the size, thumbnail and check keep what the recycled row showed before.
            String[] dateParts = arrayList.get(pos).getFile_create_date().split("/");
            compressList.videoName.setText(arrayList.get(pos).getFile_name());
            compressList.videoDate.setText(dateParts[1] + " " + dateParts[0]);
            compressList.videoSize.setText(arrayList.get(pos).getFile_size());
            compressList.thumbnail.setBackground(arrayList.get(pos).getPhoto());

            // contains boxes pos to an Integer, so the match is by value; the check follows the
            // adapter position, not the video at it.
            if (selectedPositions.contains(pos))
                compressList.check.setVisibility(View.VISIBLE);
            else
                compressList.check.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void remove(final int position) {
        // get runs outside the try, so a position out of range throws to the caller. A file that
        // does not exist gives no toast and leaves its entry in the list.
        targetPath = arrayList.get(position).getFile_path();
        File fdelete = new File(targetPath);
        try {
            if (fdelete.exists()) {
                if (fdelete.delete()) {
                    arrayList.remove(position);
                    Toast.makeText(context, "File deleted.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "File can't be deleted.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static class CompressList extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView check;
        TextView videoName;
        TextView videoSize;
        TextView videoDate;

        public CompressList(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img);
            check = itemView.findViewById(R.id.check);
            videoName = itemView.findViewById(R.id.pdfname);
            videoSize = itemView.findViewById(R.id.pdfsize);
            videoDate = itemView.findViewById(R.id.date);

        }
    }

}
