/*
 * Initialises process-wide state when the application starts and exposes it through static fields.
 * That state is the app Context, the user loaded from local storage, the SmileyParser, the network
 * request singleton, and a Universal Image Loader instance with fourteen display presets. onCreate
 * sets these up in a fixed order. The static fields stay null until it has run, so the display
 * helpers need onCreate to have finished. Each public display helper picks one preset and goes
 * through displayImageInternal, which calls the shared ImageLoader; sized thumbnail requests wrap
 * the view in one that reports the requested size.
 */
package com.lorbevex.nextapp;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorbevex.nextapp.im.AppInitializer;
import com.lorbevex.nextapp.model.UserInfo2;
import com.lorbevex.nextapp.util.AppPaths;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.RoundedBitmapDisplayer;
import com.lorbevex.nextapp.util.SmileyParser;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class NextApplication extends Application {
	
	/**
	 * Set early in onCreate so code without a Context can reach the application; it is null before
	 * that.
	 */
	public static Context appContext;
	
	/**
	 * Stays null if loadFromLocal throws in onCreate.
	 */
	public static UserInfo2 currentUser;
	
	public static SmileyParser dataManager;
	
	/**
	 * Set by initImageOptions. Every display helper dereferences it, so none may run before
	 * onCreate.
	 */
	public static ImageLoader imageLoader = null;
	
	private static DisplayImageOptions avatarOptions;

	private static DisplayImageOptions smallRoundOptions;
	
	private static DisplayImageOptions circleAvatarOptions;
	
	private static DisplayImageOptions shopOptions;
	
	private static DisplayImageOptions shopRoundOptions;
	
	private static DisplayImageOptions goodsOptions;
	
	private static DisplayImageOptions shopThumbOptions;
	
	private static DisplayImageOptions imageBgOptions;
	
	private static DisplayImageOptions listenerOptions;
	
	private static DisplayImageOptions plainOptions;
	
	private static DisplayImageOptions noneOptions;
	
	private static DisplayImageOptions grayBgOptions;
	
	private static DisplayImageOptions headerOptions;
	
	private static DisplayImageOptions plainAvatarOptions;
	
	/**
	 * The disk cache handle, fetched after the loader is initialised; clearImageCache uses it.
	 */
	public static DiscCacheAware discCache;

    /**
     * Pixel dimensions read once in initImageOptions; the memory-cache bounds built from them are
     * not revised afterwards.
     */
    private int screenWidth;

    private int screenHeight;

	@Override
	public void onCreate() {
		super.onCreate();
		
		AppPaths.initDirectories();
		
		AppInitializer.initialized = false;
		
		appContext = this;
		
		// Loading the user and fixing the font scale share one try block. If loadFromLocal throws,
		// the configuration update is skipped too, and startup continues after the stack trace is
		// printed.
		try {
			currentUser = new UserInfo2().loadFromLocal(this);
			
            Resources res = getResources();
            // A fresh default Configuration with fontScale 1.0 replaces the resources'
            // configuration, so text is sized as if the system font scale were 1, whatever the
            // user's setting.
            Configuration conf = new Configuration();
            conf.setToDefaults();
            conf.fontScale = 1.0f;
            res.updateConfiguration(conf, res.getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// SmileyParser receives the Context through init before getInstance is read into
		// dataManager.
		SmileyParser.init(this);
		dataManager = SmileyParser.getInstance();
		
		// Called only for its side effect; the returned instance is not kept.
		NetRequest.getInstance();
		
		// Runs last, so the image helpers are ready only once onCreate returns.
		initImageOptions();
	}

    /**
     * Initialises the shared ImageLoader, capping the size of memory-cached bitmaps at the screen
     * dimensions, and then builds each preset. All fourteen presets decode to RGB_565, cache on
     * disc and in memory, and subsample by powers of two. They differ only in their placeholder
     * drawable and their displayer.
     */
    private void initImageOptions() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .memoryCacheExtraOptions(screenWidth, screenHeight).build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        
        discCache = imageLoader.getDiscCache();
        
        // Each preset that sets placeholders uses one drawable for the empty-URI, failure and
        // loading states, so the view shows the same image until a bitmap arrives, or for good if
        // none does.
        circleAvatarOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.default_circle_avatar)
        .showImageOnFail(R.drawable.default_circle_avatar)
        .showImageOnLoading(R.drawable.default_circle_avatar)
        .cacheOnDisc(true)
        .cacheInMemory(true)
        .displayer(new RoundedBitmapDisplayer(1447120, 0))
    	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        // The second RoundedBitmapDisplayer argument is given in dp and converted with
        // AppUtils.dpToPx for this screen. It is 8 dp here, 6 dp for smallRoundOptions and 12 dp
        // for shopRoundOptions, while the circle preset above passes 0.
        avatarOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.default_avatar)
        .showImageOnFail(R.drawable.default_avatar)
        .showImageOnLoading(R.drawable.default_avatar)
        .cacheOnDisc(true)
        .cacheInMemory(true)
        .displayer(new RoundedBitmapDisplayer(347120, AppUtils.dpToPx(this, 8.0F)))
    	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        smallRoundOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .showImageOnLoading(R.drawable.default_avatar)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(347120, AppUtils.dpToPx(this, 6.0F)))
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        
        // With no displayer call, the library's default displayer shows shop images as decoded.
        shopOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.default_shop)
        .showImageOnFail(R.drawable.default_shop)
        .showImageOnLoading(R.drawable.default_shop)
        .cacheOnDisc(true)
        .cacheInMemory(true)
    	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        shopRoundOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.default_shop)
        .showImageOnFail(R.drawable.default_shop)
        .showImageOnLoading(R.drawable.default_shop)
        .cacheOnDisc(true)
        .cacheInMemory(true)
        .displayer(new RoundedBitmapDisplayer(647120, AppUtils.dpToPx(this, 12.0F)))
    	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        goodsOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.default_goods)
        .showImageOnFail(R.drawable.default_goods)
        .showImageOnLoading(R.drawable.default_goods)
        .cacheOnDisc(true)
        .cacheInMemory(true)
    	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        // Same settings as shopOptions; this is the preset displayImageInternal applies to every
        // sized thumbnail request.
        shopThumbOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.default_shop)
        .showImageOnFail(R.drawable.default_shop)
        .showImageOnLoading(R.drawable.default_shop)
        .cacheOnDisc(true)
        .cacheInMemory(true)
    	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        
        imageBgOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.image_bg)
        .showImageOnFail(R.drawable.image_bg)
        .showImageOnLoading(R.drawable.image_bg)
        .cacheOnDisc(true)
        .cacheInMemory(true)
    	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        // listenerOptions and plainOptions set no placeholder drawables; they back
        // displayImageWithListener and displayPlain.
        listenerOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .cacheOnDisc(true)
        .cacheInMemory(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        plainOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .cacheOnDisc(true)
        .cacheInMemory(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        noneOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.nothing)
        .showImageOnFail(R.drawable.nothing)
        .showImageOnLoading(R.drawable.nothing)
        .cacheOnDisc(true)
        .cacheInMemory(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        headerOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.help_dating_header_bg)
        .showImageOnFail(R.drawable.help_dating_header_bg)
        .showImageOnLoading(R.drawable.help_dating_header_bg)
        .cacheOnDisc(true)
        .cacheInMemory(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        grayBgOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.image_gray_bg)
        .showImageOnFail(R.drawable.image_gray_bg)
        .showImageOnLoading(R.drawable.image_gray_bg)
        .cacheOnDisc(true)
        .cacheInMemory(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        // Same placeholder as avatarOptions, but with no displayer.
        plainAvatarOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageForEmptyUri(R.drawable.default_avatar)
        .showImageOnFail(R.drawable.default_avatar)
        .showImageOnLoading(R.drawable.default_avatar)
        .cacheOnDisc(true)
        .cacheInMemory(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
        .build();
        
        
    }
    
    /**
     * Despite its general name, uses the 8 dp rounded avatar preset with the default avatar
     * placeholder.
     */
    public static void displayImage(ImageView imageView, final String url) {
        displayImageInternal(imageView, url, avatarOptions, null, null);
    }
    
    /**
     * Pairs the caller's listener with the preset whose placeholders all use R.drawable.nothing.
     */
    public static void displayNoneWithListener(ImageView imageView, final String url, ImageLoadingListener listener) {
        displayImageInternal(imageView, url, noneOptions, listener, null);
    }
    
    public static void displayCircleAvatar(ImageView imageView, final String url) {
        displayImageInternal(imageView, url, circleAvatarOptions, null, null);
    }
    
    public static void displaySmallRoundAvatar(ImageView imageView, final String url) {
        displayImageInternal(imageView, url, smallRoundOptions, null, null);
    }
    
    public static void displayShop(ImageView imageView, final String url) {
        displayImageInternal(imageView, url, shopOptions, null, null);
    }
    
    public static void displayShopRound(ImageView imageView, final String url) {
        displayImageInternal(imageView, url, shopRoundOptions, null, null);
    }
    
    public static void displayGoods(ImageView imageView, final String url) {
        displayImageInternal(imageView, url, goodsOptions, null, null);
    }
    
    public static void displayImageBg(ImageView imageView, final String url) {
        displayImageInternal(imageView, url, imageBgOptions, null, null);
    }
    
    public static void displayGrayBg(ImageView imageView, final String url) {
        displayImageInternal(imageView, url, grayBgOptions, null, null);
    }
    
    public static void displayPlain(ImageView imageView, final String url) {
        displayImageInternal(imageView, url, plainOptions, null, null);
    }
    
    /**
     * The caller's listener receives the library's loading callbacks; the preset has no
     * placeholders.
     */
    public static void displayImageWithListener(ImageView imageView, final String url, ImageLoadingListener listener) {
        displayImageInternal(imageView, url, listenerOptions, listener, null);
    }
    
    /**
     * The only helper that passes a size, so its requests take the sized branch in
     * displayImageInternal.
     */
    public static void displayImageThumb(ImageView imageView, final String url, ImageSize targetImageSize) {
        displayImageInternal(imageView, url, shopThumbOptions, null, targetImageSize);
    }
    
    /**
     * Shared path for every helper. A null url becomes "", which sends the request down the
     * library's empty-URI handling, where presets with showImageForEmptyUri show that drawable.
     */
    private static void displayImageInternal(ImageView imageView, final String url,
            DisplayImageOptions options, ImageLoadingListener listener, ImageSize targetImageSize) {

        final String uri = url == null ? "" : url;

        // sized requests always load as thumbnails with the shop placeholder options and no listener
        if (targetImageSize == null) {
            // Without a size, the library takes the decode bounds from the view itself and uses
            // the caller's preset and listener.
            imageLoader.displayImage(uri, imageView, options, listener);
        } else {
            // UIL sizes a decode by its target view; the view stands in with the requested size.
            final ImageSize size = targetImageSize;
            // Only width and height are overridden, and the wrapped view still receives the
            // bitmap. For example, a 100x100 ImageSize sizes the decode against 100x100 even if
            // the view is larger or not yet laid out.
            imageLoader.displayImage(uri, new ImageViewAware(imageView) {
                @Override
                public int getWidth() { return size.getWidth(); }
                @Override
                public int getHeight() { return size.getHeight(); }
            }, shopThumbOptions, null);
        }
    }
    
    /**
     * Empties only the disk cache; bitmaps already held in the memory cache remain. discCache is
     * set in initImageOptions, so this needs onCreate to have run.
     */
    public static void clearImageCache() {
        discCache.clear();
    }
}
