/*
 * Hosts a Cocos2d-x game backed by the native "cocos2dcpp" library, with Baidu statistics tracking
 * sessions and exceptions. onCreateView builds the GL surface and records the activity in the
 * static self and the window's decor view in group. When the static playVideo runs, a full-window
 * video is overlaid on the game from the UI thread. When the video ends, the overlay is removed
 * and native code is told through finishVideo.
 */
package com.cyvilio.PocketMan;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class PocketMan extends Cocos2dxActivity implements VideoView.OnFinishListener {
	/**
	 * Set only in onCreateView, so playVideo does nothing before the GL view exists.
	 */
	static PocketMan self;
	ViewGroup group;
	VideoView videoView;
	Cocos2dxGLSurfaceView glSurfaceView;
	
	static{
		System.loadLibrary("cocos2dcpp");
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);        
        //百度统计配置
        StatService.setSessionTimeOut(30);
        StatService.setOn(this, StatService.EXCEPTION_LOG);
        StatService.setLogSenderDelayed(10);
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
    }
    
    public Cocos2dxGLSurfaceView onCreateView() {  
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);  
        // Requests 5/6/5 RGB bits, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5,6,5,0,16,8);  

        this.glSurfaceView = glSurfaceView;
        
        group = (ViewGroup) getWindow().getDecorView();
        self = this;
        return glSurfaceView;  
    }
    
    @Override
    public void onResume(){
 		// Paired with onPageEnd under the same page name so each foreground stretch is recorded as
 		// one page visit.
 		StatService.onPageStart(this, "小书虫");	
        super.onResume();
    }
    
    @Override
    public void onPause(){
		StatService.onPageEnd(this, "小书虫");
        super.onPause();
    }
    
    private void showVideo(String name){
    	Log.i("PocketMan", "name=" + name);
    	videoView = new VideoView(this);
    	videoView.setOnFinishListener(this);
		try {
			videoView.setVideo(getAssets().openFd(name));
			Log.i("PocketMan", "name=" + name);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	group.addView(videoView);
    	videoView.setZOrderMediaOverlay(true);
    }
    
    public static native void finishVideo(String path, int chapter);
    
    /**
     * Posts to the UI thread because showVideo adds a view to the window hierarchy.
     */
    public static void playVideo(){
    	if(self != null){
	    	self.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					self.showVideo("change.mp4");
				}
			});
    	}
    }

	@Override
	public void onVideoFinish() {
		group.removeView(videoView);
		videoView = null;
		// notify native code on the GL thread
		glSurfaceView.queueEvent(new Runnable() {
			
			@Override
			public void run() {
				finishVideo("", 0);
			}
		});
	}
}
