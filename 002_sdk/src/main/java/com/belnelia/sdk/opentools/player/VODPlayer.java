/*
 * Builds a video-on-demand player view and relays user actions and playback events between that
 * view and a PlayerController. The constructor inflates the root layout (video area, floating top
 * and bottom bars, thumb area, loading and notice views), wires the listeners and sizes the video
 * area for portrait or landscape. Public calls such as playVideo, pauseVideo, seekTo and
 * changeOrientation forward to the controller. The controller reports back through onEvent with
 * integer codes, which switch buttons, the loading layout and seek bars, and forward a status to
 * the optional VODPlayerStatListener. playState, orientation, seeking and pendingSeekPosition are
 * shared with the handler objects built with `this`. Several paths read playData without a null
 * check, and only the playVideo overloads set it, so one of them should run first.
 */
package com.belnelia.sdk.opentools.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.belnelia.sdk.openapi.ESDKAbility;
import com.belnelia.sdk.opentools.player.controller.PlayerController;
import com.belnelia.sdk.opentools.player.controller.PlayerEventListener;
import com.belnelia.sdk.opentools.player.entity.PlayData;
import com.belnelia.sdk.opentools.player.entity.PlayerInfo;
import com.belnelia.sdk.opentools.player.entity.VideoLists;
import com.belnelia.sdk.opentools.player.skin.widget.BrightnessHint;
import com.belnelia.sdk.opentools.player.skin.widget.HintPanel;
import com.belnelia.sdk.opentools.player.skin.widget.NoticeView;
import com.belnelia.sdk.opentools.player.skin.widget.SeekHint;
import com.belnelia.sdk.opentools.player.skin.widget.SkinWidget;
import com.belnelia.sdk.opentools.player.skin.widget.StreamSelectPopup;
import com.belnelia.sdk.platformtools.AppAuthorize;
import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.utils.ContentUtils;
import com.belnelia.sdk.utils.NetWorkUtils;

/**
 * Serves as its own click listener for every control button, the touch listener of the floating
 * layout, and the PlayerEventListener that the controller calls back through onEvent.
 */
public final class VODPlayer implements OnClickListener, OnTouchListener, PlayerEventListener {
   /**
    * These equal Android's Configuration.ORIENTATION_PORTRAIT (1) and ORIENTATION_LANDSCAPE (2).
    * That lets `orientation` hold either a value read from the configuration or one passed to
    * changeOrientation, and still compare correctly.
    */
   public static final int Orientation_portrait = 1;
   public static final int Orientation_land = 2;

   /**
    * Values for playState. beginPlayback also stores 5, which has no constant here. canSeek treats
    * 5 as seekable, and onClick's play branch sends it to startPlayVideo.
    */
   public static final int videostate_none = 0;
   public static final int videostate_play = 2;
   public static final int videostate_pause = 3;
   public static final int videostate_stop = 6;
   
   /** Activity's Context*/
   Context appContext;
   
   /** current View's GestureDetector, see {@link #gestureHandler}*/
   private GestureDetector gestureDetector;

   /**
    * When false, the play and pause buttons, the top and bottom bars and the notice view are never
    * made visible by the show* methods. The constructor also hides the loading layout and the
    * bottom container.
    */
   private boolean fullFeatured;

   /** listener for player state update */
   private VODPlayerStatListener statListener;
   
   /** root view, which contains all video/control/seek views*/
   private ViewGroup playRoot;
   /** video frame view layout, which contains video surface & logo image*/ 
   private ViewGroup playerLayout;
   /** floating layout, which contains top/bottom bar with control buttons */
   private ViewGroup floatingLayout;

   /** bottom bar's container, contains pipBottomBar & fullBottomBar*/
   private ViewGroup floatingBottom;
   /** center thumb's container, contains the thumb layout*/
   private ViewGroup floatingThumb;
   /** top bar's container, contains fullTopBar & halfTopBar*/
   private ViewGroup floatingTop;

   /** loading layout, shown before player is ok to play*/
   private LinearLayout loadingLayout;

   /**
    * Only one bar of each pair is visible at a time: the full bars in landscape and the half or
    * pip bars in portrait.
    */
   private View fullTopBar;
   private View halfTopBar;
   private View fullBottomBar;
   private View pipBottomBar;

   // ////////////////////----control ui------//////////////////////
   // pip bottom
   private ImageView pipPlay;
   private ImageView pipPause;
   private ImageView pipFullSelector;
   private SeekBar pipSeekBar;

   // full bottom
   private ImageView fullPlay;
   private ImageView fullPause;
   private ImageView fullHalfSelector;
   private ImageView fullSoundIcon;
   private SeekBar fullSeekBar;
   private TextView fullPlayTime, fullAllTime;
   /**
    * Its text mirrors playData.currQuailty. It also serves as the anchor for the quality popup.
    */
   private Button qualityButton;

   // full top
   private ImageView fullBack;
   private TextView fullTitle;

   // half top
   private ImageView halfBack;
   private TextView halfTitle;

   // center thumb
   ViewGroup thumbLayout;
   // center image view
   ImageView thumbView, thumbPlayView, thumbPlayView2;
   // seek buttons (SeekButtonListener): no layout has them
   View rewindButton, forwardButton;
   /**
    * Created in code, not inflated. playVideo adds it on top of the video surface, and
    * applyPlayerInfo and updateLogoLayout place and size it.
    */
   NetworkImageView logoView;
   /**
    * Tips panel inside the thumb layout. applyAutoPlayPolicy shows it when playback does not start
    * automatically, and a click on it goes through onClick to confirmPlayFromTips.
    */
   View thumbConfig;
   TextView configTipsText;

   /** bitmap loading object */
   ImageLoader imageLoader;

   // skin widgets
   StreamSelectPopup qualityPanel;
   /**
    * All four panels are dismissed together when a touch ends in onTouch.
    */
   HintPanel volumePanel;
   BrightnessHint brightnessPanel;
   SeekHint seekPanel;

   // ///////////////---control ui--end/////////////////////////////

   /** surface view for video rendering*/
   private SurfaceView videoSurface;
   /** player controller */
   PlayerController player;

   // //////////////////////----gesture seek status const -->-------//////////////////////////////////////
   static final int Gesture_None = 0;
   static final int Gesture_Seek = 1;
   /**
    * Cleared on every ACTION_UP in onTouch. Only while it equals Gesture_Seek does the lift commit
    * pendingSeekPosition.
    */
   int gestureState = Gesture_None;
   // //////////////////////----gesture seek status const --<-------//////////////////////////////////////
   
   private PlayData playData;
   
   /**
    * Holds 1 for portrait or 2 for landscape. showTopBar, showBottomBar and updateLogoLayout
    * branch on it.
    */
   private int orientation;
   final boolean isFullFeatured(){
      return fullFeatured;
   }

   /**
    * -1 means no seek is pending. Any value of 0 or more is passed to seekTo when the finger lifts
    * during a seek gesture, then reset to -1.
    */
   int pendingSeekPosition = -1;
   int defaultVolume = 20;

   /** device width & height*/
   private int screenWidth, screenHeight;
   /**
    * Built once by initLayoutParams. They are swapped onto playerLayout by applyOrientation,
    * changeOrientation and changeOrientationOnFull.
    */
   private RelativeLayout.LayoutParams portraitLayoutParams, landscapeLayoutParams;

   /** playing state, see const videostate_xxx*/
   private int playState;
   /**
    * True from seekTo until onSeekFinished. While it is set, onPlayStart does not reset the seek
    * bars or restart the progress messages.
    */
   private boolean seeking;

   /**
    * Reads the display size in pixels for the current rotation. initLayoutParams then sorts the
    * two values, so the rotation does not matter there.
    */
   private void updateScreenSize(Context context) {
      Resources resources = context.getResources();
      DisplayMetrics dm = resources.getDisplayMetrics();
      screenHeight = dm.heightPixels;
      screenWidth = dm.widthPixels;
   }
   
   /**
    * Works out the video area from the device's short and long sides, whatever the current
    * rotation. Portrait is full short-side width with a w:h height. Landscape is the whole screen.
    * For example, on a 1080x1920 screen with (16, 9): portrait is 1080 x 1080*9/16 = 1080 x 607
    * (integer division of 9720/16), and landscape is 1920 x 1080. w must not be 0.
    */
   private void initLayoutParams(int w, int h) {
      updateScreenSize(appContext);
      int width = screenHeight;
      int height = screenWidth;
      if (width > height) { // sort out the width & height
         int temp = height;
         height = width;
         width = temp;
      }
      // At this point `height` holds the long side and `width` the short side, so the log reports
      // the landscape reading.
      Log.d(TAG, "screen width:" + height + ",height:" + width);

      // init portrait layout params, using supposed aspect ratio : w:h
      portraitLayoutParams = new LayoutParams(width, width*h/w);
      portraitLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      Log.d(TAG, "initLayout portrait width:" + portraitLayoutParams.width + ",height:" + portraitLayoutParams.height);

      // init landscape layout params
      landscapeLayoutParams = new LayoutParams(height, width);
      landscapeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      Log.d(TAG, "initLayout land width:" + landscapeLayoutParams.width + ",height:" + landscapeLayoutParams.height);
   }

   private final static String TAG = "VODPlayer";

   // /////////////////////////////--BEGIN--private method holder-->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>--------

   /**
    * This view's context.
    * 
    * @param context
    */
   public VODPlayer(Context context, boolean isFullFeatured) {
      // The order matters. initViews creates the views that bindListeners dereferences, and
      // initLayoutParams must come before applyOrientation, which installs the params it builds.
      // The field initializers near the end of the class, such as gestureHandler and the
      // receivers, run before this body, so they already exist here. changeOrientation casts the
      // context to Activity without a guard, so an Activity context is expected.
      this.appContext = context;
      this.fullFeatured = isFullFeatured;
      initViews();// layout create, view reference setup.
      bindListeners();// event listener bindings.
      initLayoutParams(16, 9);// layout config
      applyOrientation(); // apply the current orientation
      registerReceivers();
      // part of initialization views
      if (!isFullFeatured()) {
         // showFloatingLayout right after sets this back to VISIBLE. The net effect is a visible
         // floating layout for touches, with the loading layout and the bottom bar container
         // hidden.
         floatingLayout.setVisibility(View.GONE);
         showFloatingLayout();
         loadingLayout.setVisibility(View.GONE);
         floatingBottom.setVisibility(View.GONE);
      }
      // initial hide the floating views
      setVolume(getVolume());
      hideFloatingView();
   }

   private void initViews() {
      // The controller has to exist before initSurface, which hands it the SurfaceView. release()
      // is called immediately, before any surface or play data is attached.
      player = new PlayerController(appContext);
      player.setEventListener(this);
      player.release();
      
      this.initSurface();
      // Inflated without a parent. getPlayerView returns it for the host to attach to its own
      // hierarchy.
      this.playRoot = (RelativeLayout) View.inflate(appContext, R.layout.layout_player_view, null);
      this.playerLayout = (RelativeLayout) playRoot.findViewById(R.id.layout_player_view);
      this.floatingLayout = (RelativeLayout) playRoot.findViewById(R.id.layout_floating);
      this.noticeView = (NoticeView) playRoot.findViewById(R.id.layout_notice);
      this.loadingLayout = (LinearLayout) playRoot.findViewById(R.id.loadingLayout);

      this.floatingTop = (RelativeLayout) playRoot.findViewById(R.id.floating_top);
      this.fullTopBar = createFullTopBar();
      this.halfTopBar = createHalfTopBar();
      
      if (null != fullTopBar) {
         floatingTop.addView(fullTopBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      }
      if (null != halfTopBar) {
         floatingTop.addView(halfTopBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      }

      this.floatingBottom = (RelativeLayout) playRoot.findViewById(R.id.floating_bottom);
      this.floatingThumb = (RelativeLayout) playRoot.findViewById(R.id.floating_thumb);

      this.fullBottomBar = createFullBottomBar();
      this.pipBottomBar = createPipBottomBar();
      
      if (null != fullBottomBar) {
         floatingBottom.addView(fullBottomBar);
      }
      if (null != pipBottomBar) {
         floatingBottom.addView(pipBottomBar);
      }
      
      // widget initialization
      this.qualityPanel = StreamSelectPopup.getInstance(appContext);
      this.volumePanel = HintPanel.getInstance(appContext);
      this.brightnessPanel = BrightnessHint.getInstance(appContext);
      this.seekPanel = SeekHint.getInstance(appContext);

      // image loader for thumbs.
      this.imageLoader = new ImageLoader(Volley.newRequestQueue(appContext), new BitmapLruCache(this));
      this.logoView = new NetworkImageView(appContext);
      this.logoView.setClickable(false);
      
      // initial thumb
      setThumbContainer(null);
      // The play and pause buttons start disabled. They stay disabled until hideLoadingLayout
      // enables them after authorization, buffering, a start, an error or a notice.
      pipPause.setEnabled(false);
      fullPause.setEnabled(false);
      pipPlay.setEnabled(false);
      fullPlay.setEnabled(false);
   }

   /**
    * Seek bar listeners are not set here. updateSeekBars attaches them, so user drags are only
    * handled after its first call. thumbConfig gets its listener in setThumbContainer.
    */
   private void bindListeners() {
      this.pipFullSelector.setOnClickListener(this);
      this.fullHalfSelector.setOnClickListener(this);
      this.qualityButton.setOnClickListener(this);
      if(this.fullSoundIcon != null) this.fullSoundIcon.setOnClickListener(this);
      this.pipPlay.setOnClickListener(this);
      this.pipPause.setOnClickListener(this);
      this.fullPlay.setOnClickListener(this);
      this.fullPause.setOnClickListener(this);
      this.fullBack.setOnClickListener(this);
      this.floatingLayout.setOnTouchListener(this); // touch event
      this.noticeView.setNoticeOnClickListener(noticeClickHandler);
      this.gestureDetector = new GestureDetector(appContext, gestureHandler);
      this.qualityPanel.setItemClickListener(qualityClickHandler);
   }

   /**
    * In portrait, every bar is hidden until showFloatingView runs. In landscape, the full bars are
    * shown only in full-featured mode.
    */
   private void applyOrientation() {
      orientation = this.appContext.getResources().getConfiguration().orientation;
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
         fullTopBar.setVisibility(View.GONE);
         halfTopBar.setVisibility(View.GONE);
         fullBottomBar.setVisibility(View.GONE);
         pipBottomBar.setVisibility(View.GONE);
         playerLayout.setLayoutParams(portraitLayoutParams);
         setFullScreenFlag(false);
      } else {
         if (isFullFeatured()) {
            fullTopBar.setVisibility(View.VISIBLE);
            fullBottomBar.setVisibility(View.VISIBLE);
         }
         pipBottomBar.setVisibility(View.GONE);
         halfTopBar.setVisibility(View.GONE);
         playerLayout.setLayoutParams(landscapeLayoutParams);
         setFullScreenFlag(true);
      }
   }

   /**
    * setFlags(value, mask) with a value of 0 clears FLAG_FULLSCREEN, and with the flag sets it. If
    * the context is not an Activity, the cast throws. The exception is caught and logged, and the
    * window is left as it is.
    */
   private void setFullScreenFlag(boolean isFull) {
      try {
         Activity activity = (Activity) playRoot.getContext();
         activity.getWindow().setFlags(isFull? WindowManager.LayoutParams.FLAG_FULLSCREEN:0,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } catch (Exception ex) {
         ex.printStackTrace();
         Log.e(TAG, "setWindownFullScreenFlag error");
      }
   }

   private void unregisterReceivers() {
      if (null != networkReceiver) {
         // Both receivers are registered and unregistered together, but only networkReceiver is
         // checked. Nulling them makes a second call do nothing, and registerReceivers() makes
         // new ones; if unregistering throws, the fields keep their values.
         try {
            appContext.unregisterReceiver(networkReceiver);
            appContext.unregisterReceiver(userPresentReceiver);
            networkReceiver = null;
            userPresentReceiver = null;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * On the first call, from the constructor, the receivers are the instances created by the field
    * initializers. The connectivity filter is rebuilt on each call, while userPresentFilter is a
    * shared field.
    */
   private void registerReceivers() {
      // unregisterReceivers() nulls both receivers, so a resume after a pause registers new ones.
      if (null == networkReceiver) {
         networkReceiver = new NetworkChangeReceiver(this);
         userPresentReceiver = new PlayerReceiver(this);
      }
      IntentFilter networkFilter = new IntentFilter();
      networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      appContext.registerReceiver(networkReceiver, networkFilter);

      // 注册亮屏广播接收者
      appContext.registerReceiver(userPresentReceiver, userPresentFilter);
   }

   /**
    * Hiding the loading layout and enabling all four play and pause buttons go together, so the
    * user cannot press them while a load is in progress.
    */
   private void hideLoadingLayout() {
      Log.d(TAG, "hideLoadingLayout");
      this.loadingLayout.setVisibility(View.GONE);
      pipPause.setEnabled(true);
      fullPause.setEnabled(true);
      pipPlay.setEnabled(true);
      fullPlay.setEnabled(true);
   }

   protected void showLoadingLayout() {
      Log.d(TAG, "showLoadingLayout");
      this.loadingLayout.setVisibility(View.VISIBLE);
      pipPause.setEnabled(false);
      fullPause.setEnabled(false);
      pipPlay.setEnabled(false);
      fullPlay.setEnabled(false);
   }

   /**
    * Both play buttons are always hidden. Pause buttons appear only in full-featured mode, so in
    * the reduced mode neither button is shown.
    */
   private void showPauseButton() {
      Log.d(TAG, "showPauseButton");
      fullPlay.setVisibility(View.GONE);
      pipPlay.setVisibility(View.GONE);
      if (isFullFeatured()) {
         fullPause.setVisibility(View.VISIBLE);
         pipPause.setVisibility(View.VISIBLE);
      }
   }

   private void showPlayButton() {
      Log.d(TAG, "showPlayButton");
      pipPause.setVisibility(View.GONE);
      fullPause.setVisibility(View.GONE);
      if (isFullFeatured()) {
         pipPlay.setVisibility(View.VISIBLE);
         fullPlay.setVisibility(View.VISIBLE);
      }
   }

   // //////////////////////----control methods---//////////////////////////////////////

   public void onClick(View v) {
      // Buttons are matched by identity against the stored view references. A view that is not
      // listed falls through to the log line at the end.
      Log.i(TAG, "onClickview " + v);
      if (v == thumbConfig) { // 确认配置
         confirmPlayFromTips();
      } else if (v == qualityButton) { // 画质切换
         toggleQualityPanel();
      } else if (v == fullSoundIcon) {
         toggleSound();
      } else if (v == fullHalfSelector) { // layout切换<->竖屏全屏
         changeOrientation(Orientation_portrait);
      } else if (v == pipFullSelector) { // layout切换<->横屏全屏
         changeOrientation(Orientation_land);
      } else if (v == this.fullBack) { // 全屏->竖屏
         changeOrientation(Orientation_portrait);
      }else if(v == this.fullPause || v == this.pipPause){ //暂停播放
         pauseVideo();
      } else if (v == this.fullPlay || v == this.pipPlay) { // 播放
         // none or stop needs a fresh start through beginPlayback, and pause resumes. Play, and
         // the starting value 5, go through startPlayVideo, which also resets the time texts and
         // seek bars to 0.
         if (playState == videostate_none || playState == videostate_stop) {
            beginPlayback(); // set the playing states
         } else if (playState == videostate_pause) {
            resumeVideo();
         } else {
            startPlayVideo();
         }
      } else if (v == floatingLayout) {// gesture target bg
         // The bottom bar's visibility stands in for the visibility of the whole control overlay,
         // so a tap toggles both bars together.
         if (isBottomBarVisible()) {
            hideFloatingView();
         } else {
            showFloatingView();
         }
      } else {
         Log.e(TAG, "nothing todo");
      }
   }

   /** volume before the last change */
   int lastVolume = 0;

   /**
    * Hands null to the controller's changeQuality, shows the loading layout (which disables the
    * play and pause buttons until an event hides it), marks the starting state and starts the
    * progress messages. The controller null check guards only the first call. playData must
    * already be set.
    */
   private void beginPlayback() {
      Log.i(TAG, "playVideo");
      if (null != player) {
         player.changeQuality(null);
      }
      showLoadingLayout();
      qualityButton.setText(playData.currQuailty);
      // The starting value has no named constant. canSeek lets a seek through in this state.
      playState = 5; // starting playback
      startProgressUpdate();
   }

   /**
    * Removing the pending 0x01 message before posting a new one means repeated taps push the delay
    * back instead of stacking messages. The delay comes from the vodplayer_floating_hide integer
    * resource.
    */
   final void showFloatingView() {
      Log.i(TAG, "showFloatingView");
      // 发送延时的handler消息，用于消除控制面板
      playerHandler.removeMessages(0x01); // 停掉已有的消息
      playerHandler.sendEmptyMessageDelayed(0x01, appContext.getResources().getInteger(R.integer.vodplayer_floating_hide));
      this.refreshTitleAndVolume();
      showBottomBar();
      showTopBar();
   }

   /**
    * The top bar container is always made visible. The bars inside it are revealed only in
    * full-featured mode, and the bar for the other orientation is hidden.
    */
   private void showTopBar() {
      floatingTop.setVisibility(View.VISIBLE);
      if (orientation == Orientation_land) {
         if (isFullFeatured()) {
            fullTopBar.setVisibility(View.VISIBLE);
         }
         halfTopBar.setVisibility(View.GONE);
      } else {
         fullTopBar.setVisibility(View.GONE);
         if (isFullFeatured()) {
            halfTopBar.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * This mirrors showTopBar: landscape uses the full bar, and portrait uses the pip bar.
    */
   private void showBottomBar() {
      floatingBottom.setVisibility(View.VISIBLE);
      if (orientation == Orientation_land) {
         if (isFullFeatured()) {
            fullBottomBar.setVisibility(View.VISIBLE);
         }
         pipBottomBar.setVisibility(View.GONE);
      } else {
         fullBottomBar.setVisibility(View.GONE);
         if (isFullFeatured()) {
            pipBottomBar.setVisibility(View.VISIBLE);
         }
      }
   }   

   /**
    * Shows an empty title before any video is set. The sound icon's image level is set to the
    * controller's volume percent.
    */
   private void refreshTitleAndVolume() {
      setTitle(playData == null ? "" : playData.mVideoName);
      fullSoundIcon.setImageLevel(player.getVolumePercent());   
   }

   /**
    * Only fullTitle is checked. halfTitle is set whenever fullTitle exists, since both top bars
    * are created in initViews.
    */
   private void setTitle(String title) {
      if (null != this.fullTitle) {
         fullTitle.setText(title);
         halfTitle.setText(title);
      }
   }

   /**
    * Cancels the pending 0x01 message, so a manual hide is not followed by a second, delayed one.
    */
   protected void hideFloatingView() {
      Log.i(TAG, "hideFloatingView");
      playerHandler.removeMessages(0x01);
      hideBottomBar();
      hideTopBar();
   }   

   private void hideBottomBar() {
      floatingBottom.setVisibility( ViewGroup.GONE);
      // The quality popup is anchored to a button in the bottom bar, so it is closed along with
      // the bar.
      if(null != this.qualityPanel) this.qualityPanel.dismiss();
   }

   private void hideTopBar() {
      floatingTop.setVisibility( ViewGroup.GONE);
   }

   private void showFloatingLayout() {
      this.floatingLayout.setVisibility( ViewGroup.VISIBLE);
      // In the reduced mode the notice view is left untouched, because showNotice never shows it
      // there.
      if (isFullFeatured()) {
         noticeView.hide();
      }
   }

   final boolean isBottomBarVisible() {
      return this.floatingBottom.getVisibility() == View.VISIBLE;
   }

   final void hideSeekPanel() {
      this.seekPanel.dismiss();
   }

   /**
    * The panel is shown once, and every later call only updates it with the bar's current
    * progress.
    */
   void showSeekPanel(SeekBar seekBar) {
      if (!this.seekPanel.isShowing()) {
         this.seekPanel.showAt(this);
      }
      seekPanel.updateProgress(seekBar.getProgress());
   }

   // 质量选择面板
   private void toggleQualityPanel() {
      // Opens only when the stream list, the current quality and the controller all exist.
      // Otherwise a tap does nothing. playData itself is read without a check.
      if (qualityPanel.isShowing()) {
         qualityPanel.dismiss();
      } else {
         if (playData.qualitySet != null && playData.currQuailty != null && player != null) {
            qualityPanel.showStreams(qualityButton, playData.currQuailty, playData.qualitySet, true);
         }
      }
   }

   private void toggleSound() {
      // Volumes of 5 or less count as muted. For example, at 60 a tap calls setVolume(0), which
      // stores lastVolume = 60, and the next tap restores 60. If the remembered volume is 5 or
      // less, such as after muting from 3, the volume is restored to 20 instead.
      int volume = getVolume();
      Log.i(TAG, "switchSound " + volume);
      if (volume > 5) {
         setVolume(0);
      } else {
         if(lastVolume <= 5) lastVolume = 20;
         setVolume(lastVolume);
      }
   }

   // //////////////////////----end control methods---//////////////////////////////////////

   // //////////////////////----event handlers---//////////////////////////////////////
   public boolean onTouch(View v, MotionEvent event) {
      Log.i(TAG, "onTouch " + v);
      // On finger lift, every hint panel is closed, and a seek gesture commits its pending
      // position once. Because it is reset to -1, a later lift cannot repeat it.
      if (event.getAction() == MotionEvent.ACTION_UP) {
         brightnessPanel.dismiss();
         volumePanel.dismiss();
         seekPanel.dismiss();
         if (gestureState == Gesture_Seek) {
            if (pendingSeekPosition >= 0) {
               seekTo(pendingSeekPosition);
            }
            pendingSeekPosition = -1;
         }
         // set gesture states back to none.
         gestureState = Gesture_None;
      }
      // Every event, including ACTION_UP, is still passed to the gesture detector, and its result
      // becomes this listener's return value.
      return gestureDetector.onTouchEvent(event);
   }

   /**
    * Codes the controller passes to onEvent. The four error codes share one handler.
    */
   private final static int event_err_codecInit = 0;
   private final static int event_err_urlEmpty = 1;
   private final static int event_err_urlPlay = 6;
   private final static int event_err_playInfoFetch = 8;
   
   private final static int event_buffer_start = 2;
   private final static int event_buffer_end = 3;
   private final static int event_auth_completed = 4;

   private final static int event_seek_finsished = 5;
   private final static int event_complete = 7;
   private final static int event_play_start = 10;
   
   @Override
   public void onEvent(int eventCode, Object... args){
      Log.i(TAG, "onEvent " + eventCode);
      switch (eventCode) {
         case event_err_codecInit:
         case event_err_playInfoFetch:
         case event_err_urlPlay:
         case event_err_urlEmpty: // error handler
            handlePlayError(eventCode, args);
            break;
         case event_auth_completed: // authorization completed
            handleAuthResult(eventCode, args);
            break;
         case event_seek_finsished: // seek finished, restart progress bar updates
            onSeekFinished();
            break;
         case event_play_start: // play started
            onPlayStart();
            break;
         case event_buffer_start: // buffer start
            reportPlayerStat(VODPlayerStatListener.stat_parareing, 0);
            showLoadingLayout();
            break;
         case event_buffer_end: //buffer end
            hideLoadingLayout();
            reportPlayerStat(VODPlayerStatListener.stat_parared, 0);
            onPlayStart();
            break;
         case event_complete:
            onPlayComplete();
            break;
         default:
            break;
      }      
   }
   
   /**
    * The listener is optional. With none set, status reports are dropped.
    */
   private void reportPlayerStat(int statCode, int error) {
      if (statListener != null) {
         statListener.onPlayerStat(statCode, error);
      }
   }

   // video play progress timer
   private void startProgressUpdate() {
      // Removing pending 0x00 messages before sending one keeps a repeated start from queuing a
      // second progress message.
      playerHandler.removeMessages(0x00);
      playerHandler.sendEmptyMessage(0x00);
   }

   private void stopProgressUpdate() {
      playerHandler.removeMessages(0x00);
   }

   /**
    * update all seekbar's information
    * 
    * @param max
    * @param progress
    * @param secondary
    */
   void updateSeekBars(int max, int progress, int secondary) {
      if (fullSeekBar != null) {
         fullSeekBar.setProgress(progress);
         fullSeekBar.setMax(max);
         fullSeekBar.setSecondaryProgress(secondary);
         this.fullSeekBar.setOnSeekBarChangeListener(seekBarChangeHandler);
      }

      if (pipSeekBar != null) {
         pipSeekBar.setProgress(progress);
         pipSeekBar.setMax(max);
         pipSeekBar.setSecondaryProgress(secondary);
         this.pipSeekBar.setOnSeekBarChangeListener(seekBarChangeHandler);
      }
   }

   /**
    * Must run after `player` is created. playVideo later puts this same surface back into
    * playerLayout.
    */
   private void initSurface() {
      videoSurface = new SurfaceView(appContext, null);
      player.setSurfaceView(videoSurface);
   }

   // ///////////////-------控制面板构造-----BEGIN------->>>>>>>>>>>>>>>>>--------------//////////////////////////

   private View createPipBottomBar() {
      View pipBottomLayout = View.inflate(appContext, R.layout.layout_floating_bottom_vod_pip, null);
      pipPlay = (ImageView) pipBottomLayout.findViewById(R.id.iv_pip_play); // iv----images
      pipPause = (ImageView) pipBottomLayout.findViewById(R.id.iv_pip_pause); // iv----images
      pipFullSelector = (ImageView) pipBottomLayout.findViewById(R.id.iv_pip_full_seletor);
      pipSeekBar = (SeekBar) pipBottomLayout.findViewById(R.id.pip_seekbar); // sb----seekbar

      // Placeholder maximum until updateSeekBars sets the duration.
      pipSeekBar.setMax(100);
      return pipBottomLayout;
   }

   // apply seekbar/time/controls into full bottom layout
   private View createFullBottomBar() {
      View fullBottomLayout = View.inflate(appContext, R.layout.layout_floating_bottom_vod_full, null);
      // apply play/pause/竖屏切换按钮
      fullPlay = (ImageView) fullBottomLayout.findViewById(R.id.iv_full_play);
      fullPause = (ImageView) fullBottomLayout.findViewById(R.id.iv_full_pause);
      fullHalfSelector = (ImageView) fullBottomLayout.findViewById(R.id.iv_full_half_selected);
      // seek bar
      fullSeekBar = (SeekBar) fullBottomLayout.findViewById(R.id.full_play_seekbar);
      fullPlayTime = (TextView) fullBottomLayout.findViewById(R.id.full_play_time);
      fullAllTime = (TextView) fullBottomLayout.findViewById(R.id.full_play_alltime);
      // menu
      qualityButton = (Button) fullBottomLayout.findViewById(R.id.full_hd);
      fullSoundIcon = (ImageView) fullBottomLayout.findViewById(R.id.full_sound_icon);

      fullSeekBar.setMax(100);
      return fullBottomLayout;
   }

   // half title.
   private View createHalfTopBar() {
      View halfTopLayout = View.inflate(appContext, R.layout.layout_floating_top, null);
      halfBack = (ImageView) halfTopLayout.findViewById(R.id.half_back);
      halfTitle = (TextView) halfTopLayout.findViewById(R.id.half_title);
      return halfTopLayout;
   }

   // full title
   private View createFullTopBar() {
      View fullTopLayout = View.inflate(appContext, R.layout.layout_floating_top_full, null);
      fullBack = (ImageView) fullTopLayout.findViewById(R.id.full_back);
      fullTitle = (TextView) fullTopLayout.findViewById(R.id.full_title);
      return fullTopLayout;
   }

   /**
    * A null argument keeps the current layout, or inflates the default one if there is none yet. A
    * custom layout must contain layoutConfigTips, because its listener is set without a null
    * check. The chosen layout replaces every child of floatingThumb.
    */
   private void setThumbContainer(ViewGroup containerLayout) {
      if(containerLayout != null){
         thumbLayout = containerLayout;
      }else if(thumbLayout == null){
         thumbLayout = (ViewGroup) View.inflate(appContext, R.layout.view_thumb, null);
      }
   
      // thumbConfig
      thumbView = (ImageView) thumbLayout.findViewById(R.id.imgThumb); // full view thumb
      thumbConfig = thumbLayout.findViewById(R.id.layoutConfigTips);
      configTipsText = (TextView) thumbLayout.findViewById(R.id.txtVwConfigTips);
   
      // bind click listeners
      thumbConfig.setOnClickListener(this);
   
      // update layout
      this.floatingThumb.removeAllViews();
      this.floatingThumb.addView(thumbLayout);
   }

   /**
    * Negative durations leave the previous text unchanged.
    */
   void setTotalTimeText(int duration) {
      if (duration >= 0) {
         fullAllTime.setText(ContentUtils.formatDurTime(duration));
      }
   }

   final void setCurrentTimeText(int currentTime) {
      if (currentTime >= 0) {
         fullPlayTime.setText(ContentUtils.formatDurTime(currentTime));
      }
   }

   // ///////////////-------控制面板构造-----END------->>>>>>>>>>>>>>>>>--------------//////////////////////////

   private boolean canSeek() {
      boolean canSeek = playState != videostate_none && playState != videostate_stop;
      if(!canSeek) Log.i(TAG, "can not seek state = " + playState);
      return canSeek;
   }   
   
   /**
    * position selects a corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. Any other
    * value adds no rule, so the logo stays at RelativeLayout's default top-left. updateLogoLayout
    * then replaces the initial 100x100 size to suit the orientation. The image load is posted with
    * a 100 ms delay.
    */
   private void applyPlayerInfo(PlayerInfo playerInfo){
      if(playerInfo == null){
         logoView.setImageDrawable(null);
         return;
      }
      
      LayoutParams params = new LayoutParams(100, 100);
      
      switch(playerInfo.position){
         case 0:
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            break;
         case 1:
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            break;
         case 2:
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            break;
         case 3:
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            break;
      }
      
      logoView.setScaleType(ScaleType.CENTER_CROP);
      logoView.setLayoutParams(params);
      
      if(TextUtils.isEmpty(playerInfo.logo_url)){
         logoView.setImageDrawable(null);
      }else{
         logoView.postDelayed(new LogoLoadTask(this, playerInfo), 100);
      }
      updateLogoLayout();
   }
   
   /**
    * Sizes are raw pixels, not dp. If orientation is neither 1 nor 2, the size and margins are
    * left as they are.
    */
   private void updateLogoLayout(){
      final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
      if(params == null){
         return;
      }
      
      switch(orientation){
         case Orientation_portrait:
            params.width = 100;
            params.height = 100;
            params.setMargins(20, 20, 20, 20);
            break;
         case Orientation_land:
            params.width = 200;
            params.height = 200;
            params.setMargins(40, 40, 40, 40);
            break;
      }
      
      logoView.setLayoutParams(params);
   }

   /**
    * Resets the video area to the surface with the logo drawn above it, and gives the controller a
    * new PlayData. Unlike the VideoLists overload, this one does not check SDK authorization.
    * handleAuthResult, reached through onEvent, later decides whether playback starts.
    */
   public void playVideo(String cid, String vid, String videoName) {
      showFloatingLayout(); // re-initial floating layout.
      playerLayout.removeAllViews();
      playerLayout.addView(videoSurface);
      playerLayout.addView(logoView);
      thumbLayout.setVisibility(View.VISIBLE); // onPlayStart() hid it for the previous video
      
      playData = new PlayData();
      playData.cid = cid;
      playData.vid = vid;
      playData.mVideoName = videoName;      
      player.setPlayData(playData);
      
      reportPlayerStat(VODPlayerStatListener.stat_authing, 0); //player start event
      player.startPlayback();
      
      qualityButton.setText(playData.currQuailty);
   }


   public boolean playVideo(VideoLists videoLists) {
      // If the VOD ability is not authorized, a restartable notice is shown, which also hides the
      // floating layout, and nothing is played.
      if(!AppAuthorize.isSDKAuth(ESDKAbility.ABILITY_VOD)){
         showNotice(0, "播放器SDK未获得使用授权", true);
         return false;
      }
      showFloatingLayout(); // re-initial floating layout.
      playerLayout.removeAllViews();
      playerLayout.addView(videoSurface);
      playerLayout.addView(logoView);
      thumbLayout.setVisibility(View.VISIBLE); // onPlayStart() hid it for the previous video
      
      playData = new PlayData();
      playData.setVideoLists(videoLists);
      playData.mVideoName = videoLists.VideoName;      
      player.setPlayData(playData);
      
      reportPlayerStat(VODPlayerStatListener.stat_authing, 0); //player start event
      player.startPlayback();
      
      qualityButton.setText(playData.currQuailty);
      return true;
   }

   public PlayData getPlayData() {
      return playData;
   }
   
   /**
    * The pause button is shown right away, before the controller reports a start. The time text
    * and seek bars are reset to 0, and the total time is filled from the controller's duration.
    */
   public void startPlayVideo() {
      beginPlayback();
      showPauseButton();
      setTotalTimeText((int) getTotalDuration());
      setCurrentTimeText(0);
      fullSeekBar.setProgress(0);
      pipSeekBar.setProgress(0);
      qualityButton.setText(playData.currQuailty);
   }

   /**
    * Re-registers the receivers that pauseVideo removed. The state is changed only when a
    * controller exists, but the receivers, progress messages and status report happen in either
    * case.
    */
   public void resumeVideo() {
      if (null != player) {
         player.resumeVideo();
         showPauseButton();
         playState = videostate_play;
         showPauseButton();
      }
      this.registerReceivers();
      startProgressUpdate();
      reportPlayerStat(VODPlayerStatListener.stat_resumed, 0); //player resume event
   }

   /**
    * Unregisters the network and screen-unlock receivers and stops the progress messages until
    * resumeVideo reverses both.
    */
   public void pauseVideo() {
      if (null != player) {
         player.pauseVideo();
         showPlayButton();
         playState = videostate_pause;
         showPlayButton();
      }
      this.unregisterReceivers();
      stopProgressUpdate();
      reportPlayerStat(VODPlayerStatListener.stat_paused, 0); //player pause event
   }

   /**
    * Pauses through the controller rather than destroying it, and leaves the receivers registered.
    * The stop state makes the next play click go through beginPlayback.
    */
   public void stopVideo() {
      Log.i(TAG, "stopVideo");
      if (null != player) {
         player.pausePlayer();
         showPlayButton();
         playState = videostate_stop;
      }
      stopProgressUpdate();
      reportPlayerStat(VODPlayerStatListener.stat_stoped, 0); //player stop event
   }
   
   /**
    * Returns the overlay to its shown state, so a later playVideo starts from a visible floating
    * layout.
    */
   public void destroyVideo() {
      if (null != player) {
         player.destroyVideo();
         unregisterReceivers();
         playState = videostate_none;
      }
      if(qualityPanel.isShowing()){
         qualityPanel.dismiss();
      }
      showFloatingLayout(); // re-initial floating layout.
   }
   
   public void setThumb(Bitmap bitmap, String url){
      // A bitmap takes priority. A URL is used only when the layout's imgThumb is a
      // NetworkImageView, and otherwise it is ignored.
      if (bitmap != null) {
         thumbView.setImageBitmap(bitmap);
      }else if(!TextUtils.isEmpty(url) && thumbView instanceof NetworkImageView){
         ((NetworkImageView)thumbView).setImageUrl(url, imageLoader);
      }
   }
   
   /**
    * A null layout is ignored and the current thumb layout is kept.
    */
   public void setThumbLayout(ViewGroup thumbLayout){
      if(thumbLayout != null){
         setThumbContainer(thumbLayout);
      }
   }

   public void changeQuality(String quality) {
      // Choosing the quality already in use does nothing. For example, with "HD" current,
      // changeQuality("HD") returns at once, while "SD" defers the switch to the controller and
      // shows loading. A null current quality never matches.
      if (null != playData.currQuailty && playData.currQuailty.equals(quality)) {
         return;
      }
      
      Log.i(TAG, "playVideo quality " + quality);
      if (null != player) {
         player.changeQualityLater(quality);
      }
      showLoadingLayout();
      qualityButton.setText(quality);
      playState = videostate_play;
   }
   
   /**
    * The volume before the change is stored first, so toggleSound can restore it.
    */
   public void setVolume(int percent) {
      lastVolume = getVolume();
      player.setVolume(percent);
      if(fullSoundIcon != null) fullSoundIcon.setImageLevel(percent);
   }

   public int getVolume() {
      return player.getVolumePercent();
   }

   public int getCurrentPosition() {
      // Throughout this class, the playback position is in whole seconds.
      return (int) player.getCurrentPosition();
   }

   public long getTotalDuration() {
      return player.getDuration();
   }

   public int getBufferPercentage() {
      return player.getBufferPercent();
   }

   /**
    * A playing video is paused first, which also unregisters the receivers and stops the progress
    * messages. onSeekFinished always calls resumeVideo, so a seek made while paused also resumes
    * playback once the seek finishes.
    */
   public void seekTo(int seconds) {
      if (!canSeek()) {
         return;
      }
      if (player != null) {
         Log.i(TAG, "seekto " + ContentUtils.formatDurTime(seconds));
         
         if (null != fullSeekBar) {
            fullSeekBar.setProgress(seconds);
            setCurrentTimeText(seconds);
         }
         if(playState == videostate_play){
            pauseVideo();
         }
         player.seekTo(seconds);
         seeking = true;
         refreshTitleAndVolume();
         showLoadingLayout();
      }
   }   

   /**
    * The target is not clamped here. For example, at 30 s rewind(60) passes -30 to seekTo, and the
    * range is left to the controller.
    */
   public void forward(int seconds) {
      if (!canSeek()) {
         return;
      }
      seekTo(getCurrentPosition() + seconds);
   }

   public void rewind(int seconds) {
      if (!canSeek()) {
         return;
      }
      seekTo(getCurrentPosition() - seconds);
   }
   
   /**
    * The cast requires an Activity context. Unlike setFullScreenFlag, this call is not wrapped in
    * a try.
    */
   public void changeOrientation(int o){
      // Hide every bar first. The posted ControlShowTask runs 400 ms later, after the requested
      // rotation has had time to apply.
      pipBottomBar.setVisibility(View.GONE);
      halfTopBar.setVisibility(View.GONE);
      fullTopBar.setVisibility(View.GONE);
      fullBottomBar.setVisibility(View.GONE);
      
      switch(o){
         case Orientation_portrait: // -> portrait
            Log.d(TAG, "changeOrientation portrait width:" + portraitLayoutParams.width + ",height:" + landscapeLayoutParams.height);
            playerLayout.setLayoutParams(portraitLayoutParams);
            ((Activity) appContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setFullScreenFlag(false);
            break;
         case Orientation_land: // -> land
            Log.d(TAG, "changeOrientation land width:" + landscapeLayoutParams.width + ",height:" + landscapeLayoutParams.height);
            playerLayout.setLayoutParams(landscapeLayoutParams);
            ((Activity) appContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreenFlag(true);
            break;
      }
      // Updated even for an unknown value of o. The show methods and updateLogoLayout read it
      // afterwards.
      orientation = o;
      floatingBottom.postDelayed(new ControlShowTask(this), 400); // 400ms.
      updateLogoLayout();
   }


   /**
    * Only swaps the video area's size. It does not request a rotation, touch the bars or update
    * the orientation field, and the parameter shadows that field.
    */
   public void changeOrientationOnFull(int orientation) {
      switch (orientation) {
      case Orientation_portrait: // -> portrait
         playerLayout.setLayoutParams(portraitLayoutParams);
         break;
      case Orientation_land: // -> land
         playerLayout.setLayoutParams(landscapeLayoutParams);
         break;
      }
   }
   
   /**
    * Returns the same object as getPlayRootLayout, which skips this null check.
    */
   public View getPlayerView(){
      if(this.playRoot == null) throw new RuntimeException("playerview is not init"); 
      return this.playRoot;
   }
   
   public ViewGroup getPlayRootLayout(){
      return this.playRoot;
   }
   
   /**
    * reportPlayerStat checks for null, so passing null stops status reports.
    */
   public void setmStatListener(VODPlayerStatListener mStatListener) {
      this.statListener = mStatListener;
   }   

   // /////////////////////////////--END--private method holder<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<-----------------------------

   private BroadcastReceiver userPresentReceiver = new PlayerReceiver(this);

   /**
    * The system broadcasts USER_PRESENT when the user unlocks the device. registerReceivers pairs
    * this filter with userPresentReceiver.
    */
   private IntentFilter userPresentFilter = new IntentFilter("android.intent.action.USER_PRESENT");

   private NoticeView noticeView;

   /**
    * These field initializers run before the constructor body, even though they are written after
    * it. That is why bindListeners and registerReceivers can use them during construction.
    */
   private OnClickListener noticeClickHandler = new NoticeClickHandler(this);

   private OnClickListener qualityClickHandler = new QualityClickListener(this);

   private SkinWidget seekPanelCallback = new SkinWidgetListener(this);

   private OnGestureListener gestureHandler = new GestureHandler(this);

   /**
    * unregisterReceivers sets this to null after unregistering, and registerReceivers creates a
    * new instance when it finds null.
    */
   private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

   /**
    * Carries message 0x00 for progress updates and 0x01 for the delayed overlay message. Both are
    * removed or re-sent by the methods above.
    */
   Handler playerHandler = new PlayerHandler(this);

   private OnSeekBarChangeListener seekBarChangeHandler = new SeekBarListener(this);

   private OnClickListener seekButtonHandler = new SeekButtonListener(this);

   /**
    * args is the controller's own array, so args[0] is its first argument. Its text must parse as
    * an int, and 0 means success. On failure only the log line runs, so the loading layout and
    * disabled buttons stay as they are. Both outcomes end with a -1 status report.
    */
   private void handleAuthResult(int eventCode, Object... args) {
      Log.i(TAG, "onAuthCompleted");
      if(Integer.parseInt(args[0].toString()) == 0){
         Log.d(TAG, "鉴权成功" + (playData.getVideoList().isAutoPlay ? "调用播放" : "等待调用播放"));
         hideLoadingLayout(); // release the loading view.
         applyAutoPlayPolicy();
         reportPlayerStat(VODPlayerStatListener.stat_authed, 0); //player auth event
      }else{
         Log.d(TAG, "鉴权失败了");
      }
      reportPlayerStat(-1, 0);
   }

   /**
    * Decides what happens after a successful authorization. With autoplay on Wi-Fi, playback
    * starts. With autoplay off Wi-Fi, a tip appears, whose wording depends on isOnlyWifiPlay. With
    * no autoplay, a tip asks the user to start. For example, autoplay with isOnlyWifiPlay on
    * mobile data shows player_tips_use_none_wifi and waits for a tap.
    */
   private void applyAutoPlayPolicy() {         
      if(playData.getVideoList().isAutoLoadThumb){
         setThumb(playData.currVideo.thumbBitmap, playData.currVideo.thumb);
      }
      // auto playback policy
      if (playData.getVideoList().isAutoPlay) {
         if (NetWorkUtils.isWifi(appContext)) {
            startPlayVideo();
         } else if (playData.getVideoList().isOnlyWifiPlay) {
            thumbConfig.setVisibility(View.VISIBLE);
            configTipsText.setText(R.string.player_tips_use_none_wifi);
         } else {
            thumbConfig.setVisibility(View.VISIBLE);
            configTipsText.setText(R.string.player_tips_use_none_wifi_w);
         }
      } else {
         thumbConfig.setVisibility(View.VISIBLE);
         configTipsText.setText(R.string.player_tips_disable_auto_play);
      }
   }
   
   /**
    * Every branch starts playback, so tapping the tip plays the video even when isOnlyWifiPlay is
    * set.
    */
   private void confirmPlayFromTips(){
      thumbConfig.setVisibility(View.GONE);
      if (playData.getVideoList().isAutoPlay) {
         if (playData.getVideoList().isOnlyWifiPlay) {
            startPlayVideo();
         } else {
            startPlayVideo();
         }
      } else {
         startPlayVideo();
      }
   }

   // ////////////////////////////////////////////////////////////////

   /** onCompleted */
   private void onPlayComplete() {
      Log.i(TAG, "onPlayComplete");
      // Stop sets the state to stop, so the next play click restarts through beginPlayback. The
      // time text and both seek bars are then reset to 0.
      stopVideo();
      setTotalTimeText((int) getTotalDuration());
      setCurrentTimeText(0);
      fullSeekBar.setProgress(0);
      pipSeekBar.setProgress(0);
      reportPlayerStat(VODPlayerStatListener.stat_completed, 0);
   }

   /** on seek completed */
   private void onSeekFinished() {
      Log.i(TAG, "OnSeekFinished");
      // resumeVideo also restarts the progress messages. The remove-then-send in
      // startProgressUpdate keeps this double call from queuing two messages. seeking is cleared
      // only after the resume.
      startProgressUpdate(); // seek end and restart progress check
      resumeVideo();
      seeking = false;
      reportPlayerStat(VODPlayerStatListener.stat_seeked, 0);
   }
   
   /** on video play error */
   private void handlePlayError(Object... args) {
      Log.i(TAG, "onPlayError");
      this.hideLoadingLayout();
      Toast.makeText(appContext, "播放失败...", Toast.LENGTH_SHORT).show();
      int errorCode = Integer.parseInt(args[0].toString());
      showNotice(errorCode, null, true);

      reportPlayerStat(VODPlayerStatListener.stat_error, errorCode);
   }

   void noticeStatus(boolean hasInternet, String message) {
      
   }
   
   /**
    * Does nothing before any video is set. It reopens the floating layout that showNotice hid and
    * then restarts through beginPlayback.
    */
   void restartPlayback(){
      if(playData == null) return;
      showFloatingLayout();
      beginPlayback();
   }   

   /** onPrepared */
   private void onPlayStart() {
      Log.i(TAG, "onPlayStart");
      showPauseButton();
      
      if(this.thumbLayout != null) this.thumbLayout.setVisibility(View.GONE);
      if (!seeking) {
         updateSeekBars((int) player.getDuration(), (int) player.getCurrentPosition(), 0);
         startProgressUpdate();
      }
      this.hideLoadingLayout();
      this.applyPlayerInfo(playData.getVideoList().playerInfo);
      reportPlayerStat(VODPlayerStatListener.stat_started, 0);
   }

   
   public void showNotice(int errorCode, String message, boolean restartable) {
      // Hiding the floating layout also turns off tap and gesture handling until
      // showFloatingLayout runs again. In the reduced mode nothing else is shown, but the buttons
      // are still re-enabled.
      floatingLayout.setVisibility( ViewGroup.GONE);
      hideLoadingLayout();
      if (isFullFeatured()) {
         noticeView.showNotice(errorCode, message, restartable);
      }
   }

   /**
    * Replaces any previously set listener. The value is kept in a package-visible field.
    */
   public void setNoticeClickListener(NoticeClickListener listener) {
      this.noticeClickListener = listener;
   }

   NoticeClickListener noticeClickListener;
}
