/*
 * Base for an element drawn inside a FloatBar. It holds the element's bounds and edge position,
 * and when its state is not VISIBLE it skips both drawing and touch handling. handleTouch turns
 * raw events into click, long click and drag. Subclasses supply layoutFrame, draw, hitTest and the
 * click handlers. While dragging, left and top follow the finger. On release, snapToEdge picks a
 * side from where the centre lies relative to the bar's two diagonals.
 */
package com.belnelia.sdk.opentools.gamescreenrecorderbar.floating;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.belnelia.sdk.opentools.gamescreenrecorderbar.FloatBar;
import com.belnelia.sdk.platformtools.Log;

public class FloatView {
    protected FloatPosition position = FloatPosition.E_FLOAT_TOP;
    protected float left;
    protected float top;
    protected float right;
    protected float bottom;
    protected FloatBar floatBar;
    /**
     * Holds a View visibility constant. Only VISIBLE enables drawing and touch.
     */
    protected int state;
    boolean touching = false;
    boolean moving = false;
    long touchDownTime = 0L;
    boolean draggable = false;

    public FloatView(FloatBar floatBar) {
        this.floatBar = floatBar;
        this.state = View.VISIBLE;
    }

    public void setState(int state){
        this.state = state;
        refresh();
    }

    protected final Context getContext() {
        return floatBar.getContext();
    }

    public void refresh() {
        floatBar.invalidate();
    }

    public void drawFrame(Canvas canvas) {
        if(state == View.VISIBLE) {
            // save and restore keep any canvas changes made by draw from leaking into later
            // drawing.
            canvas.save();
            layoutFrame();
            draw(canvas);
            canvas.restore();
        }
    }

    protected void layoutFrame() {

    }

    protected void draw(Canvas canvas) {

    }

    private float touchX;
    private float touchY;

    public boolean dispatchTouch(MotionEvent event){
        if(state == View.VISIBLE)
            return handleTouch(event);
        else{
            return false;
        }
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    protected boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchX = event.getX();
                touchY = event.getY();
                Log.i("FloatView", "ACTION_DOWN");
                touching = hitTest(event);
                if (touching) {
                    touchDownTime = System.currentTimeMillis();
                }
                // The result of DOWN is whether the element was hit, which tells the owning view
                // whether this gesture was consumed.
                return touching;
            }
            case MotionEvent.ACTION_MOVE: {
                Log.i("FloatView", "ACTION_MOVE");
                // onMove always returns false, so move events are never reported as consumed here.
                return draggable ? onMove(event) : false;
            }
            case MotionEvent.ACTION_UP: {
                Log.i("FloatView", "ACTION_UP isTouching " + touching + " isMoving " + moving);
                // A drag takes priority. Otherwise a hit held longer than 1500 ms is a long click.
                // A release that is neither a drag nor a hit falls out of the switch and returns
                // false.
                if (moving) {
                    return finishMove(event);
                } else if (touching) {
                    if (System.currentTimeMillis() - touchDownTime > 1500) {
                        return onLongClick(event);
                    } else {
                        return onClick(event);
                    }
                }
            }
        }
        return false;
    }

    protected boolean hitTest(MotionEvent event) {
        return false;
    }

    protected boolean onClick(MotionEvent event) {
        Log.i("FloatView", "onClick");
        return false;
    }

    protected boolean onLongClick(MotionEvent event) {
        Log.i("FloatView", "onLongClick");
        return false;
    }

    protected boolean onMove(MotionEvent event) {
        Log.i("FloatView", "onMove");
        if (moving) {
            // Shifts the box by the change since the last event, then moves the anchor so the next
            // step is relative too.
            left += event.getX() - touchX;
            top += event.getY() - touchY;
            touchX = event.getX();
            touchY = event.getY();
            refresh();
        } else {
            touching = hitTest(event);
            // The anchor is reset when dragging starts, so the box does not jump by the threshold
            // distance.
            if (isDragged(event)) {
                moving = true;
                touchX = event.getX();
                touchY = event.getY();
                refresh();
            }
        }
        return false;
    }

    private boolean isDragged(MotionEvent event) {
        float threshold = 5;
        float x = event.getX();
        float y = event.getY();
        // True once either axis moves more than 5 pixels, e.g. (100,100) to (106,100). A move to
        // (105,100) is not enough.
        return x - touchX > threshold ||
                x - touchX < -threshold ||
                y - touchY > threshold ||
                y - touchY < -threshold;
    }

    private boolean finishMove(MotionEvent event) {
        Log.i("FloatView", "onMoved");
        moving = false;
        // Clearing moving first lets the next layoutFrame place the box from the new edge
        // position, not the dragged coordinates.
        snapToEdge();
        refresh();
        return false;
    }

    private void snapToEdge() {
        int width = floatBar.getWidth();
        int height = floatBar.getHeight();
        float centerX = (right + left) / 2;
        float centerY = (bottom + top) / 2;
        // The two diagonals split the bar into four triangles. Example, 1000x500: a centre of
        // (500, 50) is above both and goes top. A centre of (900, 250) is above only the first and
        // goes right.
        boolean line1 = isAboveLine(0, 0, width, height, centerX, centerY);
        boolean line2 = isAboveLine(width, 0, 0, height, centerX, centerY);
        if (line1 && line2) {
            floatBar.setPostion(FloatPosition.E_FLOAT_TOP);
        } else if (line1 && !line2) {
            floatBar.setPostion(FloatPosition.E_FLOAT_RIGHT);
        } else if (!line1 && !line2) {
            floatBar.setPostion(FloatPosition.E_FLOAT_BOTTOM);
        } else if (!line1 && line2) {
            floatBar.setPostion(FloatPosition.E_FLOAT_LEFT);
        }
    }

    protected boolean isAboveLine(float x1, float y1, float x2, float y2, float x3, float y3) {
        // Slope and intercept of the line through the first two points. The x values must differ.
        // The result is true when the line's y at x3 is greater than y3, which on screen means the
        // point lies above the line.
        float k = (y1 - y2) / (x1 - x2);
        float b = y1 - k * x1;
        return k * x3 + b > y3;
    }

    public void setPosition(int position) {
        Log.i("FloatView", "setPosition " + position);
        // Out-of-range indexes become E_FLOAT_RIGHT.
        this.position = FloatPosition.fromIndex(position);
    }

    public void setPosition(FloatPosition position) {
        Log.i("FloatView", "setPosition " + position);
        this.position = position;
    }
}
