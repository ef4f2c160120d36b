/*
 * Base for the SDK's Robolectric tests. Before each test it nulls the SDK singletons and caches by
 * reflection, starts StandInServer, points the API base at it, builds a host activity and
 * initialises the SDK. Helpers then run the main looper, reach private fields, and build the float
 * bar, stored videos and a logged-in user that the tests share.
 */
package com.belnelia.sdk.opentools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import com.belnelia.sdk.openapi.YKAPIFactory;
import com.belnelia.sdk.opentools.gamescreenrecorder.UnityRecorder;
import com.belnelia.sdk.opentools.gamescreenrecorder.VideoInfo;
import com.belnelia.sdk.opentools.gamescreenrecorder.ui.LoginWindow;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.FloatBar;
import com.belnelia.stubs.server.StandInServer;
import com.unity3d.player.UnityPlayer;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An activity holding a UnityPlayer, the SDK initialised for the stand-in server's client, fresh singletons. */
@RunWith(RobolectricTestRunner.class)
public abstract class OpenToolsTest {
  protected StandInServer server;
  protected GameActivity activity;

  /** The host: a game screen whose script methods take the engine's messages. */
  public static class GameActivity extends Activity {
    public UnityPlayer unityPlayer;
    public FrameLayout root;
    /**
     * Records each onCtrl and onState call in order, so a test can compare the whole sequence.
     */
    public final List<String> messages = new ArrayList<>();

    @Override protected void onCreate(Bundle b) {
      super.onCreate(b);
      root = new FrameLayout(this);
      unityPlayer = new UnityPlayer(this);
      root.addView(unityPlayer);
      setContentView(root);
    }

    public void onCtrl(String m) {
      messages.add("ctrl " + m);
      // Answers a control message as a script would: "1" starts the recorder and anything else
      // stops it.
      if (m.equals("1")) UnityRecorder.getInstance().unity_start(); else UnityRecorder.getInstance().unity_stop();
    }

    public void onState(String s) { messages.add("state " + s); }
  }

  @Before public void setUpHost() throws Exception {
    String ui = "com.belnelia.sdk.opentools.gamescreenrecorder.ui.";
    // Nulling these static fields makes every getInstance and cached list build again, so no state
    // carries over from an earlier test.
    for (String f : new String[] {"com.belnelia.sdk.opentools.gamescreenrecorder.recorder.BaseRecorder#instance",
        "com.belnelia.sdk.opentools.gamescreenrecorder.UploadCenter#instance",
        "com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage#cachedVideos",
        "com.belnelia.sdk.opentools.uploader.YKUploader#instance", ui + "LoginWindow#instance", ui + "MenuWindow#instance",
        ui + "VideoListWindow#instance", ui + "SettingWindow#instance", ui + "VideoEditWindow#instance",
        "com.belnelia.sdk.opentools.gamescreenrecorderbar.FloatBar#recorder",
        "com.belnelia.sdk.token.User#context"}) {
      String[] p = f.split("#");
      // Static fields, hence the null receiver. field() searches superclasses and makes private
      // fields accessible.
      field(Class.forName(p[0]), p[1]).set(null, null);
    }
    server = StandInServer.start(0, new File("../stubs/data"));
    System.setProperty("belnelia.api.base", server.getBase());
    activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    // Set so that code reading UnityPlayer.currentActivity finds this test's activity.
    UnityPlayer.currentActivity = activity;
    YKAPIFactory.initSDK(activity.getApplicationContext(), "demo_client", "demo_secret");
    // Runs whatever initialisation queued on the main looper before the test starts.
    idle();
  }

  @After public void stopServer() { server.stop(); }

  /**
   * Runs every task due on the main looper. Queued notifications and handler messages reach their
   * targets only through this or idleFor.
   */
  protected static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  /**
   * Also advances the looper's clock, so delayed messages such as a 1000 ms tick become due.
   */
  protected static void idleFor(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

  /** Runs the main looper until cond holds (answers from the server thread arrive there), at most 10 s. */
  protected static void await(BooleanSupplier cond) throws InterruptedException {
    long t0 = System.currentTimeMillis();
    while (!cond.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() - t0 < 10_000);
      idle();
      // Sleeping between idles gives the HTTP threads time to post their answers.
      Thread.sleep(10);
    }
  }

  protected static Field field(Class<?> c, String name) {
    // Walks up the hierarchy because getDeclaredField sees only a class's own fields, not
    // inherited ones.
    for (; c != null; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
      } catch (NoSuchFieldException e) { /* look further up */ }
    }
    throw new IllegalArgumentException(name);
  }

  @SuppressWarnings("unchecked")
  protected static <T> T get(Object o, String name) {
    // An unchecked cast to whatever type the caller assigns to; a wrong type fails with
    // ClassCastException at the caller.
    try {
      return (T) field(o.getClass(), name).get(o);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The Cocos float bar over the game screen, driving the Cocos recorder, as an app puts it. */
  protected FloatBar floatBar() {
    FloatBar bar = YKRecordUploader.getCocosFloatBar(activity);
    // Added over the whole root (-1 is MATCH_PARENT for both sizes) before the recorder is set.
    activity.root.addView(bar, new FrameLayout.LayoutParams(-1, -1));
    bar.setRecorder(YKRecordUploader.getCocosScrRecorder());
    idle();
    return bar;
  }

  /** The content of the popup window shown last. */
  protected View latestPopup() {
    return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
  }

  /** A recorded video of n bytes in the app's files. */
  protected VideoInfo video(long time, String name, int n) throws Exception {
    VideoInfo v = new VideoInfo();
    v.time = time;
    v.name = name;
    v.dur = 65;
    // The file is named by time, so two videos with equal times share one file.
    v.path = new File(activity.getFilesDir(), time + ".mp4").getPath();
    byte[] b = new byte[n];
    // The bytes vary with time, so different videos get different content and the server's copy
    // can be compared byte for byte.
    for (int i = 0; i < n; i++) b[i] = (byte) (i * 31 + time);
    Files.write(new File(v.path).toPath(), b);
    v.size = n;
    v.quality = com.belnelia.sdk.opentools.gamescreenrecorder.ERecorderQuality.QUALITY_HD;
    return v;
  }

  /** Logs in through the project's login window, anchored on the given view. */
  protected void login(View anchor, String user, String password) throws Exception {
    LoginWindow w = LoginWindow.getInstance();
    w.show(anchor, null);
    View content = get(w, "contentView");
    ((EditText) content.findViewById(com.belnelia.sdk.opentools.ykrecordupload.R.id.editName)).setText(user);
    ((EditText) content.findViewById(com.belnelia.sdk.opentools.ykrecordupload.R.id.editPassword)).setText(password);
    View button = content.findViewById(com.belnelia.sdk.opentools.ykrecordupload.R.id.btnLogin);
    // Counts toasts before the click, so await waits for a new toast rather than any earlier one.
    int toasts = ShadowToast.shownToastCount();
    button.performClick();
    await(() -> ShadowToast.shownToastCount() > toasts); // either answer toasts
    // A further 300 ms of looper time lets work that the login scheduled with a delay run before
    // the test goes on.
    idleFor(300);
  }
}
