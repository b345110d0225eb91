/*
 * Hosts one swappable content presenter inside the profile fragment's container layout. The
 * fragment must call setContent, then createView, which keeps the inflater, then onViewCreated,
 * which adds and binds the content's view. refreshContent rebuilds the content in place, and show
 * and hide forward to reload and resume.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.userzone.R;

public class ZoneContainer {
    ProfilePresenter content;
    ViewGroup contentContainer;
    LayoutInflater inflater;
    Bundle savedState;
    ProfileFragment host;
    
    public ZoneContainer(ProfileFragment host) {
        this.host = host;
    }
    
    public void setContent(ProfilePresenter presenter) {
        this.content = presenter;
    }
    
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        savedState = savedInstanceState;
        return inflater.inflate(R.layout.fragment_user_container, container, false);
    }
    
    public void onViewCreated(View view, Bundle savedInstanceState) {
        contentContainer = (ViewGroup) view.findViewById(R.id.user_content_container);
        // bindView receives the outer view, so its lookups search the whole layout and not only
        // the content view.
        contentContainer.addView(content.createView(inflater, null, null));
        content.bindView(view, savedInstanceState);
    }
    
    public void refreshContent() {
        contentContainer.removeAllViews();
        contentContainer.addView(content.createView(inflater, null, null));
        // retry runs before resume so that the reload starts from a cleared state.
        content.bindView(contentContainer, null);
        content.retry();
        content.resume();
    }
    
    public void show() {
        content.reload();
    }
    
    public void hide() {
        content.resume();
    }
}
