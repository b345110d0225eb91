/*
 * Shows the app's private data directory as a browsable list on a debug screen. initFiles seeds
 * nowPathStack with the data directory and fills mFiles. MyAdapter renders that same list object,
 * so showChange only has to clear it, refill it from getPathString and notify the adapter. Tapping
 * a folder pushes its name onto the stack and reloads; back presses pop the stack and either
 * reload or leave once it is empty. A long press copies the row's file or folder tree into a
 * folder on external storage.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.Unbinder;

import com.iqiyi.jinshi.debug.R;
import com.iqiyi.news.plugin.debug.DebugPluginActivity;
import android.support.v7.widget.DividerItemDecoration;
import com.iqiyi.news.plugin.debug.utils.ButterKnifeCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class DebugDocumentManagementFragment extends Fragment {

    public static final String TAG = "com.iqiyi.android.debug.DebugDocumentManagementFragment";
    /**
     * The app's data directory, set by initFiles. Always the bottom entry of nowPathStack; pushed
     * folder segments carry their own leading slash, so plain concatenation yields the path.
     */
    String ROOT;
    @BindView(R.id.recycler_view_debug_document_management_fragment)
    RecyclerView mRecyclerView;
    MyAdapter mMyAdapter;
    Unbinder mUnbind;
    Stack<String> nowPathStack = new Stack<>();
    List<File> mFiles = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a DebugPluginActivity host and throws ClassCastException otherwise.
        // The toolbar back button pops one level, and popping ROOT finishes the activity.
        final DebugPluginActivity activity = (DebugPluginActivity) getActivity();
        activity.setOnBackBtnClickListener(new DebugPluginActivity.OnBackBtnClickListener() {
            @Override
            public void onBackClick() {
                nowPathStack.pop();
                if (nowPathStack.empty()) {
                    activity.finish();
                } else {
                    showChange();
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_debug_debug_document_management_fragment, container, false);
        // Binding must come first so mRecyclerView is set before the layout manager and adapter
        // are attached.
        mUnbind = ButterKnifeCompat.bind(this, view);
        initFiles();
        // The adapter keeps this same list reference, which is how showChange changes what is
        // displayed.
        mMyAdapter = new MyAdapter(mFiles, getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mMyAdapter);

        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(
                        getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive the hardware back key through its
        // OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up is handled, so one press pops exactly one level.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    nowPathStack.pop();
                    if (nowPathStack.empty()) {
                        // Returning false after ROOT is popped lets the activity's default back
                        // handling run.
                        return false;
                    } else {
                        showChange();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //自带解绑，当碎片的View销毁时，我们要解绑，结束任务
        if (mUnbind != null) {
            mUnbind.unbind();
        }
    }

    /**
     * Works on a copy so nowPathStack is untouched; popping the top and inserting at the front
     * restores bottom-to-top order, e.g. [ROOT, "/files", "/logs"] gives
     * "<data dir>/files/logs".
     */
    String getPathString() {
        Stack<String> s = new Stack<>();
        s.addAll(nowPathStack);
        StringBuilder sb = new StringBuilder();
        while (s.size() != 0) {
            sb.insert(0, s.pop());
        }
        return sb.toString();
    }

    /**
     * The list is cleared before refilling so entries from the previous folder do not remain. It
     * stays empty if the new path cannot be listed.
     */
    void showChange() {
        mFiles.clear();
        getFiles(getPathString());
        mMyAdapter.notifyDataSetChanged();
    }

    void getFiles(String path) {
        // listFiles returns null when the path is not a readable directory, and its entries come
        // in no guaranteed order.
        File[] files = new File(path).listFiles();
        if (files != null) {
            Collections.addAll(mFiles, files);
        }
    }

    public void initFiles() {
        ROOT = getContext().getApplicationInfo().dataDir;
        File[] files = new File(ROOT).listFiles();
        // ROOT becomes the bottom of the stack; popping it is what tells both back handlers to
        // exit.
        nowPathStack.add(ROOT);
        mFiles.addAll(Arrays.asList(files));
        // This is the destination parent for long-press copies; mkdir creates only this last
        // folder, not any missing parents.
        File copyFiles = new File("/storage/emulated/0/iqiyiNews");
        if (!copyFiles.exists()) {
            copyFiles.mkdir();
        }

    }

    /**
     * Copies a single file byte for byte, or recreates a directory and recurses into each child,
     * so a whole tree lands under newFile with the same names. Existing target files are
     * overwritten because FileOutputStream truncates them.
     */
    void copyFolder(File oldFile, File newFile) throws IOException {
        if (!oldFile.isDirectory()) {
            InputStream in = new FileInputStream(oldFile);
            try {
                // The nested try/finally closes out, then in, even when reading or writing throws;
                // the exception still reaches the caller.
                OutputStream out = new FileOutputStream(newFile);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } else {
            if (!newFile.exists()) {
                newFile.mkdir();
            }
            String[] files = oldFile.list();
            for (String file : files) {
                //递归调用的地方
                copyFolder(new File(oldFile, file), new File(newFile, file));
            }
        }
    }

    /**
     * Picks the largest unit the size reaches and drops the remainder by shifting. For example,
     * 1,572,864 bytes gives "1 MB", 1,536 gives "1 KB" and 1,023 gives "1023 byte".
     */
    public String getLength(long length) {
        int MB = 1 << 20;
        int KB = 1 << 10;
        if (length >= MB) {
            return String.format(Locale.getDefault(), "%d MB", length >> 20);
        } else if (length >= KB) {
            return String.format(Locale.getDefault(), "%d KB", length >> 10);
        } else {
            return String.format(Locale.getDefault(), "%d byte", length);
        }

    }

    /**
     * Adapter over the fragment's shared file list. Each row shows a name, plus a size for files,
     * and routes taps to FileClickListener or FolderClickListener and long presses to copyFolder.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ItemViewHolder> {
        List<File> mFiles = new ArrayList<>();
        Context mContext;
        // Enclosing fragment, reached by the folder click listener
        final DebugDocumentManagementFragment fragment = DebugDocumentManagementFragment.this;


        MyAdapter(List<File> files, Context context) {
            mFiles = files;
            mContext = context;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View itemView = inflater.inflate(R.layout.p_debug_debug_document_management_fragment_item, parent, false);
            return new ItemViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            // Both branches set size text, name colour, arrow visibility and click listener, so a
            // recycled holder never keeps the previous row's state.
            final File file = mFiles.get(position);
            holder.nameView.setText(mFiles.get(position).getName());
            if (file.isFile()) {
                holder.sizeView.setText(getLength(file.length()));
                holder.nameView.setTextColor(Color.BLACK);
                holder.arrowView.setVisibility(View.INVISIBLE);
                holder.container.setOnClickListener(new FileClickListener(this));
            } else {
                holder.sizeView.setText("");
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(Color.BLUE);
                holder.container.setOnClickListener(new FolderClickListener(this, file));
            }
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The copy goes into the external folder made by initFiles under the same
                    // name; for example, a folder named files becomes iqiyiNews/files with all its
                    // contents.
                    String destinationDir = "/storage/emulated/0/iqiyiNews/" + file.getName();
                    File destinationFile = new File(destinationDir);
                    try {
                        copyFolder(file, destinationFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "拷贝失败", Toast.LENGTH_SHORT).show();
                        // Returning false on failure leaves the long press unconsumed, while
                        // success returns true to consume it.
                        return false;
                    }
                    Toast.makeText(getContext(), "拷贝此项内容成功", Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        }


        class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_container)
            ViewGroup container;
            @BindView(R.id.textView_name)
            TextView nameView;
            @BindView(R.id.textView_size)
            TextView sizeView;
            @BindView(R.id.imageView_right_arrow)
            ImageView arrowView;

            ItemViewHolder(View view) {
                super(view);
                ButterKnifeCompat.bind(this, view);
            }
        }

        @Override
        public int getItemCount() {
            return mFiles.size();
        }
    }

}
