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
 * is in selected_usersList.
 */
public class CompressAdapter extends RecyclerView.Adapter<CompressAdapter.CompressList> {
    public ArrayList<CompressModel> arrayList = new ArrayList<>();
    public ArrayList<Integer> selected_usersList = new ArrayList<>();
    String targetPath;
    private Context context;

    /**
     * Both lists are kept by reference, so later changes by the caller show up on the next bind.
     */
    public CompressAdapter(ArrayList<CompressModel> users, ArrayList<Integer> selectedItems, Context con) {
        arrayList = users;
        this.context = con;
        selected_usersList = selectedItems;
    }

    @Override
    public CompressList onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.vdo_lst_item, null);
        return new CompressList(view);
    }

    @Override
    public void onBindViewHolder(CompressList compressList, int pos) {
        try {
            // The date must split on "/" into at least two parts and shows part 1 before part 0.
            // For example, "05/Jun/2020" becomes "Jun 05". Fewer parts throw, and the row stays
            // partly bound.
            String[] calend = arrayList.get(pos).getFile_create_date().split("/");
            compressList.pdfname.setText(arrayList.get(pos).getFile_name());
            compressList.pdfdate.setText(calend[1] + " " + calend[0]);
            compressList.pdfsize.setText(arrayList.get(pos).getFile_size());
            compressList.pdflogo.setBackground(arrayList.get(pos).getPhoto());

            // The list holds adapter positions, not items, so entries refer to the old order after
            // remove().
            if (selected_usersList.contains(pos))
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

    /**
     * Deletes the file on disk and drops the entry only if deletion succeeds. If the file is
     * missing, nothing changes and no message appears. No change notification is sent to the
     * RecyclerView here.
     */
    public void remove(final int position) {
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

    /**
     * Looks up each row's views once so binding skips findViewById.
     */
    public static class CompressList extends RecyclerView.ViewHolder {
        ImageView pdflogo;
        ImageView check;
        TextView pdfname;
        TextView pdfsize;
        TextView pdfdate;

        public CompressList(View itemView) {
            super(itemView);
            pdflogo = itemView.findViewById(R.id.img);
            check = itemView.findViewById(R.id.check);
            pdfname = itemView.findViewById(R.id.pdfname);
            pdfsize = itemView.findViewById(R.id.pdfsize);
            pdfdate = itemView.findViewById(R.id.date);

        }
    }

}
