/*
 * Drives the float bar through raw touch events: each gesture draws the bar onto a bitmap first,
 * then reads the icon's bounds to aim at its centre. The tests check the icon's mode through the
 * menu, record and stop steps, that a failing recorder start does not show recording, where a drag
 * comes to rest, and how FloatPosition maps indices.
 */
package com.belnelia.sdk.opentools.gamescreenrecorderbar.floating;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import com.belnelia.sdk.opentools.OpenToolsTest;
import com.belnelia.sdk.opentools.gamescreenrecorder.recorder.BaseRecorder;
import com.belnelia.sdk.opentools.gamescreenrecorder.ui.MenuWindow;
import com.belnelia.sdk.opentools.gamescreenrecorder.ui.VideoEditWindow;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.FloatBar;
import com.belnelia.sdk.opentools.ykrecordupload.R;
import java.util.List;
import org.junit.Test;

public class FloatBarTest extends OpenToolsTest {
  FloatBar bar;
  FloatIcon icon;

  /**
   * Draws onto an offscreen bitmap of the bar's size; tests call it before reading icon bounds or
   * position so those fields are current.
   */
  void draw() { bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888))); }

  void touch(int action, float x, float y) { bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)); }

  float cx() { return (icon.left + icon.right) / 2; }

  float cy() { return (icon.top + icon.bottom) / 2; }

  /**
   * A down and an up at one point with no move between, so it is a click rather than a drag.
   */
  void tap() {
    draw();
    float x = cx(), y = cy();
    touch(MotionEvent.ACTION_DOWN, x, y);
    touch(MotionEvent.ACTION_UP, x, y);
  }

  /** Icon tap opens the menu; its first item shows the record menu; record runs the clock; a tap stops and opens the edit window. */
  @Test public void menuRecordStopEdit() throws Exception {
    bar = floatBar();
    icon = get(bar, "floatIcon");
    tap();
    PopupWindow menu = get(MenuWindow.getInstance(), "popup");
    assertTrue(menu.isShowing());
    latestPopup().findViewById(R.id.llMenu1).performClick();
    // The menu closes through posted work, so the looper runs 300 ms before the check.
    idleFor(300);
    assertFalse(menu.isShowing());
    assertEquals(2, icon.mode);
    tap();
    assertEquals(3, icon.mode);
    assertTrue(FloatBar.recorder.isRecording());
    // 2100 ms of looper time gives 2 whole elapsed seconds on the icon's clock.
    idleFor(2100);
    assertEquals(2, icon.elapsedSeconds);
    tap();
    idle();
    assertEquals(0, icon.mode);
    assertEquals(8, FloatBar.recorder.getStat());
    EditText title = get(VideoEditWindow.getInstance(), "nameEdit");
    assertEquals(FloatBar.recorder.getCurrentVideo().name, title.getText().toString());
    assertTrue(((PopupWindow) get(VideoEditWindow.getInstance(), "popup")).isShowing());
  }

  /** A start that throws leaves the icon out of the recording mode. */
  @Test public void failedStartIsNotShownAsRecording() {
    bar = floatBar();
    icon = get(bar, "floatIcon");
    bar.setRecorder(new BaseRecorder() {
      { context = activity; }
      @Override public boolean start() { throw new IllegalStateException("no encoder"); }
    });
    // The test declares no expected exception, so bar.start must not let the IllegalStateException
    // through.
    bar.start();
    assertNotEquals(3, icon.mode);
  }

  /** A drag ends at the edge whose triangle holds the icon's centre; setPostion places it. */
  @Test public void dragSnapsToAnEdge() {
    bar = floatBar();
    icon = get(bar, "floatIcon");
    int w = bar.getWidth(), h = bar.getHeight();
    // Targets 20 px inside the middle of each edge, each well within that edge's triangle; the
    // matching edges are listed in want.
    float[][] to = {{w / 2f, h - 20}, {20, h / 2f}, {w - 20, h / 2f}, {w / 2f, 20}};
    FloatPosition[] want = {FloatPosition.E_FLOAT_BOTTOM, FloatPosition.E_FLOAT_LEFT, FloatPosition.E_FLOAT_RIGHT, FloatPosition.E_FLOAT_TOP};
    for (int i = 0; i < to.length; i++) {
      draw();
      float x = cx(), y = cy();
      touch(MotionEvent.ACTION_DOWN, x, y);
      // A 6 px step first, then the jump to the target; the same 6 px offset is kept through the
      // release.
      touch(MotionEvent.ACTION_MOVE, x + 6, y);
      touch(MotionEvent.ACTION_MOVE, to[i][0] + 6, to[i][1]);
      touch(MotionEvent.ACTION_UP, to[i][0] + 6, to[i][1]);
      assertEquals(want[i], icon.position);
      assertEquals(0, icon.mode); // a drag is no click
    }
    // Index 1 is the top edge, and the next draw moves the icon there, 6 px from the top.
    bar.setPostion(1);
    draw();
    assertEquals(FloatPosition.E_FLOAT_TOP, icon.position);
    assertEquals(6f, icon.top, 0f);
  }

  /** An index is an ordinal; anything else is the right edge. */
  @Test public void fromIndex() {
    // Indices 0 to 3 give right, top, left, bottom; -1 and 4, out of range on either side, fall
    // back to right.
    assertEquals(List.of(FloatPosition.E_FLOAT_RIGHT, FloatPosition.E_FLOAT_TOP, FloatPosition.E_FLOAT_LEFT,
        FloatPosition.E_FLOAT_BOTTOM, FloatPosition.E_FLOAT_RIGHT, FloatPosition.E_FLOAT_RIGHT),
        List.of(FloatPosition.fromIndex(0), FloatPosition.fromIndex(1), FloatPosition.fromIndex(2),
            FloatPosition.fromIndex(3), FloatPosition.fromIndex(-1), FloatPosition.fromIndex(4)));
  }
}
