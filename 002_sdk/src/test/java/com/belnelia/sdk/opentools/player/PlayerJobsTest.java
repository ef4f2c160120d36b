/*
 * Drives a VODPlayer the way an app would: handing it lists or ids, tapping and swiping its views,
 * then reading positions, labels and the stats list kept by PlayerTestBase. Time moves only
 * through advance and idle, so positions come out exact; 3000 ms reads as 3. Server replies arrive
 * on other threads, so tests wait for a status code with idleUntil rather than a fixed delay.
 * engine reaches the private playback engine by reflection.
 */
package com.belnelia.sdk.opentools.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.android.volley.toolbox.NetworkImageView;
import com.belnelia.sdk.opentools.player.engine.PlayerImpl;
import com.belnelia.sdk.opentools.player.entity.Settings;
import com.belnelia.stubs.server.StandInServer;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.util.ReflectionHelpers;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;
import org.junit.Test;

/** The player's uses, each as an app drives it. */
public class PlayerJobsTest extends PlayerTestBase {

  @Test public void playFromList_tipsStartProgressCompletion() throws Exception {
    // Settings are read when the engine is built, so the type is chosen before playVideo.
    new Settings(activity).setPlayerType(Settings.PV_PLAYER__AndroidMediaPlayer);
    // Without autoplay the player stops at its thumb and tips until tapped.
    assertTrue(vp.playVideo(sample(false)));
    idle();
    assertEquals(View.VISIBLE, vp.thumbConfig.getVisibility());
    assertEquals("点击播放视频", vp.configTipsText.getText().toString());
    assertEquals(url("thumb.png"), ((NetworkImageView) vp.thumbView).getImageURL());
    vp.thumbConfig.performClick();
    idleUntil("start", () -> stats.contains(5));
    assertEquals(View.GONE, vp.thumbLayout.getVisibility());
    // With both qualities listed, playback starts on 超清.
    assertEquals("超清", vp.getPlayData().currQuailty);
    advance(3000);
    assertEquals(3, vp.getCurrentPosition());
    assertEquals("00:00:03", text(R.id.full_play_time));
    // Labels format whole seconds as hh:mm:ss, so the 14 s sample reads 00:00:14.
    assertEquals("00:00:14", text(R.id.full_play_alltime));
    advance(12000);
    // Twelve more seconds pass the end (3 + 12 = 15 > 14). The list pins every status in order,
    // the repeated 5 included.
    assertEquals(List.of(1, 2, -1, 3, 4, 5, 5, 7, 10), stats);
    // Once playback completes, the elapsed label returns to zero.
    assertEquals("00:00:00", text(R.id.full_play_time));
    assertTrue(vp.playVideo(sample(false))); // a second video shows its thumb and tips again
    idle();
    assertTrue(vp.thumbConfig.isShown());
  }

  @Test public void playById_andItsNotices() throws Exception {
    vp.playVideo("cid", "sample01", "示例视频");
    // The quality list comes from the server, so qualitySet is read only after status 2.
    idleUntil("stream list", () -> stats.contains(2));
    assertArrayEquals(new String[] {"高清", "超清"}, vp.getPlayData().qualitySet);
    vp.thumbConfig.performClick();
    idleUntil("start", () -> stats.contains(5));
    assertTrue(vp.getPlayData().currVideo.url.endsWith("/videos/sample01/2.m3u8"));
    assertEquals(14, vp.getTotalDuration());
    assertSame(view(R.id.layout_player_view), vp.logoView.getParent()); // the logo of player_info shows

    // An unknown id ends on the same text as notice code 6.
    vp.playVideo("cid", "nope", "x");
    idleUntil("notice", () -> view(R.id.layout_notice).getVisibility() == View.VISIBLE);
    assertEquals("网络连接失败,点击重试", text(R.id.ttVwErrmsg));
    // An empty id fails at once, with no idle, and shows the code 1 text.
    vp.playVideo("cid", "", "x");
    assertEquals("SDK对接参数不正确,点击重试", text(R.id.ttVwErrmsg));
  }

  @Test public void controls() throws Exception {
    playSample();
    view(R.id.iv_pip_pause).performClick();
    assertEquals(8, (int) stats.get(stats.size() - 1));
    assertEquals(View.VISIBLE, view(R.id.iv_pip_play).getVisibility());
    // idleUntil never moves the clock, so play time is still 0 and four paused seconds add
    // nothing.
    advance(4000);
    assertEquals(0, vp.getCurrentPosition());
    view(R.id.iv_pip_play).performClick();
    advance(4000);
    assertEquals(4, vp.getCurrentPosition());
    assertTrue(stats.contains(6));
    assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        .stream().anyMatch(r -> r instanceof NetworkChangeReceiver)); // resumed, it hears the network again

    SeekBar bar = view(R.id.full_play_seekbar);
    SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
    drag.onStartTrackingTouch(bar);
    assertTrue(vp.seekPanel.isShowing());
    // setProgress calls no tracking callbacks, so start and stop are called by hand around it;
    // releasing at 8 seeks to 8 s.
    bar.setProgress(8);
    drag.onStopTrackingTouch(bar);
    assertFalse(vp.seekPanel.isShowing());
    idleUntil("seek", () -> stats.contains(9));
    assertEquals(8, vp.getCurrentPosition());
    // forward and rewind move relative to the current position in seconds: 8 + 3 = 11, then 11 - 5
    // = 6.
    vp.forward(3);
    idle();
    assertEquals(11, vp.getCurrentPosition());
    vp.rewind(5);
    idle();
    assertEquals(6, vp.getCurrentPosition());

    vp.stopVideo();
    assertEquals(7, (int) stats.get(stats.size() - 1));
    // Once stopped, seekTo(2) leaves the position at 6.
    vp.seekTo(2);
    idle();
    assertEquals(6, vp.getCurrentPosition());
    vp.destroyVideo();
    assertEquals(0, vp.getTotalDuration());
  }

  @Test public void qualitySwitchKeepsPosition() throws Exception {
    playSample();
    advance(5000);
    view(R.id.full_hd).performClick();
    assertTrue(vp.qualityPanel.isShowing());
    // The quality menu is the latest PopupWindow, and its rows follow the list order, so row 0 is
    // 高清.
    ViewGroup rows = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    assertEquals(2, rows.getChildCount());
    rows.getChildAt(0).performClick();
    assertFalse(vp.qualityPanel.isShowing());
    assertEquals("高清", ((Button) view(R.id.full_hd)).getText().toString());
    // The switch lands after about 800 ms and restarts on 1.m3u8 from at least the 5 s already
    // reached.
    advance(800);
    idleUntil("restart", () -> vp.getPlayData().currVideo.url.endsWith("1.m3u8") && vp.getCurrentPosition() >= 5);
    assertEquals("高清", vp.getPlayData().currQuailty);
  }

  @Test public void orientation() throws Exception {
    playSample();
    view(R.id.iv_pip_full_seletor).performClick();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    // The controls swap after a delay, hence the 400 ms advance.
    advance(400);
    assertEquals(View.VISIBLE, view(R.id.full_back).getVisibility());
    assertFalse(view(R.id.iv_pip_play).isShown() || view(R.id.iv_pip_pause).isShown());
    view(R.id.full_back).performClick();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // When landscape is entered without a click, the half-screen button still leaves it.
    vp.changeOrientation(VODPlayer.Orientation_land);
    view(R.id.iv_full_half_selected).performClick();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
  }

  @Test public void gestures() throws Exception {
    playSample();
    View pad = view(R.id.layout_floating);
    int w = pad.getWidth(), h = pad.getHeight();
    // A left-to-right swipe across the middle, with 2 px of drift, seeks; its panel shows only
    // while the finger is down.
    swipe(pad, 10, h / 2, w - 10, h / 2 + 2, () -> assertTrue(vp.seekPanel.isShowing()));
    assertFalse(vp.seekPanel.isShowing());
    idleUntil("seek", () -> stats.contains(9));
    // Only a lower bound on the seek is checked.
    assertTrue(vp.getCurrentPosition() >= 3);

    vp.setVolume(20);
    swipe(pad, w - 5, h - 10, w - 5, h / 2, () -> assertTrue(vp.volumePanel.isShowing()));
    assertTrue(vp.getVolume() > 40);

    // 51 on the 0 to 255 system scale is 0.2, so swiping up the left edge must lift the window
    // past 0.4.
    android.provider.Settings.System.putInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 51);
    swipe(pad, 5, h - 10, 5, h / 2, () -> assertTrue(vp.brightnessPanel.isShowing()));
    assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.4f);

    boolean shown = vp.isBottomBarVisible();
    // A touch that doesn't move acts as a tap and flips the bottom bar.
    swipe(pad, w / 2, h / 2, w / 2, h / 2, null);
    assertNotEquals(shown, vp.isBottomBarVisible());

    view(R.id.full_sound_icon).performClick();
    assertEquals(0, vp.getVolume());
    // Unmuting brings back the level the swipe left, above 40.
    view(R.id.full_sound_icon).performClick();
    assertTrue(vp.getVolume() > 40);
  }

  /**
   * Sends DOWN, five MOVE events in equal steps 10 ms apart, then UP at 60 ms; x from 10 to 110
   * passes 30, 50, 70, 90 and 110. during runs before UP because the panels close on release.
   */
  private void swipe(View v, float x0, float y0, float x1, float y1, Runnable during) {
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
    for (int i = 1; i <= 5; i++) {
      v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
    }
    if (during != null) during.run();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
  }

  @Test public void noticeRetry() throws Exception {
    // The port is kept so that the new server later takes the address the player already has.
    int port = server.getPort();
    server.stop();
    wifi(true);
    vp.playVideo(sample(true));
    idle();
    assertEquals(View.VISIBLE, view(R.id.layout_notice).getVisibility());
    // A failed play shows the code 0 text with a visible retry button.
    assertEquals("播放失败,点击重试", text(R.id.ttVwErrmsg));
    assertEquals(View.VISIBLE, view(R.id.btnRefresh).getVisibility());

    List<View> deferred = new ArrayList<>();
    // The lambda returns the result of add, which is true; the click reaches it exactly once.
    vp.setNoticeClickListener(v -> deferred.add(v));
    view(R.id.btnRefresh).performClick();
    assertEquals(1, deferred.size());

    server = StandInServer.start(port, new File("../stubs/data"));
    // Returning false lets the player's own retry run, which hides the notice and plays from the
    // restarted server.
    vp.setNoticeClickListener(v -> false);
    view(R.id.btnRefresh).performClick();
    assertEquals(View.GONE, view(R.id.layout_notice).getVisibility());
    idleUntil("start", () -> stats.contains(5));
  }

  @Test public void logoThumbStatsSettings() throws Exception {
    playSample();
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vp.logoView.getLayoutParams();
    assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    assertEquals(100, lp.width);
    // The logo URL is set within 100 ms; the image itself loads later from the server.
    advance(100);
    assertEquals(url("logo.png"), vp.logoView.getImageURL());
    idleUntil("logo", () -> vp.logoView.getDrawable() != null);
    // The same params object widens from 100 to 200 in landscape.
    vp.changeOrientation(VODPlayer.Orientation_land);
    assertEquals(200, lp.width);

    Bitmap thumb = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    vp.setThumb(thumb, url("thumb.png"));
    assertSame(thumb, ((BitmapDrawable) vp.thumbView.getDrawable()).getBitmap());
    // On the autoplay path 3 comes before 2, unlike the order in
    // playFromList_tipsStartProgressCompletion.
    assertEquals(List.of(1, 3, 2, -1, 4, 5, 5), stats);

    assertTrue(engine().mediaPlayer instanceof IjkMediaPlayer);
    Settings settings = new Settings(activity);
    settings.setPlayerType(Settings.PV_PLAYER__AndroidMediaPlayer);
    // A quality change rebuilds the engine and rereads Settings, so the new type shows after the
    // 800 ms switch.
    vp.changeQuality("高清");
    advance(800);
    assertTrue(engine().mediaPlayer instanceof AndroidMediaPlayer);
    PreferenceManager.getDefaultSharedPreferences(activity).edit()
        .putBoolean(activity.getString(R.string.pref_key_enable_detached_surface_texture), true).commit();
    // The detached-surface-texture preference wraps even the platform player in
    // TextureMediaPlayer.
    vp.changeQuality("超清");
    advance(800);
    assertTrue(engine().mediaPlayer instanceof TextureMediaPlayer);
  }

  /**
   * Depends on the private field name engine inside vp.player.
   */
  private PlayerImpl engine() { return ReflectionHelpers.getField(vp.player, "engine"); }
}
