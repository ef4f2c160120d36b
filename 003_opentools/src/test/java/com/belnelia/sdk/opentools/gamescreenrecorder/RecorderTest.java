/*
 * Tests the two recorders obtained through YKRecordUploader. It covers the Cocos recorder's state
 * sequence and file layout, and the Unity recorder's script messages and its float bar. It also
 * covers the failure and paused state codes, and how quality levels map to values and are stored.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder;

import static org.junit.Assert.*;

import com.belnelia.sdk.opentools.OpenToolsTest;
import com.belnelia.sdk.opentools.YKRecordUploader;
import android.view.View;
import android.widget.EditText;
import com.belnelia.sdk.opentools.gamescreenrecorder.storage.RecorderStorage;
import com.belnelia.sdk.opentools.gamescreenrecorder.ui.VideoEditWindow;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.FloatBar;
import com.belnelia.sdk.opentools.gamescreenrecorderbar.UnityFloatBar;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class RecorderTest extends OpenToolsTest {

  /** The Cocos recorder records frames, pauses, resumes and stops; with UI the video is stored. */
  @Test public void cocosRecordsAndSavesTheVideo() throws Exception {
    CocosRecorder r = YKRecordUploader.getCocosScrRecorder();
    List<String> states = new ArrayList<>();
    // Collects each state change as "state:code", so the whole sequence is checked in one
    // assertion.
    r.setOnRecorderStateListener((rec, s, code) -> states.add(s + ":" + code));
    // With UI on, stop stores the video in RecorderStorage, which the later loadVideos call
    // checks.
    r.setUseUI(true);
    r.initContext(640, 360);
    r.setRecorderQuality(1);
    r.setRecordAudioFromMic(false);
    String path = new File(activity.getFilesDir(), "cocos.mp4").getPath();
    assertTrue(r.start(path));
    assertTrue(r.isRecording());
    r.onDrawFrame();
    r.setTitle("第一关");
    r.pause();
    // Drawn while paused, so it must add no frame; the size check at the end counts only two
    // frames.
    r.onDrawFrame();
    r.resume();
    r.onDrawFrame();
    r.stop();
    // The exact order of state numbers through start, pause, resume and stop, each with code 0.
    assertEquals(List.of("1:0", "2:0", "3:0", "5:0", "7:0", "8:0"), states);
    VideoInfo v = r.getCurrentVideo();
    assertEquals("第一关", v.name);
    assertEquals(new File(path).length(), v.size);
    assertEquals(ERecorderQuality.QUALITY_HD, v.quality);
    VideoInfo stored = (VideoInfo) RecorderStorage.loadVideos(activity).get(0);
    assertEquals(List.of(path, "第一关", v.size), List.of(stored.path, stored.name, stored.size));
    try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
      // Skips the 6 lead bytes to the four ints that follow, read big-endian by DataInputStream;
      // 720 and 480 come before the 640 by 360 given to initContext.
      in.skipBytes(6);
      assertArrayEquals(new int[] {720, 480, 640, 360}, new int[] {in.readInt(), in.readInt(), in.readInt(), in.readInt()});
      assertEquals(0, in.readByte()); // no microphone
    }
    // 6 lead bytes, 16 for the four ints, 1 for the microphone flag, and 13 per recorded frame: 6
    // + 16 + 1 + 26 = 49.
    assertEquals(6 + 16 + 1 + 2 * 13, v.size); // two frames: the one drawn while paused is not recorded
    // Level 1 reads back as HD, and the microphone stays off.
    assertFalse(r.getRecorderQuality() != ERecorderQuality.QUALITY_HD || r.isRecordAudioFromMic());
  }

  /**
   * A Unity script with its own state listener: start/stop come back as "1"/"2", on which the script
   * calls unity_start/unity_stop, and it hears the states;
   * then the Unity float bar attaches over the UnityPlayer, takes the recorder, and start/stop reach the script as
   * messages "1"/"2", which start and stop the recording.
   */
  @Test public void unityScriptAndFloatBar() throws Exception {
    UnityRecorder u = YKRecordUploader.getUnity3dScrRecorder();
    // Names the game object that receives the recorder's messages; onCtrl and onState are the
    // GameActivity methods that log them.
    u.setGameObject("Main");
    u.initSDK("demo_client", "demo_secret");
    u.setCtrlCallBack("onCtrl");
    u.setOnRecorderStateListener("onState");
    u.start();
    assertTrue(u.isRecording());
    // Two frames through two render hooks and one audio sample give the 13-, 13- and 21-byte parts
    // of the size check.
    u.onPostRender(1);
    u.OnRenderImage(7);
    u.offerSample(new byte[16], 4, 8);
    u.stop();
    // onCtrl logs before it calls unity_start or unity_stop, so each ctrl message comes before the
    // states it triggers.
    assertEquals(List.of("ctrl 1", "state 1", "state 2", "ctrl 2", "state 7", "state 8"), activity.messages);
    assertEquals(23 + 13 + 13 + 21, u.getCurrentVideo().size); // header, two frames, one audio chunk
    // Cleared so the float bar part sees only its own messages.
    activity.messages.clear();

    UnityFloatBar bar = YKRecordUploader.getUnity3dFloatBar();
    idle();
    FloatBar fb = get(bar, "floatBar");
    // After idling, the bar must be the root's last child and must use the activity as its
    // context.
    assertSame(fb, activity.root.getChildAt(activity.root.getChildCount() - 1));
    assertSame(activity, fb.getContext());
    u.start();
    assertTrue(u.isRecording());
    bar.hideRecBar();
    idle();
    assertEquals(View.GONE, fb.getVisibility());
    bar.showRecBar();
    bar.setBarPostion(2);
    idle();
    assertEquals(View.VISIBLE, fb.getVisibility());
    // Bar position 2 maps to E_FLOAT_LEFT, read through the bar's private icon field.
    assertEquals("E_FLOAT_LEFT", get(get(fb, "floatIcon"), "position").toString());
    bar.stopRecorder();
    idle();
    // Both start and stop reached the script as control messages, in order.
    assertEquals(List.of("ctrl 1", "ctrl 2"), activity.messages);
    assertEquals(8, u.getStat());
    EditText title = get(VideoEditWindow.getInstance(), "nameEdit"); // the edit window opened for the new video
    assertEquals(u.getCurrentVideo().name, title.getText().toString());
  }

  /** A start that cannot make the file ends in state 9 with the encoder's code; resumed (5) is not "recording". */
  @Test public void stateCodes() {
    CocosRecorder r = YKRecordUploader.getCocosScrRecorder();
    List<String> states = new ArrayList<>();
    r.setOnRecorderStateListener((rec, s, code) -> states.add(s + ":" + code));
    // An empty path is refused with no state change; a path in a missing directory is accepted and
    // fails afterwards.
    assertFalse(r.start(""));
    assertTrue(r.start("/no/such/dir/x.mp4"));
    assertEquals(List.of("1:0", "9:1"), states);
    assertEquals(9, r.getStat());
    r.start(new File(activity.getFilesDir(), "s.mp4").getPath());
    r.pause();
    assertFalse(r.isRecording());
    r.resume();
    assertEquals(5, r.getStat());
    assertFalse(r.isRecording());
  }

  /** Quality levels 2 SD, 1 HD, anything else SC; null is ignored; the choice is stored. */
  @Test public void qualityMapping() {
    CocosRecorder r = YKRecordUploader.getCocosScrRecorder();
    int[] levels = {2, 1, 0, 7};
    ERecorderQuality[] want = {ERecorderQuality.QUALITY_SD, ERecorderQuality.QUALITY_HD, ERecorderQuality.QUALITY_SC, ERecorderQuality.QUALITY_SC};
    for (int i = 0; i < levels.length; i++) {
      // Resets to SD each time, so a stored SC shows the level itself chose SC rather than a value
      // carried over.
      r.setRecorderQuality(ERecorderQuality.QUALITY_SD);
      r.setRecorderQuality(levels[i]);
      assertEquals(want[i], RecorderStorage.getQuality(activity));
    }
    // The null cast picks the enum overload, and the call leaves the last choice (SC, from level
    // 7) in place.
    r.setRecorderQuality((ERecorderQuality) null);
    assertEquals(ERecorderQuality.QUALITY_SC, r.getRecorderQuality());
    // ERecorderQuality.get maps the same way: -1, 0 and 3 give SC, 1 gives HD and 2 gives SD.
    assertEquals(List.of(ERecorderQuality.QUALITY_SC, ERecorderQuality.QUALITY_SC, ERecorderQuality.QUALITY_HD,
        ERecorderQuality.QUALITY_SD, ERecorderQuality.QUALITY_SC),
        List.of(ERecorderQuality.get(-1), ERecorderQuality.get(0), ERecorderQuality.get(1), ERecorderQuality.get(2), ERecorderQuality.get(3)));
  }
}
