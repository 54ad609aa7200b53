/*
 * Hosts a video surface and drives two player engines, one for on-demand files and one for RTMP
 * live streams. playWithUrl stops both engines, re-attaches this view as their listener and picks
 * an engine by URL scheme. It records the choice in mCurrentPlayType, which onPause and onResume
 * later dispatch on. Events from either engine update mCurrentPlayState, go to the optional
 * SimplePlayerCallback and are then forwarded to any listener set from outside. The layout must be
 * inflated before the engines are used, because stopPlay clears the shared TXCloudVideoView.
 */
package com.yr.player.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yr.player.R;
import com.yr.player.listener.SimplePlayerCallback;
import com.yr.player.utils.TCUrlUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

public class SuperPlayerView extends RelativeLayout implements ITXLivePlayListener, ITXVodPlayListener {
    private static final String TAG = "SuperPlayer";

    private Context mContext;

    private TXLivePlayConfig mLivePlayConfig;
    private TXVodPlayer mVodPlayer;
    private TXLivePlayer mLivePlayer;
    private ITXVodPlayListener mITXVodPlayListener;
    private ITXLivePlayListener mITXLivePlayListener;
    private TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayConfig mVodPlayConfig;
    /**
     * Play state: 1 is set on a successful start and on several playing events, 2 by stopPlay, and
     * 3 and 4 by specific engine events.
     */
    private int mCurrentPlayState = 1;

    //记录上次播放类型
    private enum PLAYER_TYPE {
        PLAYER_TYPE_NULL,
        PLAYER_TYPE_VOD,
        PLAYER_TYPE_LIVE,
    }

    private PLAYER_TYPE mCurPlayType = PLAYER_TYPE.PLAYER_TYPE_NULL;
    private ViewGroup mRootView;

    private String mCurrentPlayVideoURL;
    /**
     * 1 for on-demand, 2 for live, 0 until the first non-empty URL is played, so pause and resume
     * do nothing before then.
     */
    private int mCurrentPlayType;
    /**
     * Read when the engines are created and replaced by setRenderMode; the constructors run before
     * any caller can change it, so new engines start with 0.
     */
    public int mRenderMode = 0;
    //播放模式
    public boolean mAutoPlay = true;
    public VideoMediaController mediaController;
    private SimplePlayerCallback mSimplePlayerCallback;

    public SuperPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and adds a hidden media controller across the full width.
     * It then builds both engines, so no getter returns null after construction.
     */
    private void initView(Context context) {
        mContext = context;

        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.video_super_player_view, this);
        mTXCloudVideoView = mRootView.findViewById(R.id.cloudVideoView);
        mediaController = new VideoMediaController(context);
        mediaController.setVisibility(GONE);
        addView(mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        initVodPlayer(context);

        initLivePlayer(context);
    }

    private void initVodPlayer(Context context) {
        // On a second call only the listener is restored, because stopPlay detaches it while
        // keeping the engine and its config.
        if (mVodPlayer != null) {
            mVodPlayer.setVodListener(this);
            return;
        }
        mVodPlayer = new TXVodPlayer(context);
        mVodPlayConfig = new TXVodPlayConfig();

        //设置cache目录
        File sdcardDir = context.getExternalFilesDir(null);
        // getExternalFilesDir can return null when external storage is not available; the cache
        // folder is then left at the engine default.
        if (sdcardDir != null) {
            mVodPlayConfig.setCacheFolderPath(sdcardDir.getPath() + "/txcache");
        }
        mVodPlayConfig.setMaxCacheItems(5);
        mVodPlayer.setConfig(mVodPlayConfig);
        mVodPlayer.setRenderMode(mRenderMode);
        mVodPlayer.setVodListener(this);
        mVodPlayer.enableHardwareDecode(true);
    }

    private void initLivePlayer(Context context) {
        // Same reuse path as the on-demand engine: the existing engine keeps its config and only
        // gets its listener back.
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(this);
            return;
        }
        mLivePlayer = new TXLivePlayer(context);
        mLivePlayConfig = new TXLivePlayConfig();

        //设置接收sei消息
        mLivePlayConfig.setEnableMessage(true);

        //设置直播播放类型
        setLiveType(0);

        mLivePlayer.setRenderMode(mRenderMode);
        mLivePlayer.setRenderRotation(0);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.enableHardwareDecode(false);
    }

    /**
     * Type 0 lets the cache time adjust between 1 and 5, type 1 pins the adjusting range to 1, and
     * type 2 turns adjusting off with a fixed cache of 5. Any other value changes nothing but
     * still reapplies the current config.
     */
    public void setLiveType(int type) {
        if (mLivePlayConfig == null || mLivePlayer == null) {
            return;
        }
        switch (type) {
            case 0:
                mLivePlayConfig.setAutoAdjustCacheTime(true);
                mLivePlayConfig.setMinAutoAdjustCacheTime(1f);
                mLivePlayConfig.setMaxAutoAdjustCacheTime(5f);
                break;
            case 1:
                mLivePlayConfig.setAutoAdjustCacheTime(true);
                mLivePlayConfig.setMinAutoAdjustCacheTime(1f);
                mLivePlayConfig.setMaxAutoAdjustCacheTime(1f);
                break;
            case 2:
                mLivePlayConfig.setAutoAdjustCacheTime(false);
                mLivePlayConfig.setCacheTime(5f);
                break;
        }
        mLivePlayer.setConfig(mLivePlayConfig);
    }

    /**
     * 播放
     *
     * @param videoURL
     */
    public void playWithUrl(String videoURL) {
        //停止之前的播放
        stopPlay();

        initVodPlayer(mContext);

        initLivePlayer(mContext);

        if (TextUtils.isEmpty(videoURL)) {
            return;
        }

        if (TCUrlUtil.isRTMPPlay(videoURL)) {
            mLivePlayer.setPlayerView(mTXCloudVideoView);
            playLiveURL(videoURL, 0);
        } else {
            mVodPlayer.setPlayerView(mTXCloudVideoView);
            playVodURL(videoURL);
        }
        // 1 点播，2 直播
        updatePlayType(TCUrlUtil.isRTMPPlay(videoURL) ? 2 : 1);
    }

    private void playLiveURL(String videoURL, int playType) {
        // The URL is stored before starting, so getCurURL reports it even when startPlay fails.
        // State and type change only when the result is 0.
        mCurrentPlayVideoURL = videoURL;
        if (mLivePlayer != null) {
            int result = mLivePlayer.startPlay(videoURL, playType);
            if (result == 0) {
                mCurrentPlayState = 1;
                mCurPlayType = PLAYER_TYPE.PLAYER_TYPE_LIVE;
            }
            Log.e(TAG, "playLiveURL videoURL:" + videoURL + ",result:" + result);
        }
    }

    private void playVodURL(String videoURL) {
        if (videoURL == null || "".equals(videoURL)) {
            return;
        }
        mCurrentPlayVideoURL = videoURL;
        if (mVodPlayer != null) {
            // Auto-play is read at each start, so setAutoPlay takes effect on the next URL and not
            // on the current one.
            mVodPlayer.setAutoPlay(mAutoPlay);
            mVodPlayer.setVodListener(this);
            int result = mVodPlayer.startPlay(videoURL);
            if (result == 0) {
                mCurrentPlayState = 1;
                mCurPlayType = PLAYER_TYPE.PLAYER_TYPE_VOD;
            }
            Log.e(TAG, "playVodURL videoURL:" + videoURL + ",result:" + result);
        }
    }

    private void updatePlayType(int playerType) {
        mCurrentPlayType = playerType;
    }

    private void updatePlayState(int state) {
        mCurrentPlayState = state;
    }

    /**
     * 用户中断处理
     */
    public void onResume() {
        resume();
    }

    private void resume() {
        // Dispatches on the type recorded by playWithUrl rather than on mCurPlayType, which is set
        // only after a successful start.
        if (mCurrentPlayType == 1) {
            if (mVodPlayer != null) {
                mVodPlayer.resume();
            }
        } else if (mCurrentPlayType == 2) {
            if (mLivePlayer != null) {
                mLivePlayer.resume();
            }
        }
    }

    public void onPause() {
        pause();
    }

    private void pause() {
        if (mCurrentPlayType == 1) {
            if (mVodPlayer != null) {
                mVodPlayer.pause();
            }
        } else if (mCurrentPlayType == 2) {
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
        }
    }

    /**
     * 重置播放信息
     */
    public void resetPlayer() {
        stopPlay();
    }

    private void stopPlay() {
        // Listeners are removed before each stop, so no later event from either engine reaches
        // this view until playWithUrl re-initialises them.
        if (mVodPlayer != null) {
            mVodPlayer.setVodListener(null);
            mVodPlayer.stopPlay(false);
        }

        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(false);
            mTXCloudVideoView.removeVideoView();
        }
        // Runs even when neither engine exists, so a reset always reports state 2.
        updatePlayState(2);
        Log.e(TAG, "stopPlay");
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Event 2005 is left out of the general log and logged in its own case with progress and
        // duration instead.
        if (event != 2005) {
            Log.e(TAG, "onPlayEvent event: " + event + ", " + param.getString("EVT_MSG"));
        }

        switch (event) {
            case 2004:
            case 2013:
            case 2014:
                updatePlayState(1);
                break;
            case 2005:
                Log.e(TAG, "progress:" + param.getInt("EVT_PLAY_PROGRESS_MS") + "  duration:" + param.getInt("EVT_PLAY_DURATION_MS"));
                break;
            case 2006:
                updatePlayState(4);
                break;
            case 2007:
                updatePlayState(3);
                break;
            default:
                break;
        }
        // Negative events are handled after the switch, so they stop the engine and override any
        // state set above with 2.
        if (event < 0) {
            mVodPlayer.stopPlay(true);
            updatePlayState(2);
        }
        // The internal callback is notified before the outside listener sees the event.
        notifyCallback(event);
        if (null != mITXVodPlayListener) {
            mITXVodPlayListener.onPlayEvent(player, event, param);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event != 2005) {
            Log.e(TAG, "onPlayEvent event: " + event + ", " + param.getString("EVT_MSG"));
        }
        switch (event) {
            case 2004:
            case 2013:
                updatePlayState(1);
                break;
            case 2006:
                // stopPlay sets state 2 and detaches the live listener; the next line then
                // overwrites the state with 4, so that order is needed for getPlayState to report
                // 4 here.
                stopPlay();
                updatePlayState(4);
                break;
            case 2007:
            case 2103:
                updatePlayState(3);
                break;
            case 2009:
                Log.e(TAG, "w：" + param.getInt("EVT_PARAM1") + "  h：" + param.getInt("EVT_PARAM2"));
                break;
            case 2012:
                try {
                    // The payload bytes are decoded as UTF-8; receiving these messages depends on
                    // setEnableMessage(true) in initLivePlayer.
                    String msg = new String(param.getByteArray("EVT_GET_MSG"), "UTF-8");
                    parseSeiInfo(msg);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        notifyCallback(event);
        if (null != mITXLivePlayListener) {
            mITXLivePlayListener.onPlayEvent(event, param);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {
    }

    public String getCurURL() {
        return mCurrentPlayVideoURL;
    }

    public int getPlayState() {
        return mCurrentPlayState;
    }

    public TXLivePlayer getLivePlayer() {
        return mLivePlayer;
    }

    public TXVodPlayer getVodPlayer() {
        return mVodPlayer;
    }

    /**
     * 获取播放类型
     */
    public PLAYER_TYPE getPlayType() {
        return mCurPlayType;
    }

    /**
     * Applies to both engines whichever one is playing, so the setting carries over when
     * playWithUrl switches engines.
     */
    public void setMute(boolean is) {
        mLivePlayer.setMute(is);
        mVodPlayer.setMute(is);
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setOnSimplePlayerCallback(SimplePlayerCallback callback) {
        mSimplePlayerCallback = callback;
    }

    /**
     * 2003 is the first frame shown, 2006 the end of the playback.
     */
    private void notifyCallback(int event) {
        // Events other than 2003 and 2006 are not passed on, and nothing happens while no callback
        // is set.
        if (mSimplePlayerCallback == null) {
            return;
        }
        if (event == 2003) {
            mSimplePlayerCallback.onFirstView();
        } else if (event == 2006) {
            mSimplePlayerCallback.onCompletion();
        }
    }

    public boolean isLock() {
        return mediaController.isLock();
    }

    public void setTitle(String title) {
        mediaController.setTitle(title);
    }

    public void setITXVodPlayListener(ITXVodPlayListener itxVodPlayListener) {
        mITXVodPlayListener = itxVodPlayListener;
    }

    public void setITXLivePlayListener(ITXLivePlayListener itxLivePlayListener) {
        mITXLivePlayListener = itxLivePlayListener;
    }

    /**
     * The value is stored as well as applied, so engines created later also get it.
     */
    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
        if (mVodPlayer != null) {
            mVodPlayer.setRenderMode(mRenderMode);
        }
        if (mLivePlayer != null) {
            mLivePlayer.setRenderMode(mRenderMode);
        }
    }

    //debug
    private void logPlayEventBundle(Bundle param) {
        // Reads the private map field named mMap from the superclass of the Bundle through
        // reflection and logs each key with its value. A null value is logged as a fixed
        // placeholder. The loop ends after the first field with that name, and also when the map
        // is null or empty.
        Field[] fields = param.getClass().getSuperclass().getDeclaredFields();
        for (Field field : fields) {
            if ("mMap".equals(field.getName())) {
                field.setAccessible(true);
                try {
                    Object object = field.get(param);
                    if (null == object) {
                        break;
                    }
                    ArrayMap<String, Object> mMap = (ArrayMap<String, Object>) object;
                    if (mMap.isEmpty()) {
                        break;
                    }
                    Object[] objects = mMap.keySet().toArray();
                    for (Object object1 : objects) {
                        Log.e(TAG, object1 + ": " + (mMap.get(object1) == null ? "空" : mMap.get(object1).toString()));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private void parseSeiInfo(String msg) {
    }

}
