/*
 * Each test builds one piece directly and uses PlayerTestBase only for the activity, server and
 * helpers. Several checks read private fields through ReflectionHelpers, so renaming seekPosition,
 * opIcon, floatView, context or internalMediaPlayer breaks them. The numeric status and event
 * codes are pinned exactly, so the player code must keep them.
 */
package com.belnelia.sdk.opentools.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import com.belnelia.sdk.opentools.player.controller.PlayerController;
import com.belnelia.sdk.opentools.player.engine.PlayerImpl;
import com.belnelia.sdk.opentools.player.entity.PlayData;
import com.belnelia.sdk.opentools.player.entity.Settings;
import com.belnelia.sdk.opentools.player.entity.Video;
import com.belnelia.sdk.opentools.player.entity.VideoLists;
import com.belnelia.sdk.opentools.player.skin.QualityLabels;
import com.belnelia.sdk.opentools.player.skin.widget.NoticeView;
import com.belnelia.sdk.opentools.player.skin.widget.SeekHint;
import com.belnelia.sdk.opentools.player.skin.widget.HintPanel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

/** The rules under the player: quality choice, list parsing, the controller, the engine, notices, hints and labels. */
public class PlayerRulesTest extends PlayerTestBase {

  @Test public void playDataChoosesQuality() {
    PlayData d = new PlayData();
    // Before any list is set there is no valid quality, and changeQuality refuses.
    assertNull(d.getValidQuality());
    assertFalse(d.changeQuality("高清"));
    d.setVideoLists(sample(false));
    assertEquals("超清", d.currQuailty);
    assertTrue(d.changeQuality("高清"));
    // An empty label keeps the current quality and still returns true.
    assertTrue(d.changeQuality(""));
    assertEquals("高清", d.currVideo.quality);
    // An unlisted label returns true and lands on 超清.
    assertTrue(d.changeQuality("原始"));
    assertEquals("超清", d.currQuailty);
    VideoLists one = sample(false);
    // Without 超清 the default falls to 高清, and getValidQuality returns the current video.
    one.getAll().remove("超清");
    d.setVideoLists(one);
    assertEquals("高清", d.currQuailty);
    assertSame(d.currVideo, d.getValidQuality());
  }

  @Test public void videoListsParse() throws Exception {
    // Four entries: code '1' twice, an unknown '9', and one with no quality.
    JSONArray ts = new JSONArray("[{quality:'1',m3u8:'a',post_url:'t',duration:14},{quality:'9',m3u8:'b'},{m3u8:'c'},{quality:'1',m3u8:'d'}]");
    Video v = new Video().parseJSON(ts.getJSONObject(0));
    // Code '1' reads as 高清, and m3u8, post_url and duration fill url, thumb and duration.
    assertEquals(Arrays.asList("高清", "a", "t", 14), Arrays.asList(v.quality, v.url, v.thumb, v.duration));
    VideoLists l = new VideoLists().parseJSON(ts);
    // Keys keep first-insertion order: the unknown '9' gives a null key, a missing quality gives
    // 标清, and the second '1' replaces the first one's video in place.
    assertEquals(Arrays.asList("高清", null, "标清"), new ArrayList<>(l.getAll().keySet()));
    assertEquals("d", ((Video) l.getAll().get("高清")).url);
    assertSame(l, l.parseJSON(null));
    // Defaults: thumbs load, no autoplay, Wi-Fi only.
    assertTrue(l.isAutoLoadThumb && !l.isAutoPlay && l.isOnlyWifiPlay);
  }

  @Test public void controllerMapsStatusesAndSeeksBackOnce() throws Exception {
    PlayerController c = new PlayerController(activity);
    List<Integer> events = new ArrayList<>();
    c.setEventListener((e, a) -> events.add(e));
    // Ten raw statuses give eight events, so two produce none; the list pins both the mapping and
    // its order.
    for (int s : new int[] {-3, -2, -1, 2, 3, 8, 17, 18, 19, 99}) c.onEvent(s, 0, 0);
    assertEquals(List.of(8, 6, 0, 2, 3, 10, 5, 7), events);

    PlayData d = new PlayData();
    d.setVideoLists(sample(true));
    c.setPlayData(d);
    c.setSurfaceView(new SurfaceView(activity));
    // A null quality starts on the default choice, playing on the surface just set.
    c.changeQuality(null);
    idle();
    advance(6000);
    // The later change applies after 800 ms and restarts at the 6 s reached. seekPosition back at
    // 0 shows the saved point was used and cleared.
    c.changeQualityLater("高清");
    advance(800);
    idle();
    assertEquals(6f, c.getCurrentPosition(), 0);
    assertEquals(0f, (float) ReflectionHelpers.getField(c, "seekPosition"), 0);
  }

  /** A new player keeps the stream's step, and mute then unmute gives back the level it had. */
  @Test public void volumeRoundTripKeepsTheStep() {
    AudioManager audio = activity.getSystemService(AudioManager.class);
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
    new VODPlayer(activity, true);
    assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 11, 0);
    // The icon belongs to the base test's player. Muting reads the level at that moment, so
    // unmuting restores 11, not the earlier 7.
    view(R.id.full_sound_icon).performClick();
    assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    view(R.id.full_sound_icon).performClick();
    assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
  }

  @Test public void playerImplStates() {
    List<Integer> events = new ArrayList<>();
    PlayerImpl p = new PlayerImpl(url("1.m3u8"), new Settings(activity));
    p.setListener((e, a, b) -> events.add(e));
    // start returns true with no surface yet, but nothing plays until one is attached.
    assertTrue(p.start());
    p.seekTo(3);
    assertFalse(p.isPlaying());
    p.attachSurfaceView(new SurfaceView(activity));
    idle();
    assertEquals(List.of(2, 3, 5, 99, 8), events);
    assertEquals(14, p.getDuration());
    advance(2500);
    // 2.5 s of clock reads as 2, not 5, so the seekTo(3) made before the surface did not carry
    // over.
    assertEquals(2f, p.getCurrentPosition(), 0);
    p.pause();
    // While paused, three more seconds leave the position at 2.
    advance(3000);
    assertEquals(2f, p.getCurrentPosition(), 0);
    p.resume();
    assertTrue(p.isPlaying());
    p.forceStop();
    assertNull(p.mediaPlayer);
    assertEquals(19, (int) events.get(events.size() - 1));
    assertEquals(0, p.getDuration());
    // After forceStop, resume builds a fresh mediaPlayer rather than staying stopped.
    p.resume();
    assertNotNull(p.mediaPlayer);

    PlayerImpl parts = new PlayerImpl(new String[] {"a.ts", "b.ts"}, new double[] {10.5, 20}, new Settings(activity));
    parts.attachSurfaceView(new SurfaceView(activity));
    // Part durations add up, 10.5 + 20 = 30.5, and read as the whole 30.
    assertEquals(30, parts.getDuration());
  }

  /** Parts reach the ijk player also when it is wrapped; another player fails as a bad source (-1); an early destroy releases. */
  @Test public void playerImplSourcesAndRelease() {
    Settings settings = new Settings(activity);
    PreferenceManager.getDefaultSharedPreferences(activity).edit()
        .putBoolean(activity.getString(R.string.pref_key_enable_detached_surface_texture), true).commit();
    PlayerImpl wrapped = new PlayerImpl(new String[] {"a.ts", "b.ts"}, new double[] {10.5, 20}, settings);
    wrapped.attachSurfaceView(new SurfaceView(activity));
    idle();
    assertTrue(wrapped.mediaPlayer instanceof TextureMediaPlayer);
    assertTrue(wrapped.isPlaying());
    settings.setPlayerType(Settings.PV_PLAYER__AndroidMediaPlayer);
    List<Integer> events = new ArrayList<>();
    PlayerImpl platform = new PlayerImpl(new String[] {"a.ts"}, new double[] {10}, settings);
    platform.setListener((e, a, b) -> events.add(e));
    platform.attachSurfaceView(new SurfaceView(activity));
    assertEquals(List.of(-1), events);

    PlayerImpl early = new PlayerImpl(url("1.m3u8"), settings);
    early.attachSurfaceView(new SurfaceView(activity));
    // The platform MediaPlayer is reached through TextureMediaPlayer and then the wrapped player's
    // private field, while it is still preparing.
    MediaPlayer preparing = ReflectionHelpers.getField(((TextureMediaPlayer) early.mediaPlayer).getInternalMediaPlayer(), "internalMediaPlayer");
    // Destroying the surface before prepare completes, then calling resume, must leave that first
    // player released, in END.
    early.surfaceDestroyed(null);
    early.resume();
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(preparing).getState());
  }

  @Test public void noticeCodeTable() {
    NoticeView n = view(R.id.layout_notice);
    Object[][] table = {{0, "播放失败,点击重试"}, {6, "网络连接失败,点击重试"}, {8, "播放的文件不存在,点击重试"},
        {9, "未授权无法播放,点击重试"}, {1, "SDK对接参数不正确,点击重试"}, {42, "未知错误,点击重试"}};
    for (Object[] row : table) {
      // Each code shows its text and is stored as the retry button's tag; 42 is unknown and gets
      // the default text.
      n.showNotice((Integer) row[0], null, true);
      assertEquals(row[1], text(R.id.ttVwErrmsg));
      assertEquals(row[0], view(R.id.btnRefresh).getTag());
    }
    // A custom message replaces the code's text, and false makes the retry button INVISIBLE, which
    // keeps its space in the layout.
    n.showNotice(8, "自定义", false);
    assertEquals("自定义", text(R.id.ttVwErrmsg));
    assertEquals(View.INVISIBLE, view(R.id.btnRefresh).getVisibility());
  }

  @Test public void seekHintDirection() {
    SeekHint hint = SeekHint.getInstance(activity);
    hint.showAt(vp);
    ImageView icon = ReflectionHelpers.getField(hint, "opIcon");
    int fwd = R.drawable.icon_forward, rew = R.drawable.icon_rewind;
    // Direction follows the change from the last value: a rise shows forward and a drop shows
    // rewind. 15 after 15 still shows rewind.
    int[][] steps = {{10, fwd}, {20, fwd}, {15, rew}, {15, rew}, {30, fwd}};
    for (int[] s : steps) {
      hint.checkDirection(s[0]);
      assertEquals(s[1], shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
    Rect r = new Rect();
    vp.getPlayerView().getGlobalVisibleRect(r);
    View box = ReflectionHelpers.getField(hint, "floatView");
    WindowManager.LayoutParams at = (WindowManager.LayoutParams) box.getRootView().getLayoutParams();
    // The hint window is centred on the player's visible rect; with left 0, width 720 and a 200 px
    // box, x = 0 + (720 - 200) / 2 = 260.
    assertEquals(List.of(r.left + (r.width() - box.getMeasuredWidth()) / 2, r.top + (r.height() - box.getMeasuredHeight()) / 2), List.of(at.x, at.y));
    hint.dismiss();
    Activity other = Robolectric.buildActivity(Activity.class).setup().get();
    assertSame(other, ReflectionHelpers.getField(new VODPlayer(other, true).brightnessPanel, "context")); // a new screen's hints are its own
    // updateProgress(30) shows up as drawable level 30 on the icon.
    HintPanel volume = HintPanel.getInstance(activity);
    volume.showAt(vp);
    volume.updateProgress(30);
    assertEquals(30, ((ImageView) ReflectionHelpers.getField(volume, "opIcon")).getDrawable().getLevel());
    volume.dismiss();
  }

  @Test public void qualityLabelsFilter() {
    QualityLabels q = QualityLabels.getInstance();
    // Only known labels are kept, in input order; codes such as '1' are dropped as well.
    assertEquals(List.of("高清", "超清"), new ArrayList<>(q.filterQualities(new String[] {"高清", "x", "超清", "1"}).keySet()));
    // getLabel maps a code to its label and gives null for an unknown code such as '7'.
    assertEquals("超清", q.getLabel("2"));
    assertNull(q.getLabel("7"));
  }
}
