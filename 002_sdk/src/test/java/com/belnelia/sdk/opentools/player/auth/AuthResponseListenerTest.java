/*
 * Feeds JSON bodies straight into AuthResponseListener.onSuccess and records what reaches the
 * VideoAuthCallback: an error string or the parsed lists. answer takes out the oldest record, so
 * each call must yield exactly one callback. onFailure is checked by reading the list directly.
 */
package com.belnelia.sdk.opentools.player.auth;

import static org.junit.Assert.*;

import com.belnelia.sdk.opentools.player.entity.VideoLists;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthResponseListenerTest {
  final List<Object> got = new ArrayList<>();
  final AuthResponseListener listener = new AuthResponseListener(new VideoAuthCallback() {
    public void onAuthComplete(Object lists) { got.add(lists); }
    public void onError(String error) { got.add(error); }
  });

  Object answer(String json) throws Exception {
    listener.onSuccess(200, null, new JSONObject(json));
    return got.remove(0);
  }

  @Test public void branches() throws Exception {
    // Code -120 gets its own message and ignores desc; other non-zero codes join the code and
    // desc, as -104 does.
    assertEquals("视频不存在", answer("{e:{code:-120,desc:'x'}}"));
    assertEquals("查询失败 -104 sign error", answer("{e:{code:-104,desc:'sign error'}}"));
    // Code 0 still fails without data, or with an empty ts array.
    assertEquals("json response data is null", answer("{e:{code:0,desc:''}}"));
    assertEquals("json response ts is null", answer("{e:{code:0,desc:''},data:{ts:[]}}"));
    VideoLists lists = (VideoLists) answer("{e:{code:0,desc:''},data:{ts:[{quality:'2',m3u8:'u'}],player_info:{logo_url:'L',position:2}}}");
    assertEquals("u", lists.getAll().get("超清") == null ? null : ((com.belnelia.sdk.opentools.player.entity.Video) lists.getAll().get("超清")).url);
    assertEquals("L", lists.playerInfo.logo_url);
    assertEquals(2, lists.playerInfo.position);
    assertNull(((VideoLists) answer("{e:{code:0,desc:''},data:{ts:[{m3u8:'u'}]}}")).playerInfo.logo_url);
    listener.onFailure(0, null, "boom", null);
    assertEquals(List.of("network error boom"), got);
    // With no callback, an error answer must not throw; nothing else is asserted.
    new AuthResponseListener(null).onSuccess(200, null, new JSONObject("{e:{code:-120}}"));
  }
}
