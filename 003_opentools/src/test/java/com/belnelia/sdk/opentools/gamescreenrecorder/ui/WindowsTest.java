/*
 * Drives the recorder's popup windows the way a player would, from a float bar over the test
 * activity: the video list, the edit window, settings and login. Each test stores videos through
 * RecorderStorage or opens a window with getInstance().show, clicks its views, and then checks
 * labels, toasts, started intents and what RecorderStorage and User hold. The windows are
 * singletons, and confirm and assertPlays act on whatever popup or intent came last, so each must
 * follow the click that produced it.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.belnelia.sdk.opentools.OpenToolsTest;
import com.belnelia.sdk.opentools.gamescreenrecorder.ERecorderQuality;
import com.belnelia.sdk.opentools.gamescreenrecorder.VideoInfo;
import com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.FloatBar;
import com.belnelia.sdk.opentools.ykrecordupload.R;
import com.belnelia.sdk.token.User;
import com.belnelia.sdk.utils.ContentUtils;
import com.belnelia.sdk.utils.TimeUtils;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WindowsTest extends OpenToolsTest {

  /**
   * Clicks confirm on the most recently shown popup, so it must come straight after the click that
   * opened a confirmation dialog.
   */
  void confirm() { latestPopup().findViewById(R.id.btnConfirm).performClick(); }

  /**
   * Takes the next activity started from the test activity and checks that it is a view intent for
   * the video's path with the video/mp4 type; comparing lists reports all three values when one
   * differs.
   */
  void assertPlays(VideoInfo v) {
    Intent it = shadowOf(activity).getNextStartedActivity();
    assertEquals(List.of(Intent.ACTION_VIEW, v.path, "video/mp4"), List.of(it.getAction(), it.getData().toString(), it.getType()));
  }

  /** The list shows the stored videos; a row plays, edits, discards its upload (confirmed) and asks for login to upload. */
  @Test public void videoList() throws Exception {
    // The first argument times 1000 is the time the row shows (2000 becomes 2000_000L below), and
    // the last is the size passed to formatFileSize.
    VideoInfo a = video(1000, "甲", 1000), b = video(2000, "乙", 2048);
    b.upload = 3;
    RecorderStorage.addVideo(activity, a);
    RecorderStorage.addVideo(activity, b);
    FloatBar bar = floatBar();
    VideoListWindow w = VideoListWindow.getInstance();
    List<Thread> writers = new ArrayList<>();
    // Replaces the list the adapter reads with one that records the thread of every clear(), so
    // the check below can see which thread refilled it.
    w.videos = new LinkedList<Object>() {
      @Override public void clear() { writers.add(Thread.currentThread()); super.clear(); }
    };
    MenuWindow.getInstance().show(bar, null);
    // The second menu item opens the video list; the rows may arrive later, hence the await on the
    // adapter count.
    latestPopup().findViewById(R.id.llMenu2).performClick();
    await(() -> w.adapter.getCount() == 2);
    assertEquals(List.of(Thread.currentThread()), writers); // the list the rows read changes on the main thread only
    VideoItemHolder[] rows = new VideoItemHolder[2];
    // Each row's holder is read from the tag of the view getView builds; the test expects b, the
    // later video, in the first row.
    for (int i = 0; i < 2; i++) rows[i] = (VideoItemHolder) w.adapter.getView(i, null, w.videoListView).getTag();
    VideoItemHolder hb = rows[0], ha = rows[1];
    assertEquals(List.of("乙", TimeUtils.getTime(2000_000L, "yyyy-MM-dd HH:mm"), "01:05", ContentUtils.formatFileSize(2048, false, false),
        "重新上传", "放弃上传", "0%"), texts(hb.nameText, hb.timeText, hb.durationText, hb.sizeText, hb.uploadButton, hb.editButton, hb.uploadProgressText));
    assertEquals(List.of("甲", "立即上传", "编辑", ""), texts(ha.nameText, ha.uploadButton, ha.editButton, ha.uploadProgressText));
    ha.thumbImage.performClick(); // the row plays from its thumb; its play and delete buttons, served by nothing, are hidden
    assertPlays(a);
    assertEquals(List.of(View.GONE, View.GONE), List.of(ha.playButton.getVisibility(), ha.deleteButton.getVisibility()));
    ha.editButton.performClick();
    assertEquals("甲", ((EditText) get(VideoEditWindow.getInstance(), "nameEdit")).getText().toString());
    hb.editButton.performClick();
    assertEquals("确定放弃上传视频: 乙 吗?", ((TextView) latestPopup().findViewById(R.id.ttVwNotice)).getText().toString());
    confirm();
    assertEquals(0, ((VideoInfo) w.adapter.getItem(0)).upload);
    ha.uploadButton.performClick();
    assertTrue(LoginWindow.getInstance().popup.isShowing());
  }

  /**
   * Nulls RecorderStorage's static cachedVideos field by reflection before loading, so each check
   * runs loadVideos with that field reset.
   */
  List<?> stored() throws Exception {
    field(RecorderStorage.class, "cachedVideos").set(null, null);
    return RecorderStorage.loadVideos(activity);
  }

  static List<String> texts(TextView... views) {
    List<String> l = new ArrayList<>();
    for (TextView v : views) l.add(v.getText().toString());
    return l;
  }

  /** The edit window and the title limit: rename and save, clear, play, delete with confirm, discard with confirm. */
  @Test public void videoEdit() throws Exception {
    VideoInfo a = video(1000, "旧标题", 1000);
    RecorderStorage.addVideo(activity, a);
    FloatBar bar = floatBar();
    VideoEditWindow w = VideoEditWindow.getInstance();
    List<Boolean> results = new ArrayList<>();
    ResultRunnable listCallback = new ResultRunnable() { public void run() { results.add(confirmed); } };
    w.show(bar, a, listCallback, null);
    // The counter is the title's length over the 32-character limit: the three-character old title
    // gives 3/32.
    assertEquals(List.of("3/32", "01:05"), texts(w.countView, w.durView));
    assertFalse(w.saveButton.isEnabled());
    w.nameEdit.setText("新标题啊");
    assertTrue(w.saveButton.isEnabled());
    w.saveButton.performClick();
    assertEquals("新标题啊", a.name);
    assertEquals("新标题啊", ((VideoInfo) stored().get(0)).name);
    w.clearLayout.performClick();
    assertEquals(List.of("", "0/32"), texts(w.nameEdit, w.countView));
    assertFalse(w.clearImage.isEnabled());
    w.uploadButton.performClick();
    assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
    // Thirty-three characters, one over the 32 shown in the counter.
    String long33 = "一二三四五六七八九十".repeat(3) + "一二三";
    w.nameEdit.setText(long33); // the limit stops typing once reached, not a longer paste
    w.nameEdit.append("多");
    assertEquals(long33, w.nameEdit.getText().toString());
    w.thumbView.performClick();
    assertPlays(a);
    assertEquals(View.GONE, w.playButton.getVisibility()); // the thumb plays; the play button is served by nothing
    w.deleteButton.performClick();
    assertEquals("还没上传,确定删除视频:新标题啊 吗?", ((TextView) latestPopup().findViewById(R.id.ttVwNotice)).getText().toString());
    confirm();
    // By now the window has called back twice, false first and true last, the last after the
    // delete was confirmed.
    assertEquals(List.of(false, true), results);
    assertTrue(stored().isEmpty());
    // Lets 300 ms of posted main-thread work run before the window is shown again for another
    // video.
    idleFor(300);
    VideoInfo b = video(2000, "乙", 100);
    b.upload = 3;
    w.show(bar, b, null, null);
    assertEquals("放弃上传", w.deleteButton.getText().toString());
    w.deleteButton.performClick();
    confirm();
    assertEquals(0, b.upload);
    // A null name counts as an empty title of length 0.
    w.show(bar, video(3000, null, 10), null, null); // a video stored without a name
    assertEquals("0/32", w.countView.getText().toString());
  }

  /** Quality, mic and Wi-Fi-only are stored; the save location lists the storage cards; login and logout switch the groups. */
  @Test public void settings() throws Exception {
    FloatBar bar = floatBar();
    SettingWindow w = SettingWindow.getInstance();
    w.show(bar);
    assertEquals(View.VISIBLE, w.loginGroup.getVisibility());
    w.qa2Button.performClick();
    assertEquals(ERecorderQuality.QUALITY_SD, RecorderStorage.getQuality(activity));
    // Mic and Wi-Fi-only start enabled, so one click on each turns both off; the uploader's
    // onlyWifi flag follows the Wi-Fi setting.
    w.micCheck.performClick();
    w.wifiCheck.performClick();
    assertFalse(RecorderStorage.isMicEnabled(activity) || RecorderStorage.isWifiUploadEnabled(activity));
    assertFalse(get(com.belnelia.sdk.opentools.uploader.YKUploader.getInstance(), "onlyWifi"));
    assertNotNull(w.storageCards); // the cards of this host (Robolectric has none that pass StorageUtils' test)
    w.loginButton.performClick();
    LoginWindow lw = LoginWindow.getInstance();
    lw.nameEdit.setText("demo");
    lw.passwordEdit.setText("demo123");
    lw.loginButton.performClick();
    // Login completes later, so the test waits for the logged-in group before reading the name.
    await(() -> w.loginInfoGroup.getVisibility() == View.VISIBLE);
    assertEquals("demo", w.loginNameView.getText().toString());
    assertEquals(View.GONE, w.loginGroup.getVisibility());
    w.logoutButton.performClick();
    assertNull(User.getAccessToken());
    assertEquals(View.VISIBLE, w.loginGroup.getVisibility());
  }

  /** The login button needs both fields; a wrong password toasts the server's code and text; the right one logs in. */
  @Test public void login() throws Exception {
    FloatBar bar = floatBar();
    LoginWindow w = LoginWindow.getInstance();
    w.show(bar, null);
    // The button stays disabled with the name alone and needs the password too.
    assertFalse(w.loginButton.isEnabled());
    w.nameEdit.setText("demo");
    assertFalse(w.loginButton.isEnabled());
    // The failure toast carries the server's error code in brackets, 1009 here, and its message;
    // no token is kept.
    login(bar, "demo", "wrong");
    assertEquals("登录失败 [1009]: 用户名或密码错误", ShadowToast.getTextOfLatestToast());
    assertNull(User.getAccessToken());
    login(bar, "demo", "demo123");
    assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    assertEquals("demo", User.getName());
    assertFalse(w.popup.isShowing());
  }
}
