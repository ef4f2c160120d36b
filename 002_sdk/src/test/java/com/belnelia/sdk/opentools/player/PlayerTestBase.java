/*
 * Gives each test a fresh StandInServer serving ../stubs/data, the API base property pointed at
 * it, and an activity showing a new VODPlayer. It also keeps stats, which records every status the
 * player reports, in order. The static helpers drive Robolectric's main looper. The instance
 * helpers build the sample list and find views inside the player.
 */
package com.belnelia.sdk.opentools.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.belnelia.sdk.openapi.YKAPIFactory;
import com.belnelia.sdk.opentools.player.entity.PlayerInfo;
import com.belnelia.sdk.opentools.player.entity.Video;
import com.belnelia.sdk.opentools.player.entity.VideoLists;
import com.belnelia.stubs.server.StandInServer;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A VODPlayer shown in an activity, against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {
  StandInServer server;
  Activity activity;
  VODPlayer vp;
  final List<Integer> stats = new ArrayList<>();

  @Before public void startPlayer() throws Exception {
    // Port 0 takes any free port; url() and the API base both read the real one back through
    // getBase.
    server = StandInServer.start(0, new File("../stubs/data"));
    System.setProperty("belnelia.api.base", server.getBase());
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    YKAPIFactory.initSDK(activity, "demo_client", "demo_secret");
    vp = new VODPlayer(activity, true);
    activity.setContentView(vp.getPlayerView());
    vp.setmStatListener((s, r) -> stats.add(s));
    // Idling once lets anything the constructor posted run before a test begins.
    idle();
  }

  @After public void stopServer() { server.stop(); }

  static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  /**
   * Moves the looper clock forward, running tasks that fall due; playback positions follow this
   * clock, so 3000 ms reads as position 3.
   */
  static void advance(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

  /**
   * Mixes looper idling with real 10 ms sleeps, because replies come on other threads. It gives up
   * after 10 s of wall time and fails with the label, such as "waited for start".
   */
  static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) { idle(); Thread.sleep(10); }
    assertTrue("waited for " + what, done.getAsBoolean());
  }

  void wifi(boolean on) {
    // Tests that autoplay call this first, since lists default to isOnlyWifiPlay.
    shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
        0, true, NetworkInfo.State.CONNECTED));
  }

  String url(String file) { return server.getBase() + "/videos/sample01/" + file; }

  /** The sample video as an app lists it: 高清 and 超清, thumb, a logo at the bottom right. */
  VideoLists sample(boolean autoPlay) {
    VideoLists list = new VideoLists();
    // 高清 is added before 超清, and the player picks 超清 as current when both are present.
    for (String[] q : new String[][] {{"高清", "1.m3u8"}, {"超清", "2.m3u8"}}) {
      Video v = new Video();
      v.quality = q[0];
      v.url = url(q[1]);
      v.thumb = url("thumb.png");
      list.addVideo(v);
    }
    PlayerInfo info = new PlayerInfo();
    info.position = 3;
    info.logo_url = url("logo.png");
    list.setPlayerInfo(info);
    list.isAutoPlay = autoPlay;
    list.VideoName = "示例视频";
    return list;
  }

  /** Plays the sample on Wi-Fi with autoplay, until it has started. */
  void playSample() throws InterruptedException {
    wifi(true);
    assertTrue(vp.playVideo(sample(true)));
    idleUntil("start", () -> stats.contains(5));
  }

  <T extends View> T view(int id) { return vp.getPlayerView().findViewById(id); }

  String text(int id) { return ((TextView) view(id)).getText().toString(); }
}
