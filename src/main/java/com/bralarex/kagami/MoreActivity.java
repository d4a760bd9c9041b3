/*
 * Shows a menu of buttons that each open WebActivity with a type code, six of which are gated by
 * unlock flags persisted through SPUtils. A tap on a gated entry stores its slot number in suoNum
 * and, if still locked, calls initReVideo, which either offers a reward video through a dialog or
 * opens the page straight away, depending on SevenUtils.isload. When the reward video completes,
 * the listener saves the flag for the slot held in suoNum and refreshes the lock icons.
 * videoCached and videoIsNewLoad are shared between the dialog and the listener to decide whether
 * to show a video now or load it first and show it once cached. Separately, onResume counts
 * resumes and on some of them loads and shows a full-screen video.
 */
package com.bralarex.kagami;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.yyes.Header;
import com.yyes.MyBackDialog;
import com.yyes.gdt.YYUtils;

import java.util.Map;

public class MoreActivity extends Activity
{

	ImageView imgLockLove;
	ImageView imgLockLike;
	ImageView imgLockYushi;
	ImageView imgLockZhuxiang;
	ImageView imgLockZhangweng;
	ImageView imgLockDreamland;
	
	LinearLayout llZhangweng;
	
	Header mHeader;
	ImageButton btnLove;
	ImageButton btnLike;
	ImageButton btnMagic;
	ImageButton btnYushi;
	ImageButton btnZhuxiang;
	
	ImageButton btnZhangweng;
	ImageButton btnChenggu;
	ImageButton btnDreamland;
	ImageButton btnYuce;
	ImageButton btnCeshuan;

	private RewardVideoAD rewardVideoAD;
	/**
	 * True once a reward video has been cached and not yet closed or failed, so the dialog can
	 * show it without loading.
	 */
	private boolean videoCached;
	/**
	 * True only while a load was started from the dialog; onVideoCached then shows the video as
	 * soon as it is ready. The preload in onCreate leaves it false, so that video waits for a tap.
	 */
	private boolean videoIsNewLoad = false;
	
	/**
	 * Slot (1 to 6) of the last tapped gated entry. onVideoComplete and initReVideo read it later,
	 * so every gated click handler must set it before calling initReVideo.
	 */
	private int suoNum = 1;
	
	/**
	 * Incremented on each onResume and used to space out the full-screen video.
	 */
	int adNum = 0;
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
	AdSlot adSlot;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_more2);
		
		mHeader = (Header) findViewById(R.id.header);
		mHeader.mTvTitle.setText("更多好玩");
		mHeader.mBtnLeft.setVisibility(View.VISIBLE);
		mHeader.mBtnLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		btnLove = (ImageButton) findViewById(R.id.btnLove);
		btnLike = (ImageButton) findViewById(R.id.btnLike);
		btnMagic = (ImageButton) findViewById(R.id.btnMagic);
		btnYushi = (ImageButton) findViewById(R.id.btnYushi);
		btnZhuxiang = (ImageButton) findViewById(R.id.btnZhuxiang);
		btnZhangweng = (ImageButton) findViewById(R.id.btnZhangweng);
		btnChenggu = (ImageButton) findViewById(R.id.btnChenggu);
		btnDreamland = (ImageButton) findViewById(R.id.btnDreamland);
		btnYuce = (ImageButton) findViewById(R.id.btnYuce);
		btnCeshuan = (ImageButton) findViewById(R.id.btnCeshuan);
		
		imgLockLove = (ImageView) findViewById(R.id.imgLockLove);
		imgLockLike = (ImageView) findViewById(R.id.imgLockLike);
		imgLockYushi = (ImageView) findViewById(R.id.imgLockYushi);
		imgLockZhuxiang = (ImageView) findViewById(R.id.imgLockZhuxiang);
		imgLockZhangweng = (ImageView) findViewById(R.id.imgLockZhangweng);
		imgLockDreamland = (ImageView) findViewById(R.id.imgLockDreamland);
		llZhangweng = (LinearLayout) findViewById(R.id.llZhangweng);
		
		// 华为渠道隐藏掌纹
		if(AnalyticsConfig.getChannel(this).equalsIgnoreCase("huawei"))
		{
			llZhangweng.setVisibility(View.GONE);
		}
		
		btnLove.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Set first: if the entry is locked, the slot must already be recorded when the
				// video completes, possibly much later.
				suoNum = 1;
				if(SPUtils.getSuo1(MoreActivity.this))
				{
					startWeb(WebActivity.LOVE);
				}
				else
				{
					initReVideo();
				}
				MobclickAgent.onEvent(MoreActivity.this, "more_love");
			}
		});
		btnLike.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				suoNum = 2;
				if(SPUtils.getSuo2(MoreActivity.this))
				{
					startWeb(WebActivity.LIKE);
				}
				else
				{
					initReVideo();
				}
				MobclickAgent.onEvent(MoreActivity.this, "more_like");
			}
		});
		// Not gated: no slot is set and no flag is checked, as with Chenggu, Yuce and Ceshuan
		// below.
		btnMagic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startWeb(WebActivity.MAGIC);
				MobclickAgent.onEvent(MoreActivity.this, "more_magic");
			}
		});
		btnYushi.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				suoNum = 3;
				if(SPUtils.getSuo3(MoreActivity.this))
				{
					startWeb(WebActivity.YUSHI);
				}
				else
				{
					initReVideo();
				}
				MobclickAgent.onEvent(MoreActivity.this, "more_yushi");
			}
		});
		btnZhuxiang.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				suoNum = 4;
				if(SPUtils.getSuo4(MoreActivity.this))
				{
					startWeb(WebActivity.ZHIXIANG);
				}
				else
				{
					initReVideo();
				}
				MobclickAgent.onEvent(MoreActivity.this, "more_zhuxiang");
			}
		});
		
		btnZhangweng.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				suoNum = 5;
				if(SPUtils.getSuo5(MoreActivity.this))
				{
					startWeb(WebActivity.ZHANGWENG);
				}
				else
				{
					initReVideo();
				}
				MobclickAgent.onEvent(MoreActivity.this, "more_zhangweng");
			}
		});
		
		btnChenggu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startWeb(WebActivity.CHENGGU);
				MobclickAgent.onEvent(MoreActivity.this, "more_chenggu");
			}
		});
		
		btnDreamland.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				suoNum = 6;
				if(SPUtils.getSuo6(MoreActivity.this))
				{
					startWeb(WebActivity.DREAM);
				}
				else
				{
					initReVideo();
				}
				MobclickAgent.onEvent(MoreActivity.this, "more_dreamland");
			}
		});
		
		btnYuce.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startWeb(WebActivity.YUCE);
				MobclickAgent.onEvent(MoreActivity.this, "more_yuce");
			}
		});
		
		btnCeshuan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startWeb(WebActivity.CE_SHUAN);
				MobclickAgent.onEvent(MoreActivity.this, "more_ceshuan");
			}
		});
		
		// One listener serves every gated entry; it learns which entry to unlock only through
		// suoNum.
		rewardVideoAD = new RewardVideoAD(this, YYUtils.RewardVideo, new RewardVideoADListener() {

            @Override

            public void onADLoad() {



            }



            @Override

            public void onVideoCached() {

                videoCached = true;
                // Shows only loads started from the dialog, so a background preload does not pop
                // up on its own.
                if (videoIsNewLoad) {
                    rewardVideoAD.showAD();
                }

            }



            @Override

            public void onADShow() {

            }



            @Override

            public void onADExpose() {

                // Once exposed, the current video no longer counts as a dialog-started load, so a
                // later cache event will not show it again.
                videoIsNewLoad = false;

            }



            @Override

            public void onReward(Map<String, Object> map) {

            }



            @Override

            public void onADClick() {

            }



            @Override

            public void onVideoComplete() {
            	// Saves the flag for the slot recorded at tap time; a value outside 1 to 6 saves
            	// nothing. Example: tapping btnYushi sets suoNum to 3, so completion calls
            	// saveSuo3.
            	if (suoNum == 1) {
                    SPUtils.saveSuo1(MoreActivity.this, true);
                } else if (suoNum == 2) {
                    SPUtils.saveSuo2(MoreActivity.this, true);
                } else if (suoNum == 3) {
                    SPUtils.saveSuo3(MoreActivity.this, true);
                } else if (suoNum == 4) {
                    SPUtils.saveSuo4(MoreActivity.this, true);
                } else if (suoNum == 5) {
                    SPUtils.saveSuo5(MoreActivity.this, true);
                } else if (suoNum == 6) {
                    SPUtils.saveSuo6(MoreActivity.this, true);
                }
            	// Refreshes icons at once so the unlocked entry loses its lock without reopening
            	// the activity.
            	initLockImage();
            }



            @Override

            public void onADClose() {

                // A shown video is used up, so the next unlock tap loads a new one.
                videoCached = false;
                // Reloads only if a dialog-started load is still pending, which is the case only
                // when the video closed without an expose event.
                if (videoIsNewLoad) {
                    rewardVideoAD.loadAD();
                }

            }



            @Override

            public void onError(AdError adError) {

                // A failed load leaves nothing cached, so the next dialog tap starts a fresh load.
                videoCached = false;

            }

        });
		// Preloads only in the same mode in which initReVideo offers videos, with auto-show off.
		if (SevenUtils.isload(this).equalsIgnoreCase("1")) {
            videoIsNewLoad = false;
            rewardVideoAD.loadAD();
		}
		
		SevenUtils.showPicXiaohua(MoreActivity.this, ((ViewGroup) findViewById(R.id.adView2)));
		SevenUtils.showPicOrWorld(MoreActivity.this, ((ViewGroup) findViewById(R.id.adView)));
		
		// Runs at creation so entries already unlocked show no lock icon.
		initLockImage();
		// The slot is built once here and reused by every onResume; onCreate always runs before
		// the first onResume.
		mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
		// Orientation 1: vertical
        adSlot = new AdSlot.Builder().setCodeId(com.yyes.csj.YYUtils.InterteristalPosID2).setExpressViewAcceptedSize(500, 500).setSupportDeepLink(true).setOrientation(1).build();
	}
	
	 @Override
	 protected void onResume() {
	 	super.onResume();
        adNum++;
        // adNum goes 1, 2, 3 on the first three resumes, so the third loads a video; after that
        // the 7th, 11th and so on, every fourth resume.
        if (adNum % 4 == 3){
        	mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                	// The ad is kept in a field and given a listener whose methods do nothing, so
                	// closing it has no side effect here.
                	mttFullVideoAd = ad;
			                 mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
			                     @Override
			                     public void onAdShow() {
			                     }
			
			                     @Override
			                     public void onAdVideoBarClick() {
			                     }
			
			                     @Override
			                     public void onAdClose() {
			                     }
			
			                     @Override
			                     public void onVideoComplete() {
			                     }
			
			                     @Override
			                     public void onSkippedVideo() {
			                     }
			                 });
                }

                @Override
                public void onFullScreenVideoCached() {
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                	// Shows as soon as the video is cached, using the variant that hands over the
                	// ad object.
                	ad.showFullScreenVideoAd(MoreActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                }
            });
        }
	}
	 
	/**
	 * Only hides lock icons, never shows them; each icon follows its own saved flag.
	 */
	public void initLockImage()
	{
		if(SPUtils.getSuo1(this))
		{
			imgLockLove.setVisibility(View.GONE);
		}
		if(SPUtils.getSuo2(this))
		{
			imgLockLike.setVisibility(View.GONE);
		}
		if(SPUtils.getSuo3(this))
		{
			imgLockYushi.setVisibility(View.GONE);
		}
		if(SPUtils.getSuo4(this))
		{
			imgLockZhuxiang.setVisibility(View.GONE);
		}
		if(SPUtils.getSuo5(this))
		{
			imgLockZhangweng.setVisibility(View.GONE);
		}
		if(SPUtils.getSuo6(this))
		{
			imgLockDreamland.setVisibility(View.GONE);
		}
		
		// With isload returning "2" every icon is hidden whatever the saved flags are.
		if(SevenUtils.isload(this).equalsIgnoreCase("2"))
		{
			imgLockLove.setVisibility(View.GONE);
			imgLockLike.setVisibility(View.GONE);
			imgLockYushi.setVisibility(View.GONE);
			imgLockZhuxiang.setVisibility(View.GONE);
			imgLockZhangweng.setVisibility(View.GONE);
			imgLockDreamland.setVisibility(View.GONE);
		}
	}
	
	public void initReVideo()
	{
		if (SevenUtils.isload(MoreActivity.this).equalsIgnoreCase("1"))
		{
			// The dialog's OK button is the only path from a locked tap to a reward video.
			final MyBackDialog myBackDialog = SevenUtils.showSuo(this);

			myBackDialog.mTvOK
					.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A cached video is shown immediately; otherwise a load starts and the
							// flag makes onVideoCached show it when ready.
							if (videoCached) {
								rewardVideoAD.showAD();
							} else {
								rewardVideoAD.loadAD();
								videoIsNewLoad = true;
							}
							myBackDialog.dismiss();
						}
					});

				}
			});
		}
		else
		{
			
			// In any mode other than "1" the page opens directly and no flag is saved, so the lock
			// icon stays while the entry is still usable.
			if(suoNum == 1)
			{
				startWeb(WebActivity.LOVE);
			}
			else if(suoNum == 2)
			{
				startWeb(WebActivity.LIKE);
			}
			else if(suoNum == 3)
			{
				startWeb(WebActivity.YUSHI);
			}
			else if(suoNum == 4)
			{
				startWeb(WebActivity.ZHIXIANG);
			}
			else if(suoNum == 5)
			{
				startWeb(WebActivity.ZHANGWENG);
			}
			else if(suoNum == 6)
			{
				startWeb(WebActivity.DREAM);
			}
		}
	}
	
	/**
	 * Every entry goes through here; WebActivity reads the type from the ACTION_TYPE extra.
	 */
	private void startWeb(int type)
	{
		Intent intent = new Intent(MoreActivity.this, WebActivity.class);
		intent.putExtra(WebActivity.ACTION_TYPE, type);
		startActivity(intent);
	}

}
