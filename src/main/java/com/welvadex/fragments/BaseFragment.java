/*
 * Base class for the app's page fragments. It inflates each fragment's layout once, caches the
 * root view and calls the InitWindows hook every time the view is requested. Subclasses supply the
 * layout id and a findViews step, and they can override any of the no-op hooks for focus changes,
 * coloured keys and key handling. Key presses on the root view reach onKeyDown through
 * rootViewKeyListener.
 */
package com.welvadex.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    /**
     * Page type tag: 0 by default, and subclasses set their own; CustomizeFragment sets 2.
     */
    public int mType = 0;
    protected abstract int getLayoutViewId();

    protected abstract void findViews(View rootView);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        // The root view is kept across calls, so findViews runs only on the first inflation.
        // InitWindows runs on every call, so its setup must tolerate being repeated.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutViewId(), container, false);
            mRootView.setOnKeyListener(rootViewKeyListener);
            findViews(mRootView);
        }

        InitWindows();
        return mRootView;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void InitWindows() {
    }

    public void InitWindowFocusChanged() {
    }

    public int getCurItemInPage() {
        return 0;
    }

    public void F1KeyDown(){
    }

    public void redKeyDown(){
    }

    public void yellowKeyDown(){
    }

    public void blueKeyDown(){
    }

    public void greenKeyDown(){
    }

    public boolean onKeyDown(View view, int keyCode,KeyEvent event){
        return false;
    }

    public boolean onKeyUp(View view, int keyCode,KeyEvent event){
        return false;
    }

    public void setIsGridviewSelect(boolean select){

    }

    public void setSelectItem(int position)
    {

    }

    public void FocusToLinearLayout(int tabIndex){

    }


    public void ShowLinearLayout(int tabIndex){

    }

    protected View mRootView = null;

    protected View.OnKeyListener rootViewKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is forwarded; key-up events return false without reaching onKeyUp.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return onKeyDown(view, keyCode, event);
            }
            return false;
        }
    };

    /**
     * Kept for subclasses to call; it stays null until setOnGreenKeyDownListener is called.
     */
    protected OnGreenKeyDownListener mOnGreenKeyDownListener = null;

    public void setOnGreenKeyDownListener(OnGreenKeyDownListener listener){
        mOnGreenKeyDownListener = listener;
    }

    public interface OnGreenKeyDownListener {
        public void onGreenKeyDown();
    }

}
