/*
 * Click listener for folder rows; a click descends into the row's folder. onClick wraps the
 * listener, the view and a fresh join point in a FolderClickClosure and passes it to
 * ViewClickAspect.guardDebounceClick. When the closure runs, handleClick pushes the folder onto
 * the fragment's path stack and reloads the list.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.View;

import com.iqiyi.selmeno.ViewClickAspect;

import java.io.File;

class FolderClickListener implements View.OnClickListener{
    FolderClickListener(DebugDocumentManagementFragment.MyAdapter adapter, File file){
        this.adapter = adapter;
        this.file = file;
    }
    final File file;
    final DebugDocumentManagementFragment.MyAdapter adapter;
    /**
     * Built once in the static initializer, so each click only creates the per-click join point.
     */
    private static JoinPoint.StaticPart staticPart = null;
    private static void initJoinPoints() {
        Factory factory = new Factory("DebugDocumentManagementFragment.java", FolderClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.plugin.debug.fragments.DebugDocumentManagementFragment$MyAdapter$2", "android.view.View", "v", "", "void"), 266);
    }
    // Opens the clicked folder
    static final  void handleClick(FolderClickListener folderClickListener, View v, JoinPoint joinPoint) {
        try {
            // The segment carries its own leading slash so getPathString can concatenate stack
            // entries; for example, a folder named logs under ROOT reloads ROOT + "/logs".
            folderClickListener.adapter.fragment.nowPathStack.add("/" + folderClickListener.file.getName());
            folderClickListener.adapter.fragment.showChange();
        } finally {
            // onViewClick runs even when pushing the segment or reloading the list throws.
            ViewClickAspect.getInstance().onViewClick(joinPoint);
        }
    }

    static {
        initJoinPoints();
    }
    // The click runs through the click aspect's around advice
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
        com.iqiyi.selmeno.ViewClickAspect instance = com.iqiyi.selmeno.ViewClickAspect.getInstance();
        Object[] objArr = new Object[3];
        objArr[0] = this;
        objArr[1] = v;
        objArr[2] = joinPoint;
        instance.guardDebounceClick(new FolderClickClosure(objArr).linkClosureAndJoinPoint(69648));
        }
}
