package com.lorbevex.nextapp.custom;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lorbevex.nextapp.ui.setting.WebViewUI;
import com.lorbevex.nextapp.util.AppUtils;

/**
 * All state is static: every text view shares one instance. Launches use the tapped view's context.
 */
public class UrlLinkMovementMethod extends LinkMovementMethod {
	public static boolean urlClicked = false;
	public static boolean suppressNextClick = false;
	private static Context appContext;
	private static UrlLinkMovementMethod instance = new UrlLinkMovementMethod();

	public static MovementMethod getInstance(Context context) {
		appContext = context.getApplicationContext();
		return instance;
	}

	private static Context launchContext(TextView widget) {
		Context context = widget.getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? context : widget.getContext();
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();

		// Swallows exactly one UP event and then clears itself.
		if (suppressNextClick && action == MotionEvent.ACTION_UP) {
			suppressNextClick = false; // reset state for next time
			return false;
		}

		if (action == MotionEvent.ACTION_UP) {
			// Converts the touch point to layout coordinates: subtract padding, add scroll.
			int x = (int) event.getX();
			int y = (int) event.getY();

			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

			if (link.length != 0) {
				String url = link[0].getURL();
				Context context = launchContext(widget);
				boolean isMail = url.startsWith("mailto:");
				// Mailto links go to the mail app. Others match by substring anywhere in the URL,
				// tried in order: web, then tel. Other links open nothing but still consume the touch.
				if (!isMail && (url.contains("https") || url.contains("http")|| url.contains("www"))) {
					// Web links open in WebViewUI. The transition applies when the view's
					// context is an Activity.
					Intent urlIntent = new Intent(context, WebViewUI.class);
					urlIntent.putExtra("loadUrl", url);
					context.startActivity(urlIntent);
					if (context instanceof Activity) {
						AppUtils.applyTransition((Activity)context, false);
					}
				} else if (!isMail && url.contains("tel")) {
					Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					// Only the dial intent carries NEW_TASK.
					dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(dialIntent);
				} else if (url.contains("mailto")) {
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
					sendIntent.setData(Uri.parse(url));
					context.startActivity(sendIntent);
				}
				// Set on any link hit; this class never clears it.
				urlClicked = true;
				return true;
			}
		}
		// Non-UP events and touches off a link go to the default link handling.
		return super.onTouchEvent(widget, buffer, event);
	}
}
