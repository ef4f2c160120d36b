package com.belnelia.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.belnelia.stubs.server.StandInServer;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The example's Unity screen: its script starts the recorder once the player view has its size. */
@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {

  @Test public void recordingCarriesThePlayerViewSize() throws Exception {
    StandInServer server = StandInServer.start(0, new File("../stubs/data"));
    System.setProperty("belnelia.api.base", server.getBase());
    try {
      UnityActivity screen = Robolectric.buildActivity(UnityActivity.class).setup().get();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      screen.recorder.start(); // "1" to the script, which starts the recording
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
      screen.recorder.stop();
      DataInputStream in = new DataInputStream(new FileInputStream(screen.recorder.getCurrentVideo().path));
      in.skipBytes(6 + 8); // "TDREC" 1, the record resolution
      int width = in.readInt(), height = in.readInt(); // the GL context
      in.close();
      assertTrue(width > 0);
      assertEquals(screen.mUnityPlayer.getWidth(), width);
      assertEquals(screen.mUnityPlayer.getHeight(), height);
    } finally {
      server.stop();
    }
  }
}
