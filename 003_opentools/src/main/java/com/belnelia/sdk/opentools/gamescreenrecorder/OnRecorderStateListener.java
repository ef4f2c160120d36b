/*
 * Callback contract through which a recorder reports each state change with a result code. The
 * constants name the lifecycle states from idle through stopped, plus an error state, and the
 * codes that may come with a state.
 */
package com.belnelia.sdk.opentools.gamescreenrecorder;

import com.belnelia.sdk.opentools.gamescreenrecorder.recorder.IRecorder;

public interface OnRecorderStateListener {
     static final int STATE_IDLE = 0;//未启动
	 static final int STATE_STARTING = 1;// start
	 static final int STATE_STARTED = 2;
	 static final int STATE_PAUSING = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_RESUMING = 5;//resume
    static final int STATE_RESUMED = 6;
	 static final int STATE_STOPPING = 7;
    static final int STATE_STOPPED = 8;	
	 static final int STATE_ERROR = 9;
	
	 static final int CODE_NO_ERROR = 0;
	 static final int CODE_CREATE_CODEC_MUXER_FAILED = 1;
	 static final int CODE_CREATE_VIDEO_ENCODE_SURFACE_FAILED = 2;
	 static final int CODE_EMPTY_STROAGE_STOP = 3;
	 static final int CODE_NO_INPUT_BUFFER = 4;
	 /**
	  * UnityStateListener passes only curState on to the Unity script and drops code.
	  */
	 void onStateChange(IRecorder recorder, int curState, int code);
}
