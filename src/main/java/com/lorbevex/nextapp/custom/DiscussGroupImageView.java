package com.lorbevex.nextapp.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorbevex.nextapp.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

/**
 * The avatar of a discussion group: the avatars of its first members drawn as a mosaic
 * (one member fills the view, up to 4 in a 2x2 grid, up to 9 in a 3x3 grid). Each member's
 * avatar is loaded through the image loader; a cell stays grey until its picture arrives.
 */
public class DiscussGroupImageView extends ImageView {

    private static final int MAX_CELLS = 9;
    private static final int GAP_DP = 1;

    private Bitmap[] cells = new Bitmap[0];
    /** Raised on every setMember, so a late picture from an earlier member list is dropped. */
    private int generation;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint emptyPaint = new Paint();

    public DiscussGroupImageView(Context context) {
        super(context);
        emptyPaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
    }

    public DiscussGroupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
    }

    public DiscussGroupImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        emptyPaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
    }

    /** Shows the avatars of the given members (UserInfo), the first 9 at most. */
    public void setMember(List members) {
        generation++;
        int count = members == null ? 0 : Math.min(members.size(), MAX_CELLS);
        cells = new Bitmap[count];
        final int requested = generation;
        for (int i = 0; i < count; i++) {
            UserInfo user = (UserInfo) members.get(i);
            String url = user == null ? null : user.getAvatar();
            if (url == null || url.length() == 0) {
                continue;
            }
            final int index = i;
            ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (requested == generation && index < cells.length) {
                        cells[index] = loadedImage;
                        invalidate();
                    }
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = cells.length;
        if (count == 0) {
            super.onDraw(canvas);
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        int side = Math.min(width, height);
        int columns = count == 1 ? 1 : (count <= 4 ? 2 : 3);
        int rows = (count + columns - 1) / columns;
        float gap = GAP_DP * getResources().getDisplayMetrics().density;
        float cell = (side - gap * (columns - 1)) / columns;
        // The grid is centred; a last row with fewer cells is centred too.
        float offsetX = left + (width - side) / 2f;
        float offsetY = top + (height - side) / 2f + (side - (rows * cell + (rows - 1) * gap)) / 2f;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int column = i % columns;
            int inRow = (row == rows - 1) ? count - row * columns : columns;
            float rowStart = offsetX + (side - (inRow * cell + (inRow - 1) * gap)) / 2f;
            RectF dst = new RectF(rowStart + column * (cell + gap), offsetY + row * (cell + gap),
                    rowStart + column * (cell + gap) + cell, offsetY + row * (cell + gap) + cell);
            Bitmap bitmap = cells[i];
            if (bitmap == null || bitmap.isRecycled()) {
                canvas.drawRect(dst, emptyPaint);
            } else {
                // The centre square of the picture fills the cell.
                int bw = bitmap.getWidth();
                int bh = bitmap.getHeight();
                int b = Math.min(bw, bh);
                Rect src = new Rect((bw - b) / 2, (bh - b) / 2, (bw - b) / 2 + b, (bh - b) / 2 + b);
                canvas.drawBitmap(bitmap, src, dst, paint);
            }
        }
    }
}
