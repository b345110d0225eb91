/*
 * Click listener for file rows. onClick builds a join point, packs the listener, view and join
 * point into a FileClickClosure and hands it to ViewClickAspect.guardDebounceClick. handleClick
 * runs only when that closure's run is called. For a file, handleClick only reports the join point
 * to onViewClick and takes no action on the file itself.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.View;

import com.iqiyi.selmeno.ViewClickAspect;

class FileClickListener implements  View.OnClickListener{
    FileClickListener(DebugDocumentManagementFragment.MyAdapter adapter){
        this.adapter = adapter;
    }

    final DebugDocumentManagementFragment.MyAdapter adapter;

    /**
     * Filled once by the static initializer before any click, and shared by every instance.
     */
    private static JoinPoint.StaticPart staticPart = null;

private static  void initJoinPoints() {
        Factory factory = new Factory("DebugDocumentManagementFragment.java", FileClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.plugin.debug.fragments.DebugDocumentManagementFragment$MyAdapter$1", "android.view.View", "v", "", "void"), 257);
        }

static final  void handleClick(FileClickListener fileClickListener, View v, JoinPoint joinPoint) {
        ViewClickAspect.getInstance().onViewClick(joinPoint);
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
        instance.guardDebounceClick(new FileClickClosure(objArr).linkClosureAndJoinPoint(69648));
        }
        }
