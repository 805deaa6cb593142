/*
 * Sends share requests through WeChat: web pages, images and text, to a chat or to the timeline.
 * getInstance stores the caller's context in a static field, creates the one shared static IWXAPI
 * if needed and registers the app on every call. The share methods then read that static api and
 * mContext, so getInstance must have run before any share call. Each share method builds a media
 * object and wraps it in a WXMediaMessage with a title, description and thumbnail. It then puts
 * the message in a SendMessageToWX.Req tagged by buildTransaction, picks the scene from
 * isShare2TimeLine and calls sendReq.
 */
package wxutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorbevex.nextapp.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

public class WXUtils {
	/**
	 * Created lazily on the first getInstance call and returned by every later one.
	 */
	private static WXUtils wxInstance = null;
	/**
	 * Static and shared by all callers, so it is created at most once by createWXAPI and reused
	 * for every request.
	 */
	static IWXAPI api;
	/**
	 * Replaced on every getInstance call, so resource lookups and the text dialog use the context
	 * from the latest caller.
	 */
	private static Context mContext = null;
	/**
	 * Pixel size used for the square image thumbnail and as the largest side of a file thumbnail.
	 */
	private static final int THUMB_SIZE = 150;

	private WXUtils() {
	}

	/**
	 * The context is stored before createWXAPI runs because the factory call reads mContext.
	 * Registration is attempted again on every call, not only the first.
	 */
	public static WXUtils getInstance(Context context) {
		mContext = context;
		if (wxInstance == null)
			wxInstance = new WXUtils();
		createWXAPI();
		registerAppToWX();
		return wxInstance;
	}
	
	/**
	 * 新建微信API
	 */
	private static void createWXAPI() {
		if (api == null)
			api = WXAPIFactory.createWXAPI(mContext, WXConstants.APP_ID, false);
	}

	/**
	 * 注册Api到微信
	 *
	 * @return true -- 注册成功 false -- 注册失败
	 */
	public static boolean registerAppToWX() {
		boolean b = false;
		if (api == null)
			createWXAPI();
		// Registration is only tried when WeChat is installed; otherwise the method returns false
		// and registers nothing.
		if (api.isWXAppInstalled()) {
			b = api.registerApp(WXConstants.APP_ID);
		}
		return b;
	}

	/**
	 * 判断是否安装微信 true 已安装微信 false 没有安装微信
	 * 
	 * @return
	 */
	public boolean isInstallWX() {
		if (api == null)
			createWXAPI();
		if (api != null)
			return api.isWXAppInstalled();

		// Reached only when createWXAPI still left api null: the exception is thrown and caught
		// locally just to print a stack trace, and the method reports not installed.
		try {
			throw new Exception("WXAPI init failure ! Please try again ! ...T_T...");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 判断当前版本微信是否支持朋友圈 true -- 支持 false -- 不支持
	 * 
	 * @return true -- 支持 false -- 不支持
	 */
	public boolean isSupportTimeLine() {
		if (api == null)
			createWXAPI();
		return api.isWXAppSupportAPI();
	}

	/**
	 * 获取微信的Api
	 * 
	 * @return 微信的Api
	 */
	public IWXAPI getWXAPI() {
		if (api == null)
			createWXAPI();
		return api;
	}

	/*********************************** 商家代码 start **************************************************/
	/**
	 * 直接分享界面到微信
	 */
	public void sharedDownloadPagetoWX(boolean isShare2TimeLine, String webpagePath, String description, String title,
			Bitmap bitmap) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpagePath;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;

		Bitmap thumb = bitmap;
		if (thumb == null)
			thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_logo);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// getBytes with a charset name declares a checked exception, hence the try. A null title
		// or description also throws in here; the catch only logs it, and the request is still
		// sent.
		try {
			// 分享标题不大于512字节
			if (msg.title.getBytes("utf-8").length > 512) {
				// A UTF-16 char takes at most 3 UTF-8 bytes, so 170 chars fit in 510 bytes. A
				// 200-char Chinese title is 600 bytes and gets cut to 170 chars, which is 510
				// bytes.
				msg.title = msg.title.substring(0, 170);
			}
			msg.description = description;
			// 分享内容描述的限制大小是1K
			if (msg.description.getBytes("utf-8").length > 1024) {
				// 341 chars take at most 1023 bytes, just under the 1024-byte limit. req.message
				// already refers to this msg, so trimming after that assignment still changes what
				// is sent.
				msg.description = msg.description.substring(0, 341);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True sends to the timeline, false to a single chat.
		req.scene = isShare2TimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * 分享商家活动到微信
	 * 
	 * @param description
	 *            活动内容简单描述
	 * @param webpageUrl
	 *            活动的web地址
	 * @param bitmap
	 *            活动的海报/二维码
	 */
	public void sharedShopActivityToWX(boolean isShare2TimeLine, String description, String webpageUrl, Bitmap bitmap) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mContext.getResources().getString(R.string.I_launch_activity_invite_you_shop);
		msg.description = description;

		// The default logo is used only when the caller passes no bitmap.
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_logo);
		if (bitmap != null)
			msg.setThumbImage(bitmap);
		else
			msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		try {
			// 分享标题不大于512字节
			if (msg.title.getBytes("utf-8").length > 512) {
				msg.title = msg.title.substring(0, 170);
			}
			msg.description = description;
			// 分享内容描述的限制大小是1K
			if (msg.description.getBytes("utf-8").length > 1024) {
				msg.description = msg.description.substring(0, 341);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		req.scene = isShare2TimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// sendReq returns whether the request was handed to WeChat; only this method logs it.
		boolean result = api.sendReq(req);
		Log.i("KKK", "商家活动分享result  = " + result);
	}

	/*********************************** 商家代码 end **************************************************/

	/*********************************** 个人代码 start **************************************************/

	/**
	 * 分享图片到微信
	 * 
	 * @param context
	 * @param isShare2TimeLine
	 *            -- true表示分享到朋友圈，false 表示分享给朋友
	 * @param description
	 * @param bitmap
	 *            -- 分享的图片
	 */
	public void sharedZxingToWX(Context context, boolean isShare2TimeLine, String description, Bitmap bitmap) {
		// bitmap must be non-null, since both the image object and the thumbnail are built from
		// it.
		WXImageObject imageObject = new WXImageObject(bitmap);
		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = imageObject;
		// Scaled to exactly 150x150 without keeping the aspect ratio: a 600x300 image gives a
		// 150x150 thumbnail.
		Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
		// Sent as PNG bytes; bmpToByteArray recycles thumbBitmap after encoding it.
		message.thumbData = bmpToByteArray(thumbBitmap, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = message;
		req.scene = isShare2TimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);

	}

	/**
	 * 普通分享网页到微信（不包含用户信息） 首页APP推荐
	 * 
	 * @param isShare2TimeLine
	 * @param tid
	 * @param description
	 * @param baseshareUrl
	 */
	public void sharedWebPageToWX(boolean isShare2TimeLine, String tid, String description, String baseshareUrl) {
		// For example, base "base" with tid "42" gives "base?tid=42". tid is not URL-encoded, and
		// a null tid makes concat throw.
		String shareUrl = baseshareUrl.concat("?tid=").concat(tid);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mContext.getResources().getString(R.string.I_launch_activity_invite_you);
		msg.description = description;

		// This method always uses the shared_to_social image and applies no title or description
		// trimming.
		Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.shared_to_social);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isShare2TimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * 普通分享网页到微信（不包含用户信息） 群聊信息
	 * 
	 * @param baseShareUrl
	 * @param description
	 * @param gid
	 * @param bitmap
	 * @param title
	 * @param isShare2TimeLine
	 */
	public void sharedGroupInfo(String baseShareUrl, String description, String gid, Bitmap bitmap, String title,
			boolean isShare2TimeLine) {
		// Builds base?gid=<gid> the same way sharedWebPageToWX builds its tid link.
		String shareUrl = baseShareUrl.concat("?gid=").concat(gid);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;

		// A passed bitmap is used as the thumbnail; otherwise the shared_to_social image is used.
		if (bitmap != null)
			msg.setThumbImage(bitmap);
		else {
			Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.shared_to_social);
			msg.setThumbImage(thumb);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		try {
			// 分享标题不大于512字节
			if (msg.title.getBytes("utf-8").length > 512) {
				msg.title = msg.title.substring(0, 170);
			}
			msg.description = description;
			// 分享内容描述的限制大小是1K
			if (msg.description.getBytes("utf-8").length > 1024) {
				msg.description = msg.description.substring(0, 341);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		req.scene = isShare2TimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * 分享动态，包含跳到网页
	 * 
	 * @param isShare2TimeLine
	 * @param doid
	 * @param username
	 * @param baseshareDynamicUrl
	 * @param description
	 * @param filePath
	 */
	public void sharedDynamicWebPageToWX(boolean isShare2TimeLine, String doid, String username,
			String baseshareDynamicUrl, String description, String filePath) {
		String shareDynamicUrl = "";
		// The whole build and send sits in one try, so any failure (null username, encoding,
		// decoding) is logged and nothing is sent.
		try {
			// Only username is URL-encoded: "a b" becomes "a+b". doid is appended as is.
			shareDynamicUrl = baseshareDynamicUrl + "?doid=" + doid + "&username="
					+ URLEncoder.encode(username.toString(), "utf-8");

			Resources resources = mContext.getResources();
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareDynamicUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);

			// On the timeline the description becomes the title; in a chat the title is fixed text
			// and the description is sent separately.
			msg.title = isShare2TimeLine ? description : "分享动态";
			// 分享标题不大于512字节
			if (msg.title.getBytes("utf-8").length > 512) {
				msg.title = msg.title.substring(0, 170);
			}
			if (!isShare2TimeLine) {
				msg.description = description;
				// 分享内容描述的限制大小是1K
				if (msg.description.getBytes("utf-8").length > 1024) {
					msg.description = msg.description.substring(0, 341);
				}
			}

			Bitmap thumb = null;
			if (filePath == null) {
				thumb = BitmapFactory.decodeResource(resources, R.drawable.default_logo);
			} else {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The first decode reads only the image size, so the sample size can be chosen
				// before any pixels are loaded.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, opts);
				// Divides the larger side by 150, at least 1: a 600x400 file gives 4 and decodes
				// to 150x100. For an unreadable file the bounds are -1, the result is 1 and the
				// second decode returns null.
				opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / THUMB_SIZE);
				opts.inJustDecodeBounds = false;
				thumb = BitmapFactory.decodeFile(filePath, opts);
				// Null means the file could not be decoded, so the default logo is used instead.
				if (thumb == null)
					thumb = BitmapFactory.decodeResource(resources, R.drawable.default_logo);
				else {
					// Sampling can leave the image larger than 150, because the decoder may round
					// the sample size down. The rescale then fits the larger side to 150, and
					// Math.max keeps each side at least 1 pixel for very thin images.
					float scale = (float) THUMB_SIZE / Math.max(thumb.getWidth(), thumb.getHeight());
					if (scale < 1)
						thumb = Bitmap.createScaledBitmap(thumb, Math.max(1, Math.round(thumb.getWidth() * scale)),
								Math.max(1, Math.round(thumb.getHeight() * scale)), true);
				}
			}

			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = isShare2TimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 分享文字到微信
	 * 
	 * @param description
	 *            文字描述
	 * @param isShare2TimeLine
	 *            是否分享到朋友圈
	 */
	public void sharedTextToWX(String description, final boolean isShare2TimeLine) {
		// Without an api nothing is shown or sent.
		if (api != null) {
			final EditText text = new EditText(mContext);
			text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			text.setText(description);
			// The dialog is built on mContext, so the context last given to getInstance must be
			// able to show dialogs.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("分享文本");
			builder.setView(text);
			builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String textInput = text.getText().toString();
					// Empty input sends nothing, and the dialog simply closes.
					if (textInput != null && textInput.length() != 0) {
						WXTextObject textObject = new WXTextObject();
						textObject.text = textInput;
						WXMediaMessage msg = new WXMediaMessage();
						msg.mediaObject = textObject;
						msg.description = textInput;
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("text");
						req.message = msg;
						req.scene = isShare2TimeLine ? SendMessageToWX.Req.WXSceneTimeline
								: SendMessageToWX.Req.WXSceneSession;
						api.sendReq(req);
					}
				}
			});
			// A null listener means cancel only dismisses the dialog.
			builder.setNegativeButton("取消", null);
			builder.create().show();
		}
	}

	/**
	 * 分享群聊动态
	 * 
	 * @param baseShareUrl
	 *            地址
	 * @param description
	 *            描述
	 * @param tid
	 *            dynamic.group.tid
	 * @param bitmap
	 * @param title
	 * @param isShare2TimeLine
	 *            true -- 朋友圈 false -- 朋友
	 */
	public void sharedGroupActivity(String baseShareUrl, String description, String tid, Bitmap bitmap, String title,
			boolean isShare2TimeLine) {
		// Builds base?tid=<tid>. Thumbnail and trimming rules match sharedGroupInfo.
		String shareUrl = baseShareUrl.concat("?tid=").concat(tid);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;

		if (bitmap != null)
			msg.setThumbImage(bitmap);
		else {
			Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.shared_to_social);
			msg.setThumbImage(thumb);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		try {
			// 分享标题不大于512字节
			if (msg.title.getBytes("utf-8").length > 512) {
				msg.title = msg.title.substring(0, 170);
			}
			msg.description = description;
			// 分享内容描述的限制大小是1K
			if (msg.description.getBytes("utf-8").length > 1024) {
				msg.description = msg.description.substring(0, 341);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		req.scene = isShare2TimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/*********************************** 个人代码 end **************************************************/
	/**
	 * 查看转bitmap为字节数组
	 * 
	 * @param bitmap
	 * @param needRecycle
	 * @return
	 */
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The quality argument has no effect for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling happens only after compress has copied the pixels into the stream.
		if (needRecycle)
			bitmap.recycle();
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	final String buildTransaction(String type) {
		// A null type yields only the current time in milliseconds.
		if (type == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		// The type prefix is followed by the millisecond time, such as "img123456789". Two calls
		// in the same millisecond with the same type get equal tags.
		return String.valueOf(type) + System.currentTimeMillis();
	}

}
