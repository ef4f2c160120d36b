/*
 * Runs upload tests from end to end against StandInServer. They drive uploads from the video list
 * and UploadCenter, pause and resume, including during the last slice, and check UploadCenter's
 * one-at-a-time rules and YKUploader's refusals. They also check how resume data survives
 * VideoInfo's JSON, along with the labels, the time format and RecorderStorage's defaults. The two
 * tests that finish an upload delete the copy the server wrote.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import com.belnelia.sdk.opentools.OpenToolsTest;
import com.belnelia.sdk.opentools.YKRecordUploader;
import com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage;
import com.belnelia.sdk.opentools.gamescreenrecorder.ui.VideoItemHolder;
import com.belnelia.sdk.opentools.gamescreenrecorder.ui.VideoListWindow;
import com.belnelia.sdk.opentools.gamescreenrecorder.utils.VideoItemUtils;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.FloatBar;
import com.belnelia.sdk.opentools.uploader.IUploadListener;
import com.belnelia.sdk.opentools.uploader.UploadEntity;
import com.belnelia.sdk.token.User;
import com.belnelia.sdk.utils.TimeUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class UploadTest extends OpenToolsTest {

  /**
   * Replaces the active network with a connected one of the given type, which the Wi-Fi-only check
   * then sees.
   */
  void network(int type) {
    shadowOf(activity.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
  }

  /** An upload from a list row: upload with progress, pause after the slice in flight, resume from the server's offset, success. */
  @Test public void uploadPauseResume() throws Exception {
    network(ConnectivityManager.TYPE_WIFI);
    FloatBar bar = floatBar();
    login(bar, "demo", "demo123");
    // Five full 64 KiB slices plus 100 bytes: six slices, which leaves time to pause midway.
    VideoInfo v = video(3000, "上传", 5 * 64 * 1024 + 100);
    RecorderStorage.addVideo(activity, v);
    VideoListWindow.getInstance().show(bar);
    idle();
    VideoInfo item = (VideoInfo) RecorderStorage.loadVideos(activity).get(0);
    List<?> shown = get(VideoListWindow.getInstance(), "videos");
    // The list fills asynchronously, so the test waits for the one stored video to appear.
    await(() -> shown.size() == 1);
    Object adapter = get(VideoListWindow.getInstance(), "adapter");
    // Builds row 0 straight from the adapter; its tag is the holder whose button a user would
    // press.
    VideoItemHolder row = (VideoItemHolder) ((android.widget.BaseAdapter) adapter).getView(0, null, null).getTag();
    row.uploadButton.performClick();
    // The state is 4 right after the click, before any answer; it becomes 1 once progress arrives,
    // and the second click makes it 3.
    assertEquals(4, item.upload);
    await(() -> item.uploadEntity.getProgress() > 0);
    assertEquals(1, item.upload);
    row.uploadButton.performClick(); // pause
    assertEquals(3, item.upload);
    // The sleep lets the slice in flight finish on the server; its answer, run by idle, still
    // updates uploaded although the task is paused.
    Thread.sleep(200);
    idle();
    UploadEntity e = item.uploadEntity;
    assertTrue(e.canResumeUpload());
    long kept = e.uploaded;
    idle();
    // Nothing is sent after that answer, so a further idle leaves uploaded unchanged.
    assertEquals(kept, e.uploaded);
    assertEquals("继续上传", VideoItemUtils.getUploadStatusText(item, true));
    row.uploadButton.performClick(); // resume
    await(() -> item.upload == 2);
    assertEquals(100, e.getProgress());
    // The server stores the file as the video id, a dash and the local file name; equal bytes show
    // the slices arrived in order with no gap or repeat.
    File onServer = new File(server.getDataDir(), "uploads/" + e.video_id + "-" + new File(v.path).getName());
    assertArrayEquals(Files.readAllBytes(new File(v.path).toPath()), Files.readAllBytes(onServer.toPath()));
    onServer.delete();
  }

  /** A pause while the last slice is in flight: resuming commits the upload the server holds, under the same token. */
  @Test public void pauseDuringLastSlice() throws Exception {
    network(ConnectivityManager.TYPE_WIFI);
    FloatBar bar = floatBar();
    login(bar, "demo", "demo123");
    UploadCenter c = UploadCenter.getInstance();
    VideoInfo v = video(6, "末片", 100);
    UploadEntity e = v.uploadEntity;
    assertTrue(c.upload(v, bar));
    // Sleeps only while the looper is empty, waiting for the HTTP thread to post the create's
    // answer.
    while (e.upload_token == null) { // the create's answer, one task at a time: after it the only slice is in flight
      if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5); else shadowOf(Looper.getMainLooper()).runOneTask();
    }
    // upload on a video that is uploading pauses it and returns false.
    assertFalse(c.upload(v, bar)); // pause
    String token = e.upload_token;
    await(() -> e.uploaded == 100);
    assertEquals("继续上传", VideoItemUtils.getUploadStatusText(v, false));
    // uploaded now equals file_size, so resuming goes straight to commit.
    assertTrue(c.upload(v, bar));
    await(() -> v.upload == 2);
    assertEquals(token, e.upload_token);
    assertTrue(new File(server.getDataDir(), "uploads/" + e.video_id + "-" + new File(v.path).getName()).delete());
  }

  /** Rules of UploadCenter: one upload at a time, a second request pauses, discarding cancels and forgets; login first. */
  @Test public void oneAtATimeAndDiscard() throws Exception {
    network(ConnectivityManager.TYPE_WIFI);
    FloatBar bar = floatBar();
    UploadCenter c = UploadCenter.getInstance();
    VideoInfo a = video(1, "a", 400_000), b = video(2, "b", 10);
    // Without a login the upload is refused and the login popup is shown instead.
    assertFalse(c.upload(a, bar));
    assertTrue(((android.widget.PopupWindow) get(com.belnelia.sdk.opentools.gamescreenrecorder.ui.LoginWindow.getInstance(), "popup")).isShowing());
    login(bar, "demo", "demo123");
    assertTrue(c.upload(a, bar));
    // A second video is refused while a is uploading, with a toast.
    assertFalse(c.upload(b, bar));
    assertEquals("已有视频正在上传中", ShadowToast.getTextOfLatestToast());
    assertFalse(c.resumeUpload(b));
    assertTrue(c.resumeUpload(a));
    await(() -> a.uploadEntity.uploaded > 0);
    // Discards while slices are in flight: the state goes back to 0 and the entity forgets its
    // token, so nothing can resume.
    c.toggleUpload(a);
    assertEquals(0, a.upload);
    assertFalse(c.isUploading(a) || a.uploadEntity.canResumeUpload());
    // Late answers of the cancelled task must not bring back progress or state.
    Thread.sleep(200);
    idle();
    assertEquals(List.of(0, 0), List.of(a.upload, a.uploadEntity.getProgress()));
    // isUploadable is false for a, now in state 0, and for state 2; it is true for states 1, 3 and
    // 4.
    assertEquals(List.of(false, true, false, true, true),
        List.of(UploadCenter.isUploadable(a), UploadCenter.isUploadable(withState(1)), UploadCenter.isUploadable(withState(2)),
            UploadCenter.isUploadable(withState(3)), UploadCenter.isUploadable(withState(4))));
  }

  static VideoInfo withState(int upload) {
    VideoInfo v = new VideoInfo();
    v.upload = upload;
    return v;
  }

  /** The uploader refuses without a token and on Wi-Fi-only without Wi-Fi; a token the server never issued is HTTP 401. */
  @Test public void refusals() throws Exception {
    network(ConnectivityManager.TYPE_MOBILE);
    List<String> got = new ArrayList<>();
    IUploadListener l = new IUploadListener() {
      public void onStart() { got.add("start"); }
      public void onProgressUpdate(int p) { got.add("progress"); }
      public void onSuccess(JSONObject r) { got.add("success"); }
      public void onFailure(int code, String reason) { got.add(code + " " + reason); }
    };
    UploadEntity e = new UploadEntity();
    e.file_name = video(4, "x", 10).path;
    YKRecordUploader.getVideoUploader().setOnlyWifiCanUpload(true);
    // The first call, without a token, posts -1 under its task number. The second call takes a new
    // number before failing the Wi-Fi check, so only its -2 reaches the listener.
    YKRecordUploader.getVideoUploader().upload(e, l);
    e.access_token = "not-issued";
    YKRecordUploader.getVideoUploader().upload(e, l);
    await(() -> got.size() == 1);
    YKRecordUploader.getVideoUploader().setOnlyWifiCanUpload(false);
    // Now both checks pass: START, then a create with an unknown token, which the server answers
    // with HTTP 401.
    YKRecordUploader.getVideoUploader().upload(e, l);
    await(() -> got.size() == 3);
    assertEquals(List.of("-2 仅在WiFi网络下上传", "start", "401 access_token无效"), got);
    e.access_token = null;
    YKRecordUploader.getVideoUploader().upload(e, l);
    await(() -> got.size() == 4);
    assertEquals("-1 请先登录", got.get(3));
    // User holds no token, since this test never logged in.
    assertNull(User.getAccessToken());
  }

  /** UploadEntity keeps what resuming needs through VideoInfo's JSON; null is a fresh entity; reset forgets. */
  @Test public void resumeRoundTrip() throws Exception {
    VideoInfo v = video(5, "r", 10);
    v.upload = 3;
    UploadEntity e = v.uploadEntity;
    e.is_continue = true;
    e.upload_token = "tok";
    e.file_size = 400;
    e.file_md5 = "abc";
    e.uploaded = 100;
    // Serialised to text and parsed into a new VideoInfo, so only what the JSON keeps survives.
    VideoInfo back = new VideoInfo().parseJSON(new JSONObject(v.toJSON().toString()));
    assertEquals(e.toResumeJSON().toString(), back.uploadEntity.toResumeJSON().toString());
    assertTrue(back.canResumeUpload());
    assertEquals(25, back.uploadEntity.getProgress());
    assertEquals("继续上传", VideoItemUtils.getUploadStatusText(back, false));
    assertFalse(new UploadEntity().parseResumeJSON(null).canResumeUpload());
    e.reset();
    // reset clears is_continue and the sizes, so nothing resumes and progress is 0.
    assertEquals(List.of(false, 0), List.of(e.canResumeUpload(), e.getProgress()));
  }

  /** VideoItemUtils labels for each upload state, and the list's time format. */
  @Test public void labels() {
    String[] want = {"立即上传", "暂停上传", "上传完成", "重新上传", "准备中...", "未知状态"};
    // At s equal to 5 the test checks state 9, which has no label of its own.
    for (int s = 0; s < want.length; s++) assertEquals(want[s], VideoItemUtils.getUploadStatusText(withState(s == 5 ? 9 : s), false));
    // With true, state 2 gives the same label as state 3, and null gives "NULL". formatMMSS lets
    // minutes go past 59, so 6000 s gives 100:00.
    assertEquals(List.of("重新上传", "NULL", "02:05", "100:00"), List.of(VideoItemUtils.getUploadStatusText(withState(2), true),
        VideoItemUtils.getUploadStatusText(null, false), TimeUtils.formatMMSS(125), TimeUtils.formatMMSS(6000)));
  }

  /** RecorderStorage: defaults, and the list newest-added first. */
  @Test public void storage() throws Exception {
    assertEquals(ERecorderQuality.QUALITY_SC, RecorderStorage.getQuality(activity));
    // Fresh preferences default to the microphone on and Wi-Fi-only upload on.
    assertTrue(RecorderStorage.isMicEnabled(activity) && RecorderStorage.isWifiUploadEnabled(activity));
    assertEquals(android.os.Environment.getExternalStorageDirectory().getAbsolutePath(), RecorderStorage.getSavePath(activity));
    for (int t = 1; t <= 3; t++) RecorderStorage.addVideo(activity, video(t, "v" + t, 1));
    // Loaded before v9 is added, yet the list holds v9 afterwards, so the returned list reflects
    // later additions.
    List<?> l = RecorderStorage.loadVideos(activity);
    RecorderStorage.addVideo(activity, video(9, "v9", 1));
    List<String> names = new ArrayList<>();
    for (Object o : l) names.add(((VideoInfo) o).name);
    assertEquals(List.of("v9", "v3", "v2", "v1"), names);
  }
}
