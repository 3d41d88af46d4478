/*
 * Lists the compressed videos kept in the app's output folder as a two-column grid, lets the user
 * open, share, rename or delete them, and compresses a newly picked video into that folder.
 * initView scans the folder and hands the files to getDirectoryFiles, which builds CompressModel
 * entries off the main thread and adds them to compressList, the list the adapter displays. A tap
 * opens a per-item menu, while a long press starts an action mode in which taps toggle positions
 * in the static multiselect_list that the adapter also reads. The floating button asks for a
 * video, onActivityResult runs the compressor with a progress dialog, and a successful run inserts
 * the new file at the top of the list. Interstitial ads are loaded up front and shown when a
 * compression ends or is cancelled.
 */
package com.mp4.video.compressor;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.mp4.video.compressor.Adapter.CompressAdapter;
import com.mp4.video.compressor.Model.CompressModel;
import com.mp4.video.compressor.Utility.Constant;
import com.mp4.video.compressor.Utility.RecyclerItemClickListener;
import com.mp4.video.compressoror.VideoCompress;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class CompressFragment extends Fragment {
    /**
     * Request code that onActivityResult matches to recognise the result of the video picker
     * started by the floating button.
     */
    public static final int REQUEST_FOR_VIDEO_FILE = 1000;
    /**
     * Static view that CustomSnackBar anchors every snackbar to; set in initView from the
     * fragment's root layout.
     */
    static LinearLayout coordinatorLayoutView;
    /**
     * Static listing of the output folder, filled by initView and sorted in place, newest first,
     * by getDirectoryFiles.
     */
    static File[] files;
    /**
     * Positions currently selected in action mode, shared with the adapter. A long press and
     * onDestroyActionMode replace it with a new list object, so the adapter has to be re-pointed
     * each time, which refreshAdapter does.
     */
    public static ArrayList<Integer> multiselect_list = new ArrayList<Integer>();
    /**
     * Non-null only while the contextual action mode is showing; multi_select does nothing when it
     * is null.
     */
    public static ActionMode mActionMode;
    int i;
    LinearLayout tv1;
    /**
     * Output folder, built once per instance from the external storage root plus
     * Constant.create_dir; initView creates it if absent.
     */
    private String outputDir = Environment.getExternalStorageDirectory().getAbsolutePath() + Constant.create_dir;
    ProgressBar progress;
    /**
     * Number of entries in files, or 0 when the listing is null; the loading loop runs to this
     * count.
     */
    static int len;
    File f;
    ArrayList<CompressModel> compressList;
    Context con;
    RecyclerView recyclerview;
    public CompressAdapter compressadapter;
    boolean isMultiSelect = false;
    /**
     * Set by the first long press and cleared when action mode ends; while true, taps toggle
     * selection instead of opening the item menu. isMultiSelect marks that a selection session has
     * begun, so further long presses only toggle.
     */
    boolean flag = false;
    Menu context_menu;
    InterstitialAd admob_interstitial;
    AdRequest interstial_adRequest;
    VideoController mVideoController;
    /**
     * Progress dialog reused for every compression; created in initView and given its custom
     * layout in onStart.
     */
    ProgressDialog main_dialog;
    /**
     * startTime and endTime are wall-clock milliseconds around one compression, used for the
     * timing log.
     */
    private long startTime;
    private long endTime;
    public String inputPath;
    private String outputPath;
    private TextView header;
    private TextView txtopdirectory;
    private TextView txtopdirectoryPath;
    private TextView progressText;
    private Button cancelButton;
    private ProgressBar numberProgressBar;
    private ProgressBar pb_compress;
    /**
     * Set by the cancel button so that a later onSuccess callback skips adding the deleted output
     * file to the list; reset on each onStart.
     */
    boolean isCancel=false;

    public CompressFragment() {
        // Clearing here drops selections left in the static list by an earlier instance of this
        // fragment.
        multiselect_list.clear();
    }

    //multiselect action mode code
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.action_menu, menu);
            // The shared menu also carries a share action, hidden here so only delete, select all
            // and cancel are offered.
            menu.findItem(R.id.action_share).setVisible(false);
            context_menu = menu;
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed when the mode is invalidated.
            return false;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            boolean result = true;
            try {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                                .setTitle("Delete Image")
                                .setMessage("Are you sure you want to delete this Image?")
                                .setPositiveButton(getResources().getText(R.string.action_delete), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removes the selected positions in selection order.
                                        // Before each removal, later entries that point past the
                                        // row being removed move down by one, because the
                                        // adapter's rows shift. Example: selection [2, 5, 3];
                                        // handling 2 turns it into [2, 4, 2], then row 4 (formerly
                                        // 5) and row 2 (formerly 3) are removed.
                                        for (int i = 0; i < multiselect_list.size(); i++) {
                                            for (int j = i + 1; j < multiselect_list.size(); j++) {
                                                if (multiselect_list.get(i).intValue() < multiselect_list.get(j).intValue()) {
                                                    multiselect_list.set(j, multiselect_list.get(j).intValue() - 1);
                                                }
                                            }
                                            compressadapter.remove(multiselect_list.get(i).intValue());
                                        }
                                        compressadapter.notifyDataSetChanged();
                                        // Shows the empty-folder message once the last row is
                                        // gone.
                                        if (compressadapter.getItemCount() == 0) {
                                            tv1.setVisibility(View.VISIBLE);
                                        }
                                        compressadapter.notifyDataSetChanged();
                                        // Finishing the mode runs onDestroyActionMode, which
                                        // resets the selection state.
                                        mode.finish();
                                    }
                                }).setNeutralButton(getResources().getText(R.string.action_cancle), null)
                                .show();
                        break;
                    case R.id.action_selectall:
                        SelectAll();
                        break;

                    case R.id.action_cancle:
                        mode.finish();
                        break;
                    default:
                        // Items this callback does not know report false, meaning the click was
                        // not handled here.
                        result = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }

            return result;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            try {
                compressadapter.notifyDataSetChanged();
                // Clears every piece of selection state so the next tap opens the item menu again;
                // the fresh list is pushed into the adapter by refreshAdapter so no rows stay
                // highlighted.
                mActionMode = null;
                isMultiSelect = false;
                flag = false;
                multiselect_list = new ArrayList<Integer>();
                refreshAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Points the adapter at the fragment's current selection list and item list and redraws;
     * needed after any step that replaces multiselect_list with a new object.
     */
    public void refreshAdapter() {
        compressadapter.selectedPositions = multiselect_list;
        compressadapter.arrayList = compressList;
        compressadapter.notifyDataSetChanged();
    }

    /**
     * Selects every row by filling the selection with positions 0 to item count minus one; with
     * six rows the title becomes "6 Selected". An empty result ends action mode instead.
     */
    private void SelectAll() {
        try {
            multiselect_list.clear();
            for (int i = 0; i < compressadapter.getItemCount(); i++) {
                if (mActionMode != null) {
                    if (!multiselect_list.contains(i)) {
                        multiselect_list.add(i);
                    }
                }
            }
            if (multiselect_list.size() > 0) {
                mActionMode.setTitle("" + multiselect_list.size() + " Selected");
            } else {
                mActionMode.finish();
            }

            refreshAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout holds the views that initView looks up through getView().
        return inflater.inflate(R.layout.activity_main, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as the context for the adapter, layout manager, dialogs, ads and the compressor's
        // log writes.
        con = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs here, after the view exists, because initView reads views through getView().
        initView();
    }

    private void initView() {
        try {
            compressList = new ArrayList<>();
            // mkdirs makes the folder and any missing parents before it is listed; listFiles
            // returns null when the path is not a readable folder, which the branch below handles.
            f = new File(outputDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            files = f.listFiles();
            progress = getView().findViewById(R.id.progress);
            coordinatorLayoutView = getView().findViewById(R.id.home_fragment);
            tv1 = getView().findViewById(R.id.tv1);

            // The grid is looked up on the activity rather than on the fragment's view.
            recyclerview = getActivity().findViewById(R.id.list_item);
            recyclerview.setLayoutManager(new GridLayoutManager(con, 2));
            // The adapter receives compressList itself, so later additions show after a notify.
            compressadapter = new CompressAdapter(compressList, multiselect_list, con);
            recyclerview.setAdapter(compressadapter);

            // Three outcomes: found files start the background load with the spinner showing; an
            // empty folder or a null listing hides the spinner and shows the empty message, with
            // len set to 0 for the null case.
            if (files != null) {
                len = files.length;
                Log.e("Length", "" + len);
                if (len > 0) {
                    tv1.setVisibility(View.GONE);
                    new getDirectoryFiles().execute(files);
                } else {
                    tv1.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }
            } else {
                len = 0;
                progress.setVisibility(View.GONE);
                tv1.setVisibility(View.VISIBLE);
            }

            recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(con, recyclerview, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // Outside selection mode a tap opens the per-item menu; inside it, the tap
                        // toggles the row.
                        if (flag) {
                            if (isMultiSelect) {
                                multi_select(position);
                            }
                        } else {
                            Show_Dialog(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    try {
                        // The first long press starts a fresh selection list and the action mode;
                        // later long presses only toggle the pressed row.
                        flag = true;
                        if (!isMultiSelect) {
                            multiselect_list = new ArrayList<Integer>();
                            isMultiSelect = true;

                            if (mActionMode == null) {
                                // The mode is started on the activity, and the callback above
                                // handles its menu items and its end.
                                mActionMode = getActivity().startActionMode(mActionModeCallback);
                            }
                        }
                        multi_select(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));

            FloatingActionButton fab = getView().findViewById(R.id.fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Resets the compressor's controller flag, which the dialog's cancel
                        // button sets to true, before a new video is picked.
                        com.mp4.video.compressoror.VideoController.setflag(false);
                        Intent intent = new Intent();
                        intent.setType("video/*");
                        // ACTION_GET_CONTENT with a video MIME type lets the user pick a video
                        // from any app offering one; the result arrives in onActivityResult under
                        // REQUEST_FOR_VIDEO_FILE.
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, REQUEST_FOR_VIDEO_FILE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            main_dialog = new ProgressDialog(con);
            // The title feature is removed before the dialog is first shown; onStart later swaps
            // in the custom layout.
            main_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Starts loading the first interstitial so it can be ready when a compression
            // finishes.
            LoadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a CompressModel for each file of the static listing off the main thread, then adds
     * them to compressList on the main thread. It reads the files and len fields directly, so
     * initView sets both before calling execute.
     */
    public class getDirectoryFiles extends AsyncTask<File[], Void, ArrayList<CompressModel>> {

        @Override
        protected ArrayList<CompressModel> doInBackground(File[]... params) {
            ArrayList<CompressModel> found = new ArrayList<>();
            // Sorts the shared array in place by last-modified time, newest first: a file changed
            // later compares as smaller. Example: times 300, 100, 200 come out as 300, 200, 100.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            for (int i = 0; i < len; i++) {
                File file = files[i];
                String filesize = getSize(file);
                // Each entry shows its modification time as month abbreviation, day, year and
                // 24-hour time in the default locale.
                SimpleDateFormat formatter = new SimpleDateFormat("MMM/dd/yyyy HH:mm");
                // Decoding a frame for each video is the slow step, which is why the loop runs in
                // doInBackground.
                BitmapDrawable bd = getThumbnail(file);
                // Collects off the main thread. compressList, which the adapter holds, only grows
                // in onPostExecute, together with its notify.
                found.add(new CompressModel(file.getName(), formatter.format(file.lastModified()), filesize, file.getAbsolutePath(), bd));
            }

            return found;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner shows before the loop starts and hides in onPostExecute.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(ArrayList<CompressModel> compressModels) {
            super.onPostExecute(compressModels);
            progress.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            // Adding the whole batch and notifying once keeps the adapter's list and its view in
            // step.
            compressList.addAll(compressModels);
            compressadapter.notifyDataSetChanged();
        }
    }

    private ArrayList<CompressModel> get_directory() {
        try {
            if (len > 0) {
                tv1.setVisibility(View.GONE);
            }
            // Sort array list according recently added
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File o1, File o2) {
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            for (int i = 0; i < len; i++) {
                File file = files[i];
                String filesize = getSize(file);
                SimpleDateFormat formatter = new SimpleDateFormat("MMM/dd/yyyy HH:mm");
                BitmapDrawable bd = getThumbnail(file);
                compressList.add(new CompressModel(file.getName(), formatter.format(file.lastModified()), filesize, file.getAbsolutePath(), bd));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return compressList;
    }

    /**
     * Makes a micro-sized frame of the video with ThumbnailUtils and wraps it as a drawable using
     * the fragment's resources.
     */
    public BitmapDrawable getThumbnail(File file) {
        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
        return new BitmapDrawable(getResources(), bmThumbnail);
    }

    /**
     * Formats a file size for the list: above 1 MB as megabytes with two decimals, otherwise as
     * whole kilobytes. Example: 3,145,728 bytes is 3072 KB and 3.00 MB, giving "3.00MB"; 512,000
     * bytes is 500 KB and about 0.49 MB, giving "500KB". Exactly 1,048,576 bytes is not above 1 MB
     * and gives "1024KB".
     */
    public String getSize(File file) {
        // Stays null only if formatting throws.
        String strsize = null;
        try {
            double size = file.length() / 1024.0;//size in kb
            double dis = size / 1024.0;//size in MB
            if (dis > 1) {
                DecimalFormat df = new DecimalFormat("0.00");
                strsize = df.format(dis).concat("MB");
            } else {
                DecimalFormat df = new DecimalFormat("0");
                strsize = df.format(Math.round(size)).concat("KB");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strsize;
    }

    /**
     * Toggles one position and updates the title with the count; removing the last selected row
     * ends action mode. The entry is removed through indexOf because the int overload of remove
     * takes an index, not a value.
     */
    public void multi_select(int position) {
        if (mActionMode != null) {
            if (multiselect_list.contains(position))
                multiselect_list.remove(multiselect_list.indexOf(position));
            else
                multiselect_list.add(position);

            if (multiselect_list.size() > 0) {
                mActionMode.setTitle("" + multiselect_list.size() + " Selected");
            } else {
                mActionMode.finish();
            }

            refreshAdapter();
        }
    }

    /**
     * Offers open, delete, rename and share for one row; the chosen label picks the action.
     */
    public void Show_Dialog(final int position) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Select");

            final String options[] = new String[]{"Open File", "Delete File",
                    "Rename File", "Share File"};

            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The path is read when an option is chosen, from the same position the dialog
                    // was opened for.
                    final String path = compressList.get(position).getFile_path();

                    String item = options[which];
                    if (item == "Open File") {
                        openFile(path);
                    }
                    if (item == "Delete File") {
                        new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                                .setTitle("Delete Image")
                                .setMessage("Are you sure you want to delete this Image?")
                                .setPositiveButton(getResources().getText(R.string.action_delete), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the adapter's remove is called here, with the
                                        // tapped position; the list is then redrawn and the empty
                                        // message shown if nothing is left.
                                        compressadapter.remove(position);

                                        if (compressadapter.getItemCount() == 0) {
                                            tv1.setVisibility(View.VISIBLE);
                                        }

                                        compressadapter.notifyDataSetChanged();
                                    }
                                }).setNeutralButton(getResources().getText(R.string.action_cancle), null)
                                .show();
                    }

                    if (item == "Rename File") {
                        renameFile(path, compressList.get(position).getFile_name());
                        // renameFile only shows its dialog and returns, so this notify runs before
                        // any rename; the list is rebuilt later by the detach and attach in that
                        // dialog's OK handler.
                        compressadapter.notifyDataSetChanged();
                    }
                    if (item == "Share File") {
                        shareFile(path);
                    }
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the video to a viewer the user picks. Above API 23 it builds a content URI through the
     * app's FileProvider authority, with read permission granted to the receiver; older versions
     * pass a plain file URI.
     */
    public void openFile(String path) {
        File videofile = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT > 23) {
            intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.mp4.video.compressor.provider", videofile), "video/*");
        } else {
            intent.setDataAndType(Uri.fromFile(videofile), "video/*");
        }
        try {
            // A chooser is shown so the user picks the viewer each time; if no activity accepts
            // the intent, a snackbar appears instead.
            getContext().startActivity(Intent.createChooser(intent, "Open File"));
        } catch (ActivityNotFoundException e) {
            CustomSnackBar("No app to read PDF File");
        }
    }


    /**
     * Sends the file with ACTION_SEND, using the same URI choice as openFile: a FileProvider
     * content URI above API 23, a file URI otherwise.
     */
    public void shareFile(String path) {
        File videoFile = new File(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // A wildcard type lets any app that accepts shared content appear in the chooser.
        shareIntent.setType("*/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT > 23) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.mp4.video.compressor.provider", videoFile));
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
        }

        try {
            getContext().startActivity(Intent.createChooser(shareIntent, "Share File "));
        } catch (ActivityNotFoundException e) {
            CustomSnackBar("No app to read Video File");
        }

    }

    /**
     * Shows a dialog prefilled with the name minus its last extension, then renames the file on
     * OK. Example: "clip.v2.mp4" is shown as "clip.v2".
     */
    public void renameFile(final String file_path, String file_name) {
        try {
            // file_name must contain a dot; otherwise substring throws and the catch below ends
            // the method without a dialog.
            String baseName = file_name.substring(0, file_name.lastIndexOf("."));
            View mView = LayoutInflater.from(getContext()).inflate(R.layout.pdf_name_prompt_menu, null);
            final EditText nameInput = mView.findViewById(R.id.inputpdfname);
            nameInput.setText(baseName);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
            builder.setView(mView);
            builder.setPositiveButton(getContext().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String newname = nameInput.getText().toString();
                            // An empty name is refused with a snackbar and no file is touched.
                            if (newname.equals("")) {
                                CustomSnackBar("Name cannot be blank");
                            } else {

                                File oldfile = new File(file_path);
                                // The new file is placed in Constant.targetPath with a .mp4
                                // extension, whatever the old extension was.
                                File newfile = new File(Constant.targetPath + "/" + newname + ".mp4");
                                // An existing target is never overwritten; renameTo is only tried
                                // when the name is free, and its return value decides which
                                // snackbar shows.
                                if (!newfile.exists()) {
                                    if (oldfile.renameTo(newfile)) {
                                        CustomSnackBar("File renamed");
                                        // Detaching and reattaching the fragment in content_frame
                                        // destroys and recreates its view, so initView runs again
                                        // and rebuilds the list from the folder.
                                        Fragment currentFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);
                                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                        fragmentTransaction.detach(currentFragment);
                                        fragmentTransaction.attach(currentFragment);
                                        fragmentTransaction.commit();

                                    } else {
                                        CustomSnackBar("File can't be renamed");
                                    }

                                } else {
                                    CustomSnackBar("File name already exists");
                                }

                                // Hides the keyboard opened for the name field; this runs after
                                // every non-blank name, whatever the rename result.
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                            }
                        }
                    }
            ).setNeutralButton(getContext().getString(R.string.action_cancle), null);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the device's primary locale, used for the output file name and log timestamps: the
     * first entry of the locale list from API 24, the single legacy locale before that.
     */
    private Locale getLocale() {
        Configuration config = getResources().getConfiguration();
        Locale sysLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = getSystemLocale(config);
        } else {
            sysLocale = getSystemLocaleLegacy(config);
        }
        return sysLocale;
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful pick from the floating button's request that returned data.
        if (requestCode == REQUEST_FOR_VIDEO_FILE && resultCode == getActivity().RESULT_OK && data != null) {
            try {
                if (data.getData() != null) {
                    try {
                        // Resolves the picked URI to a file path for the compressor.
                        inputPath = Util.getFilePath(con, data.getData());
                        // The output name is VID_ plus year, month, day, an underscore, hour,
                        // minute and second in the device locale, appended to outputDir, so picks
                        // made in different seconds get different names.
                        final String destPath = outputDir + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date()) + ".mp4";
                        final File file = new File(destPath);
                        // Starts low-quality compression; start, progress, success and failure
                        // come back through the listener below, which drives the dialog and the
                        // list.
                        VideoCompress.compressVideoLow(inputPath, destPath, new VideoCompress.CompressListener() {
                            @Override
                            public void onStart() {
                                try {
                                    isCancel=false;

                                    main_dialog.setCancelable(false);
                                    main_dialog.setCanceledOnTouchOutside(false);

                                    // The dialog is shown before setContentView because
                                    // ProgressDialog installs its own layout when first shown,
                                    // which would replace a layout set earlier.
                                    main_dialog.show();
                                    main_dialog.setTitle("");
                                    main_dialog.setContentView(R.layout.progress_dialog_layout);
                                    header = main_dialog.findViewById(R.id.title);
                                    txtopdirectory = main_dialog.findViewById(R.id.txtopdirectory);
                                    txtopdirectoryPath = main_dialog.findViewById(R.id.txtopdirectoryPath);
                                    txtopdirectoryPath.setText(destPath);
                                    progressText = main_dialog.findViewById(R.id.progress);
                                    cancelButton = main_dialog.findViewById(R.id.cancel_button);
                                    // Cancelling marks the run as cancelled, raises the controller
                                    // flag, shows an ad if one is loaded, closes the dialog and
                                    // deletes any partial output.
                                    cancelButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            com.mp4.video.compressoror.VideoController.setflag(true);
                                            BackPressedAd();
                                            isCancel=true;
                                            main_dialog.dismiss();
                                            File file = new File(destPath);
                                            if(file.exists()) {
                                                file.delete();
                                                CustomSnackBar("Compress Video is Cancelled");
                                            }
                                        }
                                    });
                                    numberProgressBar = main_dialog.findViewById(R.id.number_progress_bar);
                                    // Progress values are whole percentages from 0 to 100.
                                    numberProgressBar.setMax(100);
                                    main_dialog.show();
                                    startTime = System.currentTimeMillis();
                                    // Timing lines go to the log through Util.writeFile; onSuccess
                                    // adds the end time and the total.
                                    Util.writeFile(con, "Start at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onSuccess() {
                                try {
                                    // A cancelled run is skipped here so the deleted output is
                                    // never listed.
                                    if (!isCancel) {
                                        BackPressedAd();
                                        main_dialog.cancel();
                                        endTime = System.currentTimeMillis();
                                        Util.writeFile(con, "End at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                                        // The total is whole seconds through integer division:
                                        // 12,750 ms of work logs "Total: 12s".
                                        Util.writeFile(con, "Total: " + (endTime - startTime) / 1000 + "s" + "\n");
                                        Util.writeFile(con);
                                        String filesize = getSize(file);
                                        BitmapDrawable bd = getThumbnail(file);
                                        SimpleDateFormat formatter = new SimpleDateFormat("MMM/dd/yyyy HH:mm");
                                        try {
                                            // The new video goes to the top, matching the
                                            // newest-first order of the folder scan.
                                            compressList.add(0, new CompressModel(file.getName(), formatter.format(file.lastModified()), filesize, file.getAbsolutePath(), bd));
                                            compressadapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        tv1.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail() {
                                // On failure the dialog closes and the failure time is logged; no
                                // entry is added.
                                CustomSnackBar("Video Compress Failed");
                                main_dialog.cancel();
                                endTime = System.currentTimeMillis();
                                Util.writeFile(con, "Failed Compress!!!" + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()));
                            }

                            @Override
                            public void onProgress(float percent) {
                                try {

                                    // Rounds the percent and clamps negatives to 0: 42.6 shows
                                    // "43%", -1.0 shows "0%".
                                    int progress = Math.round(percent);
                                    if(progress<0)
                                    {
                                        progress=0;
                                    }
                                    numberProgressBar.setProgress(progress);
                                    progressText.setText(String.valueOf(progress) + "%");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Every snackbar anchors on the static layout view set in initView; a failure to build or show
     * it is caught and logged.
     */
    public void CustomSnackBar(String text) {
        try {
            Snackbar.make(coordinatorLayoutView, text, Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //interstitial ad loading code
    private void BackScreen() {
        LoadAd();

    }

    /**
     * Creates a fresh interstitial and starts loading it, with AdCloseListener attached so a new
     * one loads after each close.
     */
    private void LoadAd() {
        try {
            admob_interstitial = new InterstitialAd(con);
            admob_interstitial.setAdUnitId(getString(R.string.ad_full));
            interstial_adRequest = new AdRequest.Builder().build();
            admob_interstitial.loadAd(interstial_adRequest);
            admob_interstitial.setAdListener(new AdCloseListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial if it has finished loading; otherwise, or if none exists, starts
     * loading one for next time.
     */
    private void BackPressedAd() {
        if (admob_interstitial == null) {
            BackScreen();
        } else if (admob_interstitial.isLoaded()) {
            admob_interstitial.show();
        } else {
            BackScreen();
        }
    }

    class AdCloseListener extends AdListener {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdFailedToLoad(int i) {

        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // A shown interstitial is spent, so closing it starts loading a new one.
            BackScreen();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing action mode when the fragment pauses runs onDestroyActionMode, so selections
        // do not survive leaving the screen.
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }
}
