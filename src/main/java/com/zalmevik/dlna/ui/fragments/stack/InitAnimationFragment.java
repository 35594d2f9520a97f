/*
 * Plays a frame animation drawn as an ImageView background for as long as this fragment is
 * started: onStart restarts it and onStop halts it. The layout is inflated in onCreateView, but
 * the ImageView is looked up through the host activity, so that view must already be in the
 * activity's hierarchy when onStart runs.
 */
package com.zalmevik.dlna.ui.fragments.stack;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmevik.dlna.R;
import com.zalmevik.dlna.common.Log;

public class InitAnimationFragment extends Fragment {
    private static final String TAG = "InitAnimationFragment";

    public InitAnimationFragment() {
    }

    /**
     * Takes no arguments and sets no Bundle, so it gives the same result as the public
     * constructor.
     */
    public static InitAnimationFragment newInstance(){
        InitAnimationFragment f = new InitAnimationFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_init_animation,
                container, false);
        return v;
    }
    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        //开启动画
        startAnimate();
    }
    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
       //停止动画
        stopAnimate();
    }

    //开始动画播放
    public void startAnimate(){
        // A missing view gives a NullPointerException below, and a background that is not an
        // AnimationDrawable throws ClassCastException.
        ImageView imgView = (ImageView) getActivity().findViewById(R.id.imageViewInitingStack);
        AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getBackground();
        // AnimationDrawable.start() does nothing while the animation is already running, so
        // stopping first makes every call replay from the first frame.
        frameAnimation.stop();
        frameAnimation.start();
    }
    //关闭动画
    public void stopAnimate(){
        ImageView imgView = (ImageView) getActivity().findViewById(R.id.imageViewInitingStack);
        AnimationDrawable frameAnimation = (AnimationDrawable) imgView.getBackground();
        // Only a running animation is stopped.
        if(frameAnimation.isRunning()){
            frameAnimation.stop();
        }
    }
}
