/*
 * Plays incoming gift effects one at a time over a layout it inflates into the given parent: each
 * queued item shows a slide-in-then-fade banner and, when it has an SVGA url, a full SVGA
 * animation. showGift enqueues and calls checkAndStart, which polls the next item only while no
 * SVGA is playing; the SVGA stop callback clears the flag and polls again, so SVGA items play
 * strictly in order. Items without SVGA do not hold the queue, so the next item starts at once and
 * its banner cancels the running one. onDestroy sets a flag that keeps the stop callback from
 * dequeuing and halts the current SVGA.
 */
package com.yr.agora.business.p2p;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.yr.agora.R;
import com.yr.agora.been.GiftAnimationParamBean;
import com.yr.base.util.YRSvgaUtils;
import com.yr.tool.AnimationUtil;
import com.yr.tool.YRGlideUtil;
import com.yr.tool.YRLogger;
import com.yr.usermanager.UserManager;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 描述：礼物动画界面处理
 */
public class GiftAnimUIControl {
    /**
     * Milliseconds the banner stays in place after sliding in, before it starts to fade.
     */
    private final int ANIMATION_STAY_DURATION = 1000;
    private SVGAImageView mSvgaImageView;
    private TextView mTvGiftTip;

    private ImageView mIvGift;
    private TextView mTvName;
    private TextView mTvGiftNumber;
    private LinearLayout mLlGiftTip;
    private BaseAVChatContract.View mView;
    private Context mContext;
    private BaseAVChatContract.Presenter mPresenter;

    private AnimatorSet mAnimatorSet;
    private YRSvgaUtils mSVgaUtils;
    private Queue<GiftAnimationParamBean> mGiftAnimationList = new LinkedList<>();
    /**
     * True only while an SVGA animation runs; a banner alone never sets it.
     */
    private boolean mIsPlayingAnimation = false;
    /**
     * Set by onDestroy and never cleared, so from then on the stop callback no longer starts
     * queued items.
     */
    private boolean mIsStopAnimation;

    public GiftAnimUIControl(ViewGroup parentView, BaseAVChatContract.View view, BaseAVChatContract.Presenter presenter) {
        this.mContext = parentView.getContext();
        this.mView = view;
        this.mPresenter = presenter;
        initView(parentView);
    }

    public void onDestroy() {
        mIsStopAnimation = true;
        if (mSvgaImageView != null){
            mSvgaImageView.stopAnimation();
        }
    }

    private void initView(ViewGroup view) {
        // attachToRoot is true, so root is the parent view itself and the lookups search the whole
        // parent.
        View root = LayoutInflater.from(mContext).inflate(R.layout.agora_dialog_receive_gift_animation, view, true);
        mTvGiftTip = root.findViewById(R.id.tv_gift_tip);
        mIvGift = root.findViewById(R.id.iv_gift);
        mLlGiftTip = root.findViewById(R.id.ll_gift_tip);
        mTvName = root.findViewById(R.id.tv_name);
        mTvGiftNumber = root.findViewById(R.id.tv_gift_number);
        mSvgaImageView = root.findViewById(R.id.svga_gift_image);

        mSVgaUtils = new YRSvgaUtils(mContext, mSvgaImageView);
        mSVgaUtils.initAnimator();
    }

    public void showGift(GiftAnimationParamBean paramBean) {
        mGiftAnimationList.add(paramBean);
        checkAndStart();
    }

    private void checkAndStart() {
        if (mIsPlayingAnimation) {
            return;
        }
        GiftAnimationParamBean paramBean = mGiftAnimationList.poll();
        if (paramBean == null) {
            return;
        }
        startGiftAnimation(paramBean);
    }

    private void startGiftAnimation(GiftAnimationParamBean paramBean) {
        String name = paramBean.getName();
        String toname = paramBean.getToname();
        int number = paramBean.getNumber();
        String imgUrl = paramBean.getImgUrl();
        String tip = paramBean.getTip();
        String sVagUrl = paramBean.getsVagUrl();
        showGiftAnimationTip(name, toname, number, imgUrl, tip);
        if (!TextUtils.isEmpty(sVagUrl)) {
            mIsPlayingAnimation = true;
            showGiftSVga(sVagUrl);
        } else {
            // Nothing holds the queue, so the next item is polled at once; with queue [A without
            // SVGA, B with SVGA], A's banner starts, B's banner cancels it, and B's SVGA plays.
            checkAndStart();
        }
    }

    private void showGiftAnimationTip(String name, String toName, int number, String imgUrl, String tip) {
        // With no image url the banner is skipped, though the SVGA of the same item still plays.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
            YRLogger.d("GiftAnimUIControl==mAnimatorSet.cancel()");
        }
        mLlGiftTip.setVisibility(View.VISIBLE);
        // A goddess account sees the reward tip and "name送您"; other accounts see "您送给 toName" with
        // the tip hidden. A gift number of 3 shows as "x3".
        if (UserManager.getInstance(mContext).getUserInfo().isGoddess()) {
            mTvGiftTip.setVisibility(View.VISIBLE);
            mTvGiftTip.setText(tip);
            mTvName.setText(name + "送您");
        } else {
            mTvGiftTip.setVisibility(View.GONE);
            mTvName.setText("您送给 "+ toName);
        }
        mTvGiftNumber.setText("x" + number);
        YRGlideUtil.displayImage(mContext, imgUrl, mIvGift);
        mAnimatorSet = buildAnimationSet(mLlGiftTip);
        // Restores full opacity, since the previous run ended faded to 0.
        mLlGiftTip.setAlpha(1f);
        mAnimatorSet.start();
        YRLogger.d("GiftAnimUIControl==mAnimatorSet.start()");
    }

    private void showGiftSVga(String sVagUrl) {
        if (mSVgaUtils != null) {
            mSVgaUtils.setOnSvgaParseListener(new YRSvgaUtils.OnSvgaParseListener() {
                @Override
                public void onStop() {
                    mIsPlayingAnimation = false;
                    // The flag is cleared first, but after onDestroy the queue is left untouched.
                    if (mIsStopAnimation){
                        return;
                    }
                    checkAndStart();
                }
            });
            mSVgaUtils.startAnimator(sVagUrl);
        }
    }


    private AnimatorSet buildAnimationSet(View view) {
        // Slides the banner along x from -300 to 0, waits ANIMATION_STAY_DURATION, then fades it
        // from 1 to 0; playSequentially starts the fade only after the slide ends.
        Animator translationXAnimation = AnimationUtil.getTranslationXAnimation(view, -300.f, 0f);
        Animator alphaAnimation = AnimationUtil.getAlphaAnimation(view, 1f, 0);
        alphaAnimation.setStartDelay(ANIMATION_STAY_DURATION);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(view);
        animatorSet.playSequentially(translationXAnimation, alphaAnimation);
        return animatorSet;
    }
}
