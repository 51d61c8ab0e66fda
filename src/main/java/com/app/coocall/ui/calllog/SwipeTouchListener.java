/*
 * Classifies a drag by how far the finger has moved from where it went down. Beyond 100 pixels
 * horizontally, it records a left-to-right or right-to-left swipe and consumes the event.
 * Otherwise, beyond 100 pixels vertically, it records a top-to-bottom or bottom-to-top swipe but
 * leaves the event to the view. Callers poll isSwiping and getDirection for the outcome.
 */
package com.app.coocall.ui.calllog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Detects left and right swipes across a view.
 *
 * Usage:
 * <code>
 *         View view = findViewById(R.id.something);
 *         SwipeTouchListener swipeTouchListener = new SwipeTouchListener();
 *
 *         view.setOnTouchListener(swipeTouchListener);
 * </code>
 */
public class SwipeTouchListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    /**
     * Reset to None on each down. Once the finger lifts, it keeps the last swipe until the next
     * down.
     */
    private SwipeDirection direction;

    public SwipeTouchListener() {
        this.direction = SwipeDirection.None;
    }

    public boolean isSwiping() {
        return this.direction != SwipeDirection.None;
    }

    public SwipeDirection getDirection() {
        return this.direction;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                direction = SwipeDirection.None;
                return false; 
            }
            case MotionEvent.ACTION_MOVE: {
                moveX = event.getX();
                moveY = event.getY();
                // Deltas are start minus current, so moving right makes deltaX negative. Going
                // down at x=300 and moving to x=150 gives 150, which is RL; moving to x=450 gives
                // -150, which is LR.
                float deltaX = downX - moveX;
                float deltaY = downY - moveY;
                if(Math.abs(deltaX) > 100)
                {
                	if(deltaX < 0)
                	{
                		
                		direction = SwipeDirection.LR;
                        return true;
                	}
                	
                	if(deltaX > 0)
                	{
                		
                		direction = SwipeDirection.RL;
                        return true;
                	}
                }
                else if(Math.abs(deltaY) > 100)
                {
                	if(deltaY < 0)
                	{
                		direction = SwipeDirection.TB;
                        // Returning false lets the view's own touch handling, such as scrolling,
                        // still receive vertical drags.
                        return false;
                	}
                	if(deltaY > 0)
                	{
                		direction = SwipeDirection.BT;
                        return false;
                	}
                }
                
                return true; 
            }
        }
        return false;
    }
}
