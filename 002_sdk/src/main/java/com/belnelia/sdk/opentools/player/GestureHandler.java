/*
 * Turns touches on the player into actions: a tap toggles the floating controls, a horizontal drag
 * previews a seek position, and a vertical drag changes the volume on the right side or the
 * brightness on the left. onDown records the origin that onScroll measures from.
 * player.gestureState, shared with the player, locks a drag into the first mode it picks and is
 * never reset here. The seek mode only stores pendingSeekPosition; this class never seeks the
 * player itself.
 */
package com.belnelia.sdk.opentools.player;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belnelia.sdk.platformtools.Log;
import com.belnelia.sdk.utils.ScreenUtils;

class GestureHandler implements GestureDetector.OnGestureListener {
		final VODPlayer player;

		GestureHandler(VODPlayer player) {
			this.player = player;
		}
		private float downY;
		private float downX;
		/**
		 * 按下时的亮度或音量
		 */
		private int startLevel = 0;
		/**
		 * 手指第一次触碰到屏幕时调用
		 */
		@Override
		public boolean onDown(MotionEvent event) {
			// This origin is kept for the whole gesture, and onScroll measures total travel from
			// it instead of using per-event distances.
			downX = event.getX();
			downY = event.getY();
			return true;
		}
	
		@Override
		public void onShowPress(MotionEvent event) {
		}
	
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			Log.d("VODPlayer", "onSingleTapUP");
			// Bottom bar visibility decides whether the tap hides or shows the floating controls.
			if (player.isBottomBarVisible()) {
				player.hideFloatingView();
			} else {
				player.showFloatingView();
			}
			return false;
		}
	
		@Override
		public void onLongPress(MotionEvent event) {
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) { 
			return false;
		}

		private float lastY;
		private float lastX;
		/**
		 * 手指滑动屏幕时调用
		 * 手势状态 0:无 1:快进快退 2:声音 3:亮度
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
								float distanceY) { 
			// Seek mode is chosen when this event moves more horizontally than vertically, and it
			// stays in force while later events remain horizontal-dominant.
			if ((player.gestureState == VODPlayer.Gesture_None || player.gestureState == VODPlayer.Gesture_Seek)
					&& Math.abs(distanceX)>Math.abs(distanceY)) {// 手势为无 或者为屏幕模式 并且手势为快进或快退

				player.gestureState = VODPlayer.Gesture_Seek; // 屏幕控制模式
				lastX = e2.getX();
				// A drag across the full screen width equals one third of the total duration: with
				// width 1000 and duration 600000, a 500 px drag gives 500*600000/1000/3 = 100000.
				int offset = (int) (lastX - downX)*(int)player.getTotalDuration()/ScreenUtils.getWidthPx(player.appContext)/3;

				// On the first seek event the panel is shown and seeded with the current position.
				if(!player.seekPanel.isShowing()) {
					player.seekPanel.showAt(player);
					player.seekPanel.updateProgress(player.getCurrentPosition());
				}
				
				// The target is relative to the current position and clamped to [0, total
				// duration].
				int newtime = offset + player.getCurrentPosition();
				if(newtime<0){
					newtime = 0;
				}
				if(newtime>player.getTotalDuration()){
					newtime = (int)player.getTotalDuration();
				}
				player.seekPanel.updateProgress(newtime);
				player.pendingSeekPosition = newtime;
				Log.i("VODPlayer", "onScroll = "+offset + " diff = "
						+ (downX - lastX) + " screen = "
						+ ScreenUtils.getWidthPx(player.appContext));

				return false;
				
			} else if(Math.abs(distanceX)>3){
				return true;
			}
			
			lastY = e2.getY();
			// Vertical travel as a percent of screen height, positive when moving up: a 400 px
			// upward drag on a 2000 px screen gives 20.
			int offset = (int) (downY-lastY)*100/ScreenUtils.getHeightPx(player.appContext);
			// The side comes from e1, the initial down event, so crossing the middle keeps the
			// mode; state 2 is volume and 3 is brightness.
			if((player.gestureState == VODPlayer.Gesture_None || player.gestureState == 2)
					&& ScreenUtils.isRight(player.appContext, (int) e1.getX())) {// 声音模式
				player.gestureState = 2;
				if (!player.volumePanel.isShowing()){
					player.volumePanel.showAt(player);
					startLevel = player.player.getVolumePercent();
					player.volumePanel.updateProgress(startLevel);
				}
				int level = startLevel+offset;
				level = level > 100 ? 100 : level < 0 ? 0 : level;
				player.setVolume(level);
				player.volumePanel.updateProgress(level);
			}else if((player.gestureState == VODPlayer.Gesture_None || player.gestureState == 3)
					&& ScreenUtils.isLeft(player.appContext, (int) e1.getX())) {// 亮度模式
				player.gestureState = 3;
				if (!player.brightnessPanel.isShowing()){
					player.brightnessPanel.showAt(player);
					// The system level (0–255) becomes a percent: 128 gives 128*100/255 = 50.
					startLevel = player.player.getBrightness((Activity) player.appContext)*100/255;
					player.brightnessPanel.updateProgress(startLevel);
					Log.d("BasePlayer", "level:"+(startLevel*255));
					player.player.setBrightness((Activity) player.appContext, startLevel);
				}
				int level = startLevel+offset;
				level = level > 100 ? 100 : level < 0 ? 0 : level;
				// The percent goes back to 0–255 for the window: 50 gives 127.
				player.player.setBrightness((Activity) player.appContext, level*255/100);
				player.brightnessPanel.updateProgress(level);
			}else{
				// This happens, for example, when the drag began outside both regions or is locked
				// into another mode.
				return false;
			}
			return true;
		}
	}
