/*
 * Watches touches on a ListView and decides whether a floating "go top" button is shown, from how
 * far the finger moved between down and up and which row is first visible. A click on the button
 * hides it and jumps the list back to row 0. Showing the button arms a 2-second check that hides
 * it again if the list is then near the top. Hiding waits 200 ms. loadState is switched to
 * STATE_LOADING while a decision is made, and both show and hide set it back to STATE_FINISHED.
 * Every touch is still passed on to a GestureDetector.
 */
package com.zenbedor.controls;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zenbedor.utils.LogUtils;

public class GridListOnTouchListener implements
        View.OnTouchListener, GestureDetector.OnGestureListener, View.OnClickListener {

    public int STATE_LOADING = 0;
    public int STATE_FINISHED = 1;

    /**
     * Touch decisions are made only while this equals STATE_FINISHED.
     */
    public int loadState = STATE_FINISHED;
    private GestureDetector mGestureDetector;
    private ListView listView;
    private Button go_top_btn;
    int downY = 0;
    /**
     * Row index threshold: the button is shown only when the first visible row is greater than 8.
     */
    int GO_TOP_ROW_INDEX = 8;
    /**
     * Created with the constructing thread's Looper, so the posted runnables run on that thread.
     * It must be the UI thread for the visibility changes to be allowed.
     */
    private Handler handler = new Handler();
    private DisapearThread disapearThread = new DisapearThread();
    private CheckThread checkThread = new CheckThread();
    public GridListOnTouchListener(ListView listView, Button go_top_btn) {
        this.listView = listView;
        this.go_top_btn = go_top_btn;
        this.go_top_btn.setOnClickListener(this);
        mGestureDetector = new GestureDetector(this);

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = (int) event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Positive when the finger moved up. Example: down at 500 and up at 420 gives 80,
            // which hides the button if row 0 is off screen. Down at 300 and up at 400 gives -100,
            // which shows it when the first visible row is above 8 and hides it otherwise. Moves
            // within ±30 px change nothing.
            int distance = downY - (int) event.getY();
            LogUtils.println("distance:" + distance + " old Y:" + downY + " new Y:" + event.getY() + " mFirstVisibleItem:" + listView.getFirstVisiblePosition());
            //根据滑动方向和位置决定是否显示回到顶部按钮
            if (loadState == STATE_FINISHED) {

                if (distance > 30 && listView.getFirstVisiblePosition() > 0) {
                    //向下滑动
                    loadState = STATE_LOADING;
                    hideGoTopButton();
                } else if (distance < -30 && listView.getFirstVisiblePosition() > GO_TOP_ROW_INDEX) {
                    loadState = STATE_LOADING;
                    //向上滚动
                    showGoTopButton();
                } else if (distance < -30 && listView.getFirstVisiblePosition() <= GO_TOP_ROW_INDEX) {
                    loadState = STATE_LOADING;
                    hideGoTopButton();
                }
                LogUtils.i("SearchListOnTouchListener", "screenMove");
            }



        }
        // The gesture callbacks here all return false, so the detector claims no gesture and the
        // ListView still handles the touch itself.
        return mGestureDetector.onTouchEvent(event);

    }

    public void showGoTopButton() {
        LogUtils.println("showGoTopButton");
        go_top_btn.setVisibility(View.VISIBLE);
        loadState = STATE_FINISHED;
        // Removing the pending check first restarts the 2-second timer on every show instead of
        // stacking checks.
        handler.removeCallbacks(checkThread);
        handler.postDelayed(checkThread,2000);
    }
    public void hideGoTopButton() {
        LogUtils.println("hideGoTopButton");
        // Cancels any pending hide so that repeated hides within 200 ms collapse into a single
        // visibility change.
        handler.removeCallbacks(disapearThread);
        handler.postDelayed(disapearThread,200);
        loadState = STATE_FINISHED;
    }

    private class DisapearThread implements Runnable {

        @Override
        public void run() {

            go_top_btn.setVisibility(View.INVISIBLE);
        }
    }
    private class CheckThread implements Runnable {

        @Override
        public void run() {
            // If the list is still far down after 2 s, the button simply stays visible. No further
            // check is scheduled until the next show.
            if(listView.getFirstVisiblePosition()<=GO_TOP_ROW_INDEX){
                loadState = STATE_LOADING;
                LogUtils.i("CheckThread", "CheckThread hide go top button");
                hideGoTopButton();

            }
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==go_top_btn.getId()){
            hideGoTopButton();
            listView.setSelection(0);
        }

    }
}
